/*
 * Keeps the user's order of books and groups as a comma-separated id list under the "book_order"
 * key of the activity's preferences, and syncs it with the server. fetchBookOrder asks the server
 * for an order when none is stored and otherwise posts the stored one. Either reply, if it carries
 * an order and no error, overwrites the stored list. saveBookOrder rebuilds the list from
 * on-screen items and then syncs, and getBookOrderIds splits it back into ids.
 */
package com.account.book.quanzi.Serivce;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.ExpenseBookOrderRequestGET;
import com.account.book.quanzi.api.ExpenseBookOrderRequestPOST;
import com.account.book.quanzi.api.ExpenseBookOrderResponse;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.List;

public class BookOrderService {
    private static BookOrderService instance;
    private BaseActivity activity;
    private ExpenseBookOrderRequestPOST postRequest;
    private ExpenseBookOrderRequestGET getRequest;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public BookOrderService(BaseActivity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences();
        editor = preferences.edit();
    }
    /**
     * Keeps the first instance created, so the activity passed on later calls is ignored and
     * requests keep using the first activity and its preferences.
     */
    public static BookOrderService getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new BookOrderService(activity);
        }
        return instance;
    }

    public class BookOrderCallBack implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase requestBase, Object response) {
            handleResponse(requestBase, (ExpenseBookOrderResponse) response);
        }

        @Override
        public void onFailed(RequestBase requestBase) {

        }

        /**
         * A failed request (onFailed) or an error reply leaves the stored order untouched.
         */
        public void handleResponse(RequestBase<ExpenseBookOrderResponse> requestBase,ExpenseBookOrderResponse bookOrderResponse){
            if(bookOrderResponse.error == null){
                if(bookOrderResponse.data != null && bookOrderResponse.data.bookOrder != null ){
                    editor.putString("book_order",bookOrderResponse.data.bookOrder);
                    editor.commit();
                }
            }
        }
    }

    public void fetchBookOrder(){
        if(TextUtils.isEmpty(preferences.getString("book_order", null))){
            getRequest = new ExpenseBookOrderRequestGET();
            InternetClient.getInstance(activity).sendRequest(getRequest,new BookOrderCallBack());
        }else{
            String storedOrder = preferences.getString("book_order",null);
            postRequest = new ExpenseBookOrderRequestPOST(storedOrder);
            InternetClient.getInstance(activity).sendRequest(postRequest,new BookOrderCallBack());
        }
    }

    /**
     * Puts bookUuid in front of the stored order, so "b1,b2" plus "b3" gives "b3,b1,b2". With
     * nothing stored, the result is just bookUuid.
     */
    public void prependBookOrder(String bookUuid){
        StringBuilder sb = new StringBuilder();
        String storedOrder = preferences.getString("book_order", null);
        sb.append(bookUuid);
        // A uuid already in the list is not removed, so it then appears twice.
        if (!TextUtils.isEmpty(storedOrder)) {
            sb.append(",").append(storedOrder);
        }
        editor.putString("book_order",sb.toString());
        editor.commit();
    }

    /**
     * Groups contribute their id and books their uuid, in list order; other objects are skipped. A
     * group 7 and a book "b1" build "7,b1,", and the trailing comma is then removed to give
     * "7,b1". An empty list stores "", so the fetch that follows takes the GET branch.
     */
    public void saveBookOrder(List<Object> tempList){
        StringBuilder sb = new StringBuilder();
        for (Object obj : tempList) {
            if (obj instanceof GroupSummaryListResponse.GroupMetaData) {
                sb.append(((GroupSummaryListResponse.GroupMetaData) obj).id + ",");
            }
            if (obj instanceof BookEntity) {
                sb.append(((BookEntity) obj).getUuid() + ",");
            }
        }
        if(sb.length()>1){
            sb.deleteCharAt(sb.length() - 1);
        }
        editor.putString("book_order",sb.toString());
        editor.commit();
        fetchBookOrder();
    }

    public String[] getBookOrderIds(){
        String storedOrder = preferences.getString("book_order", null);
        if (!TextUtils.isEmpty(storedOrder)) {
            // Null when nothing is stored; otherwise "b3,b1,b2" splits into three ids in that
            // order.
            return storedOrder.split(",");
        }
        return null;
    }
}
