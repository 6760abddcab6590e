/*
 * Runs the home screen: it shows either a personal book or a group book by hiding one child
 * fragment and showing the other inside the same container. It reads the last chosen id from the
 * "BOOK_ID" preference and starts network work for group summaries, the profile, document texts
 * and book order. It also registers as a listener on several DAOs and on EventBus. Most callbacks
 * do not touch views directly but post an integer-coded message to messageHandler on the main
 * looper, whose switch decides what to redraw. viewMode (0 group, 1 personal) and selectedBookId
 * together route the record, statistics and switch-book actions.
 */
package com.account.book.quanzi.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.EventBusEvent.AddBookEvent;
import com.account.book.quanzi.EventBusEvent.CreateExpenseEvent;
import com.account.book.quanzi.EventBusEvent.DeleteBookEvent;
import com.account.book.quanzi.EventBusEvent.ExitEvent;
import com.account.book.quanzi.EventBusEvent.UpdateAccountMainEvent;
import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.BookOrderService;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.HuaweiSplashConfig;
import com.account.book.quanzi.activity.LoginActivity;
import com.account.book.quanzi.activity.StatisticsActivity;
import com.account.book.quanzi.api.DocumentsRequest;
import com.account.book.quanzi.api.DocumentsResponse;
import com.account.book.quanzi.api.MyProfileRequest;
import com.account.book.quanzi.api.MyProfileResponse;
import com.account.book.quanzi.api.ProfileSetNameRequest;
import com.account.book.quanzi.base.BaseFragment;
import com.account.book.quanzi.controller.GradeController;
import com.account.book.quanzi.dao.ExpenseManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.DocumentEntity;
import com.account.book.quanzi.entity.GradeEntity;
import com.account.book.quanzi.group.activity.CreateOrUpdateGroupActivity;
import com.account.book.quanzi.group.activity.RecorderActivity;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.GroupSummaryListRequest;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;
import com.account.book.quanzi.group.fragment.GroupFragment;
import com.account.book.quanzi.personal.activity.AccountManagerActivity;
import com.account.book.quanzi.personal.activity.CreateOrUpdateBookActivity;
import com.account.book.quanzi.personal.dao.AccountDataRevisionDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.database.model.DBTemplatesModel;
import com.account.book.quanzi.personal.entity.NewBookEntity;
import com.account.book.quanzi.personal.entity.NewGroupEntity;
import com.account.book.quanzi.personal.eventBusEvent.NewBookEvent;
import com.account.book.quanzi.personal.fragment.PersonalAccountFragment;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.personal.service.BookService;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.MyGson;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.PromotionsDialog;
import com.account.book.quanzi.views.PushMessageDialog;
import com.google.gson.Gson;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.HttpClientFactory;
import com.michael.corelib.internet.core.RequestBase;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ExpenseManager.OnExpenseListener, GroupDataDAO.OnGroupDataChangeListener, GroupDataDAO.OnLoadingListener,
        PersonalAndGroupDataDAO.UpdateFragmentListener, HomeContract.View, InternetClient.NetworkCallback {

    /**
     * Id of the book or group now on screen. Only setSelectedBook assigns it, and it stays null
     * until the first selection, which the UpdateAccountMainEvent handler and message 2 both test
     * for.
     */
    private String selectedBookId;
    /**
     * Last chosen id, either a personal book uuid or a group id. saveBookId persists it under
     * "BOOK_ID", and the empty string means no book; the group insert and update callbacks change
     * it in memory only.
     */
    private String bookId = null;
    private ImageView statisticsButton;
    private ImageView newRedDot;
    private ImageView nameDownArrow;
    /**
     * Inflated lazily by showErrorView; updatePersonalFragment hides it again through the stub.
     */
    private ViewStub errorStub;
    private View errorView;
    private View refreshButton;
    /**
     * Rebuilt on every refreshData, so each profile fetch uses a fresh request object.
     */
    private MyProfileRequest myProfileRequest;

    /**
     * Handles the profile response. On success the server profile replaces loginInfo and is
     * written through LoginInfoDAO; a failure leaves the stored login untouched.
     */
    private class MyProfileCallbackImpl implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase request, Object object) {
            onProfileResponse(request, (MyProfileResponse) object);
        }

        @Override
        public void onFailed(RequestBase request) {

        }

        public void onProfileResponse(RequestBase<MyProfileResponse> request, MyProfileResponse response) {
            // Nothing is written unless loginInfo was already loaded, so a profile can update an
            // existing login but never create one.
            if (response.error == null && response.data != null && loginInfo != null) {
                // The token kept in SettingManager overwrites the token field of the response, so
                // the login info that gets written keeps the locally stored token.
                String token = SettingManager.getInstance().getProperty("token");
                response.data.token = token;
                loginInfo = response.data;
                activity.getLoginInfoDAO().writeLoginInfo(loginInfo);
            }
        }
    }

    /**
     * Handles the group summary list: it reports errors, flags groups unknown locally as new,
     * stores the metadata and posts message 1.
     */
    private class GroupSummaryListCallbackImpl implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase request, Object object) {
            onGroupSummaryResponse(request, (GroupSummaryListResponse) object);
        }

        @Override
        public void onFailed(RequestBase request) {
            // Message 2 stops the spinner, ends any group sync and shows the error page when
            // nothing is selected.
            activity.toast(R.string.loading_fail);
            Message.obtain(messageHandler, 2).sendToTarget();
        }

        public void onGroupSummaryResponse(RequestBase<GroupSummaryListResponse> request,
                                           GroupSummaryListResponse response) {
            if (response.error != null) {
                activity.toast(response.error.message);
                // Codes 401 and 451 post message 8, which wipes all local data and opens the login
                // screen.
                if (response.error.code == 401 || response.error.code == 451) {
                    Message.obtain(messageHandler, 8).sendToTarget();
                    Message.obtain(messageHandler, 16).sendToTarget();
                }
            } else if (response.metaDatas != null) {
                //本地没有的群组标记为新群组
                List<String> newGroupIds = new ArrayList<>();
                // Raw Set of the group ids already stored locally, taken before the stored
                // metadata is replaced below.
                Set localGroupIds = groupDataDao.getGroupMetaDataMap().keySet();
                // An empty local map flags nothing, so on a first sync the new list stays empty.
                // Example: local {a, b} and server {a, b, c} gives newGroupIds [c], and c.isNew
                // becomes true.
                if (localGroupIds.size() > 0) {
                    for (GroupSummaryListResponse.GroupMetaData metaData : response.metaDatas) {
                        if (!localGroupIds.contains(metaData.id)) {
                            metaData.isNew = true;
                            newGroupIds.add(metaData.id);
                        }
                    }
                }
                // The list is rewritten on every successful sync, so a sync that finds no new
                // groups clears the earlier "new_group" entry in this preference file.
                NewGroupEntity newGroupEntity = new NewGroupEntity();
                newGroupEntity.setGroupUuids(newGroupIds);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("new_group", MyGson.toJson(newGroupEntity));
                editor.commit();
                // The new/local comparison above is done before this replacement.
                groupDataDao.replaceMetaData(response.metaDatas);
                // Message 1 ignores the attached list: it either loads the current group's detail
                // or re-runs updateCurrentFragment.
                Message.obtain(messageHandler, 1, response.metaDatas).sendToTarget();
            }
        }
    }

    private TextView bookNameText;
    private View changeBookHintView;
    private BaseActivity activity;
    private View createGroupButton;
    private View createBookButton;
    private View bookNameLayout;
    private PromotionsDialog promotionsDialog;
    private View emptyView = null;
    private View contentLayout = null;
    private ViewGroup emptyContentGroup = null;

    /**
     * Read in onCreateView and restoreSelection. scope 1 skips the profile fetch in refreshData,
     * and a true register flag blocks group detail loading in message 1 and in
     * updateGroupFragment.
     */
    private LoginInfoDAO.LoginInfo loginInfo = null;
    private GroupSummaryListRequest groupSummaryRequest;
    private GroupDetailRequest groupDetailRequest = null;
    private ProfileSetNameRequest profileSetNameRequest;
    private GroupDataDAO groupDataDao = null;
    private DataDAO dataDao = null;
    private PersonalAndGroupDataDAO personalAndGroupDao = null;
    private View loadingView = null;
    private GroupDetailResponse.GroupData pendingGroupData;

    private View dataPlaceholderView;
    private FragmentManager fragmentManager;
    private GroupFragment groupFragment;
    private PersonalAccountFragment personalAccountFragment;
    private ExpenseManager expenseManager;

    /**
     * 0 means a group is shown and 1 a personal book. The default of 0 makes startRecord and the
     * statistics button treat the screen as a group until a personal book is selected.
     */
    private int viewMode;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private Gson gson;
    private DocumentEntity documentConfig;
    private HomePresenter presenter;

    // 评价相关
    private GradeController gradeController;

    /**
     * Stamps the remind time with now and records whether the user rated. The good-comment prompt
     * waits at least four days after this stamp.
     */
    private void saveGradeState(boolean hasGrade) {
        GradeController gradeController = GradeController.getInstance(activity);
        GradeEntity entity = gradeController.getGradeEntity();
        entity.setRemindTime(DateUtils.currentTimeMillis());
        entity.setHasGrade(hasGrade);
        gradeController.setGradeEntity(entity);
    }

    /**
     * commit() writes synchronously before the field changes. An empty id stands for no current
     * book.
     */
    private void saveBookId(String newBookId) {
        preferencesEditor.putString("BOOK_ID", newBookId);
        preferencesEditor.commit();
        bookId = newBookId;
    }

    /**
     * 显示或隐藏内容区域
     */
    private void showContent(boolean isEmpty) {
        // Exactly one of the content layout and the empty group is visible after each call.
        if (isEmpty) {
            contentLayout.setVisibility(View.GONE);
            emptyContentGroup.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyContentGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        /**
         * 第一次时会进行初始化
         */
        if (refreshButton == null && errorView == null) {
            errorView = errorStub.inflate();
            refreshButton = errorView.findViewById(R.id.refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        }

        // The change_book view inside the error layout goes to onClick, which handles it the same
        // way as the title and opens the book manager.
        if (changeBookHintView == null) {
            //切换账本
            createBookButton = errorView.findViewById(R.id.change_book);
            createBookButton.setOnClickListener(this);
            createBookButton.setVisibility(View.VISIBLE);
        }

        // Once a stub is inflated, setting its visibility sets the inflated layout's visibility;
        // updatePersonalFragment hides the page the same way.
        errorStub.setVisibility(View.VISIBLE);
    }

    /**
     * 如果初始化个人账本未结束使用才存在
     */
    private void checkDataRevision() {
        // The begin and success flags differ when an initialisation of personal data started but
        // did not finish. In that case the revision data and the book database are reset and both
        // flags end false. Example: begin true and success false triggers the reset; true and true
        // does nothing.
        if (SharedPreferencesUtils.getInstance(activity).isBeginInitPersonal()
                != SharedPreferencesUtils.getInstance(activity).isInitPersonalSuccess()) {
            new AccountDataRevisionDAO(activity).clear();
            BookDBHelper.getInstance(getContext()).resetDatabase();
            SharedPreferencesUtils.getInstance(getContext()).setBeginInitPersonal(false);
            SharedPreferencesUtils.getInstance(getContext()).setInitPersonalSuccess(false);
        }
    }

    /**
     * 华为应用评论
     */
    private void initHuaweiSplash() {
        HuaweiSplashConfig.openMarket(getContext());
    }

    /**
     * Restarts all server sync. Expense adds and deletes also call it, so one expense change
     * refetches group summaries, personal data, templates, the profile and book order. loginInfo
     * is dereferenced here, so it must be loaded before the first call.
     */
    private void refreshData() {
        groupSummaryRequest = new GroupSummaryListRequest();
        activity.sendNetRequest(groupSummaryRequest, new GroupSummaryListCallbackImpl());
        dataDao.startNetworkSync();
        //初始化模板
        initTemplates();

        myProfileRequest = new MyProfileRequest();

        // Users with scope 1 never fetch the profile; everyone else replaces their login info from
        // the response.
        if (loginInfo.scope != 1) {
            activity.sendNetRequest(myProfileRequest, new MyProfileCallbackImpl());
        }

        BookOrderService orderService = new BookOrderService(activity);
        orderService.fetchBookOrder();
    }

    /**
     * The request is built before the id check so that handleGroupDetailResponse and onFailed can
     * match replies by identity: any earlier request's reply is then ignored. With no current
     * group id, the screen is re-evaluated instead.
     */
    private void loadGroupDetail() {
        groupDetailRequest = new GroupDetailRequest(groupDataDao.getCurrentId());
        if (groupDataDao.getCurrentId() != null && !groupDataDao.getCurrentId().isEmpty()) {
            activity.sendNetRequest(groupDetailRequest, this);
        } else {
            updateCurrentFragment();
        }
    }

    /**
     * Picks what to show from local counts. No books and no groups shows the empty state and saves
     * "". Personal books only shows the saved book, or the first book if the saved id is unknown.
     * Otherwise a saved id that is not a personal book leads to the current group. Example: two
     * books, zero groups and bookId "x" unknown shows books.get(0). A saved personal id while
     * groups also exist changes nothing here.
     */
    private void updateCurrentFragment() {
        try {
            //进入时本地所有账本的个数为0
            if (dataDao.getBookCount() + groupDataDao.getDataCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                saveBookId("");
                showContent(true);
                return;
            }

            if (dataDao.getBookCount() > 0 && groupDataDao.getDataCount() == 0) {
                if (dataDao.getBook(bookId) != null) {
                    updatePersonalFragment(bookId);
                } else {
                    updatePersonalFragment(dataDao.getBooks().get(0).getUuid());
                }
                return;
            }

            if (dataDao.getBook(bookId) == null) {
                updateGroupFragment(groupDataDao.getCurrentId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void showTouristLoginDialog() {
        // The login prompt appears only while the grade count equals exactly 3 and the app is in
        // tourist mode; this method does not change the count.
        if (gradeController.getGradeEntity().getTimes() == 3 && TouristModel.isTouristMode(getContext())) {
            new LoginDialog(getContext(), "3.1_游客记账").show();
        }
    }

    /**
     * 从本地获取当前ID(群组ID||账本ID)
     */
    private void loadBookId() {
        // Defaults to "" when nothing is saved, so bookId is never null after this call.
        bookId = preferences.getString("BOOK_ID", "");
        MyLog.verbose("AccountMainActivity--", "bookId=------" + bookId);
    }

    /**
     * Reads the cached document texts, or saves a default entity on first use so later reads find
     * a value. documentConfig is assigned only here, so a config written later by the documents
     * response takes effect the next time this runs.
     */
    public void loadDocumentConfig() {
        gson = new Gson();
        String configString = preferences.getString("DOCUMENT_CONFIG", null);
        if (configString != null) {//已有请求缓存
            documentConfig = gson.fromJson(configString, DocumentEntity.class);
        } else {//第一次使用或数据被清空
            documentConfig = new DocumentEntity();
            preferencesEditor.putString("DOCUMENT_CONFIG", StringUtils.toJson(documentConfig));
            preferencesEditor.commit();
        }
    }

    /**
     * Auth errors (401, 451) lead to the full wipe in message 8. Otherwise only the reply to the
     * latest groupDetailRequest with data is applied: it becomes the current group data and is
     * then updated or added in the DAO before message 4 redraws.
     */
    public void handleGroupDetailResponse(RequestBase<GroupDetailResponse> request,
                                          GroupDetailResponse response) {
        if (response.error != null) {
            activity.toast(response.error.message);
            if (response.error.code == 401 || response.error.code == 451) {
                Message.obtain(messageHandler, 8).sendToTarget();
                Message.obtain(messageHandler, 16).sendToTarget();
            }
        } else if (this.groupDetailRequest == request && response.groupDetailData != null) {
            this.groupDataDao.setCurrentGroupData(response.groupDetailData);
            // The update path is taken when the DAO already reports current data, and the add path
            // otherwise.
            if (groupDataDao.getCurrentData() != null) {
                groupDataDao.updateGroupDataMainThread(response.groupDetailData);
            } else {
                groupDataDao.addGroupDataMainThread(response.groupDetailData);
            }

            // Message 4 ends the group fragment's sync state and re-runs updateCurrentFragment.
            Message.obtain(messageHandler, 4).sendToTarget();
        }
    }

    //显示个人账本
    public void showPersonalBook(String bookId) {
        //切换到个人Layout显示
        this.fragmentManager.beginTransaction().hide(this.groupFragment)
                .show(this.personalAccountFragment).commitAllowingStateLoss();
        // The id is saved and marked selected before it is validated below, so an unusable id is
        // briefly the current one.
        saveBookId(bookId);
        setSelectedBook(bookId, 1);
        BookEntity entity = null;
        try {
            entity = dataDao.getBook(bookId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A book is shown only if it exists and has at least one member; in that case the title
        // and the personal fragment switch to it.
        if (entity != null && dataDao.getMemberCount(bookId) > 0) {
            bookNameText.setText(entity.getName());
            personalAccountFragment.setBookId(bookId);
            saveBookId(bookId);//更换
        } else {
            // Otherwise the DAO is asked to switch to the first other book. Example: books [a, b]
            // with a unusable switches to b. If a is the only book, the loop finds nothing and no
            // switch happens. With no books at all, the group side is tried.
            List<BookEntity> books = dataDao.getBooks();
            if (books.size() > 0) {
                for (BookEntity bookEntity : books) {
                    String id = bookEntity.getUuid();
                    if (!id.equals(bookId)) {
                        personalAndGroupDao.updatePersonalFragment(id);
                        break;
                    }
                }
            } else {
                personalAndGroupDao.updateGroupFragmentEmpty();
            }
        }
    }

    /**
     * 正在选中的账本
     */
    public void setSelectedBook(String id, int mode) {
        viewMode = mode;
        selectedBookId = id;
        showContent(false);
        this.emptyView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * The red dot and the down arrow are never visible together.
     */
    public void setNewRedVisible(boolean visible) {
        if (visible) {
            newRedDot.setVisibility(View.VISIBLE);
            nameDownArrow.setVisibility(View.GONE);
        } else {
            newRedDot.setVisibility(View.GONE);
            nameDownArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads login info and reselects the saved id: the personal book if it exists and the user
     * is an active member, else the group with that id. If neither matches, nothing is selected
     * here. A freshly registered user (other than scope 1) who already has a nickname has the
     * register flag cleared and saved, followed by a full refresh.
     */
    protected void restoreSelection() {
        loginInfo = activity.getLoginInfoDAO().getLoginInfo();
        BookEntity entity = null;
        try {
            entity = dataDao.getBook(bookId);
        } catch (SQLException e) {
            entity = null;
            MyLog.verbose("AccountMainActivity--", "查询账本失败");
        }

        // loginInfo.id is read without a null check, so a stored login is required here.
        if (entity != null && dataDao.isMemberActive(bookId, loginInfo.id)) {
            viewMode = 1;
            updatePersonalFragment(bookId);
        } else if (groupDataDao.findGroupDataByGroupId(bookId) != null) {
            groupDataDao.setCurrentId(bookId);
            updateGroupFragment(bookId);
        }

        if (loginInfo.register && loginInfo.scope != 1) {
            if (loginInfo.getNickName() != null) {
                LoginInfoDAO dao = activity.getLoginInfoDAO();
                loginInfo.register = false;
                dao.writeLoginInfo(loginInfo);
                refreshData();
            }
        }
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 开始记账
     */
    public void startRecord() {
        // Group mode needs the current group data loaded, and personal mode needs the user to be
        // an active member. Otherwise the user gets a toast or the permission dialog instead of
        // the record screen.
        if (viewMode == 0) {//群组账本
            if (groupDataDao.getCurrentData() == null) {
                Toast.makeText(getContext(), "请先创建账本", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(activity, RecorderActivity.class);
                // The group recorder reads "GROUP_ID" while the personal recorder reads "BOOK_ID",
                // both set to the selected id.
                intent.putExtra("GROUP_ID", selectedBookId);
                getBaseActivity().startActivity(intent);
                getBaseActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
            }
        } else {//个人账本
            if (!DBMemberModel.getInstance(getContext())
                    .isActiveMember(selectedBookId, loginInfo.id)) {
                new PermissionDialogController(getContext()).show();
                return;
            }

            Intent intent = new Intent(activity, BookRecordActivity.class);
            intent.putExtra("BOOK_ID", selectedBookId);
            getBaseActivity().startActivity(intent);
            getBaseActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
        }
    }

    /**
     * 初始化模板
     */
    public void initTemplates() {
        DBTemplatesModel.getInstance(getContext()).syncTemplates();
    }

    /**
     * 新建群组账本
     */
    public void openCreateGroup() {
        // Tourists get the login dialog instead of the create screen; the same rule applies to
        // personal books below.
        if (TouristModel.isTouristMode(getContext())) {
            LoginDialog dialog = new LoginDialog(getContext(), "3.1_新建账本_登录");
            dialog.show();
        } else {
            Intent intent = new Intent(activity, CreateOrUpdateGroupActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 新建个人账本
     */
    public void openCreateBook() {
        if (TouristModel.isTouristMode(getContext())) {
            LoginDialog dialog = new LoginDialog(getContext(), "3.1_新建账本_登录");
            dialog.show();
        } else {
            Intent intent = new Intent(activity, CreateOrUpdateBookActivity.class);
            startActivity(intent);
        }
    }

    /**
     * True when either the "new_book" or the "new_group" JSON in the "app_preference" file holds a
     * non-empty id list. A missing or empty string counts as no news.
     */
    public boolean hasNewBookOrGroup() {
        boolean hasNewBook = false;
        SharedPreferences sp = activity.getSharedPreferences("app_preference", Context.MODE_PRIVATE);

        String json = sp.getString("new_book", "");
        if (json != null && !"".equals(json)) {
            NewBookEntity newBookEntity = MyGson.fromJson(json, NewBookEntity.class);
            List<String> newBooks = newBookEntity.getBookUuids();

            if (newBooks != null && newBooks.size() > 0) {
                hasNewBook = true;
            }
        }

        String json1 = sp.getString("new_group", "");
        if (json1 != null && !"".equals(json1)) {
            NewGroupEntity entity = MyGson.fromJson(json1, NewGroupEntity.class);
            List<String> newGroups = entity.getGroupUuids();

            if (newGroups != null && newGroups.size() > 0) {
                hasNewBook = true;
            }
        }

        return hasNewBook;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; the base class attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_accountmain, null);
        activity = getBaseActivity();

        preferences = activity.getSharedPreferences();
        gradeController = GradeController.getInstance(getContext());
        preferencesEditor = preferences.edit();
        presenter = new HomePresenter();

        loginInfo = activity.getLoginInfoDAO().getLoginInfo();

        //统计按钮与红点
        statisticsButton = (ImageView) view.findViewById(R.id.statistics);
        newRedDot = (ImageView) view.findViewById(R.id.new_red);
        nameDownArrow = (ImageView) view.findViewById(R.id.name_down);
        statisticsButton.setOnClickListener(this);

        //中间显示的账本名称
        bookNameText = (TextView) view.findViewById(R.id.book_name);

        //获取登录错误时错位Layout
        errorStub = (ViewStub) view.findViewById(R.id.error_stub);

        //切换成其他账本
        bookNameLayout = view.findViewById(R.id.book_name_layout);
        bookNameLayout.setOnClickListener(this);

        //创建群组账目信息
        createGroupButton = view.findViewById(R.id.create_group);
        createGroupButton.setOnClickListener(this);

        //创建个人账目信息
        createBookButton = view.findViewById(R.id.create_book);
        createBookButton.setOnClickListener(this);

        //加载内容
        contentLayout = view.findViewById(R.id.content_layout);

        //添加支出管理(群组账本)
        expenseManager = (ExpenseManager) activity.getSystemService(ExpenseManager.SERVICE_NAME);
        // Registers this fragment as the update-fragment listener of the shared DAO, so its
        // requests to show a personal or group book come back to the @Override methods here.
        personalAndGroupDao = (PersonalAndGroupDataDAO) activity.getSystemService(PersonalAndGroupDataDAO.SERVICE_NAME);
        personalAndGroupDao.setUpdateFragmentListener(this);

        //初始是没有选中
        emptyView = view.findViewById(R.id.account_main_empty);

        //加载显示(初始没有收支视图)
        emptyContentGroup = (ViewGroup) view.findViewById(R.id.content_empty);

        //圆圈出现
        loadingView = view.findViewById(R.id.account_main_loading);

        //群组账本管理
        groupDataDao = (GroupDataDAO) activity.getSystemService(GroupDataDAO.SERVICE_NAME);

        //个人账本数据
        dataDao = new DataDAO(getContext());
        // The loading listener delivers onLoadGroupDataOver, and the change listener delivers the
        // insert, update and delete group callbacks.
        groupDataDao.setOnLoadingListener(this);
        groupDataDao.registorOnGroupDataChangeListener(this);
        expenseManager.registorOnExpenseListener(this);

        //添加促销广告
        promotionsDialog = new PromotionsDialog(activity);
        promotionsDialog.requestPromotions();

        //添加Fragment切换显示
        personalAccountFragment = new PersonalAccountFragment(activity);
        groupFragment = new GroupFragment(activity);

        fragmentManager = getChildFragmentManager();
        // Both children share the id_content container and stay attached; switching books only
        // hides one and shows the other. commitAllowingStateLoss avoids an exception if state was
        // already saved.
        fragmentManager.beginTransaction().add(R.id.id_content, personalAccountFragment)
                .add(R.id.id_content, groupFragment).commitAllowingStateLoss();

        //从本地获取当前账本ID
        loadBookId();

        //获取最新群组账本
        refreshData();

        //本地有群组数据文件时异步加载
        if (groupDataDao.hasMetasFile()) {
            groupDataDao.startLoading();
            emptyView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        //处理初始化个人账本数据失败的情况
        checkDataRevision();
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // re-creation of the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //加载文档配置
        DocumentsRequest documentsRequest = new DocumentsRequest();
        activity.sendNetRequest(documentsRequest, new InternetClient.NetworkCallback() {
            @Override
            public void onSuccess(RequestBase request, Object object) {
                onDocumentsResponse(request, (DocumentsResponse) object);
            }

            @Override
            public void onFailed(RequestBase request) {
                if (preferences.getString("DOCUMENT_CONFIG", null) == null) {
                }
            }

            public void onDocumentsResponse(RequestBase<DocumentsResponse> request,
                                            DocumentsResponse response) {
                // Only a successful response updates the "DOCUMENT_CONFIG" cache; it does not
                // update documentConfig itself.
                if (response.error == null && response.data != null) {
                    preferencesEditor.putString("DOCUMENT_CONFIG", StringUtils.toJson(response.data));
                    preferencesEditor.commit();
                }
            }
        });

        //读取本地文档配置文件
        loadDocumentConfig();

        //群组或账本是否有更新（显示红点）
        setNewRedVisible(hasNewBookOrGroup());

        //恢复选择的账本
        restoreSelection();

        //初始化模板
        initTemplates();
        return view;
    }

    @Override
    public void loadData() {
        // Pull-to-load simply restarts the full sync.
        refreshData();
    }

    @Override
    public void onAddExpense(String expenseId) {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Statistics depend on viewMode. change_book and book_name_layout both open the book
        // manager with the selected id.
        switch (v.getId()) {
            case R.id.create_group://创建账本
                openCreateGroup();
                break;
            case R.id.create_book://创建个人账本
                openCreateBook();
                break;
            case R.id.statistics://统计报表
                Intent intent = new Intent(activity, StatisticsActivity.class);
                // A group shows statistics for the current month, while a personal book uses that
                // book's own cycle start and end.
                if (viewMode == 0) {
                    intent.putExtra("GROUP_ID", selectedBookId);
                    intent.putExtra("START_TIME", DateUtils.getMonthStartMillis(0));
                    intent.putExtra("END_TIME", DateUtils.getMonthEndMillis(0));
                } else {
                    intent.putExtra("BOOK_ID", selectedBookId);
                    intent.putExtra("START_TIME", BookService.getInstance(activity).getCycleStartTime(selectedBookId));
                    intent.putExtra("END_TIME", BookService.getInstance(activity).getCycleEndTime(selectedBookId));
                }
                activity.startActivitySlide(intent, true);
                ZhugeApiManager.zhugeTrack(getContext(), "3.0_首页_饼图统计");
                break;
            case R.id.change_book: //无内容时切换账本
            case R.id.book_name_layout: //标题切换账本
                intent = new Intent(activity, AccountManagerActivity.class);
                intent.putExtra("ID", selectedBookId);
                activity.startActivity(intent);
                // Only the dot is hidden; the saved new-id lists stay unchanged.
                setNewRedVisible(false);
                activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
                break;
        }
    }

    @Override
    public void onCurrentGroupDataChange() {

    }

    @Override
    public void onDeleteExpense(String expenseId, String remark) {
        refreshData();
    }

    @Override
    public void onDeleteGroupData(GroupDetailResponse.GroupData groupData) {
        // Message 5 rebinds or refetches the remaining group and re-saves the current id.
        Message.obtain(messageHandler, 5, groupData).sendToTarget();
    }

    @Override
    public void onDestroy() {
        // Unregisters EventBus and the expense listener and flushes analytics. System.exit(0) then
        // ends the whole process, so destroying this fragment closes the app.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        expenseManager.unRegistorOnExpenseListener(this);
        dataDao.setLoadingListener(null);
        ZhugeSDK.getInstance().flush(activity);
        System.exit(0);
    }

    @Subscribe
    public void onEvent(AddBookEvent event) {
        // In personal mode only the personal fragment is pointed at the new book, without saving
        // it as the current id. From group mode the full switch runs, which saves the id.
        if (viewMode == 1) {
            personalAccountFragment.setBookId(event.getBookId());
        } else {
            updatePersonalFragment(event.getBookId());
        }
    }

    /**
     * After an expense is recorded this may show the tourist login prompt, the
     * notification-settings prompt and, one second later, the good-comment prompt.
     */
    @Subscribe
    public void onEvent(CreateExpenseEvent event) {
        //展示登录弹窗
        showTouristLoginDialog();

        //已加通知权限
        final boolean notificationEnable = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        boolean isShowMsg = preferences.getBoolean("SHOW_PUSH_MESSAGE_DIALOG", true);

        //如果未加通知权限，弹窗提示
        if (!notificationEnable && isShowMsg) {
            // The flag is cleared before the dialog is shown, so the notification prompt appears
            // at most once, whatever the user picks.
            preferencesEditor.putBoolean("SHOW_PUSH_MESSAGE_DIALOG", false);
            preferencesEditor.commit();

            MyLog.debug("AccountMainActivity--", "通知权限被关闭!");
            PushMessageDialog dialog = new PushMessageDialog(getContext());
            dialog.setListener(new PushMessageDialog.PushMessageListener() {
                @Override
                public void onConfirm() {
                    HomeFragment.this.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });
            dialog.show();
        }

        //延迟1秒展示去好评
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageDialog dialog = new MessageDialog(HomeFragment.this.getContext());
                // documentConfig is loaded in onCreateView, so the title comes from the cached or
                // default document texts.
                dialog.setTitle(documentConfig.getGoodComment());
                dialog.setCancelText("残忍拒绝");
                dialog.setCommitText("去好评");
                dialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
                    @Override
                    public void onMessageDialogCommit() {
                        // Accepting records the rating as done, which stops later prompts, and
                        // opens the market page.
                        HomeFragment.this.saveGradeState(true);
                        HomeFragment.this.initHuaweiSplash();

                    }
                });
                GradeEntity gradeEntity = HomeFragment.this.gradeController.getGradeEntity();
                // The prompt needs more than four days since the last remind time, no rating yet
                // and a count above 15. Example: reminded five days ago with count 16 shows it,
                // and saveGradeState(false) resets the remind time to now, so the next prompt
                // comes at least four more days later.
                if (((DateUtils.currentTimeMillis() - gradeEntity.getRemindTime()) > 4L * DateUtils.getOneDayMillis())
                        && !gradeEntity.isHasGrade()) {
                    MyLog.verbose("AccountMainActivity--", "times" + gradeEntity.getTimes());
                    if (!gradeEntity.isHasGrade() && gradeEntity.getTimes() > 15) {
                        dialog.show();
                        saveGradeState(false);
                    }
                }
            }
        }, 1000);
    }

    @Subscribe
    public void onEvent(DeleteBookEvent event) {
        dataDao.getBooks();
    }

    @Subscribe
    public void onEvent(ExitEvent event) {
        // Exit uses the same path as an auth failure: a full wipe and the login screen.
        Message.obtain(messageHandler, 8).sendToTarget();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAccountMainEvent event) {
        // Only acts while nothing is selected and at least one personal book exists; message 9
        // then re-evaluates the view.
        if (selectedBookId == null) {
            List<BookEntity> books = dataDao.getBooks();
            if (books != null && !books.isEmpty()) {
                Message.obtain(messageHandler, 9, null).sendToTarget();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBookEvent event) {
        personalAccountFragment.loadBook();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewBookEvent event) {
        // This event can only turn the red dot on; it is turned off by setNewRedVisible(false).
        if (event.hasNewBook()) {
            newRedDot.setVisibility(View.VISIBLE);
            nameDownArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(RequestBase request) {
        // Failures of any request other than the latest group detail request are ignored here.
        if (groupDetailRequest == request) {
            activity.toast(R.string.loading_fail);
            Message.obtain(messageHandler, 2).sendToTarget();
        }
    }

    @Override
    public void onInsertGroupData(GroupDetailResponse.GroupData groupData) {
        // A newly inserted group becomes current in memory only; message 3 re-evaluates, and the
        // id is persisted if updateGroupFragment later selects it.
        groupDataDao.setCurrentId(groupData.id);
        bookId = groupData.id;
        Message.obtain(messageHandler, 3, groupData).sendToTarget();
    }

    @Override
    public void onLoadGroupDataOver() {
        // After async loading, the saved id (or null if none) becomes the DAO's current group
        // before message 1 picks the view.
        groupDataDao.setCurrentId(preferences.getString("BOOK_ID", null));
        Message.obtain(messageHandler, 1).sendToTarget();
    }

    @Override
    public void onSuccess(RequestBase request, Object object) {
        handleGroupDetailResponse(request, (GroupDetailResponse) object);
    }

    @Override
    public void onUpdateGroupData(GroupDetailResponse.GroupData groupData) {
        // Same as insert, but message 4 also ends the group fragment's sync state.
        groupDataDao.setCurrentId(groupData.id);
        bookId = groupData.id;
        Message.obtain(messageHandler, 4, groupData).sendToTarget();
    }

    /**
     * Sets group mode and the DAO's current id first. With no groups it defers to
     * updateCurrentFragment, which then shows either the empty state or a personal book and does
     * not call back here. With groups it shows the matching group, waits for a known group's
     * detail, or falls back as the comments below describe.
     */
    @Override
    public void updateGroupFragment(String bookId) {
        viewMode = 0;
        groupDataDao.setCurrentId(bookId);
        if (groupDataDao.getDataCount() == 0) {
            updateCurrentFragment();
        } else {
            GroupDetailResponse.GroupData data = groupDataDao.findGroupDataByGroupId(bookId);
            if (data != null) {
                fragmentManager.beginTransaction().hide(personalAccountFragment)
                        .show(groupFragment).commitAllowingStateLoss();
                setSelectedBook(bookId, 0);
                groupFragment.setGroupData(data);
                bookNameText.setText(data.name);
            } else if (!TextUtils.isEmpty(bookId)
                    && groupDataDao.getGroupMetaDataMap().containsKey(bookId)
                    && loginInfo != null && !loginInfo.register) {
                // A known group whose detail is not loaded yet triggers message 1 to reload. The id
                // is still saved below.
                Message.obtain(messageHandler, 1).sendToTarget();
            } else {
                // An empty or unknown id falls back to the first loaded group, so the same id is
                // not retried. If none is loaded, the error page is shown and nothing is saved.
                for (Object id : groupDataDao.getGroupMetaDataMap().keySet()) {
                    if (groupDataDao.findGroupDataByGroupId(String.valueOf(id)) != null) {
                        // The recursion is passed an id whose data exists, so it ends in the first
                        // branch after one level.
                        updateGroupFragment(String.valueOf(id));
                        return;
                    }
                }
                loadingView.setVisibility(View.INVISIBLE);
                showErrorView();
                return;
            }
            // Reached from both the shown and the pending branches, so a known but unloaded group
            // id is still saved.
            saveBookId(bookId);
        }
    }

    @Override
    public void updateGroupFragmentEmpty() {
        // Retries whatever id the DAO currently holds; updateGroupFragment falls back from an
        // empty or unknown id.
        updateGroupFragment(groupDataDao.getCurrentId());
    }

    @Override
    public void updatePersonalFragment(String bookId) {
        // Hides the error page that a failed group selection may have left visible.
        errorStub.setVisibility(View.GONE);
        showPersonalBook(bookId);
    }

    /**
     * Bound to the main looper, so network, DAO and EventBus callbacks can post here from any
     * thread and still update views. The delayed Runnable in the CreateExpenseEvent handler also
     * passes through dispatchMessage with what 0, which matches no case.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    // Group detail is fetched only for a non-register user in group mode;
                    // otherwise the view is chosen from local data.
                    if (loginInfo != null && !loginInfo.register && viewMode == 0) {
                        loadGroupDetail();
                    } else {
                        updateCurrentFragment();
                    }
                    break;
                case 2:
                    loadingView.setVisibility(View.INVISIBLE);
                    if (groupFragment != null) {
                        groupFragment.onSyncFinished();
                    }
                    // The error page appears only when nothing was ever selected; an already shown
                    // book stays visible after a failed sync.
                    if (TextUtils.isEmpty(selectedBookId)) {
                        showErrorView();
                    }
                    pendingGroupData = null;
                    break;
                case 3:
                    updateCurrentFragment();
                    break;
                case 4:
                    if (groupFragment != null) {
                        groupFragment.onSyncFinished();
                    }
                    updateCurrentFragment();
                    break;
                case 5:
                    // If groups remain but none is current, a full refresh runs; otherwise the
                    // group fragment is rebound to the current group.
                    if (groupDataDao.getDataCount() > 0) {
                        if (groupDataDao.getCurrentData() == null) {
                            refreshData();
                        } else {
                            groupFragment.setGroupData(groupDataDao.getCurrentData());
                        }
                    }
                    // Editor.putString with a null value removes the key, so a null current id
                    // clears the saved selection.
                    preferencesEditor.putString("BOOK_ID", groupDataDao.getCurrentId());
                    preferencesEditor.commit();
                    updateCurrentFragment();
                    break;
                case 7:
                    //切换软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 8: {
                    // Clears group, personal and login data, shared files, revisions and the
                    // database before finishing every activity and opening login, so the next
                    // session starts with no local data.
                    groupDataDao.destroyAll();
                    personalAndGroupDao.destroyAll();
                    activity.getLoginInfoDAO().clearLoginInfo();
                    activity.deleteShareFile();
                    new AccountDataRevisionDAO(activity).clear();
                    BookDBHelper.getInstance(activity).resetDatabase();
                    //清理全部Activity
                    activity.getActivityStack().finishAll();

                    HttpClientFactory.releaseHttpClient();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivitySlide(intent, true);
                }
                break;

                case 9: {
                    updateCurrentFragment();
                }
                break;
            }
        }
    };
}
