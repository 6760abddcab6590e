/*
 * Shows a pie chart and a list of category totals for a time range, either for a local book
 * (bookId set, read through ExpenseDAOImpl) or for a group (groupId set, fetched with a
 * GroupStatisticsRequest through sendNetRequest). onNewIntent reads the book, group, user and time
 * extras and starts the first load. Later changes from the time selector, the date dialog, the two
 * radio groups, the member dialog or an UpdateAccountEvent go back through setTimeRange,
 * loadStatistics or a new network request. Both paths end in refreshChart, which rebuilds the rows
 * and slices from the shared statisticsList and totalSum. Network results and share screenshots
 * are handled by the handler under message codes 1, 2 and 3.
 */
package com.account.book.quanzi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.Statistics;
import com.account.book.quanzi.group.activity.GroupStatisticsContentActivity;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.account.book.quanzi.group.api.GroupStatisticsRequest;
import com.account.book.quanzi.group.api.GroupStatisticsResponse;
import com.account.book.quanzi.personal.activity.BookShareActivity;
import com.account.book.quanzi.personal.activity.ExpensesActivity;
import com.account.book.quanzi.personal.activity.LabelStatisticsActivity;
import com.account.book.quanzi.personal.activity.MemberStatisticsActivity;
import com.account.book.quanzi.personal.activity.ShareBookExpensesActivity;
import com.account.book.quanzi.personal.activity.StatisticsContentActivity;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.entity.RawCategoryColoMap;
import com.account.book.quanzi.personal.views.SelectItemDialog;
import com.account.book.quanzi.personal.views.SelectMemberDialog;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.ScreenShotUtils;
import com.account.book.quanzi.views.AutoAdjustSizeTextView;
import com.account.book.quanzi.views.CustomRadioGroup;
import com.account.book.quanzi.views.DateSelectDialog;
import com.account.book.quanzi.views.ListItemView;
import com.account.book.quanzi.views.TimeSelectLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener,
        SelectItemDialog.OnItemSelectDialogListener, SelectMemberDialog.SelectMemberDialogListener,
        DateSelectDialog.onDateSelectListener, TimeSelectLayout.OnTimeChangedListener,
        TimeSelectLayout.OnTimePeriodChangeListener, InternetClient.NetworkCallback {
    /**
     * Shown only when statisticsList is empty, together with noExpenseView; hidden again as soon
     * as refreshChart has at least one entry.
     */
    private View centerView;
    private TimeSelectLayout timeSelectLayout;
    private CustomRadioGroup incomeExpenseGroup;
    private CustomRadioGroup scopeRadioGroup;
    private FrameLayout pieLayout;
    private LinearLayout flowLayout;
    private RelativeLayout parentLayout;
    private LinearLayout labelLayout;
    private LinearLayout memberLayout;
    private LinearLayout memberMenuLayout;
    /**
     * Two-item dialog: its first item leads to an unmasked share (handler code 3), its second to a
     * masked one through populateList(true) and handler code 2.
     */
    private SelectItemDialog shareDialog;
    private SelectMemberDialog memberDialog;
    private FrameLayout titleLayout;
    private LinearLayout shareLayout;
    private FrameLayout memberListFrame;
    private PieChart pieChart;
    private TextView memberNameText;
    private View backView;
    private View memberStatisticsView;
    /**
     * Opened from the empty-state view or the date area, seeded with the current startTime and
     * endTime; its result arrives in onDateSelected.
     */
    private DateSelectDialog dateDialog;
    /**
     * Rebuilds listLayout from scratch with one ListItemView per entry of statisticsList, in list
     * order. With noShow every amount is replaced by the mask text, and code 2 is queued
     * afterwards so the share screenshot is taken of the masked rows. Unlike the adapter below,
     * the percentage is set without a "%" sign.
     */
    private void populateList(boolean noShow) {
        listLayout.removeAllViews();
        for (Statistics statistics : statisticsList) {
            ListItemView item = new ListItemView(this);

            // Masking only affects the amount; the category name and percentage still show.
            if (noShow) {
                item.setCast_str("***");
            } else {
                item.setCast_str(DecimalFormatUtil.formatAmount(statistics.getCast()));
            }
            item.setCategory_str(statistics.getName());
            item.setPer_str(DecimalFormatUtil.formatAmount(statistics.getPer()));
            // Replaces the formatted percentage for small shares, for example 0.4 shows as "<1"
            // while 1.0 shows the formatted 1.0.
            if(statistics.getPer()<1.0)
                item.setPer_str("<1");
            // Each row opens a detail screen for its category, keeping the current time range and
            // type so the detail matches what the row summarized.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhugeApiManager.zhugeTrack(StatisticsActivity.this,"211_饼图统计_类别详情");

                    // Personal mode passes the book, user and the category's book-specific id;
                    // userId may be null when the intent carried none.
                    if (groupId == null) {
                        Intent intent = new Intent(StatisticsActivity.this,
                                StatisticsContentActivity.class);
                        intent.putExtra("BOOK_ID", bookId);
                        intent.putExtra("USER_ID", userId);
                        intent.putExtra("CATEGORY_NAME", statistics.getName());
                        intent.putExtra("CATEGORY_ID", statistics.getBookCategoryId());
                        intent.putExtra("START_TIME", startTime);
                        intent.putExtra("END_TIME", endTime);
                        intent.putExtra("CATEGORY_TYPE", expenseType);
                        startActivitySlide(intent, true);
                    } else {
                        Intent intent = new Intent(StatisticsActivity.this,
                                GroupStatisticsContentActivity.class);
                        intent.putExtra("GROUP_ID", groupId);
                        // Group mode passes groupCategoryType twice, once as CATEGORY_TYPE and
                        // once as FILTER, and uses getCategoryId rather than getBookCategoryId.
                        intent.putExtra("CATEGORY_TYPE", groupCategoryType);
                        intent.putExtra("CATEGORY_NAME", statistics.getName());
                        intent.putExtra("CATEGORY_ID", statistics.getCategoryId());
                        intent.putExtra("START_TIME", startTime);
                        intent.putExtra("END_TIME", endTime);
                        intent.putExtra("FILTER", groupCategoryType);
                        startActivitySlide(intent, true);
                    }
                }
            });
            // Group entries take a fixed icon keyed by category id; personal entries resolve their
            // icon id through PersonalCategoryIconDAO.
            if (groupId != null) {
                item.setIconId(ExpenseDetailResponse
                        .getNormalCategoryImageResource(statistics.getCategoryId()));
            } else {
                item.setIconId(PersonalCategoryIconDAO.getInstance().getIconResId(statistics.getIconId()));
            }
            listLayout.addView(item);
        }
        // The message is queued, not handled inline, so the handler runs only after every masked
        // row has been added to listLayout.
        if (noShow) {
            Message.obtain(handler, 2, null).sendToTarget();
        }
    }
    /**
     * ListView adapter over statisticsList that inflates item_statistics_list rows and caches
     * their views in a ViewHolder; getItem returns null and getItemId returns 0 for every
     * position, so only getView and getCount carry data.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return statisticsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            Statistics statistics = statisticsList.get(position);
            ViewHolder viewHolder;
            // A recycled row already holds its ViewHolder in its tag; only a fresh inflation
            // creates and stores one.
            if (contentView == null) {
                contentView = View.inflate(StatisticsActivity.this, R.layout.item_statistics_list,
                        null);
                viewHolder = new ViewHolder(contentView);
                contentView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) contentView.getTag();
            if (groupId != null) {
                viewHolder.categoryImage.setImageResource(ExpenseDetailResponse
                        .getNormalCategoryImageResource(statistics.getCategoryId()));
            } else {
                viewHolder.categoryImage.setImageResource(PersonalCategoryIconDAO.getInstance()
                        .getIconResId(statistics.getIconId()));
            }
            // This adapter formats with formatInteger plus "%", and values under 1 show as "<1%".
            viewHolder.perText.setText(DecimalFormatUtil.formatInteger(statistics.getPer()) + "%");
            if(statistics.getPer()<1.0)
                viewHolder.perText.setText("<1%");
            viewHolder.categoryText.setText(statistics.getName());
            viewHolder.castText.setText(DecimalFormatUtil.formatAmount(statistics.getCast()));
            return contentView;
        }

    }

    /**
     * Caches the four child views of one list row so getView does not repeat findViewById on
     * recycled rows.
     */
    private class ViewHolder {
        ImageView categoryImage;
        TextView categoryText;
        TextView castText;
        TextView perText;

        public ViewHolder(View contentView) {
            categoryImage = (ImageView) contentView.findViewById(R.id.category_img);
            categoryText = (TextView) contentView.findViewById(R.id.category);
            perText = (TextView) contentView.findViewById(R.id.per);
            castText = (TextView) contentView.findViewById(R.id.cast);
        }
    }

    /**
     * Created in onCreate with the activity as context; they must exist before onNewIntent runs
     * its first query.
     */
    private ExpenseDAOImpl expenseDAO = null;
    private BookDAOImpl bookDAO = null;
    private MemberDAOImpl memberDAO = null;

    /**
     * Replaced wholesale by loadStatistics with the DAO's list, but cleared and refilled in place
     * by handler code 1; every redraw reads it.
     */
    private List<Statistics> statisticsList = null;
    private String bookId = null;
    /**
     * Non-null switches icons, slice colors, detail screens and reloads to group mode throughout
     * the class.
     */
    private String groupId = null;
    private String userId = null;
    private TextView typeLabel = null;
    private BaseAdapter adapter = null;
    private AutoAdjustSizeTextView totalCostText = null;
    /**
     * Total shown in totalCostText; set from the DAO sum in personal mode or from the response sum
     * in group mode.
     */
    private double totalSum = 0;
    private View noExpenseView = null;

    private ScrollView scrollView = null;
    private List<MemberEntity> members = null;

    /**
     * Member count of the book; more than 1 sends the flow and member areas to the shared-book
     * screens instead of the single-user ones.
     */
    private int memberCount = 0;

    /**
     * startTime and endTime drive every query; rangeStart and rangeEnd are set only by the time
     * selector callbacks and onNewIntent and are what the label screen receives, so a range chosen
     * in onDateSelected leaves them unchanged.
     */
    private long startTime = 0, endTime = 0, rangeStart = 0, rangeEnd = 0;

    /**
     * 0 when the left option of the scope group is chosen and 4 for the right; sent with each
     * GroupStatisticsRequest and passed to group detail screens.
     */
    private int groupCategoryType = 0;
    /**
     * 0 when the right option of incomeExpenseGroup is chosen and 1 for the left; passed to the
     * DAO queries and to the detail and member screens.
     */
    private int expenseType = 0;
    private GroupStatisticsRequest groupRequest = null;


    /**
     * Dispatches by message code: 1 installs a group response, 2 shares a masked screenshot, 3
     * shares an unmasked one. Because the codes are handled here, changes to statisticsList from
     * network results and the screenshots run through the handler's looper rather than inside the
     * callback that posted them.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // data.records must be non-null; the sum and records replace the current state
                // before the chart is redrawn.
                case 1:
                    GroupStatisticsResponse.Data data = (GroupStatisticsResponse.Data) msg.obj;
                    totalSum = data.sum;
                    statisticsList.clear();
                    for (int i = 0; i < data.records.length; i++) {
                        statisticsList.add(data.records[i]);
                    }
                    refreshChart();
                    break;
                // Hides the share button first so it does not appear in the captured bitmaps;
                // onStop makes it visible again.
                case 2: {
                    shareLayout.setVisibility(View.GONE);

                    Bitmap contentBitmap = ScreenShotUtils.mergeBitmaps(
                            ScreenShotUtils.getViewBitmap(pieLayout),
                            ScreenShotUtils.getViewBitmap(memberListFrame));
                    // The scrolling list bitmap is appended only when there are entries, unlike
                    // code 3, which always appends it.
                    if (statisticsList.size() > 0) {
                        contentBitmap = ScreenShotUtils.mergeBitmaps(contentBitmap, ScreenShotUtils.getScrollViewBitmap(
                                StatisticsActivity.this, scrollView));
                    }
                    // Captures the top of the screen down to shareHeight, the summed title and
                    // time selector heights measured in onCreate.
                    Bitmap screenBitmap = ScreenShotUtils.getScreenBitmap(StatisticsActivity.this,
                            shareHeight);
                    Intent intent = new Intent(StatisticsActivity.this,
                            ShareActivity.class);
                    // 如果高度大于信息显示的高度，就用它

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The taller of the two images is sent, for example a 1800 px merged content
                    // image beats a 1200 px screen capture; with equal heights the screen capture
                    // is used. Both branches add the same start and end extras.
                    if (contentBitmap.getHeight() > screenBitmap.getHeight()) {
                        contentBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        intent.putExtra("bitmap", baos.toByteArray());
                        intent.putExtra("start", startTime);
                        intent.putExtra("end", endTime);
                    } else {
                        // 否则使用显示信息的图片
                        screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        intent.putExtra("bitmap", baos.toByteArray());
                        intent.putExtra("start", startTime);
                        intent.putExtra("end", endTime);
                    }
                    // ShareActivity receives the chosen image as PNG bytes under "bitmap" plus the
                    // time range.
                    StatisticsActivity.this.startActivitySlide(intent, true);

                    ZhugeApiManager.zhugeTrack(StatisticsActivity.this,"213_饼图分享_隐藏金额");

                }

                break;
                // Same flow as code 2 but with amounts unmasked and the scroll view bitmap always
                // merged in.
                case 3: {
                    shareLayout.setVisibility(View.GONE);

                    Bitmap contentBitmap = ScreenShotUtils
                            .mergeBitmaps(ScreenShotUtils.mergeBitmaps(
                                    ScreenShotUtils.getViewBitmap(pieLayout),
                                    ScreenShotUtils.getViewBitmap(memberListFrame)),

                                    ScreenShotUtils.getScrollViewBitmap(StatisticsActivity.this, scrollView));
                    Bitmap screenBitmap = ScreenShotUtils.getScreenBitmap(StatisticsActivity.this,
                            shareHeight);

                    Intent intent = new Intent(StatisticsActivity.this,
                            ShareActivity.class);
                    // 如果高度大于信息显示的高度，就用它


                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    if (contentBitmap.getHeight() > screenBitmap.getHeight()) {
                        contentBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        intent.putExtra("bitmap", baos.toByteArray());
                        intent.putExtra("start", startTime);
                        intent.putExtra("end", endTime);
                    } else {
                        // 否则使用显示信息的图片
                        screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        intent.putExtra("bitmap", baos.toByteArray());
                        intent.putExtra("start", startTime);
                        intent.putExtra("end", endTime);
                    }
                    StatisticsActivity.this.startActivitySlide(intent, true);
                    ZhugeApiManager.zhugeTrack(StatisticsActivity.this,
                            "213_饼图分享_显示金额");
                }
                break;
            }
        }
    };
    private LinearLayout listLayout;


    /**
     * Installed after the first onNewIntent in onCreate, so the selection made by that first
     * updateRadioGroupSelection call happens before these listeners exist.
     */
    private void setupRadioGroupListeners() {
        incomeExpenseGroup.setCustomRadioGroupListener(new CustomRadioGroup.CustomRadioGroupListener() {
            @Override
            public void onRightSelected() {
                ZhugeApiManager.zhugeTrack(StatisticsActivity.this, "211_饼图统计_账单类型", "账单类型", "支出");
                // Switching type reloads local data for the current range; in group mode this
                // group is hidden by onNewIntent, so the reload only applies to books.
                expenseType = 0;
                loadStatistics(startTime, endTime);
                typeLabel.setText("总支出");
            }

            @Override
            public void onMiddleSelected() {
            }

            @Override
            public void onMiddle2Selected() {
            }

            @Override
            public void onLeftSelected() {
                ZhugeApiManager
                        .zhugeTrack(StatisticsActivity.this, "211_饼图统计_账单类型", "账单类型", "收入");
                expenseType = 1;
                loadStatistics(startTime, endTime);
                typeLabel.setText("总收入");
            }
        });
        scopeRadioGroup.setCustomRadioGroupListener(new CustomRadioGroup.CustomRadioGroupListener() {
            @Override
            public void onRightSelected() {
                // Each scope change builds a new request with the current range; the reply arrives
                // in onSuccess or onFailed.
                groupCategoryType = 4;
                groupRequest = new GroupStatisticsRequest(groupId, startTime, endTime,
                        groupCategoryType);
                sendNetRequest(groupRequest, StatisticsActivity.this);
            }

            @Override
            public void onMiddleSelected() {
            }

            @Override
            public void onMiddle2Selected() {
            }

            @Override
            public void onLeftSelected() {
                groupCategoryType = 0;
                groupRequest = new GroupStatisticsRequest(groupId, startTime, endTime,
                        groupCategoryType);
                sendNetRequest(groupRequest, StatisticsActivity.this);
            }
        });
    }
    /**
     * Mirrors expenseType and groupCategoryType onto the two radio groups: 1 selects left on the
     * first, 0 selects left on the second, any other value selects right.
     */
    private void updateRadioGroupSelection() {
        if (expenseType == 1)
            incomeExpenseGroup.selectLeft();
        else
            incomeExpenseGroup.selectRight();
        if (groupCategoryType == 0) {
            scopeRadioGroup.selectLeft();
        } else {
            scopeRadioGroup.selectRight();
        }
    }




    /**
     * Category-to-color maps loaded once in onCreate from raw JSON resources, keyed by group icon
     * id and by personal icon id respectively.
     */
    private Map<String, String> groupColorMap = null;
    private Map<String, String> personalColorMap = null;
    private boolean showRightMenu = true;

    /**
     * Runs synchronously on the calling thread: sums amounts of the current type for the book,
     * user and range, fetches per-category entries, sorts them and redraws. The sum call receives
     * 0 or 1, the same value expenseType holds in both branches.
     */
    private void loadStatistics(long start, long end) {
        if (expenseType == 0) {
            totalSum = expenseDAO.sumCostByCreatorAndType(bookId, userId, start, end, 0);
        } else {
            totalSum = expenseDAO.sumCostByCreatorAndType(bookId, userId, start, end, 1);
        }
        statisticsList = expenseDAO.getCategoryStatistics(bookId, userId, start, end, expenseType);
        // 按金额降序排列
        Collections.sort(statisticsList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Statistics sta1 = (Statistics) lhs;
                Statistics sta2 = (Statistics) rhs;
                return sta1.getCast() < sta2.getCast() ? 1
                        : (sta1.getCast() > sta2.getCast() ? -1 : 0);
            }
        });
        refreshChart();

    }

    /**
     * Asynchronous: nothing changes on screen until onSuccess posts code 1 or onFailed shows a
     * toast.
     */
    private void loadGroupStatistics(long start, long end) {
        groupRequest = new GroupStatisticsRequest(groupId, start, end, groupCategoryType);
        sendNetRequest(groupRequest, this);
    }

    /**
     * Stores the range, then reloads through the local path when groupId is null and through a
     * network request otherwise.
     */
    private void setTimeRange(long start, long end){
        this.startTime = start;
        this.endTime = end;
        if (groupId == null) {
            loadStatistics(startTime, endTime);
        } else {
            loadGroupStatistics(startTime, endTime);
        }
    }
    /**
     * Looks up the slice color by the entry's icon id in the map for the current mode; a missing
     * or empty value falls back to "#ff0000". Color.parseColor throws IllegalArgumentException for
     * a value it cannot parse.
     */
    public int getSliceColor(Statistics statistic) {
        String colorValue = null;
        if (groupId != null) {

            colorValue = groupColorMap.get(statistic.getGroupIconId());
        } else {
            colorValue = personalColorMap.get(statistic.getPersonalIconId());
        }
        if (colorValue == null || colorValue.isEmpty()) {
            colorValue = "#ff0000";
        }
        return Color.parseColor(colorValue);
    }

    /**
     * Reads a raw resource as UTF-8 JSON and deserializes it with Gson into RawCategoryColoMap,
     * returning its map. An IOException or a null parse result leaves the empty HashMap as the
     * result.
     */
    public Map<String, String> loadColorMap(int resourceId) {
        InputStream istream = getResources().openRawResource(resourceId);
        Map<String, String> map = new HashMap<String, String>();
        try {
            String res = "";
            // The buffer is sized from available() and filled by one read call.
            int size = istream.available();
            byte[] buffer = new byte[size];
            istream.read(buffer);
            res = EncodingUtils.getString(buffer, "utf-8");
            RawCategoryColoMap colorMap = new Gson().fromJson(res,
                    new TypeToken<RawCategoryColoMap>() {
                    }.getType());
            // Gson returns null for empty input, in which case the empty map created above is
            // kept.
            if (colorMap != null) {
                map = colorMap.getMap();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                istream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Rebuilds the list rows unmasked, refreshes the date and total text, then redraws every slice
     * from each entry's percentage with getSliceColor. It must run after statisticsList and
     * totalSum are set, which both loading paths do before calling it.
     */
    public void refreshChart() {
        populateList(false);

        timeSelectLayout.updateDateText();
        totalCostText.setText(DecimalFormatUtil.formatAmount(totalSum));
        pieChart.clearChart();
        // Every redraw resets the rotation to 15; the empty case below changes it to 90.
        pieChart.setPieRotation(15);
        double count=0;
        for (int idx = 0; idx < statisticsList.size(); idx++) {
            Statistics statistics = statisticsList.get(idx);
            // The double percentage is turned into a float through its string form, for example
            // 12.5 becomes "12.5" and then 12.5f.
            PieModel model = new PieModel(Float.parseFloat("" + statistics.getPer()),
                    getSliceColor(statistics));
            // count sums model.getValue() across slices in list order. While the running sum stays
            // under 99.7 the model is added unchanged. After that, a model is added only when its
            // model.getValue() exceeds 0.3, and it is first lowered by 0.3. Example: running sum
            // 99.5, next model.getValue() 0.5 gives 100.0, so it is added as 0.2; a next one of 0.2
            // is left out.
            count+=model.getValue();
            if(count<99.7){
                pieChart.addPieSlice(model);
            }else{
                if(model.getValue()>0.3){
                    model.setValue(model.getValue() - 0.3F);
                    pieChart.addPieSlice(model);
                }

            }
        }


        // 空白处理
        if (statisticsList.size() == 0) {
            pieChart.addPieSlice(new PieModel(100, getResources().getColor(
                    R.color.static_color_1)));
            pieChart.setPieRotation(90);
            noExpenseView.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
        } else {
            noExpenseView.setVisibility(View.INVISIBLE);
            centerView.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps rangeStart and rangeEnd in step with the new period, then reloads through
     * setTimeRange.
     */
    @Override
    public void onPreviousPeriod(long start, long end) {
        ZhugeApiManager.zhugeTrack(StatisticsActivity.this, "211_饼图统计_切换整月");
        rangeStart = start;
        rangeEnd = end;
        setTimeRange(start, end);
    }


    /**
     * Filters the local statistics to the chosen member's user id; the label uses getMemberName,
     * while onNewIntent uses getNickname. Only the local path is reloaded.
     */
    @Override
    public void onMemberSelected(MemberEntity member) {
        userId = member.getUserId();
        memberNameText.setText(member.getMemberName());
        loadStatistics(startTime, endTime);
    }

    /**
     * A response with no error has its data posted as code 1 for the handler to install; otherwise
     * the error message is shown as a toast and the current chart stays.
     */
    public void handleGroupResponse(RequestBase<GroupStatisticsResponse> request,
                                    GroupStatisticsResponse response) {

        if (response.error == null) {

            Message.obtain(handler, 1, response.data).sendToTarget();
        } else {
            toast(response.error.message);
        }
    }



    /**
     * Shares with amounts visible: queues code 3 without touching the list.
     */
    @Override
    public void onFirstItemSelected() {
        Message.obtain(handler, 3, null).sendToTarget();
    }

    @Override
    public void onNextPeriod(long start, long end) {
        ZhugeApiManager.zhugeTrack(StatisticsActivity.this, "211_饼图统计_切换整月");
        rangeStart = start;
        rangeEnd = end;
        setTimeRange(start, end);
    }

    /**
     * Masks the total and rebuilds the rows masked; populateList(true) then queues code 2 to take
     * the screenshot.
     */
    @Override
    public void onSecondItemSelected() {
        totalCostText.setText("***");
        populateList(true);
    }
    /**
     * Same bookkeeping as the period callbacks, for a custom range chosen on the time selector.
     */
    @Override
    public void onTimeChanged(long start, long end) {
        ZhugeApiManager.zhugeTrack(StatisticsActivity.this, "211_饼图统计_自定义时间范围");
        rangeStart = start;
        rangeEnd = end;
        setTimeRange(start, end);
    }

    /**
     * Pushes the dialog's range into the time selector and leaves month mode with the span length,
     * for example start 1000 and end 87401000 give 87400000; rangeStart and rangeEnd are not
     * updated here.
     */
    @Override
    public void onDateSelected(long start, long end) {
        timeSelectLayout.updateRange(start, end);
        startTime = start;
        endTime = end;
        timeSelectLayout.setMonthMode(false, (end - start));
        setTimeRange(startTime, endTime);
    }
    /**
     * Every click first hides the member menu, so a click on the parent layout or any other
     * registered view dismisses it; the member_statistics case shows it again.
     */
    @Override
    public void onClick(View v) {
        memberMenuLayout.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.members: {
                ZhugeApiManager.zhugeTrack(this, "211_饼图统计_成员统计");
                memberDialog.show();
                // The dialog is widened to the full screen width after show, since its window
                // layout is set only once it is showing.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                memberDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

                break;
            }
            // The empty-state view and the date area both open the date dialog seeded with the
            // current range.
            case R.id.no_expense:
            case R.id.data_select_layout: {

                ZhugeApiManager.zhugeTrack(StatisticsActivity.this, "211_饼图统计_自定义时间范围");
                dateDialog.setStartTime(startTime);
                dateDialog.setEndTime(endTime);
                dateDialog.show();
                break;
            }
            case R.id.member_statistics: {
                memberMenuLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.share_layout: {
                shareDialog.show();
                ZhugeApiManager.zhugeTrack(this, "213_饼图统计分享");
                break;
            }
            // The label screen receives rangeStart and rangeEnd, not startTime and endTime.
            case R.id.LabelLayout: {
                ZhugeApiManager.zhugeTrack(this, "212_饼图统计_标签统计");
                Intent intent = new Intent(this, LabelStatisticsActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                intent.putExtra("START_TIME", rangeStart);
                intent.putExtra("END_TIME", rangeEnd);
                startActivitySlide(intent, true);
                break;
            }
            // A shared book with more than one member opens the shared flow screen; otherwise the
            // single-user flow screen.
            case R.id.flowLayout: {
                if (memberCount > 1) {
                    // 多人账户
                    Intent intent = new Intent(this, ShareBookExpensesActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    startActivitySlide(intent, true);
                } else {
                    // 个人账户
                    Intent intent = new Intent(this, ExpensesActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    startActivitySlide(intent, true);
                }
                break;
            }
            // With more than one member, opens per-member statistics for the current range and
            // type; otherwise opens the book sharing screen.
            case R.id.memberLayout: {
                if (memberCount > 1) {
                    Intent intent = new Intent(this, MemberStatisticsActivity.class);
                    intent.putExtra("START_TIME", startTime);
                    intent.putExtra("END_TIME", endTime);
                    intent.putExtra("BOOK_ID", bookId);
                    intent.putExtra("EXPENSE_TYPE", expenseType);
                    startActivitySlide(intent, true);
                } else {
                    Intent intent = new Intent(this, BookShareActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    startActivitySlide(intent, true);
                }
                break;
            }
        }

    }

    /**
     * Height in pixels of the top screen area captured for sharing; built up by the pre-draw
     * listeners in onCreate.
     */
    private int shareHeight = 0;

    /**
     * Finds and wires every view, creates the dialogs and DAOs, loads both color maps, registers
     * for events, then applies the launching intent through onNewIntent. The maps and DAOs must be
     * ready before that call, because it can load and draw statistics right away.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        // Created before any load so populateList and refreshChart always have a list to iterate.
        statisticsList = new LinkedList<Statistics>();
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        memberStatisticsView = findViewById(R.id.member_statistics);
        memberStatisticsView.setOnClickListener(this);
        centerView = findViewById(R.id.statisc_center);
        // Loaded before onNewIntent because the first refreshChart calls getSliceColor, which
        // reads these maps.
        groupColorMap = loadColorMap(R.raw.group_catrgory_color);
        personalColorMap = loadColorMap(R.raw.personal_catrgory_color);
        incomeExpenseGroup = (CustomRadioGroup) findViewById(R.id.income_expense_text);
        scopeRadioGroup = (CustomRadioGroup) findViewById(R.id.my_all_text);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);
        titleLayout = (FrameLayout) findViewById(R.id.titleLayout_statistics);
        memberListFrame = (FrameLayout) findViewById(R.id.member_layout);
        memberDialog = new SelectMemberDialog(this);
        memberDialog.setSelectMemberDialogListener(this);

        pieChart = (PieChart) findViewById(R.id.piechart);
        pieChart.setHighlightStrength(0.0f);
        pieChart.setInnerPaddingOutline(-1f);
        dateDialog = new DateSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        dateDialog.setOnDateSelectListener(this);
        pieChart.setDrawValueInPie(false);
        pieChart.setLegendHeight(0);
        pieChart.setOnClickListener(this);
        memberNameText = (TextView) findViewById(R.id.members);
        memberNameText.setOnClickListener(this);
        typeLabel = (TextView) findViewById(R.id.label);
        expenseDAO = new ExpenseDAOImpl(this);
        bookDAO = new BookDAOImpl(this);
        memberDAO = new MemberDAOImpl(this);
        totalCostText = (AutoAdjustSizeTextView) findViewById(R.id.total_cost);
        noExpenseView = findViewById(R.id.no_expense);
        noExpenseView.setOnClickListener(this);
        flowLayout = (LinearLayout) findViewById(R.id.flowLayout);
        memberLayout = (LinearLayout) findViewById(R.id.memberLayout);
        memberMenuLayout = (LinearLayout) findViewById(R.id.mbLayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        pieLayout = (FrameLayout) findViewById(R.id.pie_layout);
        labelLayout = (LinearLayout) findViewById(R.id.LabelLayout);
        timeSelectLayout = (TimeSelectLayout) findViewById(R.id.time_select_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollview_statistics);
        listLayout = (LinearLayout) findViewById(R.id.linearLayout_statistics);
        timeSelectLayout.setOnTimePeriodChangeListener(this);
        timeSelectLayout.setOnTimeChangedListener(this);
        pieLayout.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        memberMenuLayout.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        memberMenuLayout.setVisibility(View.GONE);
        shareDialog = new SelectItemDialog(pieLayout.getContext());
        shareDialog.setOnItemSelectDialogListener(this);

        shareDialog.setFirstItemText("分享时显示金额");
        shareDialog.setSecondItemText("分享时隐藏金额");

        // Registration is paired with the unregister in onDestroy; events arrive in onEvent.
        EventBus.getDefault().register(this);
        // Before the first layout pass views report a height of 0, so the real heights are added
        // by the two one-shot pre-draw listeners below; for example a 150 px title and a 120 px
        // time selector give 270.
        shareHeight = timeSelectLayout.getHeight() + titleLayout.getHeight();
        timeSelectLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself so each height is added only once; a second addition
                // would enlarge the capture.
                timeSelectLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                shareHeight = shareHeight + timeSelectLayout.getHeight();
                return true;
            }
        });
        titleLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                titleLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                shareHeight = shareHeight + titleLayout.getHeight();
                return true;
            }
        });
        // The launching intent goes through the same path as later intents, so setup and reload
        // code live in one place.
        onNewIntent(getIntent());
        setupRadioGroupListeners();
    }

    /**
     * Reloads local statistics for the current range on the main thread whenever an account update
     * is posted; group mode has no bookId and is not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAccountEvent event) {

        if (bookId != null) {
            loadStatistics(startTime, endTime);
        }
    }

    /**
     * Any network failure shows a fixed toast; the chart keeps its previous data.
     */
    @Override
    public void onFailed(RequestBase request) {
        toast("网络连接失败，请稍后再试");
    }

    /**
     * Reads the target book or group, user and range from the intent; missing times default to 0.
     * When BOOK_ID is present the local path is used and GROUP_ID is not consulted for the initial
     * load; otherwise a GROUP_ID starts a network load and hides the income/expense choice.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        bookId = intent.getStringExtra("BOOK_ID");
        startTime = intent.getLongExtra("START_TIME", 0L);
        endTime = intent.getLongExtra("END_TIME", 0L);

        userId = intent.getStringExtra("USER_ID");
        // The member name is shown only when the user id matches a member of this book.
        if (userId != null) {
            MemberEntity member = memberDAO.getByBookAndUserId(bookId, userId);
            if (member != null) {
                memberNameText.setText(member.getNickname());
            }
        }
        // The label screen's range starts equal to the intent's range.
        rangeStart = startTime;
        rangeEnd = endTime;
        timeSelectLayout.setTimeRange(startTime, endTime);
        groupId = intent.getStringExtra("GROUP_ID");
        showRightMenu = intent.getBooleanExtra("SHOW_RIGHT_MENU", true);
        MyLog.info(TAG, "isShowRightMenu:" + showRightMenu);

        if (bookId != null) {
            loadStatistics(startTime, endTime);
            //查看整体统计，不需要显示统计范围
            scopeRadioGroup.setVisibility(View.INVISIBLE);

            // When the book has more than one member, an entry with only a name set is inserted at
            // the top of the member dialog's list, ahead of the real members.
            members = memberDAO.getByBook(bookId);
            memberCount = memberDAO.countByBook(bookId);

            if (members != null && members.size() > 1) {
                memberNameText.setVisibility(View.VISIBLE);
                //添加全部成员在最上面
                MemberEntity member = new MemberEntity();
                member.setName("全部成员");
                members.add(0, member);
                memberDialog.setMemberList(members);
                memberStatisticsView.setVisibility(View.VISIBLE);

            } else {
                memberNameText.setVisibility(View.INVISIBLE);
            }

            // Shown regardless of the member count, so the branch above decides only the name
            // label and the dialog's list.
            memberStatisticsView.setVisibility(View.VISIBLE);

        } else if (groupId != null) {
            loadGroupStatistics(startTime, endTime);
            typeLabel.setText("总消费");
            incomeExpenseGroup.setVisibility(View.INVISIBLE);
        }
        // Syncs both radio groups with the current type fields after every intent.
        updateRadioGroupSelection();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregistering before the activity is destroyed stops onEvent from being delivered
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Undoes a masked share once the activity leaves the screen: restores the real total, shows
     * the share button hidden by the handler and rebuilds the rows unmasked.
     */
    @Override
    protected void onStop() {
        super.onStop();
        totalCostText.setText(DecimalFormatUtil.formatAmount(totalSum));
        shareLayout.setVisibility(View.VISIBLE);
        populateList(false);
    }

    /**
     * Every request this activity sends through sendNetRequest is a GroupStatisticsRequest, so the
     * result is cast to GroupStatisticsResponse.
     */
    @Override
    public void onSuccess(RequestBase request, Object object) {
        handleGroupResponse(request, (GroupStatisticsResponse) object);
    }

}
