/*
 * Shows an asset analysis screen whose top panel plays a spinning loading animation while the view
 * model loads. The panel starts at full screen height with the spinner running. When the view
 * model's loading flag turns false, the panel animates down to 160dp and the spinner stops. When
 * loading turns true again, it animates back to full height and restarts the spinner once past
 * 311dp. setTopHeight is the single place that sizes the panel and shifts the bottom layout to
 * match.
 */
package com.account.book.quanzi.personal.discovery.activity;

import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.databinding.ActivityDiscoveryPropertyAnalysisBinding;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryPropertyAnalysisVM;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SysUtils;

public class DiscoveryPropertyAnalysisActivity extends BaseActivity {

    ActivityDiscoveryPropertyAnalysisBinding binding;

    private DiscoveryPropertyAnalysisVM viewModel;

    private RelativeLayout topLayout;  // loading 动画布局
    private RelativeLayout bottomLayout; // 资产分析主布局

    /**
     * Each layout's params object is kept and changed in place on every animation frame, then set
     * again so the layout takes the change.
     */
    private LinearLayout.LayoutParams topLayoutParams;
    private LinearLayout.LayoutParams bottomLayoutParams;

    private int collapsedHeight;
    private int expandedHeight;

    private Observable.OnPropertyChangedCallback propertyCallback;

    /**
     * loading 第一次变为 true 时布局已是展开状态，跳过这次展开动画
     */
    private boolean firstChange = true;

    private void initViews() {
        topLayout = binding.topLayout;
        // The collapsed panel height, which is also the target of animateCollapse.
        collapsedHeight = DisplayUtil.dipToPx(this, 160);
        bottomLayout = binding.bottomLayout;
        topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();

        // Expanded height is the full screen height, so the loading panel covers the screen until
        // data arrives.
        expandedHeight = SysUtils.getScreenHeight(this) ;
        setTopHeight(expandedHeight) ;
        startLoadingAnimation();
    }

    final void setTopHeight(int value) {
        topLayoutParams.height = value;
        topLayout.setLayoutParams(topLayoutParams);
        // The bottom margin is collapsedHeight minus the top height. At a density of 3,
        // collapsedHeight is 480px, so a 1920px screen gives a margin of -1440 when expanded and 0
        // when collapsed.
        bottomLayoutParams.setMargins(0, 0, 0, collapsedHeight-value) ;  // 相应的第二部分布局也要改位置
        bottomLayout.setLayoutParams(bottomLayoutParams);
    }

    private void bindObservers() {
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback reads the current value of the flag and ignores propertyId, so any
                // change notification decides between expand and collapse.
                if (viewModel.loading.get()) {
                    if (firstChange) {
                        firstChange = false;
                    } else {
                        animateExpand();
                    }
                } else {
                    animateCollapse();
                }
            }
        };
        viewModel.loading.addOnPropertyChangedCallback(propertyCallback);
    }
    
    private void animateExpand() {
        // Expand always starts from the collapsed height, so it jumps there first if a collapse is
        // still running.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setTopHeight(value);
                // The spinner restarts once the panel passes 311dp. The GONE check lets it start
                // only once per expansion, because startLoadingAnimation sets the layout to
                // VISIBLE.
                if (value > DisplayUtil.dipToPx(DiscoveryPropertyAnalysisActivity.this, 311) && binding.loadingLayout.getVisibility() == View.GONE) {
                    startLoadingAnimation();
                }
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    private void animateCollapse() {
        // Collapse always starts from the full expanded height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setTopHeight(value);
                // This runs on every frame, stopping both rotations and hiding the loading layout
                // from the first frame of the collapse.
                binding.circleBig.clearAnimation();
                binding.circleSmall.clearAnimation();
                binding.loadingLayout.setVisibility(View.GONE);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    final void startLoadingAnimation() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        // Both circles spin around their own centres forever at a constant speed. The big one
        // turns once every 3000ms and the small one once every 500ms.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(3000);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        binding.circleBig.startAnimation(animation);

        RotateAnimation animation2 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation2.setDuration(500);
        animation2.setRepeatCount(ValueAnimator.INFINITE);
        animation2.setInterpolator(new LinearInterpolator());
        binding.circleSmall.startAnimation(animation2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_discovery_property_analysis);
        // The view model is created before initViews and bindObservers, which both use it or the
        // binding.
        viewModel = new DiscoveryPropertyAnalysisVM(DiscoveryPropertyAnalysisActivity.this);
        initViews();
        // The observer is registered before refresh, so the loading changes caused by refresh
        // reach the callback.
        bindObservers();
        viewModel.refresh();
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onDestroy() {
        // Removes the callback before the view model is destroyed, so no later loading change runs
        // animations on a finished activity.
        if (propertyCallback != null) {
            viewModel.loading.removeOnPropertyChangedCallback(propertyCallback);
        }
        viewModel.onDestroy();
        super.onDestroy();
    }
}
