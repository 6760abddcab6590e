/*
 * Checks the access rules that GroupServerRule's server applies to group books, sending requests
 * directly through the rule. reply returns the response so its error can be inspected, while send
 * is used where the test reads data from a successful reply. One test walks from no token to a
 * logged-in non-member. The other gives a member an open balance, settles the group and then
 * removes him.
 */
package com.account.book.quanzi.group.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.server.ApiException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The replacement server's rules for group books: the login it asks for, who may see a book, and
 * the members that may not be removed yet.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupServerRulesTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void groupBooksAreForTheirMembersOnly() {
        String groupId = server.group("私账");
        // An empty token is a logged-out client, so the detail request comes back NOT_LOGGED_IN.
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, "");
        assertEquals(ApiException.NOT_LOGGED_IN, server.reply(new GroupDetailRequest(groupId)).error.code);

        // A login that is not a member gets FORBIDDEN on the detail, and its summary list holds no
        // books at all.
        server.login("wx-stranger");
        assertEquals(ApiException.FORBIDDEN, server.reply(new GroupDetailRequest(groupId)).error.code);
        assertEquals(0, server.send(new GroupSummaryListRequest()).metaDatas.length);
    }

    @Test
    public void memberWithOpenBalanceStaysUntilSettled() {
        String groupId = server.group("合租", "小王");
        server.expense(groupId, 40);
        // Takes the group's second member; the 40 expense leaves an open balance between the two,
        // so his removal is refused.
        String memberId = server.send(new GroupDetailRequest(groupId)).groupDetailData.members[1].id;
        assertEquals(ApiException.FORBIDDEN, server.reply(new ProfileDeleteRequest(groupId, memberId)).error.code);

        // SquareAllRequest settles the group. After it the delete returns no error, and the group
        // is left with one member.
        server.send(new SquareAllRequest(groupId));
        assertNull(server.reply(new ProfileDeleteRequest(groupId, memberId)).error);
        assertEquals(1, server.send(new GroupDetailRequest(groupId)).groupDetailData.members.length);
    }
}
