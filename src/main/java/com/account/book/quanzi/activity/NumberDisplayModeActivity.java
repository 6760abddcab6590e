/*
 * Lets the user choose whether amounts are shown with decimals or as whole numbers. onCreate
 * injects the two checkmark views and the row clicks, then initDisplayMode applies the current
 * BaseConfig.alwaysShowDecimal value and uploads the settings. Each row click runs setDisplayMode
 * again with that row's value.
 */
package com.account.book.quanzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.document.DocumentSPController;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于显示小数点/整数的切换
 */
public class NumberDisplayModeActivity extends BaseActivity {

    /**
     * Filled in by the generated injector during onCreate and set back to null by its reset.
     */
    @InjectView(R.id.show_double_select)
    ImageView mShowDoubleSelect;
    @InjectView(R.id.show_int_select)
    ImageView mShowIntSelect;
    /**
     * A new controller replaces this one on every setDisplayMode and initDisplayMode call.
     */
    private DocumentSPController documentController;

    /**
     * true selects decimal display and false selects integer. The choice is kept in
     * BaseConfig.alwaysShowDecimal and persisted, and the checkmarks are swapped. Update events are
     * posted so account and book views redraw. It is also tracked on the initial call.
     */
    private void setDisplayMode(boolean alwaysShowDecimal) {
        documentController = new DocumentSPController(this);
        BaseConfig.alwaysShowDecimal = alwaysShowDecimal;
        SharedPreferencesUtils.getInstance(this).setAlwaysShowDecimal(alwaysShowDecimal);

        if (alwaysShowDecimal) {
            mShowDoubleSelect.setVisibility(View.VISIBLE);
            mShowIntSelect.setVisibility(View.GONE);
        } else {
            mShowIntSelect.setVisibility(View.VISIBLE);
            mShowDoubleSelect.setVisibility(View.GONE);
        }

        EventBus.getDefault().post(new UpdateAccountEvent());
        EventBus.getDefault().post(new UpdateBookEvent());
        ZhugeApiManager.zhugeTrack(NumberDisplayModeActivity.this, "213_设置_金额显示方式");
    }

    /**
     * Reached through the debouncing listener that the injector attaches to the row.
     */
    @OnClick(R.id.show_double)
    public void showDouble() {
        setDisplayMode(true);
    }

    @OnClick(R.id.show_int)
    public void showInt() {
        setDisplayMode(false);
    }

    /**
     * Applying the current flag again also stores it and posts both update events, so simply
     * opening the page refreshes other views. setDisplayMode replaces documentController first, so
     * uploadSettings runs on that newer instance.
     */
    public void initDisplayMode() {
        documentController = new DocumentSPController(this);
        setDisplayMode(BaseConfig.alwaysShowDecimal);
        //上传设置
        documentController.uploadSettings();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_display_mode);
        // Injection must happen before initDisplayMode, because setDisplayMode changes the
        // visibility of the injected checkmark fields.
        ButterKnife.inject(this);

        initDisplayMode();

    }
}
