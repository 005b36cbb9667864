/*
 * Builds a text emoticon in a full-screen popup from nine wheels: Generate joins each wheel's
 * selected text into the edit box, where the user can type, paste or clear it, and Save stores
 * text of 1 to 29 characters through DiyContentManager and refreshes the DIY page. ctor must run
 * once before showWindow or hideWindow, since it creates the popup and wires every listener. A
 * pair-lock setting, on unless set otherwise, copies a wheel's final selection to its mirror wheel
 * at 8 minus its position. A long press on the edit box shows the paste button, and a shared flag
 * in DiyMakeLayout keeps the touch that ends that long press from hiding it again.
 */
package com.prilaren.textemoticons.floatwindow.page.diy;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.config.ConfigManager;
import com.prilaren.textemoticons.data.diy.DiyContentManager;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.ClipboardHelper;
import com.prilaren.textemoticons.helper.RogueKiller;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;
import com.prilaren.textemoticons.selfview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DiyMakeWindow {
    /**
     * Start index per wheel, one per wheel position 0 to 8; the two 1 entries sit on mirror
     * positions 1 and 7.
     */
    private static final int[] defaultIndex = {0, 1, 0, 0, 0, 0, 0, 1, 0};

    private Context context;
    private View windowView;
    private PopupWindow popupWindow;
    private LinearLayout containerLayout;
    private ImageView pairLockIcon;
    private ImageView btnPaste;
    private ImageView btnX;
    private EditText editText;

    private List<View> wheelViewRootList;

    public DiyMakeWindow(Context context) {
        this.context = context;
    }

    /**
     * Containers are filled before listeners are set because the last listener loop walks
     * wheelViewRootList.
     */
    public void ctor() {
        windowView = LayoutInflater.from(context).inflate(R.layout.moticons_page_diy_make_window, null);
        popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        containerLayout = windowView.findViewById(R.id.moticons_page_diy_make_container);
        editText = windowView.findViewById(R.id.moticons_page_diy_make_edit_text);
        pairLockIcon = windowView.findViewById(R.id.moticons_page_diy_make_checkbox);
        btnPaste = windowView.findViewById(R.id.moticons_page_diy_make_btn_paste);
        // Paste and clear buttons start hidden; the long-press and text-change handlers below
        // reveal them.
        btnPaste.setVisibility(View.INVISIBLE);
        btnX = windowView.findViewById(R.id.moticons_page_diy_make_btn_x);
        btnX.setVisibility(View.INVISIBLE);

        initContainer();

        initEventListener();
    }

    public void showWindow(View parent) {
        // Focusable so the edit box can take keyboard input while the popup is open.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hideWindow() {
        popupWindow.setFocusable(false);
        popupWindow.dismiss();
    }

    private void initContainer() {
        wheelViewRootList = new ArrayList<>();

        // Wheel i takes its entries from wheel config list i, and its views are kept in order so
        // later index i matches wheel i.
        for (int i = 0; i < 9; ++i) {
            View view = LayoutInflater.from(context).inflate(R.layout.moticons_page_diy_make_window_wheel, null);
            WheelView wheelView = view.findViewById(R.id.moticons_wheelview);
            ArrayList<String> data = (ArrayList<String>) ConfigManager.getInstance().getWheelConfigList(i);
            wheelView.setData(data);
            wheelView.setDefault(defaultIndex[i]);
            wheelViewRootList.add(view);
            containerLayout.addView(view);
        }
    }

    private void initEventListener() {
        windowView.findViewById(R.id.moticons_page_diy_make_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWindow();
            }
        });
        // Tapping the backdrop closes the window, same as the close button.
        windowView.findViewById(R.id.moticons_popup_view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWindow();
            }
        });

        windowView.findViewById(R.id.moticons_page_diy_make_button_generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selections in wheel order 0 to 8, replacing whatever the edit box
                // held.
                StringBuilder sb = new StringBuilder();
                for (View view : wheelViewRootList) {
                    WheelView wheelView = view.findViewById(R.id.moticons_wheelview);
                    sb.append(wheelView.getSelectedText());
                }
                editText.setText(sb.toString());
            }
        });

        windowView.findViewById(R.id.moticons_page_diy_make_button_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });

        windowView.findViewById(R.id.moticons_page_diy_make_button_save).setOnClickListener(new View.OnClickListener() {
            private static final String Message_Save = "Saved!";

            @Override
            public void onClick(View v) {

                // Only lengths 1 to 29 are saved; for example, 30 characters gets the too-long
                // message and the window stays open.
                if (editText.getText().toString().length() == 0) {
                    Toast.makeText(context, "sorry,content is null!", Toast.LENGTH_SHORT).show();
                } else if(editText.getText().toString().length() >= 30) {
                    Toast.makeText(context, "sorry,content is too long!" ,Toast.LENGTH_SHORT).show();
                } else {
                    DiyContentManager.getInstance().createDiyContentModel(editText.getText().toString());
                    hideWindow();
                    Toast.makeText(context, Message_Save, Toast.LENGTH_SHORT).show();
                    PageManager.updatePage(PageManager.PAGE_DIY);
                    GaManager.sendEvent("save");

                }

                // Runs on every Save tap, whether the text was saved or rejected.
                RogueKiller.touch(context, "debug");
            }
        });

        pairLockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored pair-lock setting; it is read again on each wheel selection, so
                // the change applies at once.
                if (isDiyPairLocked()) {
                    setDiyPairLocked(false);
                } else {
                    setDiyPairLocked(true);
                }

            }
        });

        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Clearing the flag tells DiyMakeLayout's ACTION_UP handler to leave the paste
                // button visible when this press ends.
                DiyMakeLayout.hidePasteOnUp = 0;
                if (btnPaste.getVisibility() == View.INVISIBLE) {
                    btnPaste.setVisibility(View.VISIBLE);
                }

                // Returning true consumes the long press, so the edit box's own long-press
                // handling does not run.
                return true;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text; setText("") from it fires this
                // and hides it again.
                if (s.length() == 0) {
                    btnX.setVisibility(View.INVISIBLE);
                } else {
                    btnX.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText(ClipboardHelper.paste(context));
                // Hidden after pasting so it appears only after another long press.
                btnPaste.setVisibility(View.INVISIBLE);
            }
        });

        // Each wheel's listener is given its own position so it can find its mirror wheel.
        for (int i = 0; i < wheelViewRootList.size(); i++) {
            WheelView wheelView = wheelViewRootList.get(i).findViewById(R.id.moticons_wheelview);
            wheelView.setOnSelectListener(new DiyOnSelectListener(i));
        }
    }

    private boolean isDiyPairLocked() {
        // Unset means locked, since the default passed here is true.
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsSwitchDiyPairLock, true);
    }

    private void setDiyPairLocked(boolean isLock) {
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsSwitchDiyPairLock, isLock);
    }

    class DiyOnSelectListener implements WheelView.OnSelectListener {
        private int position;

        public DiyOnSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void selecting(int id, String text) {
        }

        @Override
        public void endSelect(int id, String text) {
            // When paired, mirror the selection onto the wheel at the opposite position; the middle wheel has no pair
            if (position != 4 && isDiyPairLocked()) {
                WheelView wheelView = wheelViewRootList.get(8 - position).findViewById(R.id.moticons_wheelview);
                wheelView.setDefault(id);
            }
        }
    }
}
