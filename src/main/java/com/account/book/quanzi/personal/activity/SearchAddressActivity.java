/*
 * Lets the user pick an address for an expense, either from nearby points of interest or from a
 * keyword search, and posts the choice over EventBus before closing. onCreate seeds the shared
 * list with a blank entry plus a prior choice or the expense's stored location, then starts AMap
 * positioning in battery-saving mode. Until a keyword is entered, each location fix replaces the
 * query with a 20-per-page nearby search. Pressing the editor action swaps in a 15-per-page
 * keyword search. onPoiSearched appends results only when they answer the current query, and
 * scrolling to the last item fetches the next page of that same query.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.LocationSearchAdapter;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.StringUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索附近
 */
public class SearchAddressActivity extends BaseActivity implements TextView.OnEditorActionListener, LocationSearchAdapter.onItemClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Both coordinates start at 0.0. onLocationChanged makes the stopLocation call only when both
     * are nonzero and the address is not blank.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String address = null;

    private RecyclerView recyclerView = null;
    private ProgressBar progressBar = null;
    private EditText editText = null;
    private ImageView backButton = null;
    private LinearLayoutManager layoutManager;
    private LocationSearchAdapter adapter = null;
    /**
     * The adapter shares this list, so every add or clear here shows after notifyDataSetChanged.
     * Index 0 always holds a blank ExpenseAddressEntity (added in onCreate and again in
     * onEditorAction).
     */
    private List<ExpenseAddressEntity> addressEntities = new ArrayList<ExpenseAddressEntity>();

    //所有类型搜索

    private String poiTypes = "餐饮服务|购物服务|体育休闲服务|风景名胜|交通设施服务|公共设施汽车服务|汽车维修|摩托车服务";

    //页码数
    private int pageNum = 0;

    //查询关键字

    private String keyword = null;
    private PoiResult poiResult; // poi返回的结果

    private List<PoiItem> poiItems;// poi数据
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch = null; //poi查询对象

    private String expenseId = null;//账单ID

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private ExpenseDAOImpl expenseDao = null;

    private ExpenseEntity expenseEntity = null;

    private ExpenseAddressEntity initialAddress = null;//已经选择的地址

    private InputMethodManager inputMethodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        // The DAO must exist before onNewIntent runs on the next line, because onNewIntent uses it
        // to load the expense.
        expenseDao = new ExpenseDAOImpl(this);
        onNewIntent(getIntent());
        // Used in onScrolled to hide the soft keyboard whenever the list moves.
        inputMethodManager = (InputMethodManager) getBaseContext().getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        recyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        editText = (EditText) findViewById(R.id.location_edittext);
        backButton = (ImageView) findViewById(R.id.back);
        progressBar = (ProgressBar) findViewById(R.id.search_progress_bar);
        adapter = new LocationSearchAdapter(this, addressEntities);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressEntities.add(new ExpenseAddressEntity());
        // A previously chosen address that is marked selected takes priority. The expense's stored
        // location is used only when there is no such address.
        if (initialAddress != null && initialAddress.isSelected()) {
            //之前已经选择过地址
            addressEntities.add(initialAddress);
        } else {
            if (expenseEntity != null && expenseEntity.getLocation() != null) {
                // Rebuilds an entry from the expense's stored location and coordinates and marks
                // it selected, so it shows as the current choice.
                ExpenseAddressEntity addressEntity = new ExpenseAddressEntity();
                addressEntity.setSelected(true);
                addressEntity.setDetail(expenseEntity.getLocation());
                addressEntity.setPoint(new LatLonPoint(expenseEntity.getLatitude(), expenseEntity.getLongitude()));
                addressEntities.add(addressEntity);
            }
        }
        editText.setOnEditorActionListener(this);
        adapter.setOnItemClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // onScrolled updates this and onScrollStateChanged reads it, so the value reflects the
            // last scroll movement before the list came to rest.
            private int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    // Loads more only when the last visible position is the adapter's final item.
                    // For example, with getItemCount 21 and position 20 visible, 20 + 1 == 21
                    // triggers the next page.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        //加载更多
                        if (query != null) {
                            // The same PoiSearch and query object are rerun with the next page
                            // number, so the response still matches query and is appended after
                            // the existing rows.
                            pageNum++;
                            query.setPageNum(pageNum);
                            poiSearch.searchPOIAsyn();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                SearchAddressActivity.this.inputMethodManager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        });

        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * The location client is released and set to null so it stops delivering fixes after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 监听输入事件
     */
    @Override
    public boolean onEditorAction(TextView view, int id, KeyEvent event) {
        // The page and keyword are reset on every editor action, even a blank one. A blank keyword
        // leaves onLocationChanged free to keep running nearby searches.
        pageNum = 0;
        keyword = editText.getText().toString();
        if (!StringUtils.isBlank(keyword)) {
            adapter.setKeyword(keyword);
            query = new PoiSearch.Query(keyword, poiTypes, "");//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query.setPageNum(pageNum);//设置查询页码
            // Keyword searches return 15 per page, while the nearby search in onLocationChanged
            // returns 20.
            query.setPageSize(15);//设置每页最多返回多少条poiItem
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // The list is emptied and given a new blank entry at index 0 before the response
            // arrives, so new results start right after it.
            addressEntities.clear();
            addressEntities.add(new ExpenseAddressEntity());
            adapter.setFootState(4);
            poiSearch.searchPOIAsyn();
            progressBar.setVisibility(View.VISIBLE);
        }
        // Returns true for every action, whether or not a search was started.
        return true;
    }

    @Override
    public void onSearchingNearby() {
        if (pageNum == 0) {
            pageNum++;
            query.setPageNum(pageNum);
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem entity, int position) {

    }

    @Override
    public void onAddressSelected(ExpenseAddressEntity entity, int position) {
        if (entity != null) {
            entity.setSelected(true);
        } else {
            entity = new ExpenseAddressEntity();
            entity.setSelected(false);
        }
        //发送EventBus返回选择的地址
        EventBus.getDefault().post(entity);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        expenseId = intent.getStringExtra("EXPENSE_ID");
        if (expenseId != null) {
            expenseEntity = expenseDao.getById(expenseId);
        }
        initialAddress = intent.getParcelableExtra("entity");
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //定位成功回调信息，设置相关消息
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        address = aMapLocation.getAddress();
        if (latitude != 0 && longitude != 0 && !StringUtils.isBlank(address)) {
            locationClient.stopLocation();
        }
        // Once the user has searched a keyword, a later fix leaves that search and its results
        // alone.
        if (!StringUtils.isBlank(keyword)) {
            return;
        }
        // Until then every location callback replaces the query with an empty-keyword nearby
        // search, using the current pageNum. Responses to any earlier query then fail the query
        // check in onPoiSearched.
        query = new PoiSearch.Query("", poiTypes, "");
        // Reuses whatever pageNum currently holds; this is 0 until a scroll or onSearchingNearby
        // has advanced it.
        query.setPageNum(pageNum);//设置查询页码
        query.setPageSize(20);//设置每页最多返回多少条poiItem
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 50000, true));//设置搜索区域为以经纬度为圆心，50000米半径范围
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        MyLog.info(TAG, "------" + rCode);
        // Only result code 1000 is handled. Any other code leaves the list, footer state and
        // progress bar untouched.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // A response whose query differs from the current one is dropped entirely, so the
                // progress bar stays as it was.
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    poiItems = poiResult.getPois();//取得搜索到的poiitems有多个页面
                    if (poiItems != null && poiItems.size() > 0) {
                        adapter.setFootState(5);
                        // Each result is appended without clearing, so successive pages
                        // accumulate. The title joins the area name and snippet, and the detail
                        // holds the POI title.
                        for(PoiItem poiItem : poiItems){
                            ExpenseAddressEntity addressEntity = new ExpenseAddressEntity();
                            addressEntity.setTitle(poiItem.getAdName() + poiItem.getSnippet());
                            addressEntity.setDetail(poiItem.getTitle());
                            addressEntity.setPoint(poiItem.getLatLonPoint());
                            addressEntities.add(addressEntity);
                        }
                    } else {
                        adapter.setFootState(4);
                    }
                    progressBar.setVisibility(View.GONE);
                    // Needed because the adapter holds addressEntities itself and only redraws
                    // after this call.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
