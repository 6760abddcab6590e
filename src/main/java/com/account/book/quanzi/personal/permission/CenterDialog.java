package com.account.book.quanzi.personal.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.account.book.quanzi.R;

/**
 * 居中显示的自定义dialog（控制布局，按钮点击事件）
 *
 */
public class CenterDialog extends Dialog implements View.OnClickListener{
 
    private Context context;
    private int layoutId;
    private int clickIds[];
    private Integer tag;
    private int type;
    private OnCenterItemClickListener listener;
 
    /**
     * context must be an Activity, since onCreate casts it to read the display size; every id in
     * clickIds must exist in layoutId, and the first is the cancel button.
     */
    public CenterDialog(Context context, int layoutId,Integer tag,int type, int[] clickIds) {
 
        super(context, R.style.dialog_custom);
        this.context = context;
        this.layoutId = layoutId;
        this.clickIds = clickIds;
        this.tag = tag;
        this.type = type;
 
    }
    
    public int getType(){
    	return this.type;
    }
    
    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }
 
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener always sees it already
        // closed.
        dismiss();
        listener.onCenterItemClick(this,v);
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
 
        setContentView(layoutId);
 
        //获取屏幕尺寸
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
        //获取当前Activity对应的窗口信息参数----》设置窗口参数
        WindowManager.LayoutParams p = getWindow().getAttributes();
        //设置控制的窗口参数
        p.width = (d.getWidth() * 4 / 5);
        getWindow().setAttributes(p);
        //点击对话框外部可以取消
        setCanceledOnTouchOutside(true);
        // A touch outside or the back key counts as the first button, the cancel one, so the
        // listener still undoes what its caller set before show().
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onCenterItemClick(CenterDialog.this, findViewById(clickIds[0]));
            }
        });
 
        // This runs after setContentView so the ids resolve. Each clickable view carries tag so
        // the listener can read it back from the view.
        for(int id:clickIds){
        	View view = findViewById(id);
        	view.setTag(tag);
         	view.setOnClickListener(this);
        }
    }
 
 
    public static interface OnCenterItemClickListener {
        public void onCenterItemClick(CenterDialog dialog, View view);
    }
}
