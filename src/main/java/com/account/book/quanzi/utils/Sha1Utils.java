/*
 * Hashes a list of integers with SHA-1 and returns the 20 signed digest bytes joined as decimal
 * text.
 */
package com.account.book.quanzi.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Sha1计算工具方法
 */
public class Sha1Utils {
	
	// 计算整数列表的sha1值，输入：要计算的整数列表，输出：生成的sha1值
	public static String computeSha1(List<Integer> values){
		// 准备输入
		int len = values.size();
		// The digest input is always nine bytes. Each list entry keeps only its low 8 bits (300
		// becomes 44), and positions past the list's end stay zero.
		byte[] input = new byte[9];
		for (int i = 0; i < len; i++){
			int temp = values.get(i);
			input[i] = (byte) temp;
		}
		
		// 计算sha1
		MessageDigest sha1 = null ;
        try {
           sha1 = MessageDigest.getInstance("SHA-1") ;
        } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
        }
        sha1.update(input);
		byte[] output = sha1.digest();
		
		// 将每个字节以十进制拼接成字符串
		return toDecimalString(output);
	}
	
	private static String toDecimalString(byte[] b) {   
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Bytes are signed, so values above 127 appear negative. There are no separators, so
            // bytes 12 and -5 give "12-5".
            buffer.append(b[i]);
        }
        return buffer.toString();
    }
}
