/*
 * Lets the user manage the income or expense categories of one book. The screen has a grid of the
 * book's current categories, a list of preset categories whose names are not yet in the book, and
 * an edit mode for reordering and deleting. onNewIntent stores the book id and category type from
 * the launching intent. categories and rawCategories are shared lists: both grid adapters and the
 * preset RecyclerView read them, and refreshCategories and refreshRawCategories reload them
 * through CategoryDAOImpl. In edit mode, drags swap entries in categories and delete taps move
 * entries to deletedCategories; nothing is written until commit saves ranks and deletions, while
 * cancel discards them and reloads.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateCategoryEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.views.ExpandableHeightGridView;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.entity.RawCategoryEntity;
import com.account.book.quanzi.personal.manager.GridAutofitLayoutManager;
import com.account.book.quanzi.personal.views.CategorySelectTypeDialog;
import com.account.book.quanzi.personal.views.DragGridView;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.CustomRadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CategoryManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomRadioGroup.CustomRadioGroupListener {

    @InjectView(R.id.dragGridView)
    public DragGridView mDragGridView;
    /**
     * Both MyAdapter instances read the same categories list, so every change to that list is
     * followed by notifying both of them.
     */
    private MyAdapter dragAdapter = null;
    @InjectView(R.id.gridView)
    public ExpandableHeightGridView mGridView;
    private MyAdapter gridAdapter;
    private CategoryDAOImpl categoryDao = null;
    private DataDAO dataDao = null;
    private BookDAOImpl bookDao = null;

    /**
     * The book's current categories in display order. refreshCategories replaces the whole list,
     * drags reorder it in place and delete taps shorten it. Commit writes each entry's index back
     * as its rank.
     */
    private List<CategoryEntity> categories = new ArrayList<CategoryEntity>();
    /**
     * Set from the BOOK_ID extra in onNewIntent. Every book and category lookup on this screen is
     * keyed by it.
     */
    private String bookId = null;
    /**
     * Holds 0 or 1. onRightSelected sets 0 and onLeftSelected sets 1, and the value is passed on
     * as the CATEGORY_TYPE extra. Creating a preset adds 10000 to the rank when it is 1.
     */
    private int categoryType;
    @InjectView(R.id.commit)
    public View mCommitView;
    @InjectView(R.id.rank)
    public View mRankView;
    @InjectView(R.id.cancel)
    public View mCancel;
    @InjectView(R.id.back)
    public View mBack;
    @InjectView(R.id.title_name)
    public TextView mTitleView;
    // 2: 普通状态, 3: 编辑状态（显示删除按钮）
    private int editState = 2;
    @InjectView(R.id.income_expense)
    public CustomRadioGroup mCustomRadioGroup;
    @InjectView(R.id.tv_type)
    TextView mTvType;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.ll_select_type)
    LinearLayout mLlSelectType;
    /**
     * Book type used to choose presets and label the preset section. It starts as the book's
     * stored type, and the type dialog can change it without touching the book itself.
     */
    private int bookTypeId;

    /**
     * Presets shown in the RecyclerView, ending with one add entry appended by buildRawCategories.
     * It starts empty and is replaced on each refreshRawCategories call.
     */
    private List<RawCategoryEntity> rawCategories = new ArrayList<>();
    @InjectView(R.id.iv_anim)
    ImageView mIvAnim;
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;
    /**
     * Categories removed in edit mode, held only in memory. Commit saves them with data status 1
     * and cancel clears them.
     */
    private List<CategoryEntity> deletedCategories;
    /**
     * True while the fly animation runs. Preset taps return early during that time, so a second
     * tap cannot move mIvAnim mid-flight.
     */
    private boolean animating;
    /**
     * Position where mIvAnim was placed, with the status bar height already subtracted from Y. The
     * flight offset is measured relative to this point.
     */
    private int animStartX;
    private int animStartY;

    /**
     * Returns the presets whose name matches no existing category, keeping preset order, followed
     * by one add entry. Names must be exactly equal to match. For example, existing [Food, Rent]
     * and presets [Food, Taxi, Rent] give [Taxi, add]. If there are no presets, the result is just
     * the add entry.
     */
    private List<RawCategoryEntity> buildRawCategories(List<CategoryEntity> categories, List<RawCategoryEntity> rawCategories) {
        List<RawCategoryEntity> rawList = new ArrayList<>();
        for (RawCategoryEntity rawCategory : rawCategories) {
            boolean exists = false;
            for (CategoryEntity categoryEntity : categories) {
                if (categoryEntity.getName().equals(rawCategory.getName())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                rawList.add(rawCategory);
            }
        }
        // The add entry gets no name or icon. The RecyclerView adapter checks isAdd before it
        // reads either field.
        RawCategoryEntity rawCategoryEntity = new RawCategoryEntity();
        rawCategoryEntity.setAdd(true);
        rawList.add(rawCategoryEntity);
        return rawList;
    }

    /**
     * A Handler created with no Looper binds to the thread that builds the activity. Sending it a
     * message from a click therefore defers the work until the current click has returned. Message
     * 1 toggles the soft keyboard and message 2 refreshes both grids.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);;

                    // This toggles the keyboard rather than hiding it. The HIDE_NOT_ALWAYS flag
                    // keeps a keyboard that was shown with SHOW_FORCED open.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                }
                case 2:
                {
                    dragAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Moves mIvAnim from its start margins by (tx - animStartX, ty - animStartY) over 500 ms. For
     * example, start (100, 400) and target (300, 150) give a translation of (200, -250). The
     * caller must set animStartX/Y and the margins first. When the animation ends, the floating
     * icon is hidden and targetView is made visible again.
     */
    private void playFlyAnimation(int tx, int ty, final View targetView) {
        animating = true;
        TranslateAnimation ta = new TranslateAnimation(0, tx - animStartX, 0, ty - animStartY);
        ta.setDuration(500);
        mIvAnim.setAnimation(ta);
        ta.start();
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                mIvAnim.setVisibility(View.INVISIBLE);
                targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows rawCategories as a grid. Each cell is either a preset that can be added, or the
     * trailing add entry.
     */
    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            ImageView deleteView;
            ImageView iconView;

            public ViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.category_name);
                deleteView = (ImageView) itemView.findViewById(R.id.delete);
                iconView = (ImageView) itemView.findViewById(R.id.category_img);
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(CategoryManagerActivity.this, R.layout.personal_category_manager_grid_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final RawCategoryEntity rawCategory = rawCategories.get(position);
            // The add entry has no name or icon of its own, so it gets a fixed label and the add
            // drawable instead.
            if (!rawCategory.isAdd()) {
                holder.nameView.setText(rawCategory.getName());
                holder.iconView.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(rawCategory.getIcon()));
            } else {
                holder.nameView.setText("手动添加");
                holder.iconView.setImageResource(R.drawable.category_manager_add);
            }

            // Preset cells never show the delete icon, whatever the value of editState.
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rawCategory.isAdd()) {
                        // Opens the category editor with the book and type but no CATEGORY_ID,
                        // unlike onItemClick, which passes one.
                        Intent intent = new Intent(CategoryManagerActivity.this, CreateOrUpdateCategoryActivity.class);
                        intent.putExtra("BOOK_ID", bookId);
                        intent.putExtra("CATEGORY_TYPE", categoryType);
                        startActivitySlide(intent, true);
                    } else {
                        if (animating) {
                            return;
                        }
                        String name = rawCategory.getName();
                        // Places the new category after the existing ones of this type. With 5
                        // existing categories it gets rank 6, or 10006 when categoryType is 1.
                        int rank = categoryDao.getByBookAndType(bookId, categoryType).size() + 1;
                        if (categoryType == 1) {
                            rank+= 10000;//类型1的排序加10000
                        }
                        categoryDao.createCategory(name, bookDao.findBookById(bookId).getUuid(), categoryType, rank, rawCategory.getIcon());
                        // Waits for the next layout of mGridView. The listener removes itself at
                        // once, so it runs only one time. It then hides the grid's last child and
                        // flies the icon onto that child's image.
                        mGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                mGridView.removeOnLayoutChangeListener(this);
                                View last = mGridView.getChildAt(mGridView.getChildCount() - 1);
                                last.setVisibility(View.INVISIBLE);
                                int[] lastLocations = new int[2];

                                last.findViewById(R.id.category_img).getLocationOnScreen(lastLocations);
                                // The target Y has the status bar height subtracted, the same as
                                // the start point, so both are in the frame used by mIvAnim's
                                // margins.
                                playFlyAnimation(lastLocations[0], lastLocations[1] - DisplayUtil.getStatusBarHeight(CategoryManagerActivity.this), last);
                            }
                        });
                        // onEvent receives this on the posting thread and reloads categories,
                        // which triggers the grid layout awaited above.
                        EventBus.getDefault().post(new UpdateCategoryEvent());
                        int[] locations = new int[2];
                        // The start point is the tapped preset's icon on screen, found by the
                        // preset's index in rawCategories.
                        View itemView = mRecyclerView.getChildAt(rawCategories.indexOf(rawCategory));
                        itemView.findViewById(R.id.category_img).getLocationOnScreen(locations);
                        MyLog.verbose("CategoryManagerActivity", "location x: " + locations[0] + ",y: " + locations[1]);
                        mIvAnim.setVisibility(View.VISIBLE);
                        mIvAnim.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(rawCategory.getIcon()));
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvAnim.getLayoutParams();
                        // Places the floating icon over the preset using its left and top margins.
                        // Screen coordinates include the status bar, so its height is taken off Y.
                        params.setMargins(locations[0], locations[1] - DisplayUtil.getStatusBarHeight(CategoryManagerActivity.this), 0, 0);
                        animStartX = locations[0];
                        animStartY = locations[1] - DisplayUtil.getStatusBarHeight(CategoryManagerActivity.this);
                        mIvAnim.setLayoutParams(params);

                        // The index is read while the preset is still in the list. The preset is
                        // then removed, so later binds and getItemCount no longer include it.
                        rawAdapter.notifyItemRemoved(rawCategories.indexOf(rawCategory));
                        rawCategories.remove(rawCategory);
                        ZhugeApiManager.zhugeTrack(getBaseContext(), "3.1_记账类别_点选预设");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rawCategories.size();
        }
    }

    private MyRecyclerViewAdapter rawAdapter;

    /**
     * Serves both the drag grid and the plain grid from the shared categories list. getItem
     * returns null and getItemId returns 0, so callers identify an item by its position alone.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            final CategoryEntity data = categories.get(position);

            View itemView = null;
            // A recycled convertView is reused, but each bind resets the name, icon, delete
            // visibility and listener, so no state from its old category carries over.
            if (convertView == null) {
                itemView = View.inflate(CategoryManagerActivity.this, R.layout.personal_category_manager_grid_item, null);
            } else {
                itemView = convertView;
            }

            TextView name = (TextView) itemView.findViewById(R.id.category_name);
            name.setText(data.getName());

            ImageView delete = (ImageView) itemView.findViewById(R.id.delete);
            ImageView categoryImg = (ImageView)itemView.findViewById(R.id.category_img);
            categoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(data.getIcon()));


            // Delete icons show only in edit state 3.
            if (editState == 2) {
                delete.setVisibility(View.INVISIBLE);
            } else {
                delete.setVisibility(View.VISIBLE);
            }

            // The listener captures the position, not the entity. The size check skips a position
            // that lies past the end after earlier removals. The refresh goes through handler
            // message 2, so the grids rebuild after this click has finished.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categories.size() > position) {
                        CategoryEntity deletedCategory = categories.get(position);
                        if (deletedCategory != null) {
                            // This removal only changes memory. The database sees it when commit
                            // saves the entry with data status 1.
                            deletedCategories.add(deletedCategory);
                            categories.remove(position);
                            Message.obtain(handler, 2, null).sendToTarget();
                        }
                    }
                }
            });
            return itemView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. ButterKnife.inject must run before any view is used.
        // The DAOs and deletedCategories must exist before initViews runs. onNewIntent must set
        // bookId before initViews reads the book.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_category_manager);
        ButterKnife.inject(this);
        categoryType = getSharedPreferences().getInt("EXPENSE_TYPE" + bookId, 0);
        categoryDao = new CategoryDAOImpl(this);
        bookDao = new BookDAOImpl(this);
        // Gets the DataDAO by a custom service name. Commit uses it to start a network sync.
        dataDao = (DataDAO) this.getSystemService("com.account.book.quanzi.mDao.personaldatadao");
        deletedCategories = new ArrayList<>();
        onNewIntent(getIntent());
        // Registered here and unregistered in onDestroy, so UpdateCategoryEvent reaches this
        // screen for its whole life, even while another screen is on top.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpdateCategoryEvent event) {
        refreshCategories();
    }

    /**
     * 分类列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the drag grid uses this as its item click listener. It opens the editor for the
        // category at the tapped position and passes that category's uuid.
        Intent intent = new Intent(this, CreateOrUpdateCategoryActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("CATEGORY_TYPE", categoryType);
        final CategoryEntity category = categories.get(position);
        intent.putExtra("CATEGORY_ID", category.getUuid());
        startActivitySlide(intent, true);
    }

    public void initViews() {
        // Reads the book's stored type to label the preset section and select its presets. The
        // plain grid's long-click listener returns false, so it consumes no long press.
        bookTypeId = bookDao.findBookById(bookId).getType();
        mTvType.setText(BookTypeController.getNameByType(bookTypeId) + "账本分类");
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        initGridViews();
        initRecyclerView();
        initRadioGroup();
    }

    private void initRadioGroup() {
        mCustomRadioGroup.setCustomRadioGroupListener(this);
        // Type 0 selects the right option and any other value selects the left, matching
        // onRightSelected and onLeftSelected.
        if (categoryType == 0) {
            mCustomRadioGroup.selectRight();
        } else {
            mCustomRadioGroup.selectLeft();
        }
    }

    private void initRecyclerView() {
        // Passes 62 dp, converted to pixels, to GridAutofitLayoutManager, so the column count
        // follows the available width.
        mRecyclerView.setLayoutManager(new GridAutofitLayoutManager(this, DisplayUtil.dipToPx(this, 62)));
        rawAdapter = new MyRecyclerViewAdapter();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(rawAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

    }

    private void initGridViews() {
        // In normal state, the first drag switches to edit state 3 just as onRankClick does, but
        // it leaves the cancel, back and type-row visibility as they are.
        mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onDragStart() {
                MyLog.verbose("CategoryManagerActivity", "onLongClick");
                if (editState == 2) {
                    mCommitView.setVisibility(View.VISIBLE);
                    mRankView.setVisibility(View.INVISIBLE);
                    mTitleView.setVisibility(View.VISIBLE);
                    mCustomRadioGroup.setVisibility(View.INVISIBLE);
                    editState = 3;
                    dragAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPositionChanged(int oldPosition, int newPosition) {
                // Swaps the two entries so categories mirrors the drag. For example, moving
                // position 1 onto 3 in [A, B, C, D] gives [A, D, C, B]. If either position is out
                // of range, the swap is skipped, but both grids are still refreshed.
                if (categories.size() > oldPosition && categories.size() > newPosition) {
                    Collections.swap(categories, oldPosition, newPosition);
                }
                dragAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();


            }
        });

        mDragGridView.setOnItemClickListener(this);
        // Two separate adapter objects that read the same list.
        dragAdapter = new MyAdapter();
        gridAdapter = new MyAdapter();

        mDragGridView.setAdapter(dragAdapter);
        mGridView.setAdapter(gridAdapter);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        this.finish();
    }

    @OnClick(R.id.commit)
    public void onCommitClick() {
        // Saves the edits and returns to normal mode with the scroll view shown, then starts a
        // network sync.
        mCommitView.setVisibility(View.INVISIBLE);
        mRankView.setVisibility(View.VISIBLE);
        editState = 2;
        final List<CategoryEntity> categoryEntities = this.categories;
        for (int i = 0; i < categoryEntities.size(); i++) {
            final CategoryEntity categoryEntity = categoryEntities.get(i);
            // Each remaining category's rank becomes its index in categories (0, 1, 2, ...),
            // replacing whatever rank it had before.
            categoryEntity.setRank(i);
            categoryDao.saveCategory(categoryEntity);
        }
        for (int i = 0; i < deletedCategories.size(); i++) {
            final CategoryEntity categoryEntity = deletedCategories.get(i);

            // Deleted categories are saved with data status 1 instead of being removed from the
            // database.
            categoryEntity.setDataStatus(1);
            categoryDao.saveCategory(categoryEntity);
        }
        dragAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
        dataDao.startNetworkSync();
        mTitleView.setVisibility(View.INVISIBLE);
        mCustomRadioGroup.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        mLlSelectType.setVisibility(View.VISIBLE);
        showScrollView();
        // onEvent handles this event on the posting thread and reloads categories first, so
        // refreshRawCategories below filters against the saved list.
        EventBus.getDefault().post(new UpdateCategoryEvent());
        refreshRawCategories();


    }

    @OnClick(R.id.rank)
    public void onRankClick() {
        // Enters edit state 3. Delete icons appear on the next bind, commit and cancel take the
        // place of rank and back, and the draggable grid replaces the scroll view.
        mCommitView.setVisibility(View.VISIBLE);
        mRankView.setVisibility(View.INVISIBLE);
        editState = 3;
        dragAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
        mTitleView.setVisibility(View.VISIBLE);
        mCustomRadioGroup.setVisibility(View.INVISIBLE);
        mCancel.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.INVISIBLE);
        mLlSelectType.setVisibility(View.INVISIBLE);
        showDragGrid();
    }
    @OnClick(R.id.cancel)
    public void onCancelClick() {
        // Leaves edit mode without saving. Emptying deletedCategories and reloading categories
        // from the database undoes both the in-memory swaps and the removals.
        mCommitView.setVisibility(View.INVISIBLE);
        mRankView.setVisibility(View.VISIBLE);

        dragAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
        mBack.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.INVISIBLE);
        mTitleView.setVisibility(View.INVISIBLE);
        mCustomRadioGroup.setVisibility(View.VISIBLE);
        editState = 2;
        deletedCategories.clear();
        refreshCategories();
        mLlSelectType.setVisibility(View.VISIBLE);
        showScrollView();
    }

    private void refreshRawCategories() {
        // Must run after categories is current, because presets whose names are already present
        // are filtered out against it. It uses bookTypeId, not the book's stored type.
        rawCategories = buildRawCategories(categories, categoryDao.getPresetCategories(bookTypeId, categoryType));
        rawAdapter.notifyDataSetChanged();
    }

    private void refreshCategories() {
        // Replaces the list object instead of editing it. The adapters read the field on every
        // call, so they see the new list.
        categories = categoryDao.getByBookAndType(bookId, categoryType);
        dragAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    private void showDragGrid() {
        // INVISIBLE keeps the scroll view's space in the layout. showScrollView uses GONE, which
        // removes the drag grid from the layout entirely.
        mScrollView.setVisibility(View.INVISIBLE);
        mDragGridView.setVisibility(View.VISIBLE);
    }

    private void showScrollView() {
        mDragGridView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftSelected() {
        // The left option means type 1. Both lists are reloaded for that type.
        categoryType = 1;
        refreshCategories();
        refreshRawCategories();
    }

    @Override
    public void onMiddleSelected() {

    }

    @Override
    public void onMiddle2Selected() {

    }

    @Override
    public void onRightSelected() {
        // The right option means type 0. Both lists are reloaded for that type.
        categoryType = 0;
        refreshCategories();
        refreshRawCategories();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onCreate calls this directly, and the system calls it again for a new intent. It only
        // stores the book id and type, with type defaulting to 0, and reloads neither list.
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        categoryType = intent.getIntExtra("CATEGORY_TYPE", 0);
    }

    @OnClick(R.id.ll_select_type)
    void onSelectTypeClick() {
        // The dialog is built once and then reused. Its first selection is the book's stored type.
        // Later picks change only bookTypeId and the preset list, never the book itself.
        if (typeDialog == null) {
            typeDialog = new CategorySelectTypeDialog(this);
            typeDialog.setSelectedType(bookDao.findBookById(bookId).getType());
            typeDialog.setTypeListener(new CategorySelectTypeDialog.SelectTypeDialogListener() {
                @Override
                public void onTypeSelected(int type) {
                    bookTypeId = type;
                    mTvType.setText(BookTypeController.getNameByType(bookTypeId) + "账本分类");
                    refreshRawCategories();
                    ZhugeApiManager.zhugeTrack(getBaseContext(), "3.1_记账类别_账本类别分类");

                }
            });
        }
        typeDialog.show();
    }

    private CategorySelectTypeDialog typeDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Edit state is kept while the commit button shows, so delete buttons stay in step with
        // the edit controls.
        if (mCommitView.getVisibility() != View.VISIBLE) {
            editState = 2;
        }
    }
}
