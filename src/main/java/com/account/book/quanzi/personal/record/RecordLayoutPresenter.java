/*
 * Turns the values of a record being entered into a new template and stores it for the book. The
 * logged-in user becomes the creator, the template gets a fresh UUID, and its sort number is one
 * past the book's current template count. On the first template save, the attached view is asked
 * to show the template tip and the flag is cleared, so the tip appears once. Each save is also
 * reported through trackSaveTemplate.
 */
package com.account.book.quanzi.personal.record;

import android.content.Context;

import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.database.model.DBTemplatesModel;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import java.util.UUID;

public class RecordLayoutPresenter extends BasePresenter<RecordLayoutContract.View> implements RecordLayoutContract.Presenter{

    private DBTemplatesModel templatesModel;
    private Context context;

    public RecordLayoutPresenter(Context context) {
        this.context = context;
        templatesModel = DBTemplatesModel.getInstance(context);
    }

    /**
     * The address, account and category may be null; a null one leaves its template fields unset,
     * while book, remark, images and cost are always copied.
     */
    public void saveTemplate(ExpenseAddressEntity expenseAddressEntity, AccountEntity accountEntity, CategoryEntity categoryEntity, String remark, String images, String bookId, double cost) {
        LoginInfoDAO infoDAO = new LoginInfoDAO(context);
        // The login info must be present, because its id and name are read below without a check.
        LoginInfoDAO.LoginInfo info = infoDAO.getLoginInfo();

        TemplatesEntity templatesEntity = new TemplatesEntity();
        // The location is copied only when an address is given and marked selected. Account and
        // category details, the type among them, are copied only when those objects are non-null.
        if (expenseAddressEntity != null && expenseAddressEntity.isSelected()) {
            templatesEntity.setLatitude(expenseAddressEntity.getPoint().getLatitude());
            templatesEntity.setLongitude(expenseAddressEntity.getPoint().getLongitude());
            templatesEntity.setLocation(expenseAddressEntity.getDetail());
        }
        if (accountEntity != null) {
            templatesEntity.setAccountName(accountEntity.getName());
            templatesEntity.setAccountType(accountEntity.getType());
            templatesEntity.setAccountUuid(accountEntity.getUuid());
        }
        if (categoryEntity != null) {
            templatesEntity.setCategoryIcon(categoryEntity.getIcon());
            templatesEntity.setCategoryName(categoryEntity.getName());
            templatesEntity.setCategoryUuid(categoryEntity.getUuid());
            templatesEntity.setType(categoryEntity.getType());
        }
        // These values are copied unconditionally, null strings included.
        templatesEntity.setBookUuid(bookId);
        templatesEntity.setRemark(remark);
        templatesEntity.setImages(images);
        templatesEntity.setCost(cost);
        templatesEntity.setCreatorId(info.id);
        templatesEntity.setCreatorName(info.name);
        // A new random UUID is created on each call, so two saves of the same inputs produce
        // templates with different ids.
        templatesEntity.setUuid(UUID.randomUUID().toString());
        templatesEntity.setAction(0);
        // Create and update times come from two separate calls, so they can differ slightly.
        templatesEntity.setCreateTime(DateUtils.currentTimeMillis());
        templatesEntity.setUpdateTime(DateUtils.currentTimeMillis());
        // For example, a book with 4 templates gives the new one sort number 5.
        templatesEntity.setSortNumber(DBTemplatesModel.getInstance(context).countTemplates(bookId)+1);
        templatesModel.updateTemplate(templatesEntity);
        if (SharedPreferencesUtils.getInstance(context).isFirstSaveTemplate()) {
            // mView is the view passed to attachView, here the RecordLayout, which forwards the
            // tip to its activity.
            mView.showTemplateTip();
            SharedPreferencesUtils.getInstance(context).setFirstSaveTemplate(false);
        }
        // The tracking call runs after the store, on every save, and receives the completed
        // entity.
        templatesModel.trackSaveTemplate("3.2_模板页_点击记账", templatesEntity);
    }
}
