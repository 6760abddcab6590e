/*
 * Binds score records to list rows, reusing a recycled row view when one is given and filling its
 * title, time to the minute and signed score from the record at that position.
 */
package com.account.book.quanzi.personal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.ScoreHistoryEntity;
import com.account.book.quanzi.utils.DateUtils;

import java.util.List;

/**
 * Score records, newest as the server lists them: what earned or spent the score, when, and the
 * score with its sign.
 */
public class ScoreHistoryAdapter extends BaseAdapter {
    private List<ScoreHistoryEntity> scores;

    public ScoreHistoryAdapter(List<ScoreHistoryEntity> scores) {
        // Holds the caller's list itself, so later changes to it show after notifyDataSetChanged.
        this.scores = scores;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are not reached for it.
        return scores == null ? 0 : scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows, not records, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; all three texts are set below on every call, so
            // no earlier record's values stay.
            convertView = View.inflate(parent.getContext(), R.layout.item_score_history, null);
        }
        ScoreHistoryEntity score = scores.get(position);
        TextView titleText = (TextView) convertView.findViewById(R.id.title);
        TextView timeText = (TextView) convertView.findViewById(R.id.time);
        TextView scoreText = (TextView) convertView.findViewById(R.id.cost);
        titleText.setText(score.getTitle());
        timeText.setText(DateUtils.formatDateTimeMinuteDash(score.getCreateTime()));
        // Earned score shows "+10", spent score "-10".
        scoreText.setText(score.getScore() > 0 ? "+" + score.getScore() : "" + score.getScore());
        return convertView;
    }
}
