/*
 * Shows a book's stored fast tag preferences and writes each change back. onCreate finds the
 * views, then goes through onNewIntent to read the book id and the stored values, and only after
 * that attaches the listeners. The stored open method is a position in OPEN_METHOD_IDS, and a
 * checked radio button is mapped back to that position. When onNewIntent runs again after the
 * listeners exist, any shown value that changes fires them, so they store the value just read for
 * the new book and post FastTagEvent.
 */
package com.account.book.quanzi.personal.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.eventBusEvent.FastTagEvent;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fast tag settings of the book given by "BOOK_ID": whether the record screen shows the fast tag
 * bar, and when it opens (0 at once, 1 after an amount is typed, 2 after a category is picked).
 * Every change is stored at once and posted as FastTagEvent.
 */
public class TagFastSettingActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox showFastTagView = null;
    private RadioGroup openMethodGroup = null;

    private SharedPreferencesUtils prefsUtils = null;
    private String bookId = null;

    /**
     * The position of each id is the open method code stored for the book, so the order must stay
     * 0, 1, 2 as the stored codes use it.
     */
    private static final int[] OPEN_METHOD_IDS = new int[]{
            R.id.open_method_0,
            R.id.open_method_1,
            R.id.open_method_2
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_fast_setting);
        prefsUtils = SharedPreferencesUtils.getInstance(this);
        showFastTagView = (CheckBox) findViewById(R.id.show_fast_tag);
        openMethodGroup = (RadioGroup) findViewById(R.id.open_method);
        findViewById(R.id.back).setOnClickListener(this);
        onNewIntent(getIntent());
        // Listeners are set after the stored values are shown, so showing them writes nothing.
        showFastTagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsUtils.setShowFastUserTag(bookId, isChecked);
                // Hiding the group only hides the choice; the stored open method is left as it
                // was.
                openMethodGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                EventBus.getDefault().post(new FastTagEvent());
            }
        });
        openMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Searches for the checked id; its position, for example 2 for open_method_2, is
                // stored. An id not in the array, such as -1 when the group is cleared, stores
                // nothing and posts nothing.
                for (int i = 0; i < OPEN_METHOD_IDS.length; i++) {
                    if (OPEN_METHOD_IDS[i] == checkedId) {
                        prefsUtils.setFastUserTagOpenMethod(bookId, i);
                        EventBus.getDefault().post(new FastTagEvent());
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        // bookId is set first, so both reads here and any listener fired by the setters below use
        // the new book.
        boolean show = prefsUtils.isShowFastUserTag(bookId);
        showFastTagView.setChecked(show);
        openMethodGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        // Precondition: the stored method must be 0, 1 or 2, because it indexes OPEN_METHOD_IDS
        // directly.
        openMethodGroup.check(OPEN_METHOD_IDS[prefsUtils.getFastUserTagOpenMethod(bookId)]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
