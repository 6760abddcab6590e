package com.account.book.quanzi.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 省市区选择滚轮
 * A WheelView for the address picker. Positions are zero-based here: the first entry is 0.
 */
public class AddressSelectWheelView extends WheelView implements WheelView.OnWheelViewListener {

    public interface OnSelectListener {
        /**
         * The wheel has settled on position id.
         */
        public void onSelected(int id, String text);

        /**
         * The wheel is moving and position id is in the middle.
         */
        public void onSelecting(int id, String text);
    }

    private ArrayList<String> data = new ArrayList<String>();
    private OnSelectListener selectListener = null;

    public AddressSelectWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnWheelViewListener(this);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        setItems(data);
    }

    /**
     * Same as setData; used when the wheel above changes.
     */
    public void refreshData(ArrayList<String> data) {
        setData(data);
    }

    /**
     * Moves to position without reporting it.
     */
    public void setDefault(int position) {
        setSelection(position);
    }

    @Override
    public void onItemSelected(int id, String item) {
        if (selectListener != null) {
            selectListener.onSelected(id - OFFSET, item);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (selectListener != null && itemHeight > 0) {
            int position = (t + itemHeight / 2) / itemHeight;
            if (position >= 0 && position < data.size()) {
                selectListener.onSelecting(position, data.get(position));
            }
        }
    }
}
