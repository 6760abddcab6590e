/*
 * Builds its content from a layout and routes all three buttons to one click handler. The two
 * create buttons start their activity from the dialog's context, while cancel only closes the
 * dialog.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.activity.CreateOrUpdateGroupActivity;
import com.account.book.quanzi.personal.activity.CreateOrUpdateBookActivity;

/**
 * 新建账本
 * Offers a personal book or a group book; each choice opens its create screen and closes the
 * dialog.
 */
public class CreateAccountDialog extends AlertDialog implements View.OnClickListener {

    public CreateAccountDialog(Context context) {
        // The tips_dialog style gives it the same look as the other tip dialogs.
        super(context, R.style.tips_dialog);
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means every button closes the dialog. Cancel falls through to default
        // and does nothing more.
        dismiss();
        switch (view.getId()) {
            case R.id.create_book:
                getContext().startActivity(new Intent(getContext(), CreateOrUpdateBookActivity.class));
                break;
            case R.id.create_group:
                getContext().startActivity(new Intent(getContext(), CreateOrUpdateGroupActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_account);
        // onCreate is the only place listeners are attached, so the buttons respond only after
        // show has created the views.
        findViewById(R.id.create_book).setOnClickListener(this);
        findViewById(R.id.create_group).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }
}
