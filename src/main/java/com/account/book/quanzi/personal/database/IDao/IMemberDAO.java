package com.account.book.quanzi.personal.database.IDao;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

import java.util.List;

public interface IMemberDAO extends IBaseDAO {
    /**
     * Within a book, members are found by user id (their row id is bookUuid + userId).
     */
    MemberEntity getByBookAndUserId(String bookUuid, String userId);

    void renameMember(String userId, String name);

    int countByBook(String bookUuid);

    List<MemberEntity> getByBook(String bookUuid);
}
