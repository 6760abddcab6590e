/*
 * Shows a QR code for inviting others to a book and shares an invite link through WeChat.
 * onNewIntent registers this activity with BitmapUtils and sends a BookInviteurlRequest for the
 * "BOOK_ID" extra. onSuccess hands the response data to the handler as message 2, which stores it
 * and starts the image download. onBitmapLoaded stores the image and sends message 1, which shows
 * it. The handler is created with the activity, so both steps run on the thread that created the
 * activity.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.personal.api.BookInviteurlRequest;
import com.account.book.quanzi.personal.api.BookInviteurlResponse;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.utils.BitmapUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class BookQrcodeActivity extends BaseActivity implements View.OnClickListener, BitmapUtils.BitmapListener,
        InternetClient.NetworkCallback {
    private View backView, inviteFriendsView;
    private ImageView qrcodeImageView;
    /**
     * Static, so the bitmap outlives the activity and is shared by every instance; onBitmapLoaded
     * overwrites it.
     */
    private static Bitmap qrcodeBitmap = null;
    private ProgressBar progressBar = null;
    private BookDAOImpl bookDAO = null;
    private String bookId;
    /**
     * The request currently in flight. onFailed matches it by identity and clears it, which lets
     * the invite button send a new request.
     */
    private BookInviteurlRequest inviteUrlRequest = null;
    private BookInviteurlResponse.Data inviteData = null;
    /**
     * Message 1 means the bitmap has loaded; message 2 carries the invite data whose QR image must
     * be fetched.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // If the bitmap is null, the progress bar stays visible.
                    if(qrcodeBitmap != null){
                        qrcodeImageView.setImageBitmap(qrcodeBitmap);
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    inviteData = (BookInviteurlResponse.Data) msg.obj;
                    BitmapUtils.loadBitmapAsync(inviteData.qrCodeUrl);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_book_qrcode);
        bookDAO = new BookDAOImpl(this);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        qrcodeImageView = (ImageView) findViewById(R.id.qrcode_image);
        inviteFriendsView = findViewById(R.id.invite_friends);
        backView.setOnClickListener(this);
        inviteFriendsView.setOnClickListener(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Registered before the request goes out, so the bitmap callback started from message 2
        // reaches this instance.
        BitmapUtils.setBitmapListener(this);
        bookId = intent.getStringExtra("BOOK_ID");
        inviteUrlRequest = new BookInviteurlRequest(bookId);
        sendNetRequest(inviteUrlRequest, this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        qrcodeBitmap = bitmap;
        Message.obtain(handler, 1, null).sendToTarget();
    }

    @Override
    public void onSuccess(RequestBase request, Object rawResponse) {
        onInviteUrlResponse(request, (BookInviteurlResponse)rawResponse);
    }

    public void onInviteUrlResponse(RequestBase<BookInviteurlResponse> request, BookInviteurlResponse response) {
        // On an error, only the server's message is shown. inviteData stays null and
        // inviteUrlRequest stays set, so the invite button neither shares nor resends.
        if (response.error == null) {
            Message.obtain(handler, 2, response.data).sendToTarget();
        } else {
            toast(response.error.message);
        }
    }

    @Override
    public void onFailed(RequestBase request) {
        // Failures of any other request object are ignored.
        if (request == inviteUrlRequest) {
            inviteUrlRequest = null;
            toast("网络连接失败，请稍后再试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.invite_friends:
                // Taps before the invite data arrives share nothing; after a failed fetch they
                // fetch it again.
                if (inviteData != null)
                {
                    shareInvite(inviteData.inviteUrl);
                }
                else if (inviteUrlRequest == null)
                {
                    inviteUrlRequest = new BookInviteurlRequest(bookId);
                    sendNetRequest(inviteUrlRequest, this);
                }
                break;
            default:
                break;
        }
    }

    private void shareInvite(String url)
    {
        BookEntity entity = bookDAO.findBookById(bookId);
        if(entity != null){
            WeixinApiManager.WxShareWebpageObject(this, url, "圈子账本",getLoginInfo().name + "邀请你加入" + entity.getName()
                            + "，一起记账。快来体验吧!(有效期一天)",
                    BitmapFactory.decodeResource(getResources(), R.drawable.invite_logo), 0);

        }
    }
}
