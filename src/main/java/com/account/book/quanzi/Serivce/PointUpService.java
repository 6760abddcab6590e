package com.account.book.quanzi.Serivce;

import android.content.SharedPreferences;

import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.ScoreSumRequest;
import com.account.book.quanzi.api.ScoreSumResponse;
import com.account.book.quanzi.personal.eventBusEvent.UpdateDiscoveryScoreEvent;
import com.michael.corelib.internet.InternetClient;

import org.greenrobot.eventbus.EventBus;

/**
 * After an action that may earn score (recording, binding, sharing, creating a task), asks the
 * server for the score total. A rise over the cached "scoreSum" is shown as a toast, stored and
 * posted as UpdateDiscoveryScoreEvent.
 */
public class PointUpService {

    private BaseActivity activity;
    private SharedPreferences sharedPreferences;

    public PointUpService(BaseActivity activity) {
        this.activity = activity;
        this.sharedPreferences = activity.getSharedPreferences();
    }

    public void pointUp() {
        activity.postNetRequest(new ScoreSumRequest(), new InternetClient.NetLightCallBack<ScoreSumResponse>() {

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onResponse(ScoreSumResponse response) {
                // An error or a reply without data leaves the cached total as it is.
                if (response.error == null && response.getData() != null) {
                    int oldScore = sharedPreferences.getInt("scoreSum", 0);
                    int newScore = response.getData().getScoreSum();
                    if (newScore > oldScore) {
                        activity.toast("积分+" + (newScore - oldScore));
                        sharedPreferences.edit().putInt("scoreSum", newScore).commit();
                        EventBus.getDefault().post(new UpdateDiscoveryScoreEvent(newScore));
                    }
                }
            }
        });
    }
}
