/*
 * Lets the user switch a bookkeeping reminder on or off, pick its time, repeat days and note, and
 * turns the saved choice into a daily alarm. initData builds the day list, warns when
 * notifications are disabled and prepares the note and time dialogs. It then loads the settings
 * stored as JSON under "remind_data", or fills defaults from the current time, and initViews draws
 * that state. While the slider is on, the tap handlers edit remindHour, remindMinute, remindDays
 * and remindNoteText and recolour the views; while it is off, each handler for time, cycle, days
 * and note does nothing. Leaving by the back view or back key goes through saveAndExit, which
 * copies the fields into remindData, stores it, reschedules the alarm and finishes.
 */
package com.account.book.quanzi.personal.account.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Receiver.AccountRemindReceiver;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.eventReport.SetCreateExpenseNotificationEvent;
import com.account.book.quanzi.personal.entity.AccountRemindData;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.views.EditInputDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.RemindTimeSelectDialog;
import com.account.book.quanzi.views.SlidButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for its own day labels, the notification dialog's commit button, the time
 * dialog and the slider, so all four callbacks read and write the same fields.
 */
public class AccountRemindActivity extends BaseActivity implements View.OnClickListener,
        MessageDialog.OnMessageDialogListener,
        RemindTimeSelectDialog.OnTimeSetListner, SlidButton.OnChangedListener {
    @InjectView(R.id.slidingButton)
    SlidButton mSlidButton;       // 总开关按钮
    @InjectView(R.id.time_image)
    ImageView timeImage;          // 设置时间布局的背景图片
    @InjectView(R.id.set_remind_text)
    TextView setRemindText;       // “设置提醒时间”

    @InjectView(R.id.remind_time)
    TextView remindTime;          // 时间点
    @InjectView(R.id.remind_cycle_text)
    TextView remindCycleText;     // “提醒周期”

    @InjectView(R.id.everyday)
    TextView everyDay;            // 每天
    @InjectView(R.id.work_day)
    TextView workDay;             // 工作日

    @InjectView(R.id.one)
    TextView mTvOne;              // 一
    @InjectView(R.id.two)
    TextView mTvTwo;              // 二
    @InjectView(R.id.three)
    TextView mTvThree;            // 三
    @InjectView(R.id.four)
    TextView mTvFour;             // 四
    @InjectView(R.id.five)
    TextView mTvFive;             // 五
    @InjectView(R.id.six)
    TextView mTvSix;              // 六
    @InjectView(R.id.seven)
    TextView mTvSeven;            // 七

    @InjectView(R.id.remind_note)
    Button remindNote;            // 提醒内容
    @InjectView(R.id.tip)
    TextView tip;                 // 提示

    /**
     * Mirrors the slider. Every tap handler checks it first, and applyRemindState draws the
     * enabled or disabled look from it.
     */
    private boolean remindEnabled = false;

    /**
     * Holds the seven day labels in Monday-to-Sunday order, so index i here and index i of
     * remindDays refer to the same day.
     */
    private List<TextView> dayTextViews;
    /**
     * Set only on first run with no saved data. Until the work-day preset is applied,
     * updateDayColors forces it regardless of remindDays; applying the preset clears the flag.
     */
    private boolean pendingDefaultSetup = false;

    /**
     * 下标0-6代表周一至周日
     */
    private boolean[] remindDays = new boolean[7];
    /**
     * An empty note means none is set, and the note button then shows its placeholder text.
     */
    private String remindNoteText = "";
    /**
     * Starts at midnight, but initData replaces it with the saved value or the current time before
     * anything is shown.
     */
    private int remindHour = 0;
    private int remindMinute = 0;
    private RemindTimeSelectDialog timeSelectDialog;
    private MessageDialog notifyDialog = null;      // 未开启通知弹框
    private EditInputDialog noteInputDialog = null;   // 提醒内容编辑弹框

    /**
     * The object that gets persisted. On load, its repeat array may become remindDays itself, and
     * saveAndExit copies all edited fields back into it before serialising.
     */
    private AccountRemindData remindData;
    /**
     * A single Calendar shared by initData, useCurrentTime and scheduleAlarm. Each use first
     * resets it to the current time, so no value carries from one use to the next.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_account_remind);
        // Injection must come after setContentView so the ids resolve, and before initData, which
        // reads the bound views at once.
        ButterKnife.inject(this);
        initData();
    }

    /**
     * Order matters here: dayTextViews must be filled before initViews loops over it, and the
     * saved or default state must be loaded before initViews draws it.
     */
    void initData() {
        dayTextViews = new ArrayList<>();
        dayTextViews.add(mTvOne);
        dayTextViews.add(mTvTwo);
        dayTextViews.add(mTvThree);
        dayTextViews.add(mTvFour);
        dayTextViews.add(mTvFive);
        dayTextViews.add(mTvSix);
        dayTextViews.add(mTvSeven);
        //check if notification is opened
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        // When notifications are off, the dialog below tells the user that reminders arrive as
        // notifications and offers to open system settings.
        boolean isOpenNotify = notification.areNotificationsEnabled();
        MyLog.debug(TAG, "isOpenNotify:" + isOpenNotify);

        if (!isOpenNotify) {
            notifyDialog = new MessageDialog(this);
            notifyDialog.setDialogListener(this);
            notifyDialog.setMessage("记账提醒将以通知的形式推送给您，请在设置中开启圈子账本的通知权限。");
            notifyDialog.setTitle("请开启系统通知");
            notifyDialog.setCancelText("暂不开启");
            notifyDialog.setCommitText("去开启");
            notifyDialog.show();
        }

        noteInputDialog = new EditInputDialog(this);
        noteInputDialog.setTitle(getString(R.string.please_add_remind_note));
        noteInputDialog.setHint("不要超过20个字");
        noteInputDialog.setInputListener(new EditInputDialog.OnEditInputListener() {
            @Override
            public void onConfirm() {
                //处理提醒字符串
                remindNoteText = noteInputDialog.getText().trim().replaceAll("\\n", "");
                if (remindNoteText != null) {
                    // An empty result restores the placeholder label on the button.
                    if (remindNoteText.equals("")) {
                        remindNote.setText("添加记账提醒");
                    } else {
                        remindNote.setText(remindNoteText);
                    }
                }
            }
        });

        // Chosen times come back through onTimeSet, which is registered on the next line.
        timeSelectDialog = new RemindTimeSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT, null);
        timeSelectDialog.setOnTimeSetListener(this);

        // 从缓存中读取以前的配置
        String remindDataString = getSharedPreferences().getString("remind_data", "");

        // A stored JSON string means an earlier save exists; otherwise the defaults below apply.
        if (remindDataString != null && !remindDataString.equals("")) {
            Log.w(TAG, "Read data from cache:" + remindDataString);
            remindData = new Gson().fromJson(remindDataString, AccountRemindData.class);
            remindEnabled = remindData.isEnabled();
            // When no repeat array was stored, remindDays keeps its default of seven false
            // entries.
            if (remindData.getRepeatDays() != null) {
                remindDays = remindData.getRepeatDays();
            }
            remindNoteText = remindData.getTitle();
            remindHour = remindData.getHour();
            remindMinute = remindData.getMinute();
        } else {
            Log.w(TAG, "There is no data in cache!");
            // First run: reminders stay off, the time defaults to now, and this flag makes the
            // first day colouring pick the work-day preset.
            pendingDefaultSetup = true;
            remindEnabled = false;
            calendar.setTimeInMillis(System.currentTimeMillis());
            remindHour = calendar.get(Calendar.HOUR_OF_DAY);
            remindMinute = calendar.get(Calendar.MINUTE);
            remindData = new AccountRemindData();
            remindData.setEnabled(false);
            remindData.setHour(remindHour);
            remindData.setMinute(remindMinute);
            tip.setVisibility(View.GONE);
        }
        initViews();
    }

    /**
     * Draws the loaded state in order: time text, slider position, day click listeners, then the
     * enabled or disabled look. Day colours are applied last, and only when reminders are enabled.
     */
    private void initViews() {
        showTime(remindHour, remindMinute);
        mSlidButton.setNowChoose(remindEnabled);
        mSlidButton.setOnChangedListener(this);

        for (TextView textView : dayTextViews) {
            textView.setOnClickListener(this);
        }

        applyRemindState();

        // applyRemindState has just reset both cycle options to the neutral colour, so
        // updateDayColors is needed to highlight every day, work days or individual days again.
        if (remindEnabled) {
            if (remindNoteText != null && !remindNoteText.equals("")) {
                remindNote.setText(remindNoteText);
            }
            updateDayColors();
        } else {
            resetDayColors();
            resetDays();
        }
    }

    /**
     * Switches every control between two looks. The active look has black text, neutral cycle
     * options and a visible tip; the disabled look is light grey with the tip hidden. Any caller
     * that needs a cycle option highlighted must do so afterwards.
     */
    private void applyRemindState() {
        if (remindEnabled) {
            timeImage.setImageResource(R.drawable.personal_account_remind_circle);
            setRemindText.setVisibility(View.VISIBLE);
            remindTime.setVisibility(View.VISIBLE);

            remindCycleText.setTextColor(getResources().getColor(R.color.color_000000));
            workDay.setTextColor(getResources().getColor(R.color.color_959595));
            everyDay.setTextColor(getResources().getColor(R.color.color_959595));

            remindNote.setTextColor(getResources().getColor(R.color.color_000000));

            tip.setVisibility(View.VISIBLE);
        } else {
            timeImage.setImageResource(R.drawable.personal_account_no_remind);
            setRemindText.setVisibility(View.GONE);
            remindTime.setVisibility(View.GONE);

            remindCycleText.setTextColor(getResources().getColor(R.color.color_d5d5d5));
            workDay.setTextColor(getResources().getColor(R.color.color_d5d5d5));
            everyDay.setTextColor(getResources().getColor(R.color.color_d5d5d5));

            remindNote.setTextColor(getResources().getColor(R.color.color_d5d5d5));

            tip.setVisibility(View.GONE);
        }
    }

    /**
     * Called before a single day is toggled so neither preset stays highlighted. updateDayColors
     * may highlight one again if the new set of days matches it.
     */
    private void clearCycleSelection() {
        everyDay.setTextColor(getResources().getColor(R.color.color_959595));
        workDay.setTextColor(getResources().getColor(R.color.color_959595));
    }

    /**
     * Greys all seven labels and leaves remindDays unchanged.
     */
    private void resetDayColors() {
        for (TextView dayTv : dayTextViews) {
            dayTv.setTextColor(getResources().getColor(R.color.color_d5d5d5));
        }
    }

    private void resetDays() {
        for (boolean day : remindDays) {
        }

    }

    @Override
    public void onTimeSet(int hour, int minute) {
        remindHour = hour;
        remindMinute = minute;
        showTime(hour, minute);
    }

    /**
     * Called when the slider is turned on, so the time restarts at the current hour and minute.
     * Unlike onTimeSet, it also writes remindData directly.
     */
    private void useCurrentTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        remindHour = calendar.get(Calendar.HOUR_OF_DAY);
        remindMinute = calendar.get(Calendar.MINUTE);
        remindData.setHour(remindHour);
        remindData.setMinute(remindMinute);
        showTime(remindHour, remindMinute);
    }

    /**
     * Pads each part to two digits: 9 and 5 become "09 : 05", while 14 and 30 become "14 : 30".
     */
    private void showTime(int hour, int minute) {
        String hourStr = hour + "";
        String minuteStr = minute + "";
        if (hour < 10) {
            hourStr = "0" + hour;
        }

        if (minute < 10) {
            minuteStr = "0" + minute;
        }

        remindTime.setText(hourStr + " : " + minuteStr);
    }

    /**
     * Chooses the colouring from remindDays. All seven set uses the every-day preset; Monday to
     * Friday set with Saturday and Sunday clear uses the work-day preset; anything else colours
     * each label on its own. Because && binds tighter than ||, pendingDefaultSetup alone also
     * selects work days, which overwrites remindDays with that pattern.
     */
    private void updateDayColors() {
        if (remindDays[0] && remindDays[1] && remindDays[2] && remindDays[3]
                && remindDays[4] && remindDays[5] && remindDays[6]) {
            selectEveryDay();
        } else if (remindDays[0] && remindDays[1] && remindDays[2] && remindDays[3]
                && remindDays[4] && (!remindDays[5]) && (!remindDays[6]) || this.pendingDefaultSetup) {
            // Cleared so the forced preset is applied only once.
            pendingDefaultSetup = false;
            selectWorkDays();
        } else {
            // Only this mixed case checks the flag here; the two preset methods check it
            // themselves.
            if (remindEnabled) {
                for (int i = 0; i < remindDays.length; i++) {
                    if (remindDays[i]) {
                        dayTextViews.get(i).setTextColor(getResources().getColor(R.color.color_f5a623));
                    } else {
                        dayTextViews.get(i).setTextColor(getResources().getColor(R.color.color_959595));
                    }
                }
            }
        }
    }

    /**
     * 取消已有的提醒闹钟，开启提醒时按设置的时间重新设置每天重复的闹钟
     */
    private void scheduleAlarm() {
        // Built with the same request code and receiver every time, so it matches the alarm set by
        // an earlier save and cancel removes that alarm. Turning reminders off therefore leaves no
        // alarm behind.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 12, new Intent(this, AccountRemindReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(broadcast);
        MyLog.debug(TAG, "alarm has canceled.");
        if (remindEnabled) {
            // Hour and minute come from remindData, which saveAndExit fills just before this call.
            // Seconds and milliseconds stay those of the current moment.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, remindData.getHour());
            calendar.set(Calendar.MINUTE, remindData.getMinute());
            // 今天的提醒时间已过，从明天开始
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                MyLog.debug(TAG, "calendar.getTimeInMillis() <= System.currentTimeMillis()");
                calendar.add(Calendar.DATE, 1);
            }
            // Repeats every INTERVAL_DAY from that start. The selected repeat days are not part of
            // the alarm itself.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, broadcast);
            MyLog.debug(TAG, "set alarm success: every day " + remindData.getHour() + ":" + remindData.getMinute());
            reportEvent(new SetCreateExpenseNotificationEvent());
        }
    }

    /**
     * 总开关开关的监听事件
     *
     * @param checked 是否开启
     */
    @Override
    public void onCheckedChanged(boolean checked) {
        remindEnabled = checked;
        applyRemindState();
        // Turning on always restarts with the current time and the work-day preset, replacing any
        // earlier choice shown on screen.
        if (remindEnabled) {      // 开启了
            ZhugeApiManager.zhugeTrack(AccountRemindActivity.this, "213_我的_易分期", null, "开启");
            useCurrentTime();  // 设置时间为打开总开关时的当前时间
            selectWorkDays();     // 默认选择工作日
        } else {
            // Turning off also drops the note, both in the field and in remindData, and restores
            // the placeholder label.
            ZhugeApiManager.zhugeTrack(AccountRemindActivity.this, "213_我的_易分期", null, "关闭");
            resetDayColors();
            resetDays();
            // 提醒备注
            remindNoteText = "";
            remindData.setTitle(remindNoteText);
            remindNote.setText("添加记账提醒");
        }
    }

    /**
     * 设置提醒时间触发的事件
     **/
    @OnClick(R.id.time_image)
    void showTimeDialog() {
        if (remindEnabled) {
            timeSelectDialog.show();
        }
    }

    /**
     * 每天选项
     **/
    @OnClick(R.id.everyday)
    void selectEveryDay() {
        if (remindEnabled) {
            everyDay.setTextColor(getResources().getColor(R.color.color_f5a623));
            workDay.setTextColor(getResources().getColor(R.color.color_959595));
            // Sets all seven entries and highlights their labels; workDay is dimmed so only one
            // preset appears chosen.
            for (int i = 0; i < 7; i++) {
                dayTextViews.get(i).setTextColor(getResources().getColor(R.color.color_f5a623));
                remindDays[i] = true;
            }
        }
    }

    /**
     * 工作日
     **/
    @OnClick(R.id.work_day)
    void selectWorkDays() {
        if (remindEnabled) {
            everyDay.setTextColor(getResources().getColor(R.color.color_959595));
            workDay.setTextColor(getResources().getColor(R.color.color_f5a623));
            // Clearing the first-run flag here also covers the path through onCheckedChanged.
            pendingDefaultSetup = false;
            // Indices 0 to 4 are Monday to Friday. Indices 5 and 6 are cleared explicitly so an
            // earlier every-day choice does not leave the weekend set.
            for (int i = 0; i < 5; i++) {
                dayTextViews.get(i).setTextColor(getResources().getColor(R.color.color_f5a623));
                remindDays[i] = true;
            }
            remindDays[5] = false;
            remindDays[6] = false;
            dayTextViews.get(5).setTextColor(getResources().getColor(R.color.color_959595));
            dayTextViews.get(6).setTextColor(getResources().getColor(R.color.color_959595));
        }
    }

    /**
     * 提醒内容
     **/
    @OnClick(R.id.remind_note)
    void editRemindNote() {
        if (remindEnabled) {
            //可编辑
            noteInputDialog.showWithText(remindNoteText);
        }
    }

    /**
     * 保存当前的提醒设置到缓存
     **/
    @OnClick(R.id.back)
    void saveAndExit() {
        // Runs for the back view, onBackPressed and the hardware back key, so every exit stores
        // the settings. It also saves while reminders are off, with enabled set to false, so
        // scheduleAlarm only cancels.
        remindData.setEnabled(remindEnabled);
        remindData.setRepeatDays(remindDays);
        remindData.setTitle(remindNoteText);
        remindData.setHour(remindHour);
        remindData.setMinute(remindMinute);
        // Written as JSON under "remind_data", the key initData reads. commit writes synchronously
        // before the alarm is set.
        SharedPreferences.Editor e = SharedPreferencesUtils.getInstance(this).getEditor();
        e.putString("remind_data", new Gson().toJson(remindData));
        e.commit();
        Log.w(TAG, "cache data success!");
        // Must follow the remindData updates above, because scheduleAlarm reads the hour and
        // minute from remindData.
        scheduleAlarm();
        finish();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    public void onClick(View v) {
        // The day labels always accept clicks, so taps made while reminders are off are ignored
        // here rather than by disabling the views.
        if (remindEnabled) {
            switch (v.getId()) {
                // Maps labels one to seven onto indices 0 (Monday) to 6 (Sunday).
                case R.id.one:
                    toggleDay(0);
                    break;
                case R.id.two:
                    toggleDay(1);
                    break;
                case R.id.three:
                    toggleDay(2);
                    break;
                case R.id.four:
                    toggleDay(3);
                    break;
                case R.id.five:
                    toggleDay(4);
                    break;
                case R.id.six:
                    toggleDay(5);
                    break;
                case R.id.seven:
                    toggleDay(6);
                    break;
            }
        }
    }

    /**
     * @param day 周一是0，周日是6
     */
    private void toggleDay(int day) {
        // Flips one day, then lets updateDayColors decide the display. Example: with work days
        // chosen, tapping Saturday gives a mixed set, so each label is coloured on its own.
        // Tapping Saturday again restores Monday to Friday, and the work-day preset is highlighted
        // again.
        clearCycleSelection();
        if (remindDays[day]) {
            remindDays[day] = false;
            dayTextViews.get(day).setTextColor(getResources().getColor(R.color.color_959595));
        } else {
            remindDays[day] = true;
            dayTextViews.get(day).setTextColor(getResources().getColor(R.color.color_f5a623));
        }
        updateDayColors();
    }

    /**
     * 监听物理键盘回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press of the back key (repeat count 0) and consumes the event
        // after saving. Other keys and repeated presses go to the default handling.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the general system settings screen, where the user can turn notifications on; this
     * screen stays open underneath.
     */
    @Override
    public void onMessageDialogCommit() {
        // 跳转到系统设置
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
