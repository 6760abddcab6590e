/*
 * Stores, syncs and applies reusable bookkeeping templates for personal account books. Local
 * changes go through TemplatesDAOImpl. saveTemplate and updateTemplate then call syncTemplates,
 * which posts every book's local templates with the revision stored for that book. For each book
 * the server answers without an error, the reply replaces that book's local templates and its
 * stored revision. applyTemplate turns a template into a new ExpenseEntity and, when it has an
 * account, also into an account-expense record. The remaining helpers build display text and the
 * analytics properties for a saved template.
 */
package com.account.book.quanzi.personal.database.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.interfaces.onError;
import com.account.book.quanzi.network.interfaces.onFailed;
import com.account.book.quanzi.network.interfaces.onSuccess;
import com.account.book.quanzi.personal.controller.UploadImageController;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.TemplatesDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.record.templates.TemplateReponseEntity;
import com.account.book.quanzi.personal.record.templates.TemplateRequestEntity;
import com.account.book.quanzi.personal.record.templates.TemplateRequestEntity.SyncEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eazegraph.lib.models.BaseModel;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBTemplatesModel extends BaseModel {
    private Context context;
    /**
     * Each DAO is built from the Context given to the first constructor call.
     */
    private TemplatesDAOImpl templatesDao;
    private ExpenseDAOImpl expenseDao;
    private AccountExpenseDAOImpl accountExpenseDao;

    public DBTemplatesModel(Context context) {
        this.context = context;
        this.templatesDao = new TemplatesDAOImpl(context);
        this.expenseDao = new ExpenseDAOImpl(context);
        this.accountExpenseDao = new AccountExpenseDAOImpl(context);
    }

    /**
     * Filled lazily by getInstance. The Context from the first call is kept, and Contexts passed
     * on later calls are ignored.
     */
    private static DBTemplatesModel instance;

    public static DBTemplatesModel getInstance(Context context){
        if (instance == null){
            instance = new DBTemplatesModel(context);
        }
        return instance;
    }

    /**
     * 把模板转成json
     */
    private JSONObject toJson(TemplatesEntity entity) {
        // Builds the upload form of one template. The keys are the server field names: "cts" and
        // "uts" carry the create and update times, and "status" carries the data status. If a put
        // throws JSONException, the error is printed and the partly filled object is still
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put("status", entity.getDataStatus());
            json.put("cts", entity.getCreateTime());
            json.put("uts", entity.getUpdateTime());
            json.put("uuid", entity.getUuid());
            json.put("bookUuid", entity.getBookUuid());
            json.put("creatorId", entity.getCreatorId());
            json.put("creatorName", entity.getCreatorName());
            json.put("type", entity.getType());
            json.put("action", entity.getAction());
            json.put("cost", entity.getCost());
            json.put("remark", entity.getRemark());
            json.put("categoryUuid", entity.getCategoryUuid());
            json.put("categoryIcon", entity.getCategoryIcon());
            json.put("categoryName", entity.getCategoryName());
            json.put("images", entity.getImages());
            json.put("accountUuid", entity.getAccountUuid());
            json.put("accountType", entity.getAccountType());
            json.put("accountName", entity.getAccountName());
            json.put("latitude", entity.getLatitude());
            json.put("longitude", entity.getLongitude());
            json.put("location", entity.getLocation());
            json.put("sortNumber", entity.getSortNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads through queryByBook, while getTemplatesByBook uses listByBook. The two DAO queries may
     * filter or order differently.
     */
    public List<TemplatesEntity> getLocalTemplates(String bookUuid){
        return templatesDao.queryByBook(bookUuid);
    }

    /**
     * 同步模板
     */
    public void syncTemplates() {
        // Collects one SyncEntity per local book. If there are no books, the sync list is never
        // set, and buildSyncJson then sends an empty array for a null or empty list.
        List<BookEntity> books = DBBookModel.create(context).getBooks();
        TemplateRequestEntity entity = new TemplateRequestEntity();
        List<SyncEntity> sync = new ArrayList<>();
        if (books != null && books.size() > 0){
            for (BookEntity book : books){
                SyncEntity syncEntity = new SyncEntity();
                syncEntity.setTemplates(getTemplatesByBook(book.getUuid()));
                syncEntity.setBookUuid(book.getUuid());
                // Sends the revision last stored for this book, so the server can tell how stale
                // the local copy is.
                syncEntity.setRevision(SharedPreferencesUtils.getInstance(context).getTemplateVersion(syncEntity.getBookUuid()));
                sync.add(syncEntity);
            }
            entity.setSyncEntityList(sync);
        }
        // The request is asynchronous. The failed and error listeners do nothing, so a failed sync
        // leaves local templates and revisions unchanged.
        HttpBuilder builder = new HttpBuilder().setResponseType(TemplateReponseEntity.class)
                .setUrl("personalexpensebook/sync/templates")
                .addParam("templateSyncs", buildSyncJson(entity.getSyncEntityList()))
                .setFailedListener(new onFailed() {
                    @Override
                    public void onFailed(Object... t) {

                    }
                })
                .setSuccessListener(new onSuccess<TemplateReponseEntity>() {
                    @Override
                    public void onSuccess(TemplateReponseEntity t) {
                    // A top-level error is shown as a long Toast and stops processing, so no book
                    // is updated.
                    if (t.error != null) {
                        Toast.makeText(context, t.error.message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (t.getData() != null) {
                        List<SyncEntity> syncEntityList = t.getData().getSyncEntityList();
                        if (syncEntityList != null && syncEntityList.size() > 0) {
                            for (SyncEntity entity : syncEntityList) {
                                // Books are handled independently: one that comes back with an
                                // error keeps its local templates and old revision while the
                                // others are applied.
                                if (entity.error == null) {
                                    replaceTemplates(entity.getBookUuid(), entity.getTemplates());
                                    // The revision is stored only after the templates are
                                    // replaced, so the saved revision always matches data that is
                                    // really on disk.
                                    SharedPreferencesUtils.getInstance(context).setTemplateVersion(entity.getBookUuid(), entity.getRevision());
                                }
                            }
                        }
                    }
                    }
                })
                .setErrorListener(new onError() {
                    @Override
                    public void onError(QuanZiResponseBase error) {

                    }
                });
        builder.post();
    }

    /**
     * 保存模板
     */
    public void saveTemplate(TemplatesEntity entity) {
        // Saves locally first so the new template is part of the upload that syncTemplates builds
        // right away.
        templatesDao.save(entity);
        syncTemplates();
    }

    /**
     * 模板的track
     */
    public void trackSaveTemplate(String booktype, TemplatesEntity templatesEntity) {
        // Template type 1 is labelled income and every other value expense.
        String type = "支出";
        if (templatesEntity.getType() == 1) {
            type = "收入";
        }
        String category = templatesEntity.getCategoryName();
        // A null location is sent as an empty string so the property value is never null.
        String location =null;
        if (templatesEntity.getLocation()==null){
           location="";
        }else {
            location = templatesEntity.getLocation();
        }
        String pic ;
        // An empty images string is labelled as none. Otherwise
        // UploadImageController.getImageCount gives the number shown before the unit, for example
        // "3张".
        if(TextUtils.isEmpty(templatesEntity.getImages())){
            pic=" 没有";
        }else {
            pic=UploadImageController.getImageCount(templatesEntity.getImages())+"张";
        }
        String bz  ;
        if(TextUtils.isEmpty(templatesEntity.getRemark())){
            bz="没用";
        }else{
            bz="有";
        }

        // trackName and trackValue are parallel arrays: the i-th name labels the i-th value, so
        // both must be edited together and kept the same length.
        String[] trackName = new String[]{ "账目类型", "类别", "金额", "账户类型", "时间", "备注", "定位", "图片"};
        String[] trackValue = new String[]{ type, category, templatesEntity.getCost() + "", templatesEntity.getAccountName(), DateUtils.formatDateSlashDmy(templatesEntity.getCreateTime()),bz, location,pic};
        // Sends the saved-template event and its properties through
        // ZhugeApiManager.zhugeTrackProperties.
        ZhugeApiManager.zhugeTrackProperties(context, "3.2_记账页_保存模板", trackName, trackValue);
    }

    /**
     * 保存到本地
     */
    public void replaceTemplates(String bookUuid, List<TemplatesEntity> templates) {
        // Deletes the book's templates before inserting the server list. A null or empty list
        // therefore leaves the book with no templates.
        templatesDao.deleteByBook(bookUuid);
        if (templates != null && templates.size() > 0) {
            for (TemplatesEntity entity : templates) {
                // Marks each server copy with sync state 1 before inserting it.
                entity.setSyncState(1);
                templatesDao.insert(entity);
            }
        }
    }

    public void deleteTemplates(List<TemplatesEntity> templates){
        if (templates != null && templates.size() > 0){
            for (TemplatesEntity entity : templates){
                templatesDao.delete(entity);
            }
        }
    }

    /**
     * 获取账本下的模板
     */
    public List<TemplatesEntity> getTemplatesByBook(String bookUuid){
        return templatesDao.listByBook(bookUuid);
    }

    /**
     * 上传模板的json
     */
    public JSONArray buildSyncJson(List<SyncEntity> syncTemplates) {
        // Produces one object per book, holding bookUuid, revision and a templates array made by
        // toJson.
        JSONArray jsonArray = new JSONArray();
        // A null or empty input returns an empty array, which is what syncTemplates posts when
        // there are no books.
        if (syncTemplates == null || syncTemplates.size() == 0) {
            return jsonArray;
        }
        try {
            for (SyncEntity entity : syncTemplates) {
                JSONArray jsonArray1 = new JSONArray();
                List<TemplatesEntity> templates = entity.getTemplates();
                if (syncTemplates != null && syncTemplates.size() > 0) {
                    for (TemplatesEntity entity1 : templates) {
                        jsonArray1.put(toJson(entity1));
                    }
                }
                JSONObject json = new JSONObject();
                json.put("bookUuid", entity.getBookUuid());
                json.put("revision", entity.getRevision());
                json.put("templates", jsonArray1);
                jsonArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 更新模板
     */
    public void updateTemplate(TemplatesEntity entity){
        // Like saveTemplate, this writes locally and then triggers a full sync of every book.
        templatesDao.update(entity);
        syncTemplates();
    }

    /**
     * 获取模板
     */
    public TemplatesEntity getTemplate(String templateUuid){
       return templatesDao.findByUuid(templateUuid);
    }

    /**
     * 生成账户名
     */
    public String accountNameText(TemplatesEntity entity){
        // Appends a trailing space after a non-empty account name, so the text can have more
        // appended directly. An empty or null name gives "".
        StringBuilder accountText = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getAccountName())) {
            accountText.append(entity.getAccountName() + " ");
        }
        return accountText.toString();
    }


    /**
     * 获取模板的个数
     */
    public int countTemplates(String bookUuid){
        return templatesDao.countByBook(bookUuid);
    }

    /**
     * 备注
     */
    public String remarkText(TemplatesEntity templatesEntity) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(templatesEntity.getRemark())) {
            // Every '#' in the remark becomes a space, for example "午饭#同事" becomes "午饭 同事". An
            // empty or null remark gives "".
            sb.append(templatesEntity.getRemark().replace("#", " "));
        }
        return sb.toString();
    }

    /**
     * 使用模板记一笔账
     * 把模板变成账目，然后变成账目流水
     */
    public void applyTemplate(TemplatesEntity entity){
        // Saves the expense first. It then adds an account-expense record only when the template
        // has an account UUID, so a template without an account touches no account balance
        // records.
        ExpenseEntity expenseEntity = toExpenseEntity(entity);
        expenseDao.saveExpense(expenseEntity);
        if (expenseEntity.getAccountUuid() != null){
            // Uses the template's book UUID for the account-expense record, which is the same
            // value toExpenseEntity copies into the expense.
            accountExpenseDao.addToAccount(DBAccountExpenseModel.create(context).toAccountExpense(expenseEntity, entity.getBookUuid()), expenseEntity.getAccountUuid());
        }
    }

    /**
     * 把模板变成账目
     */
    public ExpenseEntity toExpenseEntity(TemplatesEntity entity){
        // Copies the template's content fields but not its UUID, times, status, sort number or
        // sync state.
        ExpenseEntity expenseEntity = new ExpenseEntity();
        expenseEntity.setBookUuid(entity.getBookUuid());
        expenseEntity.setLatitude(entity.getLatitude());
        expenseEntity.setLocation(entity.getLocation());
        expenseEntity.setLongitude(entity.getLongitude());
        expenseEntity.setAccountName(entity.getAccountName());
        expenseEntity.setAccountType(entity.getAccountType());
        expenseEntity.setAccountUuid(entity.getAccountUuid());
        expenseEntity.setAction(entity.getAction());
        expenseEntity.setCategoryIcon(entity.getCategoryIcon());
        expenseEntity.setCategoryUuid(entity.getCategoryUuid());
        expenseEntity.setCategoryName(entity.getCategoryName());
        expenseEntity.setCost(entity.getCost());
        expenseEntity.setType(entity.getType());
        expenseEntity.setCreatorId(entity.getCreatorId());
        expenseEntity.setCreatorName(entity.getCreatorName());
        expenseEntity.setImages(entity.getImages());
        expenseEntity.setRemark(entity.getRemark());
        // A fresh random UUID and the current time make each use of a template a separate expense,
        // dated now and not at the template's creation time.
        expenseEntity.setUuid(UUID.randomUUID().toString());
        expenseEntity.setCreateTime(DateUtils.currentTimeMillis());
        expenseEntity.setUpdateTime(DateUtils.currentTimeMillis());
        return expenseEntity;
    }
}
