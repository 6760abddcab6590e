/*
 * Fetches the user's loan records once in onCreate and lists them. Each row shows a status label,
 * the formatted amount, the apply date and the contract number. The inner adapter reads the
 * activity's records field on every call, so the response callback only swaps that field and calls
 * notifyDataSetChanged. An empty or missing list hides the RecyclerView and shows the empty-state
 * text instead.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.LoansRequest;
import com.account.book.quanzi.api.yifenqi.LoansResponse;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.michael.corelib.internet.InternetClient;

import java.util.ArrayList;
import java.util.List;

public class CreditRecordActivity extends BaseActivity implements View.OnClickListener {
  private ImageView backButton = null;
  private TextView emptyView;
  private RecyclerView recyclerView = null;
  private CreditAdapter adapter = null;
  /**
   * Starts empty so the adapter reports zero rows until the response arrives; it is replaced as a
   * whole, never appended to.
   */
  private List<LoansResponse.DataBean> records = new ArrayList<>();
  private LoadingDialog loadingDialog = null;

  class CreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Statuses 1 and 4 share one label and 5 has another. Any other status clears stateView.
      switch (records.get(position).getStatus()) {
        case 1:
        case 4:
          ((DataViewHolder) holder).stateView.setText("结束");
          break;
        case 5:
          ((DataViewHolder) holder).stateView.setText("失败");
          break;
        // Clearing matters because holders are recycled; without it a row could keep the label of
        // the record it showed before.
        default:
          ((DataViewHolder) holder).stateView.setText("");
          break;
      }
      ((DataViewHolder) holder).countView.setText(StringUtils.formatPrice(String.valueOf(records.get(position).getAmount())));
      ((DataViewHolder) holder).dateView.setText("申请日期：" + records.get(position).getApplyDate());
      ((DataViewHolder) holder).contractView.setText("合同号：" + records.get(position).getContractNo());

    }

    @Override
    public int getItemCount() {
      // Reads the current list each time, so the new size is picked up after records is
      // reassigned.
      return records.size();
    }

    /**
     * Holds the row's views so binding does not look them up again each time.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
      private RelativeLayout itemLayout;
      private TextView countView;
      private TextView dateView;
      private TextView stateView;
      private TextView contractView;

      public DataViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.credit_record_item);
        countView = (TextView) itemView.findViewById(R.id.item_count);
        dateView = (TextView) itemView.findViewById(R.id.item_data);
        stateView = (TextView) itemView.findViewById(R.id.item_state);
        contractView = (TextView) itemView.findViewById(R.id.item_constract);
      }
    }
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
    setContentView(R.layout.activity_credit_record);
    adapter = new CreditAdapter();
    backButton = (ImageView) findViewById(R.id.back);
    emptyView = (TextView) findViewById(R.id.record_empty);
    recyclerView = (RecyclerView) findViewById(R.id.credit_recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Declares that adapter changes do not change the RecyclerView's own size, which lets it skip
    // a full layout pass on updates.
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    backButton.setOnClickListener(this);
    loadingDialog = new LoadingDialog(CreditRecordActivity.this);
    // Shown before the request is sent and dismissed in every callback path below.
    loadingDialog.show();
    LoansRequest loansRequest = new LoansRequest();
    InternetClient.getInstance(CreditRecordActivity.this).sendRequest(loansRequest, new InternetClient.NetLightCallBack<LoansResponse>() {
      @Override
      public void onNetworkError() {
        // On network failure only the dialog goes away; the list stays visible and empty, and the
        // empty-state text is not shown.
        loadingDialog.dismiss();
      }

      @Override
      public void onResponse(LoansResponse loansResponse) {
        // Null and zero-length data are treated alike, and both lead to the empty-state view.
        if (loansResponse.getData() != null && loansResponse.getData().size() != 0) {
          records = loansResponse.getData();
          adapter.notifyDataSetChanged();
          loadingDialog.dismiss();
        } else {
          loadingDialog.dismiss();
          recyclerView.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
        }
      }
    });
  }
}
