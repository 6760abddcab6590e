/*
 * Defines the account types and maps a numeric type to its enum, icon and display entity. The
 * enum's numeric values differ from its declaration order: Online is 5 and Investment is 3.
 * loadEntities gives each display entity, as its parent id, the value of the enum at the same
 * position, and findEntity matches on that value. One shared instance, created on first use, holds
 * the entity list.
 */
package com.account.book.quanzi.personal.controller;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class AccountTypeController {
    public enum AccountTypeEnum {
       Cash(0), ///现金
       DepositCard(1), //储蓄卡
       CreditCard(2), //信用卡
       Online(5), //在线支付
       RechargeableCard(4), /// 储值卡
       Investment(3), // 投资账户
       Other(6); //其它
        private int type;

        private AccountTypeEnum(int type) {
            setType(type);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
    ;
    private static AccountTypeController instance = null;
    private List<SelectAccountTypeEntity> entities = null;
    /**
     * Indexed by numeric type value, not by enum order: index 3 is the investment icon and 5 is
     * the online one, matching the enum values.
     */
    private int[] iconResources = { R.drawable.account_sub_cash, R.drawable.account_sub_deposit_card,
            R.drawable.account_sub_credit_card, R.drawable.account_sub_investment,
            R.drawable.account_sub_rechargeable, R.drawable.account_sub_online, R.drawable.account_sub_other };

    public AccountTypeController() {
        entities = loadEntities();
    }

    public static AccountTypeController getInstance() {
        if (instance == null)
            instance = new AccountTypeController();
        return instance;
    }

    public int getIconRes(int type) {
        // Types 7 and up get the "other" icon at index 6; for example, 9 gives account_sub_other.
        return type < iconResources.length ? iconResources[type] : iconResources[6];
    }

    public SelectAccountTypeEntity findEntity(int type) {
        for (SelectAccountTypeEntity selectAccountTypeEntity : entities) {
            if (selectAccountTypeEntity.getParentId() == type)
                return selectAccountTypeEntity;
        }
        // A type that matches no entity falls back to the first entity, the cash one.
        return entities.get(0);
    }

    public List<SelectAccountTypeEntity> loadEntities() {
        // The list is built only once, but the parent ids below are set again on every call.
        if (entities == null) {
            entities = new ArrayList<>();
            entities.add(new SelectAccountTypeEntity(R.drawable.naxianjin, "现金", "毛爷爷"));
            entities.add(new SelectAccountTypeEntity(R.drawable.nachuxuka, "储蓄卡", "银行卡,存折"));
            entities.add(new SelectAccountTypeEntity(R.drawable.naxinyongka, "信用卡", "巨能欠"));
            entities.add(new SelectAccountTypeEntity(R.drawable.nazaixianzhifu, "在线支付", "在线支付"));
            entities.add(new SelectAccountTypeEntity(R.drawable.nachuzhika, "储值卡", "公交卡,饭卡等"));
            entities.add(new SelectAccountTypeEntity(R.drawable.nap2p, "理财", "理财"));
            entities.add(new SelectAccountTypeEntity(R.drawable.naqita, "其他", "其他"));
        }
        for (int i = 0; i < entities.size(); i++) {
            // For example, the fourth entity gets Online's 5 and the sixth gets Investment's 3.
            entities.get(i).setParentId(AccountTypeEnum.values()[i].getType());
        }
        return entities;
    }

    public AccountTypeEnum findEnumByType(int type) {
        AccountTypeEnum[] values = AccountTypeEnum.values();
        for (AccountTypeEnum accountTypeEnum : values) {
            if (accountTypeEnum.getType() == type) {
                return accountTypeEnum;
            }
        }
        // Values matching no enum fall back to Cash.
        return values[0];
    }

    public boolean isNormalType(int type) {
        // Cash, Investment and Other are not normal types; every other value, including unknown
        // ones, is.
        if (type == AccountTypeEnum.Cash.getType() || type == AccountTypeEnum.Investment.getType()
                || type == AccountTypeEnum.Other.getType())
            return false;
        return true;
    }
}
