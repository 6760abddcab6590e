/*
 * Lets the user mail an export of a group or a book to an email address, limited by a monthly
 * count stored in shared preferences. onCreate reads the id and type through onNewIntent, sets a
 * limit of 5 for VIP state 1 and 2 otherwise, and restores the saved count for that id. Pressing
 * send validates the address, fires a group or book export request with this activity as the
 * callback, then increments and saves the count. The callbacks hide the progress bar through the
 * main-looper handler and show a toast. The email box suggests completions through the inner
 * adapter and its filter.
 */
package com.account.book.quanzi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.VipService;
import com.account.book.quanzi.api.BookExportRequest;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.entity.ExportInfoEntity;
import com.account.book.quanzi.group.api.GroupExportRequest;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.MessageDialog;
import com.google.gson.Gson;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * （导出备份界面）
 */
public class ExportActivity extends BaseActivity implements TextWatcher,View.OnClickListener,VipService.OnResumeListener,InternetClient.NetworkCallback{
    /**
     * Intent extra keys and type values. onNewIntent falls back to typeGroup, and onClick treats
     * any type other than typeGroup as a book export.
     */
    public static String extraIdKey="ID";
    public static String extraTypeKey="TYPE";
    public static int typeGroup=0;
    public static int typeBook=1;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private int exportType = 0;

    private Context context = this;
    private GroupExportRequest groupExportRequest = null;
    private BookExportRequest bookExportRequest = null;
    private LoginInfoDAO.LoginInfo loginInfo = null;
    private Gson gson = null;
    /**
     * exportLimit stays 0 until onCreate sets it. onClick only sends when the limit is 2 or 5, so
     * any other value makes a valid send press do nothing. exportTimes counts the sends made in
     * the month held in monthTime.
     */
    private int exportLimit=0;
    private int exportTimes=0;
    private String monthTime=null;
    /**
     * Persisted as JSON in preferences under the exportId key, so each group or book keeps its own
     * count.
     */
    private ExportInfoEntity exportInfo=null;
    private String exportInfoJson=null;
    private MessageDialog dialog = null;
    private VipService vipService = null;
    private String exportId=null;
    private String emailAddress=null;

    @InjectView(R.id.back) View mBack;
    @InjectView(R.id.email_send) View mEmailSend;
    @InjectView(R.id.email_text) AutoCompleteTextView mEditText;
    @InjectView(R.id.progressBar) View mProgressBar;

    /**
     * Appended to the typed prefix to build completion candidates.
     */
    String[] emailSuffixes = new String[]{
            "@qq.com", "@163.com", "@126.com", "@gmail.com", "@139.com"
    };

    /**
     * Serves as the adapter's backing list and as the filter result for empty input, and
     * publishResults overwrites it with each filter result.
     */
    ArrayList<String> emailHistory = new ArrayList<String>();
    MyAdatper adapter = null;

    /**
     * Returns a two-digit month, for example "04" in April. onCreate compares this value with the
     * stored month to decide whether the count restarts.
     */
    public String currentMonth(){
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat format=new SimpleDateFormat("MM");
        return format.format(date);
    }

    /**
     * 设置保存导出信息参数
     */
    public void saveExportInfo(){
        // Copies the live count and month into exportInfo and commits it as JSON under exportId.
        // onCreate always assigns exportInfo before any send can reach this method.
        exportInfo.setExport_times(exportTimes);
        exportInfo.setMonth_time(monthTime);
        this.preferencesEditor.putString(exportId, StringUtils.toJson(exportInfo));
        this.preferencesEditor.commit();
    }

    /**
     * Takes effect at once, so the next send on this screen is checked against 5.
     */
    @Override
    public void onVipExchanged(String expireDate) {
        // Raises the limit to 5 whatever expireDate holds.
        this.exportLimit=5;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //邮件发送结果
    private  Handler handler=new Handler(Looper.getMainLooper()){
        // The handler runs on the main looper, so the network callbacks can reach the progress bar
        // safely. Every message, whatever its content, only hides the bar.
        @Override
        public void dispatchMessage(Message msg) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * A null error means the server accepted the request. Otherwise the server's message is shown.
     */
    public void handleSendResult(RequestBase<QuanZiResponseBase> request, QuanZiResponseBase response){
        handler.sendEmptyMessage(0);
        if(response.error==null){
            toast("已发送");
        }else{
            toast(response.error.message);
        }
    }

    //TextView适配器
    class MyAdatper extends BaseAdapter implements Filterable{
        /**
         * Inflates rows showing the full address plus its suffix, and supplies MyFilter for the
         * dropdown.
         */
        private  Context context;
        ArrayList<String> emails;
        private LayoutInflater inflater;
        private MyFilter filter;

        public MyAdatper(Context context,ArrayList<String> emails){
            this.context=context;
            this.emails=emails;
            inflater=LayoutInflater.from(context);
        }

        public String getEmail(int position){
            // Returns null only when the list itself is null.
            return emails==null?null:emails.get(position);
        }

        @Override
        public int getCount() {
            return emails==null?0:emails.size();
        }

        @Override
        public Filter getFilter() {
            // Created lazily once and reused for every filter pass.
            if (filter == null) {
                filter = new MyFilter();
            }
            return filter;
        }

        @Override
        public Object getItem(int position) {
            return getEmail(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row's ViewHolder through its tag so findViewById runs only on inflation.
            ViewHolder vh=null;
            if(convertView ==null){
                convertView=inflater.inflate(R.layout.adapter_email_item,null);
                vh=new ViewHolder();
                vh.emailInput=(TextView)convertView.findViewById(R.id.email_input);
                vh.emailPost=(TextView)convertView.findViewById(R.id.email_post);
                convertView.setTag(vh);
            }else{
                vh=(ViewHolder)convertView.getTag();
            }
            String email=getEmail(position);
            vh.emailInput.setText(email);
            vh.emailPost.setText(email.substring(email.indexOf('@')));
            return convertView;
        }

        private class MyFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults newFilterResults = new FilterResults();

                if (constraint != null && constraint.length() != 0) {
                    ArrayList<String> filterList = new ArrayList<String>();

                    if (constraint.toString().contains("@")) {
                        filterList.clear();
                        int atIndex = constraint.toString().indexOf('@');
                        String suffix = constraint.toString().substring(atIndex, constraint.toString().length());
                        String head = constraint.toString().substring(0, atIndex);
                        for (String emailSuffix : emailSuffixes) {
                            if (emailSuffix.contains(suffix)) {
                                filterList.add(head + emailSuffix);
                            }
                        }
                    } else {
                        filterList.clear();
                        for (String emailSuffix : emailSuffixes) {
                            filterList.add(constraint + emailSuffix);
                        }
                    }
                    newFilterResults.values = filterList;
                    newFilterResults.count = filterList.size();
                } else {
                    newFilterResults.values = emailHistory;
                    newFilterResults.count = emailHistory.size();
                }

                return newFilterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Copies the results into emailHistory, the adapter's list, then refreshes the
                // dropdown. Zero results invalidate it instead.
                if (results != null && results.count > 0) {
                    emailHistory.clear();
                    emailHistory.addAll((List<String>) results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Row views cached on each convertView by getView.
     */
    public final class ViewHolder{
        public TextView emailInput;
        public TextView emailPost;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.email_send:
                emailAddress=mEditText.getText().toString();
                // A malformed address stops the send here, with no count change.
                if(emailAddress==null||!PhoneAndEmailUtil.isEmail(emailAddress)){
                    toast("请正确输入邮箱");
                }else{
                    // Example with limit 2: at exportTimes 1 the send goes out and the count
                    // becomes 2. The next press opens the VIP dialog instead.
                    if (this.exportLimit==2){
                        if (this.exportTimes<this.exportLimit){
                            mProgressBar.setVisibility(View.VISIBLE);
                            if (exportType==typeGroup){
                                groupExportRequest=new GroupExportRequest(exportId,emailAddress);
                                sendNetRequest(groupExportRequest, this);
                            }else{
                                bookExportRequest=new BookExportRequest(exportId,emailAddress);
                                sendNetRequest(bookExportRequest, this);
                            }
                            // The count rises when the request is dispatched, not on success, so
                            // failed sends also use up an export.
                            this.exportTimes+=1;
                            // Stamping the month lets a reopened screen keep this count within the
                            // same month.
                            this.monthTime=currentMonth();
                            saveExportInfo();
                        }else{
                            vipService.showVipShowDialog();
                        }
                    }else if (this.exportLimit==5){
                        if (this.exportTimes<this.exportLimit){
                            mProgressBar.setVisibility(View.VISIBLE);
                            if (exportType==typeGroup){
                                groupExportRequest=new GroupExportRequest(exportId,emailAddress);
                                sendNetRequest(groupExportRequest, this);
                            }else{
                                bookExportRequest=new BookExportRequest(exportId,emailAddress);
                                sendNetRequest(bookExportRequest, this);
                            }
                            this.exportTimes+=1;
                            this.monthTime=currentMonth();
                            saveExportInfo();
                        }else{
                            dialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        ButterKnife.inject(this);
        // Must run before the preference lookup below, because exportId is the key.
        onNewIntent(getIntent());

        mBack.setOnClickListener(this);
        mEmailSend.setOnClickListener(this);
        vipService = new VipService(this);//vip权限验证
        vipService.setOnResumeListener(this);
        this.preferences = getSharedPreferences();
        this.preferencesEditor = this.preferences.edit();
        this.gson = new Gson();
        this.loginInfo=getLoginInfo();
        // State 1 grants the 5-export limit. Any other state gets 2.
        if (loginInfo.vipInfo.state==1){
            this.exportLimit=5;
        }else {
            this.exportLimit=2;
        }
        this.exportInfoJson = this.preferences.getString(exportId, null);
        if (!StringUtils.isBlank(this.exportInfoJson)) {
            this.exportInfo = this.gson.fromJson(this.exportInfoJson, ExportInfoEntity.class);
            this.monthTime = this.exportInfo.getMonth_time();
            // Example: the stored month "03" against the current "04" resets the count to 0. The
            // stored entry stays unchanged until the next send saves it.
            if(!this.monthTime.equals(currentMonth())){
                this.exportTimes=0;
            }else{
                this.exportTimes=this.exportInfo.getExport_times();
            }
        }else{
            // A fresh entity gives saveExportInfo an object to fill when there is no saved
            // history.
            this.exportInfo = new ExportInfoEntity();
        }

        adapter = new MyAdatper(this,emailHistory);
        mEditText.setAdapter(adapter);
        mEditText.addTextChangedListener(this);
        // Suggestions start after one typed character.
        mEditText.setThreshold(1);
        dialog=new MessageDialog(this);
        dialog.setMessage("这个月导出的次数用完啦，下个月再来吧，或者邀请好友帮您导出");
        dialog.setCommitText("确定");
    }

    @Override
    protected void onNewIntent(Intent intent){
        // Without extras, exportId is null and the type defaults to typeGroup.
        this.exportId=intent.getStringExtra(extraIdKey);
        this.exportType=intent.getIntExtra(extraTypeKey, typeGroup);
    }

    @Override
    public void onSuccess(RequestBase request, Object result) {
        // Both export requests report through here. The result is treated as QuanZiResponseBase.
        handleSendResult(request, (QuanZiResponseBase) result);
    }

    @Override
    public void onFailed(RequestBase request) {
        // Hides the progress bar just as success does, so it never stays visible after a reply.
        handler.sendEmptyMessage(0);
        toast("网络连接出错，请稍后再试");
    }
}
