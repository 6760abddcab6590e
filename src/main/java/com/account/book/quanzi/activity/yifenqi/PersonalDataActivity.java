/*
 * A form screen that prefills a user's personal, company and contact details from a GET request,
 * lets the user edit them, checks them and posts them back. onCreate binds the views and
 * listeners, shows a loading dialog around the prefill request, then reads order and bank extras
 * from the launching intent. Home and company cities share one province dialog, and a flag records
 * which row opened it. Relation rows open code-to-label dialogs. On submit, checkInput copies the
 * fields into members, the POST request is built from them, and success opens CompleteActivity. An
 * inner filterable adapter offers email completions built from fixed suffixes.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.InformationRequestGET;
import com.account.book.quanzi.api.yifenqi.InformationRequestPOST;
import com.account.book.quanzi.api.yifenqi.InformationResponseGET;
import com.account.book.quanzi.api.yifenqi.InformationResponsePOST;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.account.book.quanzi.views.ProvinceSelectDialog;
import com.account.book.quanzi.views.RelationShipDialog;
import com.michael.corelib.internet.InternetClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PersonalDataActivity extends BaseActivity implements
		View.OnClickListener, ProvinceSelectDialog.OnProvinceSelectListener {

	/** 返回 */
	private ImageView backButton = null;
	/** 完成 */
	private TextView completeButton = null;
	/** 居住城市 */
	private TextView locationCityView = null;
	/** 个人邮箱 */
	private AutoCompleteTextView emailInput = null;
	/** 详细地址 */
	private EditText detailAddressInput = null;
	/** 公司名称 */
	private EditText companyNameInput = null;

	/** 区号输入框 */
	private EditText areaCodeInput = null;
	/** 固话输入框 */
	private EditText landlineInput = null;
	/** 分机号输入框 */
	private EditText extensionInput = null;
	/** 公司所在城市 */
	private TextView companyCityView = null;
	/** 公司详细地址 */
	private EditText companyAddressInput = null;
	/** 直系亲属姓名 */
	private EditText relativesNameInput = null;
	/** 联系关系 */
	private TextView relativesConnectionView = null;
	/** 联系人手机号 */
	private EditText relativesPhoneInput = null;
	/** 紧急联系人 */
	private EditText emergencyContactInput = null;
	/** 紧急联系人关系 */
	private TextView emergencyRelativesView = null;
	/** 紧急联系人手机号 */
	private EditText emergencyPhoneInput = null;
	/** 推荐人 */
	private EditText recommendPersonInput = null;

	/** 居住城市布局 */
	private RelativeLayout locationLayout = null;
	/** 联系人关系布局 */
	private RelativeLayout relationShipLayout = null;
	/** 紧急联系人关系布局 */
	private RelativeLayout emergencyRelativesLayout = null;
	/** 公司所在城市布局 */
	private RelativeLayout companyCityLayout = null;

	/** 邮箱账号 */
	private String emailValue = null;
	/** 居住城市名称 */
	private String cityNames = null;
	/** 详细地址 */
	private String address = null;
	/** 公司名称 */
	private String companyName = null;
	/** 公司固话号码 */
	private String companyTel = null;
	/** 公司城市名称 */
	private String companyCityNames = null;
	/** 公司详细地址 */
	private String companyAddress = null;
	/** 联系人姓名 */
	private String contactName = null;
	/** 联系人关系 */
	private String contactRelation = null;
	/** 联系人手机号 */
	private String contactMobile = null;
	/** 推荐人 */
	private String recommend = null;
	/** 紧急联系人 */
	private String emergencyName = null;
	/** 紧急联系人关系 */
	private String emergencyRelation = null;
	/** 紧急联系人手机号 */
	private String emergencyMobile = null;

	/** 城市代码 */
	private String cityCodes = null;
	/** 公司城市代码 */
	private String companyCityCodes = null;

	/** 订单ID */
	private String orderId = null;
	/** 申请人姓名 */
	private String applicant = null;
	/** 打款账户 */
	private String debitBank = null;
	/** 打款卡号 */
	private String debitCard = null;
	/** 银行名称 */
	private String bankName = null;

	/** 省份选择器 */
	private ProvinceSelectDialog provinceSelectDialog = null;
	/** 联系人关系选择器 */
	private RelationShipDialog relationShipDialog = null;

	/**
	 * Set by the two city-row clicks before the shared province dialog opens; onProvinceSelected
	 * reads only this flag, so false sends the pick to the company city fields.
	 */
	private boolean isLocationPicker = false;
	private boolean isCompanyCityPicker = false;

	/**
	 * The filter builds its suggestions from these suffixes, and getView shows the suffix of each
	 * row's suggestion.
	 */
	String[] emailSuffixes = { "@qq.com", "@163.com", "@126.com", "@gmail.com",
			"@139.com" };
	/**
	 * Shared by the adapter and its filter: the adapter holds this same list instance, and
	 * publishResults replaces its contents in place rather than swapping in a new list.
	 */
	ArrayList<String> emailSuggestions = new ArrayList<String>();
	MyAdatper emailAdapter = null;

	/**
	 * Holds the two text views of one suggestion row; getView stores it as the row's tag, so
	 * recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public TextView inputText;
		public TextView postText;
	}

	/**
	 * Created in onCreate before the prefill request is sent; each network callback branch below
	 * dismisses it.
	 */
	private LoadingDialog loadingDialog = null;

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.back);
		completeButton = (TextView) findViewById(R.id.data_complete);

		emailInput = (AutoCompleteTextView) findViewById(R.id.personal_email);
		locationCityView = (TextView) findViewById(R.id.location_city);
		detailAddressInput = (EditText) findViewById(R.id.detail_address);
		companyNameInput = (EditText) findViewById(R.id.company_name);
		areaCodeInput = (EditText) findViewById(R.id.et_quhao);
		landlineInput = (EditText) findViewById(R.id.et_guhua);
		extensionInput = (EditText) findViewById(R.id.et_fenjihao);
		companyCityView = (TextView) findViewById(R.id.company_city);
		companyAddressInput = (EditText) findViewById(R.id.company_address);
		relativesNameInput = (EditText) findViewById(R.id.relatives_name);
		relativesConnectionView = (TextView) findViewById(R.id.relatives_connection);
		relativesPhoneInput = (EditText) findViewById(R.id.relatives_phone);
		emergencyContactInput = (EditText) findViewById(R.id.emergency_contact);
		emergencyRelativesView = (TextView) findViewById(R.id.emergency_relatives);
		emergencyPhoneInput = (EditText) findViewById(R.id.emergency_phone);
		recommendPersonInput = (EditText) findViewById(R.id.recommend_person);

		locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
		relationShipLayout = (RelativeLayout) findViewById(R.id.rl_relative_ship);
		emergencyRelativesLayout = (RelativeLayout) findViewById(R.id.rl_emergency_relatives);
		companyCityLayout = (RelativeLayout) findViewById(R.id.rl_company_city);

		// One dialog serves both city rows; its callback is routed by isLocationPicker, which
		// onClick sets before each show.
		provinceSelectDialog = new ProvinceSelectDialog(this);
		provinceSelectDialog.setListener(this);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		relationShipLayout.setOnClickListener(this);
		emergencyRelativesLayout.setOnClickListener(this);
		companyCityLayout.setOnClickListener(this);

		emailAdapter = new MyAdatper(this, emailSuggestions);
		emailInput.setAdapter(emailAdapter);
		// A threshold of 1 starts filtering from the first typed character.
		emailInput.setThreshold(1);
	}

	// 拼接省市区的名字
	public String formatCityName(String cityNames) {
		// Expects names joined by '|' with at least three parts, since indexes 0 to 2 are read.
		String[] arr = cityNames.split("\\|");
		StringBuilder sBuilder = new StringBuilder();
		// For these four names the first part is dropped, so "上海市|上海市|浦东新区" shows as "上海市浦东新区",
		// while any other first part keeps all three pieces joined.
		if (arr[0].equals("北京市") || arr[0].equals("天津市")
				|| arr[0].equals("上海市") || arr[0].equals("重庆市")) {
			sBuilder.append(arr[1]).append(arr[2]);
		} else {
			sBuilder.append(arr[0]).append(arr[1]).append(arr[2]);
		}
		return sBuilder.toString();
	}

	/** 省市级联后的回调 */
	@Override
	public void onProvinceSelected(String cityNames, String cityCodes) {
		// The view shows the formatted text, but the raw '|'-joined names and the codes are kept,
		// since checkInput and the POST request use those.
		if (isLocationPicker) {
			locationCityView.setText(formatCityName(cityNames));
			locationCityView.setTextColor(getResources().getColor(
					R.color.black));
			this.cityNames = cityNames;
			this.cityCodes = cityCodes;
		} else {
			companyCityView.setText(formatCityName(cityNames));
			companyCityView.setTextColor(getResources().getColor(R.color.black));
			this.companyCityNames = cityNames;
			this.companyCityCodes = cityCodes;
		}
	}

	// 检查输入
	public boolean checkInput() {
		// Copies each text field into its member before checking; city names and codes and
		// relation codes are not read here, because the pickers and the prefill already set them.
		emailValue = emailInput.getText().toString();
		address = detailAddressInput.getText().toString();
		companyName = companyNameInput.getText().toString();
		// Joins area code, number and extension with '-', so "010", "12345678" and an empty
		// extension give "010-12345678-"; this string is never blank, which is why the area code
		// and landline are also checked on their own below.
		companyTel = areaCodeInput.getText().toString() + "-"
				+ landlineInput.getText().toString() + "-"
				+ extensionInput.getText().toString();
		companyAddress = companyAddressInput.getText().toString();
		contactName = relativesNameInput.getText().toString();
		contactMobile = relativesPhoneInput.getText().toString();

		emergencyName = emergencyContactInput.getText().toString();
		emergencyMobile = emergencyPhoneInput.getText().toString();

		recommend = recommendPersonInput.getText().toString();

		// Any blank required value, including an orderId absent from the launch intent, gives one
		// generic toast; recommend and the extension are the only inputs not required.
		if (StringUtils.isBlank(emailValue) || StringUtils.isBlank(cityNames)
				|| StringUtils.isBlank(address)
				|| StringUtils.isBlank(companyName)
				|| StringUtils.isBlank(companyTel)
				|| StringUtils.isBlank(companyCityNames)
				|| StringUtils.isBlank(companyCityCodes)
				|| StringUtils.isBlank(cityCodes)
				|| StringUtils.isBlank(companyAddress)
				|| StringUtils.isBlank(contactName)
				|| StringUtils.isBlank(contactRelation)
				|| StringUtils.isBlank(contactMobile)
				|| StringUtils.isBlank(emergencyName)
				|| StringUtils.isBlank(emergencyRelation)
				|| StringUtils.isBlank(emergencyMobile)
				|| StringUtils.isBlank(areaCodeInput.getText().toString())
				|| StringUtils.isBlank(landlineInput.getText().toString())
				|| StringUtils.isBlank(orderId)) {
			Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
		} else {
			// Format checks run only once every field is present, email before the two phone
			// numbers, so each attempt shows at most one toast.
			if (PhoneAndEmailUtil.isEmail(emailValue)) {
				if (PhoneAndEmailUtil.isPhoneNumber(contactMobile)
						&& PhoneAndEmailUtil.isPhoneNumber(emergencyMobile)) {
					return true;
				} else {
					Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			}
		}

		// Every branch that showed a toast ends here; onClick sends the request only on true.
		return false;
	}

	/*
	 * 1-父母2-夫妻3-子女4-兄弟姐妹 5-其他
	 */
	public String toContactRelationText(String relationCode) {
		// Turns a prefilled contact relation code into the same label the contact picker offers
		// for it; any other code, null included, falls back to "其他".
		if ("1".equals(relationCode)) {
			return "父母";
		} else if ("2".equals(relationCode)) {
			return "夫妻";

		} else if ("3".equals(relationCode)) {
			return "子女";

		} else if ("4".equals(relationCode)) {
			return "兄弟姐妹";

		} else {
			return "其他";
		}
	}

	/*
	 * 1-亲属2-同事3-同学4-朋友5-其他
	 */

	public String toEmergencyRelationText(String relationCode) {
		// Same mapping for the emergency relation codes, matching the labels of the emergency
		// picker.
		if ("1".equals(relationCode)) {
			return "亲属";
		} else if ("2".equals(relationCode)) {
			return "同事";

		} else if ("3".equals(relationCode)) {
			return "同学";

		} else if ("4".equals(relationCode)) {
			return "朋友";

		} else {
			return "其他";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.data_complete:
			// 诸葛统计信息
			ZhugeApiManager.zhugeTrack(getApplicationContext(),
					"213_认证_个人资料页“继续”");
			// The request is built from the members checkInput has just filled, so it always
			// carries the values that passed the check.
			if (checkInput()) {
				InformationRequestPOST requestPOST = new InformationRequestPOST();
				requestPOST.setOrderId(orderId);
				requestPOST.setAddress(address);
				requestPOST.setCityCodes(cityCodes);
				requestPOST.setCityNames(cityNames);
				requestPOST.setCompanyAddress(companyAddress);
				requestPOST.setCompanyCityCodes(companyCityCodes);
				requestPOST.setCompanyCityNames(companyCityNames);
				requestPOST.setCompanyName(companyName);
				requestPOST.setCompanyTel(companyTel);
				requestPOST.setContactMobile(contactMobile);
				requestPOST.setContactName(contactName);
				requestPOST.setContactRelation(contactRelation);
				requestPOST.setEmail(emailValue);
				requestPOST.setEmergencyMobile(emergencyMobile);
				requestPOST.setEmergencyName(emergencyName);
				requestPOST.setEmergencyRelation(emergencyRelation);
				requestPOST.setRecommend(recommend);
				// Shown before sending; both callbacks below dismiss it on every branch.
				loadingDialog.show();

				InternetClient.getInstance(this).sendRequest(requestPOST,
						new InternetClient.NetLightCallBack<InformationResponsePOST>() {

							@Override
							public void onNetworkError() {
								loadingDialog.dismiss();
								Toast.makeText(PersonalDataActivity.this,
										"网络错误", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onResponse(InformationResponsePOST response) {
								// Data present counts as success; the order id forwarded is the
								// one in the response, together with the applicant and bank extras
								// taken from the launching intent.
								if (response.getData() != null) {
									loadingDialog.dismiss();
									Intent intent = new Intent(
											PersonalDataActivity.this,
											CompleteActivity.class);
									intent.putExtra("orderId", response
											.getData().getOrderId());
									intent.putExtra("applicant", applicant);
									intent.putExtra("debitBank", debitBank);
									intent.putExtra("debitCard", debitCard);
									intent.putExtra("bankName", bankName);
									startActivitySlide(intent, true);
								} else {
									// Without data the response's error message is shown as a
									// toast and also logged, and the user stays on the form.
									loadingDialog.dismiss();
									Toast.makeText(PersonalDataActivity.this,
											response.error.message,
											Toast.LENGTH_SHORT).show();
									MyLog.error("PersonalDataActivity",
											response.error.message);
								}
							}

						});
			}
			break;
		case R.id.rl_location:
			// Marks the home city as the target of the shared province dialog's callback.
			isLocationPicker = true;
			isCompanyCityPicker = false;
			provinceSelectDialog.show();
			break;
		case R.id.rl_company_city:
			isLocationPicker = false;
			isCompanyCityPicker = true;
			provinceSelectDialog.show();
			break;
		case R.id.rl_relative_ship:
			// A TreeMap orders the entries by code "1" to "5"; these codes and labels match
			// toContactRelationText, so picked and prefilled values show the same text.
			Map<String, String> map1 = new TreeMap<String, String>();
			map1.put("1", "父母");
			map1.put("2", "夫妻");
			map1.put("3", "子女");
			map1.put("4", "兄弟姐妹");
			map1.put("5", "其他");
			// A new dialog is built on every tap; its listener shows the label but stores the code
			// in contactRelation, which is what the request sends.
			relationShipDialog = new RelationShipDialog(this, map1);
			relationShipDialog
					.setOnRelationShipListener(new RelationShipDialog.onRelationShipListener() {

						@Override
						public void onRelationShipSelected(
								String relationShipName,
								String relationShipCode) {
							relativesConnectionView.setText(relationShipName);
							relativesConnectionView
									.setTextColor(getResources().getColor(
											R.color.black));
							contactRelation = relationShipCode;
						}
					});
			relationShipDialog.show();
			break;
		case R.id.rl_emergency_relatives:
			// Emergency codes use their own labels, matching toEmergencyRelationText rather than
			// the contact relation list.
			Map<String, String> map2 = new TreeMap<String, String>();
			map2.put("1", "亲属");
			map2.put("2", "同事");
			map2.put("3", "同学");
			map2.put("4", "朋友");
			map2.put("5", "其他");
			relationShipDialog = new RelationShipDialog(this, map2);
			relationShipDialog
					.setOnRelationShipListener(new RelationShipDialog.onRelationShipListener() {

						@Override
						public void onRelationShipSelected(
								String relationShipName,
								String relationShipCode) {
							emergencyRelativesView.setText(relationShipName);
							emergencyRelativesView
									.setTextColor(getResources().getColor(
											R.color.black));
							// Stores the code, not the label, for the request and for checkInput.
							emergencyRelation = relationShipCode;
						}
					});
			relationShipDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		bindViews();
		setListeners();

		// Must exist before the prefill request, because that request's callbacks dismiss it.
		loadingDialog = new LoadingDialog(PersonalDataActivity.this);

		InformationRequestGET requestGET = new InformationRequestGET();
		loadingDialog.show();
		InternetClient.getInstance(this).sendRequest(requestGET,
				new InternetClient.NetLightCallBack<InformationResponseGET>() {

					@Override
					public void onNetworkError() {
						loadingDialog.dismiss();
					}

					@Override
					public void onResponse(InformationResponseGET response) {
						if (response.getData() != null) {
							loadingDialog.dismiss();
							// Any null field in the response stops the prefill at that point. Each
							// name and code field is set right after its view, so after a partial
							// prefill the user must pick only the unfilled cities and relations.
							try {
								emailInput.setText(response.getData().getEmail());

								locationCityView.setText(formatCityName(response
										.getData().getCityNames()));

								locationCityView.setTextColor(getResources()
										.getColor(R.color.black));
								cityNames = response.getData().getCityNames();
								cityCodes = response.getData().getCityCodes();
								detailAddressInput.setText(response.getData()
										.getAddress());
								companyNameInput.setText(response.getData()
										.getCompanyName());

								// 分割公司电话
								String[] arr = response.getData().getCompanyTel()
										.split("-");
								if (arr.length == 3) {
									areaCodeInput.setText(arr[0]);
									landlineInput.setText(arr[1]);
									extensionInput.setText(arr[2]);
								} else if (arr.length == 2) {
									areaCodeInput.setText(arr[0]);
									landlineInput.setText(arr[1]);
								}

								companyCityView.setText(formatCityName(response
										.getData().getCompanyCityNames()));
								companyCityView.setTextColor(getResources()
										.getColor(R.color.black));
								companyCityNames = response.getData().getCompanyCityNames();
								companyCityCodes = response.getData().getCompanyCityCodes();
								companyAddressInput.setText(response.getData()
										.getCompanyAddress());
								relativesNameInput.setText(response.getData()
										.getContactName());
								relativesConnectionView
										.setText(toContactRelationText(response
												.getData().getContactRelation()));
								relativesConnectionView
										.setTextColor(getResources().getColor(
												R.color.black));
								contactRelation = response.getData().getContactRelation();
								relativesPhoneInput.setText(response.getData()
										.getContactMobile());
								emergencyContactInput.setText(response.getData()
										.getEmergencyName());
								emergencyRelativesView
										.setText(toEmergencyRelationText(response
												.getData().getEmergencyRelation()));
								emergencyRelativesView.setTextColor(getResources()
										.getColor(R.color.black));
								emergencyRelation = response.getData().getEmergencyRelation();
								emergencyPhoneInput.setText(response.getData()
										.getEmergencyMobile());
								recommendPersonInput.setText(response.getData().getRecommend());
								
							} catch (NullPointerException nullPointerException) {
								loadingDialog.dismiss();								
							}
						} else {
							loadingDialog.dismiss();
						}
					}
				});
		// The launching intent goes through onNewIntent, so a first launch and a later redelivered
		// intent set orderId and the bank extras the same way.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Absent extras become null; a null orderId makes checkInput reject every submit.
		orderId = intent.getStringExtra("orderId");
		applicant = intent.getStringExtra("applicant");
		debitBank = intent.getStringExtra("debitBank");
		debitCard = intent.getStringExtra("debitCard");
		bankName = intent.getStringExtra("bankName");
	}

	/**
	 * Adapter for the email field over the shared emailSuggestions list; its filter rebuilds that
	 * list from the typed text.
	 */
	class MyAdatper extends BaseAdapter implements Filterable {

		private Context context;
		private LayoutInflater inflater;
		ArrayList<String> items;
		private MyFilter filter;

		public MyAdatper(Context context, ArrayList<String> items) {
			super();
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		public String getItemAt(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new MyFilter();
			}
			return filter;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions, as the list has no stable keys.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_email_item,
						null);
				holder = new ViewHolder();
				holder.inputText = (TextView) convertView
						.findViewById(R.id.email_input);
				holder.postText = (TextView) convertView
						.findViewById(R.id.email_post);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.inputText.setText(getItemAt(position));
			String item = getItemAt(position);
			holder.postText.setText(item.substring(item.indexOf('@')));
			return convertView;
		}

		private class MyFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// 如果搜索框内容为空，就返回当前数据
				if (constraint == null || constraint.length() == 0) {
					results.values = emailSuggestions;
					results.count = emailSuggestions.size();
				} else {
					List<String> filteredArrList = new ArrayList<String>();
					if (constraint.toString().contains("@")) {
						filteredArrList.clear();
						int index = constraint.toString().indexOf('@');
						String suffix = constraint.toString().substring(index,
								constraint.toString().length());
						String temp = constraint.toString().substring(0, index);
						for (String string : emailSuffixes) {
							if (string.contains(suffix)) {
								filteredArrList.add(temp + string);
							}
						}
					} else {
						// Without an '@', every suffix is appended, so "tom" gives five
						// suggestions.
						filteredArrList.clear();
						for (String string : emailSuffixes) {
							filteredArrList.add(constraint + string);
						}
					}

					results.values = filteredArrList;
					results.count = filteredArrList.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// An empty result invalidates the list but leaves the old contents of
				// emailSuggestions; only a non-empty result replaces them.
				if (results != null && results.count > 0) {
					emailSuggestions.clear();
					emailSuggestions.addAll((List<String>) results.values);
					// 通知数据发生了改变
					notifyDataSetChanged();
				} else {
					// 通知数据失效
					notifyDataSetInvalidated();
				}

			}
		}
	}

}
