/*
 * Wraps CustomKeyboard in a layout inflated from view_custom_keyborad that starts hidden and has a
 * tap layer that closes it. The show methods make the wrapper visible and pass the field and any
 * starting text to bindEditText. hide also clears the keyboard's state and posts a
 * CustomKeyboardHideEvent on the default EventBus, while hideView only changes visibility.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.account.book.quanzi.EventBusEvent.CustomKeyboardHideEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.views.KeyboardEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义系统键盘包裹类
 */
public class CustomKeyboardView extends LinearLayout {
    private CustomKeyboard keyboard;
    private RelativeLayout hideLayer;

    /**
     * Nothing is inflated here, so keyboard and hideLayer stay null; bind and hideHintLayer then
     * do nothing.
     */
    public CustomKeyboardView(Context context) {
        super(context);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_custom_keyborad, this);
        setVisibility(GONE);
        keyboard = (CustomKeyboard) findViewById(R.id.keyboard);
        hideLayer = (RelativeLayout) findViewById(R.id.hide);
        hideLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Hides the tap layer, so hide can no longer be triggered through it.
     */
    public void hideHintLayer() {
        if (null != hideLayer) {
            hideLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds with no starting text, which leaves the field empty.
     */
    public void show(KeyboardEditText editText) {
        setVisibility(VISIBLE);
        bind(editText,null);
    }

    public void bind(KeyboardEditText editText, String content) {
        if (keyboard != null) {
            keyboard.bindEditText(editText, content);
        }
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }

    public void showWithContent(KeyboardEditText editText, String content) {
        setVisibility(VISIBLE);
        bind(editText, content);
    }

    public void hide() {
        setVisibility(GONE);
        keyboard.clear();
        EventBus.getDefault().post(new CustomKeyboardHideEvent());
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public void setKeyboardListener(CustomKeyboard.KeyboardListener keyboardListener) {
        keyboard.setKeyboardListener(keyboardListener);
    }
}
