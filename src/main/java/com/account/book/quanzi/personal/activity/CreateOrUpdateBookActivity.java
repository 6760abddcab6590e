/*
 * Screen that either renames and retypes an existing personal book or creates a new one, depending
 * on whether the launching intent carries a BOOK_ID extra. onCreate builds the DAOs and views,
 * then hands the intent to onNewIntent, which loads the book being edited and fills mGridLayout
 * with one selectable tile per book type. Tile clicks and the create and cancel buttons all go
 * through onClick, which shares selectedIndex with the tile setup to decide the saved type. Saving
 * writes through the DAOs, starts a network sync and refreshes the personal screen, while typing
 * only recolors the create button.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.BookOrderService;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.entity.BookTypeEntity;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SysUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateOrUpdateBookActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @InjectView(R.id.grid_layout)
    GridLayout mGridLayout;

    /**
     * One tip per book type tile, indexed by selectedIndex; both the tile setup and tile clicks
     * show tips[selectedIndex], so each book type index must have an entry here.
     */
    private String[] tips = {
            "Tips:\u548c\u5bb6\u4eba\u3001\u4f19\u4f34\u4e00\u8d77\u8bb0\uff0c\u8d26\u76ee\u540c\u4eab\u7701\u5fc3\u7701\u529b",
            "Tips:\u548c\u751f\u610f\u4f19\u4f34\u4e00\u8d77\u8bb0\uff0c\u4e1a\u52a1\u6d41\u6c34\u5b9e\u65f6\u638c\u63e1",
            "Tips:\u548c\u5bb6\u4eba\u4e00\u8d77\u8bb0\uff0c\u5bb6\u5ead\u6536\u652f\u4e00\u76ee\u4e86\u7136",
            "Tips:\u548c\u9a74\u53cb\u4e00\u8d77\u8bb0\uff0c\u65c5\u884c\u8d26\u76ee\u4e0d\u518d\u6df7\u4e71",
            "Tips:\u548c\u5de5\u957f\u4e00\u8d77\u8bb0\uff0c\u7b14\u7b14\u5f00\u9500\u6709\u636e\u53ef\u67e5",
            "Tips:\u548c\u604b\u4eba\u4e00\u8d77\u8bb0\uff0c\u5a5a\u793c\u7b79\u529e\u6709\u6761\u4e0d\u7d0a",
            "Tips:\u548c\u540c\u5b66\u3001\u820d\u53cb\u4e00\u8d77\u8bb0\uff0c\u516c\u8d39\u6536\u652f\u4e0d\u518d\u7cca\u6d82"};

    /**
     * Null while creating; set from the BOOK_ID extra when editing, and both onClick and
     * onNewIntent branch on it.
     */
    private String bookId = null;

    private View cancelButton = null;

    private TextView createButton;

    private EditText nameEditText = null;

    private TextView titleView;

    private TextView tipsView = null;

    /**
     * Loaded by id in onNewIntent and read only on the paths where bookId is non-null.
     */
    private BookEntity editingBook;

    private BookDAOImpl bookDao = null;

    private AccountExpenseDAOImpl accountExpenseDao = null;

    private DataDAO dataDao = null;

    private PersonalAndGroupDataDAO personalDataDao = null;

    /**
     * Tiles in the same order as bookTypes, so a tile's position, its tag and its index into
     * bookTypes are the same number.
     */
    private List<View> typeViews = null;

    private List<BookTypeEntity> bookTypes = null;

    /**
     * Index of the highlighted tile, used for bookTypes, typeViews and tips alike.
     */
    private int selectedIndex;

    /**
     * Type code taken from bookTypes at save time and also passed to the tracking call.
     */
    private int bookType;

    private CategoryDAOImpl categoryDao;

    private List<BookEntity> books = null;

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Handles the button ids in the switch and, after it, any book type tile; tiles have no
     * matching case, so they fall to default and are then caught by the typeViews check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                // finish only schedules the close, so the tracking call after it still runs.
                ZhugeApiManager.zhugeTrack(CreateOrUpdateBookActivity.this, "210_新建账本_取消");
                break;
            case R.id.tv_create:
                String bookName = nameEditText.getText().toString();
                // An empty name stops here with a toast and nothing is written.
                if (bookName == null || bookName.isEmpty()) {
                    toast("请输入账本名称");
                } else {
                    // The type comes from the highlighted tile, so an edited book takes whatever
                    // tile is selected at save time.
                    bookType = bookTypes.get(selectedIndex).getType();
                    if (bookId != null) {
                        editingBook.setName(bookName);
                        editingBook.setType(bookType);
                        bookDao.save(editingBook);
                        // Also pushes the new name to this book's expense records through
                        // accountExpenseDao.
                        accountExpenseDao.updateBookName(bookId, bookName);
                        dataDao.startNetworkSync();
                        personalDataDao.updatePersonalFragment(bookId);
                        // Posts UpdateBookEvent on the default EventBus so subscribers can
                        // refresh, then closes the screen.
                        EventBus.getDefault().post(new UpdateBookEvent());
                        finish();
                    } else {
                        // The new book's uuid keys every category query and insert below.
                        BookEntity book = dataDao.createBook(bookName, bookType);
                        // copy the categories and their ranks of an existing book of the same type
                        BookEntity secondBook = bookDao.findSecondByType(book.getType());
                        // With no other book of the same type, the new book keeps whatever
                        // categories it already has.
                        if (secondBook != null) {
                            List<CategoryEntity> secondExpenses = categoryDao.getByBookAndType(secondBook.getUuid(), 0);
                            List<CategoryEntity> secondIncomes = categoryDao.getByBookAndType(secondBook.getUuid(), 1);
                            List<CategoryEntity> newExpenses = categoryDao.getByBookAndType(book.getUuid(), 0);
                            List<CategoryEntity> newIncomes = categoryDao.getByBookAndType(book.getUuid(), 1);

                            int sExpensesSize = secondExpenses.size();
                            int sIncomesSize = secondIncomes.size();
                            int nExpensesSize = newExpenses.size();
                            int nIncomesSize = newIncomes.size();

                            // Each category the new book already has, of type 0 or 1, is set to
                            // data status 1 and saved before any copies are made.
                            for (int i = 0; i < nExpensesSize; i++) {
                                CategoryEntity cate = newExpenses.get(i);
                                cate.setDataStatus(1);
                                categoryDao.saveCategory(cate);
                            }
                            for (int i = 0; i < nIncomesSize; i++) {
                                CategoryEntity cate = newIncomes.get(i);
                                cate.setDataStatus(1);
                                categoryDao.saveCategory(cate);
                            }


                            // Then every category of secondBook is recreated under the new book
                            // with the same name, type, rank and icon; for example 12 type 0 and 5
                            // type 1 categories give 17 createCategory calls.
                            for (int i = 0; i < sExpensesSize; i++) {
                                categoryDao.createCategory(secondExpenses.get(i).getName(), book.getUuid(), 0, secondExpenses.get(i).getRank(), secondExpenses.get(i).getIcon());
                            }
                            for (int i = 0; i < sIncomesSize; i++) {
                                categoryDao.createCategory(secondIncomes.get(i).getName(), book.getUuid(), 1, secondIncomes.get(i).getRank(), secondIncomes.get(i).getIcon());
                            }
                        }

                        // Sync is started only after all the category writes above.
                        dataDao.startNetworkSync();
                        nameEditText.setText("");
                        personalDataDao.updatePersonalFragment(book.getUuid());
                        // Puts the new book first in the book order kept by BookOrderService.
                        BookOrderService.getInstance(this).prependBookOrder(book.getUuid());
                        //诸葛
                        ZhugeApiManager.zhugeTrackProperties(CreateOrUpdateBookActivity.this, "210_新建账本_创建", new String[]{"场景", "名称"}, new String[]{BookTypeController.getNameByType(bookType), bookName});

                        // The create path opens HomeActivity through startActivitySlide instead of
                        // calling finish.
                        startActivitySlide(new Intent(this, HomeActivity.class), false);
                    }
                }
                break;
            default:
                break;

        }
        // Runs for every click; only book type tiles are in typeViews, so the buttons skip this
        // block.
        if (typeViews.contains(v)) {
            // Hides the old highlight before showing the new one, keeping one tile marked at a
            // time.
            typeViews.get(selectedIndex).findViewById(R.id.category_select_bg).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.category_select_bg).setVisibility(View.VISIBLE);
            // The tag was set to the tile's index in onNewIntent and unboxes back to int here; for
            // example the third tile gives 2 and shows tips[2].
            selectedIndex = (int) v.getTag();
            tipsView.setText(tips[selectedIndex]);
        }
    }

    /**
     * Every field that onNewIntent uses is assigned before it is called at the end, so the first
     * intent goes through the same setup as later ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_or_update_personal_book);
        ButterKnife.inject(this);

        bookDao = new BookDAOImpl(this);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        createButton = (TextView) findViewById(R.id.tv_create);
        createButton.setOnClickListener(this);

        tipsView = (TextView) findViewById(R.id.tips);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setOnClickListener(this);

        nameEditText = (EditText) findViewById(R.id.name);
        // Caps the name at 20 characters on a single line.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nameEditText.setSingleLine();
        // Registers this activity so onTextChanged recolors the create button on each edit.
        nameEditText.addTextChangedListener(this);

        bookTypes = BookTypeController.getAllBookTypes();
        typeViews = new LinkedList<View>();

        accountExpenseDao = new AccountExpenseDAOImpl(this);
        dataDao = new DataDAO(this);
        personalDataDao = (PersonalAndGroupDataDAO) getSystemService("PERSONAL_AND_GROUP_DATA_DAO");
        categoryDao = new CategoryDAOImpl(this);

        onNewIntent(getIntent());
    }

    /**
     * Reads BOOK_ID, sets the title and prefills the name when editing, then builds one tile per
     * entry of bookTypes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        if (bookId != null) {
            editingBook = bookDao.findBookById(bookId);
            // Prefilling the name also fires onTextChanged, so the create button switches to its
            // non-empty color.
            nameEditText.setText(editingBook.getName());
            titleView.setText("编辑");
        } else {
            titleView.setText("新建账本");
        }


        // Each pass inflates a tile, adds it to mGridLayout and appends it to typeViews.
        for (int i = 0; i < bookTypes.size(); i++) {
            BookTypeEntity bookType = bookTypes.get(i);
            View v = View.inflate(this, R.layout.personal_add_book_list_item, null);

            TextView name = (TextView) v.findViewById(R.id.category_name);
            ImageView img = (ImageView) v.findViewById(R.id.category_img);
            img.setBackgroundResource(bookType.getIconRes());
            name.setText(bookType.getName());
            View bg = v.findViewById(R.id.category_select_bg);
            // When editing, the tile whose type equals the book's type is highlighted; when
            // creating, the first tile is. If no type matches, selectedIndex keeps its previous
            // value and no tile is highlighted.
            if (bookId != null) {
                if (bookType.getType() == editingBook.getType()) {
                    bg.setVisibility(View.VISIBLE);
                    selectedIndex = i;
                }
            } else {
                if (i == 0) {
                    bg.setVisibility(View.VISIBLE);
                    selectedIndex = i;
                }
            }
            // Set on every pass, so the tip left showing is the one for the final selectedIndex.
            tipsView.setText(tips[selectedIndex]);
            typeViews.add(v);
            // The tag holds the index that onClick reads back as selectedIndex.
            v.setTag(i);
            v.setOnClickListener(this);
            mGridLayout.addView(v);
            // four book types per row
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) v.getLayoutParams();
            // The tile was inflated without a parent, so its layout params exist only after
            // addView; for example a 1080 px screen with 20 dp converted to 60 px gives (1080 -
            // 60) / 4 = 255 px per tile.
            params.width = (SysUtils.getScreenWidth(this) - DisplayUtil.dipToPx(this, 20.0F)) / 4;
        }

    }

    /**
     * Reads the EditText rather than s and uses one color while the name is empty and another
     * otherwise, matching the empty check in onClick.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String bookName = nameEditText.getText().toString();
        if (bookName == null || bookName.isEmpty()) {
            createButton.setTextColor(Color.parseColor("#ffcccccc"));
        } else {
            createButton.setTextColor(Color.parseColor("#fda928"));
        }
    }
}
