/*
 * Checks phone numbers and email addresses. A phone number here is 11 characters starting with '1'
 * that parse as a long, and extractPhoneNumber strips non-digits from free text before applying
 * that test.
 */
package com.account.book.quanzi.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneAndEmailUtil {
    public static boolean isPhoneNumber(String phone){
        boolean isValid = false;
        try{
            if (!TextUtils.isEmpty(phone)){
                if (phone.length() == 11 && phone.startsWith("1")){
                    // Parsing checks only that the rest are digits; any failure lands in the catch
                    // and gives false, e.g. "1381234567a".
                    Long.parseLong(phone);
                    isValid = true;
                }
            }
        } catch (Exception e){
            isValid = false;
        }
        return isValid;
    }
    public static String extractPhoneNumber(String input){
        if (TextUtils.isEmpty(input)){
            return null;
        } else {
            // The raw input must be at least 11 characters before non-digits are removed:
            // "138-1234-5678" yields "13812345678", while a 12-digit string yields null.
            if (input.length() < 11){
                return null;
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0, e = input.length(); i < e; i++){
                    char c = input.charAt(i);
                    if (Character.isDigit(c)){
                        builder.append(c);
                    }
                }

                String phoneNumber = builder.toString();
                if (!TextUtils.isEmpty(phoneNumber)){
                    if (phoneNumber.length() != 11){
                        phoneNumber = null;
                    } else {
                        if (!isPhoneNumber(phoneNumber)){
                            phoneNumber = null;
                        }
                    }
                } else {
                    phoneNumber = null;
                }

                return phoneNumber;
            }
        }

    }
    /**
     * 验证邮箱
     */
    public static boolean isEmail(String email){
        if (null == email || "".equals(email)) return false;
        String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(emailPattern);
        Matcher matcher = p.matcher(email);
        return matcher.matches();
    }
}
