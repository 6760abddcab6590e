/*
 * Shows the user's accounts as draggable rows and reports taps and reorderings. The adapter owns
 * its own account list, which setAccounts fills and which the drag callbacks onItemMove and
 * onItemDismiss reorder or shorten. Holders read that list by position at tap time and post an
 * AccountClickEvent on the default EventBus. Moves are also forwarded to an optional SwapListener.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.TouchHelper.ItemTouchHelperAdapter;
import com.account.book.quanzi.personal.TouchHelper.ItemTouchHelperViewHolder;
import com.account.book.quanzi.personal.controller.AccountAttributeController;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.eventBusEvent.AccountClickEvent;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * This field is never reassigned, so it is never null. Its contents change only through
     * setAccounts, onItemMove and onItemDismiss.
     */
    private List<AccountEntity> accounts = new ArrayList<AccountEntity>();
    /**
     * Optional: it stays null until setSwapListener is called, and until then onItemMove skips the
     * callback.
     */
    private SwapListener swapListener = null;

    public void setSwapListener(SwapListener listener) {
        this.swapListener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list, so the caller's list can change later
     * without affecting the rows. It does not notify the view, so the caller has to trigger a
     * redraw. A null argument makes addAll throw.
     */
    public void setAccounts(List<AccountEntity> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyHolder holder = (MyHolder) viewHolder;
        AccountEntity account = accounts.get(position);
        holder.bindEntity(account);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_my_account, parent, false));
    }

    class MyHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @InjectView(R.id.accountIcon)
        ImageView accountIcon;
        @InjectView(R.id.accountName)
        TextView accountName;
        @InjectView(R.id.accountRemark)
        TextView accountRemark;
        @InjectView(R.id.balance)
        TextView balance;
        @InjectView(R.id.residueQuota)
        TextView residueQuota;
        @InjectView(R.id.third_party)
        TextView thirdParty;
        /**
         * The row's context, captured once for icon loading in bindEntity.
         */
        Context context;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            context = itemView.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps while the row has no adapter position, such as while it is being
                    // removed.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AccountEntity entity = accounts.get(position);
                    // The tap is published on the default EventBus rather than handled here;
                    // whatever subscribes to AccountClickEvent receives the tapped entity.
                    EventBus.getDefault().post(new AccountClickEvent(entity));
                }
            });
        }

        private void updateResidueQuota(AccountEntity account) {
            // Remaining credit is shown for credit-card accounts and for subtypes 50003 and 50004.
            // It is hidden for every other account, so a reused row does not keep it.
            if (account.getType() == AccountTypeController.AccountTypeEnum.CreditCard.getType() || account.getSubtype() == 50003 || account.getSubtype() == 50004) {
                residueQuota.setVisibility(View.VISIBLE);
                // Balance is added to the quota: quota 5000 with balance -1200 gives 3800, shown
                // in grey; balance -6000 gives -1000, shown in red.
                double quota = account.getQuota() + account.getBalance();
                residueQuota.setText("剩余额度: " + DecimalFormatUtil.format(quota));
                if (quota >= 0) {
                    residueQuota.setTextColor(Color.parseColor("#959595"));
                } else {
                    residueQuota.setTextColor(Color.parseColor("#D0021B"));
                }
            } else {
                residueQuota.setVisibility(View.GONE);
            }
        }

        public void bindEntity(AccountEntity account) {
            accountName.setText(account.getName());
            accountRemark.setText(account.getRemark());
            balance.setText(DecimalFormatUtil.format(account.getBalance()));
            AccountAttributeController.loadIcon(account, accountIcon, context);
            // Balances of accounts that are not counted are drawn grey; counted ones are drawn
            // black.
            if (account.isCounted()) {
                balance.setTextColor(Color.parseColor("#000000"));
            } else {
                balance.setTextColor(Color.parseColor("#959595"));
            }
            // Overwrites the remark set above, so the subtitle shows the text from buildTitle.
            accountRemark.setText(AccountAttributeController.buildTitle(account));
            if (account.isThirdparty()) {
                thirdParty.setVisibility(View.VISIBLE);
            } else {
                thirdParty.setVisibility(View.GONE);
            }

            //定义剩余额度显示
            updateResidueQuota(account);
        }

        @Override
        public void onItemSelected() {
            // Called through ItemTouchHelperViewHolder. It attaches the account_select animation
            // to the row, and onItemClear attaches account_select_re.
            Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.account_select);
            itemView.setAnimation(anim);
        }

        @Override
        public void onItemClear() {
            Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.account_select_re);
            itemView.setAnimation(anim);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // position must be a valid index, or remove throws. The item-removed notice is followed by
        // a full refresh, which rebinds all remaining rows.
        accounts.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removes and then reinserts, so the item lands at toPosition in the shortened list:
        // moving index 0 to 2 in A,B,C,D gives B,C,A,D. The move is always reported as accepted.
        accounts.add(toPosition, accounts.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        if (swapListener != null) {
            swapListener.onItemMoved(fromPosition, toPosition);
        }
        return true;
    }


    /**
     * Receives each move with the same indices passed to notifyItemMoved, after the adapter's list
     * has already been reordered.
     */
    public interface SwapListener {
        void onItemMoved(int fromPosition, int toPosition);
    }
}
