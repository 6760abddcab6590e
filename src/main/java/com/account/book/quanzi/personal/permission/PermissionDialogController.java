package com.account.book.quanzi.personal.permission;

import android.content.Context;

import com.account.book.quanzi.views.MessageDialog;

/**
 * Tells a read-only member (role 3) of a shared book that records can not be added or edited
 * there. The dialog has only the confirm button, which closes it.
 */
public class PermissionDialogController {
    private MessageDialog dialog;

    public PermissionDialogController(Context context) {
        dialog = new MessageDialog(context);
        dialog.setTitleText("提示");
        dialog.setMessage("你在该账本中只有查看权限，不能记账或修改账单，请联系账本管理员设置权限");
        dialog.setCommitText("知道了");
    }

    public void show() {
        dialog.show();
    }
}
