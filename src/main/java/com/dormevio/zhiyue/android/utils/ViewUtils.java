/*
 * View helpers: soft-keyboard control, a phone-number formatter and a length counter that attach
 * TextWatchers to an EditText, and intents for SMS and dialing.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtils {

    /**
     * hide 为 true 时收起软键盘，否则为 view 弹出软键盘
     */
    public static void hideSoftInputMode(View view, Activity activity, boolean hide) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            // Hiding needs only the window token, so any view in the window will do; showing
            // targets view itself.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 正在加载的提示条
     */
    public static View getLoadingField(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // Starts GONE, and the caller decides when to show it.
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * 手机号按 3 4 4 位分隔显示
     */
    public static void formatPhoneNum(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips existing spaces first (other characters are kept), so spacing is
                // recomputed from scratch and edits in the middle are re-spaced correctly.
                String digits = revertPhoneNum(s.toString());
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Inserts a space before the 4th and 8th characters: 13812345678 becomes 138
                    // 1234 5678.
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                // s.replace fires afterTextChanged again; this equality check makes that second
                // pass a no-op and stops the recursion.
                if (!formatted.toString().equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
            }
        });
    }

    /**
     * 去掉手机号里的分隔
     */
    public static String revertPhoneNum(String text) {
        // Only plain spaces are removed.
        return text.replace(" ", "");
    }

    /**
     * 打开短信，收信人 to，内容 body
     */
    public static void startMessage(Activity activity, String to, String body) {
        // smsto: carries the recipient, and the body goes in the sms_body extra; startActivity
        // throws ActivityNotFoundException if nothing handles the intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }

    /**
     * 打开拨号界面，telUri 形如 "tel:123"
     */
    public static void callTelephone(Context context, String telUri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
        // NEW_TASK lets a non-Activity Context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static View obtainView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * 输入框至多 max 字，counter 显示 "已输入/max"
     */
    public static void addTextCountUpdater(final EditText editText, final TextView counter, final int max, Activity activity) {
        // setFilters replaces any filters already on editText; LengthFilter cuts typed or pasted
        // text at max characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        // Shows the count at once for any text already present.
        counter.setText(editText.length() + "/" + max);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the cut made by LengthFilter, so the shown
                // count never exceeds max.
                counter.setText(s.length() + "/" + max);
            }
        });
    }
}
