/*
 * Seeds the database from the bundled data.json asset. The whole file is read into one string and
 * parsed as a JSON object holding six arrays under the keys fl, sl, cm, ifl, isl and iac. Each
 * array is a list of rows, and each row is itself a JSON array whose values are copied in order
 * into an Object[]. Each list of rows goes to its DAO's batch insert on the caller's
 * SQLiteDatabase. The MoticonsInitData preference flag is set only after all six inserts return.
 */
package com.prilaren.textemoticons.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.all.ContentModelDao;
import com.prilaren.textemoticons.data.all.FirstLevelDao;
import com.prilaren.textemoticons.data.all.SecondLevelDao;
import com.prilaren.textemoticons.data.all.icon.IconArtContentDao;
import com.prilaren.textemoticons.data.all.icon.IconFirstLevelDao;
import com.prilaren.textemoticons.data.all.icon.IconSecondLevelDao;
import com.prilaren.textemoticons.helper.EncodeAndDecodeHelper;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoticonsDataInsert {

    /**
     * Opened through the app's AssetManager, so the file must sit at the root of the assets
     * folder.
     */
    private static final String dataFileName="data.json";

    /**
     * Inserts run in key order, and the preference flag is the last step, so a failure at any
     * earlier point leaves the flag unset. Any exception, including a missing key, bad JSON or a
     * DAO failure, is rethrown as an unchecked RuntimeException with a fixed message.
     */
    public static void insertData(Context context, SQLiteDatabase db){
        try {
            String json=readFile(context);
            JSONObject jsonObject=new JSONObject(json);
            // getJSONArray throws JSONException when the key is absent or its value is not an
            // array, which aborts the whole seed.
            insertFirstLevel(db,jsonObject.getJSONArray("fl"));
            insertSecondLevel(db,jsonObject.getJSONArray("sl"));
            insertContentModel(db,jsonObject.getJSONArray("cm"));
            insertIconFirstLevel(db, jsonObject.getJSONArray("ifl"));
            insertIconSecondLevel(db, jsonObject.getJSONArray("isl"));
            insertIconArtContent(db, jsonObject.getJSONArray("iac"));
            SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsInitData,true);
        }catch (Exception e){
            throw new RuntimeException("fail to insert data");
        }
    }

    /**
     * Each element of fl must itself be a JSON array. Its values keep their positions so they line
     * up with the insert's placeholders, which are id then name in FirstLevelDao.
     */
    private static void insertFirstLevel(SQLiteDatabase db,JSONArray fl) throws JSONException{
        List<Object[]> params=new ArrayList<>();
        for (int i=0;i<fl.length();i++){
            JSONArray tempArray=fl.getJSONArray(i);
            Object[] obj=new Object[tempArray.length()];
            for(int j=0;j<tempArray.length();j++){
                obj[j]=tempArray.get(j);
            }
            params.add(obj);
        }
        FirstLevelDao.insertFirstLevel(db,params);
    }

    /**
     * Same row copy as the first level, with values lining up with id, name and parent in
     * SecondLevelDao's insert.
     */
    private static void insertSecondLevel(SQLiteDatabase db,JSONArray sl) throws JSONException{
        List<Object[]> params=new ArrayList<>();
        for (int i=0;i<sl.length();i++){
            JSONArray tempArray=sl.getJSONArray(i);
            Object[] obj=new Object[tempArray.length()];
            for(int j=0;j<tempArray.length();j++){
                obj[j]=tempArray.get(j);
            }
            params.add(obj);
        }
        SecondLevelDao.insertSecondLevel(db,params);
    }

    /**
     * Rows line up with id, content and belong in ContentModelDao's insert, and only the content
     * column is stored in encoded form in the asset.
     */
    private static void insertContentModel(SQLiteDatabase db,JSONArray cm) throws JSONException{
        List<Object[]> params=new ArrayList<>();
        for (int i=0;i<cm.length();i++){
            JSONArray tempArray=cm.getJSONArray(i);
            Object[] obj=new Object[tempArray.length()];
            for(int j=0;j<tempArray.length();j++){
                // Index 1 is the content column and must be a String for the cast. If decrypt
                // throws, the stack trace is printed, obj[1] stays null and the row is still added
                // to the batch.
                if(j==1){
                    try {
                        obj[j] = EncodeAndDecodeHelper.decrypt((String)tempArray.get(j));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                  obj[j]=tempArray.get(j);
                }

            }
            params.add(obj);
        }
        // ContentModelDao uses insert or ignore, so rows whose id already exists are left
        // untouched.
        ContentModelDao.insertContentModel(db,params);  
    }

    /**
     * Icon tables use the same positional row copy, with column order set by the icon DAOs.
     */
    private static void insertIconFirstLevel(SQLiteDatabase db, JSONArray ifl) throws JSONException {
        List<Object[]> params = new ArrayList<>();
        for (int i = 0; i < ifl.length(); i++) {
            JSONArray tempArray = ifl.getJSONArray(i);
            Object[] obj = new Object[tempArray.length()];
            for (int j = 0; j < tempArray.length(); j++) {
                obj[j] = tempArray.get(j);
            }
            params.add(obj);
        }
        IconFirstLevelDao.insertIconFirstLevel(db, params);
    }

    private static void insertIconSecondLevel(SQLiteDatabase db, JSONArray isl) throws JSONException {
        List<Object[]> params = new ArrayList<>();
        for (int i = 0; i < isl.length(); i++) {
            JSONArray tempArray = isl.getJSONArray(i);
            Object[] obj = new Object[tempArray.length()];
            for (int j = 0; j < tempArray.length(); j++) {
                obj[j] = tempArray.get(j);
            }
            params.add(obj);
        }
        IconSecondLevelDao.insertIconSecondLevel(db,params);
    }

    private static void insertIconArtContent(SQLiteDatabase db, JSONArray iac) throws JSONException {
        List<Object[]> params = new ArrayList<>();
        for (int i = 0; i < iac.length(); i++) {
            JSONArray tempArray = iac.getJSONArray(i);
            Object[] obj = new Object[tempArray.length()];
            for (int j = 0; j < tempArray.length(); j++) {
                obj[j] = tempArray.get(j);
            }
            params.add(obj);
        }
        IconArtContentDao.insertIconArtContent(db,params);
    }

    /**
     * Scanner.nextLine strips line terminators and the lines are joined with nothing between them.
     * For example, the lines {"fl": and []} become {"fl":[]}. This is harmless for JSON whitespace
     * but would merge text across a line break inside a string value.
     */
    private static String readFile(Context context)throws IOException {
        InputStream is=context.getAssets().open(dataFileName);
        Scanner scanner=new Scanner(is);
        StringBuilder jsonString=new StringBuilder();
        while (scanner.hasNextLine()){
            jsonString.append(scanner.nextLine());
        }
        scanner.close();
        is.close();
        return jsonString.toString();
    }

}
