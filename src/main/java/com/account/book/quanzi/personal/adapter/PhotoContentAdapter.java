/*
 * Shows a grid of photos in which an entry with its checked flag set renders as an add tile and
 * every other entry as a thumbnail with a delete button. Thumbnails load through Universal Image
 * Loader from photo.path. If that fails, a second load is tried from a png named after
 * photo.fileName under BaseConfig.storageDir. Taps on the add tile, the delete button and the
 * thumbnail go to the optional OnPhotoContentListener, which is null-checked on each click.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.utils.ImageTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * The two view types: getItemViewType returns one of them and onCreateViewHolder inflates the
     * matching layout.
     */
    private static int VIEW_TYPE_CONTENT = 0;
    private static int VIEW_TYPE_ADD = 1;
    
    private Context context;
    
    /**
     * onAddClick comes from the add tile, onDeleteClick carries the photo, and onContentClick
     * carries the bound position.
     */
    public interface OnPhotoContentListener {
        public void onAddClick();
        public void onDeleteClick(Photo photo);
        public void onContentClick(int position);
    }
    
    private OnPhotoContentListener listener;
    
    private List<Photo> photos = new ArrayList<Photo>();
    
    /**
     * Built once and shared by every load, including the fallback load.
     */
    private DisplayImageOptions displayOptions;
    
    public PhotoContentAdapter(Context context) {
        this.context = context;
        // The same placeholder is used for loading, empty URI and failure. RGB_565 uses 2 bytes
        // per pixel instead of 4, EXACTLY scales to the target view size, and both memory and disk
        // caching are on.
        this.displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.header_default).showImageForEmptyUri(R.drawable.header_default)
		.showImageOnFail(R.drawable.header_default)
		.displayer(new FadeInBitmapDisplayer(400))// 是否图片加载好后渐入的动画时间
		.considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheInMemory(true)
        .cacheOnDisk(true)
		.build();
    }
    
    public void setOnPhotoContentListener(OnPhotoContentListener listener){
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying observers, so the caller must refresh the
     * adapter after calling it.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
    
    @Override
    public int getItemCount() {
        return photos.size();
    }
    
    /**
     * The checked flag, not the position, decides the tile kind; for example, a list whose last
     * photo has checked true ends with the add tile.
     */
    @Override
    public int getItemViewType(int position) {
        return photos.get(position).checked ? VIEW_TYPE_ADD : VIEW_TYPE_CONTENT;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        
        // Read before the type check so that the load callbacks and click handlers can capture it.
        final Photo photo = photos.get(position);    
        
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder)holder).addImage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(null != listener) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            final ViewHolder viewHolder = (ViewHolder)holder;
            ImageLoader.getInstance().displayImage(photo.path, viewHolder.contentImage, displayOptions, new ImageLoadingListener() {
    
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // CENTER keeps the placeholder at its own size while loading; CENTER_CROP
                    // fills the cell once the image arrives.
                    viewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                }
    
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    viewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
    
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String uri = "file://" + BaseConfig.storageDir + "/" + photo.fileName + ".png";
                    ImageLoader.getInstance().displayImage(uri, viewHolder.contentImage, displayOptions,
                            new ImageTools.CustomImageLoadListener(photo.fileName, viewHolder.contentImage, displayOptions, true));
                }
    
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    
                }
                
            });   
            
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(null != listener) {
                        listener.onDeleteClick(photo);
                    }
                }
            });
            
            viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (null !=listener) {
                        // Reports the position captured at bind time.
                        listener.onContentClick(position);
                    }
                }
            });
            
        }
        
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        
        // Inflates with no parent, so layout params on the XML root are not applied. A view type
        // other than the two constants leaves the holder null.
        if (viewType == VIEW_TYPE_CONTENT) {
            View itemView = View.inflate(context, R.layout.photo_content_grid_item, null);
            viewHolder = new ViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_ADD) {
            View itemView = View.inflate(context, R.layout.photo_content_grid_item_add, null);
            viewHolder = new AddViewHolder(itemView);
        }
        
        return viewHolder;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        
        ImageView contentImage;
        ImageView deleteImage;
        
        public ViewHolder(View itemView) {
            super(itemView);
            
            contentImage = (ImageView)itemView.findViewById(R.id.iv_content);
            deleteImage = (ImageView)itemView.findViewById(R.id.iv_delete);
        }
    }
    
    class AddViewHolder extends RecyclerView.ViewHolder {
        
        ImageView addImage;
        
        public AddViewHolder(View itemView) {
            super(itemView);
            
            addImage = (ImageView)itemView.findViewById(R.id.iv_add);
        }
    }
    
}
