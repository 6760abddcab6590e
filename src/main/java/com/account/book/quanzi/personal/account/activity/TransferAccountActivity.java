/*
 * Records a transfer between two of the user's personal accounts. Accounts can arrive by uuid in
 * the launching intent or be chosen from two selection dialogs that share one list, and the amount
 * is typed on a custom keyboard whose confirm key triggers the save. The remark, photos and
 * location come back from the tags screen as a CloseTagEvent over EventBus. On confirm, after
 * validation, two linked expense records are built, one for the receiving account and one for the
 * paying account. Both account balances are adjusted and everything is saved together before a
 * sync starts and the screen closes.
 */
package com.account.book.quanzi.personal.account.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.entity.ImageEntity;
import com.account.book.quanzi.personal.controller.UploadImageController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.personal.eventBusEvent.CloseTagEvent;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.personal.record.TagsActivity;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.SelectAccountDialog;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.ImageUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.AddRemarkDialog;
import com.account.book.quanzi.views.KeyboardEditText;
import com.account.book.quanzi.views.RecordDataSelectDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the keyboard's listener for the confirm key and as the date dialog's listener for the
 * chosen date and time.
 */
public class TransferAccountActivity extends ClipImageMainActivity implements CustomKeyboard.KeyboardListener,
        RecordDataSelectDialog.OnDateSetListener{
    private SelectAccountDialog transferInDialog = null;
    private SelectAccountDialog transferOutDialog = null;

    private IAccountDAO accountDao = null;
    private IAccountExpenseDAO accountExpenseDao = null;
    private DataDAO dataDao = null;

    /**
     * Shared by both selection dialogs, so a position reported by either dialog indexes into this
     * same list.
     */
    private List<AccountEntity> accounts = null;

    private AccountEntity transferInAccount = null;
    private AccountEntity transferOutAccount = null;

    private AddRemarkDialog remarkDialog = null;
    private RecordDataSelectDialog dateDialog = null;

    /**
     * Read from the money field only when confirm is pressed.
     */
    private double amount = 0;
    /**
     * Milliseconds since the epoch. It starts at the moment of creation, is replaced by the date
     * dialog, and becomes the create time of both records.
     */
    private long selectedTime;
    /**
     * Raw tag string from the tags screen, with '#' separators; displayRemark holds the form shown
     * on screen.
     */
    private String remark = "";
    private String displayRemark;
    private String expenseId = null;

    private String bookId = null;
    @InjectView(R.id.transferOutAccountName)
    TextView transferOutAccountName = null;

    @InjectView(R.id.transferInAccountName)
    TextView transferInAccountName = null;
    @InjectView(R.id.keyboardView)
    CustomKeyboardView keyboardView;
    @InjectView(R.id.money)
    KeyboardEditText money;
    @InjectView(R.id.add_remark)
    TextView mRemarkView;

    @InjectView(R.id.transfer_out_account)
    TextView transfer_out_account;
    @InjectView(R.id.transfer_in_account)
    TextView transfer_in_account;

    @InjectView(R.id.transfer_date)
    TextView mDateView;
    @InjectView(R.id.iv_img_label)
    ImageView imgLabel;
    @InjectView(R.id.iv_img_location)
    ImageView imgLocation;
    private List<Photo> photos;
    private String placeholderText = "";
    /**
     * Starts empty and is filled by prepareImageUuid only when imagePath is non-empty. It is sent
     * to the tags screen and stored on both records.
     */
    private String imageUuid = "";
    private String imagePath = "";
    private ExpenseAddressEntity expenseAddress;
    /**
     * Counts received from CloseTagEvent; only zero versus non-zero matters for the icon layout.
     */
    private int pictureCount;
    private int locationCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_account);

        ButterKnife.inject(this);
        // onNewIntent is called by hand so the first intent's account uuids are loaded. It must
        // run before initViews, which shows the account names.
        onNewIntent(getIntent());

        remarkDialog = new AddRemarkDialog(this);
        accountDao = new AccountDAOImpl(this);
        dateDialog = new RecordDataSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT, null);
        dateDialog.setOnDateSetListener(this);
        // Set before initViews, which writes this time into the date view.
        selectedTime = Calendar.getInstance().getTimeInMillis();
        TAG = this.getClass().getSimpleName();
        // Registration is undone in onDestroy; onEvent receives events only while registered.
        EventBus.getDefault().register(this);
        initViews();

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CloseTagEvent event){
        // A null address keeps the one from an earlier event rather than clearing it.
        if (event.getAddress() != null) {
            expenseAddress = event.getAddress();
        }
        keyboardView.showView();
        remark = event.getTag();
        photos = event.getPhotos();
        imagePath = UploadImageController.getImagePath(event.getPhotos());
        pictureCount = event.getPictureRedPoint();
        locationCount = event.getLocationRedPoint();
        // An empty tag string restores the default label, which getRemarkText treats as no remark.
        if (!TextUtils.isEmpty(remark)) {
            displayRemark = formatRemark(remark);
            mRemarkView.setText(displayRemark);
        } else {
            mRemarkView.setText("备注");
        }
        updateIconLayout();
        keyboardView.showView();
    }



    /**
     * Drops one leading '#' and turns every other '#' into a space. For example, '#food#lunch'
     * becomes 'food#lunch' and then 'food lunch'. The caller passes only non-empty strings, which
     * substring(0, 1) needs.
     */
    private String formatRemark(String remark) {
        if ("#".equals(remark.substring(0, 1))) remark = remark.replaceFirst("#", "");
        remark = remark.replace("#", " ");
        return remark;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Data access objects are recreated for each intent; onCreate replaces accountDao again
        // right after its own call here.
        accountDao = new AccountDAOImpl(getBaseContext());
        dataDao = new DataDAO(getBaseContext());
        accountExpenseDao = new AccountExpenseDAOImpl(getBaseContext());
        String transferInUuid = intent.getStringExtra("TRANSFER_IN_UUID");
        String transferOutUuid = intent.getStringExtra("TRANSFER_OUT_UUID");

        // An absent extra leaves the current account unchanged, so a later intent without uuids
        // keeps the earlier choices.
        if (transferInUuid != null) {
            transferInAccount = (AccountEntity) accountDao.findByUuid(transferInUuid);
        }

        if (transferOutUuid != null) {
            transferOutAccount = (AccountEntity) accountDao.findByUuid(transferOutUuid);
        }

    }

    /**
     * Both counts zero hides both icons. Otherwise the remark gets 6dp left and 12dp right
     * margins, and the first visible icon gets a 12dp left margin. When both icons show, the
     * location icon sits 6dp after the picture icon. In the single-icon branches the other icon is
     * hidden.
     */
    private void updateIconLayout() {
        if (pictureCount == 0 && locationCount == 0) {
            imgLabel.setVisibility(View.GONE);
            imgLocation.setVisibility(View.GONE);
        } else {
            // Margins set here are not reverted when both counts later drop to zero; that branch
            // only hides the icons.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRemarkView.getLayoutParams();
            params.setMargins(DisplayUtil.dipToPx(TransferAccountActivity.this, 6), 0, DisplayUtil.dipToPx(TransferAccountActivity.this, 12), 0);
            mRemarkView.setLayoutParams(params);
            if (pictureCount != 0 && locationCount == 0) {
                imgLocation.setVisibility(View.GONE);
                imgLabel.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imgLabel.getLayoutParams();
                params1.setMargins(DisplayUtil.dipToPx(TransferAccountActivity.this, 12), 0, 0, 0);
                imgLabel.setLayoutParams(params1);
            } else if (pictureCount == 0 && locationCount != 0) {
                imgLabel.setVisibility(View.GONE);
                imgLocation.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imgLocation.getLayoutParams();
                params1.setMargins(DisplayUtil.dipToPx(TransferAccountActivity.this, 12), 0, 0, 0);
                imgLocation.setLayoutParams(params1);
            } else {
                imgLabel.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imgLabel.getLayoutParams();
                params1.setMargins(DisplayUtil.dipToPx(TransferAccountActivity.this, 12), 0, 0, 0);
                imgLabel.setLayoutParams(params1);
                imgLocation.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imgLocation.getLayoutParams();
                params2.setMargins(DisplayUtil.dipToPx(TransferAccountActivity.this, 6), 0, 0, 0);
                imgLocation.setLayoutParams(params2);
            }
        }
    }

    /**
     * Returns null both for empty text and for the default label, so records never store the label
     * as a remark.
     */
    private String getRemarkText() {
        String text = mRemarkView.getText().toString();
        if (TextUtils.isEmpty(text) || text.equals("备注")) return null;
        else return text;
    }

    @Override
    public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        // Starts from the current time, so seconds and milliseconds come from now, not from the
        // dialog. Calendar.MONTH is zero-based, so monthOfYear must be zero-based too.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        selectedTime = calendar.getTimeInMillis();
        String dateStr = DateUtils.formatDateTime(selectedTime);
        Log.e(TAG, dateStr);
        mDateView.setText(dateStr);
    }
    @Override
    public void onImageClipped(String resultImagepath) {
        super.onImageClipped(resultImagepath);
    }
    /**
     * Processes photos on a new thread, so onKeyboardConfirm and finish do not wait for it. Photos
     * marked checked are skipped. Each other photo is resized within 450 by 450, saved under
     * BaseConfig.appDir as its fileName plus the source extension, and registered as an
     * ImageEntity.
     */
    @Override
    public void uploadImages() {
        if (photos != null && photos.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Photo p : photos) {
                        if (!p.checked) {
                            String extension = ImageUtils.getFileExtension(p.path);
                            String target = p.fileName + "." + extension;
                            MyLog.verbose(TAG, "target=" + target);
                            // Drops the first seven characters of the stored path, so p.path must
                            // carry a seven-character prefix before the file-system path.
                            String localPath = p.path.substring(7, p.path.length());
                            MyLog.verbose(TAG, "localPath=" + localPath);
                            ImageUtils.resizeAndSave(localPath, target, 450, 450);
                            String imagePathValue = BaseConfig.appDir + target;
                            ImageEntity entity = new ImageEntity(p.fileName, imagePathValue);
                            UploadImageDAO.instance(getBaseContext()).addImageEntity(entity);

                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Checks run in order: receiving account, paying account, same uuid on both sides, zero
     * amount. The first failure shows a toast, and nothing is saved while the screen stays open.
     */
    @Override
    public void onKeyboardConfirm() {
        this.amount = money.getNumber();
        if (transferInAccount == null) {
            toast("请选择转入账户");
        } else if (transferOutAccount == null) {
            toast("请选择转出账户");
        } else if (transferInAccount.getUuid().equals(transferOutAccount.getUuid())) {
            toast("转入账户和转出账户不可相同哦");
        } else if (DecimalFormatUtil.isZero(amount)) {
            toast("请输入转账金额");
        } else {
            // The receiving account's record: its own account is transferInAccount and its
            // associate account is the paying one.
            AccountExpenseEntity transferInEntity = new AccountExpenseEntity();
            transferInEntity.setUuid(UUID.randomUUID().toString());
            transferInEntity.setCreatorId(getLoginInfo().id);
            transferInEntity.setCreatorName(getLoginInfo().name);
            transferInEntity.setAction(1);

            transferInEntity.setAssociateAccountUuid(transferOutAccount.getUuid());
            transferInEntity.setAssociateAccountName(transferOutAccount.getName());
            transferInEntity.setAssociateAccountType(transferOutAccount.getType());
            transferInEntity.setAccountUuid(transferInAccount.getUuid());
            transferInEntity.setAccountName(transferInAccount.getName());
            transferInEntity.setAccountType(transferInAccount.getType());
            transferInEntity.setCost(amount);
            if (expenseAddress != null) {
                Log.e("TransferAccountActivity",expenseAddress.getDetail());
                transferInEntity.setLatitude(expenseAddress.getPoint().getLatitude());
                transferInEntity.setLongitude(expenseAddress.getPoint().getLongitude());
                transferInEntity.setLocation(expenseAddress.getDetail());
            }

            transferInEntity.setCreateTime(selectedTime);
            transferInEntity.setRemark(getRemarkText());
            // prepareImageUuid starts the image upload when a path is set. The paying record below
            // reuses the same uuid string instead of calling it again.
            transferInEntity.setImages(prepareImageUuid());

            // With a positive amount such as 50, this record gets type 1 while the paying record
            // below gets type 0, so the two types mirror each other for the same cost.
            transferInEntity.setType(transferInEntity.getCost() > 0 ? 1 : 0);

            AccountExpenseEntity transferOutEntity = new AccountExpenseEntity();
            transferOutEntity.setUuid(UUID.randomUUID().toString());
            transferOutEntity.setCreatorId(getLoginInfo().id);
            transferOutEntity.setCreatorName(getLoginInfo().name);
            transferOutEntity.setAction(1);

            transferOutEntity.setAssociateAccountUuid(transferInAccount.getUuid());
            transferOutEntity.setAssociateAccountName(transferInAccount.getName());
            transferOutEntity.setAssociateAccountType(transferInAccount.getType());
            transferOutEntity.setAccountUuid(transferOutAccount.getUuid());
            transferOutEntity.setAccountName(transferOutAccount.getName());
            transferOutEntity.setAccountType(transferOutAccount.getType());
            transferOutEntity.setCost(amount);
            transferOutEntity.setCreateTime(selectedTime);
            transferOutEntity.setRemark(getRemarkText());
            transferOutEntity.setImages(transferInEntity.getImages());
            if (expenseAddress != null) {
                Log.e("TransferAccountActivity",expenseAddress.getDetail());
                transferOutEntity.setLatitude(expenseAddress.getPoint().getLatitude());
                transferOutEntity.setLongitude(expenseAddress.getPoint().getLongitude());
                transferOutEntity.setLocation(expenseAddress.getDetail());
            }

            transferOutEntity.setType(transferOutEntity.getCost() > 0 ? 0 : 1);

            // Each record holds the other's uuid, so either side of the transfer can find its
            // partner.
            transferInEntity.setAssociateUuid(transferOutEntity.getUuid());
            transferOutEntity.setAssociateUuid(transferInEntity.getUuid());
            // With in-balance 100, out-balance 300 and amount 50, the balances become 150 and 250.
            // They are changed in memory before saveAccountsAndExpenses receives the accounts.
            transferInAccount.setBalance(transferInAccount.getBalance() + amount);
            transferOutAccount.setBalance(transferOutAccount.getBalance() - amount);
            // When imagePath is empty, prepareImageUuid started no upload, so uploadImages runs
            // here instead; it returns at once if there are no photos.
            if (TextUtils.isEmpty(imagePath)) {
                uploadImages();
            }
            // Both records and both updated accounts go to storage in a single call, after the
            // in-memory balances change.
            DBAccountExpenseModel.create(this).saveAccountsAndExpenses(transferInEntity, transferOutEntity, transferInAccount, transferOutAccount);
            // Posted after the save, so listeners that reload accounts see the new balances; the
            // network sync then starts and the screen closes.
            EventBus.getDefault().post(new UpdateAccountEvent());

            dataDao.startNetworkSync();


            finish();
        }
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.transferOut)
    void onTransferOutClick() {
        // transferOutDialog is created in initViews, so this handler relies on onCreate having
        // finished.
        transferOutDialog.show();
    }

    @OnClick(R.id.transferIn)
    void onTransferInClick() {
        transferInDialog.show();
    }

    @OnClick(R.id.transfer_middle_change)
    public void swapAccounts() {
        AccountEntity tran;
        tran = transferOutAccount;
        transferOutAccount = transferInAccount;
        transferInAccount = tran;
        if(transferInAccount!=null){
            transferInAccountName.setText(transferInAccount.getName());
        }else{
            transferInAccountName.setText("请选择");
        }
        if(transferOutAccount!=null){
            transferOutAccountName.setText(transferOutAccount.getName());
        }else{
            transferOutAccountName.setText("请选择");
        }
    }

    @OnClick(R.id.add_remark)
    public void openTagsActivity() {
        // Sends the current remark, images, location and red-point counts so the tags screen can
        // start from them; its results come back through onEvent.
        Intent intent = new Intent(this, TagsActivity.class);
        intent.putExtra("remark",remark);
        intent.putExtra("bookId",bookId);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("imageUuid", imageUuid);
        if (photos != null && photos.size() > 0) {
            // Copied into an ArrayList because putParcelableArrayListExtra takes that type.
            intent.putParcelableArrayListExtra("photos", new ArrayList<>(photos));
        }
        if (expenseAddress != null) {
            Log.d(TAG, "expenseAddresss is not null");
            intent.putExtra("address", expenseAddress.getDetail());
            // Coordinates are sent only when the address has a point; the detail text is sent
            // either way.
            if (expenseAddress.getPoint() != null) {
                intent.putExtra("LatLonPoint1", expenseAddress.getPoint().getLatitude());
                intent.putExtra("LatLonPoint2", expenseAddress.getPoint().getLongitude());
            }
        }
        intent.putExtra("redPointNumber_location", locationCount);
        intent.putExtra("redPointNumber_picture", pictureCount);
        intent.putExtra("EXPENSE_ID", expenseId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
    }
    @OnClick(R.id.transfer_date)
    public void openDatePicker() {
        // The window is sized after show, stretching the dialog to the full screen width with
        // content height.
        dateDialog.show();
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaysMetrics);
        int width = displaysMetrics.widthPixels;
        dateDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        keyboardView.hideView();
        keyboardView.showView();
    }

    /**
     * Message 1 toggles the system soft keyboard; other message codes are ignored.
     */
    Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    InputMethodManager inputM = (InputMethodManager) TransferAccountActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                default:
            }
        }
    };

    void initViews() {
        keyboardView.setKeyboardListener(this);
        keyboardView.show(money);
        keyboardView.hideHintLayer();
        // On each touch, the system soft keyboard is suppressed by calling
        // setShowSoftInputOnFocus(false) through reflection, and the custom keyboard is shown
        // instead. A failed reflective call is only printed, and the custom keyboard still
        // appears.
        money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int input = money.getInputType();
                try {
                    Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(false);
                    setShowSoftInputOnFocus.invoke(money, false);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                keyboardView.showView();
                // Writes back the input type that was read before the reflective call.
                money.setInputType(input);
                // Returning false lets the field handle the touch as usual, such as placing the
                // cursor.
                return false;
            }
        });
        if (transferInAccount != null) {
            transferInAccountName.setText(transferInAccount.getName());
        }
        if (transferOutAccount != null) {
            transferOutAccountName.setText(transferOutAccount.getName());
        }

        // Loaded once here; this class does not reload the list afterwards, so both dialogs keep
        // showing this snapshot.
        accounts = accountDao.getNonThirdpartyActive();
        transferOutDialog = new SelectAccountDialog(this);
        transferInDialog = new SelectAccountDialog(this);

        transferInDialog.setAccounts(accounts);
        transferOutDialog.setAccounts(accounts);

        transferInDialog.setSelectAccountDialogListener(new SelectAccountDialog.SelectAccountDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onAccountSelected(int position) {
                // Picking an account here does not check it against the other side; that check
                // happens on confirm.
                transferInAccount = accounts.get(position);
                transferInAccountName.setText(transferInAccount.getName());
            }
        });

        transferOutDialog.setSelectAccountDialogListener(new SelectAccountDialog.SelectAccountDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onAccountSelected(int position) {
                transferOutAccount = accounts.get(position);
                transferOutAccountName.setText(transferOutAccount.getName());
            }
        });
        String dateStr = DateUtils.formatDateTime(selectedTime);
        Log.e(TAG, dateStr);
        mDateView.setText(dateStr);
    }
    /**
     * Returns the current imageUuid, which stays unchanged while imagePath is empty. Otherwise it
     * is recomputed from photos and the upload thread is started.
     */
    public String prepareImageUuid() {
        if (!TextUtils.isEmpty(imagePath)) {
            imageUuid = UploadImageController.getImageUuid(photos);
            Log.e("TransferAccountActivity",imageUuid);
            uploadImages();
        }
        return imageUuid;
    }
}
