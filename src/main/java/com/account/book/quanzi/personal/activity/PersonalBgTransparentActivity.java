/*
 * Lets the user choose a personal account background from a horizontal list built from
 * PersonalAccountLayout.backgroundResMap entries. Position 0 starts a custom image flow instead.
 * Picking a preset checks the VIP name set, moves the static selectedIndex and posts an EventBus
 * event with the name. The custom flow runs a gallery pick (request 2), then crops through
 * ClipImageActivity (request 3). When the cropped file decodes, it selects slot 0, posts the
 * bitmap and image id events and records the image with UploadImageDAO. The id and file path are
 * stored in fields between those two results.
 */
package com.account.book.quanzi.personal.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.PersonalBgEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.VipService;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.clipImage.ClipImageActivity;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.ImageEntity;
import com.account.book.quanzi.personal.views.PersonalAccountLayout;
import com.account.book.quanzi.utils.MyLog;

import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PersonalBgTransparentActivity extends BaseActivity implements View.OnClickListener {
    private final String logTag = "PersonalBgTransparentActivity";
    /**
     * Set when the gallery result arrives and read when the crop result comes back, so both must
     * live across the two results.
     */
    private String imageFilePath;
    private String imageId;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BgAdapter adapter;
    /**
     * Positions in the adapter index this list, and the click handler reads VIP keys from it by
     * the same index.
     */
    private List<Map.Entry<String, Integer>> bgEntries;
    private RelativeLayout backLayout;
    private RelativeLayout contentLayout;
    /**
     * Filled in onCreate before initViews, so the first bind can already mark VIP backgrounds.
     */
    private Set<String> vipBgNames = new HashSet<String>();
    /**
     * Static, so the selection is shared by all instances and kept after the screen closes; it
     * starts at 1 and marks which row shows the red dot.
     */
    public static int selectedIndex = 1;

    static class BgHolder extends RecyclerView.ViewHolder {
        private ImageView bgImage;
        private ImageView redDot;
        private ImageView vipImage;

        public BgHolder(View view) {
            super(view);
            bgImage = (ImageView)view.findViewById(R.id.bg_image);
            redDot = (ImageView)view.findViewById(R.id.red_dot);
            vipImage = (ImageView)view.findViewById(R.id.vip_image);
        }

        /**
         * A new listener is set on each bind, so a recycled holder reports its current name and
         * position, not the ones it had before.
         */
        public void bind(final OnItemClickListener listener, final String name, final int index) {
            itemView.setOnClickListener(new View.OnClickListener() { //holder对象的onclick事件

                @Override
                public void onClick(View v) {
                    listener.onItemClick(name, index);
                }
            });
        }
    }

    interface OnItemClickListener {
        void onItemClick(String name, int index);
    }

    class BgAdapter extends RecyclerView.Adapter<BgHolder> {
        private List<Map.Entry<String, Integer>> entries;
        private OnItemClickListener itemClickListener;

        public BgAdapter(List<Map.Entry<String, Integer>> entries) {
            this.entries = entries;
        }

        @Override
        public BgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_personalbg, parent, false);
            return new BgHolder(v);
        }

        @Override
        public void onBindViewHolder(BgHolder holder, int position) {
            // Reset before the check because holders are reused and may still show the dot from
            // another position.
            holder.redDot.setVisibility(View.INVISIBLE);
            if (position == PersonalBgTransparentActivity.selectedIndex) {
                holder.redDot.setVisibility(View.VISIBLE);
            }
            String key = entries.get(position).getKey();
            if (vipBgNames.contains(key)) {
                holder.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder.vipImage.setVisibility(View.GONE);
            }
            // The map value is a drawable resource id, loaded anew on every bind.
            holder.bgImage.setImageDrawable(getResources().getDrawable(entries.get(position).getValue()));
            holder.bind(this.itemClickListener, entries.get(position).getKey(), position);
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Copies the map's entry set in its iteration order; that order decides which background
        // sits at position 0.
        bgEntries = new LinkedList<Map.Entry<String, Integer>>(PersonalAccountLayout.backgroundResMap.entrySet());
        adapter = new BgAdapter(bgEntries);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String name, int index) {
                ZhugeApiManager
                        .zhugeTrack(PersonalBgTransparentActivity.this, "212_首页_点击菜单_更换背景", "背景名称", name);
                // Position 0 is kept for the custom image picker; only higher positions are
                // presets.
                if (index > 0) {
                    // Names outside vipBgNames can always be chosen; VIP names only when
                    // vipInfo.state is 1, otherwise the VIP dialog opens.
                    if (!vipBgNames.contains(bgEntries.get(index).getKey())
                            || getLoginInfo().vipInfo.state == 1) {
                        // selectedIndex changes before notifyDataSetChanged, so the rebind moves
                        // the red dot to the new row.
                        selectedIndex = index;
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new PersonalBgEvent(578, name));
                    } else {
                        new VipService(PersonalBgTransparentActivity.this).showVipShowDialog();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    // Request code 2 is matched in onActivityResult to start cropping.
                    startActivityForResult(intent, 2);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        backLayout = (RelativeLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        contentLayout = (RelativeLayout)findViewById(R.id.content);
    }

    /**
     * Returns the MediaColumns.DATA value of the first row, or null when the cursor has no rows;
     * the finally block closes the cursor even if the column lookup throws.
     */
    private String queryImagePath(Uri uri) throws FileNotFoundException {
        String imagePath = null;
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
            }
        } finally {
            cursor.close();
        }
        MyLog.verbose(logTag, "imagePath=" + imagePath);
        return imagePath;
    }

    /**
     * File URIs give their path directly; others are looked up through the content resolver. A
     * FileNotFoundException leaves the result null.
     */
    public String getImagePath(Uri pathUri) {
        String imagePath = null;
        try {
            if (pathUri.getScheme().equals("file")) {
                imagePath = pathUri.getPath();
            } else {
                // The content query runs twice here, once for the log line and once for the
                // result.
                MyLog.verbose(logTag, "imagePath=" + queryImagePath(pathUri));
                imagePath = queryImagePath(pathUri);
            }
        } catch (FileNotFoundException e) {
        }
        return imagePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Uri pathUri = data.getData();
                // A fresh UUID per pick gives each custom background its own file name under
                // BaseConfig.storageDir.
                imageId = UUID.randomUUID().toString();
                imageFilePath = BaseConfig.storageDir + "/" + imageId + ".jpg";
                String oldImagePath = getImagePath(pathUri);
                MyLog.verbose(logTag, "imagePath=" + getImagePath(pathUri));
                // Request code 3 brings the crop result back to the branch below, where
                // imageFilePath is read.
                ClipImageActivity.startClipImage(this, oldImagePath, imageFilePath, 3, 0.5);
            }
            if (requestCode == 3) {
                // A null bitmap, for instance when no cropped file was written, leaves the
                // selection and events unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                if (bitmap != null) {
                    // Slot 0 stands for the custom image, so it gets the red dot.
                    selectedIndex = 0;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The bitmap event is posted before the image is recorded with UploadImageDAO,
                    // and the id event after.
                    EventBus.getDefault().post(new PersonalBgEvent(589, bitmap));
                    ImageEntity imageEntity = new ImageEntity(imageId, imageFilePath);
                    UploadImageDAO.instance(this).addImageEntity(imageEntity);
                    EventBus.getDefault().post(new PersonalBgEvent(560, imageId));
                }
            }
        }
    }

    /**
     * The empty body keeps the system back key from closing this screen; only back_layout closes
     * it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                // Called right after finish so the screen closes with no animation.
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_personal_bg);
        vipBgNames.add("bb_lightspot");
        vipBgNames.add("bb_watch");
        vipBgNames.add("bb_stars");
        vipBgNames.add("bb_lipstick");
        vipBgNames.add("bb_medicine");
        vipBgNames.add("bb_meteor");
        vipBgNames.add("bb_moon");
        vipBgNames.add("bb_sunrise");
        vipBgNames.add("bb_windmill");
        initViews();
    }
}
