/*
 * Edits an expense's remark text, where tags are written inline as #name# and can be picked from a
 * user list and a system list, and lets the user attach an address and up to five photos. The
 * intent supplies the starting remark, location, photos and ids. setupViews then shows the locally
 * cached tags and requests fresh ones; the network callbacks hand their results to the handler,
 * which stores and redraws them. On confirm, tags found in the remark are merged into the user
 * list, saved, given a new version and uploaded. A CloseTagEvent then carries the remark, photos,
 * address and red-point counts over EventBus before the screen closes.
 */
package com.account.book.quanzi.personal.record;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.api.DocumentRequest;
import com.account.book.quanzi.api.DocumentResponse;
import com.account.book.quanzi.api.TagsSystemRequest;
import com.account.book.quanzi.api.TagsSystemResponse;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.SearchAddressActivity;
import com.account.book.quanzi.personal.adapter.PhotoContentAdapter;
import com.account.book.quanzi.personal.controller.UploadImageController;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.personal.entity.UserTagEntity;
import com.account.book.quanzi.personal.eventBusEvent.CloseTagEvent;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.personal.views.TagsViewGroup;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.ImageUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.PermissionUtils;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.utils.SysUtils;
import com.amap.api.services.core.LatLonPoint;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 备注标签界面
 */
public class TagsActivity extends ClipImageMainActivity implements View.OnClickListener,
        View.OnLayoutChangeListener, PhotoContentAdapter.OnPhotoContentListener {

    /**
     * Set in readIntentExtras. Every load and save of tags and of the user-tag version goes
     * through it, so it must exist before setupViews runs.
     */
    private SharedPreferencesUtils prefs;

    private String userId;
    private String bookId;
    private int entryType;
    private String category;
    private String remark;

    private final String hashSymbol = "#";
    private final String placeholderText = "填写标签";
    /**
     * Matches #, then one to ten non-# characters, then #. For example, in "taxi #food# and #gym#"
     * it finds "#food#" and "#gym#", while a run of more than ten characters between hashes is not
     * a tag.
     */
    private final String tagRegex = hashSymbol + "([^" + hashSymbol + "]{1,10})" + hashSymbol;
    /**
     * Request codes for the photo picker and the photo preview screen, told apart in
     * onActivityResult.
     */
    private final int pickPhotoRequestCode = 100;
    private final int previewPhotoRequestCode = 200;

    /**
     * 显示在入口的红点总数
     */
    private int redPointTotal = 0;

    /**
     * 显示在入口的地点的红点
     */
    private int locationRedPoint = 0;
    /**
     * 显示在入口的照片的红点
     */
    private int pictureRedPoint = 0;

    private ExpenseAddressEntity expenseAddress = null;
    private List<UserTagEntity> userTags = new ArrayList<>();
    private List<String> systemTags = new ArrayList<>();
    private String imagePath;
    private String imageUuid; // 多张照片的id

    private String expenseId = null;
    private DocumentRequest documentRequest;
    private TagsSystemRequest systemTagsRequest;

    /**
     * Photo list shown in the grid. When it holds fewer than five real photos, a trailing entry
     * with checked set to true stands for the add-photo tile, so the real photos are the unchecked
     * entries.
     */
    private List<Photo> photos = new ArrayList<Photo>();
    /**
     * Minimum shrink of the root view's bottom, in pixels, that is read as the keyboard opening;
     * setupViews sets it to a third of the screen height.
     */
    private int keyboardHeightThreshold = 0;
    private View takePhotoView;
    private PopupWindow takePhotoPopup;
    private PhotoContentAdapter photoAdapter;

    private PopupWindow tagDeletePopup;
    private ImageView tagDeleteImage;

    @InjectView(R.id.remark_text)
    EditText mRemarkEditText;

    @InjectView(R.id.rl_addtag)
    View mAddTagButton;

    @InjectView(R.id.rl_location)
    View mButton_addLocation;

    @InjectView(R.id.rl_capture)
    RelativeLayout mAddCapture;

    @InjectView(R.id.scrollview_user)
    TagsViewGroup mUserTagsViewGroup;

    @InjectView(R.id.scrollview_system)
    TagsViewGroup mSystemTagsViewGroup;

    @InjectView(R.id.add_location)
    ImageView mAddLocationView;

    @InjectView(R.id.scrollview)
    ScrollView mScrollview;

    @InjectView(R.id.root_view)
    View rootView;

    @InjectView(R.id.ll_photo)
    LinearLayout mLlPhoto;

    @InjectView(R.id.rl_top)
    RelativeLayout mRlTop;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @InjectView(R.id.tv_photo_count)
    TextView mTvPhotoCount;

    /**
     * 处理标签的相关逻辑，包括拉取标签，显示标签等
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a user-tag DocumentResponse, 1 a TagsSystemResponse, and 2 asks for
            // the keyboard. The callbacks post here so that list changes and view updates run on
            // the thread that created this handler.
            if (msg.what == 0) { // 用户标签
                Log.e("TagsUserCallBack", "成功");
                DocumentResponse response = (DocumentResponse) msg.obj;

                int localVersion = getLocalVersion();

                // 本地的版本比服务器的版本大则不处理，或者没有标签也不处理
                if (localVersion <= response.version && !TextUtils.isEmpty(response.document)) {
                    // Equal or newer server versions are applied: local 3 with server 5 stores 5
                    // and replaces the list. The parsed list is sorted before saving, so the
                    // cached copy matches what is drawn.
                    saveVersion(response.version);
                    loadUserTagsFromJson(response.document);
                    sortUserTags();
                    saveUserTags();
                    refreshUserTags();
                }


            } else if (msg.what == 1) { // 系统标签
                TagsSystemResponse response = (TagsSystemResponse) msg.obj;
                // The server list fully replaces the cached system tags and is then persisted
                // under the current category and type.
                systemTags.clear();
                for (int i = 0; i < response.data.length; i++) {
                    systemTags.add(response.data[i]);
                }

                saveSystemTags();
                refreshSystemTags();

            }else if(msg.what == 2){
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mRemarkEditText.requestFocus();//获取焦点
                imm.showSoftInput(mRemarkEditText, InputMethodManager.SHOW_FORCED);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The version is stored per user id, while the tag list itself is stored per book id.
     */
    private int getLocalVersion() {
        return prefs.getUserTagVersion(userId);
    }

    private void emptyHook() {
        // nothing
    }

    /** 添加系统标签 */
    private void populateSystemTags() {
        if (systemTags == null) {
            return;
        }

        if (systemTags.isEmpty()) { // 标签为空的时候，给一个默认的View
            clearSystemTagViews();

            // The placeholder is an empty TextView carrying the pressed/focused/selected
            // background from applyTagBackground.
            mSystemTagsViewGroup.addView(applyTagBackground(new TextView(this)));
        } else {
            clearSystemTagViews();

            // At most 15 system tags are drawn; for example, 20 cached tags show the first 15.
            int maxCount = systemTags.size() < 15 ? systemTags.size() : 15;

            for (int i = 0; i < maxCount; i++) {
                final String tag = systemTags.get(i);
                final TextView tagView = new TextView(this);

                tagView.setText(systemTags.get(i));
                styleTagView(tagView);

                tagView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The captured tag text is appended as #tag# at the end of the remark, not
                        // at the caret.
                        appendTagToRemark(tag);
                    }
                });

                //屏蔽长按事件
                tagView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                mSystemTagsViewGroup.addView(tagView);
            }
        }
    }

    /** 初始化用户标签长按显示的删除按钮 */
    private void initTagDeletePopup() {
        // The popup and its image are built once and reused by every long press; showTagDeleteMenu
        // replaces the image's click listener each time.
        if (tagDeletePopup == null) {
            tagDeleteImage = new ImageView(this);
            tagDeleteImage.setImageResource(R.drawable.tag_delete);
            tagDeletePopup = new PopupWindow(tagDeleteImage, 400, 200, true);
            tagDeletePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tagDeletePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        tagDeletePopup.setFocusable(true);
        tagDeletePopup.setOutsideTouchable(true);
        // A background drawable is set so the focusable, outside-touchable popup can be dismissed
        // by tapping outside it.
        tagDeletePopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 打开照片选择器
     * */
    private void openPhotoPicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Asks the picker for the number of free slots out of five. An empty list allows 5;
        // otherwise the list ends with the add tile, so 2 photos plus the tile (size 3) gives 6 -
        // 3 = 3.
        int remain = photos.size() == 0 ? 5 : 6 - photos.size();
        intent.putExtra("max_photo_count", remain);
        startActivityForResult(intent, pickPhotoRequestCode);
    }

    /**
     * 给用户标签排序
     * */
    private void sortUserTags() {
        if (userTags != null) {
            // Uses UserTagEntity's natural ordering.
            Collections.sort(userTags);
        }
    }

    /**
     * 增加版本号
     * */
    private void incrementVersion() {
        // Raised before each upload of a locally changed list, so the request carries a higher
        // version than the one last stored.
        saveVersion(getLocalVersion() + 1);
    }

    private void postCloseEvent() {
        // Sends the current remark, the red-point counts, the photo list (including any add-tile
        // entry) and the address to subscribers of CloseTagEvent.
        EventBus.getDefault().post(new CloseTagEvent(mRemarkEditText.getText().toString(), redPointTotal,
                photos, expenseAddress, locationRedPoint, pictureRedPoint));
    }

    /**
     * 从字符串中提取标签
     * @return
     * 不重复的标签List，每个标签带两侧的#
     * */
    public List<String> extractTags(String input) {
        Pattern r = Pattern.compile(tagRegex);
        Matcher m = r.matcher(input);

        List<String> tags = new ArrayList<>();

        // find resumes after each match, so in "#a#b#" only "#a#" is found, because its closing
        // hash is consumed. Repeats are kept once, in first-seen order: "#a# #b# #a#" gives [#a#,
        // #b#].
        while(m.find()) {
            String tag = m.group(0);
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }

        return tags;
    }

    /**
     * 由标签构建用户标签servlet请求的json字符串
     * */
    private String buildUserTagsJson() {
        // 生成给服务器的标签字符串
        String strTag = "";
        // Builds a JSON array of tag strings, with JSONObject.quote adding quotes and escapes. For
        // example, food and taxi give ["food","taxi"], and an empty list gives [].
        if(userTags.isEmpty()) {
            strTag = "[]";
        }else{
            strTag += "[";
            for(int index = 0; index <userTags.size();index++){
                strTag += JSONObject.quote(userTags.get(index).tagString);
                if ( index != userTags.size() - 1 ) {
                    strTag += (",");
                }
            }
            strTag += "]";
        }

        return strTag;
    }

    private void updateLocationIcon() {
        // locationRedPoint is 1 when an address is attached, which selects the highlighted icon.
        if (locationRedPoint == 1) {
            mAddLocationView.setBackgroundResource(R.drawable.tag_iv_location);
        } else {
            mAddLocationView.setBackgroundResource(R.drawable.tag_location);
        }
    }

    private void readIntentExtras(Intent intent) {
        prefs = SharedPreferencesUtils.getInstance(this);

        // userId comes from the logged-in account and the rest from intent extras; missing strings
        // stay null and a missing type is 0.
        userId = getLoginInfo().id;
        bookId = intent.getStringExtra("bookId");
        remark = intent.getStringExtra("remark");
        category = intent.getStringExtra("category");
        entryType = intent.getIntExtra("type", 0);
        imagePath = intent.getStringExtra("imagePath");
        imageUuid = intent.getStringExtra("imageUuid");

        //定位数据
        String address = intent.getStringExtra("address");
        double latitude = intent.getDoubleExtra("LatLonPoint1",0);
        double longitude = intent.getDoubleExtra("LatLonPoint2",0);
        // An address is attached only when the address extra is present; missing coordinates
        // default to 0,0.
        if(address!=null) {
            expenseAddress = new ExpenseAddressEntity();
            expenseAddress.setDetail(address);
            expenseAddress.setSelected(true);
            expenseAddress.setPoint(new LatLonPoint(latitude, longitude));
        }
        locationRedPoint = intent.getIntExtra("redPointNumber_location",0);
        pictureRedPoint = intent.getIntExtra("redPointNumber_picture", 0);

        expenseId = intent.getStringExtra("EXPENSE_ID");

        // 读取照片数据
        photos = intent.getParcelableArrayListExtra("photos");
        // A missing photos extra becomes an empty list, since later code calls size() on it
        // directly.
        if (photos == null) {
            photos = new ArrayList<>();
        }
    }

    /**
     * Callback for the user-tag document request. A non-null result goes to the handler as what 0;
     * failures are only logged, so the cached tags stay on screen.
     */
    private class TagsUserCallBack implements InternetClient.NetworkCallback {

        public void handleUserTagsResponse(RequestBase<DocumentResponse> request,
                                           DocumentResponse response) {
            if (response != null) {
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onFailed(RequestBase request) {
            Log.e("TagsUserCallBack", "onFailed");
        }

        @Override
        public void onSuccess(RequestBase request, Object result) {
            handleUserTagsResponse(request, (DocumentResponse)result);
        }

    }


    private void showTagDeleteMenu(View view, final UserTagEntity entity) {
        ZhugeApiManager.zhugeTrack(this, "212_备注_删标签");
        // A negative y offset of three view heights lifts the drop-down above the tag; for
        // example, a 40 px tag places it 120 px above a plain drop-down.
        tagDeletePopup.showAsDropDown(view, 0, - 3 * view.getHeight());
        
        // The listener is replaced on each long press, so it acts on the entity passed to this
        // call.
        tagDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is flagged, and the list is rebuilt from the unflagged entries. The list
                // is then saved, its version raised, the new list uploaded and the tag views
                // redrawn.
                entity.isDelete = true;
                List<UserTagEntity> tmpList = new ArrayList<>();
                for (int i = 0; i < userTags.size(); i++) {
                    if (!userTags.get(i).isDelete) {
                        tmpList.add(userTags.get(i));
                    }
                }

                userTags.clear();
                userTags.addAll(tmpList);
                saveUserTags();
                incrementVersion();
                sendUserTagsRequest();
                refreshUserTagViews();

                tagDeletePopup.dismiss();
            }
        });
    }

    /**
     * Callback for the system-tag request; only responses that have a data array reach the
     * handler, as what 1.
     */
    private class TagsSystemCallBack implements InternetClient.NetworkCallback {

        public void handleSystemTagsResponse(RequestBase<TagsSystemResponse> request,
                TagsSystemResponse response) {

            //更新系统标签;
            if(response!=null && response.data!=null) {
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onFailed(RequestBase request) {
            Log.e("TagsSystemCallBack", "onFailed");

        }

        @Override
        public void onSuccess(RequestBase request, Object result) {
            handleSystemTagsResponse(request, (TagsSystemResponse)result);

        }

    }

    /** 将标记变为已使用过 */
    private void markTagUsed(UserTagEntity entity) {
        // 更新使用时间
        entity.tagCurrentUseTime = DateUtils.currentTimeMillis();
    }

    /** 把新添加的标签添加到内存，用于更新标签 */
    private boolean addTagsFromText(List<String> tags) {
        // Each tag arrives wrapped in hashes, such as "#food#", and is stored as food. A name
        // already in userTags is removed, and the new entries go to the front in input order: with
        // [taxi, food] and input [#food#, #gym#], the result is [food, gym, taxi].
        int newSize = tags.size();
        String substring = null;
        List<UserTagEntity> userTagEntities = new ArrayList<>();

        for (int i = 0; i < newSize; i++) {
            String tag = tags.get(i);
            if (!TextUtils.isEmpty(tag)) {
                substring = tag.substring(1, tag.length()-1);
                // Returns false on the first name longer than ten characters, and nothing from
                // this call is added; the caller then stays on the screen.
                if (!checkTagLength(substring)) {
                    toast("标签#" + substring + "#,长度超出限制");
                    return false;
                }

                // 要比较每一个标签，看有没有重复的，如果重复，要删除老的，添加新的
                if (userTags != null && userTags.size() > 0) {
                    for (Iterator<UserTagEntity> iterator = userTags.iterator(); iterator.hasNext();) {
                        UserTagEntity userTagEntity = iterator.next();
                        if (userTagEntity.tagString.equals(substring)) {
                            // 从已有的列表中删除
                            iterator.remove();
                        }
                    }
                }
                userTagEntities.add(new UserTagEntity(substring, DateUtils.currentTimeMillis(), false));
            }
        }

        userTags.addAll(0, userTagEntities);
        return true;
    }

    private void saveVersion(int version) {
        // Written against userId, matching what getLocalVersion reads.
        prefs.setUserTagVersion(userId, version);
    }

    private void styleTagView(TextView tagView) {
        tagView.setGravity(Gravity.CENTER);
        // Tags use fixed pixel padding and a light grey rounded background; text stays on one line
        // and is cut with an ellipsis past ten ems.
        tagView.setTextColor(Color.rgb(1, 1, 1));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setMaxEms(10);
        tagView.setSingleLine(true);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setPadding(30, 10, 30, 10);
        tagView.setBackgroundDrawable(ImageUtils.createRoundedDrawable(6.0F, Color.rgb(240, 240, 240)));
    }

    private void appendTagToRemark(String tag) {
        String strTag = hashSymbol + tag + hashSymbol;
        setRemarkText(mRemarkEditText.getText().toString() + strTag);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-down transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
    }

    private void setRemarkText(String newText) {
        // An empty or null string is ignored rather than clearing the field; the caret goes to the
        // end of the new text.
        if (mRemarkEditText != null && !TextUtils.isEmpty(newText)) {
            mRemarkEditText.setText(newText);
            mRemarkEditText.setSelection(newText.length());
        }
    }

    private boolean checkTagLength(String tag) {
        // Ten characters, the same upper bound that tagRegex uses.
        return tag.length() <= 10;
    }

    private void loadUserTagsFromJson(String result) {
        try {
            // If the document is not a JSON array, the exception is swallowed before clear runs
            // and the current list stays. Loaded entries get a use time of 0.
            JSONArray array = new JSONArray(result);
            userTags.clear();
            for (int i = 0; i < array.length(); i++) {
                String tagString = (String) array.get(i);
                UserTagEntity newEntity = new UserTagEntity(tagString, 0, false);
                userTags.add(newEntity);
            }

        } catch (Exception e) {
            // 格式不对时忽略
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //强制显示键盘
        mRemarkEditText.requestFocus();//获取焦点
        imm.showSoftInput(mRemarkEditText, InputMethodManager.SHOW_FORCED);
    }

    private void initData(){

        // Draws the cached user tags first, then uploads them with the local version; the response
        // may replace them through the handler.
        loadUserTags();
        sendUserTagsRequest();
    }

    private void loadAllData() {

        loadSystemTags();
        // The request object must exist before sendSystemTagsRequest reads systemTagsRequest.
        createSystemTagsRequest();
        sendSystemTagsRequest();
    }

    private void createSystemTagsRequest() {
        systemTagsRequest = new TagsSystemRequest(category, entryType, 20);
    }

    private void loadUserTags() {
        userTags.clear();
        // The cleared list is replaced by the one stored for this book, with an empty list as the
        // fallback.
        userTags = prefs.getUserTags(bookId);
        if (userTags == null) {
            userTags = new ArrayList<>();
        }

        sortUserTags();
        refreshUserTags();
    }

    private void loadSystemTags() {
        systemTags.clear();
        systemTags = prefs.getSystemTags(category, entryType);
        if (systemTags == null) {
            systemTags = new ArrayList<>();
        }

        refreshSystemTags();
    }

    private void sendUserTagsRequest() {
        // Each call sends the whole tag list under the key "tag-" plus the book id, together with
        // the current local version.
        documentRequest = new DocumentRequest("tag-" + bookId, buildUserTagsJson(), getLocalVersion());
        sendNetRequest(documentRequest, new TagsUserCallBack());
    }

    private void sendSystemTagsRequest() {
        // Without a category, no system-tag request is sent and only the cached tags are shown.
        if (!TextUtils.isEmpty(category)) {
            sendNetRequest(systemTagsRequest, new TagsSystemCallBack());
        }
    }

    private void refreshUserTags() {
        refreshUserTagViews();
    }

    private void refreshSystemTags() {
        populateSystemTags();
    }

    private void saveUserTags() {
        prefs.saveUserTags(bookId, userTags);
    }

    private void saveSystemTags () {
        prefs.saveSystemTags(category, entryType, systemTags);
    }

    private void refreshUserTagViews() {
        if (userTags == null) {
            return;
        }

        if (userTags.isEmpty()) { // 标签为空的时候，给一个默认的View
            clearUserTagViews();

            mUserTagsViewGroup.addView(new TextView(this));
        } else {
            clearUserTagViews();

            // At most 15 user tags are drawn, taken from the front of the sorted list.
            int maxCount = userTags.size() < 15 ? userTags.size() : 15;

            for (int i = 0; i < maxCount; i++) {
                final UserTagEntity entity = userTags.get(i);
                final TextView tagView = new TextView(this);

                tagView.setText(userTags.get(i).tagString);
                styleTagView(tagView);

                tagView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A click appends the tag and stamps its use time in memory; that time is
                        // persisted only by a later saveUserTags.
                        appendTagToRemark(tagView.getText().toString());
                        markTagUsed(entity);
                    }
                });

                tagView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        showTagDeleteMenu(tagView, entity);
                        return true;
                    }
                });

                mUserTagsViewGroup.addView(tagView);
            }
        }
    }

    private void clearUserTagViews() {
        mUserTagsViewGroup.removeAllViews();
    }

    private void clearSystemTagViews() {
        mSystemTagsViewGroup.removeAllViews();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout and injection supply the view fields, onNewIntent then fills
        // prefs and the extras, and setupViews needs both.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tags);
        ButterKnife.inject(this);
        onNewIntent(getIntent());

        // Registered here and unregistered in onDestroy, so onEvent receives address events while
        // the screen exists.
        EventBus.getDefault().register(this);

        setupViews();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExpenseAddressEntity expenseAddress) {
        this.expenseAddress = expenseAddress;
        // A selected address turns the location red point on; an unselected one turns it off.
        locationRedPoint = expenseAddress.isSelected() ? 1 : 0;
        updateLocationIcon();

        showKeyboard();

        // Setting the same text again moves the caret to its end.
        setRemarkText(mRemarkEditText.getText().toString());
    }

    @OnClick(R.id.rl_addtag)
    protected void onAddTagClicked() {
        ZhugeApiManager.zhugeTrack(this, "212_备注_新建标签");
        // Inserts only when nothing is selected; while the placeholder from a previous insert is
        // still selected, a toast is shown instead.
        if (! mRemarkEditText.hasSelection()) {

            StringBuilder builder = new StringBuilder();

            int selectionStart = mRemarkEditText.getSelectionStart();
            MyLog.verbose("addtag", "selectionStart: " + selectionStart);

            String text = mRemarkEditText.getText().toString();
            
            // When the caret is inside the text and not between two adjacent hashes, it moves to
            // just past the next #, so an existing tag is not split. For "ab#cd#" with the caret
            // at 1, the insert point becomes 3, giving "ab##填写标签#cd#". At the start, at the end,
            // between "##", or with no # ahead, it stays where it is.
            if (selectionStart != 0
                    && selectionStart != text.length()
                    && !(text.charAt(selectionStart-1) == '#'
                    && text.charAt(selectionStart) == '#')) {

                // 先前进，如果到第一个 # 就停止
                for (int i = selectionStart; i < text.length(); i++) {
                    char ch = text.charAt(i);
                    if (ch == '#') {
                        selectionStart = i + 1;
                        break;
                    }
                    
                    if ((i == text.length() - 1) && (ch == '#')) {
                        // 前进到最后一个字符，如果这个字符是#，放在尾部
                        selectionStart = text.length();
                    }
                }
            }

            builder.append(text.substring(0, selectionStart))
                    .append("#")
                    .append(placeholderText)
                    .append("#")
                    .append(text.substring(selectionStart, text.length()));
            // For example, "lunch" with the caret at 5 becomes "lunch#填写标签#", and characters 6 to
            // 10 are selected.
            setRemarkAndSelectPlaceholder(builder.toString(), selectionStart);

        } else {
            toast("写完才可以再添加");
        }
    }

    public void setRemarkAndSelectPlaceholder(String targetText, int selectionStart) {
        mRemarkEditText.setText(targetText);

        // Skips the opening # and spans the four placeholder characters, so typing replaces the
        // placeholder.
        int start = selectionStart + hashSymbol.length();
        int end = start + placeholderText.length();

        mRemarkEditText.setSelection(start, end);
    }


    @OnClick(R.id.rl_location)
    protected void onLocationClicked() {
        ZhugeApiManager.zhugeTrack(this, "212_备注_定位");
        Intent intent = new Intent(this, SearchAddressActivity.class);
        // The address screen gets the expense id and the currently attached address, which may be
        // null.
        intent.putExtra("EXPENSE_ID", expenseId);
        intent.putExtra("entity", expenseAddress);
        startActivitySlide(intent, true);
    }

    @OnClick(R.id.rl_capture)
    protected void onCaptureClicked() {
        // With photos, the grid panel is shown: the keyboard is hidden and the top area is raised
        // by the panel height. A second tap while the panel is visible does nothing. With no
        // photos, the take/pick chooser opens instead.
        if (photos.size() > 0) {
            if (mLlPhoto.getVisibility() == View.VISIBLE) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRemarkEditText.getWindowToken(),0);

            mLlPhoto.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRlTop.getLayoutParams();
            params.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.photo_layout_height)));
            mRlTop.setLayoutParams(params);

        } else {
            if (!takePhotoPopup.isShowing()) {
                takePhotoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        }
    }
    @OnClick(R.id.button_layout)
    public void onButtonLayoutClicked() {
    }

    @OnClick(R.id.remark_commit)
    protected void onCommitClicked() {
        ZhugeApiManager.zhugeTrack(this, "212_备注_确定");

        // 如果有标签，添加标签
        List<String> tags = extractTags(mRemarkEditText.getText().toString());
        // extractTags never returns null, so this block runs on every confirm; even an empty tag
        // list is saved again, gets a new version and is uploaded.
        if(tags != null && userTags != null){

            if (!addTagsFromText(tags)) {
                return;
            }

            saveUserTags();

            // 更新一下版本号再发给服务器
            incrementVersion();

            sendUserTagsRequest();
        }

        // 如果新添加了照片,并且不必显示相机图标
        for (int i = 0; i < photos.size(); i++) {
            // Any real (unchecked) photo sets the picture red point; a list holding only the add
            // tile leaves the value that came with the intent.
            if (!photos.get(i).checked) {
                pictureRedPoint = 1;
                break;
            }
        }

        // 输入了地址
        if (expenseAddress != null) {
            locationRedPoint = 1;
        }

        // For example, an address plus new photos gives 1 + 1 = 2.
        redPointTotal = locationRedPoint + pictureRedPoint;

        // The event is posted before finish, so subscribers receive the final remark and photo
        // list.
        postCloseEvent();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MyLog.verbose("TagsActivity", "requestCode: " + requestCode + ", resultCode: " + resultCode);

        if (requestCode == pickPhotoRequestCode
                && resultCode == RESULT_OK
                && data != null) {
            // Keeps the previously chosen real photos, dropping the add tile, then appends the
            // picker's selection.
            List<Photo> newPhotos = new ArrayList<>();
            for (Photo photo: photos) {
                if (!photo.checked) {
                    newPhotos.add(photo);
                }
            }

            List<Photo> selectedPhotos = data.getParcelableArrayListExtra("sel_photo_list");
            for (Photo photo: selectedPhotos) {
                newPhotos.add(photo);
            }

            photos = newPhotos;
            MyLog.verbose("TagsActivity", selectedPhotos.toString());

            MyLog.verbose("TagsActivity", "" + DisplayUtil.pxToDip(this, SysUtils.getScreenHeight(this)));

            if (photos.size() > 0) {
                mLlPhoto.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRlTop.getLayoutParams();
                params.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.photo_layout_height)));
                mRlTop.setLayoutParams(params);

                mTvPhotoCount.setVisibility(View.VISIBLE);
                // The count is taken before the add tile is appended, so it shows real photos
                // only; for example, 3 photos show 3 and the list grows to 4.
                mTvPhotoCount.setText(String.format("%d", photos.size()));
                if (photos.size() < 5) {
                    Photo photo = new Photo();
                    photo.checked = true;
                    photo.date = new Date();
                    photos.add(photo);
                }

                photoAdapter.setPhotos(photos);

                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == previewPhotoRequestCode
                && resultCode == RESULT_OK
                && data != null) {
            // The preview returns the real photos after any edits; the add tile is added back only
            // when 1 to 4 photos remain.
            photos = data.getParcelableArrayListExtra("photo_list");
            if (photos.size() > 0) {
                mTvPhotoCount.setVisibility(View.VISIBLE);
                mTvPhotoCount.setText(String.format("%d", photos.size()));
            } else {
                mTvPhotoCount.setVisibility(View.INVISIBLE);
            }

            if ((photos.size() > 0) && (photos.size() < 5)) {
                Photo photo = new Photo();
                photo.checked = true;
                photo.date = new Date();
                photos.add(photo);
            }
            photoAdapter.setPhotos(photos);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the chooser's background dismisses it; the two buttons are told apart by id.
        if (v == takePhotoView) {
            takePhotoPopup.dismiss();
        } else {
            switch (v.getId()) {
                // 拍照
                case R.id.take_photo:
                    takePhoto(ClipImageMainActivity.REQUEST_TAKE_PHOTO);
                    takePhotoPopup.dismiss();
                    break;

                // 照片选择
                case R.id.pick_photo:
                    takePhotoPopup.dismiss();

                    if (PermissionUtils.hasPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        openPhotoPicker();
                    } else {
                        PermissionUtils.shouldShowRationale(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        // Request code 1 is matched in onRequestPermissionsResult, which opens the
                        // picker once permission is granted.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onAddClick() {
        // Called from the adapter's add tile; the chooser opens only if it is not already showing.
        if (!takePhotoPopup.isShowing()) {
            takePhotoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void onPhotoContentClosed() {
    }

    public void onPhotoContentOpened() {
    }

    @Override
    public void onContentClick(int position) {
        Intent intent = new Intent(this, PhotoContentDetailActivity.class);
        // 只取不能显示相机图的集合
        List<Photo> tmpPhotos = new ArrayList<>();
        // Only real photos go to the preview, so position is expected to index them; they come
        // before the trailing add tile.
        for (Photo photo: photos) {
            if (!photo.checked) {
                tmpPhotos.add(photo);
            }
        }
        intent.putParcelableArrayListExtra("photo_list", (ArrayList<Photo>) tmpPhotos);
        intent.putExtra("photo_index", position);

        startActivityForResult(intent, previewPhotoRequestCode);
    }

    @Override
    public void onDeleteClick(Photo photo) {
        MyLog.verbose("deletePhotoIndex", "" + photos.indexOf(photo));
        // The index is read before removal, so the adapter animates the correct row.
        photoAdapter.notifyItemRemoved(photos.indexOf(photo));
        photos.remove(photo);
        photoAdapter.setPhotos(photos);

        // 删除后会导致照相机图片消失
        if (!photos.get(photos.size() - 1).checked) {
            // After a removal the last entry may be a real photo, because a full list of five has
            // no tile, so a new add tile is appended.
            Photo photo1 = new Photo();
            photo1.checked = true;
            photo1.date = new Date();
            photos.add(photo1);
            photoAdapter.setPhotos(photos);
            photoAdapter.notifyDataSetChanged();
        }

        // More than one entry means at least one real photo remains, and the count leaves out the
        // trailing tile. Otherwise only the tile is left, so the list is emptied and the count
        // hidden.
        if (photos.size() > 1) {
            mTvPhotoCount.setVisibility(View.VISIBLE);
            int total = photos.get(photos.size() - 1).checked ?
                    photos.size() - 1 : photos.size();
            mTvPhotoCount.setText(String.format("%d", total));
        } else {
            mTvPhotoCount.setVisibility(View.INVISIBLE);
            photos.clear();
            photoAdapter.setPhotos(photos);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageClipped(String path) {
        // The clipped image is decoded and saved under a time-stamped name; the new Photo points
        // at that file and gets a random fileName.
        String photoPath = ImageUtils.saveBitmap(BitmapFactory.decodeFile(path),
                System.currentTimeMillis() + "photo.jpg");

        // 照片列表隐藏时显示出来
        if (mLlPhoto.getVisibility() == View.INVISIBLE) {
            mLlPhoto.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRlTop.getLayoutParams();
            params.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.photo_layout_height)));
            mRlTop.setLayoutParams(params);
        }

        Photo photo = new Photo();
        photo.path = "file://" + photoPath;
        photo.fileName = UUID.randomUUID().toString();
        photo.date = new Date();

        // 避免出现两个相机图片的情况
        if ((photos.size() > 0 ) && (photos.get(photos.size() - 1).checked)) {
            photos.remove(photos.size() - 1);
        }

        // The trailing tile was removed first, so the new photo lands before the re-added tile:
        // [p1, tile] becomes [p1, p2, tile].
        photos.add(photo);

        mTvPhotoCount.setVisibility(View.VISIBLE);
        // Counted before the tile is added back, so the number shows real photos only.
        mTvPhotoCount.setText(String.format("%d", photos.size()));

        if (photos.size() < 5) {
            Photo tmp = new Photo(); // 这是一个可以显示相机图片的Photo对象
            tmp.checked = true;
            tmp.date = new Date();
            photos.add(tmp);
        }

        photoAdapter.setPhotos(photos);
        photoAdapter.notifyDataSetChanged();
    }

    public void setupViews() {
        takePhotoView = getLayoutInflater().inflate(R.layout.takephoto_view_pop, null);
        // The chooser covers the whole window and a tap on its background dismisses it through
        // onClick.
        takePhotoPopup = new PopupWindow(takePhotoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击事件
        takePhotoView.setOnClickListener(this);
        takePhotoView.findViewById(R.id.take_photo).setOnClickListener(this);
        takePhotoView.findViewById(R.id.pick_photo).setOnClickListener(this);

        // Layout changes of the root view drive the keyboard detection in onLayoutChange.
        rootView.addOnLayoutChangeListener(this);

        // For example, a 1920 px screen gives a threshold of 640.
        keyboardHeightThreshold = SysUtils.getScreenHeight(this) / 3;

        // 初始化 mRecyclerView
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        photoAdapter = new PhotoContentAdapter(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(photoAdapter);
        // The adapter reports add, open and delete taps back to this activity.
        photoAdapter.setOnPhotoContentListener(this);

        // 接收之前同步完毕的照片
        if (photos.size() > 0) {
            photoAdapter.setPhotos(photos);
            photoAdapter.notifyDataSetChanged();

            mTvPhotoCount.setVisibility(View.VISIBLE);

            // Photos from the intent are assumed to end with the add tile unless five real ones
            // fill the list. The count is therefore 5 when index 4 is real, and size minus one
            // otherwise.
            if (photos.size() == 5
                    && (!photos.get(4).checked)) {
                mTvPhotoCount.setText(String.format("%d", 5));
            } else {
                mTvPhotoCount.setText(String.format("%d", photos.size() - 1));
            }
        }

        // 接受之前已经同步完毕的照片ID
        if (!TextUtils.isEmpty(imageUuid)) {
            // When image ids are passed, they rebuild the list as files in the storage directory
            // named id.jpg, replacing any photos that came from the intent.
            String[] imageNames = UploadImageController.parseImageNames(imageUuid);
            if (imageNames != null && imageNames.length > 0) {
                mTvPhotoCount.setVisibility(View.VISIBLE);
                mTvPhotoCount.setText(String.format("%d", imageNames.length));

                List<Photo> tmpPhotos = new ArrayList<>();
                for (int i = 0; i < imageNames.length; i++) {
                    Photo photo = new Photo();
                    photo.fileName = imageNames[i];
                    photo.path = "file://" + BaseConfig.storageDir + "/" + imageNames[i] + ".jpg";
                    photo.date = new Date();

                    tmpPhotos.add(photo);
                }

                photos = tmpPhotos;

                if (photos.size() < 5) {
                    Photo photo = new Photo();
                    photo.checked = true;
                    photo.date = new Date();
                    photos.add(photo);
                }

                photoAdapter.setPhotos(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }

        mUserTagsViewGroup.setPadding(0, 0, 0, 0);
        mScrollview.setHorizontalFadingEdgeEnabled(false);
        mSystemTagsViewGroup.setPadding(0, 0, 0, 0 );
        initTagDeletePopup();
        emptyHook();
        updateLocationIcon();

        // 填充本地的标签数据，并请求远程数据
        initData();
        // 显示系统标签，并请求远程系统标签
        loadAllData();

        // 填入备注
        setRemarkText(remark);
        mRemarkEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(editable) || mRemarkEditText.hasSelection()) {
                }
            }
        });
    }

    /**
     * 设置标签上的背景
     * @param mText
     */
    public TextView applyTagBackground(TextView mText){

        // Pressed, focused and selected states all use select_bg; all other states have no
        // background.
        StateListDrawable bg = new StateListDrawable();

        bg.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.color.select_bg));
        bg.addState(new int[] {android.R.attr.state_selected}, getResources().getDrawable(R.color.select_bg));
        bg.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.color.select_bg));
        mText.setBackground(bg);
        return mText;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Zero bottoms, as seen on the first layout pass, are skipped. A drop of more than the
        // threshold, such as a bottom going from 1800 to 1000 with a threshold of 640, hides the
        // photo panel and resets the top margin.
        if ((oldBottom != 0)
                && (bottom != 0)
                && ((oldBottom - bottom) > keyboardHeightThreshold)) { // 键盘弹出

            if (mLlPhoto.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlTop.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                mRlTop.setLayoutParams(params);

                mLlPhoto.setVisibility(View.INVISIBLE);
            }
        } else if ((oldBottom != 0)
                && (bottom != 0)
                && ((bottom - oldBottom) > keyboardHeightThreshold)) {
            // 键盘消失
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads every extra, so a new intent replaces the remark, ids, address and photos in
        // the fields; no views are redrawn here.
        readIntentExtras(intent);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        // Code 1 is the storage request made from the pick-photo button.
        if (requestCode == 1) {
            if (!PermissionUtils.allGranted(grantResults)) {
                // When permission is denied and no rationale should be shown, a dialog offers to
                // open this app's settings page.
                if (!PermissionUtils.shouldShowRationale(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    PermissionUtils.showMessageDialog(this, "读写SD卡权限被拒绝,无法读取图片,请到权限中开启",
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" + getPackageName()));
                                    startActivity(appDetailsIntent);
                                }
                            });
                }
                return;
            } else {
                openPhotoPicker();
            }
        }
    }
}
