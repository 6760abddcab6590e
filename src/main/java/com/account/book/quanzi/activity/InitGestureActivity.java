/*
 * Records a new gesture password by asking for the same pattern twice. onGestureComplete keeps the
 * first pattern and compares the second against it, then queues messages that the handler turns
 * into prompts, an error, or a save. On a match, the SHA-1 of the points goes through GestureDAO,
 * a preference flag turns the lock on, and the screen closes. Every gesture also schedules a grid
 * reset 300 ms later.
 */
package com.account.book.quanzi.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.GestureDAO;
import com.account.book.quanzi.entity.GestureSha1Entity;
import com.account.book.quanzi.utils.Sha1Utils;
import com.account.book.quanzi.views.GestureLockViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 初始化手势密码界面
 *记录用户的手势密码，并将保存手势密码的sha1值
 */
public class InitGestureActivity extends BaseActivity implements View.OnClickListener,GestureLockViewGroup.OnGestureLockViewListener{
    @InjectView(R.id.back) View mBack;
    @InjectView(R.id.text_tip_title) TextView mTextViewTipTitle;
    @InjectView(R.id.text_tip_content) TextView mTextViewTipContent;
    @InjectView(R.id.gesture_lock_view) GestureLockViewGroup mGestureLockViewGroup;

    /**
     * An empty list means the next gesture is the first entry. Otherwise it holds the pattern to
     * confirm against.
     */
    private List<Integer> selectedPoints = null;
    private boolean gestureMatches = false;
    private GestureSha1Entity gestureEntity = new GestureSha1Entity();
    private GestureDAO gestureDao=null;
    private SharedPreferences preferences=null;
    private SharedPreferences.Editor preferencesEditor = null;

    /**
     * 线程处理
     */
    private Handler handler=new Handler(){
        // what 1 clears the grid. what 2 checks the first pattern's length. what 3 saves or
        // rejects the confirmation.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 1:
                    mGestureLockViewGroup.reset();
                    break;
                case 2:
                    // A first pattern under four points is discarded, so the next gesture counts
                    // as a first entry again.
                    if (selectedPoints.size()<4){
                        mTextViewTipContent.setText(R.string.text_tip_content_error1);
                        mTextViewTipContent.setTextColor(Color.RED);
                        selectedPoints.clear();
                    }else{
                        mTextViewTipTitle.setText(R.string.text_tip_title_again);
                        mTextViewTipContent.setText(R.string.text_tip_content1);
                        mTextViewTipContent.setTextColor(Color.WHITE);
                    }
                    break;
                case 3:
                    // On a mismatch the stored pattern is kept, so any later gesture is checked
                    // against it again.
                    if(gestureMatches){
                        gestureEntity.setGestures(Sha1Utils.computeSha1(selectedPoints));
                        gestureDao.writeGestureSha1Entity(gestureEntity);
                        preferencesEditor.putBoolean("GESTURE_PASSWORD",true);
                        preferencesEditor.commit();
                        finish();
                    }else{
                        mTextViewTipContent.setText(R.string.text_tip_content_error2);
                        mTextViewTipContent.setTextColor(getResources().getColor(R.color.gesture_error_text_color));
                    }
                    break;
            }
        }
    };

    @Override
    public void onGestureComplete(List<Integer> selectedPoints) {
        // Copies the points rather than keeping the caller's list.
        if(this.selectedPoints.isEmpty()){
            for(int i=0;i<selectedPoints.size();i++){
                Integer index=selectedPoints.get(i);
                this.selectedPoints.add(index);
            }

            Message.obtain(handler,2,null).sendToTarget();
        }else{
            gestureMatches=mGestureLockViewGroup.gesturesMatch(this.selectedPoints,selectedPoints);
            if(!gestureMatches){
                mGestureLockViewGroup.showErrorState();
            }
            Message.obtain(handler,3,null).sendToTarget();
        }
        // The delayed reset gives the user time to see the drawn or error state before the grid
        // clears.
        Message message=Message.obtain();
        message.what=1;
        handler.sendMessageDelayed(message,300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_gesture);
        ButterKnife.inject(this);

        mBack.setOnClickListener(this);
        mGestureLockViewGroup.setOnGestureLockViewListener(this);

        // Must be set in onCreate, before any gesture arrives, because onGestureComplete reads it.
        this.selectedPoints= new LinkedList<Integer>();
        gestureDao = GestureDAO.getGestureDao(this);
        this.preferences=getSharedPreferences();
        this.preferencesEditor=preferences.edit();
    }
}
