/*
 * Maps the server's detail reply for one group, read through the "data" key, and lets the app edit
 * the member list in place afterwards. copyFrom, insertOrReplaceGroupMembers and deleteMemberById
 * all replace the members array: the first takes it from another GroupData, and the other two
 * rebuild it through a LinkedHashMap keyed by member id. The two rebuild methods also set
 * membersNumber to the new array length. findMemberById and findSquareMember only read the array,
 * and findSquareMember compares members by getBalanceDouble.
 */
package com.account.book.quanzi.group.api;

import android.text.TextUtils;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 *         用于获取单个群组的id，name，balance
 */
public class GroupDetailResponse extends QuanZiResponseBase {

	/**
	 * Gson fills this from the "data" key and leaves it null when that key is absent.
	 */
	@SerializedName("data")
	public GroupData groupDetailData;

	/**
	 * 
	 *         描述：单个群组详情（包含id，name，balance）<br/>
	 */
	public static final class GroupData implements Serializable {
		private static final long serialVersionUID = -19536430282801L;

		@SerializedName("id")
		public String id;

		@SerializedName("name")
		public String name;

		/**
		 * 群组人数
		 */
		@SerializedName("membersNumber")
		public long membersNumber;

		/**
		 * 群组账户往来 默认是0
		 */
		@SerializedName("balance")
		public double balance = 0.0;

		@SerializedName("rank")
		public int rank;

		@SerializedName("type")
		public int type;

		/**
		 * 币种
		 */
		@SerializedName("baseCurrency")
		public GroupCurrenciesResponse.Currency baseCurrency;

		/**
		 * 是否可以设置账本币种
		 */
		@SerializedName("canChangeBaseCurrency")
		public boolean canChangeBaseCurrency;

		@SerializedName("foreignCurrencyFlag")
		public boolean foreignCurrencyFlag;

		/**
		 * 消费记录红点
		 */
		@SerializedName("newExpenseBadge")
		public long newExpenseBadge;

		@SerializedName("newGroupBadge")
		public long newGroupBadge;

		/**
		 * 当前账号总付款
		 */
		@SerializedName("totalPay")
		public double totalPay;

		/**
		 * 当前账号总消费
		 */
		@SerializedName("totalCost")
		public double totalCost;

		/**
		 * 账单总支出
		 */
		@SerializedName("groupTotalCost")
		public double groupTotalCost;

		@SerializedName("members")
		public GroupMember[] members;

		@SerializedName("lastestExpense")
		public ExpenseDetailResponse.ExpenseDetail lastestExpense;

		@SerializedName("lastestExpenses")
		public ExpenseDetailResponse.ExpenseDetail[] lastestExpenses;

		@Override
		public String toString() {
			return "GroupData{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", membersNumber=" + membersNumber
					+ ", foreignCurrencyFlag=" + foreignCurrencyFlag + ", balance=" + balance + ", rank=" + rank
					+ ", type=" + type + ", baseCurrency=" + baseCurrency + ", canChangeBaseCurrency="
					+ canChangeBaseCurrency + ", newExpenseBadge=" + newExpenseBadge + ", newGroupBadge="
					+ newGroupBadge + ", totalPay=" + totalPay + ", totalCost=" + totalCost + ", groupTotalCost="
					+ groupTotalCost + ", lastestExpense=" + lastestExpense + ", lastestExpenses="
					+ Arrays.toString(lastestExpenses) + ", members=" + Arrays.toString(members) + '}';
		}

		/**
		 * 
		 *         描述：用于增量更新数据，只复制部分字段
		 */
		public void copyFrom(GroupData groupData) {
			// Id, currency settings, the foreignCurrencyFlag, the pay and cost totals and the
			// latest expenses keep their current values, because only the fields assigned below
			// are taken from the source.
			this.name = groupData.name;
			membersNumber = groupData.membersNumber;
			balance = groupData.balance;
			rank = groupData.rank;
			newExpenseBadge = groupData.newExpenseBadge;
			newGroupBadge = groupData.newGroupBadge;
			// 替换新的members数据
			members = groupData.members;
			type = groupData.type;
		}

		public int getMemberCount() {
			// A null members array counts as zero members.
			return members == null ? 0 : members.length;
		}

		public void insertOrReplaceGroupMembers(GroupMember[] newMembers) {
			// Keying by id keeps the order in which ids were first inserted, and re-putting an
			// existing id keeps its slot. For example, members [A,B] merged with [B',C] gives
			// [A,B',C]. Both arrays must be non-null, because the for-each loops dereference them.
			Map<String, GroupMember> olderGroupMembers = new LinkedHashMap<>();
			for (GroupMember groupMember : members) {
				olderGroupMembers.put(groupMember.id, groupMember);
			}
			// update the newer
			for (GroupMember newGroupMember : newMembers) {
				olderGroupMembers.put(newGroupMember.id, newGroupMember);
			}
			// copy the olderGroupMembers into an array
			int index = 0;
			GroupMember[] newGroupMembers = new GroupMember[olderGroupMembers.size()];
			Iterator<GroupMember> valueIterator = olderGroupMembers.values().iterator();
			while (valueIterator.hasNext()) {
				GroupMember groupMember = valueIterator.next();
				newGroupMembers[index] = groupMember;
				index++;
			}
			this.members = newGroupMembers;
			// membersNumber is set from the rebuilt array so that it matches the merged count.
			this.membersNumber = members.length;
		}

		public void deleteMemberById(String userId) {
			Map<String, GroupMember> olderGroupMembers = new LinkedHashMap<>();
			// userId must be non-null because equals is called on it. Every member with that id is
			// dropped, and the rest keep their order.
			for (GroupMember groupMember : members) {
				// delete The Person Or User
				if (!userId.equals(groupMember.id)) {
					olderGroupMembers.put(groupMember.id, groupMember);
				}
			}
			// copy the olderGroupMembers into an array
			int index = 0;
			GroupMember[] newGroupMembers = new GroupMember[olderGroupMembers.size()];
			Iterator<GroupMember> valueIterator = olderGroupMembers.values().iterator();
			while (valueIterator.hasNext()) {
				GroupMember groupMember = valueIterator.next();
				newGroupMembers[index] = groupMember;
				index++;
			}
			this.members = newGroupMembers;
			this.membersNumber = members.length;
		}

		public GroupMember findMemberById(String userId) {
			if (members != null) {
				for (GroupMember groupMember : members) {
					// Returns the first member whose id matches, so each member's id must be
					// non-null.
					if (groupMember.id.equals(userId)) {
						return groupMember;
					}
				}
			}
			return null;
		}

		public GroupMember findSquareMember(GroupMember originMember) {
			if (members == null)
				return null;
			// The starting candidate is the first member other than the origin. When the origin is
			// members[0], members[1] is read, so the array then needs at least two entries.
			GroupMember squareMember = TextUtils.equals(members[0].id, originMember.id) ? members[1] : members[0];
			// A positive balance picks the other member with the lowest balance, and zero or
			// negative picks the highest. Strict comparisons keep the earliest member on ties.
			// Example: origin 50 and others -20, 10, -30 gives the -30 member.
			if (originMember.balance > 0) {// 输入欠款，匹配财神
				for (GroupMember groupMember : members) {
					if (!TextUtils.equals(groupMember.id, originMember.id)
							&& groupMember.getBalanceDouble() < squareMember.getBalanceDouble()) {
						squareMember = groupMember;
					}
				}
			} else {// 输入钱，匹配欠款最多的人
				for (GroupMember groupMember : members) {
					if (!TextUtils.equals(groupMember.id, originMember.id)
							&& groupMember.getBalanceDouble() > squareMember.getBalanceDouble()) {
						squareMember = groupMember;
					}
				}
			}
			return squareMember;
		}

	}

	public static final class GroupMember implements Serializable {

		private static final long serialVersionUID = -79636430282823L;

		@SerializedName("id")
		public String id;
		/**
		 * 用户id
		 */
		@SerializedName("userid")
		public String userid;

		/**
		 * 成员名称
		 */
		@SerializedName("name")
		public String name;

		/**
		 * 成员头像的url
		 */
		@SerializedName("avatar")
		public String avatar;

		/**
		 * 欠款或财神
		 */
		@SerializedName("balance")
		public double balance;

		@SerializedName("rank")
		public int rank;

		@SerializedName("mobile")
		public String mobile;

		/**
		 * 成员的支出总计
		 */
		@SerializedName("totalCost")
		public double totalCost;

		@SerializedName("totalPay")
		public double totalPay;

		@SerializedName("role")
		public int role;

		/**
		 * Holds the cached result of extracting a phone number from mobile.
		 */
		public String mobileStr = null;

		public double getBalanceDouble() {
			double blc = 0;
			try {
				blc = balance;
			} catch (Exception e) {
			}
			return blc;
		}

		public String getMobileStr() {
			// An empty mobile gives null. Otherwise the number is extracted once and cached, and
			// the raw mobile is returned when the extraction is empty.
			if (TextUtils.isEmpty(mobile)) {
				return null;
			} else {
				if (mobileStr == null)
					mobileStr = PhoneAndEmailUtil.extractPhoneNumber(mobile);
				return TextUtils.isEmpty(mobileStr) ? mobile : mobileStr;
			}
		}

		@Override
		public String toString() {
			return "GroupMember{" + "id='" + id + '\'' + ", userid='" + userid + '\'' + ", name='" + name + '\''
					+ ", avatar='" + avatar + '\'' + ", balance=" + balance + ", rank=" + rank + ", mobile='" + mobile
					+ '\'' + ", totalCost=" + totalCost + ", totalPay=" + totalPay + ", mobileStr='" + mobileStr + '\''
					+ '}';
		}
	}
}
