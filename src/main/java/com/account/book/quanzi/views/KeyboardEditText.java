package com.account.book.quanzi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.account.book.quanzi.personal.views.CustomKeyboard;

/**
 * 自定义键盘的输入框
 * Edit field that the calculator keyboard (CustomKeyboard) types into. Its text is a number or a
 * pending sum such as "12+3" or "-5-2"; getNumber gives the value.
 */
public class KeyboardEditText extends EditText {

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once bound to the custom keyboard, focusing the field no longer brings up the system one.
     */
    public void setCustomKeyboard(CustomKeyboard keyboard) {
        setShowSoftInputOnFocus(false);
    }

    /**
     * Takes the focus, so the keys that follow go to this field.
     */
    public void requestInput() {
        requestFocus();
    }

    /**
     * The value of the text, with a pending + or - worked out: "12+3" gives 15, "12+" gives 12, and
     * empty text or a lone + or - gives 0. A sign at the start belongs to the first number.
     */
    public double getNumber() {
        String text = getText().toString().trim();
        if (TextUtils.isEmpty(text) || text.equals("-") || text.equals("+")) {
            return 0;
        }
        int operatorIndex = -1;
        for (int i = 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+' || c == '-') {
                operatorIndex = i;
                break;
            }
        }
        if (operatorIndex < 0) {
            return Double.parseDouble(text);
        }
        double first = Double.parseDouble(text.substring(0, operatorIndex));
        String secondText = text.substring(operatorIndex + 1);
        double second = TextUtils.isEmpty(secondText) ? 0 : Double.parseDouble(secondText);
        return text.charAt(operatorIndex) == '+' ? first + second : first - second;
    }

    /**
     * getNumber without its fraction: 12.8 gives 12.
     */
    public int getNumberInt() {
        return (int) getNumber();
    }
}
