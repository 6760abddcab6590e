package com.account.book.quanzi.personal.database.IDao;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

import java.util.List;

public interface IMemberDAO extends IBaseDAO {
    /**
     * Within a book, members are found and removed by name, not by uuid.
     */
    MemberEntity getByBookAndName(String bookUuid, String name);

    void removeMember(String bookUuid, String memberName);

    int countByBook(String bookUuid);

    List<MemberEntity> getByBook(String bookUuid);
}
