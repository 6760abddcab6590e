/*
 * Works out how an account is shown: its icon, subtype name, title text and balance. Icons come
 * from the AccountTypeControl subtype table when the subtype is non-zero. Otherwise they come from
 * the account type through AccountTypeController, with cash mapped to its own drawable. Investment
 * accounts instead load a remote image through ImageLoader, keyed by the subtype.
 */
package com.account.book.quanzi.personal.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AccountAttributeController {

    /**
     * Same rule as getIconResource, but on raw type and subtype values; an unknown subtype gets
     * the fallback "other" entity from findBySubtype.
     */
    public static int getIconResForSubtype(int type, int subtype) {
        if (subtype != 0)
            return AccountTypeControl.findBySubtype(subtype).getTypeId();
        else {
            if (type == AccountTypeController.AccountTypeEnum.Cash.getType())
                return R.drawable.account_sub_cash;
            else
                return AccountTypeController.getInstance().getIconRes(type);
        }
    }

    public static String getSubtypeName(AccountEntity entity) {
        return AccountTypeControl.findBySubtype(entity.getSubtype()).getRemark();
    }


    public static void loadIcon(AccountEntity accountEnt, ImageView imageView, Context context) {

        // The subtype number is placed in the image path, so each investment subtype gets its own
        // remote icon.
        if (accountEnt.getType() == AccountTypeController.AccountTypeEnum.Investment.getType()) {
            ImageLoader.getInstance().displayImage("https://app.example/account/p2p/" + accountEnt.getSubtype() + "/img", imageView,
                    ImageTools.headerOptions);
        } else {
            // Cancelling the pending load keeps an earlier remote request on this ImageView from
            // replacing the local icon set next.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(getIconResource(accountEnt));
        }

    }

    /**
     * 获取icon资源id
     *
     * @param entity
     * @return resid
     */
    public static int getIconResource(AccountEntity entity) {
        if (entity.getSubtype() != 0)
            return AccountTypeControl.findBySubtype(entity.getSubtype()).getTypeId();
        else {
            if (entity.getType() == AccountTypeController.AccountTypeEnum.Cash.getType())
                return R.drawable.account_sub_cash;
            else
                return AccountTypeController.getInstance().getIconRes(entity.getType());
        }
    }

    public static String buildTitle(AccountEntity accountEntity) {
        StringBuilder sb = new StringBuilder();
        // The type name plus the word for balance is used only when there is no remark. The card
        // and investment branches below discard it with setLength(0).
        if (TextUtils.isEmpty(accountEntity.getRemark()))
            sb.append(AccountTypeController.getInstance().findEntity(accountEntity.getType()).getName()).append("余额");
        if (accountEntity.getType() == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            sb.setLength(0);
            sb.append("信用卡").append(" ").append(accountEntity.getCardNo() == null ? "" : accountEntity.getCardNo())
                    .append(" ");
        }
        if (accountEntity.getType() == AccountTypeController.AccountTypeEnum.DepositCard.getType()) {
            sb.setLength(0);
            sb.append("储蓄卡").append(" ").append(accountEntity.getCardNo() == null ? "" : accountEntity.getCardNo())
                    .append(" ");
        }
        if (accountEntity.getType() == AccountTypeController.AccountTypeEnum.Investment.getType()) {
            sb.setLength(0);
            sb.append("投资总额");
        }
        // The remark is appended in every case. For example, a credit card with number 1234 and
        // remark Main gives "信用卡 1234 Main".
        sb.append(accountEntity.getRemark() == null ? "" : accountEntity.getRemark());
        return sb.toString();
    }

    /**
     * 余额，非零时取相反数显示
     */
    public static String formatBalance(AccountEntity accountEntity) {
        // For example, a stored 25.5 is formatted as -25.5, while zero is passed on unchanged.
        return DecimalFormatUtil
                .formatAmount(accountEntity.getBalance() != 0 ? accountEntity.getBalance() * -1 : accountEntity.getBalance());
    }
}
