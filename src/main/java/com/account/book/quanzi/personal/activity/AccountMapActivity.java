/*
 * Shows the user's records as clustered points on an AMap map: either all records, or a single
 * point for one record when opened with the detail extras. onCreate reads the intent extras, and
 * initData then configures the map, its location source and the camera. Once the map reports it is
 * loaded, a background thread loads region items and builds the ClusterOverlay, which calls back
 * here for icons and cluster clicks. A cluster click stores its items in regionItems,
 * getInfoWindow sums them into the info window, and clicking that window opens
 * AccountMapDetailActivity with the totals and items. Location fixes arrive through activate and
 * onLocationChanged and are kept for the locate button.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.IDao.IExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.views.MyMapView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.map.ClusterClickListener;
import com.account.book.quanzi.utils.map.ClusterOverlay;
import com.account.book.quanzi.utils.map.ClusterRender;
import com.account.book.quanzi.utils.map.RegionItem;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the map's cluster icon renderer, cluster click listener, info window adapter, load
 * listener and location source.
 */
public class AccountMapActivity extends BaseActivity implements ClusterClickListener, ClusterRender,
        AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
        LocationSource {

    @InjectView(R.id.map_view)
    MyMapView mMapView;
    @InjectView(R.id.iv_show_all)
    ImageView mIvShowAll;
    @InjectView(R.id.iv_refresh)
    ImageView mIvRefresh;
    private final static String TAG = "AccountMapActivity";
    /**
     * Taken from mMapView once in initData; null only before that.
     */
    private AMap map;
    /**
     * Together with lastMarker, caches the last built info window so that a repeated request for
     * the same marker reuses the view instead of inflating and summing again.
     */
    private View infoWindowView;
    /**
     * Set by activate and cleared by deactivate; fixes reach the map's location dot only through
     * this listener.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private UiSettings uiSettings;
    private ClusterOverlay clusterOverlay;
    /**
     * In dp; converted to pixels when the overlay is built in onMapLoaded.
     */
    private int clusterRadius = 25;
    /**
     * Holds one icon per cluster-size bucket, keyed 1 to 4 by getClusterIcon, so each bucket's
     * bitmap is drawn once and shared by every marker in it.
     */
    private Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    private IExpenseDAO expenseDAO;
    private IAccountExpenseDAO accountExpenseDAO;
    private Marker lastMarker;
    /**
     * Items of the most recently clicked cluster, set by onClusterClick and read by getInfoWindow,
     * fillInfoWindow and onInfoWindowClick.
     */
    private List<RegionItem> regionItems;
    /**
     * Ensures that only the first successful fix moves the location dot and resets the zoom.
     */
    private boolean firstLocate = true;
    /**
     * Lets the overlay's first camera change refresh the clusters and enforce zoom 18 exactly
     * once.
     */
    private boolean pendingZoom = true;
    /**
     * True when opened with EXTRA_IS_FROM_DETAIL. In that mode the map shows one point at the
     * detail coordinates and a one-line info window, and info window clicks do nothing, until
     * clickShowAll clears the flag.
     */
    private boolean fromDetail;
    /**
     * The last successful fix, used by clickLocation.
     */
    private AMapLocation location;
    private double detailLatitude;
    private double detailLongitude;
    private String detailLocation;
    private String locationName;
    /**
     * Totals from the last fillInfoWindow call, forwarded by onInfoWindowClick.
     */
    private double income, expense;

    /**
     * Fills the window with the location name, the item count and per-type sums of regionItems,
     * and keeps the name and sums in fields for onInfoWindowClick. Type 1 counts as income and any
     * other type as expense, so costs of 10 (type 1), 3 and 2 (other types) show +10 and -5.
     */
    private void fillInfoWindow(View view, String location) {
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        TextView tvIncome = (TextView) view.findViewById(R.id.tv_income);
        TextView tvExpense = (TextView) view.findViewById(R.id.tv_expense);
        tvLocation.setText(location);
        locationName = location;

        tvCount.setText(String.format("共%d笔", regionItems.size()));

        double income = 0, expense = 0;
        for (RegionItem regionItem : regionItems) {
            if (regionItem.getType() == 1)
                income += regionItem.getCost();
            else
                expense += regionItem.getCost();
        }
        tvIncome.setText("+" + DecimalFormatUtil.formatMoney(income));
        tvExpense.setText("-" + DecimalFormatUtil.formatMoney(expense));

        this.income = income;
        this.expense = expense;
    }

    /**
     * Draws a size-by-size bitmap of three concentric circles: a translucent full-size disc (alpha
     * 102 of 255), a 16dp white disc and a 14dp coloured disc. Only the outer disc grows with
     * size, so the larger buckets differ just in their halo.
     */
    private Bitmap createClusterIcon(int size) {
        Bitmap bmp;
        int whiteSize = DisplayUtil.dipToPx(this, 16);
        int redSize = DisplayUtil.dipToPx(this, 14);
        bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();

        // 黄色背景
        RectF rectYellow = new RectF(0, 0, size, size);
        paint.setColor(Color.parseColor("#FFFFC775"));
        paint.setAlpha(102);
        paint.setAntiAlias(true);//抗锯齿
        canvas.drawArc(rectYellow, 0, 360, true, paint);
        // 白色背景
        int center = size / 2;
        RectF rectWhite = new RectF(center - whiteSize / 2, center - whiteSize / 2,
                center + whiteSize / 2, center + whiteSize / 2);
        paint.setColor(Color.WHITE);
        // Alpha is reset to opaque because the Paint still carries the 102 set for the outer disc.
        paint.setAlpha(255);
        canvas.drawArc(rectWhite, 0, 360, true, paint);
        // 红色背景
        RectF rectRed = new RectF(center - redSize / 2, center - redSize / 2,
                center + redSize / 2, center + redSize / 2);
        paint.setColor(Color.parseColor("#FFFF732D"));
        canvas.drawArc(rectRed, 0, 360, true, paint);
        return bmp;
    }

    /**
     * Map setup runs only on the first call because of the null check. The DAOs are created in the
     * same call that registers onMapLoaded, which later reads them through getAllRegions.
     */
    private void initData() {
        if (map == null) {
            map = mMapView.getMap();
            setupMap();
        }
        expenseDAO = new ExpenseDAOImpl(this);
        accountExpenseDAO = new AccountExpenseDAOImpl(this);

        // In detail mode the show-all button replaces the refresh button; clickShowAll swaps them
        // back.
        if (fromDetail) {
            mIvShowAll.setVisibility(View.VISIBLE);
            mIvRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the zoom, tilt and built-in locate controls, and registers this activity as location
     * source, load listener, info window click listener and info window adapter. It also sets the
     * location dot style and the starting camera.
     */
    private void setupMap() {
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        map.setLocationSource(this);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Enabling my-location makes the map call activate, which starts the location client.
        map.setMyLocationEnabled(true);

        setupMyLocation();

        map.setOnMapLoadedListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
    }

    /**
     * Replaces the default location dot with the map_my_location drawable and hides the accuracy
     * circle by making its stroke and fill transparent. In detail mode the camera is centred on
     * the detail coordinates at zoom 18; otherwise only the zoom is set to 18.
     */
    private void setupMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置定位蓝点的Style
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.map_my_location);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(iv));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(5f);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);

        map.setMyLocationStyle(myLocationStyle);
        if (fromDetail) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(detailLatitude, detailLongitude), 18, 0, 0)));
        } else {
            map.moveCamera(CameraUpdateFactory.zoomTo(18.0F));
        }
    }

    /**
     * Merges the region summaries of both DAOs: all items from accountExpenseDAO, followed by
     * those from expenseDAO that the first list does not contain according to RegionItem.equals.
     * For example, [A, B] and [B, C] give [A, B, C].
     */
    private List<RegionItem> getAllRegions() {
        List<RegionItem> result = accountExpenseDAO.getRegionSummary();
        List<RegionItem> items = expenseDAO.getRegionSummary();
        // Collected separately so that each expenseDAO item is compared only with the first DAO's
        // list; repeats within expenseDAO's own list are all kept if the first list lacks them.
        List<RegionItem> difference = new ArrayList<>();
        for (RegionItem item : items) {
            if (!result.contains(item))
                difference.add(item);
        }
        result.addAll(difference);
        return result;
    }

    /**
     * Icon for clusters of fewer than 10 items: a 16dp white disc with a 14dp coloured disc
     * centred in it, which leaves a white ring about 1dp wide.
     */
    private Bitmap createDefaultIcon() {

        Bitmap bmp;
        int largeCircleSize = DisplayUtil.dipToPx(this, 16);
        int smallCircleSize = DisplayUtil.dipToPx(this, 14);
        bmp = Bitmap.createBitmap(largeCircleSize, largeCircleSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();

        paint.setAntiAlias(true);//抗锯齿
        // 白色背景
        RectF largeRect = new RectF(0, 0, largeCircleSize, largeCircleSize);
        paint.setColor(Color.WHITE);
        canvas.drawArc(largeRect, 0, 360, true, paint);
        // 红色背景
        int center = largeCircleSize / 2;
        RectF smallRect = new RectF(center - smallCircleSize / 2, center - smallCircleSize / 2,
                smallCircleSize / 2 + center, smallCircleSize / 2 + center);
        paint.setColor(Color.parseColor("#FFFF732D"));
        canvas.drawArc(smallRect, 0, 360, true, paint);
        return bmp;
    }

    /**
     * Picks an icon by size bucket: under 10 gets the small default icon (key 1), 10 to 99 a 35dp
     * halo icon (key 2), 100 to 999 a 50dp one (key 3), and 1000 or more a 100dp one (key 4). A
     * cluster of 42 items, for example, gets the 35dp bitmap, drawn on first use and cached after
     * that.
     */
    @Override
    public Bitmap getClusterIcon(int clusterSize) {
        Bitmap bitmap;
        if (clusterSize < 10) {
            bitmap = bitmapCache.get(1);
            if (bitmap == null) {
                bitmap = createDefaultIcon();
                bitmapCache.put(1, bitmap);
            }

        } else if (clusterSize < 100) {
            bitmap = bitmapCache.get(2);
            if (bitmap == null) {
                bitmap = createClusterIcon(DisplayUtil.dipToPx(this, 35));
                bitmapCache.put(2, bitmap);
            }

        } else if (clusterSize < 1000) {
            bitmap = bitmapCache.get(3);
            if (bitmap == null) {
                bitmap = createClusterIcon(DisplayUtil.dipToPx(this, 50));
                bitmapCache.put(3, bitmap);
            }
        } else {
            bitmap = bitmapCache.get(4);
            if (bitmap == null) {
                bitmap = createClusterIcon(DisplayUtil.dipToPx(this, 100));
                bitmapCache.put(4, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * In detail mode this always inflates a one-line window showing locationName. Otherwise a new
     * window is built only when the marker differs from lastMarker, titled with the first item's
     * location, so onClusterClick must already have stored a non-empty list. The same marker gets
     * its cached view back unchanged.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        MyLog.verbose(TAG, "getInfoWindow: " + marker.getId());

        View view;
        if (fromDetail) {
            view = getLayoutInflater().inflate(R.layout.custom_info_window_one_line, null);
            TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
            tvLocation.setText(locationName);
        } else {
            if (lastMarker == null || !lastMarker.equals(marker)) {
                view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
                infoWindowView = view;
                lastMarker = marker;

                fillInfoWindow(view, regionItems.get(0).getLocation());
            } else {
                view = infoWindowView;
            }
        }
        return view;
    }

    /**
     * Not used for content, because getInfoWindow returns a full view in both of its branches.
     */
    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    /**
     * Stores the clicked cluster's items for the info window that follows, and reports a tracking
     * event.
     */
    @Override
    public void onClusterClick(Marker marker, List<RegionItem> clusterItems) {
        MyLog.verbose(TAG, "clickMarker: " + marker.getId());

        regionItems = clusterItems;
        ZhugeApiManager.zhugeTrack(this, "3.2_发现页地图_点击圆点");
    }

    /**
     * Needs both an active location listener and a stored fix. It then pushes the fix to the
     * location dot and centres the camera on it at zoom 18; otherwise it shows an error toast.
     */
    @OnClick(R.id.btn_location)
    void clickLocation() {
        if (locationChangedListener != null && location != null) {
            locationChangedListener.onLocationChanged(location);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 18, 0, 0)));
        } else {
            Toast.makeText(AccountMapActivity.this, "获取当前位置失败，需要打开位置权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Error code 0 marks a successful fix. The first success outside detail mode is passed to the
     * location dot and resets the zoom to 18, and every success, that one included, is kept in
     * location for clickLocation. Failures are only logged and leave the previous fix in place.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                if (firstLocate && !fromDetail) {
                    firstLocate = false;
                    locationChangedListener.onLocationChanged(amapLocation);
                    map.moveCamera(CameraUpdateFactory.zoomTo(18.0F));
                }
                MyLog.verbose(TAG, "latitude: " + amapLocation.getLatitude() + ", longitude: " + amapLocation.getLongitude());
                location = amapLocation;
            } else {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Stores the map's listener and creates and starts a high-accuracy location client only if
     * none exists, so a repeated activation does not start a second client. Fixes then arrive in
     * onLocationChanged.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and drops both references, so a later activate builds a fresh
     * client.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Outside detail mode, opens the detail screen with the name and totals stored by
     * fillInfoWindow, the marker's position, and a copy of regionItems as the ArrayList that the
     * parcelable list extra requires.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (!fromDetail) {
            Intent intent = new Intent(this, AccountMapDetailActivity.class);
            intent.putExtra("extra_location", locationName);
            intent.putExtra("extra_income", income);
            intent.putExtra("extra_expense", expense);
            LatLng position = marker.getPosition();
            intent.putExtra("extra_latitude", position.latitude);
            intent.putExtra("extra_longitude", position.longitude);
            intent.putParcelableArrayListExtra("extra_regions", new ArrayList<>(regionItems));
            startActivity(intent);
        }
    }

    @OnClick(R.id.back)
    void clickBack() {
        finish();
    }

    /**
     * Does nothing until onMapLoaded has built the overlay. Otherwise it reloads every region on a
     * new thread, feeds them to the overlay and leaves detail mode, while the swap to the refresh
     * button happens at once on the calling thread.
     */
    @OnClick(R.id.iv_show_all)
    void clickShowAll() {
        // Captured in a final local so that the thread works on the overlay that existed at click
        // time.
        final ClusterOverlay overlay = clusterOverlay;
        if (overlay == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // 获取所有的region
                List<RegionItem> items = getAllRegions();
                overlay.setClusterItems(items);
                overlay.refreshClusters();
                fromDetail = false;
            }
        }.start();
        mIvShowAll.setVisibility(View.GONE);
        mIvRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Performs the same reload as clickShowAll, but leaves detail mode and the buttons unchanged.
     */
    @OnClick(R.id.iv_refresh)
    void clickRefresh() {

        final ClusterOverlay overlay = clusterOverlay;
        if (overlay == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // 获取所有的region
                List<RegionItem> items = getAllRegions();
                overlay.setClusterItems(items);
                overlay.refreshClusters();
            }
        }.start();
    }

    /**
     * Builds the cluster overlay on a background thread once the map has loaded: from one item at
     * the detail coordinates in detail mode, otherwise from getAllRegions. Until this finishes,
     * clusterOverlay is null, which clickShowAll, clickRefresh and onDestroy check for.
     */
    @Override
    public void onMapLoaded() {
        new Thread() {
            @Override
            public void run() {
                List<RegionItem> regionItems = new ArrayList<>();
                if (fromDetail) {
                    RegionItem item = new RegionItem();
                    item.setLatLng(new LatLng(detailLatitude, detailLongitude));
                    regionItems.add(item);
                } else {
                    // 获取所有的region
                    regionItems = getAllRegions();
                    MyLog.verbose(TAG, regionItems.toString());
                }
                // The 25dp clusterRadius is converted to pixels here, and this activity is passed
                // as both the click listener and the icon renderer.
                clusterOverlay = new ClusterOverlay(map, regionItems,
                        DisplayUtil.dipToPx(getApplicationContext(), clusterRadius),
                        getApplicationContext(), AccountMapActivity.this,
                        AccountMapActivity.this);
                clusterOverlay.setOnMapChangeListener(new ClusterOverlay.OnMapChangeListener() {
                    @Override
                    public void onMapChanged(CameraPosition cameraPosition) {
                        // Runs on the first camera change only: it refreshes the clusters and
                        // raises the zoom to 18 if it is lower, for example from 15.
                        if (pendingZoom) {
                            pendingZoom = false;
                            clusterOverlay.refreshClusters();

                            if (cameraPosition.zoom < 18)
                                map.moveCamera(CameraUpdateFactory.zoomTo(18.0F));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The extras must be read before initData, because setupMyLocation reads fromDetail and the
     * detail coordinates to place the camera; missing coordinates default to 0. locationName
     * starts as the detail location so that the one-line info window has text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_map);

        ButterKnife.inject(this);
        // The map view receives onCreate with the saved state before getMap is called in initData.
        mMapView.onCreate(savedInstanceState);
        fromDetail = getIntent().getBooleanExtra("EXTRA_IS_FROM_DETAIL", false);
        detailLatitude = getIntent().getDoubleExtra("EXTRA_DETAIL_Latitude", 0);
        detailLongitude = getIntent().getDoubleExtra("EXTRA_DETAIL_Longitude", 0);
        detailLocation = getIntent().getStringExtra("EXTRA_DETAIL_Location");
        locationName = detailLocation;
        initData();
    }

    /**
     * Destroys the overlay and the map view, then the location client; deactivate then clears the
     * listener and the client reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The overlay is only created once the map has loaded
        if (clusterOverlay != null) {
            clusterOverlay.onDestroy();
        }

        mMapView.onDestroy();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        deactivate();
    }

    /**
     * The map view follows the activity's pause, resume and state saving, as its lifecycle
     * requires.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

}
