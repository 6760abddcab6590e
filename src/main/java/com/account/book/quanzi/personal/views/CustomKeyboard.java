/*
 * A two-operand adding-machine keyboard for a KeyboardEditText. Key presses arrive in the action
 * listener's onPress. Digits and the point go through appendInput into inputBuffer. Plus and minus
 * go through pushOperator onto operandStack and operatorStack. Equals goes through evaluate, which
 * has calculate pop one operator and two operands and format their sum or difference. After each
 * step refreshDisplay or showInput writes into the bound field, so bindEditText must run first;
 * until it does, onPress only logs. Operator and equals presses post to the handler, which swaps
 * between two layouts according to operatorPressed.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.KeyboardEditText;

import java.util.Stack;

/**
 * 自定义系统键盘
 */
public class CustomKeyboard extends KeyboardView {

    /**
     * Layout being shown; switchKeyboard replaces it with a freshly built Keyboard each time the
     * layout changes.
     */
    private Keyboard keyboard;

    /**
     * Target of every display write; set only through bindEditText.
     */
    private KeyboardEditText editText;
    /**
     * True from the first plus or minus press until equals; switchKeyboard picks keyboard2 while
     * it is set.
     */
    private boolean operatorPressed;

    private KeyboardListener keyboardListener;
    /**
     * Digits of the operand being typed; appendInput keeps it to one decimal point and at most two
     * digits after it.
     */
    private StringBuilder inputBuffer;
    private StringBuilder displayBuilder;
    /**
     * Copy of inputBuffer taken in pushOperator, put back by backspace when it steps back over an
     * operator.
     */
    private StringBuilder lastInput;
    /**
     * Operand strings in entry order; calculate pops the right operand first, then the left.
     */
    private Stack<String> operandStack;
    private Stack<String> operatorStack;
    /**
     * Set once an operator is accepted so that repeated operator presses push nothing more; a
     * digit, a backspace or a default value in bindEditText clears it.
     */
    private boolean operatorJustPressed = false;

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        operandStack = new Stack<String>();
        operatorStack = new Stack<String>();
        inputBuffer = new StringBuilder();
        displayBuilder = new StringBuilder();
        lastInput = new StringBuilder();
        initKeyboard(context);
    }

    private void initKeyboard(Context context) {
        keyboard = new Keyboard(context, R.xml.keyboard);
        setOnKeyboardActionListener(actionListener);

        keyboard.getKeys();
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });


        // Returning false leaves touches to KeyboardView's own handling, which is how presses
        // reach actionListener.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == 14 && event.getAction() != KeyEvent.ACTION_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    }
                }
                return false;
            }
        });
        setKeyboard(keyboard);
        //关闭弹出的预览框
        setPreviewEnabled(false);
    }

    /**
     * Rejects a second decimal point and a second leading zero, then appends. Examples: buffer "0"
     * plus "0" is ignored; an empty buffer plus "." gives "0."; "3.14" plus "5" becomes "3.145"
     * and is cut back to "3.14".
     */
    private void appendInput(String str) {
        String content = inputBuffer.toString();
        if (!TextUtils.isEmpty(content)) {
            if (content.contains(".")) {
                if (str.equals(".")) { // 一个数字中多个小数点检查
                    return;
                }
            } else {
                if ("0".equals(content) && ("0".equals(str))) { // 检查0为第一个的情况
                    return;
                }
            }
        }
        operatorJustPressed = false;
        // A point typed first is written as "0." so the display shows a leading zero.
        if (str.equals(".") && TextUtils.isEmpty(content)) {
            inputBuffer.append("0");
        }
        inputBuffer.append(str);
        // 输入小数起处理,限制输入的小数点后的位数
        if (inputBuffer.toString().contains(".")) {
            // split drops trailing empty strings, so "12." yields one part and is left as it is;
            // only a fraction part longer than two digits is cut.
            String[] strs = inputBuffer.toString().split("\\.");
            if (strs.length >= 2) {
                if (strs[1].length() > 2) {
                    strs[1] = strs[1].substring(0, 2);
                }
                inputBuffer.setLength(0);
                inputBuffer = new StringBuilder(strs[0] + "." + strs[1]);
            }
        }

    }

    /**
     * Pushes the typed operand and records the operator. If one operator and, after that push, two
     * operands are waiting, the pending expression is folded first. Example: 5, +, 3, then -
     * pushes "3", calculate gives "8", and "8" is pushed back as the single left operand before
     * "-" is stored. While operatorJustPressed is set, a press only empties inputBuffer.
     */
    private void pushOperator(String operator) {
        if (!operatorJustPressed) {
            operatorJustPressed = true;
            operandStack.push(inputBuffer.toString());
            if (operatorStack.size() == 1 && operandStack.size() == 2) {
                inputBuffer.setLength(0);
                String result = calculate();
                inputBuffer.append(result);
                operandStack.push(result);
            }
            operatorStack.push(operator);
            // Copied before the buffer is emptied below, so backspace can bring back the operand
            // or the folded result.
            lastInput = new StringBuilder(inputBuffer);
        }
        inputBuffer.setLength(0);
    }

    /**
     * Deletes the last typed character. With nothing typed and an operator pending, it undoes the
     * operator: it pops the operator and its left operand, then restores that operand's text from
     * lastInput so typing resumes in it.
     */
    private void backspace() {
        operatorJustPressed = false;
        if (inputBuffer.length() > 0) {
            inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
        } else {
            if (operatorStack.size() > 0) {
                operandStack.pop();
                operatorStack.pop();
                inputBuffer = new StringBuilder(lastInput);
            }
        }
        refreshDisplay();
    }

    /**
     * Handles equals. With an operator pending and an operand typed after it, the operand is
     * pushed and the result replaces the buffer: 5, +, 2 shows "7". If equals follows straight
     * after an operator, the left operand goes back into the buffer and the operator is dropped,
     * so 5, +, = shows "5". showInput prints only the buffer, without an operator prefix.
     */
    private void evaluate() {
        if (!operatorJustPressed && operatorStack.size() > 0) {
            operandStack.push(inputBuffer.toString());
            inputBuffer.setLength(0);
            String result = calculate();
            inputBuffer.append(result);
            showInput();
        } else if (operandStack.size() > 0) {
            operatorJustPressed = false;
            inputBuffer.setLength(0);
            inputBuffer.append(operandStack.pop());
            if (operatorStack.size() > 0) {
                operatorStack.pop();
            }
            showInput();
        }
        else {
            showInput();
        }
    }

    /**
     * Only onPress does any work; the other callbacks are empty, so keys act on press, not on
     * release.
     */
    private KeyboardView.OnKeyboardActionListener actionListener = new OnKeyboardActionListener() {

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int code) {

        }

        // Key codes come from the keyboard XML: 0 to 9 are digits, 10 is backspace, 11 is plus, 12
        // is minus, 13 is the point, 15 is equals and 14 is confirm.
        @Override
        public void onPress(int code) {
            if (null != editText) {
                switch (code) {
                    case 0: // 输入"0"
                    case 1: // 输入"1"
                    case 2: // 输入"2"
                    case 3: // 输入"3"
                    case 4: // 输入"4"
                    case 5: // 输入"5"
                    case 6: // 输入"6"
                    case 7: // 输入"7"
                    case 8: // 输入"8"
                    case 9:
                        appendInput(code + "");//输入数字
                        refreshDisplay();
                        break;
                    case 10:
                        backspace();
                        break;
                    case 11://加号
                        pushOperator("+");
                        // Only the first operator posts the layout switch; operatorPressed stays
                        // true until equals.
                        if (!operatorPressed) { // 切换键盘
                            operatorPressed = true;
                            Message.obtain(handler, 0).sendToTarget();// 发消息
                        }
                        refreshDisplay();
                        break;
                    case 12://减号
                        pushOperator("-");
                        if (!operatorPressed) {
                            operatorPressed = true;
                            Message.obtain(handler, 0).sendToTarget();// 发消息
                        }
                        refreshDisplay();
                        break;
                    case 13://小数点"."
                        appendInput(".");
                        refreshDisplay();
                        break;
                    case 15://确定键"="
                    {
                        evaluate();
                        // Cleared before posting, so the handler loads the first layout again.
                        operatorPressed = false;
                        Message.obtain(handler, 0).sendToTarget();// 发消息
                        break;
                    }
                    case 14://确定
                    {
                        // Confirm leaves the buffer and stacks untouched; the listener decides
                        // what to do with the field.
                        if (keyboardListener != null) {
                            keyboardListener.onKeyboardConfirm();
                        } else {
                            MyLog.debug("CustomKeyboard", "keyboardListener is null!");
                        }
                        break;
                    }
                }

            } else {
                MyLog.debug("CustomKeyboard", "You didn't register textView!");
            }
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

        }
    };


    private void showInput() {
        editText.setText(inputBuffer.toString());
    }

    /**
     * Shows the bottom operand, the bottom operator and the buffer. Typing 5, +, 3 shows "5+3";
     * after a fold the bottom operand is the result, so 5, +, 3, - shows "8-".
     */
    private void refreshDisplay() {
        displayBuilder.setLength(0);
        if (operandStack.size() > 0) {
            displayBuilder.append(operandStack.elementAt(0));
        }
        if (operatorStack.size() > 0) {
            displayBuilder.append(operatorStack.elementAt(0));
        }
        displayBuilder.append(inputBuffer);
        editText.setText(displayBuilder.toString());
    }

    /**
     * Pops the right operand, then the left, then one operator, and formats the result with
     * DecimalFormatUtil.formatAmount. A missing or empty operand counts as 0, so "5" plus "" gives
     * 5. The operator pop is unguarded, and both callers make the call only while an operator is
     * waiting.
     */
    private String calculate() {
        double leftOperand = 0;
        double rightOperand = 0;
        String operand;
        String result;

        if (operandStack.size() > 0) {
            operand = operandStack.pop().trim();
            if (!TextUtils.isEmpty(operand)) {
                rightOperand = Double.parseDouble(operand);
            }
        }
        if (operandStack.size() > 0) {
            operand = operandStack.pop().trim();
            if (!TextUtils.isEmpty(operand)) {
                leftOperand = Double.parseDouble(operand);
            }
        }
        switch (operatorStack.pop()) {

            case "+"://加法
                result = DecimalFormatUtil.formatAmount(leftOperand + rightOperand);
                break;
            case "-"://减法
                result = DecimalFormatUtil.formatAmount((leftOperand - rightOperand));
                break;
            // An operator other than plus or minus returns the left operand as plain double text,
            // not formatted.
            default:
                result = leftOperand + "";
                break;
        }

        return result;
    }

    /**
     * 切换数字键盘
     */
    Handler handler = new Handler() {
        // Runs on the looper of the thread that constructed this view, after onPress has returned.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switchKeyboard();
        }
    };

    /**
     * Builds keyboard2 while an operator is pending and keyboard otherwise, then installs it.
     */
    public void switchKeyboard() {
        if (operatorPressed) {
            keyboard = new Keyboard(getContext(), R.xml.keyboard2);
        } else {
            keyboard = new Keyboard(getContext(), R.xml.keyboard);
        }
        setKeyboard(keyboard);
    }

    /**
     * Makes et the target, registers this keyboard with it and empties the stacks and buffer. It
     * then preloads defaultValue only if DecimalFormatUtil.isNumber accepts it; a null or
     * non-numeric value leaves the field empty.
     */
    public void bindEditText(KeyboardEditText et, String defaultValue) {
        editText = et;
        editText.setCustomKeyboard(CustomKeyboard.this);
        resetInput();
        if (!TextUtils.isEmpty(defaultValue)) {
            if (DecimalFormatUtil.isNumber(defaultValue)) {
                inputBuffer.append(defaultValue);
                operatorJustPressed = false;
            }
        }
        refreshDisplay();
    }

    /**
     * 还原初始状态
     */
    public void clear() {
        // Unlike resetInput, this also resets lastInput and operatorJustPressed;
        // CustomKeyboardView.hide calls it.
        operandStack.removeAllElements();
        operatorStack.removeAllElements();


        lastInput = new StringBuilder();
        inputBuffer = new StringBuilder();
        operatorJustPressed = false;
    }

    /**
     * Empties the buffer and both stacks; lastInput and operatorJustPressed keep their values.
     */
    public void resetInput() {
        {
            inputBuffer = null;
            inputBuffer = new StringBuilder();
            operandStack.clear();
            operatorStack.clear();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 键盘操作监听
     */
    public interface KeyboardListener {

        /**
         * Called when the confirm key, code 14, is pressed.
         */
        public void onKeyboardConfirm();
    }

    /**
     * Null is accepted; confirm then only logs.
     */
    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
