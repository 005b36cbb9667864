/*
 * Collects free-text feedback and an optional contact, then posts them with device details to a
 * fixed feedback URL. The submit handler rejects empty text with a toast. Otherwise it logs an
 * analytics event, calls sendFeedBackData, thanks the user and closes the screen without waiting
 * for any reply. sendFeedBackData builds the parameter map and hands it to
 * HttpConnectionUtil.asyncConnect as a POST.
 */
package com.prilaren.textemoticons;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.helper.HttpConnectionUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity {
    private ImageView back;
    private EditText contentEdit;
    private EditText sender;
    private ImageView submit;

    private static final String FEEDBACK_URL = "https://www.feedback.example/feedbackserver/feedback.jsp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        back = (ImageView) findViewById(R.id.moticons_btn_back);
        contentEdit = (EditText) findViewById(R.id.moticons_activity_feedback_content);
        sender = (EditText) findViewById(R.id.moticons_activity_feedback_email);
        submit = (ImageView) findViewById(R.id.moticons_activity_feekback_submit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable sbContent = contentEdit.getText();
                // Only an empty string is refused; text made only of spaces passes this check.
                if (sbContent == null || sbContent.toString().length() == 0) {
                    toast("please fill in your feedback");
                } else {
                    // The thank-you toast and finish run after sendFeedBackData whatever the
                    // request's outcome, because that method catches its own errors.
                    GaManager.sendEvent("Feedback_发送");
                    sendFeedBackData();

                    toast("thank you!");
                    FeedbackActivity.this.finish();
                }
            }
        });
    }

    /**
     * Shows a long toast centred on screen, using the application context so it can still appear
     * after the activity finishes.
     */
    private void toast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void sendFeedBackData() {
        try {
            String content = contentEdit.getText().toString();
            String brand = Build.BRAND;// 手机品牌
            String model = Build.MODEL;// 手机型号
            int sdkInt = Build.VERSION.SDK_INT;// SDK版本
            String versionRelease = Build.VERSION.RELEASE;// Android版本
            String account = sender.getText().toString();

            // Example: with no e-mail typed, the map has six keys: appName (the package name),
            // content, brand, model, sdkInt as a decimal string, and versionRelease. account is
            // added only when it is non-empty.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("appName", getApplicationContext().getPackageName());
            paramMap.put("content", content);
            paramMap.put("brand", brand);
            paramMap.put("model", model);
            paramMap.put("sdkInt", String.valueOf(sdkInt));
            paramMap.put("versionRelease", versionRelease);
            if (account != null && account.length() > 0) {
                paramMap.put("account", account);
            }
            HttpConnectionUtil.asyncConnect(FEEDBACK_URL, paramMap, HttpConnectionUtil.HttpMethod.POST, null);
        } catch (Exception e) {
            // Any exception while reading the fields or starting the request is logged and
            // dropped, so submit still thanks the user and closes.
            Log.e("FAQActivity", "sendFeedBackData error!");
        }
    }
}
