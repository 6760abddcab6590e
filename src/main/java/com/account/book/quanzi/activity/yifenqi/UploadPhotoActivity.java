/*
 * Collects three identity-card photos (front, back and a handheld one) and uploads them as one
 * request for the current order. Tapping a slot records which slot is active and starts image
 * picking in the parent clipping activity. onImageClipped then hands back the clipped path, and
 * processPhoto shows it in that slot and writes a compressed copy to that slot's fixed file.
 * "Next" checks that all three files exist and sends them with orderId. On success it clears them
 * and passes the returned order id and bank extras to PersonalDataActivity. The slot flags must be
 * set before picking, because they are read only after clipping returns.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.api.yifenqi.UploadFileRequest;
import com.account.book.quanzi.api.yifenqi.UploadFileResponse;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.ImageFactory;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.PermissionUtils;
import com.account.book.quanzi.views.TextRemindindDialog;
import com.account.book.quanzi.views.UploadPhotoView;
import com.michael.corelib.internet.InternetClient;

import java.io.IOException;

public class UploadPhotoActivity extends ClipImageMainActivity implements View.OnClickListener {
	private ImageView backView = null;
	private TextView nextButton = null;
	private ImageView example1Image, example2Image, example3Image;
	private UploadPhotoView faceView, emblemView, handView;

	private String photoPath = null;
	private String orderId = null;
	private PopupWindow popupWindow = null;
	private String applicant = null;
	private String debitBank = null;
	private String debitCard = null;
	private String bankName = null;
	private TextView agreementText;

	/**
	 * Only front and back are tracked; when both are false, processPhoto treats the clipped image
	 * as the handheld photo.
	 */
	private boolean faceSelected = false, emblemSelected = false;

	/**
	 * These fixed files are overwritten on every pick for the slot and are what checkPhotos tests
	 * and the upload request sends; a successful upload deletes them.
	 */
	private String facePicPath = BaseConfig.storageDir + "/uploadPic1.jpeg";
	private String emblemPicPath = BaseConfig.storageDir + "/uploadPic2.jpeg";
	private String handPicPath = BaseConfig.storageDir + "/uploadPic3.jpeg";

	private TextRemindindDialog remindDialog = null;
	private ImageFactory imageFactory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_photo);
		findViews();
		bindListeners();
		// The launching intent's extras go through onNewIntent, so a later intent to this instance
		// replaces all five values, and absent extras become null.
		onNewIntent(getIntent());
		remindDialog = new TextRemindindDialog(this);
		imageFactory = new ImageFactory();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		orderId = intent.getStringExtra("orderId");
		applicant = intent.getStringExtra("applicant");
		debitBank = intent.getStringExtra("debitBank");
		debitCard = intent.getStringExtra("debitCard");
		bankName = intent.getStringExtra("bankName");

	}

	private void findViews() {
		backView = (ImageView) findViewById(R.id.back);
		nextButton = (TextView) findViewById(R.id.upload_next);
		example1Image = (ImageView) findViewById(R.id.example_1);
		example2Image = (ImageView) findViewById(R.id.example_2);
		example3Image = (ImageView) findViewById(R.id.example_3);

		faceView = (UploadPhotoView) findViewById(R.id.idcard_face);
		emblemView = (UploadPhotoView) findViewById(R.id.idcard_emblem);
		handView = (UploadPhotoView) findViewById(R.id.idcard_hand);
		agreementText = (TextView) findViewById(R.id.agreement);
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		example1Image.setOnClickListener(this);
		example2Image.setOnClickListener(this);
		example3Image.setOnClickListener(this);
		faceView.setOnClickListener(this);
		emblemView.setOnClickListener(this);
		handView.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}

	private void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * The hand flag is not stored; the handheld slot is implied when both flags are false, e.g.
	 * (false, false, true) sends the next clipped image to the else branch of processPhoto.
	 */
	private void selectUploadSlot(boolean face, boolean emblem, boolean hand) {
		faceSelected = face;
		emblemSelected = emblem;
	}

	/**
	 * 图片裁剪完成
	 * 
	 * @param path
	 *            裁剪后的大图路径
	 */
	@Override
	public void onImageClipped(String path) {
		photoPath = path;
		processPhoto(path);
	}

	/**
	 * The preview shows the clipped file at once, while the saved copy is written on a new thread;
	 * an IOException is only printed, so the slot can show an image while its file is absent, and
	 * checkPhotos then reports it missing.
	 */
	private void processPhoto(final String path) {
		if (faceSelected) {
			faceView.setForeground(path);

			faceView.startAnimation();
			// 保存图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						imageFactory.compressAndSaveImage(path, facePicPath, 90, 3);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();

		} else if (emblemSelected) {
			emblemView.setForeground(path);
			emblemView.startAnimation();

			// 保存图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						imageFactory.compressAndSaveImage(path, emblemPicPath, 90, 3);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			handView.setForeground(path);
			handView.startAnimation();

			// 保存图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						imageFactory.compressAndSaveImage(path, handPicPath, 90, 3);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Checks front, then back, then handheld, and toasts only the first missing one; e.g. front
	 * saved but back missing gives the back-image toast without testing the handheld file.
	 */
	public boolean checkPhotos() {
		boolean flag = false;
		if (imageFactory.isImageExist(facePicPath)) {
			if (imageFactory.isImageExist(emblemPicPath)) {
				if (imageFactory.isImageExist(handPicPath)) {
					flag = true;
				} else {
					showToast("请上传手持身份证图片");
				}
			} else {
				showToast("请上传身份证背面图");
			}
		} else {
			showToast("请上传身份证正面图");
		}
		return flag;
	}

	@Override
	public void onClick(View v) {

		// Every click, back included, first needs storage write permission; without it the request
		// (code 1) is made and the click is dropped, so the user must tap again after granting.
		if (!PermissionUtils.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.upload_next:

			// The tracking event is recorded on every tap, before the photos are checked.
			ZhugeApiManager.zhugeTrack(getApplicationContext(), "213_认证_身份证拍照“继续”");

			if (checkPhotos()) {
				UploadFileRequest request = new UploadFileRequest(orderId, facePicPath, emblemPicPath, handPicPath);
				remindDialog.show();
				remindDialog.setRemindText("图片上传中，请稍后...");
				InternetClient.getInstance(this).sendRequest(request, new InternetClient.NetLightCallBack<UploadFileResponse>() {
					@Override
					public void onResponse(UploadFileResponse netResponse) {
						// Non-null data means the upload succeeded; otherwise the server's error
						// message is shown and logged.
						if (netResponse.getData() != null) {
							remindDialog.dismiss();

							// Deleting the files and hiding the previews means that returning here
							// starts with empty slots, and checkPhotos fails until new photos are
							// saved.
							imageFactory.deleteImage(facePicPath);
							imageFactory.deleteImage(emblemPicPath);
							imageFactory.deleteImage(handPicPath);

							faceView.hideForeground();
							emblemView.hideForeground();
							handView.hideForeground();

							Intent intent = new Intent(UploadPhotoActivity.this, PersonalDataActivity.class);
							// The next screen gets the order id from the response, not the one
							// this screen received.
							intent.putExtra("orderId", netResponse.getData().getOrderId());
							intent.putExtra("applicant", applicant);
							intent.putExtra("debitBank", debitBank);
							intent.putExtra("debitCard", debitCard);
							intent.putExtra("bankName", bankName);

							startActivitySlide(intent, true);
						} else {
							// The failure text is set and the dialog is dismissed straight away,
							// so the toast carries the visible message.
							remindDialog.setRemindText("上传失败，请重试");
							remindDialog.dismiss();
							Toast.makeText(UploadPhotoActivity.this, netResponse.error.message, Toast.LENGTH_SHORT).show();
							MyLog.info("UploadPhotoActivity", netResponse.error.message);
						}
					}

					@Override
					public void onNetworkError() {
						remindDialog.dismiss();
						Toast.makeText(UploadPhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			break;
		case R.id.idcard_face:
			selectUploadSlot(true, false, false);
			// Front and back use REQUEST_TAKE_PHOTO while the handheld slot uses
			// REQUEST_PICK_PHOTO.
			pickImage(REQUEST_TAKE_PHOTO);
			break;
		case R.id.idcard_emblem:
			selectUploadSlot(false, true, false);
			pickImage(REQUEST_TAKE_PHOTO);
			break;
		case R.id.idcard_hand:
			selectUploadSlot(false, false, true);
			pickImage(REQUEST_PICK_PHOTO);
			break;
		case R.id.agreement:
			// The agreement page opens in WebViewActivity, which gets its address and title
			// through the WEB_URL and TITLE extras.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("WEB_URL", "https://agreements.example/yfq/protocal/1.html");
			intent.putExtra("TITLE", "个人征信查询及报送授权声明");
			startActivitySlide(intent, true);
			break;
		default:
			break;
		}
	}

}
