/*
 * Shows the settings screen and keeps one boolean preference, hide-after-copy, in step with a
 * switch image. ctor must run before initEventListener, because the click listener is set on the
 * hideAfterCopyIcon field that ctor fills. The image is drawn from the stored value on create and
 * flipped on each tap. The back button closes the screen and the feedback row opens
 * FeedbackActivity.
 */
package com.prilaren.textemoticons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

/**
 * Settings: the hide-after-copy switch and the way to the feedback screen.
 */
public class SettingActivity extends Activity {
    private ImageView hideAfterCopyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ctor();
        initEventListener();
    }

    /**
     * Reads the stored flag once; with no stored value it defaults to true, so a fresh install
     * shows the switch on.
     */
    private void ctor() {
        hideAfterCopyIcon = (ImageView) findViewById(R.id.moticons_activity_setting_hide_after_copy);
        if (isHideAfterCopy()) {
            hideAfterCopyIcon.setImageResource(R.drawable.switch_on);
        } else {
            hideAfterCopyIcon.setImageResource(R.drawable.switch_off);
        }
    }

    private void initEventListener() {
        findViewById(R.id.moticons_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hideAfterCopyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the preference again rather than a field, so each tap inverts what is
                // stored: true becomes false with the off image, and the reverse.
                if (isHideAfterCopy()) {
                    hideAfterCopyIcon.setImageResource(R.drawable.switch_off);
                    updateHideAfterCopy(false);
                } else {
                    hideAfterCopyIcon.setImageResource(R.drawable.switch_on);
                    updateHideAfterCopy(true);
                }
            }
        });

        findViewById(R.id.moticons_activity_setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context, but startActivity is called on
                // this Activity, so no new-task flag is needed.
                Intent i = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(i);
            }
        });
    }

    private boolean isHideAfterCopy() {
        // Same key and default as ContentModelClickListener.isHideAfterCopy, which the copy
        // handlers read.
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsSwitchHideAfterCopy, true);
    }

    private void updateHideAfterCopy(boolean isHide) {
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsSwitchHideAfterCopy, isHide);
    }
}
