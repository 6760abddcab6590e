/*
 * A ListView whose rows come from a list of plain objects shown through an ExpenseAdapter, where
 * DataObject entries act as date section headers. On each scroll, onScroll finds the nearest
 * DataObject at or above the first visible row and builds a measured, laid-out copy of its row
 * view. dispatchDraw then paints that copy pinned at the top, shifted up by pinnedOffset while the
 * next section header pushes it away. When the pinned section falls in a different book year or
 * month (computed with monthFirstDay), updateDate stores it, tells the scroll listener and posts a
 * PersonalAccountScrollEvent on the default EventBus. The adapter is attached only by
 * setListItems.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.account.book.quanzi.EventBusEvent.PersonalAccountScrollEvent;
import com.account.book.quanzi.personal.adapter.ExpenseAdapter;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.SysUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:个人账目主页面列表
 */
public class PersonalAccountListView extends ListView implements AbsListView.OnScrollListener {

  /**
   * Each constructor stores the context before calling init, because init hands it to
   * MemberDAOImpl.
   */
  public PersonalAccountListView(Context context) {
    super(context);
    this.context = context;
    init();
  }

public PersonalAccountListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }
  public PersonalAccountListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }

  /**
   * onTopChanged is called on every scroll callback while this listener is set; onLoadMore is
   * called from onScrollStateChanged near the end of the list.
   */
  public interface PersonalAccountListViewListener {
    /**
     * 是否置顶
     * @param isTop
     */
    public void onTopChanged(boolean isTop);

    /**
     * 加载下一页
     */
    public void onLoadMore();
  }

  /**
   * onScrolling fires on every scroll callback; onDateChanged fires only when the pinned section
   * moves into another book month or year.
   */
  public interface PersonalAccountOnScrollListener {
    public void onDateChanged(Date date);
    public void onScrolling();
  }



  private Context context;
  private ExpenseAdapter adapter = null;
  /**
   * Mixed rows: DataObject entries are section headers, anything else is an ordinary row.
   * setListItems makes the adapter share this same list object.
   */
  private List<Object> listItems = null;
  /**
   * Row view drawn pinned in dispatchDraw; null means nothing is pinned, as after clearItems.
   */
  private View stickyHeader = null;
  private View headView = null;
  private PersonalAccountListViewListener listViewListener = null;
  private PersonalAccountOnScrollListener scrollListener = null;
  /**
   * year and month hold the book period of the pinned section and are compared in onScroll to
   * detect a change.
   */
  private int year;
  private int month;
  /**
   * Index into listItems with header views already subtracted, kept for the load-more check in
   * onScrollStateChanged.
   */
  private int firstVisibleItem;
  private int visibleItemCount;
  private MemberDAOImpl memberDAO = null;
  /**
   * Vertical shift of the pinned header, always zero or negative after onScroll clamps it.
   */
  private int pinnedOffset;
  private View drawingHeader;
  /**
   * Day on which a book month starts, passed to DateUtils to map a timestamp to a book year and
   * month.
   */
  private int monthFirstDay;
  /**
   * Section header row carrying the date used to detect month changes, plus income and expense
   * totals.
   */
  public static class DataObject {
    public Calendar date;
    public double income;
    public double expense;
  }

  /**
   * Inflates a fresh row for the position through the adapter and gives it screen-width params
   * when it has none. Width is measured exactly; height is exact when the params give a fixed
   * size, otherwise unspecified for WRAP_CONTENT (negative). The layout top is the bottom of
   * headView when headView is the first child, else 0, while the bottom is the measured height.
   */
  public synchronized View buildHeaderView(int position) {
    View headerView = this.adapter.inflateItemView(position);
    AbsListView.LayoutParams lps = (AbsListView.LayoutParams) headerView.getLayoutParams();

    if (null == lps) {
      lps = new AbsListView.LayoutParams(SysUtils.getScreenWidth(getContext()),ListView.LayoutParams.WRAP_CONTENT);
    }

    headerView.measure(MeasureSpec.makeMeasureSpec(lps.width,MeasureSpec.EXACTLY), lps.height >= 0 ? MeasureSpec.makeMeasureSpec(lps.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    headerView.layout(0, this.headView != null && this.getChildAt(0) != null && this.getChildAt(0)==this.headView?this.headView.getHeight()+this.headView.getTop():0, headerView.getMeasuredWidth(),headerView.getMeasuredHeight());

    return headerView;
  }

  /**
   * Starts with an empty list and an adapter over it, and registers this view as its own scroll
   * listener.
   */
  public void init() {
    listItems = new LinkedList<Object>();
    this.adapter = new ExpenseAdapter(getContext(), listItems);
    memberDAO = new MemberDAOImpl(context);
    this.setOnScrollListener(this);
  }

  public void setYearMonth(int year, int month) {
    this.year = year;
    this.month = month;
  }

  /**
   * Empties the shared list in place so the adapter sees the change, and drops the pinned header
   * so dispatchDraw stops drawing it.
   */
  public void clearItems(){
    this.listItems.clear();
    this.stickyHeader = null;
    this.adapter.notifyDataSetInvalidated();
    this.invalidate();
  }


  public void refreshItems(){
    this.adapter.notifyDataSetChanged();
    this.invalidateViews();
  }

  /**
   * After the children, draws the pinned header at the padding origin, clipped to its measured
   * width and current height. A pinnedOffset of -10 draws it 10 px higher, so its top 10 px fall
   * outside the clip.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {

    super.dispatchDraw(canvas);

    if (stickyHeader != null && listItems != null) {
      if (listItems.size() > 0) {
        drawingHeader = this.stickyHeader;
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int saveCount = canvas.save();
        canvas.clipRect(paddingLeft, paddingTop, paddingLeft + drawingHeader.getMeasuredWidth(), paddingTop + drawingHeader.getHeight());
        canvas.translate(paddingLeft, paddingTop + pinnedOffset);
        this.drawChild(canvas, drawingHeader, getDrawingTime());
        canvas.restoreToCount(saveCount);
      }
    }
  }

  /**
   * Callers check scrollListener for null before calling this, since it is used without a check.
   */
  private void updateDate(long timeInMillis) {
    year = DateUtils.getBookYear(timeInMillis, monthFirstDay);
    month = DateUtils.getBookMonth(timeInMillis, monthFirstDay);
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(timeInMillis);
    scrollListener.onDateChanged(c.getTime());
    EventBus.getDefault().post(new PersonalAccountScrollEvent(c.getTime()));
  }

  public void setmMonthFirstDay(int monthFirstDay) {
    this.monthFirstDay = monthFirstDay;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {

	  return super.onInterceptTouchEvent(ev);
  }


  /**
   * Runs on every scroll: reports whether the first child sits at the very top, then recomputes
   * the pinned header and its offset, and checks for a month change.
   */
  @Override
  public void onScroll(AbsListView absListView, int start, int visible, int totalItemCount) {

    if(scrollListener != null){
      scrollListener.onScrolling();
    }

    // when user scrolls, we detect which header view is on the top
    // we get its position, therefore, we know which section is in
    // view

    boolean isTop = false;
    View firstView = this.getChildAt(0);

    if (listViewListener != null) {
      if(firstView == null || firstView.getTop() == 0){
        isTop = true;
      }
      listViewListener.onTopChanged(isTop);
    }

    // The adapter position counts header views; subtracting them turns it into a listItems index.
    // With one header and start 3, the index is 2. Position 0 is left as is.
    if (start > 0) {
      start = start - this.getHeaderViewsCount();
    }
    this.firstVisibleItem = start;
    this.visibleItemCount = visible;
    View view = null;

    // At least two items are needed because the check below reads the row after the first visible
    // one.
    if (listItems.size() > 1) {
      // second visible item to get top / bottom
      if (listItems.get(firstVisibleItem + 1)instanceof DataObject && firstView != this.headView) {
        view = absListView.getChildAt(1);
        View firstItemView = absListView.getChildAt(0);
        pinnedOffset = firstItemView.getHeight() - view.getHeight();
        pinnedOffset = pinnedOffset + firstItemView.getTop();
        if (pinnedOffset > 0) {
          pinnedOffset = 0;
        }
        // the first item is date head item need insert date view
        for (int i = start; i >= 0; i--) {
          if (listItems.get(i)instanceof DataObject) {
            stickyHeader = this.buildHeaderView(i);
            break;
          }
        }
      } else {
        pinnedOffset = 0;
      }

      // Finds the section header of the first visible row, repins it, and updates the stored date
      // only when its book year or month differs and a scroll listener is set.
      for (int i = start; i >= 0; i--) {
        if (listItems.get(i)instanceof DataObject) {
        	DataObject bill = (DataObject) listItems.get(i);
          stickyHeader = this.buildHeaderView(i);
          long timeInMillis = bill.date.getTimeInMillis();
          int year = DateUtils.getBookYear(timeInMillis, monthFirstDay);

          if((DateUtils.getBookMonth(timeInMillis, monthFirstDay) != this.month || year != this.year) && scrollListener!=null){
            updateDate(timeInMillis);
          }

          break;
        }
      }
    }

    // Forces a redraw so dispatchDraw paints the header at its new offset.
    PersonalAccountListView.this.postInvalidate();
  }

  /**
   * Asks for the next page once the visible rows reach within 20 of the end, and only if the list
   * holds at least 20. With 40 items, first 15 and 6 visible: 15 + 6 + 20 = 41 ≥ 40, so onLoadMore
   * fires. Every state change meeting this calls it again.
   */
  @Override
  public void onScrollStateChanged(AbsListView absListView, int i) {
    if (firstVisibleItem + visibleItemCount + 20 >= listItems.size() && listItems.size() >= 20) {
      if(this.listViewListener != null){
        listViewListener.onLoadMore();
      }
    }
  }

  /**
   * The view is added as a non-selectable header only when no header exists yet; otherwise only
   * the reference is replaced, which onScroll and buildHeaderView compare against.
   */
  public void setHeadView(View view) {
    this.headView = view;
    if (this.getHeaderViewsCount() == 0) {
      this.addHeaderView(view, null, false);
      this.headView.setEnabled(false);
    }
  }

  /**
   * Replaces the row list, shares it with the adapter and attaches the adapter to this ListView.
   */
  public void setListItems(List<Object> listItems) {
    this.listItems = listItems;
    adapter.setItems(listItems);
    setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  public void setMemberCount(int memberCount) {
    this.adapter.setMemberCount(memberCount);
  }

  public void setPersonalAccountListViewListener(
      PersonalAccountListViewListener listener) {
    this.listViewListener = listener;

  }

  public void setPersonalAccountOnScrollListener(
      PersonalAccountOnScrollListener personalAccountOnScrollListener) {
    this.scrollListener = personalAccountOnScrollListener;
  }

}
