package com.account.book.quanzi.personal.database.daoImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bill templates kept in the personal database through BookDBHelper, as the record screen saves
 * them and the templates sync reads and replaces them.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesDAOImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(context).resetDatabase();
    }

    private static TemplatesEntity template(String uuid, String bookUuid, int sortNumber, double cost) {
        TemplatesEntity entity = new TemplatesEntity();
        entity.setUuid(uuid);
        entity.setBookUuid(bookUuid);
        entity.setSortNumber(sortNumber);
        entity.setCost(cost);
        entity.setCategoryName("餐饮");
        return entity;
    }

    private static List<String> uuids(List<TemplatesEntity> templates) {
        List<String> uuids = new ArrayList<>();
        for (TemplatesEntity template : templates) {
            uuids.add(template.getUuid());
        }
        return uuids;
    }

    @Test
    public void createReadUpdateDeleteTemplatesOfABook() {
        TemplatesDAOImpl dao = new TemplatesDAOImpl(context);
        // A quote in the book uuid must reach SQLite as a value, not as SQL.
        String book = "book'1";
        TemplatesEntity lunch = template("t1", book, 2, 25.5);
        TemplatesEntity taxi = template("t2", book, 1, 30);
        dao.save(lunch);
        dao.save(taxi);
        dao.save(template("t3", "book2", 1, 9));

        assertEquals(Arrays.asList("t2", "t1"), uuids(dao.queryByBook(book)));
        assertEquals(2, dao.countByBook(book));
        assertEquals(25.5, dao.findByUuid("t1").getCost(), 0);
        assertEquals("餐饮", dao.findByUuid("t1").getCategoryName());
        assertEquals(0, dao.findByUuid("t1").getSyncState());

        lunch.setCost(28);
        dao.update(lunch);
        assertEquals(28, dao.findByUuid("t1").getCost(), 0);

        // A deleted template leaves the list and the count, but the sync still sends it.
        dao.delete(taxi);
        assertEquals(Arrays.asList("t1"), uuids(dao.queryByBook(book)));
        assertEquals(1, dao.countByBook(book));
        assertNull(dao.findByUuid("t2"));
        assertEquals(Arrays.asList("t2", "t1"), uuids(dao.listByBook(book)));
        assertEquals(1, dao.listByBook(book).get(0).getDataStatus());

        // The server's reply replaces the book's rows and keeps their sync state.
        dao.deleteByBook(book);
        assertTrue(dao.listByBook(book).isEmpty());
        TemplatesEntity fromServer = template("t4", book, 1, 12);
        fromServer.setSyncState(1);
        dao.insert(fromServer);
        assertEquals(1, dao.findByUuid("t4").getSyncState());
        assertEquals(Arrays.asList("t3"), uuids(dao.queryByBook("book2")));
    }
}
