package com.prilaren.textemoticons;

import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.TextView;

import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;

import java.util.ArrayList;
import java.util.List;

/** Text emoticon rows stored as the seed stores decoded content, and the texts a list shows. */
public final class TextRows {

    private TextRows() {
    }

    /** Inserts rows of {id, "text###label", second-level id as text} into db_content_model. */
    public static void insert(Object[]... rows) {
        // Each row is its own statement, with values bound in column order: id, content, belong.
        for (Object[] row : rows) {
            DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper("textemoticons.db")
                    .executeCommand("insert into db_content_model (id,content,belong) values (?,?,?)", row);
        }
    }

    /** Lays the list out and returns the text of view textId in each row. */
    public static List<String> shown(AbsListView list, int textId) {
        // The list has no child views until populateItems runs, so without it the loop would find
        // none and return an empty list.
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cast fails if the row's view textId is not a TextView.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
