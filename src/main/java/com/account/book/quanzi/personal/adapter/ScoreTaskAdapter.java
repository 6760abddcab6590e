package com.account.book.quanzi.personal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.ScoreTaskEntity;

import java.util.List;

/**
 * The rows of the score screen: the continuous login days row, when it has arrived, then the tasks
 * with the score each earns.
 */
public class ScoreTaskAdapter extends BaseAdapter {
    private List<ScoreTaskEntity> tasks;

    /**
     * Keeps the caller's list itself, so rows added to it show after notifyDataSetChanged.
     */
    public ScoreTaskAdapter(List<ScoreTaskEntity> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_score_task, null);
        }
        ScoreTaskEntity task = tasks.get(position);
        TextView titleText = (TextView) convertView.findViewById(R.id.title);
        TextView scoreText = (TextView) convertView.findViewById(R.id.cost);
        if (task.isDaysTask()) {
            titleText.setText("已连续登录" + task.getDays() + "天");
        } else {
            titleText.setText(task.getTitle());
        }
        scoreText.setText("+" + task.getScore());
        return convertView;
    }
}
