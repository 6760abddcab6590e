/*
 * Fills a list of account subtypes. Each row shows a name, an icon, two sync markers, the tvAd
 * text and an optional section label. A row gets a label only when some CharsData entry's position
 * equals that row's position. getView reuses rows through the view tag, and bind loads a remote
 * icon or falls back to a local drawable. Labels are looked up during bind, so a new CharsData
 * list takes effect when rows are next rebound.
 */
package com.account.book.quanzi.personal.account.selectThirdPartyAccountType;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;
import com.account.book.quanzi.utils.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectAccountSubtypeAdapter extends BaseAdapter {
    private List<SelectAccountTypeEntity> entities = new ArrayList<>();
    private List<CharsData> charsData = new ArrayList<>();

    /**
     * Copies the given items into the adapter's own list, so later edits to the caller's list do
     * not reach the adapter.
     */
    public SelectAccountSubtypeAdapter(List<SelectAccountTypeEntity> entities) {
        this.entities.addAll(entities);
    }

    /**
     * Scans charsData in order and returns the first match. The letter '热' becomes 热门, and any
     * other letter becomes its one-character string; for example, 'B' gives "B". With no match it
     * returns null, which bind treats as no label.
     */
    public String getIndexLabel(int position) {
        String label = null;
        for (CharsData entity : charsData) {
            if (entity.getPosition() == position) {
                label = entity.getLetter() == '热' ? "热门" : entity.getLetter() + "";
                break;
            }
        }
        return label;
    }

    /**
     * Clears, in place, the list last passed to setCharsData, which the caller still holds as
     * well.
     */
    public void clearCharsData() {
        charsData.clear();
    }

    /**
     * Clears and refills the adapter's own list, then notifies so the list view redraws with the
     * new rows.
     */
    public void replaceEntities(List<SelectAccountTypeEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void setCharsData(List<CharsData> charsData) {
        // Stores the list itself without notifying, so labels change only when rows are rebound.
        this.charsData = charsData;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A new row is inflated once and its Holder is stored as the view tag. Recycled rows fetch
        // that Holder back, so view lookup runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_investment_account_select_subtype, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else  {
            holder = (Holder) convertView.getTag();
        }

        holder.bind(entities.get(position), position);
        return convertView;
    }

    class Holder {
        @InjectView(R.id.index_label)
        TextView indexLabelText;
        @InjectView(R.id.account_sub_icon)
        ImageView accountSubIcon;
        @InjectView(R.id.subtype)
        TextView subtype;
        @InjectView(R.id.third_party)
        TextView thirdParty;
        @InjectView(R.id.sync_text)
        TextView syncText;
        @InjectView(R.id.tv_ad)
        TextView tvAd ;


        public Holder(View itemView) {
            ButterKnife.inject(this, itemView);
        }

        public void bind(SelectAccountTypeEntity entity, int position) {
            subtype.setText(entity.getRemark());

            // The color value doubles as the icon URL. When it is empty, the local drawable from
            // the type id is used instead.
            String icon_url = entity.getColor();
            if (!TextUtils.isEmpty(icon_url)) {
                ImageLoader.getInstance().displayImage(icon_url, accountSubIcon, ImageTools.headerOptions);
            } else {
                // Cancelling stops a pending load for an earlier entity on this reused ImageView
                // from replacing the local icon.
                ImageLoader.getInstance().cancelDisplayTask(accountSubIcon);
                accountSubIcon.setImageResource(entity.getTypeId());
            }

            // Both sync markers follow isSelected together.
            if (entity.isSelected()) {
                thirdParty.setVisibility(View.VISIBLE);
                syncText.setVisibility(View.VISIBLE);
            } else {
                thirdParty.setVisibility(View.GONE);
                syncText.setVisibility(View.GONE);
            }

            String label = getIndexLabel(position);

            // Both branches set visibility, so a recycled row never keeps the previous row's
            // label.
            if (TextUtils.isEmpty(label)) {
                indexLabelText.setVisibility(View.GONE);
            } else {
                indexLabelText.setVisibility(View.VISIBLE);
                indexLabelText.setText(label);
            }

            // A non-null, non-empty book id shows the created-at text. Otherwise INVISIBLE hides
            // it but keeps its space, unlike the GONE used above.
            if(entity.getBookId() != null && !entity.getBookId().equals("")){
                tvAd.setVisibility(View.VISIBLE);
                tvAd.setText(entity.getCreatedAt());
            }else{
                tvAd.setVisibility(View.INVISIBLE);
            }

        }
    }
}
