/*
 * A RelativeLayout that shows an expense's remark, with its tags highlighted, and a thumbnail of
 * the first attached image. setImages takes comma-separated image UUIDs. It shows the first as a
 * thumbnail, plus a count badge when there are several. Tapping the thumbnail opens a single-image
 * browser, or a photo list screen when there are several images. setRemarkStr shows a grey
 * placeholder for an empty remark; otherwise it shows the highlighted text in the colors the
 * layout started with.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.BrowseImageActivity;
import com.account.book.quanzi.activity.PhotoExpenseDetailActivity;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemarkLayoutView extends RelativeLayout implements View.OnClickListener
{

private ImageView expenseImage;

private String images;

private String[] imageArray;

private String firstImageUuid;

private TextView remarkView = null;

private String remarkText = null;

/**
 * setRemarkStr shows this placeholder for an empty remark and also compares against it, so a
 * remark equal to this text is treated as empty.
 */
private String emptyRemarkHint = "未填写";

private ColorStateList defaultRemarkColors;

@InjectView(R.id.tv_photo_count)
TextView mTvPhotoCount;

public RemarkLayoutView(Context context)
{
	super(context);

	initViews();
}

public RemarkLayoutView(Context context, AttributeSet attrs)
{
	super(context, attrs);

	initViews();
}

private void initViews()
{
	inflate(getContext(), R.layout.view_remark_layout_view, this);
	// Injection must come after inflate, because it looks up tv_photo_count among the children
	// just added.
	ButterKnife.inject(this);

	expenseImage = (ImageView) findViewById(R.id.expense_img);
	expenseImage.setOnClickListener(this);

	remarkView = (TextView) findViewById(R.id.remark);
	// Saved before anything changes, so setRemarkStr can restore the original colors after showing
	// the grey placeholder.
	defaultRemarkColors = remarkView.getTextColors();

}

private void bindImages()
{
	if (!TextUtils.isEmpty(images))
	{
		expenseImage.setVisibility(VISIBLE);
		// split drops trailing empty strings. So "a,b,c" gives three UUIDs and a badge of 3, while
		// "a," gives one UUID and hides the badge.
		imageArray = images.split(",");
		if (imageArray != null && imageArray.length > 0)
		{
			firstImageUuid = imageArray[0];
			ImageTools.displayLocalImage(expenseImage, firstImageUuid, R.drawable.image_loading, R.drawable.image_loading,
					false, true);
			if (imageArray.length > 1)
			{
				mTvPhotoCount.setVisibility(VISIBLE);
				mTvPhotoCount.setText(String.format("%d", imageArray.length));
			}
			else
			{
				mTvPhotoCount.setVisibility(GONE);
			}
		}

	}
	else
	{
		expenseImage.setVisibility(GONE);
		mTvPhotoCount.setVisibility(GONE);
	}
}

public SpannableStringBuilder highlightKeywords(String originRemarkText)
{

	List<String> tags = StringUtils.extractTags(originRemarkText);

	// Each "#" becomes a space rather than being removed. The string keeps its length, so
	// positions found in it map straight onto the span builder.
	String remarkStr = originRemarkText.replace("#", " ");

	SpannableStringBuilder spannableString = new SpannableStringBuilder(remarkStr);

	int lastIndex = 0;

	for (String keyWord : tags)
	{

		// Matching ignores case and starts after the previous match, so tags are found in list
		// order. A tag that occurs only before an earlier match gets no span.
		int start = TextUtils.isEmpty(keyWord) ? -1 : remarkStr.toLowerCase().indexOf(keyWord.toLowerCase(), lastIndex);

		if (start != -1)
		{

			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange1)), start, start
					+ keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			lastIndex = start + keyWord.length();

		}

	}

	return spannableString;

}

public void openImageBrowser()
{

	Intent intent = new Intent(getContext(), BrowseImageActivity.class);

	intent.putExtra("IMAGE_UUID", firstImageUuid);

	intent.putExtra("SHOW_BOTTOM", false);

	int[] location = new int[2];

	expenseImage.getLocationOnScreen(location);

	intent.putExtra("locationX", location[0]);

	intent.putExtra("locationY", location[1]);

	intent.putExtra("width", expenseImage.getWidth());

	intent.putExtra("height", expenseImage.getHeight());

	// The thumbnail's screen position and size travel in the extras. The transition override after
	// this line needs the context to be a BaseActivity and turns off the default animation.
	getContext().startActivity(intent);

	((BaseActivity) getContext()).overridePendingTransition(0, 0);

}

@Override
public void onClick(View view)
{
	switch (view.getId())
	{
	case R.id.expense_img:
		if (imageArray.length == 1)
		{
			openImageBrowser();
		}
		else
		{
			Intent intent = new Intent(getContext(), PhotoExpenseDetailActivity.class);
			List<Photo> photoList = new ArrayList<Photo>();
			for (int i = 0; i < imageArray.length; i++)
			{
				String path = "file://" + BaseConfig.storageDir + "/" + imageArray[i]
						+ ".jpg";
				Photo photo = new Photo();
				photo.fileName = imageArray[i];
				photo.date = new Date();
				photo.path = path;
				photoList.add(photo);
			}
			intent.putParcelableArrayListExtra("photo_list", (ArrayList) photoList);
			getContext().startActivity(intent);
		}
		break;
	}
}

/**
 * 添加图片的UUID字符串（多个图片UUID以','分割）
 *
 * @param images
 */
public void setImages(String images)
{
	this.images = images;
	// Null or an empty string hides both the thumbnail and the badge.
	bindImages();
}

public void setRemarkStr(String remarkStr)
{
	this.remarkText = TextUtils.isEmpty(remarkStr) ? emptyRemarkHint : remarkStr;

	if (remarkText.equals(emptyRemarkHint))
	{
		remarkView.setText(emptyRemarkHint);
		remarkView.setTextColor(getResources().getColor(R.color.color_959595));
	}
	else
	{
		remarkView.setTextColor(defaultRemarkColors);
		// The text shown has its "#" characters replaced by spaces, so it differs from remarkText
		// there.
		remarkView.setText(highlightKeywords(remarkText));
	}
}

}
