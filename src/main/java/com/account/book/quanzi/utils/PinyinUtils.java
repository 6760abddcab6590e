/*
 * Gives names a sort key from their first character: an uppercase ASCII letter, the uppercased
 * first letter of the character's pinyin, or '#'. compare and isAfter order names by that key;
 * toPinyin and matchesPinyin search text by its toneless pinyin.
 */
package com.account.book.quanzi.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * str must be non-empty. ASCII letters give their uppercase form, and other characters from 1
     * to 128 give '#'. All others use the first entry from PinyinHelper.toHanyuPinyinStringArray,
     * or '#' when it returns null.
     */
    public static char getFirstLetter(String str) {
        char firstChar = '#';
        char c = str.charAt(0);
        if (c >= 1 && c <= 128) {
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                firstChar = Character.toUpperCase(c);
            }
        } else {
            String[] array = PinyinHelper.toHanyuPinyinStringArray(c);
            if (array != null) {
                // Only the first reading of a character with several readings counts.
                firstChar = array[0].toUpperCase().charAt(0);
            }
        }

        return firstChar;
    }

    public static String getPinyin(char c) {
        //汉字拼音格式化
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String[] array = null;
        try {
            // The format drops tone marks; null comes back when the character has no pinyin or the
            // format is rejected.
            array = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        if (array != null)
            return array[0];
        return null;
    }

    public static boolean isAfter(String name, String fixed) {
        boolean isAfter = true;
        char c1 = getFirstLetter(name);
        char c2 = getFirstLetter(fixed);

        // getFirstLetter never yields a lowercase ASCII letter, so this reduces to three cases: a
        // name whose key is not a letter is never after; a letter name is after a non-letter fixed
        // key; with two letters, the result is true only when c1 > c2, e.g. "Bob" is after "Alice"
        // but not after "Bill".
        if (c1 < 'a' || c1 > 'z') {
            if (c1 < 'A' || c1 > 'Z') {
                isAfter = false;
            } else {
                if (c2 >= 'a' && c2 <= 'z' || c2 >= 'A' && c2 <= 'Z') {
                    if (c1 <= c2) {
                        isAfter = false;
                    }
                }
            }
        } else {
            if (c2 >= 'a' && c2 <= 'z' || c2 >= 'A' && c2 <= 'Z') {
                if (c1 <= c2) {
                    isAfter = false;
                }
            }
        }

        return isAfter;
    }

    public static int compare(String a, String b) {
        int ret = 1;
        char c1 = getFirstLetter(a);
        char c2 = getFirstLetter(b);

        // '#' keys sort after letters and tie with each other; letter keys compare by code and
        // give only -1, 0 or 1: compare("apple", "#1") is -1 and compare("b", "A") is 1.
        if (c1 == '#' || c2 == '#') {
            if (c1 == '#' && c2 != '#') {
                ret = 1;
            } else if (c1 != '#' && c2 == '#') {
                ret = -1;
            } else {
                ret = 0;
            }
        } else {
            ret = c1 - c2;
            if (ret > 0) {
                ret = 1;
            } else if (ret == 0) {
                ret = 0;
            } else {
                ret = -1;
            }
        }

        return ret;
    }

    /**
     * 把 text从汉字变成拼音
     */
    public static String toPinyin(String text){
        StringBuilder builder = new StringBuilder();
        String res;
        // Characters with no pinyin, such as digits or Latin letters, are copied as they are, and
        // syllables are joined without separators.
        for (int i = 0; i < text.length(); i++){
            res = getPinyin(text.charAt(i));
            if ( null == res){
                builder.append(text.charAt(i));
            } else {
                builder.append(res);
            }
        }
        return builder.toString();
    }

    public static boolean matchesPinyin(String key, String content){
        // A direct substring hit skips the conversion; otherwise key is matched against the joined
        // pinyin, so a match can span syllables.
        if (content.contains(key)){
            return true;
        } else {
            String pinyin = toPinyin(content);
            return pinyin.contains(key);
        }
    }
}
