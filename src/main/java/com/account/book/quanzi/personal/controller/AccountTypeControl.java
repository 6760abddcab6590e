/*
 * Holds a static table of account subtypes grouped by account type, built on first lookup. The
 * deposit and credit card groups pair each bank name with the icon at the same index, using ids
 * counting up from 10001 and 20001. Every group ends with an "other" entry whose id is the group's
 * base: 10000, 20000, 30000, 40000 or 50000. findBySubtype searches all groups for that id, which
 * is read through getSortOrder. getSubtypes returns a new list for one group, so changes to that
 * list do not reach the table.
 */
package com.account.book.quanzi.personal.controller;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountTypeControl {
	/**
	 * Keyed by account type and empty until ensureInitialized or initAll fills it; each init
	 * method replaces only its own group.
	 */
	private static Map<AccountTypeController.AccountTypeEnum, List<SelectAccountTypeEntity>> typeEntities = new HashMap<>();

	/**
	 * Must stay aligned by index with bankIcons: entry i gets bankIcons[i] and the id base + 1 +
	 * i.
	 */
	private static final String[] bankNames = { "建设银行", "招商银行",
			"中国银行", "农业银行", "工商银行", "交通银行", "中国邮政储蓄银行", "中信银行", "平安银行", "广发银行", "兴业银行", "民生银行", "北京银行",
			"华夏银行", "浦发银行", "光大银行", "上海银行", "杭州银行", "江苏银行", "南京银行", "江苏农商行", "渤海银行", "河北银行", "青岛银行", "汉口银行",
			"包商银行", "温州银行", "宁波银行", "广州银行", "微众银行", "网商银行" };
	private static final int[] bankIcons = { R.drawable.bank1,
			R.drawable.bank2, R.drawable.bank3, R.drawable.bank4,
			R.drawable.bank5, R.drawable.bank6, R.drawable.bank7,
			R.drawable.bank8, R.drawable.bank9, R.drawable.bank10,
			R.drawable.bank11, R.drawable.bank12, R.drawable.bank13,
			R.drawable.bank14, R.drawable.bank15, R.drawable.bank16,
			R.drawable.bank17, R.drawable.bank18, R.drawable.bank19,
			R.drawable.bank20, R.drawable.bank21, R.drawable.bank22,
			R.drawable.bank23, R.drawable.bank24, R.drawable.bank25,
			R.drawable.bank26, R.drawable.bank27, R.drawable.bank28,
			R.drawable.bank29, R.drawable.bank30, R.drawable.bank31 };

	/**
	 * 根据subtype从控制器中找出对应的子类
	 */
	public static SelectAccountTypeEntity findBySubtype(int targetId) {
		// For example, 10003 matches the third bank in the deposit group.
		ensureInitialized();
		for (AccountTypeController.AccountTypeEnum accountTypeEnum : typeEntities.keySet()) {
			for (SelectAccountTypeEntity entity : typeEntities
					.get(accountTypeEnum)) {
				if (entity.getSortOrder() == targetId) {
					return entity;
				}
			}

		}
		// Unknown ids, 0 among them, get a new "other" entity with id 0 instead of null, so
		// callers can use the result directly.
		return new SelectAccountTypeEntity(R.drawable.account_sub_other,"其他",0);
	}

	public static List<SelectAccountTypeEntity> getSubtypes(
			AccountTypeController.AccountTypeEnum accountTypeEnum) {
		ensureInitialized();
		ArrayList<SelectAccountTypeEntity> copy = new ArrayList<>();
		// A type with no group, such as Cash or Other, gives null here, and addAll then throws
		// NullPointerException.
		copy.addAll(typeEntities.get(accountTypeEnum));
		return copy;
	}
	public static void initAll(){
		initDepositCards();
		initCreditCards();
		initRechargeableCards();
		initInvestmentCards();
		initOnlineCards();
	}
	public static void initDepositCards() {
		List<SelectAccountTypeEntity> depositCards = new ArrayList<>();
		for (int i = 0; i < bankNames.length; i++) {
			// The first bank gets 10001 and the last gets 10031.
			depositCards.add(new SelectAccountTypeEntity(bankIcons[i],
					bankNames[i], 10000 + 1 + i));
		}
		depositCards.add(new SelectAccountTypeEntity(
				R.drawable.account_sub_deposit_card, "其他",
				10000));
		typeEntities.put(AccountTypeController.AccountTypeEnum.DepositCard,
				depositCards);
	}

	public static void initCreditCards() {
		List<SelectAccountTypeEntity> creditCards = new ArrayList<>();
		for (int i = 0; i < bankNames.length; i++) {
			// Same banks as the deposit group, but with ids from 20001 to 20031.
			creditCards.add(new SelectAccountTypeEntity(bankIcons[i],
					bankNames[i], 20000 + 1 + i));
		}
		creditCards.add(new SelectAccountTypeEntity(
				R.drawable.account_sub_credit_card, "其他",
				20000));
		typeEntities.put(AccountTypeController.AccountTypeEnum.CreditCard,
				creditCards);
	}

	public static void initRechargeableCards() {
		List<SelectAccountTypeEntity> rechargeableCards = new ArrayList<>();
		rechargeableCards.add(new SelectAccountTypeEntity(
				R.drawable.account_sub_40001, "饭卡",
				40001));
		rechargeableCards.add(new SelectAccountTypeEntity(
				R.drawable.account_sub_40002, "公交卡",
				40002));
		rechargeableCards.add(new SelectAccountTypeEntity(
				R.drawable.account_sub_40003, "会员卡",
				40003));
		rechargeableCards.add(new SelectAccountTypeEntity(
				R.drawable.account_sub_rechargeable, "其他",
				40000));

		typeEntities.put(AccountTypeController.AccountTypeEnum.RechargeableCard,
				rechargeableCards);
	}

	public static void initOnlineCards() {
		List<SelectAccountTypeEntity> onlineCards = new ArrayList<>();
		onlineCards.add(new SelectAccountTypeEntity(R.drawable.account_sub_50004,
				"京东白条", 50004));
		onlineCards.add(new SelectAccountTypeEntity(R.drawable.account_sub_50003,
				"蚂蚁花呗", 50003));
		onlineCards.add(new SelectAccountTypeEntity(R.drawable.account_sub_50001,
				"支付宝", 50001));
		onlineCards.add(new SelectAccountTypeEntity(R.drawable.account_sub_50002,
				"微信", 50002));
		onlineCards.add(new SelectAccountTypeEntity(R.drawable.account_sub_online,
				"其他", 50000));
		typeEntities.put(AccountTypeController.AccountTypeEnum.Online, onlineCards);
	}

	public static void initInvestmentCards() {
		List<SelectAccountTypeEntity> investmentCards = new ArrayList<>();
		investmentCards.add(new SelectAccountTypeEntity(R.drawable.zhenrongbao,
				"真融宝", 30001));
		investmentCards.add(new SelectAccountTypeEntity(
				R.drawable.account_sub_investment, "其他",
				30000));
		typeEntities.put(AccountTypeController.AccountTypeEnum.Investment,
				investmentCards);
	}

	private static void ensureInitialized() {
		// Only an empty map triggers the build, so if a single init method runs first, the other
		// groups are never built here.
		if (typeEntities.entrySet().size() == 0) {
			initAll();
		}
	}
}
