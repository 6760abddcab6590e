/*
 * A vertical form for entering a record: it inflates its layout into itself, binds the views, and
 * listens to the cost field and the category grid. It must be created with a BookRecordActivity
 * context. Before the user interacts, the host has to call setKeyboard, setCategories, setUserId,
 * setBookId and setType. Picking a category updates the name and icon, animates the icon,
 * highlights the category in the adapter and notifies the fast-tag listener. Vertical drags are
 * watched, without being consumed, to show or hide the custom keyboard. Saving a template gathers
 * values from the activity and passes them to RecordLayoutPresenter.
 */
package com.account.book.quanzi.personal.record;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.activity.CategoryManagerActivity;
import com.account.book.quanzi.personal.adapter.PersonalAccountRecordAdapter;
import com.account.book.quanzi.personal.views.ExpandableHeightGridView;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.utils.SpringAnimationInterpolar;
import com.account.book.quanzi.views.AutoAdjustSizeKeyBoardEditText;

import java.util.List;

public class RecordLayout extends LinearLayout implements RecordLayoutContract.View {
    @InjectView(R.id.cost)
    AutoAdjustSizeKeyBoardEditText mCostText;
    @InjectView(R.id.categoryImg)
    ImageView mCategoryImg;
    @InjectView(R.id.categoryText)
    TextView mCategoryText;
    @InjectView(R.id.gridView)
    ExpandableHeightGridView mGridView;
    @InjectView(R.id.scrollview)
    ScrollView mScrollView;
    @InjectView(R.id.template_layout)
    View mTemplateLayout;

    private BookRecordActivity activity;
    private PersonalAccountRecordAdapter adapter;
    private RecordLayoutPresenter presenter;
    private CustomKeyboardView keyboardView;
    private View fastTagBar;
    private CategoryEntity selectedCategory;
    private OnChangeFastTagListener fastTagListener;

    private String bookId;
    private String userId;
    private int categoryType;

    /**
     * The Y where the current gesture started and the latest move Y, both raw screen coordinates.
     */
    private float lastTouchY = 0;
    private float currentTouchY = 0;
    private int directionDown = 1;
    private int directionUp = 2;
    /**
     * Holds the result of the last move comparison; the value lasts only for the handling of that
     * move.
     */
    private int scrollDirection = directionDown;
    /**
     * Stays null until setCategories runs, and grid taps read its size, so it must be set first.
     */
    private List<CategoryEntity> categories = null;

    public RecordLayout(Context context) {
        this(context, null);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A context that is not a BookRecordActivity makes this cast throw.
        activity = (BookRecordActivity) context;
        adapter = new PersonalAccountRecordAdapter();
        presenter = new RecordLayoutPresenter(activity);
        // The view is attached to the presenter before inflation so that showTemplateTip can reach
        // this layout.
        presenter.attachView(this);
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this LinearLayout,
        // which ButterKnife then searches.
        layoutInflater.inflate(R.layout.view_record_layout, this, true);
        ButterKnife.inject(this);

        init();
    }

    private void bindCostListeners() {
        mCostText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit notifies the listener unless the text is exactly "0". For example,
                // "0.5" notifies and "0" does not.
                if (fastTagListener != null && !"0".equals(s.toString())) fastTagListener.onCostChanged();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.info("RecordLayout", "setOnItemClickListener");
                // A position equal to the category count, one past the last category, opens the
                // category manager for this book and type. Positions beyond that do nothing.
                if (position == categories.size()) {
                    Intent intent = new Intent(getContext(), CategoryManagerActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    intent.putExtra("CATEGORY_TYPE", categoryType);
                    ((BaseActivity) getContext()).startActivitySlide(intent, true);
                } else if (position < categories.size()) {
                    setSelectCategory(categories.get(position));
                    // keyboardView and fastTagBar come from setKeyboard and must be set
                    // first.
                    if (keyboardView.getVisibility() != VISIBLE) keyboardView.showView();
                    updateFastTagBarVisibility();
                }
            }
        });
    }

    /**
     * The fast tag bar is shown only if fast tags are on for this user and the open method is 2.
     * While tags are on, a bar that is already visible is left as it is.
     */
    private void updateFastTagBarVisibility() {
        // Preferences are read on each call, so changes to the user's fast-tag settings apply on
        // the next tap or drag.
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(activity);
        if (sharedPreferencesUtils.isShowFastUserTag(userId)) {
            int tagOpenMethod = sharedPreferencesUtils.getFastUserTagOpenMethod(userId);
            if (fastTagBar.getVisibility() != VISIBLE) {
                if (tagOpenMethod == 2) fastTagBar.setVisibility(VISIBLE);
                else fastTagBar.setVisibility(GONE);
            }
        } else fastTagBar.setVisibility(GONE);
    }

    @OnClick(R.id.template_commit)
    public void saveTemplate() {
        // All inputs except cost come from the host activity; cost is parsed from the cost field.
        AccountEntity accountEntity = activity.getAccount();
        String remark = activity.getRemark();
        String images = activity.getNote();
        double cost = mCostText.getNumber();
        // An invalid amount is reported with a toast, and nothing is passed to the presenter.
        if (DecimalFormatUtil.isValidAmount(cost)) {
            presenter.saveTemplate(activity.getAddress(), accountEntity, selectedCategory, remark, images, bookId, cost);
            Toast.makeText(activity, "保存模板成功", Toast.LENGTH_LONG).show();
        } else Toast.makeText(activity, "请正确输入金额", Toast.LENGTH_LONG).show();
    }

    /**
     * Must be called before any drag or grid tap, because both dereference keyboardView and
     * fastTagBar.
     */
    public void setKeyboard(CustomKeyboardView keyboardView, View fastTagBar) {
        this.keyboardView = keyboardView;
        this.fastTagBar = fastTagBar;
    }

    public void init() {
        bindCostListeners();
    }

    @Override
    public void showTemplateTip() {
        activity.selectTemplates();
    }

    public CategoryEntity getCategoryEntity() {
        return selectedCategory;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MyLog.verbose("RecordLayout", "ACTION_DOWN");
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                MyLog.verbose("RecordLayout", "ACTION_MOVE");
                currentTouchY = ev.getRawY();
                MyLog.verbose("RecordLayout", "lastY:" + lastTouchY + "currentY:" + currentTouchY);
                if (currentTouchY - lastTouchY > 0) {
                    scrollDirection = directionUp;
                } else {
                    scrollDirection = directionDown;
                }
                if (Math.abs(currentTouchY - lastTouchY) > 5) {
                    if (scrollDirection == directionUp) {
                        keyboardView.showWithContent(mCostText, mCostText.getText().toString());
                        updateFastTagBarVisibility();
                    } else {
                        // Hiding also requires a raw Y above 0.
                        if (Math.abs(lastTouchY - currentTouchY) > 5 && currentTouchY > 0) {
                            keyboardView.hide();
                            updateFastTagBarVisibility();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false in every case means the touch is never taken, so the grid and the scroll
        // view still receive every event.
        return false;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * The adapter is set again on each call and then refreshed with the new list.
     */
    public void setCategories(List<CategoryEntity> categories) {
        this.categories = categories;
        mGridView.setAdapter(adapter);
        adapter.setCategories(this.categories);
        adapter.notifyDataSetChanged();
        // The template area's layout params and bounds are only read and logged; nothing uses
        // them.
        mTemplateLayout.getLayoutParams();
        int top = mTemplateLayout.getTop();
        MyLog.verbose("RecordLayout", "top:" + top);
        int bottom = mTemplateLayout.getBottom();
        MyLog.verbose("RecordLayout", "bottom:" + bottom);
    }

    public void setCost(double cost) {
        // setText fires the cost watcher, so this notifies the fast-tag listener unless the
        // formatted text is exactly "0".
        mCostText.setText(DecimalFormatUtil.formatAmount(cost));
    }

    public void setOnChangeFastTagListener(OnChangeFastTagListener fastTagListener) {
        this.fastTagListener = fastTagListener;
    }

    /**
     * The category's name is shown directly and its icon key is mapped to a drawable through
     * PersonalCategoryIconDAO.
     */
    public void setSelectCategory(CategoryEntity categoryEntity) {
        selectedCategory = categoryEntity;
        mCategoryText.setText(categoryEntity.getName());
        mCategoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(categoryEntity.getIcon()));
        // The icon grows from 10% to full size about its own centre over 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new SpringAnimationInterpolar());//设置一个插入器
        mCategoryImg.startAnimation(scaleAnimation);

        // The adapter is told the selection so the grid can mark it; the listener is notified
        // after the view is updated.
        adapter.setSelectedCategory(categoryEntity);
        if (fastTagListener != null) fastTagListener.onCategoryChanged();
    }

    public void setType(int type) {
        categoryType = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The host implements this to react to each category selection and to each cost edit other
     * than "0".
     */
    public interface OnChangeFastTagListener {
        void onCategoryChanged();

        void onCostChanged();
    }
}
