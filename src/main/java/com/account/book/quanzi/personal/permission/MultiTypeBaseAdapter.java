/*
 * Turns a list of beans into ListView rows that may use different layouts. Each item's int field
 * named type is read by reflection and used as an index into layoutIds, and getViewTypeCount
 * reports one view type per layout, so a recycled row comes back with a matching layout. A
 * ViewHolder is made once per inflated row and stored as its tag, and subclasses fill the row in
 * bindItem through the holder's view cache.
 */
package com.account.book.quanzi.personal.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理多布局的BaseAdapter
 * 注意：
 * 需要多布局的实体类中声明 int 类型的 type 字段，其值作为布局下标
 *
 * @param <T> 实体bean的泛型类
 */
public abstract class MultiTypeBaseAdapter<T> extends BaseAdapter {
 
    private List<T> items;
    private int[] layoutIds;
    private LayoutInflater inflater;
 
    /**
     * A null list becomes an empty one, so items is never null after construction; a non-null list
     * is kept as the same object.
     */
    public MultiTypeBaseAdapter(Context context, List<T> items, int... layoutIds) {
        this.inflater = LayoutInflater.from(context);
        if(items != null) {
            this.items = items;
        }else {
            this.items = new ArrayList<T>();
        }
        this.layoutIds = layoutIds;
    }
 
    /**
     * Runs on every getView, for new and recycled rows alike, so it has to set every view state
     * the row depends on.
     */
    public abstract void bindItem(ViewHolder holder, T item, int position);
 
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
 
    }
 
    @Override
    public T getItem(int position) {
        return items.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        int type = 0;//默认
        Class clazz = item.getClass();
        try {
            // getDeclaredField searches only the item's own class, not its superclasses. A missing
            // field is printed and leaves type at 0, the first layout. The value must lie in
            // 0..layoutIds.length-1, because getView indexes layoutIds with it.
            Field field = clazz.getDeclaredField("type");
            field.setAccessible(true);
            type = field.getInt(item);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return type;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
 
        if(convertView == null){
            convertView = inflater.inflate(layoutIds[getItemViewType(position)], parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
 
        bindItem(holder, getItem(position), position);
        return convertView;
    }
 
    @Override
    public int getViewTypeCount() {
        return layoutIds.length;
    }
 
 
    public static class ViewHolder{
 
        public View itemView;
        private Map<Integer, View> viewCache;
 
        public ViewHolder(View itemView){
 
            this.itemView = itemView;
            viewCache = new HashMap<Integer, View>();
        }
 
        public View findView(int viewId){
            View view = null;
            if(viewCache.containsKey(viewId)) {
                view = viewCache.get(viewId);
            }else {
                view = itemView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return view;
        }
    }
}
