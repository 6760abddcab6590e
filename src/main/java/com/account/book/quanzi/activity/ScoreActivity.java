/*
 * Shows the user's points total, a list of point-earning tasks, and links to the points history
 * and a points shop. initViews first shows the total cached in the 'scoreSum' preference. onResume
 * then calls loadData, which sends three independent requests: the total, the task list and the
 * login-days row. Each response fills the shared tasks list as it arrives. Network callbacks flip
 * networkAvailable, and updateNetworkState swaps the list for an offline notice, reloading once if
 * the last load ran offline. The onOpen* callbacks route a task to another screen and fall back to
 * the home screen when no book id is known.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.ScoreDaysRequest;
import com.account.book.quanzi.api.ScoreDaysResponse;
import com.account.book.quanzi.api.ScoreSumRequest;
import com.account.book.quanzi.api.ScoreSumResponse;
import com.account.book.quanzi.api.ScoreTaskRequest;
import com.account.book.quanzi.api.ScoreTaskResponse;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.eventReport.ExceptionEvent;
import com.account.book.quanzi.personal.account.activity.AccountRemindActivity;
import com.account.book.quanzi.personal.activity.BookShareActivity;
import com.account.book.quanzi.personal.activity.CategoryManagerActivity;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.activity.ScoreHistoryActivity;
import com.account.book.quanzi.personal.adapter.ScoreTaskAdapter;
import com.account.book.quanzi.personal.database.IDao.IBookDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.entity.ScoreTaskEntity;
import com.account.book.quanzi.personal.eventBusEvent.UpdateDiscoveryScoreEvent;
import com.account.book.quanzi.personal.periodTallyBook.PeriodAccountActivity;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.personal.views.ScoreIntroduceDialog;
import com.account.book.quanzi.utils.MyLog;
import com.michael.corelib.internet.InternetClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseActivity.NetStateListener {
    private ImageView backButton;
    private TextView scoreRecordText;
    private TextView scoreBuyText;
    private TextView scoreText;
    private TextView networkText;
    private ListView taskListView;

    /**
     * Rebuilt on every loadData, together with a new tasks list.
     */
    private ScoreTaskAdapter taskAdapter;

    /**
     * 任务队列
     */
    private List<ScoreTaskEntity> tasks;

    /**
     * Starts as the cached preference value, so a number shows before the request returns; it is
     * replaced and written back when ScoreSumRequest succeeds.
     */
    private int scoreSum;
    /**
     * 积分兑换区url
     */
    private String pointsShopUrl = "https://app.example/duiba/pointsshop";

    /**
     * 网络是否可用
     */
    private boolean networkAvailable = true;
    /**
     * 加载数据时的网络是否可用
     */
    private boolean networkOnLoad = true;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    private IBookDAO bookDao;
    private String bookId;
    /**
     * Becomes true once the days row is inserted at index 0. onItemClick uses it to tell that row
     * from a real task at position 0. Each loadData resets it along with the list.
     */
    private boolean hasDaysRow = false;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        scoreRecordText = (TextView) findViewById(R.id.scoreRecord);
        scoreRecordText.setOnClickListener(this);
        scoreBuyText = (TextView) findViewById(R.id.socreBuy);
        scoreBuyText.setOnClickListener(this);

        scoreText = (TextView) findViewById(R.id.scoreText);
        // The total from the last successful fetch, or 0 if none has been stored yet.
        scoreSum = prefs.getInt("scoreSum", 0);
        scoreText.setText(scoreSum + "");

        networkText = (TextView) findViewById(R.id.networkText);
        networkText.setVisibility(View.GONE);

        taskListView = (ListView) findViewById(R.id.taskList);
        taskListView.setOnItemClickListener(this);
    }

    /**
     * 拉取数据 1、总积分 2、连续登录天数 3、任务积分
     */
    private void loadData() {

        // bookId is assigned only when the stored BOOK_ID matches a book; otherwise it keeps its
        // earlier value, which is null on the first load.
        bookDao = new BookDAOImpl(ScoreActivity.this);

        String bookIdStr = getSharedPreferences().getString("BOOK_ID", null);
        if (!TextUtils.isEmpty(bookIdStr)) {
            BookEntity bookEntity = bookDao.getById(bookIdStr);
            if (bookEntity != null) {
                bookId = bookEntity.getUuid();
            }

        }

        // Both flags come from the same check; networkOnLoad records the state at this load so
        // updateNetworkState can decide whether a reload is needed.
        networkAvailable = isNetworkAvailable();
        networkOnLoad = isNetworkAvailable();

        //获取赚积分任务
        tasks = new ArrayList<ScoreTaskEntity>();
        // A fresh list and adapter are created on each call, so rows don't pile up when onResume
        // reloads.
        hasDaysRow = false;
        taskAdapter = new ScoreTaskAdapter(tasks);
        taskListView.setAdapter(taskAdapter);

        //获取积分数
        postNetRequest(new ScoreSumRequest(), new InternetClient.NetLightCallBack<ScoreSumResponse>() {

            @Override
            public void onResponse(ScoreSumResponse response) {
                // Only a response with no error and non-null data updates the text and the cached
                // preference, and posts the new total on the default EventBus.
                if (response.error == null && response.getData() != null) {
                    scoreSum = response.getData().getScoreSum();
                    scoreText.setText(scoreSum + "");
                    SharedPreferences.Editor editor = getSharedPreferences().edit();
                    editor.putInt("scoreSum", scoreSum);
                    editor.commit();
                    MyLog.log(ScoreActivity.this.TAG, "editor.templateCommit()");
                    EventBus.getDefault().post(new UpdateDiscoveryScoreEvent(scoreSum));
                }
            }

            @Override
            public void onNetworkError() {
                // A failure is only reported; the cached total stays on screen.
                reportEvent(new ExceptionEvent("developer", ScoreActivity.this.TAG, "ScoreSumRequest fail"));
            }
        });

        postNetRequest(new ScoreTaskRequest(), new InternetClient.NetLightCallBack<ScoreTaskResponse>() {

            @Override
            public void onResponse(ScoreTaskResponse response) {
                if (response != null) {
                    // A missing or empty task list leaves the adapter unchanged.
                    if (response.getTasks() != null && response.getTasks().size() > 0) {
                        tasks.addAll(response.getTasks());
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNetworkError() {
            }
        });

        postNetRequest(new ScoreDaysRequest(), new InternetClient.NetLightCallBack<ScoreDaysResponse>() {
            @Override
            public void onNetworkError() {
            }

            @Override
            public void onResponse(ScoreDaysResponse response) {
                if (response != null) {
                    if (response.getDaysInfo() != null) {
                        ScoreTaskEntity entity = new ScoreTaskEntity();
                        entity.setDaysTask(true);
                        entity.setDays(response.getDaysInfo().getDays() + "");
                        entity.setScore(response.getDaysInfo().getScore());

                        // The days row goes to the front whichever request answers first; for
                        // example, tasks [A, B] become [days, A, B]. That shift is why hasDaysRow
                        // is needed to read position 0.
                        tasks.add(0, entity);
                        hasDaysRow = true;
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 网络状态发生变化时，更新界面
     */
    private void updateNetworkState() {
        if (this.networkAvailable) {
            networkText.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);

            //当前网络可用，加载数据时网络不可用，重新加载
            if (!networkOnLoad) {
                networkOnLoad = true;
                loadData();
            }
        } else {
            networkText.setVisibility(View.VISIBLE);
            // The list is hidden but keeps its layout space while the offline notice shows.
            taskListView.setVisibility(View.INVISIBLE);
        }

    }

    private void goHome() {
        Intent intent = new Intent(ScoreActivity.this, HomeActivity.class);
        startActivitySlide(intent, true);
    }

    private void exitPage() {
        finish();
    }

    @Override
    public void onNetworkConnected() {
        this.networkAvailable = true;
        updateNetworkState();
    }

    @Override
    public void onNetworkDisconnected() {
        this.networkAvailable = false;
        updateNetworkState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.scoreRecord:
                // History and the shop open only while online; otherwise a short toast explains
                // why.
                if (this.networkAvailable) {
                    Intent intent = new Intent(ScoreActivity.this, ScoreHistoryActivity.class);
                    startActivity(intent);
                    ZhugeApiManager.zhugeTrack(this, "211_积分_积分记录");
                } else {
                    Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.socreBuy:
                if (this.networkAvailable) {
                    Intent socrebuyIntent = new Intent(ScoreActivity.this, WebViewActivity.class);
                    // WebViewActivity receives the shop address through the WEB_URL extra.
                    socrebuyIntent.putExtra("WEB_URL", pointsShopUrl);
                    startActivitySlide(socrebuyIntent, true);
                    ZhugeApiManager.zhugeTrack(this, "211_积分_积分兑换", "兑换类型", "兑换/续费");
                } else {
                    Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_score);
        setNetStateListener(this);
        // prefs must be set before initViews, which reads the cached total from it.
        prefs = getSharedPreferences();
        // No data is loaded here; onResume, which follows onCreate, does the first load.
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (this.networkAvailable) {
            // With the days row present, position 0 opens the introduction dialog. Any other
            // position, or position 0 without that row, dispatches that task's trimmed uri if it
            // is non-empty.
            if (pos == 0 && hasDaysRow) {
                ScoreIntroduceDialog scoreIntroduceDialog = new ScoreIntroduceDialog(ScoreActivity.this);
                scoreIntroduceDialog.show();
            } else {
                String uri = tasks.get(pos).getUri();
                if (!TextUtils.isEmpty(uri)) {
                    // 可点击事件
                    getAppPushManager().dispatchUrl(uri.trim());
                }
            }
        } else {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOpenInvite() {
        // Screens tied to a book need bookId; without one the user goes to HomeActivity instead.
        if (!TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(ScoreActivity.this, BookShareActivity.class);
            intent.putExtra("BOOK_ID", bookId);
            startActivitySlide(intent, true);
        } else {
            goHome();
        }
    }

    @Override
    public void onOpenAddExpense() {
        if (!TextUtils.isEmpty(bookId)) {
            // Adding an entry requires the user to be an active member of the book; non-members
            // get the permission dialog instead.
            boolean isMember = DBMemberModel.getInstance(ScoreActivity.this).isActiveMember(bookId, getLoginInfo().id);
            if (!isMember) {
                PermissionDialogController mDialogController = new PermissionDialogController(ScoreActivity.this);
                mDialogController.show();
            } else {
                Intent intent = new Intent(ScoreActivity.this, BookRecordActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                startActivitySlide(intent, true);
                ZhugeApiManager.zhugeTrack(this, "211_积分_我的任务", "任务名称", "记一笔");
            }
        } else {
            goHome();
        }
    }

    @Override
    public void onOpenCategory() {
        if (!TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(ScoreActivity.this, CategoryManagerActivity.class);
            intent.putExtra("BOOK_ID", bookId);
            startActivitySlide(intent, true);
        } else {
            goHome();
        }
    }

    @Override
    public void onOpenTask() {
        if (!TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(ScoreActivity.this, PeriodAccountActivity.class);
            intent.putExtra("BOOK_ID", bookId);
            startActivitySlide(intent, true);
        } else {
            goHome();
        }
    }

    @Override
    public void onOpenNotification() {
        Intent intent = new Intent(ScoreActivity.this, AccountRemindActivity.class);
        startActivitySlide(intent, true);
    }

    /**
     * This callback and the two below just close the screen.
     */
    @Override
    public void onOpenDays() {
        exitPage();
    }

    @Override
    public void onOpenBindPhone() {
        exitPage();
    }

    @Override
    public void onOpenBindWeixin() {
        exitPage();
    }

    @Override
    public void onSettingShare() {
        Intent intent = new Intent(ScoreActivity.this, RecommendActivity.class);
        startActivitySlide(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.log(TAG, "onResume, loadData");
        // loadData runs first so networkOnLoad already reflects this load. When online,
        // updateNetworkState then only shows the list and does not load a second time.
        loadData();
        updateNetworkState();
    }
}
