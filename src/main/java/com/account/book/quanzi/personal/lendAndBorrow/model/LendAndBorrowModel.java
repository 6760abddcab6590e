/*
 * Reads lend/borrow records through the account expense DAO and shapes them for display, and
 * computes the net outstanding total. getEntries lists records by action and type and maps each
 * one through toLendBorrowEntity. That method fills in a default expiration and sums the costs of
 * records linked by associate uuid into a paid amount. Each public call builds its own DAO from
 * the given context.
 */
package com.account.book.quanzi.personal.lendAndBorrow.model;

import android.content.Context;

import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.lendAndBorrow.entity.LendBorrowEntity;
import com.account.book.quanzi.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LendAndBorrowModel {
    /**
     * 计算应收/还总额
     */
    public static double getTotal(Context context, int action) {
        IAccountExpenseDAO dao = new AccountExpenseDAOImpl(context);
        double first = dao.sumCostByActionAndType(action, 0);
        double second = dao.sumCostByActionAndType(action, 1);

        return action == 3 ? second - first : first - second;
    }

    /**
     * Costs one extra DAO query per record to find the records linked to it.
     */
    private static LendBorrowEntity toLendBorrowEntity(AccountExpenseDAOImpl dao, AccountExpenseEntity entity) {
        LendBorrowEntity lendBorrowEntity = new LendBorrowEntity();

        lendBorrowEntity.setExpirationTime(entity.getExpirationTime());
        // An expiration of zero becomes creation time plus 365 days; the long literal keeps the
        // product in long arithmetic.
        if (entity.getExpirationTime() == 0) {
            // no expiration set: default to one year after creation
            lendBorrowEntity.setExpirationTime(entity.getCreateTime() + DateUtils.getOneDayMillis() * 365L);
        }
        lendBorrowEntity.setUuid(entity.getUuid());
        lendBorrowEntity.setAssociateName(entity.getAssociateName());
        lendBorrowEntity.setCost(entity.getCost());
        lendBorrowEntity.setAction(entity.getAction());

        List<AccountExpenseEntity> list = dao.getByAssociateUuid(entity.getUuid());
        // When no linked records exist, the entity is returned without a paid amount being set.
        if (list == null || list.size() == 0) {
            return lendBorrowEntity;
        }
        // Adds up the linked costs; for example, linked records of 100 and 50 give a paid amount
        // of 150.
        double cash = 0;
        for (AccountExpenseEntity lendBorrow : list) {
            cash += lendBorrow.getCost();
        }
        lendBorrowEntity.setPaidAmount(cash);

        return lendBorrowEntity;
    }

    /**
     * 计算我的借出/借入
     *
     * @param action  借入/借出
     */
    public static List<LendBorrowEntity> getEntries(Context context, int action, int type) {
        AccountExpenseDAOImpl dao = new AccountExpenseDAOImpl(context);

        List<AccountExpenseEntity> entities = dao.listByActionAndType(action, type);

        return toLendBorrowEntities(dao, entities);
    }

    /**
     * A null or empty input yields a new empty list, so callers such as refreshEntries never
     * receive null.
     */
    private static List<LendBorrowEntity> toLendBorrowEntities(AccountExpenseDAOImpl dao, List<AccountExpenseEntity> entities) {
        List<LendBorrowEntity> results = new ArrayList<LendBorrowEntity>();

        if (entities == null || entities.size() == 0) {
            return results;
        }

        for (AccountExpenseEntity entity : entities) {
            results.add(toLendBorrowEntity(dao, entity));
        }

        return results;
    }
}
