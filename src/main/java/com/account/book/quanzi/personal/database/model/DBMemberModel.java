package com.account.book.quanzi.personal.database.model;

import android.content.Context;

import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.database.DBBaseModelImpl;
import com.account.book.quanzi.personal.database.IDao.IMemberDAO;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

/**
 * 帐本和组成员表的数据操作
 */
public class DBMemberModel extends DBBaseModelImpl {
    private Context context;
    private IMemberDAO memberDAO;

    private static DBMemberModel instance;
    private DBMemberModel(Context context) {
        this.context = context;
        memberDAO = new MemberDAOImpl(this.context);
    }

    /**
     * Lazily created singleton. The context from the first call is kept.
     */
    public static DBMemberModel getInstance(Context context) {
        if (instance == null) {
            instance = new DBMemberModel(context);
        }
        return instance;
    }

    @Override
    public BaseEntity findByUuid(String uuid) {
        // Delegates to the base class, so memberDAO is not used for uuid lookups.
        return super.findByUuid(uuid);
    }

    /**
     * 判断给定user_id的是否是该帐本的活跃成员
     * @param userId 用户id
     * @return true -活跃成员；false-非活跃成员
     */
    public boolean isActiveMember(String bookUuid,String userId) {
        MemberEntity memberEntity = memberDAO.getByBookAndUserId(bookUuid, userId);
        // Active means a member row exists for this book and user and its role is anything other
        // than 3, including 1. A missing member yields false.
        return (memberEntity!=null && !(memberEntity.getRole() == 3));
    }

    /**
     * 统计该帐本的成员数
     */
    public int countMembers(String bookUuid) {
        return memberDAO.countByBook(bookUuid);
    }

    /**
     * 判断成员否是帐本的管理员
     * @param userId 用户id
     * @return 是：返回true,反之false
     */
    public boolean isAdmin(String bookUuid,String userId){
        MemberEntity memberEntity = memberDAO.getByBookAndUserId(bookUuid, userId);
        // Only role 1 counts as admin. A missing member yields false.
        return (memberEntity!=null && (memberEntity.getRole() == 1));
    }
}
