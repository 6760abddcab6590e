/*
 * Backs a three-column photo-picking grid where each cell shows a square thumbnail and a check
 * mark. The chosen photos are kept in an insertion-ordered set capped at maxCount. A tap on a
 * thumbnail goes to OnPhotoClickListener.onItemClick. A tap on a check mark toggles the selection,
 * shows a limit dialog when the cap would be passed, and reports onSelectionChanged. Once the cap
 * is reached, unselected cells are dimmed to alpha 51 of 255, and getView and setSelectedPhotos
 * apply the same rule as cells are bound. The grid is captured in getView, so setSelectedPhotos
 * and check taps reach cells only after getView has run.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.views.MessageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PhotoPickerAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shared by every instance. EXACTLY scaling with RGB_565 decodes thumbnails to the target size
     * at two bytes per pixel, and empty or failed URIs show the header_default drawable.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions
            .Builder()
            .showImageForEmptyUri(R.drawable.header_default)
            .showImageOnFail(R.drawable.header_default).displayer(new FadeInBitmapDisplayer(400))
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true).cacheOnDisk(true).build();

    private Context context;
    /**
     * Captured from getView's parent; setSelectedPhotos and onClick walk its visible children, so
     * it is null until the first getView call.
     */
    private ViewGroup gridView;
    private LayoutInflater inflater;
    private List<Photo> photos = new ArrayList<Photo>();
    /**
     * LinkedHashSet keeps photos in the order they were picked and ignores a second add of the
     * same photo; it is public so callers can read the selection.
     */
    public Set<Photo> selectedPhotos = new LinkedHashSet<Photo>();
    private OnPhotoClickListener clickListener;
    private int maxCount;
    /**
     * True while the selection size equals maxCount; getView uses it to decide whether to dim
     * unselected cells.
     */
    private boolean selectionFull;
    /**
     * Built once with maxCount in its message and shown whenever a check tap would pass the cap.
     */
    private MessageDialog limitDialog;

    public PhotoPickerAdapter(Context context, OnPhotoClickListener clickListener, int maxCount) {
        super();
        this.context = context;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.maxCount = maxCount;
        limitDialog = new MessageDialog(this.context);
        limitDialog.setMessage(String.format("你最多只能选择%d张照片", maxCount));
        limitDialog.setCommitText("确定");
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setSelectedPhotos(final Set<Photo> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
        // Only an exact size match counts as full, so a set larger than maxCount leaves
        // selectionFull false and every cell undimmed.
        this.selectionFull = this.selectedPhotos.size() == maxCount;
        // Only cells currently on screen are refreshed here; cells bound later read selectionFull
        // in getView. Each child's holder position maps it back to its photo.
        for (int i = 0; i < this.gridView.getChildCount(); i++) {
            View view = this.gridView.getChildAt(i);
            final ViewHolder holder = (ViewHolder) view.getTag();
            int position = holder.position;
            Photo photo = photos.get(position);
            holder.checkView.setSelected(this.selectedPhotos.contains(photo));

            if (this.selectedPhotos.size() == maxCount) {
                if (holder.checkView.isSelected()) {
                    holder.checkView.setImageAlpha(255);
                    holder.thumbnail.setImageAlpha(255);
                } else {
                    // 51 of 255 is about 20 percent opacity.
                    holder.checkView.setImageAlpha(51);
                    holder.thumbnail.setImageAlpha(51);
                }
            } else {
                holder.checkView.setImageAlpha(255);
                holder.thumbnail.setImageAlpha(255);
            }
        }
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent is stored for later passes over the visible cells.
        this.gridView = parent;
        int gridWidth = parent.getWidth();
        // Each cell is a third of the grid width, so 1080 px gives 360x360 thumbnails. The size is
        // applied only when a cell is inflated, so a recycled cell keeps the width measured when
        // it was created.
        final int width = gridWidth / 3;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_picker_grid_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_img);
            holder.checkView = (ImageView) convertView.findViewById(R.id.check_img);
            convertView.setTag(holder);
            ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = layoutParams.width;
            holder.thumbnail.setLayoutParams(layoutParams);
            // The adapter handles both clicks itself; onClick finds the cell through the clicked
            // view's parent tag.
            holder.thumbnail.setOnClickListener(this);
            holder.checkView.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Photo photo = this.photos.get(position);
        String path = photo.path;
        final ViewHolder holderRef = holder;
        ImageLoader.getInstance().displayImage(path, holder.thumbnail, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                // CENTER shows the image unscaled while it loads; CENTER_CROP fills the square
                // once the bitmap arrives.
                holderRef.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                holderRef.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
            }
        });

        // Set on every bind because a recycled cell may now stand for a different photo; onClick
        // and setSelectedPhotos read it.
        holder.position = position;
        holder.checkView.setSelected(this.selectedPhotos.contains(photo));
        // A cell is dimmed only when the selection is full and its photo is not part of it; every
        // other cell is reset to full opacity, undoing any dimming left on a recycled view.
        if (this.selectionFull && !this.selectedPhotos.contains(photo)) {
            holder.checkView.setImageAlpha(51);
            holder.thumbnail.setImageAlpha(51);
        } else {
            holder.checkView.setImageAlpha(255);
            holder.thumbnail.setImageAlpha(255);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both image views sit directly in the cell root, whose tag is the ViewHolder set in
        // getView.
        View view = (View) v.getParent();
        ViewHolder holder = (ViewHolder) view.getTag();
        if (v.getId() == R.id.check_img) {
            // The tap is refused when one more photo would pass the cap. For example, with
            // maxCount 9 and 9 selected, tapping an unselected check shows the dialog and changes
            // nothing; unselecting is always allowed.
            if (!v.isSelected() && selectedPhotos.size() + 1 > maxCount) {
                this.limitDialog.show();
                return;
            }
            // The check view's state is flipped first and then mirrored into selectedPhotos, so
            // the two agree after each tap.
            v.setSelected(!v.isSelected());
            Photo photo = (Photo) this.getItem(holder.position);
            if (v.isSelected()) {
                selectedPhotos.add(photo);
            } else {
                selectedPhotos.remove(photo);
            }
            if (this.clickListener != null) {
                this.clickListener.onSelectionChanged();
            }
            // Dimming runs only at the moment the set reaches the cap, and undimming only when a
            // deselect drops it to maxCount - 1, so taps that leave the full state unchanged do
            // not repaint the grid.
            if (v.isSelected() && selectedPhotos.size() == maxCount) {
                selectionFull = true;
                for (int i = 0; i < this.gridView.getChildCount(); i++) {
                    View childView = this.gridView.getChildAt(i);
                    ViewHolder childHolder = (ViewHolder) childView.getTag();
                    if (!childHolder.checkView.isSelected()) {
                        childHolder.checkView.setImageAlpha(51);
                        childHolder.thumbnail.setImageAlpha(51);
                    }
                }
            }
            if (!v.isSelected() && selectedPhotos.size() == maxCount - 1) {
                selectionFull = false;
                for (int i = 0; i < this.gridView.getChildCount(); i++) {
                    View childView = this.gridView.getChildAt(i);
                    ViewHolder childHolder = (ViewHolder) childView.getTag();
                    if (!childHolder.checkView.isSelected()) {
                        childHolder.checkView.setImageAlpha(255);
                        childHolder.thumbnail.setImageAlpha(255);
                    }
                }
            }
        } else if (v.getId() == R.id.item_img) {
            if (this.clickListener != null) {
                this.clickListener.onItemClick(holder.position);
            }
        }
    }

    private class ViewHolder {
        /**
         * Adapter position of the photo this cell currently shows.
         */
        int position;
        ImageView thumbnail;
        ImageView checkView;
    }

    public interface OnPhotoClickListener {
        void onItemClick(int position);

        void onSelectionChanged();
    }
}
