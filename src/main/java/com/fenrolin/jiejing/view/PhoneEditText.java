/*
 * An EditText that reformats its own content after each change, putting a space after the third
 * and seventh characters. It also returns its text with the spaces removed.
 */
package com.fenrolin.jiejing.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入时按 3-4-4 用空格分隔手机号的EditText
 */
public class PhoneEditText extends EditText implements TextWatcher {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    //去掉空格的手机号
    public String getPhoneText() {
        return getText().toString().replace(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // For example, 12345678901 becomes 123 4567 8901. Any kind of character is kept, and
            // only spaces are moved.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        // Returning when the text is already formatted stops the replace below from triggering
        // this watcher again and again.
        if (text.equals(sb.toString())) {
            return;
        }
        //光标保持在同样数量的数字之后
        int cursor = getSelectionEnd();
        // Counts the non-space characters left of the cursor. With no selection (-1), the cursor
        // goes to the end.
        int before = cursor < 0 ? digits.length() : text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
        s.replace(0, s.length(), sb);
        // Five characters before the cursor map to position 6, one space past. Nine characters map
        // to position 11, two spaces past.
        int pos = before + (before > 7 ? 2 : before > 3 ? 1 : 0);
        setSelection(Math.min(pos, s.length()));
    }
}
