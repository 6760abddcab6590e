/*
 * Shows a book's templates in one of three states: the plain list, an empty view, or the manage
 * list. The constructor wires one presenter into both adapters, onCreateView builds the views and
 * calls updateList, and the managing flag decides what showMode reveals. Entering manage mode
 * fills the manager list from presenter.startManaging; leaving it calls presenter.commitChanges
 * and then re-reads the templates, so the plain list is rebuilt after the commit.
 */
package com.account.book.quanzi.personal.record.templates;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.TouchHelper.SimpleItemTouchHelperCallback;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.personal.record.templates.adapter.TemplatesAdapter;
import com.account.book.quanzi.personal.record.templates.adapter.TemplatesManagerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The templates tab of the record screen. Tapping a template's amount records it at once; tapping
 * the rest of the row fills the record screen from it. "管理" switches to a list where templates
 * are dragged into order or deleted, kept when "完成" is tapped.
 */
public class TemplatesFragment extends Fragment implements View.OnClickListener {
    private BookRecordActivity activity;
    private String bookId;
    private TemplatesPresenter presenter;
    private TemplatesAdapter adapter;
    private TemplatesManagerAdapter managerAdapter;

    private ListView listView;
    private View emptyView;
    private View manageView;
    private View manageDoneView;
    private RecyclerView managerListView;
    private List<TemplatesEntity> templates;
    private boolean managing;

    /**
     * Both adapters get the same presenter, so actions in the plain list and in the manager list
     * reach one TemplatesPresenter for this book.
     */
    public TemplatesFragment(BookRecordActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
        presenter = new TemplatesPresenter(activity, bookId, this);
        adapter = new TemplatesAdapter();
        adapter.setTemplatesPresenter(presenter);
        managerAdapter = new TemplatesManagerAdapter();
        managerAdapter.setTemplatesPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_templates, container, false);
        listView = (ListView) view.findViewById(R.id.templates_list);
        emptyView = view.findViewById(R.id.templates_empty);
        manageView = view.findViewById(R.id.templates_manage);
        manageDoneView = view.findViewById(R.id.templates_manage_done);
        managerListView = (RecyclerView) view.findViewById(R.id.templates_manager_list);
        manageView.setOnClickListener(this);
        manageDoneView.setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the templates field, which updateList sets to the same list
                // it gives the adapter, so the uuid posted belongs to the tapped row.
                EventBus.getDefault().post(new AddExpenseByTemplateEvent(templates.get(position).getUuid()));
            }
        });
        managerListView.setLayoutManager(new LinearLayoutManager(activity));
        managerListView.setAdapter(managerAdapter);
        // The touch helper gives the manager list its drag gestures, passed through the callback
        // to managerAdapter.
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(managerAdapter)).attachToRecyclerView(managerListView);
        // Each newly built view starts outside manage mode, even if the previous view was left
        // while managing.
        managing = false;
        updateList();
        return view;
    }

    /**
     * Re-reads the book's templates. Before the view exists only the adapter is filled.
     */
    public void updateList() {
        templates = presenter.getTemplates();
        adapter.setTemplatesEntityList(templates);
        if (listView != null) {
            // Precondition: presenter.getTemplates must not return null, since isEmpty is called
            // on its result.
            showMode(templates.isEmpty());
        }
    }

    /**
     * Example: managing false with empty true shows only emptyView; managing true shows only the
     * manager list and the done button, whatever empty is.
     */
    private void showMode(boolean empty) {
        listView.setVisibility(!managing && !empty ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(!managing && empty ? View.VISIBLE : View.GONE);
        manageView.setVisibility(!managing && !empty ? View.VISIBLE : View.GONE);
        managerListView.setVisibility(managing ? View.VISIBLE : View.GONE);
        manageDoneView.setVisibility(managing ? View.VISIBLE : View.GONE);
    }

    public void showManagedTemplates(List<TemplatesEntity> templates) {
        managerAdapter.setTemplatesEntityList(templates);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.templates_manage:
                managing = true;
                showManagedTemplates(presenter.startManaging());
                // Passes false for empty because the manage button is only visible when the list
                // has templates.
                showMode(false);
                break;
            case R.id.templates_manage_done:
                // Commits before managing is cleared and updateList runs, so the re-read happens
                // after the presenter has committed the managed list.
                presenter.commitChanges();
                managing = false;
                updateList();
                break;
            default:
                break;
        }
    }
}
