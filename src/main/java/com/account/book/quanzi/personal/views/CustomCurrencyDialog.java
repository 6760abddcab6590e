/*
 * Dialog for entering a custom exchange rate through a bound CustomKeyboardView. The amount typed
 * is the value of 100 units of a currency, and it is divided by 100 before being passed to
 * CustomCurrencyListener. A rate can be confirmed from the keyboard's confirm key or from the
 * commit button. Their handling of empty input differs. The text setters touch views that are
 * created in onCreate, so they must be called after the dialog has been created.
 */
package com.account.book.quanzi.personal.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.KeyboardEditText;

/**
 * 自定义货币兑换汇率对话框
 *
 */
public class CustomCurrencyDialog extends AlertDialog implements View.OnClickListener, CustomKeyboard.KeyboardListener {
	
	/** 自定义货币选择监听器 */
	public interface CustomCurrencyListener {
		void onCurrencyConfirmed(float amount);
	}

	/**
	 * The last rate sent to the listener, recomputed on each confirm.
	 */
	private float amount;
	private CustomKeyboardView keyboardView;
	
	private TextView currencyNameView = null;
	private TextView exchangeRateView = null;
	private TextView baseCurrencyNameView = null;
	private KeyboardEditText moneyEdit = null;
	private View commitButton = null;
	
	private CustomCurrencyListener listener = null;

	public CustomCurrencyDialog(Context context) {
		super(context, R.style.tips_dialog);
	}
	
	/** 设置监听器 */
	public void setListener(CustomCurrencyListener listener) {
		this.listener = listener;
	}
	
	/** 设置状态：货币名称 */
	public void setCurrencyName(String name) {
		// currencyNameView is assigned in onCreate, so this and setExchangeRate only work once the
		// dialog has been created, for example after show().
		this.currencyNameView.setText("100" + name);
	}
	
	/** 设置状态：兑换汇率 */
	public void setExchangeRate(String base, String target) {
		this.exchangeRateView.setText(String.format("(实时汇率可兑换%s%s)", base, target));
		this.baseCurrencyNameView.setText(String.format("可兑换%s", target));
	}
	
	@Override
	public void onKeyboardConfirm() {
		if (!moneyEdit.getText().toString().isEmpty() && listener != null) {
			// The edit holds the value for 100 units, which is why the label reads "100" plus the
			// name; dividing gives the per-unit rate, so 650 becomes 6.5.
			amount = Float.parseFloat("" + moneyEdit.getNumber()) / 100;
			listener.onCurrencyConfirmed(amount);
		}
		
		// This path hides the keyboard and dismisses after 50 ms even when the input is empty,
		// whereas the commit button does nothing on empty input.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				keyboardView.setVisibility(View.GONE);
				dismiss();
			}
		}, 50);
	}

    @Override
    public void onClick(View view) {
		switch (view.getId()) {
			case R.id.commit:
				if (!moneyEdit.getText().toString().isEmpty()) {
					if (listener != null) {
						amount = Float.parseFloat("" + moneyEdit.getNumber()) / 100;
						listener.onCurrencyConfirmed(amount);
					}
					dismiss();
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_currency);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		
		currencyNameView = (TextView)findViewById(R.id.currency_name);
		exchangeRateView = (TextView)findViewById(R.id.exchange_rate);
		baseCurrencyNameView = (TextView)findViewById(R.id.base_currency_name);
		moneyEdit = (KeyboardEditText) findViewById(R.id.edit_money);
		commitButton = findViewById(R.id.commit);
		commitButton.setOnClickListener(this);
		
		keyboardView = (CustomKeyboardView) findViewById(R.id.keyboardView);
		keyboardView.bind(moneyEdit, null);
		keyboardView.setKeyboardListener(this);
		
		moneyEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// Taking input on the edit before showing the keyboard directs key presses into
				// this field.
				moneyEdit.requestInput();
				keyboardView.showView();
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		// The isShowing guard keeps repeated calls from re-binding the keyboard or resizing the
		// window again.
		if (!isShowing()) {
			super.show();
			
			// The keyboard is bound to the edit again on each new show, in addition to the bind in
			// onCreate.
			keyboardView.bind(moneyEdit, null);
			
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(dm);
			int screenWidth = dm.widthPixels;
			getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
