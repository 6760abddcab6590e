/*
 * Maps category icon keys, which are decimal number strings, to drawable ids in two tables, a
 * normal one and a gray one, and picks a default key from a category name. Both tables are static
 * HashMaps filled on their first access and then shared by every caller. The class hands out one
 * lazily created instance through getInstance. The lookup methods go through the table getters, so
 * a table is never read before it is built, and an unknown key falls back to the first entry's
 * drawable. getDefaultIconKey always yields a key from 20001 to 20008, and both tables contain
 * each of these.
 */
package com.account.book.quanzi.personal.dao;

import com.account.book.quanzi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人版分类Icon的管理
 *
 */
public class PersonalCategoryIconDAO {

	/**
	 * Built by getNormalIconMap on first call; static, so every instance and caller see the same
	 * map.
	 */
	private static Map<String, Integer> normalIconMap = null;
	/**
	 * Holds the same keys as normalIconMap and is built by getGrayIconMap on first call.
	 */
	private static Map<String, Integer> grayIconMap = null;
	private static List<String> iconKeys = null;
	private static List<Integer> iconIds = null;
	
	/**
	 * Created on the first getInstance call; the implicit constructor is public, so further
	 * instances can still be made, but they share the same static maps.
	 */
	private static PersonalCategoryIconDAO instance = null;
	
	/**
	 * Lazily creates the shared instance on first call and returns that same object afterwards.
	 */
	public static PersonalCategoryIconDAO getInstance () {
		if (instance == null) {
			instance = new PersonalCategoryIconDAO();
		}
		
		return instance;
	}
	
	/**
	 * Looks the key up in the normal table, building it if needed. Keys are compared as exact
	 * strings, so "01" or " 1" finds nothing and falls back to R.drawable.x1. A null key also
	 * finds nothing, since HashMap accepts null lookups.
	 */
	public int getIconResId (String iconKey) {
		Object iconId = getNormalIconMap().get(iconKey);
		if (iconId != null) {
			// The map value is already an Integer; turning it into text and parsing it back
			// returns the same int.
			return Integer.parseInt(iconId.toString());
		}
		
		// 如果没找到,返回一个默认的Icon
		return R.drawable.x1;
	}
	
	/**
	 * Same lookup as getIconResId but against the gray table, with R.drawable.x1_g as the
	 * fallback.
	 */
	public int getGrayIconResId (String iconKey) {
		Object iconId = getGrayIconMap().get(iconKey);
		if (iconId != null) {
			return Integer.parseInt(iconId.toString());
		}
		
		// 如果没找到,返回一个默认的Icon
		return R.drawable.x1_g;
	}
	
	/**
	 * The first call fills the map with 102 entries in three ranges: 1 to 80, 10001 to 10014 and
	 * 20001 to 20008. Later calls return the same map unchanged.
	 */
	public Map<String, Integer> getNormalIconMap () {
		if (normalIconMap == null) {
			normalIconMap = new HashMap<String, Integer>();
            // Each key string n maps to the drawable named x followed by n, so a new icon needs
            // its key added here and in getGrayIconMap.
            normalIconMap.put("1", R.drawable.x1);
            normalIconMap.put("2", R.drawable.x2);
            normalIconMap.put("3", R.drawable.x3);
            normalIconMap.put("4", R.drawable.x4);
            normalIconMap.put("5", R.drawable.x5);
            normalIconMap.put("6", R.drawable.x6);
            normalIconMap.put("7", R.drawable.x7);
            normalIconMap.put("8", R.drawable.x8);
            normalIconMap.put("9", R.drawable.x9);
            normalIconMap.put("10", R.drawable.x10);
            normalIconMap.put("11", R.drawable.x11);
            normalIconMap.put("12", R.drawable.x12);
            normalIconMap.put("13", R.drawable.x13);
            normalIconMap.put("14", R.drawable.x14);
            normalIconMap.put("15", R.drawable.x15);
            normalIconMap.put("16", R.drawable.x16);
            normalIconMap.put("17", R.drawable.x17);
            normalIconMap.put("18", R.drawable.x18);
            normalIconMap.put("19", R.drawable.x19);
            normalIconMap.put("20", R.drawable.x20);
            normalIconMap.put("21", R.drawable.x21);
            normalIconMap.put("22", R.drawable.x22);
            normalIconMap.put("23", R.drawable.x23);
            normalIconMap.put("24", R.drawable.x24);
            normalIconMap.put("25", R.drawable.x25);
            normalIconMap.put("26", R.drawable.x26);
            normalIconMap.put("27", R.drawable.x27);
            normalIconMap.put("28", R.drawable.x28);
            normalIconMap.put("29", R.drawable.x29);
            normalIconMap.put("30", R.drawable.x30);
            normalIconMap.put("31", R.drawable.x31);
            normalIconMap.put("32", R.drawable.x32);
            normalIconMap.put("33", R.drawable.x33);
            normalIconMap.put("34", R.drawable.x34);
            normalIconMap.put("35", R.drawable.x35);
            normalIconMap.put("36", R.drawable.x36);
            normalIconMap.put("37", R.drawable.x37);
            normalIconMap.put("38", R.drawable.x38);
            normalIconMap.put("39", R.drawable.x39);
            normalIconMap.put("40", R.drawable.x40);
            normalIconMap.put("41", R.drawable.x41);
            normalIconMap.put("42", R.drawable.x42);
            normalIconMap.put("43", R.drawable.x43);
            normalIconMap.put("44", R.drawable.x44);
            normalIconMap.put("45", R.drawable.x45);
            normalIconMap.put("46", R.drawable.x46);
            normalIconMap.put("47", R.drawable.x47);
            normalIconMap.put("48", R.drawable.x48);
            normalIconMap.put("49", R.drawable.x49);
            normalIconMap.put("50", R.drawable.x50);
            normalIconMap.put("51", R.drawable.x51);
            normalIconMap.put("52", R.drawable.x52);
            normalIconMap.put("53", R.drawable.x53);
            normalIconMap.put("54", R.drawable.x54);
            normalIconMap.put("55", R.drawable.x55);
            normalIconMap.put("56", R.drawable.x56);
            normalIconMap.put("57", R.drawable.x57);
            normalIconMap.put("58", R.drawable.x58);
            normalIconMap.put("59", R.drawable.x59);
            normalIconMap.put("60", R.drawable.x60);
            normalIconMap.put("61", R.drawable.x61);
            normalIconMap.put("62", R.drawable.x62);
            normalIconMap.put("63", R.drawable.x63);
            normalIconMap.put("64", R.drawable.x64);
            normalIconMap.put("65", R.drawable.x65);
            normalIconMap.put("66", R.drawable.x66);
            normalIconMap.put("67", R.drawable.x67);
            normalIconMap.put("68", R.drawable.x68);
            normalIconMap.put("69", R.drawable.x69);
            normalIconMap.put("70", R.drawable.x70);
            normalIconMap.put("71", R.drawable.x71);
            normalIconMap.put("72", R.drawable.x72);
            normalIconMap.put("73", R.drawable.x73);
            normalIconMap.put("74", R.drawable.x74);
            normalIconMap.put("75", R.drawable.x75);
            normalIconMap.put("76", R.drawable.x76);
            normalIconMap.put("77", R.drawable.x77);
            normalIconMap.put("78", R.drawable.x78);
            normalIconMap.put("79", R.drawable.x79);
            normalIconMap.put("80", R.drawable.x80);
          
            // The second range starts at 10001; keys 81 to 10000 have no entry and fall back to
            // the default icon in getIconResId.
            normalIconMap.put("10001", R.drawable.x10001);
            normalIconMap.put("10002", R.drawable.x10002);
            normalIconMap.put("10003", R.drawable.x10003);
            normalIconMap.put("10004", R.drawable.x10004);
            normalIconMap.put("10005", R.drawable.x10005);
            normalIconMap.put("10006", R.drawable.x10006);
            normalIconMap.put("10007", R.drawable.x10007);
            normalIconMap.put("10008", R.drawable.x10008);
            normalIconMap.put("10009", R.drawable.x10009);
            normalIconMap.put("10010", R.drawable.x10010);
            normalIconMap.put("10011", R.drawable.x10011);
            normalIconMap.put("10012", R.drawable.x10012);
            normalIconMap.put("10013", R.drawable.x10013);
            normalIconMap.put("10014", R.drawable.x10014);
           
            // These eight keys are the only ones getDefaultIconKey can return, so removing any of
            // them would make some names resolve to the fallback icon.
            normalIconMap.put("20001", R.drawable.x20001);
            normalIconMap.put("20002", R.drawable.x20002);
            normalIconMap.put("20003", R.drawable.x20003);
            normalIconMap.put("20004", R.drawable.x20004);
            normalIconMap.put("20005", R.drawable.x20005);
            normalIconMap.put("20006", R.drawable.x20006);
            normalIconMap.put("20007", R.drawable.x20007);
            normalIconMap.put("20008", R.drawable.x20008);
		}
		return normalIconMap;
	}
	
	/**
	 * 根据名称返回默认的Icon的Key
	 */
	public String getDefaultIconKey (String iconName) {
		// String.hashCode can be negative, and Java's % keeps the dividend's sign, so this gives a
		// value from -7 to 7. A null name throws NullPointerException here.
		int randomNum = iconName.hashCode() % 8;
		
		// Flipping the sign maps -7..7 onto 0..7; a hash of -13 gives -5 above, then 5 here.
		// Integer.MIN_VALUE is divisible by 8, so its remainder is 0 and the negation never
		// overflows.
		if (randomNum < 0) {
			randomNum = -randomNum;
		}
		// Shifts 0..7 onto 20001..20008; for "A", hashCode 65 % 8 = 1, which gives "20002". The
		// same name always yields the same key.
		randomNum += 20001;//20001-20008
		return "" + randomNum;
	}
	
	/**
	 * Mirrors getNormalIconMap key for key, each value being the drawable with a _g suffix. The
	 * two tables must keep identical key sets so that every category has both icon forms.
	 */
	public Map<String, Integer> getGrayIconMap () {
		if (grayIconMap == null) {
			grayIconMap = new HashMap<String, Integer>();
		   
            grayIconMap.put("1", R.drawable.x1_g);
            grayIconMap.put("2", R.drawable.x2_g);
            grayIconMap.put("3", R.drawable.x3_g);
            grayIconMap.put("4", R.drawable.x4_g);
            grayIconMap.put("5", R.drawable.x5_g);
            grayIconMap.put("6", R.drawable.x6_g);
            grayIconMap.put("7", R.drawable.x7_g);
            grayIconMap.put("8", R.drawable.x8_g);
            grayIconMap.put("9", R.drawable.x9_g);
            grayIconMap.put("10", R.drawable.x10_g);
            grayIconMap.put("11", R.drawable.x11_g);
            grayIconMap.put("12", R.drawable.x12_g);
            grayIconMap.put("13", R.drawable.x13_g);
            grayIconMap.put("14", R.drawable.x14_g);
            grayIconMap.put("15", R.drawable.x15_g);
            grayIconMap.put("16", R.drawable.x16_g);
            grayIconMap.put("17", R.drawable.x17_g);
            grayIconMap.put("18", R.drawable.x18_g);
            grayIconMap.put("19", R.drawable.x19_g);
            grayIconMap.put("20", R.drawable.x20_g);
            grayIconMap.put("21", R.drawable.x21_g);
            grayIconMap.put("22", R.drawable.x22_g);
            grayIconMap.put("23", R.drawable.x23_g);
            grayIconMap.put("24", R.drawable.x24_g);
            grayIconMap.put("25", R.drawable.x25_g);
            grayIconMap.put("26", R.drawable.x26_g);
            grayIconMap.put("27", R.drawable.x27_g);
            grayIconMap.put("28", R.drawable.x28_g);
            grayIconMap.put("29", R.drawable.x29_g);
            grayIconMap.put("30", R.drawable.x30_g);
            grayIconMap.put("31", R.drawable.x31_g);
            grayIconMap.put("32", R.drawable.x32_g);
            grayIconMap.put("33", R.drawable.x33_g);
            grayIconMap.put("34", R.drawable.x34_g);
            grayIconMap.put("35", R.drawable.x35_g);
            grayIconMap.put("36", R.drawable.x36_g);
            grayIconMap.put("37", R.drawable.x37_g);
            grayIconMap.put("38", R.drawable.x38_g);
            grayIconMap.put("39", R.drawable.x39_g);
            grayIconMap.put("40", R.drawable.x40_g);
            grayIconMap.put("41", R.drawable.x41_g);
            grayIconMap.put("42", R.drawable.x42_g);
            grayIconMap.put("43", R.drawable.x43_g);
            grayIconMap.put("44", R.drawable.x44_g);
            grayIconMap.put("45", R.drawable.x45_g);
            grayIconMap.put("46", R.drawable.x46_g);
            grayIconMap.put("47", R.drawable.x47_g);
            grayIconMap.put("48", R.drawable.x48_g);
            grayIconMap.put("49", R.drawable.x49_g);
            grayIconMap.put("50", R.drawable.x50_g);
            grayIconMap.put("51", R.drawable.x51_g);
            grayIconMap.put("52", R.drawable.x52_g);
            grayIconMap.put("53", R.drawable.x53_g);
            grayIconMap.put("54", R.drawable.x54_g);
            grayIconMap.put("55", R.drawable.x55_g);
            grayIconMap.put("56", R.drawable.x56_g);
            grayIconMap.put("57", R.drawable.x57_g);
            grayIconMap.put("58", R.drawable.x58_g);
            grayIconMap.put("59", R.drawable.x59_g);
            grayIconMap.put("60", R.drawable.x60_g);
            grayIconMap.put("61", R.drawable.x61_g);
            grayIconMap.put("62", R.drawable.x62_g);
            grayIconMap.put("63", R.drawable.x63_g);
            grayIconMap.put("64", R.drawable.x64_g);
            grayIconMap.put("65", R.drawable.x65_g);
            grayIconMap.put("66", R.drawable.x66_g);
            grayIconMap.put("67", R.drawable.x67_g);
            grayIconMap.put("68", R.drawable.x68_g);
            grayIconMap.put("69", R.drawable.x69_g);
            grayIconMap.put("70", R.drawable.x70_g);
            grayIconMap.put("71", R.drawable.x71_g);
            grayIconMap.put("72", R.drawable.x72_g);
            grayIconMap.put("73", R.drawable.x73_g);
            grayIconMap.put("74", R.drawable.x74_g);
            grayIconMap.put("75", R.drawable.x75_g);
            grayIconMap.put("76", R.drawable.x76_g);
            grayIconMap.put("77", R.drawable.x77_g);
            grayIconMap.put("78", R.drawable.x78_g);
            grayIconMap.put("79", R.drawable.x79_g);
            grayIconMap.put("80", R.drawable.x80_g);
          
            grayIconMap.put("10001", R.drawable.x10001_g);
            grayIconMap.put("10002", R.drawable.x10002_g);
            grayIconMap.put("10003", R.drawable.x10003_g);
            grayIconMap.put("10004", R.drawable.x10004_g);
            grayIconMap.put("10005", R.drawable.x10005_g);
            grayIconMap.put("10006", R.drawable.x10006_g);
            grayIconMap.put("10007", R.drawable.x10007_g);
            grayIconMap.put("10008", R.drawable.x10008_g);
            grayIconMap.put("10009", R.drawable.x10009_g);
            grayIconMap.put("10010", R.drawable.x10010_g);
            grayIconMap.put("10011", R.drawable.x10011_g);
            grayIconMap.put("10012", R.drawable.x10012_g);
            grayIconMap.put("10013", R.drawable.x10013_g);
            grayIconMap.put("10014", R.drawable.x10014_g);
           
            grayIconMap.put("20001", R.drawable.x20001_g);
            grayIconMap.put("20002", R.drawable.x20002_g);
            grayIconMap.put("20003", R.drawable.x20003_g);
            grayIconMap.put("20004", R.drawable.x20004_g);
            grayIconMap.put("20005", R.drawable.x20005_g);
            grayIconMap.put("20006", R.drawable.x20006_g);
            grayIconMap.put("20007", R.drawable.x20007_g);
            grayIconMap.put("20008", R.drawable.x20008_g);
		}
		
		// Returns the live static map, so a caller's put or remove changes the table for all later
		// lookups.
		return grayIconMap;
	}
}
