/*
 * Group account screen that wraps a list with a pull-down-to-refresh header and a drop-down menu
 * of group actions. dispatchTouchEvent takes over downward vertical drags while the list is at its
 * top and stretches the title area and spins a progress icon through setTranslation. On release,
 * animateRelease either settles at the refresh distance and notifies the listener, or animateBack
 * springs to zero; the caller later ends a refresh with finishRefresh. setHeaderView must run
 * before setGroupDetail or setHeaderBackground, because it looks up the views they write, and
 * setGroupDetail must run before menu taps, which read the group's id and name.
 */
package com.account.book.quanzi.group.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.StatisticsActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.group.activity.AddMemberMainActivity;
import com.account.book.quanzi.group.activity.GroupDetailActivity;
import com.account.book.quanzi.group.activity.SquareupActivity;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.LoadingDrawable;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AccountGroupLayout extends LinearLayout implements View.OnClickListener {
    private ListView listView = null;
    private TextView costView;
    private TextView costLabelView;
    private HeaderLayout headerLayout = null;
    private View headBackground = null;
    private PopupWindow popupWindow = null;
    private View popView = null;
    private GroupDetailResponse.GroupData groupData;
    private View addMemberView = null;
    private View squareupView = null;
    private View detailView = null;
    private BaseActivity activity = null;
    private int bounceDuration = 300;
    private int resetDuration = 200;
    private View titleLayout;
    private float touchDownX;
    private float touchDownY;
    private float titleHeight;
    /**
     * Pull distance is the finger's vertical travel times this ratio, so 250 px of travel pulls
     * the header 100 px.
     */
    private float dragRatio = 0.4f;
    private float scaleFactor = 1.5f;
    /**
     * Turns pixels into animation milliseconds: springing back from 80 px takes 80 * 0.5 = 40 ms.
     */
    private float durationFactor = .5f;
    private ImageView moreButton;
    private ImageView progressView;
    /**
     * True from the end of a settling animation until finishRefresh; it keeps a second refresh
     * from starting while one runs.
     */
    private boolean refreshing;
    private LoadingDrawable loadingDrawable;
    /**
     * Pixel distance a release must exceed to trigger a refresh; the header stays stretched by
     * this much while refreshing.
     */
    private int refreshDistance;
    private OnPullRefreshListener pullRefreshListener;

    public AccountGroupLayout(Context context) {
        this(context, null);
    }

    public AccountGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.inner_account_group_layout, this);
        activity = (BaseActivity) context;
        popView = View.inflate(getContext(), R.layout.accountmain_pop, null);
        popView.setOnClickListener(this);
        addMemberView = popView.findViewById(R.id.add_member);
        squareupView = popView.findViewById(R.id.group_squareup);
        detailView = popView.findViewById(R.id.group_detail);

        listView = (ListView) findViewById(R.id.list);
        titleLayout = findViewById(R.id.account_title_layout);
        // The header wrapper is added to the list now and filled later by setHeaderView; its top
        // position tells the touch code whether the list is scrolled to the top.
        headerLayout = new HeaderLayout(context);
        listView.addHeaderView(headerLayout);
        addMemberView.setOnClickListener(this);
        squareupView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.more);
        moreButton.setOnClickListener(this);
        // The popup covers the whole screen and takes focus; the background drawable together with
        // outside touch lets taps outside close it, and taps on popView itself close it in
        // onClick.
        popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        progressView = (ImageView) findViewById(R.id.iv_progess);
        loadingDrawable = new LoadingDrawable(activity, R.drawable.personal_account_progress);
        progressView.setImageDrawable(loadingDrawable);
        refreshDistance = DisplayUtil.dipToPx(activity, 50f);
    }

    /**
     * Decides what a released pull does. With refreshDistance at 100 px, a 150 px pull animates
     * from 150 down to 100 over 150 - 0.5 * 100 = 100 ms and, when that ends, starts the spinner
     * and calls the listener; an 80 px pull goes to animateBack instead.
     */
    private void animateRelease(int dragTranslation) {
        if (dragTranslation > refreshDistance) {
            MyLog.verbose("AccountGroupLayout", "replyView: 刷新");
            ValueAnimator animator = ObjectAnimator.ofFloat(dragTranslation, refreshDistance).setDuration((long) (dragTranslation - durationFactor * refreshDistance));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTranslation((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // If a refresh is already running, a second pull released during it only
                    // re-settles the header and does not notify the listener again.
                    if (!refreshing) {
                        refreshing = true;
                        loadingDrawable.start();
                        if (pullRefreshListener != null) {
                            pullRefreshListener.onRefresh();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            MyLog.verbose("AccountGroupLayout", "replyView: 不刷新");
            animateBack(dragTranslation);
        }
    }

    /**
     * Springs the header from the given distance to zero over half that many milliseconds, then
     * hides the progress icon.
     */
    private void animateBack(int dragTranslation) {
        ValueAnimator animator = ObjectAnimator.ofFloat(dragTranslation, 0.0f).setDuration((long) (dragTranslation * durationFactor));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(progressView.getVisibility()==VISIBLE) {
                    progressView.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Applies one pull offset: the title's height becomes the height captured at touch-down plus
     * the offset, the spinner turns one full circle per DisplayUtil.dipToPx(60f) pixels of pull
     * (half that pull gives 180 degrees), and the icon follows the offset until it reaches
     * dipToPx(20f), where it stops.
     */
    private void setTranslation(float value) {
        if(progressView.getVisibility()==INVISIBLE) {
            progressView.setVisibility(VISIBLE);
        }
        // This cast requires the title's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.height = (int) (titleHeight + value);
        titleLayout.setLayoutParams(params);
        int rotation = (int) ((value / DisplayUtil.dipToPx(activity, 60f)) * 360);
        MyLog.verbose("AccountGroupLayout", "degree: " + rotation);
        loadingDrawable.setRotation(rotation);

        if (value > DisplayUtil.dipToPx(getContext(), 20f)) {
            value = DisplayUtil.dipToPx(getContext(), 20f);
        }
        progressView.setTranslationY(value);

    }

    /**
     * Ends a refresh begun by a released pull by pausing the spinner and springing back from the
     * refresh distance; when no refresh is running the call does nothing.
     */
    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            loadingDrawable.pause();
            animateBack(refreshDistance);
        }
    }

    public void setHeaderBackground(int resId) {
        titleLayout.setBackgroundResource(resId);
        headBackground.setBackgroundResource(resId);
    }

    public boolean isLayoutRequested() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The start point and the resting title height are recorded only when the header
                // row has not scrolled up, so pulls are measured only from gestures that began
                // with the list at its top.
                if (headerLayout.getTop() >= 0) {
                    touchDownX = ev.getRawX();
                    touchDownY = ev.getRawY();
                    titleHeight = titleLayout.getHeight();
                }
                result = super.dispatchTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Scaled downward travel since touch-down; it is negative when the finger has
                // moved up.
                int diff = (int) ((ev.getRawY() - touchDownY) * dragRatio);
                MyLog.verbose("AccountGroupLayout", headerLayout.getTop() + "");
                // The move is claimed only when the drag is downward, the list is at its top and
                // the drag is more vertical than horizontal; the list then gets no move events.
                // The header moves only once the scaled distance reaches the touch slop, which
                // takes 2.5 times the slop in raw travel.
                if (diff >= 0 && headerLayout.getTop() >= 0 &&
                        !(Math.abs(ev.getRawX() - touchDownX) > Math.abs(ev.getRawY() - touchDownY))) {
                    if (diff >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        setTranslation(diff);
                    }
                    result = true;
                } else {
                    // Pushing back above the start point hides the progress icon, and the move
                    // then goes to the list.
                    if(diff<0 && progressView.getVisibility() == VISIBLE) {
                        progressView.setVisibility(INVISIBLE);
                    }
                    result = super.dispatchTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Only a release with the list at the top can end a pull. Further down, the start
                // point is an earlier gesture's, so the release goes to the list.
                boolean atTop = headerLayout.getTop() >= 0;
                int diff = (int) ((ev.getRawY() - touchDownY) * dragRatio);
                if (atTop && diff > 0) {
                    animateRelease(diff);
                }
                // A release whose raw travel is at least the touch slop is swallowed, so the list
                // does not receive the lifted finger.
                if (atTop && ev.getRawY() - touchDownY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    result = true;
                } else {
                    result = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }

        return result;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onClick(View v) {
        // Every menu action reads groupData, so setGroupDetail must have been called first; the
        // entries inside the popup also dismiss it.
        switch (v.getId()) {
            case R.id.add_member: {
                Intent intent = new Intent(activity, AddMemberMainActivity.class);
                intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupData.id);
                intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_NAME, groupData.name);
                activity.startActivitySlide(intent, true);
                popupWindow.dismiss();
                // Records an analytics event for this menu tap.
                ZhugeApiManager.zhugeTrack(getContext(), "210_圈子首页_添加成员");
                break;
            }
            case R.id.group_squareup: {
                Intent intent = new Intent(activity, SquareupActivity.class);
                intent.putExtra("GROUP_ID", groupData.id);
                activity.startActivitySlide(intent, true);
                popupWindow.dismiss();
                ZhugeApiManager.zhugeTrack(getContext(), "210_圈子首页_结算");
                break;
            }
            case R.id.group_detail: {
                Intent intent = new Intent(activity, GroupDetailActivity.class);
                intent.putExtra("GROUP_ID", groupData.id);
                activity.startActivitySlide(intent, true);
                popupWindow.dismiss();
                break;
            }
            case R.id.statistics: {
                Intent intent = new Intent(activity, StatisticsActivity.class);
                intent.putExtra("GROUP_ID", groupData.id);
                // The statistics screen receives start and end times from DateUtils, both called
                // with argument 0.
                intent.putExtra("START_TIME", DateUtils.getMonthStartMillis(0));
                intent.putExtra("END_TIME", DateUtils.getMonthEndMillis(0));
                activity.startActivitySlide(intent, true);
                break;
            }
            case R.id.more: {
                // The menu drops down below the more button.
                popupWindow.showAsDropDown(v);
                ZhugeApiManager.zhugeTrack(getContext(), "210_圈子首页_菜单");
                break;
            }
        }
        // A tap on the popup's own background, outside any menu entry, closes it.
        if (v == popView) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the balance as formatted by DecimalFormatUtil and picks one of three labels by its
     * sign: positive, negative or exactly zero.
     */
    public void setGroupDetail(GroupDetailResponse.GroupData groupData) {
        this.groupData = groupData;
        costView.setText(DecimalFormatUtil.formatBalance(this.groupData.balance));
        if (this.groupData.balance > 0) {
            costLabelView.setText("还应收取");
        } else if (this.groupData.balance < 0) {
            costLabelView.setText("还需支付");
        } else {
            costLabelView.setText("已经清账");
        }

    }

    /**
     * Puts the caller's view inside the list header, then looks up the cost, label and background
     * views within it; the later setters write to these.
     */
    public void setHeaderView(View headerView) {
        headerLayout.setContent(headerView);
        costView = (TextView) headerLayout.findViewById(R.id.cost);
        costLabelView = (TextView) headerLayout.findViewById(R.id.cost_label);
        headBackground = headerLayout.findViewById(R.id.head_background);
    }

    /**
     * Header row for the list; setContent adds a child on each call, so calling it twice stacks
     * two views.
     */
    private class HeaderLayout extends FrameLayout {
        private View content = null;

        public HeaderLayout(Context context) {
            super(context);
        }

        public void setContent(View content) {
            this.content = content;
            addView(this.content);
        }
    }

    public void setPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    /**
     * onRefresh is called once per refresh, when a released pull finishes settling at the refresh
     * distance.
     */
    public interface OnPullRefreshListener {
        void onRefresh();
    }
}
