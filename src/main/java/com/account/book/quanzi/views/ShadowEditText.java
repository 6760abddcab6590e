/*
 * A KeyboardEditText that tracks editing through a text watcher. resetText clears the text, marks
 * one finish callback as pending and takes focus. Each later text change sets hasEdited and is
 * forwarded to onEditTextChanged, and notifyEditFinished fires onEditFinished once per reset. The
 * draw overrides are empty, so the view paints nothing itself.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

public class ShadowEditText extends KeyboardEditText {

	public interface OnEditListener {
		public void onEditFinished(String content);
		public void onEditTextChanged(String content);
	}

	public ShadowEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// textWatcher is a field initializer, which runs after super returns, so it is already
		// built here. Text set during the superclass constructor reaches no watcher.
		addTextChangedListener(textWatcher);
	}

	public ShadowEditText(Context context) {
		super(context);
		addTextChangedListener(textWatcher);
	}

	/**
	 * Fetched lazily and cached for later calls.
	 */
	private InputMethodManager getInputMethodManager() {
		if (inputMethodManager == null)
			inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		return inputMethodManager;
	}

	public void hideKeyboard() {
		// Any exception from the call is swallowed, and the keyboard is left as it was.
		try {
			getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
		} catch (Exception e) {}
	}

	public void requestInputFocus() {
		requestFocus();
	}

	public void setOnEditListener(OnEditListener listener) {
		editListener = listener;
	}

	public void resetText() {
		pendingCallback = true;
		hasEdited = false;
		
		// The watcher is detached while clearing, so the empty text neither sets hasEdited nor
		// reaches onEditTextChanged.
		removeTextChangedListener(textWatcher);	
		setText("");
		addTextChangedListener(textWatcher);
        // The field is re-enabled even if it had been disabled, then focused.
        setEnabled(true);
        
		requestInputFocus();
	}

	public boolean isEdited() {
		return hasEdited;
	}

	/**
	 * Reports at most once per resetText: the flag is cleared after the callback, so a second call
	 * without a new reset does nothing, and so does a call before any reset. The listener receives
	 * the current text.
	 */
	public void notifyEditFinished() {
		if (pendingCallback) {
			if (editListener != null)
				editListener.onEditFinished(getText().toString());

			pendingCallback = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

	}

	@Override
	public void draw(Canvas canvas) {

	}

	private InputMethodManager inputMethodManager = null;
	private OnEditListener editListener = null;
	private boolean pendingCallback = false;
	private boolean hasEdited = false;
	private TextChangeListenerImpl textWatcher = new TextChangeListenerImpl();

	private class TextChangeListenerImpl implements TextWatcher {

		@Override
		public void afterTextChanged(Editable editable) {
			// Set by every change made while the watcher is attached, including setText calls made
			// outside resetText.
			hasEdited = true;
			if (editListener != null)
				editListener.onEditTextChanged(editable.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
		}

	}

}
