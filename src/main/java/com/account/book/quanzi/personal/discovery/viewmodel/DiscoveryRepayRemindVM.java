/*
 * Presents a repayment reminder card: setting the remind fills the title, highlight flag, a
 * repayment-day line, the accounts list and a due-soon flag worked out from today's date. A tap
 * goes through openRemind to the shared pushCard of DiscoveryCardVM.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.account.book.quanzi.personal.discovery.model.DiscoveryAccount;
import com.account.book.quanzi.personal.discovery.model.DiscoveryRepayRemind;
import com.account.book.quanzi.utils.DateUtils;

public class DiscoveryRepayRemindVM extends DiscoveryCardVM {

    public final ObservableField<DiscoveryRepayRemind> remind = new ObservableField<>();
    public final ObservableBoolean highlighted = new ObservableBoolean();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> dayText = new ObservableField<>();
    /**
     * True when the repayment day falls tomorrow, judged by day of month only.
     */
    public final ObservableBoolean dueSoon = new ObservableBoolean();
    public final ObservableList<DiscoveryAccount> accounts = new ObservableArrayList<>();

    public DiscoveryRepayRemindVM(Context context) {
        super(context);

        remind.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DiscoveryRepayRemind discoveryRemind = remind.get();
                if (discoveryRemind != null) {
                    highlighted.set(discoveryRemind.highlighted);
                    title.set(discoveryRemind.title);
                    // Example: repayDay 15 gives a line reading "repayment day: the 15th of each
                    // month".
                    dayText.set(formatRepayDay(discoveryRemind.repayDay));
                    markDueSoon(discoveryRemind.repayDay);
                    // Replaces the accounts of a previously set remind.
                    accounts.clear();
                    accounts.addAll(discoveryRemind.accounts);
                }
            }
        });
    }

    private String formatRepayDay(int day) {
        return "还款日：每月" + day + "日";
    }

    /**
     * Resets the flag first, so a previous remind's value never carries over to the next one.
     */
    private void markDueSoon(int day) {
        dueSoon.set(false);
        // Plain day-of-month arithmetic: on the 14th this is 15, so a repay day of 15 is due soon;
        // on the month's last day it is one past that day.
        int tomorrow = DateUtils.getDayOfMonth(System.currentTimeMillis()) + 1;
        if (day == tomorrow) {
            dueSoon.set(true);
        }
        // Covers the turn of the month, which the check above cannot: on the 30th of a 30-day
        // month, a repay day of 1 is due soon.
        if (day == 1 && DateUtils.getDayOfMonth(System.currentTimeMillis()) == DateUtils.getDaysOfMonth(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth())) {
            dueSoon.set(true);
        }
    }

    public void setRemind(DiscoveryRepayRemind discoveryRemind) {
        remind.set(discoveryRemind);
    }

    /**
     * A tap on the card opens the home account tab, where the reminded accounts are listed. The
     * tap is tracked under the card's title, like the other cards.
     */
    public void openRemind(String remindId) {
        pushCard("qzzb://app.example/home/account", title.get());
    }
}
