/*
 * Lets the user create a category or edit an existing one by typing a name and picking an icon
 * from eight icon grids. onCreate loads the icon id arrays from the category DAO and builds one
 * adapter and click listener per grid. onNewIntent then reads the book, category and type extras
 * and preselects an icon. The choice lives in two shared fields, selectedIcons (which grid's
 * array) and selectedPos (index into it), read by the adapters when drawing checkmarks and by
 * onClick when saving, which posts an UpdateCategoryEvent and closes the screen.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.UpdateCategoryEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.model.DBCategoryModel;
import com.account.book.quanzi.personal.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateOrUpdateCategoryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The generated view injector assigns these fields directly, so they must stay non-private.
     */
    @InjectView(R.id.cancel)
    TextView mCancel;
    @InjectView(R.id.commit)
    TextView mCommit;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.category_name)
    EditText mCategoryName;
    @InjectView(R.id.category_img)
    ImageView mCategoryImg;
    @InjectView(R.id.lifeGrid)
    ExpandableHeightGridView lifeGrid;
    @InjectView(R.id.businessGrid)
    ExpandableHeightGridView businessGrid;
    @InjectView(R.id.travelGrid)
    ExpandableHeightGridView travelGrid;
    @InjectView(R.id.decorateGrid)
    ExpandableHeightGridView decorateGrid;
    @InjectView(R.id.marryGrid)
    ExpandableHeightGridView marryGrid;
    @InjectView(R.id.schoolyardGrid)
    ExpandableHeightGridView schoolyardGrid;
    @InjectView(R.id.incomeGrid)
    ExpandableHeightGridView incomeGrid;
    @InjectView(R.id.otherGrid)
    ExpandableHeightGridView otherGrid;

    /**
     * One adapter per grid; adapters holds all eight so a tap can clear the selection flag on
     * every grid before marking one.
     */
    private GridAdapter lifeAdapter;
    private GridAdapter businessAdapter;
    private GridAdapter travelAdapter;
    private GridAdapter decorateAdapter;
    private GridAdapter marryAdapter;
    private GridAdapter schoolyardAdapter;
    private GridAdapter incomeAdapter;
    private GridAdapter otherAdapter;
    private List<GridAdapter> adapters = new ArrayList<GridAdapter>();

    /**
     * Icon id arrays, one per grid, loaded in setupGrids; each array also identifies its grid,
     * because the adapters compare it by reference with selectedIcons.
     */
    private int[] incomeIcons;
    private int[] lifeIcons;//生活
    private int[] businessIcons;//商务
    private int[] travelIcons;//旅行
    private int[] marryIcons;//婚假
    private int[] decorateIcons;//装修
    private int[] schoolyardIcons;//校园
    private int[] otherIcons;//其它

    /**
     * selectedIcons[selectedPos] is the chosen icon id, used for the preview and when saving.
     */
    private int selectedPos;
    private int[] selectedIcons;
    private CategoryDAOImpl categoryDAO;
    private BookDAOImpl bookDAO;
    private CategoryEntity category;
    private String bookId;
    private String categoryId;
    private int categoryType;
    private BookEntity book;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.commit:
                // Tracks the chosen icon id before validation, so the event is sent even when the
                // name check below rejects the input.
                ZhugeApiManager.zhugeTrack(CreateOrUpdateCategoryActivity.this,"212_更多_记账类别管理","类别名称",""+selectedIcons[selectedPos]);
                String categoryName = mCategoryName.getText().toString();
                // New categories go after the existing ones of this book and type: with 3
                // existing, position is 4.
                int position =categoryDAO.getByBookAndType(bookId,categoryType).size()+1;
                // Empty names and names longer than 4 characters show a toast and return, leaving
                // the screen open.
                if (TextUtils.isEmpty(categoryName)){
                    toast("请填写分类名称");
                    return;
                }else if(categoryName.length() > 4){
                    toast("名称不能超过4个字哦");
                    return;
                }
                // Type 1 positions are shifted by 10000: with 3 existing categories of that type,
                // position becomes 3 + 1 + 10000 = 10004.
                if (categoryType == 1){
                    position = 10000 + position;
                }
                // In edit mode the icon is always replaced; a changed name is written through
                // DBCategoryModel.updateCategory, an unchanged one through the DAO's saveCategory.
                if (category != null){
                    category.setIcon(""+selectedIcons[selectedPos]);
                    if(!categoryName.equals(category.getName())){
                        category.setName(categoryName);
                        DBCategoryModel.getInstance(this).updateCategory(category);
                    }else{
                        categoryDAO.saveCategory(category);
                    }
                }else{
                    // Create mode stores the name, the uuid of the book looked up from BOOK_ID,
                    // the type, the computed position and the icon id as a string.
                    categoryDAO.createCategory(categoryName,book.getUuid(),categoryType,position,""+selectedIcons[selectedPos]);
                }
                // Subscribers of the default EventBus learn that categories changed, then the
                // screen closes.
                EventBus.getDefault().post(new UpdateCategoryEvent());
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Whether the keyboard is up; it starts true and only the handler below changes it.
     */
    private boolean softInputShown = true;

    /**
     * what 2 hides the keyboard for the name field and what 1 focuses the field and shows it, each
     * keeping softInputShown in step.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            switch (msg.what) {
                case 2:
                    imm.hideSoftInputFromWindow(mCategoryName.getWindowToken(), 0);
                    softInputShown = false;
                    break;

                case 1:
                    mCategoryName.requestFocus();
                    imm.showSoftInput(mCategoryName, 0);
                    softInputShown = true;
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be injected before listeners are attached, and setupGrids must
        // run before onNewIntent, which reads lifeIcons and calls setSelected on the adapters
        // setupGrids builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        ButterKnife.inject(this);

        categoryDAO = new CategoryDAOImpl(this);
        bookDAO = new BookDAOImpl(this);
        mCancel.setOnClickListener(this);
        mCommit.setOnClickListener(this);

        setupGrids();
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras are BOOK_ID and CATEGORY_ID strings and a CATEGORY_TYPE int defaulting to 0; a
        // CATEGORY_ID that finds a category means edit mode.
        bookId = intent.getStringExtra("BOOK_ID");
        categoryId = intent.getStringExtra("CATEGORY_ID");

        if (categoryId != null)
            category = categoryDAO.getCategoryById(categoryId);
        book = bookDAO.findBookById(bookId);
        categoryType = intent.getIntExtra("CATEGORY_TYPE", 0);


        // Edit mode fills in the name and finds the grid holding the stored icon; create mode
        // starts on the first life icon with the life grid flagged, and its title depends on
        // whether the type is 1.
        if(category != null){
            mTitle.setText("编辑");
            mCategoryName.setText(category.getName());
            selectInitialIcon();
        }else{
            selectedPos = 0;
            selectedIcons = lifeIcons;
            lifeAdapter.setSelected(true);
            if (categoryType == 1){
                mTitle.setText("新增收入类别");
            }else{
                mTitle.setText("新增支出类别");
            }
        }

        // The preview maps the chosen icon id, as a string, to a drawable through
        // PersonalCategoryIconDAO.
        mCategoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(selectedIcons[selectedPos] + ""));
        mCategoryName.setFocusable(true);
        mCategoryName.requestFocus();

    }

    /**
     * Returns the index of the category's stored icon in icons, or -1 when there is no category,
     * the array is empty or the id is absent; e.g. stored icon "37" in {12, 37} gives 1. The
     * stored icon must parse as an int, or parseInt throws.
     */
    private int findIconIndex(int[] icons){
        if(category != null && icons.length > 0){
            for(int i=0;i<icons.length;i++){
                if(icons[i] == Integer.parseInt(category.getIcon()))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Tries the grids in a fixed order: life, business, travel, decorate, marry, schoolyard,
     * income, other. The first array holding the icon wins, so an id found in two arrays selects
     * the earlier grid. If no array holds it, the choice falls back to the first life icon without
     * flagging any adapter, so no checkmark is drawn.
     */
    private void selectInitialIcon(){
        selectedPos = findIconIndex(lifeIcons);
        if(selectedPos != -1){
            selectedIcons = lifeIcons;
            lifeAdapter.setSelected(true);
            return;
        }

        selectedPos = findIconIndex(businessIcons);
        if(selectedPos != -1){
            selectedIcons = businessIcons;
            businessAdapter.setSelected(true);
            return;
        }

        selectedPos = findIconIndex(travelIcons);
        if(selectedPos != -1){
            selectedIcons = travelIcons;
            travelAdapter.setSelected(true);
            return;
        }

        selectedPos = findIconIndex(decorateIcons);
        if(selectedPos != -1){
            selectedIcons = decorateIcons;
            decorateAdapter.setSelected(true);
            return;
        }

        selectedPos = findIconIndex(marryIcons);
        if(selectedPos != -1){
            selectedIcons = marryIcons;
            marryAdapter.setSelected(true);
            return;
        }

        selectedPos = findIconIndex(schoolyardIcons);
        if(selectedPos != -1){
            selectedIcons = schoolyardIcons;
            schoolyardAdapter.setSelected(true);
            return;
        }

        selectedPos = findIconIndex(incomeIcons);
        if(selectedPos != -1){
            selectedIcons = incomeIcons;
            incomeAdapter.setSelected(true);
            return;
        }

        selectedPos = findIconIndex(otherIcons);
        if(selectedPos != -1){
            selectedIcons = otherIcons;
            otherAdapter.setSelected(true);
            return;
        }

        selectedPos = 0;
        selectedIcons = lifeIcons;

    }

    /**
     * Each grid's adapter and listener receive the same array object, so a tap sets selectedIcons
     * to exactly the array that adapter compares against.
     */
    private void setupGrids(){

        lifeIcons = categoryDAO.getCommonExpenseIds();
        businessIcons = categoryDAO.getExpenseType2Ids();
        travelIcons = categoryDAO.getExpenseType6Ids();
        decorateIcons = categoryDAO.getExpenseType4Ids();
        marryIcons = categoryDAO.getExpenseType5Ids();
        schoolyardIcons = categoryDAO.getExpenseType7Ids();

        incomeIcons = categoryDAO.getIncomeIdsExcludingDefault();
        otherIcons = categoryDAO.getAvailableCategoryIds();

        lifeAdapter = new GridAdapter(lifeIcons);
        adapters.add(lifeAdapter);
        lifeGrid.setAdapter(lifeAdapter);
        lifeGrid.setOnItemClickListener(new GridViewListener(lifeIcons, lifeAdapter));

        businessAdapter = new GridAdapter(businessIcons);
        adapters.add(businessAdapter);
        businessGrid.setAdapter(businessAdapter);
        businessGrid.setOnItemClickListener(new GridViewListener(businessIcons, businessAdapter));

        travelAdapter = new GridAdapter(travelIcons);
        adapters.add(travelAdapter);
        travelGrid.setAdapter(travelAdapter);
        travelGrid.setOnItemClickListener(new GridViewListener(travelIcons, travelAdapter));

        decorateAdapter = new GridAdapter(decorateIcons);
        adapters.add(decorateAdapter);
        decorateGrid.setAdapter(decorateAdapter);
        decorateGrid.setOnItemClickListener(new GridViewListener(decorateIcons, decorateAdapter));

        marryAdapter = new GridAdapter(marryIcons);
        adapters.add(marryAdapter);
        marryGrid.setAdapter(marryAdapter);
        marryGrid.setOnItemClickListener(new GridViewListener(marryIcons, marryAdapter));

        schoolyardAdapter = new GridAdapter(schoolyardIcons);
        adapters.add(schoolyardAdapter);
        schoolyardGrid.setAdapter(schoolyardAdapter);
        schoolyardGrid.setOnItemClickListener(new GridViewListener(schoolyardIcons, schoolyardAdapter));

        incomeAdapter = new GridAdapter(incomeIcons);
        adapters.add(incomeAdapter);
        incomeGrid.setAdapter(incomeAdapter);
        incomeGrid.setOnItemClickListener(new GridViewListener(incomeIcons, incomeAdapter));

        otherAdapter = new GridAdapter(otherIcons);
        adapters.add(otherAdapter);
        otherGrid.setAdapter(otherAdapter);
        otherGrid.setOnItemClickListener(new GridViewListener(otherIcons, otherAdapter));
    }

    /**
     * Caches the two image views of a grid cell so a recycled cell skips findViewById.
     */
    private final class ViewHolder{
        ImageView categoryImg;
        ImageView selectImage;
    }

    /**
     * Draws one grid's icons; selected marks this grid as the owner of the current choice.
     */
    private class GridAdapter extends BaseAdapter{

        private int[] icons;
        private boolean selected = false;

        public GridAdapter(int[] icons){
            this.icons = icons;
        }

        public void setSelected( boolean selected){
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return icons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the item layout and stores a ViewHolder in its tag only when no convertView is
         * given; otherwise reuses the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = View.inflate(CreateOrUpdateCategoryActivity.this, R.layout.item_add_category_activity_gridview, null);
                holder = new ViewHolder();

                holder.categoryImg = (ImageView) convertView.findViewById(R.id.category_img);
                holder.selectImage = (ImageView) convertView.findViewById(R.id.select_image);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.categoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(icons[position] + ""));
            // A checkmark shows only when this adapter is flagged, its array is the same object as
            // selectedIcons and the cell is selectedPos; the reference check keeps the same index
            // in another grid unmarked.
            if(selected && icons == selectedIcons && selectedPos == position){
                holder.selectImage.setVisibility(View.VISIBLE);
            }else{
                holder.selectImage.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Handles taps on one grid, holding the array and adapter that setupGrids gave that grid.
     */
    class GridViewListener implements AdapterView.OnItemClickListener{

        private int[] icons;
        private GridAdapter adapter;

        public GridViewListener(int[] icons,GridAdapter adapter){
            this.icons = icons;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Records the new choice and updates the preview, then asks the handler to reshow the
            // keyboard if it was hidden.
            CreateOrUpdateCategoryActivity.this.selectedPos = position;
            CreateOrUpdateCategoryActivity.this.selectedIcons = this.icons;
            mCategoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(icons[position] + ""));
            if(!softInputShown){
                Message.obtain(handler, 1, null).sendToTarget();
            }

            // Clears the flag on all eight adapters and redraws them, then flags only this grid,
            // so one checkmark remains visible.
            for(GridAdapter gridAdapter : adapters){
                gridAdapter.setSelected(false);
                gridAdapter.notifyDataSetChanged();
            }

            adapter.setSelected(true);
            adapter.notifyDataSetChanged();
        }

    }
}
