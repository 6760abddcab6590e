/*
 * Shows an instalment schedule: one row per period with its number, due date and amount, then a
 * fixed tips footer. Above it sit the total repayment and, when non-zero, the monthly service fee.
 * onNewIntent picks the data source: a fee list plus a non-zero total in the intent are copied
 * into details, otherwise the schedule is fetched from the server by order id. The adapter reads
 * details directly, so both paths fill or replace it and then call notifyDataSetChanged. The text
 * spans are built in onCreate before onNewIntent runs, because both paths use them.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.FeeResponse;
import com.account.book.quanzi.api.yifenqi.FenqiDetailsRequest;
import com.account.book.quanzi.api.yifenqi.FenqiDetailsResponse;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.michael.corelib.internet.InternetClient;

import java.util.ArrayList;
import java.util.List;

public class FenqiInfoActivity extends BaseActivity implements View.OnClickListener {
  private ImageView backButton = null;
  private RecyclerView recyclerView = null;
  private TextView repayAmountView = null;
  private TextView feeView = null;
  private FenqiAdapter adapter = null;
  /**
   * Rows shown by the adapter; the local path appends copies into this list, and the network path
   * replaces it with the response list.
   */
  private List<FenqiDetailsResponse.DataBean.DetailsBean> details = new ArrayList<>();
  private List<FeeResponse.DataBean.DetailsBean> fees = new ArrayList<>();
  private FenqiDetailsRequest detailsRequest = null;
  private String orderId = null;
  /**
   * Total repayment from the intent; 0, which is also the default when the extra is absent, sends
   * onNewIntent to the network path.
   */
  private int repayAmount = 0;
  private int eachFee = 0;
  private LoadingDialog loadingDialog;
  private ForegroundColorSpan orangeSpan;
  private ForegroundColorSpan blackSpan;
  private AbsoluteSizeSpan sizeSpan;

  class FenqiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public int getItemCount() {
      // One extra slot for the footer, so the count is at least 1 even with no data; for example,
      // 3 periods give 4 items.
      return details.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      // With 3 periods the count is 4, so position 3 gives lastPosition 4 and type 3 (the footer),
      // while positions 0 to 2 give type 2 (data).
      int lastPosition = position + 1;
      if (lastPosition == getItemCount()) {//达到最后的提示布局
        return 3;
      } else {
        return 2;
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Footer rows carry no data, so only data holders are bound; because the footer is last, the
      // position indexes details directly.
      if (holder instanceof DataViewHolder) {
        ((DataViewHolder) holder).countView.setText("第" + details.get(position).getPeriodNo() + "期");
        ((DataViewHolder) holder).dateView.setText(details.get(position).getPayDate());
        ((DataViewHolder) holder).moneyView.setText(StringUtils.formatPrice(String.valueOf(details.get(position).getEachAmt())));
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Any type other than 2 gets the footer layout.
      if (viewType == 2) {//数据item
        return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fenqiinfo_item, parent, false));
      } else {// 提示item
        return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_layout, parent, false));
      }
    }

    class DataViewHolder extends RecyclerView.ViewHolder {

      TextView countView;
      TextView dateView;
      TextView moneyView;

      public DataViewHolder(View itemView) {
        super(itemView);
        countView = (TextView) itemView.findViewById(R.id.fenqi_count);
        dateView = (TextView) itemView.findViewById(R.id.fenqi_date);
        moneyView = (TextView) itemView.findViewById(R.id.fenqi_money);
      }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

      public FootViewHolder(View itemView) {
        super(itemView);
      }
    }
  }

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.back);
    recyclerView = (RecyclerView) findViewById(R.id.fenqi_recycleview);
    repayAmountView = (TextView) findViewById(R.id.repayAmt);
    feeView = (TextView) findViewById(R.id.tv_fee_bottom);
  }

  private void bindListeners() {
    backButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fenqi_info);
    initViews();
    bindListeners();
    adapter = new FenqiAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange1));
    blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
    // 18 is in density-independent pixels because the second argument is true; the span is applied
    // later to the last character of the total.
    sizeSpan = new AbsoluteSizeSpan(18, true);
    // Called directly so the first intent goes through the same setup as later ones; it needs the
    // adapter and spans created above.
    onNewIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    orderId = intent.getStringExtra("orderId");
    // Unchecked cast; a missing extra gives null, which also sends the code to the network path.
    fees = (List<FeeResponse.DataBean.DetailsBean>) intent.getSerializableExtra("arrayList");
    repayAmount = intent.getIntExtra("repayAmt", 0);
    // Defaults to 1000 when the extra is absent, which is non-zero, so the fee line is shown in
    // that case.
    eachFee = intent.getIntExtra("eachFee", 1000);
    // A new dialog is created on each call to onNewIntent.
    loadingDialog = new LoadingDialog(FenqiInfoActivity.this);
    if (fees != null && repayAmount != 0) {
      for (FeeResponse.DataBean.DetailsBean fee : fees) {
        // Each fee entry is copied field by field (amount, date, period number) into a schedule
        // bean, since the adapter works only with the schedule bean type.
        FenqiDetailsResponse.DataBean.DetailsBean bean = new FenqiDetailsResponse.DataBean.DetailsBean();
        bean.setEachAmt(fee.getEachAmt());
        bean.setPayDate(fee.getPayDate());
        bean.setPeriodNo(fee.getPeriodNo());
        details.add(bean);
      }
      adapter.notifyDataSetChanged();
      //设置总额
      SpannableStringBuilder repayAmt = new SpannableStringBuilder(StringUtils.formatPrice(String.valueOf(repayAmount)));
      // Both spans cover only the final character, from length - 1 to length; for a formatted
      // string of 6 characters that is index 5 alone, drawn black at 18dp.
      repayAmt.setSpan(sizeSpan, repayAmt.length() - 1, repayAmt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      repayAmt.setSpan(blackSpan, repayAmt.length() - 1, repayAmt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      repayAmountView.setText(repayAmt);
      //设置服务费
      if (eachFee != 0) {
        SpannableStringBuilder fee1 = new SpannableStringBuilder("含分期服务费");
        SpannableStringBuilder fee = new SpannableStringBuilder(StringUtils.formatPrice(String.valueOf(eachFee)));
        // The orange span runs from 0 to length - 1, so every character except the last is orange;
        // the line reads as the prefix, the coloured fee, then the per-month suffix.
        fee.setSpan(orangeSpan, 0, fee.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder feeMonth = new SpannableStringBuilder("/月");
        fee1.append(fee);
        fee1.append(feeMonth);
        feeView.setVisibility(View.VISIBLE);
        feeView.setText(fee1);
      }
    } else {
      // Reached when fees is null or repayAmount is 0; the request carries orderId, which is null
      // if that extra was absent.
      detailsRequest = new FenqiDetailsRequest(orderId);
      loadingDialog.show();
      InternetClient.getInstance(FenqiInfoActivity.this).sendRequest(detailsRequest, new InternetClient.NetLightCallBack<FenqiDetailsResponse>() {
        @Override
        public void onNetworkError() {
          loadingDialog.dismiss();
          Toast.makeText(FenqiInfoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(FenqiDetailsResponse fenqiDetailsResponse) {
          if (fenqiDetailsResponse.getData() != null) {
            loadingDialog.dismiss();
            // The response list replaces details, and the adapter picks it up on the
            // notifyDataSetChanged call at the end of this branch.
            details = fenqiDetailsResponse.getData().getDetails();
            SpannableStringBuilder repayAmt = new SpannableStringBuilder(StringUtils.formatPrice(String.valueOf(fenqiDetailsResponse.getData().getRepayAmt())));
            repayAmt.setSpan(sizeSpan, repayAmt.length() - 1, repayAmt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            repayAmt.setSpan(blackSpan, repayAmt.length() - 1, repayAmt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            repayAmountView.setText(repayAmt);
            // The server value overwrites the eachFee taken from the intent; feeView is made
            // visible only when it is non-zero, otherwise its visibility is left as it was.
            eachFee = fenqiDetailsResponse.getData().getEachFee();
            if (eachFee != 0) {
              SpannableStringBuilder fee = new SpannableStringBuilder("含分期服务费");
              SpannableStringBuilder feeCount = new SpannableStringBuilder(StringUtils.formatPrice(String.valueOf(eachFee)));
              feeCount.setSpan(orangeSpan, 0, feeCount.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
              SpannableStringBuilder feeMonth = new SpannableStringBuilder("/月");
              fee.append(feeCount);
              fee.append(feeMonth);
              feeView.setVisibility(View.VISIBLE);
              feeView.setText(fee);
            }
            adapter.notifyDataSetChanged();
          } else {
            loadingDialog.dismiss();
            // With no data the schedule is left unchanged and the server's error message is shown.
            Toast.makeText(FenqiInfoActivity.this, fenqiDetailsResponse.error.message, Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }
}
