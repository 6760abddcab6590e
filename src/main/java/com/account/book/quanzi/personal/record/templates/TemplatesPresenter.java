package com.account.book.quanzi.personal.record.templates;

import android.content.Context;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.TemplatesDAOImpl;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.database.model.DBTemplatesModel;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Templates of one book: recording an expense from a template with one tap, and the management
 * mode, where moves and deletions are collected and written together by commitChanges.
 */
public class TemplatesPresenter {
    private Context context;
    private String bookId;
    private TemplatesFragment fragment;
    private DBTemplatesModel templatesModel;
    private TemplatesDAOImpl templatesDao;

    /**
     * The templates as the management list shows them, in their new order, and the ones removed
     * from it.
     */
    private List<TemplatesEntity> managedTemplates = new ArrayList<>();
    private List<TemplatesEntity> deletedTemplates = new ArrayList<>();

    public TemplatesPresenter(Context context, String bookId, TemplatesFragment fragment) {
        this.context = context;
        this.bookId = bookId;
        this.fragment = fragment;
        this.templatesModel = DBTemplatesModel.getInstance(context);
        this.templatesDao = new TemplatesDAOImpl(context);
    }

    public List<TemplatesEntity> getTemplates() {
        return templatesModel.getLocalTemplates(bookId);
    }

    public String getCostStr(TemplatesEntity templatesEntity) {
        return DecimalFormatUtil.format(templatesEntity.getCost());
    }

    /**
     * Type 1 (income) gets the income colour; every other type the expense colour.
     */
    public int getCostBackground(TemplatesEntity templatesEntity) {
        return templatesEntity.getType() == 1 ? R.drawable.templates_cost_income_bg : R.drawable.templates_cost_expense_bg;
    }

    /**
     * Records the template as a new expense of now and starts a sync. A read-only member gets the
     * permission dialog instead, as on the record screen.
     */
    public void addExpenseByTemplate(TemplatesEntity templatesEntity) {
        String userId = new LoginInfoDAO(context).getLoginInfo().id;
        if (!DBMemberModel.getInstance(context).isActiveMember(bookId, userId)) {
            new PermissionDialogController(context).show();
            return;
        }
        templatesModel.applyTemplate(templatesEntity);
        new DataDAO(context).startNetworkSync();
        Toast.makeText(context, "已记一笔" + templatesEntity.getCategoryName() + " " + getCostStr(templatesEntity), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the management mode on the book's current templates, with nothing changed yet.
     */
    public List<TemplatesEntity> startManaging() {
        managedTemplates = new ArrayList<>(getTemplates());
        deletedTemplates.clear();
        return managedTemplates;
    }

    /**
     * A row was dragged from one position to another; positions are those of the management list.
     */
    public void addUpdateTemplates(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(managedTemplates, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(managedTemplates, i, i - 1);
            }
        }
    }

    public void addDeleteTemplate(TemplatesEntity templatesEntity) {
        managedTemplates.remove(templatesEntity);
        deletedTemplates.add(templatesEntity);
        fragment.showManagedTemplates(managedTemplates);
    }

    /**
     * Deletes the removed templates and numbers the rest 1, 2, ... in their shown order; only
     * templates whose number changed are written. Any change is then synced once.
     */
    public void commitChanges() {
        boolean changed = !deletedTemplates.isEmpty();
        templatesModel.deleteTemplates(deletedTemplates);
        for (int i = 0; i < managedTemplates.size(); i++) {
            TemplatesEntity entity = managedTemplates.get(i);
            if (entity.getSortNumber() != i + 1) {
                entity.setSortNumber(i + 1);
                templatesDao.save(entity);
                changed = true;
            }
        }
        deletedTemplates.clear();
        // Leaving without a change sends nothing.
        if (changed) {
            templatesModel.syncTemplates();
            EventBus.getDefault().post(new UpdateTemplateEvent());
        }
    }
}
