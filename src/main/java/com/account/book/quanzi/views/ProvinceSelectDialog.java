/*
 * Bottom-anchored picker dialog that lets the user choose a province, a city and a district on
 * three linked wheels, then reports the choice to a listener. The region tree is read from the
 * province_data.json asset on a worker thread and parsed into name lists, name maps and entity
 * lists. The results are then handed to the wheels on the main thread, with the first entry of
 * each level selected. Each wheel's selection callback rewrites the levels beneath it, so the
 * selected names, their codes and the current city and district lists follow one path down the
 * tree. OK passes the three labels and the three codes, each set joined with "|", to the listener.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.entity.CityInfoEntity;
import com.account.book.quanzi.entity.DistrictInfoEntity;
import com.account.book.quanzi.entity.ProvinceInfoEntity;
import com.account.book.quanzi.utils.JsonFileReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceSelectDialog extends AlertDialog implements View.OnClickListener {

	private Context context = null;

	/**
	 * Province labels in file order; a position on the province wheel is also an index into this
	 * list and into provinces.
	 */
	private ArrayList<String> provinceNames = new ArrayList<String>();
	/**
	 * City labels per province label, in file order, so a position on the city wheel indexes the
	 * selected province's list here.
	 */
	private Map<String, ArrayList<String>> cityNamesByProvince = new HashMap<String, ArrayList<String>>();
	/**
	 * District labels per city, keyed by cityKey(province label, city label).
	 */
	private Map<String, ArrayList<String>> districtNamesByCity = new HashMap<String, ArrayList<String>>();
	private List<ProvinceInfoEntity> provinces = new ArrayList<ProvinceInfoEntity>();
	/**
	 * While parsing, these two hold scratch lists. Afterwards they hold the selected province's
	 * city list and the selected city's district list, which the city and district callbacks index
	 * by wheel position.
	 */
	private List<CityInfoEntity> cities = new ArrayList<CityInfoEntity>();
	private List<DistrictInfoEntity> districts = new ArrayList<DistrictInfoEntity>();

	private LinearLayout cancelLayout;
	private LinearLayout okLayout;

	/**
	 * Labels and codes of the current selection, joined with "|" when OK is pressed.
	 */
	private String selectedProvince;
	private String selectedCity;
	private String selectedDistrict;

	private String provinceCode;
	private String cityCode;
	private String districtCode;

	private AddressSelectWheelView provinceWheel;
	private AddressSelectWheelView cityWheel;
	private AddressSelectWheelView districtWheel;

	/**
	 * Set from loadProvinceData's result on the loader thread.
	 */
	private boolean dataLoaded = false;

	private OnProvinceSelectListener listener = null;

	/**
	 * Receives the chosen region; for example, labels P, C and D with codes 11, 1101 and 110101
	 * arrive as region "P|C|D" and code "11|1101|110101".
	 */
	public interface OnProvinceSelectListener {

		void onProvinceSelected(String region, String code);

	}

	public ProvinceSelectDialog(Context context) {
		super(context, R.style.style_dialog);
		this.context = context;
	}

	public void setListener(OnProvinceSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the asset synchronously, which is why onCreate runs it off the main thread; returns
	 * whether parsing succeeded.
	 */
	protected boolean loadProvinceData() {
		String jsonString = JsonFileReader.readAssetFile(context, "province_data.json");

		return parseProvinceJson(jsonString);
	}

	/**
	 * Walks a three-level JSON array in which every object has label, value, code and a child
	 * "list", and districts also carry phoneCode. It appends to the name lists, the maps and
	 * provinces, so a second call adds another copy of each province name. It returns false only
	 * when org.json throws JSONException, and entries added before the failure stay in place.
	 */
	public boolean parseProvinceJson(String jsonString) {
		try {
			JSONArray provinceArray = new JSONArray(jsonString);

			for (int i = 0; i < provinceArray.length(); i++) {
				// A fresh list is needed for each province because province.setCityList keeps this
				// reference; reusing one list would give every province the same cities.
				cities = new ArrayList<CityInfoEntity>();
				JSONObject jsonProvinceObject = provinceArray.optJSONObject(i);
				ProvinceInfoEntity province = new ProvinceInfoEntity();
				province.setName(jsonProvinceObject.optString("label"));
				province.setValue(jsonProvinceObject.optString("value"));
				province.setCode(jsonProvinceObject.optString("code"));
				provinceNames.add(jsonProvinceObject.optString("label"));

				JSONArray cityArray = jsonProvinceObject.optJSONArray("list");
				ArrayList<String> cityNames = new ArrayList<String>();
				for (int j = 0; j < cityArray.length(); j++) {
					// A new district list is created per city for the same reason, since
					// city.setDistrictList keeps the reference.
					districts = new ArrayList<DistrictInfoEntity>();
					JSONObject jsonCityObject = cityArray.optJSONObject(j);
					CityInfoEntity city = new CityInfoEntity();
					city.setName(jsonCityObject.optString("label"));
					city.setValue(jsonCityObject.optString("value"));
					city.setCode(jsonCityObject.optString("code"));
					cityNames.add(jsonCityObject.optString("label"));

					JSONArray districtArray = jsonCityObject.optJSONArray("list");
					ArrayList<String> districtNames = new ArrayList<String>();
					for (int k = 0; k < districtArray.length(); k++) {
						JSONObject jsonDistrictObject = districtArray.optJSONObject(k);
						DistrictInfoEntity district = new DistrictInfoEntity();
						district.setName(jsonDistrictObject.optString("label"));
						district.setValue(jsonDistrictObject.optString("value"));
						district.setCode(jsonDistrictObject.optString("code"));
						district.setPhoneCode(jsonDistrictObject.optString("phoneCode"));
						districtNames.add(jsonDistrictObject.optString("label"));
						districts.add(district);
					}
					// Keyed by province label and city label, so cities in different provinces that
					// share a label keep their own district names.
					districtNamesByCity.put(cityKey(provinceNames.get(i), cityNames.get(j)), districtNames);
					city.setDistrictList(districts);
					cities.add(city);
				}
				cityNamesByProvince.put(provinceNames.get(i), cityNames);
				province.setCityList(cities);
				provinces.add(province);
			}
			// Drops the references to the last parsed city and district lists; the fields stay
			// empty until a selection assigns them.
			cities = new ArrayList<CityInfoEntity>();
			districts = new ArrayList<DistrictInfoEntity>();
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Joins the two labels with "|", e.g. cityKey("P", "C") gives "P|C"; every lookup in
	 * districtNamesByCity goes through it.
	 */
	private static String cityKey(String province, String city) {
		return province + "|" + city;
	}

	/**
	 * Calls through only while the dialog is showing, so closing an already hidden dialog does
	 * nothing.
	 */
	@Override
	public void dismiss() {
		if (isShowing())
			super.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.box_btn_cancel:
			dismiss();
			break;
		// Reports the current selection and then closes; setListener must have been called before
		// OK is pressed.
		case R.id.box_btn_ok:
			listener.onProvinceSelected(selectedProvince + "|" + selectedCity + "|" + selectedDistrict, provinceCode + "|" + cityCode
					+ "|" + districtCode);
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content sits at the bottom of the screen with the mystyle window animation; show()
		// then widens the window to the full display width.
		setContentView(R.layout.dialog_addr_picker);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		cancelLayout = (LinearLayout) findViewById(R.id.box_btn_cancel);
		okLayout = (LinearLayout) findViewById(R.id.box_btn_ok);

		provinceWheel = (AddressSelectWheelView) findViewById(R.id.province);
		cityWheel = (AddressSelectWheelView) findViewById(R.id.city);
		districtWheel = (AddressSelectWheelView) findViewById(R.id.county);
		
		// Parsing runs on a worker thread, and the results reach the wheels through a Handler on
		// the main looper, since views may only be touched on the UI thread.
		Thread loadProvinceThread = new Thread() {

			@Override
			public void run() {
				dataLoaded = loadProvinceData();
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Every level starts at index 0: the first province, its first city and
						// that city's first district, with codes taken from the entity lists at
						// the same positions.
						provinceWheel.setData(provinceNames);
						provinceWheel.setDefault(0);
						selectedProvince = provinceNames.get(0);

						ProvinceInfoEntity tmpProvince = provinces.get(0);
						provinceCode = tmpProvince.getCode();
						cities = tmpProvince.getCityList();
						ArrayList<String> cityNames = cityNamesByProvince.get(selectedProvince);
						cityWheel.setData(cityNames);
						cityWheel.setDefault(0);
						selectedCity = cityNames.get(0);

						CityInfoEntity tmpCity = cities.get(0);
						cityCode = tmpCity.getCode();
						districts = tmpCity.getDistrictList();
						ArrayList<String> districtNames = districtNamesByCity.get(cityKey(selectedProvince, selectedCity));
						districtWheel.setData(districtNames);
						districtWheel.setDefault(0);
						selectedDistrict = districtNames.get(0);
						districtCode = districts.get(0).getCode();
					}
				});

			}

		};
		loadProvinceThread.start();

		provinceWheel.setOnSelectListener(new AddressSelectWheelView.OnSelectListener() {
			@Override
			public void onSelected(int id, String text) {
				// Only a change of province resets the lower wheels; landing on the same label
				// leaves the city and the district as they are.
				String newProvince = provinceNames.get(id);
				if (!selectedProvince.equals(newProvince)) {
					selectedProvince = newProvince;
					
					ProvinceInfoEntity tmpProvince = provinces.get(id);
					provinceCode = tmpProvince.getCode();
					
					ArrayList<String> cityNames = cityNamesByProvince.get(selectedProvince);
					// The city wheel and the cities field both switch to the new province's lists
					// at index 0, and the district wheel then follows that first city.
					cityWheel.refreshData(cityNames);
					cityWheel.setDefault(0);
					selectedCity = cityNames.get(0);
					
					cities = tmpProvince.getCityList();
					CityInfoEntity tmpCity = cities.get(0);
					cityCode = tmpCity.getCode();
					districts = tmpCity.getDistrictList();
					
					ArrayList<String> districtNames = districtNamesByCity.get(cityKey(selectedProvince, selectedCity));
					districtWheel.refreshData(districtNames);
					districtWheel.setDefault(0);
					selectedDistrict = districtNames.get(0);
					districtCode = districts.get(0).getCode();
				}
			}

			@Override
			public void onSelecting(int id, String text) {
			}
		});

		cityWheel.setOnSelectListener(new AddressSelectWheelView.OnSelectListener() {
			@Override
			public void onSelected(int id, String text) {
				// The id indexes both the selected province's city names and the cities field; the
				// two are in the same order because the same parse loop filled them.
				String newCity = cityNamesByProvince.get(selectedProvince).get(id);
				if (!selectedCity.equals(newCity)) {
					selectedCity = newCity;
					
					CityInfoEntity tmpCity = cities.get(id);
					cityCode = tmpCity.getCode();
					
					ArrayList<String> districtNames = districtNamesByCity.get(cityKey(selectedProvince, selectedCity));
					districts = tmpCity.getDistrictList();
					
					districtWheel.refreshData(districtNames);
					districtWheel.setDefault(0);
					selectedDistrict = districtNames.get(0);
					districtCode = districts.get(0).getCode();
				}
			}

			@Override
			public void onSelecting(int id, String text) {
			}
		});

		districtWheel.setOnSelectListener(new AddressSelectWheelView.OnSelectListener() {
			@Override
			public void onSelected(int id, String text) {
				// Reads the district label and code at the same wheel position, from the current
				// city's name list and the districts field.
				String newDistrict = districtNamesByCity.get(cityKey(selectedProvince, selectedCity)).get(id);
				if (selectedDistrict.equals(newDistrict) == false) {
					selectedDistrict = newDistrict;
					districtCode = districts.get(id).getCode();
				}
			}

			@Override
			public void onSelecting(int id, String text) {
			}
		});

		cancelLayout.setOnClickListener(this);
		okLayout.setOnClickListener(this);
	}

	/**
	 * Widens the window to the display width in pixels once super.show() has created it; the
	 * height wraps the content.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		super.show();
		DisplayMetrics d = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(d);
		int width = d.widthPixels;
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

}
