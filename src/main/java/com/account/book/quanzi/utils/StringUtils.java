/*
 * Converts objects to Base64 text using Java serialization and back, converts objects to JSON with
 * Gson, checks for blank and integer strings, extracts #tag# words, and formats an integer amount
 * whose last two digits are the fraction as a yuan string. serialize and deserialize are a pair:
 * deserialize expects exactly the Base64 form serialize produces.
 */
package com.account.book.quanzi.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {


    ///////////////////////////////////////////////////////////////////////////
    // Object serialize
    ///////////////////////////////////////////////////////////////////////////

    public static String serialize(Object object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        String base64 = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT adds line breaks to long output, and deserialize decodes with the
            // same flag. Any failure, such as an object that is not serializable, yields null
            // instead of an exception.
            base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            base64 = null;
        } finally {
            try {
                baos.close();
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Object deserialize
    ///////////////////////////////////////////////////////////////////////////

    public static <T> T deserialize(String serialized, Type type) {
        // Decoding happens outside the try, so malformed Base64 throws IllegalArgumentException to
        // the caller. A failure while reading the object returns null instead.
        byte[] objectByte = Base64.decode(serialized, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(objectByte);
        ObjectInputStream ois = null;
        T object = null;
        try {
            ois = new ObjectInputStream(bais);
            // The cast is unchecked and type is never used. A mismatch shows up as
            // ClassCastException where the caller uses the result.
            object = (T) ois.readObject();
        } catch (Exception e) {
            object = null;
        } finally {
            try {
                bais.close();
                // ois stays null when the stream header could not be read
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Object to json
    ///////////////////////////////////////////////////////////////////////////

    public static String toJson(Object object) {
        // A new Gson with default settings is built per call, so null fields are left out of the
        // JSON.
        Gson gson = new Gson();
        return gson.toJson(object);
    }
    /**
     * 功能：判断字符串是否空
     *
     * @param str
     * @return true ：空；false ：非空
     */
    public static boolean isBlank(String str) {
        char ch;
        if (str == null || "".equals(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Only space, tab, CR and LF count as blank. Any other character, including other
            // whitespace, makes the string non-blank.
            if ((ch = str.charAt(i)) != ' ' && ch != '\t' &&
                    ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }
    /**
     * 功能：提取目标字符串中标签
     *
     * @param text
     * @return tagList
     */
    public static List<String> extractTags(String text) {
        List<String> tagList = new ArrayList<String>();
        if (!StringUtils.isBlank(text)) {
            // A tag is 1 to 10 non-# characters between two #. "#food# and #abcdefghijk#" yields
            // [food], because the second body has 11 characters. In "#a#b#" the closing # of a is
            // consumed, so only a is found.
            Pattern pattern = Pattern.compile("#([^#]{1,10})#");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // group() is the whole match including both #, so replace strips them.
                tagList.add(matcher.group().replace("#", ""));
            }

        }
        return tagList;
    }
    /**
     * 检查字符串是否为整数格式
     * @param num
     * @return 正确返回true，否则返回false
     */
    public static boolean isInteger(String num) {
        boolean is_ok = false;
        if (num != null && !"".equals(num)) {
            // At least one digit is required, so a lone "+" or "-" does not match.
            String str = "^[-\\+]?[\\d]+$";
            Pattern pattern = Pattern.compile(str);
            // matches() tests the whole string, so "-42" and "+7" pass while "4.2" and " 42" fail.
            // There is no range check, so digit strings beyond int range still pass.
            is_ok = pattern.matcher(num).matches();
        }
        return is_ok;
    }
    /***
     * 功能：将整数金额字符串的末两位作为小数部分，格式化后加上“元”
     *
     * @param price
     * @return price-format
     */
    public static String formatPrice(String price){
        // Example: "12345" splits into 123 and 45 and gives formatAmount(123) + ".45元". Shorter
        // input: "5" gives 0.05元, "45" gives 0.45元 and "" gives 0.元. A null price throws
        // NullPointerException, and non-digits before the last two characters throw
        // NumberFormatException.
        if (price.length() > 2){
            String fraction = price.substring(price.length() - 2, price.length());
            String integer = price.substring(0, price.length() - 2);
            String integerNum = DecimalFormatUtil.formatAmount(Double.parseDouble(integer));
            price = integerNum + "." + fraction + "元";
        } else{
            price = "0." + (price.length() == 1 ? "0" + price : price) + "元";
        }
        return price;
    }
}
