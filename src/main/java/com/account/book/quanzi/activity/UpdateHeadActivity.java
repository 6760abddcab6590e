/*
 * Lets the user change their avatar in one of two ways: pick a preset from up to three
 * server-supplied categories, or take or pick a photo that the clipping base class crops. onCreate
 * requests the avatar list. Every network callback posts a code to a main-thread handler: 0 means
 * the list arrived, 1 opens the unlock-feature screen after an error response, 2 stores the new
 * avatar in the login info and finishes, and 4 shows a load failure. The selection fields drive
 * both the grid highlight and what the OK button submits.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.VipService;
import com.account.book.quanzi.api.AvatarListResponse;
import com.account.book.quanzi.api.AvatarRequest;
import com.account.book.quanzi.api.HeadImageUploadRequest;
import com.account.book.quanzi.api.HeadImageUploadResponse;
import com.account.book.quanzi.api.ProfileUpdatResponse;
import com.account.book.quanzi.api.ProfileUpdateRequest;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.group.activity.UnlockFeatureActivity;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.interfaces.onError;
import com.account.book.quanzi.network.interfaces.onFailed;
import com.account.book.quanzi.network.interfaces.onSuccess;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.ImageUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;

public class UpdateHeadActivity extends ClipImageMainActivity implements View.OnClickListener {

    @InjectView(R.id.cancel)
    ImageView mCancelBtn;

    @InjectView(R.id.ok)
    ImageView mOkBtn;

    @InjectView(R.id.gridview)
    GridView mGridView;

    @InjectView(R.id.head_img)
    ImageView mHeadImg;

    @InjectView(R.id.user_defined)
    TextView mUserDefined;

    @InjectView(R.id.user_defined_layout)
    View mUserDefinedLayout;

    @InjectView(R.id.take_photo)
    View mTakePhoto;

    @InjectView(R.id.pick_photo)
    View mPickPhoto;

    @InjectView(R.id.loading)
    View mLoading;

    /**
     * Created only in showAvatarCategories, so it stays null until the avatar list arrives.
     * selectCategory guards its use with avatarsLoaded.
     */
    private MyAdapter adapter;

    /**
     * Filled only for the categories the server returns. With fewer than three, the remaining
     * slots stay null, which is why the loops check for null.
     */
    private TextView[] categoryViews = new TextView[3];

    /**
     * Index-aligned with categoryViews and with the 0–2 indexes that onClick passes to
     * selectCategory.
     */
    int[] categoryIds = new int[]{
            R.id.category1,
            R.id.category2,
            R.id.category3
    };

    /**
     * The category the grid is currently showing. It starts at 0, matching the first tab
     * highlighted in showAvatarCategories.
     */
    private int currentCategory;

    ArrayList<String> categoryNames = new ArrayList<String>();

    private ProfileUpdateRequest profileUpdateRequest = null;

    /**
     * A value of -1 means no preset has been chosen. OK then uploads the cropped image, or simply
     * finishes if there is none.
     */
    private int selectedAvatar = -1;

    /**
     * Starts at 0 and is meaningful only while selectedAvatar is not -1.
     */
    private int selectedCategory;//选中头像的分类

    /**
     * Set when handler message 0 arrives. Until then the adapter reports zero items.
     */
    private AvatarListResponse.Data[] avatarGroups;

    /**
     * Assigned in onCreate. onImageClipped saves the crop under this name, and the upload reads
     * BaseConfig.appDir + "/" + this name.
     */
    private String cropFileName = null;
    private HeadImageUploadRequest headImageUploadRequest = null;

    /**
     * 标识用户是否使用自定义的图片
     */
    private boolean usingCustomImage;

    /**
     * Cached in onCreate. The grid click reads its vipInfo.state to decide whether VIP-only
     * avatars can be picked.
     */
    private LoginInfoDAO.LoginInfo loginInfo = null;

    public boolean avatarsLoaded;

    /**
     * Bound to the main looper so that network callbacks, whatever thread they run on, touch views
     * only on the UI thread. Overriding dispatchMessage handles every message here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void dispatchMessage(Message msg) {
            // Runs for every code, so the spinner shown by OK is always hidden once a result comes
            // back.
            mLoading.setVisibility(View.GONE);
            switch (msg.what){
                case 0:
                    avatarsLoaded = true;
                    avatarGroups = (AvatarListResponse.Data[]) msg.obj;
                    showAvatarCategories(avatarGroups);
                    break;
                case 1:
                    Intent intent = new Intent(UpdateHeadActivity.this, UnlockFeatureActivity.class);
                    startActivitySlide(intent, true);
                    break;
                case 2:
                    // This local shadows the loginInfo field and fetches the login info again
                    // before it is written back.
                    LoginInfoDAO.LoginInfo loginInfo = getLoginInfo();
                    String avatar = null;
                    String avatar230 = null;
                    // Preset branch. For example, selectedCategory 1 and selectedAvatar 3 store
                    // avatarGroups[1].avatars[3].url and its url230. It relies on OK sending a
                    // profile update only when selectedAvatar is not -1.
                    if (avatarGroups != null && avatarGroups.length > 0 && !usingCustomImage){
                        avatar = avatarGroups[selectedCategory].avatars[selectedAvatar].url;
                        avatar230 = avatarGroups[selectedCategory].avatars[selectedAvatar].url230;
                    }else if (usingCustomImage){

                        // For an upload, msg.obj holds the server's URL for the new image, and
                        // that one URL fills both sizes.
                        avatar = (String) msg.obj;
                        avatar230 = (String) msg.obj;
                    }
                    // If neither branch ran, both fields are stored as null.
                    loginInfo.avatar = avatar;
                    loginInfo.avatar230 = avatar230;
                    getLoginInfoDAO().writeLoginInfo(loginInfo);
                    finish();
                    break;
                case 4:
                    toast(R.string.loading_fail);
                    break;
            }
        }
    };

    /**
     * Swaps the grid for the photo panel. The category tabs are reset to black only once loaded,
     * because before that the views are not yet in categoryViews.
     */
    private void showUserDefined() {
        int i;
        mGridView.setVisibility(View.GONE);
        mUserDefinedLayout.setVisibility(View.VISIBLE);
        if (avatarsLoaded){
            for (i = 0;i < categoryViews.length;i++){
                if (categoryViews[i] != null) {
                    categoryViews[i].setTextColor(Color.BLACK);
                }
            }
        }
        mUserDefined.setTextColor(getResources().getColorStateList(R.color.change_head_text_color));
    }

    /**
     * Before the list has loaded, this only hides the photo panel. Click listeners are set only on
     * tabs that showAvatarCategories filled, so index always points to a non-null view.
     */
    private void selectCategory(int index){
        int i;
        mUserDefinedLayout.setVisibility(View.GONE);
        if (avatarsLoaded){
            mGridView.setVisibility(View.VISIBLE);
            mUserDefined.setTextColor(Color.BLACK);
            for (i = 0;i < categoryViews.length;i++){
                if (categoryViews[i] != null) {
                    categoryViews[i].setTextColor(Color.BLACK);
                }
            }
            categoryViews[index].setTextColor(getResources().getColorStateList(R.color.change_head_text_color));
            // Changing currentCategory changes which group the adapter reads; notifyDataSetChanged
            // then redraws the grid with the new avatars.
            currentCategory = index;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageClipped(String path) {
        // Set only after a successful decode, so a failed crop leaves the earlier choice.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, 600, 600);
        // The decoded image is sampled to fit within 600×600. It is saved for upload and shown
        // rounded at the header's measured width.
        if (bitmap != null){
            usingCustomImage = true;
            ImageUtils.saveBitmap(bitmap, cropFileName);
            mHeadImg.setImageBitmap(
                    ImageUtils.toRoundedBitmap(
                            bitmap,
                            mHeadImg.getMeasuredWidth()
                    )
            );
            // Recycled only after saveBitmap and toRoundedBitmap have both read it.
            ImageUtils.recycleBitmap(bitmap);
        }
    }

    /**
     * Expects one to three groups. categoryViews and categoryIds hold three entries, and entry 0
     * is highlighted without a null check.
     */
    public void showAvatarCategories(final AvatarListResponse.Data[] avatars){
        for (int i = 0;i < avatars.length;i++){
            categoryViews[i] = (TextView) findViewById(categoryIds[i]);
            categoryViews[i].setText(avatars[i].category);
            categoryNames.add(avatars[i].category);
            categoryViews[i].setOnClickListener(this);
        }
        adapter = new MyAdapter();
        mGridView.setAdapter(adapter);
        categoryViews[0].setTextColor(getResources().getColorStateList(R.color.change_head_text_color));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category is recorded before the VIP check; the earlier pick is kept so it
                // can be restored below.
                final int prevCategory = selectedCategory;
                final int prevAvatar = selectedAvatar;
                selectedCategory = currentCategory;
                selectedAvatar = position;
                // A state of 1 lets the user pick any avatar. Otherwise avatars marked needvip
                // open the VIP dialog instead of being selected.
                if(loginInfo.vipInfo.state == 1){
                    usingCustomImage = false;
                    adapter.notifyDataSetChanged();
                    // The preview shows url230 and clears usingCustomImage, so a later OK submits
                    // this preset rather than an earlier crop.
                    ImageTools.displayCircleImage(avatars[selectedCategory].avatars[selectedAvatar].url230, mHeadImg);
                }else{
                    // Because selectedCategory is set to currentCategory, the adapter highlights
                    // the cell only while its category is on screen.
                    if(avatars[selectedCategory].avatars[selectedAvatar].needvip){
                        //显示vip弹窗
                        new VipService(UpdateHeadActivity.this).showVipShowDialog();
                        // Restores the earlier pick so OK cannot submit a VIP-only avatar.
                        selectedCategory = prevCategory;
                        selectedAvatar = prevAvatar;
                    }else{
                        usingCustomImage = false;
                        adapter.notifyDataSetChanged();
                        ImageTools.displayCircleImage(avatars[selectedCategory].avatars[selectedAvatar].url230, mHeadImg);
                    }
                }

            }
        });}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                // In the finish-only branch no handler message follows, but the activity closes
                // anyway.
                mLoading.setVisibility(View.VISIBLE);
                // The most recent action decides: a crop sets usingCustomImage and a grid pick
                // clears it. Custom means upload, no choice at all means finish, and a preset
                // means a profile update.
                if (selectedAvatar == -1 || usingCustomImage){
                    if (usingCustomImage) {
                        headImageUploadRequest = new HeadImageUploadRequest(BaseConfig.appDir + "/" + cropFileName);
                        // Multipart POST of the saved crop as the part named file.
                        new HttpBuilder("profile/avatar/upload")
                                .addPart("file", BaseConfig.appDir + "/" + cropFileName)
                                .setResponseType(HeadImageUploadResponse.class)
                                .setSuccessListener(new onSuccess<HeadImageUploadResponse>() {
                            @Override
                            public void onSuccess(HeadImageUploadResponse response) {
                                // Passes the server URL as msg.obj, which handler case 2 stores as
                                // both avatar sizes.
                                Message.obtain(handler, 2, response.data.url).sendToTarget();
                            }
                        }).setErrorListener(new onError<HeadImageUploadResponse>() {
                            @Override
                            public void onError(HeadImageUploadResponse headImageUploadResponse) {
                                toast(headImageUploadResponse.error.message);
                                // The server error is shown first, then code 1 opens the unlock
                                // screen.
                                Message.obtain(handler, 1, null).sendToTarget();
                            }
                        }).setFailedListener(new onFailed() {
                            @Override
                            public void onFailed(Object... objects) {
                                // A transport failure becomes code 4, which shows a load-failure
                                // toast.
                                Message.obtain(handler, 4, null).sendToTarget();
                            }
                        }).postMultipart();
                    } else {
                        finish();
                    }

                } else {
                    // Sends the current name unchanged together with the preset's id. On success,
                    // handler case 2 reads the URLs from the same indexes.
                    profileUpdateRequest = new ProfileUpdateRequest(getLoginInfo().name, avatarGroups[selectedCategory].avatars[selectedAvatar].id);
                    sendNetRequest(profileUpdateRequest, new ProfileUpdateCallBackImpl());
                    // Records a tracking event carrying the chosen avatar's name.
                    ZhugeApiManager.zhugeTrack(UpdateHeadActivity.this,"212_名片页_头像", "头像名称", avatarGroups[selectedCategory].avatars[selectedAvatar].name);
                }
                break;
            case R.id.category1:
                selectCategory(0);
                break;
            case R.id.category2:
                selectCategory(1);
                break;
            case R.id.category3:
                selectCategory(2);
                break;
            case R.id.user_defined:
                showUserDefined();
                break;

            case R.id.take_photo:
                takePhoto(ClipImageMainActivity.REQUEST_TAKE_PHOTO);
                break;
            case R.id.pick_photo:
                pickPhoto();
                break;
        }
    }

    /**
     * The layout must be set before injection, and injection must come before the listeners are
     * attached. Category tabs receive their listeners later, when the list arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_head);
        ButterKnife.inject(this);
        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        loginInfo = getLoginInfo();
        // Asynchronous: the grid and the tabs stay empty until handler message 0.
        sendNetRequest(new AvatarRequest(), new ChangeHeadCallBackImpl());
        // Shows the current avatar until the user picks or crops a new one.
        ImageTools.displayCircleImage(getLoginInfo().avatar230, mHeadImg);
        mUserDefined.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mPickPhoto.setOnClickListener(this);
        cropFileName = "crop_small.jpg";
        avatarMode = true;
    }

    /**
     * Passes the avatar list on as message 0. An error response only shows a toast and sends no
     * message, so avatarsLoaded stays false.
     */
    public class ChangeHeadCallBackImpl implements InternetClient.NetworkCallback<AvatarListResponse> {

        public void onAvatarListResponse(RequestBase<AvatarListResponse> caller, AvatarListResponse result){
            if (result.error == null){
                Message.obtain(handler, 0, result.data).sendToTarget();
            } else {
                toast(result.error.message);
            }
        }

        @Override
        public void onFailed(RequestBase caller) {
            Message.obtain(handler, 4, null).sendToTarget();
        }

        @Override
        public void onSuccess(RequestBase caller, AvatarListResponse response) {
            onAvatarListResponse(caller, response);
        }
    }

    /**
     * A successful update sends code 2 with no obj, because the preset branch of the handler reads
     * the selection fields instead. An error response shows a toast and then sends code 1.
     */
    public class ProfileUpdateCallBackImpl implements InternetClient.NetworkCallback<ProfileUpdatResponse> {
        public void onProfileUpdateResponse(RequestBase<ProfileUpdatResponse> caller, ProfileUpdatResponse result){
            if (result.error == null){
                Message.obtain(handler, 2, null).sendToTarget();
            } else {
                toast(result.error.message);
                Message.obtain(handler, 1, null).sendToTarget();
            }
        }

        @Override
        public void onFailed(RequestBase caller) {
            Message.obtain(handler, 4, null).sendToTarget();
        }

        @Override
        public void onSuccess(RequestBase caller, ProfileUpdatResponse response) {
            onProfileUpdateResponse(caller, response);
        }
    }

    /**
     * Same mapping as the upload listeners in onClick: success sends 2 with the URL, an error
     * response sends a toast then 1, and a failure sends 4. It reaches the handler through its
     * activity field.
     */
    private class HeadImageUploadCallbackImpl implements InternetClient.NetworkCallback<HeadImageUploadResponse> {

        UpdateHeadActivity activity;

        public void onUploadResponse(RequestBase<HeadImageUploadResponse> request, HeadImageUploadResponse response){
            if (response.error == null){
                Message.obtain(activity.handler, 2, response.data.url).sendToTarget();
            } else {
                activity.toast(response.error.message);
                Message.obtain(activity.handler, 1, null).sendToTarget();
            }
        }

        @Override
        public void onFailed(RequestBase r) {
            Message.obtain(activity.handler, 4, null).sendToTarget();
        }

        @Override
        public void onSuccess(RequestBase r, HeadImageUploadResponse result) {
            onUploadResponse(r, result);
        }
    }

    /**
     * Lists the avatars of currentCategory. getItem and getItemId are not used for lookup;
     * positions index avatarGroups directly.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Returns zero until the list has loaded, so the grid draws nothing before then.
            return avatarGroups == null ? 0 : avatarGroups[currentCategory].avatars.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New cells are inflated and their holder is stored in the tag. Recycled cells reuse
            // that holder, so every view state below must be set on every call.
            if (convertView == null){
                convertView = View.inflate(UpdateHeadActivity.this, R.layout.change_head_gridview_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.mAvatarName.setText(avatarGroups[currentCategory].avatars[position].name);
            ImageTools.displayCircleImage(avatarGroups[currentCategory].avatars[position].url, vh.mHead);
            // For example, with selectedCategory 1 and selectedAvatar 2, position 2 is highlighted
            // only while currentCategory is also 1.
            if (currentCategory == selectedCategory && selectedAvatar == position) {
                vh.mSelect.setVisibility(View.VISIBLE);
                vh.mAvatarName.setTextColor(getResources().getColor(R.color.color_F49B13));
            } else {
                vh.mSelect.setVisibility(View.INVISIBLE);
                vh.mAvatarName.setTextColor(getResources().getColor(R.color.color_959595));
            }
            // The badge marks avatars that only VIP users can select, matching the check in the
            // grid click.
            if(avatarGroups[currentCategory].avatars[position].needvip){
                vh.vip_foot.setVisibility(View.VISIBLE);
            }else{
                vh.vip_foot.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder{

            @InjectView(R.id.head_img)
            ImageView mHead;
            @InjectView(R.id.avatar_name)
            TextView mAvatarName;
            @InjectView(R.id.select_bg)
            ImageView mSelect;
            @InjectView(R.id.img_vip_foot)
            ImageView vip_foot;


            /**
             * The four fields are assigned by the findViewById lookups on the cell view below.
             */
            public ViewHolder(View convertView){
                ButterKnife.inject(convertView);
                mHead = (ImageView) convertView.findViewById(R.id.head_img);
                mAvatarName = (TextView) convertView.findViewById(R.id.avatar_name);
                mSelect = (ImageView) convertView.findViewById(R.id.select_bg);
                vip_foot = (ImageView) convertView.findViewById(R.id.img_vip_foot);
            }
        }
    }

}
