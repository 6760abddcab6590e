/*
 * Orders numeric id strings from largest to smallest.
 */
package com.account.book.quanzi.personal.dao;

import java.util.Comparator;

class IdDescendingComparator implements Comparator<String> {
    public int compareIdsDescending (String sourceId, String compareToId) {
        // Both strings must parse as int or NumberFormatException is thrown; for "7" and "3" the
        // result is 3 - 7 = -4, so "7" sorts first.
        return Integer.parseInt(compareToId) - Integer.parseInt(sourceId);
    }

    @Override
    public int compare(String lhs, String rhs) {
        return compareIdsDescending(lhs, rhs);
    }
}
