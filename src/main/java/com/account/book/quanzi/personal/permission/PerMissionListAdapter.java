/*
 * Lists a book's members with their permission and drives two ways of acting on them. In normal
 * mode a row's permission area opens a bottom popup, and a popup option opens a CenterDialog.
 * Confirming it calls the activity's handleMemberAction with the dialog type (2, 3 or 4) and the
 * row position, which travels as a view tag from row to popup option to dialog buttons. In
 * selection mode check boxes collect positions in selectedIds, and the activity's option buttons
 * and select-all state follow its size.
 */
package com.account.book.quanzi.personal.permission;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.utils.ImageTools;

import java.util.ArrayList;
import java.util.List;

public class PerMissionListAdapter extends MultiTypeBaseAdapter<MemberEntity> implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,PopupWindow.OnDismissListener,CenterDialog.OnCenterItemClickListener{
 
	/**
	 * The constructor casts the context, so this adapter can only be built from a
	 * PermissionActivity.
	 */
	private PermissionActivity activity;
	private int selectionMode = 0;//选择模式  0：正常模式  1：选择模式
	private PopupWindow popupWindow;
	/**
	 * Both are overwritten on every bindItem, so they hold the views of whichever row was bound
	 * last.
	 */
	private LinearLayout permissionLayout;
	private CheckBox checkBox;
	private Context context;
	private CenterDialog centerDialog;
	/**
	 * Holds list positions, not member ids; they index members, which starts as the same list the
	 * base adapter displays.
	 */
	private List<Integer> selectedIds = new ArrayList<>();
	private List<MemberEntity> members = new ArrayList<MemberEntity>();
	private int checkState = 0;//0: 没有全选  1：全选
    public PerMissionListAdapter(Context context, List<MemberEntity> items, int... layoutIds) {
        super(context, items, layoutIds);
        this.activity = (PermissionActivity)context;
        this.context = context;
        this.members = items;
    }
    
    /**
     * Does nothing while a popup is already showing. role picks the offered options, and tag, the
     * row position, is copied onto each option for the click handler.
     */
    private void showPopupWindow(View parent,int role,Integer tag) {
        if (popupWindow == null || !popupWindow.isShowing()) {  
            //自定义布局的view
        	LayoutInflater inflater = LayoutInflater.from(context);
    		View popupView = inflater.inflate(R.layout.permission_view_popupwindow, null);
  
            //创建PopupWindow实例
            popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  
            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());  
  
            // 设置点击窗体外边窗体消失
            popupWindow.setFocusable(true);  
            popupWindow.setOutsideTouchable(true);  
            
            //加载动画，这里是自定义的
            popupWindow.setAnimationStyle(R.style.PopupWindow);  
  
            //设置popupWindow位置
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            //设置popupwindow dismiss 监听事件
            popupWindow.setOnDismissListener(this);
            //初始化控件
            initPopupViews(popupView,role,tag);
            activity.setWindowAlpha(0.5f);
        }
    }
    
    //初始化控件
    private void initPopupViews(View view,int role,Integer tag){
    	TextView readText = (TextView)view.findViewById(R.id.permission_popup_set_read);
    	TextView modifyText = (TextView)view.findViewById(R.id.permission_popup_set_edit);
    	TextView delText = (TextView)view.findViewById(R.id.permission_popup_del);
    	TextView cancelText = (TextView)view.findViewById(R.id.permission_popup_cancel);
    	readText.setTag(tag);
    	modifyText.setTag(tag);
    	delText.setTag(tag);
    	cancelText.setTag(tag);
    	
    	// Role 2 is listed as edit permission, so only the read-only option is offered. Role 3,
    	// listed as read-only, gets only the edit option, and any other role gets both.
    	switch (role) {
		case 2:
			readText.setVisibility(View.VISIBLE);
			modifyText.setVisibility(View.GONE);
			break;
		case 3:
			readText.setVisibility(View.GONE);
			modifyText.setVisibility(View.VISIBLE);
			break;
		default:
			readText.setVisibility(View.VISIBLE);
			modifyText.setVisibility(View.VISIBLE);
		}
    	
    	//绑定事件
    	readText.setOnClickListener(this);
    	modifyText.setOnClickListener(this);
    	delText.setOnClickListener(this);
    	cancelText.setOnClickListener(this);
    }
    
    public List<Integer> getSelectedIds(){
    	return this.selectedIds;
    }
    
    public void setSelectionMode(int state){
    	this.selectionMode = state;
    	notifyDataSetChanged();
    }
    
	@Override
	public void onCenterItemClick(CenterDialog dialog, View view) {
		// Only the confirm button acts. The cancel button, and a touch outside or back key, which
		// CenterDialog reports as its first (cancel) button, fall through and only undim the
		// window.
		switch (view.getId()) {
		case R.id.dialog_sure:
			  //修改成员权限
			 int position =  (int) view.getTag();
			 // The type comes from the popup option that built the dialog (2 read-only, 3 edit, 4
			 // delete) and is passed straight on as the action.
			 switch (dialog.getType()) {
			case 2://只读权限设置
				 activity.handleMemberAction(2, position);
				 activity.setWindowAlpha(1.0f);
				return;
			case 3://编辑权限设置
				 activity.handleMemberAction(3, position);
				 activity.setWindowAlpha(1.0f);
				return;
			case 4://删除成员
				//成员删除
				activity.handleMemberAction(4, position);
				activity.setWindowAlpha(1.0f);
				return;
			default:
				 activity.setWindowAlpha(1.0f);
				return;
			}
		default:
			break;
		}
		 activity.setWindowAlpha(1.0f);
	}

	@Override
	public void bindItem(ViewHolder holder,MemberEntity member,int position) {
		
		ImageView imageView = (ImageView)(holder.findView(R.id.head_img));
		ImageTools.displayCircleImage(HeadImageDAO.getHeadImageUrl(member.getUserId()), imageView);
		TextView nameText = (TextView)holder.findView(R.id.creatorName);
		nameText.setText(member.getMemberName());
		TextView limitText = (TextView)holder.findView(R.id.limit_text);
		permissionLayout = (LinearLayout)holder.findView(R.id.permission_set_permission);
		checkBox = (CheckBox)holder.findView(R.id.permission_check_box);
		
		switch (member.getRole()) {
		case 2:
			limitText.setText("编辑权限");
			break;
		case 3:
			limitText.setText("只读权限");
			break;
		default:
			limitText.setText("没有权限");
			break;
		}
        //绑定事件
		permissionLayout.setOnClickListener(this);
		//绑定checked事件
		checkBox.setOnCheckedChangeListener(null);
		permissionLayout.setTag(position);
		
		checkBox.setTag(position);
		
		// The check mark follows selectedIds. The change listener is attached only after it is
		// set, so binding does not reach onCheckedChanged.
		checkBox.setChecked(selectedIds.contains(position));
		checkBox.setOnCheckedChangeListener(this);
		//根据selectionMode 显示不同的模式
		if(selectionMode == 0){
			permissionLayout.setVisibility(View.VISIBLE);
		    checkBox.setVisibility(View.GONE);
		}else{
			permissionLayout.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Changes only the list read by setCheckState, onCheckedChanged and onClick; getView still
	 * reads the list given to the constructor.
	 */
	public void setMembers(List<MemberEntity> ms){
		this.members = ms;
	}
	
	public void setCheckState(int state){
		
		this.checkState = state;
		// The selection is rebuilt from scratch: a nonzero state selects every position, e.g.
		// three members give [0, 1, 2], and zero leaves it empty.
		selectedIds.clear();
		if(state != 0){
			for(int i = 0; i < members.size(); i++){
				selectedIds.add(i);
			}
		}
		if(selectedIds.size()>0){
			activity.enablePermissionOptions();
		}else{
			activity.disablePermissionOptions();
		}
		activity.setAllCheckedState(state != 0 && selectedIds.size() == members.size());
		// Rebinding redraws every check box from selectedIds. bindItem detaches the listener
		// first, so this does not loop back into onCheckedChanged.
		notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			//如果是选中checkbox
	        selectedIds.add((Integer)buttonView.getTag());
		}else{
			// getTag returns an Object, so this is remove(Object) and drops the position value,
			// not the element at that index: with [0, 2], unchecking row 2 leaves [0].
			selectedIds.remove(buttonView.getTag());
		}
		// Option buttons follow whether anything is selected. The select-all control turns on only
		// when the count equals the member count, e.g. 3 of 3.
		if(selectedIds.size()>0){
			activity.enablePermissionOptions();
		}else{
			activity.disablePermissionOptions();
		}
		//设置全选按钮
		if(selectedIds.size() == members.size()){
			activity.setAllCheckedState(true);
		}else{
		   activity.setAllCheckedState(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.permission_set_permission:
			int position = (int)view.getTag();
			switch (members.get(position).getRole()) {
			case 2:
				showPopupWindow(view,2,position);
				break;
			case 3:
				showPopupWindow(view,3,position);
				break;
			default:
				showPopupWindow(view,0,position);
				break;
			}
			break;
		case R.id.permission_popup_set_read:
			// dismiss runs onDismiss, which restores alpha 1.0, so the window is dimmed again
			// right after to stay dim behind the dialog.
			popupWindow.dismiss();
			activity.setWindowAlpha(0.5f);
			//当前传入的参数是自定义的layout
			centerDialog = new CenterDialog(context,R.layout.permission_dialog_layout_new,(Integer)view.getTag(),2,new int[]{R.id.dialog_cancel,R.id.dialog_sure});
			//注意：设置这个监听器是必须的
			centerDialog.setOnCenterItemClickListener(this);
			//显示
			centerDialog.show();
			// The text is set after show(), because CenterDialog inflates its layout in onCreate,
			// which show() runs; before that the view cannot be found.
			TextView textView = (TextView)centerDialog.findViewById(R.id.dialog_text);
			textView.setText("设为只读权限后，该用户不可新建，编辑账单及修改账本内容");
			break;
		case R.id.permission_popup_set_edit:
			popupWindow.dismiss();
			activity.setWindowAlpha(0.5f);
			//当前传入的参数是自定义的layout
			centerDialog = new CenterDialog(context,R.layout.permission_dialog_layout_new,(Integer)view.getTag(),3,new int[]{R.id.dialog_cancel,R.id.dialog_sure});
			//注意：设置这个监听器是必须的
			centerDialog.setOnCenterItemClickListener(this);
			//显示
			centerDialog.show();
			TextView editDialogText = (TextView)centerDialog.findViewById(R.id.dialog_text);
			editDialogText.setText("设为编辑权限后，该用户不可新建，编辑账单及修改账本内容");
			break;
		case R.id.permission_popup_del:
			popupWindow.dismiss();
			activity.setWindowAlpha(0.5f);
			//当前传入的参数是自定义的layout
			centerDialog = new CenterDialog(context,R.layout.permission_dialog_layout_new,(Integer)view.getTag(),4,new int[]{R.id.dialog_cancel,R.id.dialog_sure});
			//注意：设置这个监听器是必须的
			centerDialog.setOnCenterItemClickListener(this);
			//显示
			centerDialog.show();
			TextView delText = (TextView)centerDialog.findViewById(R.id.dialog_text);
			delText.setText("确定删除成员？");
			break;
		case R.id.permission_popup_cancel:
			popupWindow.dismiss();
			break;
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every popup dismissal, whether from an option or from an outside touch.
		activity.setWindowAlpha(1.0f);
	}
}
