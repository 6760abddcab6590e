/*
 * Runs the tourist setup for SelectBookTypeActivity. loginAsTourist posts to login/tourist and
 * turns a server error or network failure into a toast. On success it stores the login info and
 * token, marks the user as logged in, resets the book database, then calls the view's
 * onSetupComplete. The activity then calls clearAccounts and createBook, so those writes go into
 * the reset database.
 */
package com.account.book.quanzi.tourist;

import android.content.Context;
import android.widget.Toast;

import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.LoginResponse;
import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.base.IBaseView;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.interfaces.onError;
import com.account.book.quanzi.network.interfaces.onFailed;
import com.account.book.quanzi.network.interfaces.onSuccess;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.model.DBAccountModel;
import com.account.book.quanzi.personal.database.model.DBBookModel;
import com.account.book.quanzi.personal.entity.BookTypeEntity;
import com.account.book.quanzi.utils.LoginedSharedPreferencesUtils;

public class SelectBookTypePresenter extends BasePresenter<SelectBookTypePresenter.View> {
    /**
     * Used as the context for the account, book and settings stores.
     */
    private BaseActivity activity;

    public SelectBookTypePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void clearAccounts() {
        DBAccountModel.getInstance(activity).clear();
    }

    public void createBook(int position) {
        // Indexes the same list the adapter shows; a position outside it throws
        // IndexOutOfBoundsException.
        BookTypeEntity bookTypeEntity = BookTypeController.getAllBookTypes().get(position);
        DBBookModel.create(activity).createBook(bookTypeEntity.getName(), bookTypeEntity.getType());
    }

    public void loginAsTourist(final Context context) {
        new HttpBuilder().setResponseType(LoginResponse.class)
                .setUrl("login/tourist")
                .setErrorListener(new onError<LoginResponse>() {
                    @Override
                    public void onError(LoginResponse data) {
                        // Shows the server-provided error message from the response body.
                        Toast.makeText(context, data.error.message, Toast.LENGTH_LONG).show();
                    }
                }).setFailedListener(new onFailed() {
            @Override
            public void onFailed(Object... data) {
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
            }
        }).setSuccessListener(new onSuccess<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // The response's data is saved before its token is copied into settings, which
                // reads data.token directly.
                new LoginInfoDAO(context).writeLoginInfo(response.data);
                SettingManager.getInstance().setProperty("token", response.data.token);
                LoginedSharedPreferencesUtils.getInstance(activity).setLogin(true);
                // Reset happens before onSetupComplete, so the book the activity creates next is
                // written into the fresh database.
                BookDBHelper.getInstance(activity).resetDatabase();
                BookDBHelper.getInstance(activity);
                // mView comes from BasePresenter and is set by attachView; the activity attaches
                // in onCreate before any begin click.
                mView.onSetupComplete();
            }
        }).post();
    }

    /**
     * Implemented by SelectBookTypeActivity to learn when the tourist login and database reset are
     * finished.
     */
    interface View extends IBaseView {
        void onSetupComplete();
    }
}
