/*
 * Grid adapter showing every book type from BookTypeController, with a check image on the one
 * selected row. The activity moves the selection through setSelectedPosition, which redraws the
 * grid. Each row is built fresh and bound through a ButterKnife-injected Holder.
 */
package com.account.book.quanzi.tourist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.personal.entity.BookTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectBookTypeAdapter extends BaseAdapter {
    private List<BookTypeEntity> bookTypes = new ArrayList<>();
    /**
     * Defaults to 0, so the first type is checked before any tap.
     */
    private int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row, so the check image moves off the old row and onto the new one.
        notifyDataSetChanged();
    }

    public SelectBookTypeAdapter() {
        bookTypes = BookTypeController.getAllBookTypes();
    }

    @Override
    public int getCount() {
        return bookTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every position; callers read entries from
        // BookTypeController.getAllBookTypes by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BookTypeEntity bookType = bookTypes.get(position);

        Holder holder = null;
        // The recycled convertView is ignored; each call inflates a new row and binds a new
        // Holder.
        convertView = View.inflate(parent.getContext(), R.layout.item_select_book, null);
        holder = new Holder(convertView);
        holder.bookTypeDesc.setText(bookType.getDescription());
        holder.bookTypeImage.setImageResource(bookType.getIconRes());
        holder.bookTypeName.setText(bookType.getName());
        // For example, with selectedPosition 2, only the row at position 2 shows selectImage, and
        // every other row hides it with GONE.
        if (position == selectedPosition) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
        convertView.setTag(holder);

        return convertView;
    }

    static class Holder {
        @InjectView(R.id.book_type_image)
        ImageView bookTypeImage;
        @InjectView(R.id.book_type_name)
        TextView bookTypeName;
        @InjectView(R.id.book_type_desc)
        TextView bookTypeDesc;
        @InjectView(R.id.select_image)
        ImageView selectImage;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
