/*
 * Shows a horizontal RecyclerView of tag strings, each drawn as text on a light grey rounded
 * background. Tapping a tag passes the tag wrapped in "#" characters to the listener set with
 * setListener, if one is set.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.ImageUtils;

import java.util.List;

public class HorizontalRecycleViewAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<String> tags;
    /**
     * Stays null until setListener is called, and taps are ignored while it is null.
     */
    private HorizontalRecycleViewAdapter.OnSetSystemTagListener listener = null;
    private Context context = null;

    public interface OnSetSystemTagListener {
        public void onSystemTagClick(View view, String tag);
    }

    public HorizontalRecycleViewAdapter(Context context, List<String> tags) {
        inflater = LayoutInflater.from(context);
        this.tags = tags;
        this.context = context;
    }

    public HorizontalRecycleViewAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_horizontal_recycle, parent, false);
        HorizontalRecycleViewAdapter.ViewHolder viewHolder = new HorizontalRecycleViewAdapter.ViewHolder(view);
        // tagText is filled here rather than in the ViewHolder constructor, so only holders made
        // by this method have it set.
        viewHolder.tagText = (TextView) view.findViewById(R.id.text_view);
        return viewHolder;
    }

    public void setListener(HorizontalRecycleViewAdapter.OnSetSystemTagListener listener) {
        this.listener = listener;
    }

    public void bindTag(HorizontalRecycleViewAdapter.ViewHolder viewHolder, int position) {
        // For example, the tag "food" is passed to the listener as "#food#", while the row shows
        // just "food".
        final String tag = "#" + tags.get(position) + "#";
        viewHolder.tagText.setText(tags.get(position));
        // A new drawable with corner value 6 and grey 240,240,240 is built on every bind.
        GradientDrawable drawable = ImageUtils.createRoundedDrawable(6,
                Color.rgb(240, 240, 240));
        viewHolder.tagText.setBackgroundDrawable(drawable);

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps.
        viewHolder.tagText
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSystemTagClick(v, tag);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTag((HorizontalRecycleViewAdapter.ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
