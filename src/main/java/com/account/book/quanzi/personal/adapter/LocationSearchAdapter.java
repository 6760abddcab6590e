/*
 * Shows address search results as a header row, then address rows, then a footer row, highlighting
 * the current keyword inside each address's detail and title. The item count is the entity count
 * plus one: position 0 is always the header, the last position is the footer, and address row p
 * reads entities.get(p). Callers change state through setKeyword and setFootState, and each call
 * triggers a full rebind. Header and address taps go to onAddressSelected, with a null entity for
 * the header. Binding the footer in its searching state calls onSearchingNearby.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Receives selections from the header or address rows, and requests from the footer to load
     * nearby addresses.
     */
    public interface onItemClickListener {
        void onSearchingNearby();
        void onAddressSelected(ExpenseAddressEntity expenseAddressEntity, int position);
    }
    
    private List<ExpenseAddressEntity> entities = new ArrayList<ExpenseAddressEntity>();
    
    private Context context = null;
    /**
     * A single span, colored from R.color.orange1 in the constructor, is reused for every
     * highlight.
     */
    private ForegroundColorSpan highlightSpan = null;
    
    private onItemClickListener listener = null;
    /**
     * Compared with 0x004 and 0x005 when the footer binds; any other value leaves the footer views
     * as they were.
     */
    private int footState;
    /**
     * Null or empty means no highlighting; matching ignores case.
     */
    private String keyword = null;
    
    public LocationSearchAdapter(Context context, List<ExpenseAddressEntity> entities) {
        this.context = context;
        this.entities = entities;
        keyword = null;
        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange1));
    }
    
    /**
     * Rebinds every row so the footer picks up the new state.
     */
    public void setFootState(int state) {
        this.footState = state;
        notifyDataSetChanged();
    }
    
    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Rebinds every row so the highlights follow the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
    
    /**
     * One slot more than the entities. For example, 5 entities give positions 0 to 5: the header
     * at 0, address rows at 1 to 4, and the footer at 5.
     */
    @Override
    public int getItemCount() {
        return entities.size() + 1;
    }
    
    // 1: header, 3: footer, 2: address item
    @Override
    public int getItemViewType(int position){
        // The header check comes first, so with an empty list the only position, 0, is the header
        // and never the footer.
        if(position == 0 ){
            return 1;
        }
        else if((position+1) == getItemCount()){
            return 3;
        }
        else{
            return 2;
        }
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's class, which onCreateViewHolder chose from the view type. The
        // listener calls below have no null check, so a listener must be set before rows bind or
        // are tapped.
        if(holder instanceof ContentDataHolder){
            // A selected entity shows the check icon in place of the title line; otherwise the
            // title shows and the icon hides. Setting both cases also resets recycled holders.
            if(entities.get(position).isSelected())
            {
                ((ContentDataHolder)holder).selectIcon.setVisibility(View.VISIBLE);
                ((ContentDataHolder)holder).infoAddressText.setVisibility(View.GONE);
            }
            else{
                ((ContentDataHolder)holder).selectIcon.setVisibility(View.GONE);
                ((ContentDataHolder)holder).infoAddressText.setVisibility(View.VISIBLE);
            }

            // These hold the keyword's start index in the detail and the title, found after
            // lowercasing both sides; -1 means plain text. For example, keyword "Road" in detail
            // "5 main road" gives mainStart 7, so characters 7 to 10 get the span.
            int mainStart = -1;
            int infoStart = -1;
            if(TextUtils.isEmpty(keyword))
            {
                mainStart = -1;
            }
            else
            {
                mainStart = entities.get(position).getDetail().toLowerCase().indexOf(keyword.toLowerCase());
            }
            
            if(TextUtils.isEmpty(keyword))
            {
                infoStart = -1;
            }
            else
            {
                infoStart = entities.get(position).getTitle().toLowerCase().indexOf(keyword.toLowerCase());
            }
            
            if(mainStart == -1)
            {
                ((ContentDataHolder)holder).mainAddressText.setText(entities.get(position).getDetail());
            }
            else
            {
                SpannableStringBuilder spanBuilder = new  SpannableStringBuilder(entities.get(position).getDetail());
                
                // The span covers keyword.length() characters from the match.
                // SPAN_EXCLUSIVE_EXCLUSIVE stops it from growing when text is inserted at its
                // edges.
                spanBuilder.setSpan(highlightSpan, mainStart, mainStart+keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
                
                ((ContentDataHolder)holder).mainAddressText.setText(spanBuilder);
            }
            
            if(infoStart == -1)
            {
                ((ContentDataHolder)holder).infoAddressText.setText(entities.get(position).getTitle());
            }
            else
            {
                SpannableStringBuilder spanBuilder = new  SpannableStringBuilder(entities.get(position).getTitle());
                
                spanBuilder.setSpan(highlightSpan, infoStart, infoStart+keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
                
                ((ContentDataHolder)holder).infoAddressText.setText(spanBuilder);                
            }
            
            ((ContentDataHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the entity at the position captured at bind time, and shows this
                    // row's check icon at once, before any rebind.
                    listener.onAddressSelected(entities.get(position), position);
                    ((ContentDataHolder)holder).selectIcon.setVisibility(View.VISIBLE);
                }
            });
            
        } else if(holder instanceof FootDataHolder){
            // At position 0 the footer layout is hidden; at any other position footState decides
            // what it shows.
            if(position == 0)
            {
                ((FootDataHolder)holder).footLayout.setVisibility(View.GONE);
            }
            else {
                switch(footState) {
                // State 0x004: the footer shows the end-of-list tip, with the spinner hidden but
                // still taking its space.
                case 0x004:
                    ((FootDataHolder)holder).footLayout.setVisibility(View.VISIBLE);
                    ((FootDataHolder)holder).progressBar.setVisibility(View.INVISIBLE);
                    ((FootDataHolder)holder).tipsText.setText("已经到底啦");
                    break;
                // State 0x005 shows the spinner and the searching tip and asks the listener to
                // search nearby, so each footer bind in this state makes another request.
                case 0x005:
                    ((FootDataHolder)holder).footLayout.setVisibility(View.VISIBLE);
                    ((FootDataHolder)holder).progressBar.setVisibility(View.VISIBLE);
                    ((FootDataHolder)holder).tipsText.setText("正在搜索附近位置");
                    listener.onSearchingNearby();
                    break;
                default:
                    break;
                }                
            }
        } else if(holder instanceof HeadDataHolder){
            ((HeadDataHolder)holder).dismissLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((HeadDataHolder)holder).headSelectIcon.setVisibility(View.VISIBLE);
                    // A header tap reports a null entity, which lets the listener tell it apart
                    // from an address selection.
                    listener.onAddressSelected(null, position);
                }
                
            });
        }
        
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Maps the view types from getItemViewType to layouts; any type other than 1 or 3 becomes
        // an address row.
        if(viewType == 1)
        {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.location_head_view, viewGroup, false);
            holder = new HeadDataHolder(item);
        } else if(viewType == 3) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.location_foot_view, viewGroup, false);
            holder = new FootDataHolder(item);
        } else {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.location_item_view, viewGroup, false);
            holder = new ContentDataHolder(item);
        }
        return holder;
        
    }

    /**
     * Header row holding the dismiss area and its check icon.
     */
    class HeadDataHolder extends RecyclerView.ViewHolder {
        RelativeLayout dismissLayout;
        ImageView headSelectIcon;
    	public HeadDataHolder(View itemView) {
    		super(itemView);
    		if(itemView != null){
    		    dismissLayout = (RelativeLayout)itemView.findViewById(R.id.location_dismiss);
    		    headSelectIcon = (ImageView)itemView.findViewById(R.id.select_dismiss);
    		}
    	}
    }
    
    /**
     * Footer row holding the container, spinner and tip text that footState drives.
     */
    class FootDataHolder extends RecyclerView.ViewHolder{
		RelativeLayout footLayout = null;
		ProgressBar progressBar = null;
		TextView tipsText = null;
		public FootDataHolder(View itemView) {
			super(itemView);			
			if(itemView != null){
			    footLayout = (RelativeLayout)itemView.findViewById(R.id.footer_layout);
	            progressBar = (ProgressBar)itemView.findViewById(R.id.progress);
	            tipsText = (TextView)itemView.findViewById(R.id.text_tips);
			}
		}
    }
    
    /**
     * Address row holding the detail and title texts, the check icon, and the clickable container.
     */
    class ContentDataHolder extends RecyclerView.ViewHolder{
        TextView mainAddressText;
        TextView infoAddressText;
        ImageView selectIcon;
        RelativeLayout itemLayout;
        
        public ContentDataHolder(View view){
            super(view);
            if(view != null){
                mainAddressText = (TextView)view.findViewById(R.id.main_address);
                infoAddressText = (TextView)view.findViewById(R.id.info_address);
                selectIcon = (ImageView)view.findViewById(R.id.item_select_dismiss);
                itemLayout = (RelativeLayout)view.findViewById(R.id.item_relativelayout);
            }
        }
    }
}
