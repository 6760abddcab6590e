package com.account.book.quanzi.personal.entity;

import java.util.Map;

/**
 * The category colors of a raw color file: a map from category icon id to a color such as
 * "#ff0000".
 */
public class RawCategoryColoMap {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }
}
