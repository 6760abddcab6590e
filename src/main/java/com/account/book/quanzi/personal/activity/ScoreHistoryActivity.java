/*
 * Lists the user's score history. onCreate binds the views, then posts a ScoreHistoryRequest. A
 * non-empty response sets a new ScoreHistoryAdapter on the list. A network error, a null response
 * or an empty list leaves the list with no adapter.
 */
package com.account.book.quanzi.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.ScoreHistoryRequest;
import com.account.book.quanzi.api.ScoreHistoryResponse;
import com.account.book.quanzi.personal.adapter.ScoreHistoryAdapter;
import com.account.book.quanzi.personal.entity.ScoreHistoryEntity;
import com.michael.corelib.internet.InternetClient;

import java.util.List;

public class ScoreHistoryActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backButton;
	private ListView scoreListView;
	
	private List<ScoreHistoryEntity> scores;
	private ScoreHistoryAdapter scoreAdapter;
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		scoreListView = (ListView)findViewById(R.id.scoreList);
	}
	
	/**
	 * The request runs asynchronously, so the adapter is attached only when onResponse arrives.
	 */
	private void loadScores(){
		ScoreHistoryRequest historyRequest = new ScoreHistoryRequest(); 
		postNetRequest(historyRequest, new InternetClient.NetLightCallBack<ScoreHistoryResponse>() {

			@Override
			public void onNetworkError() {		
			}

			@Override
			public void onResponse(ScoreHistoryResponse response) {
				// Every check must pass before the adapter is replaced; otherwise the list keeps
				// whatever it showed before.
				if(response != null && response.getScoreList() != null && response.getScoreList().size() > 0){
					scores = response.getScoreList();
					scoreAdapter = new ScoreHistoryAdapter(scores);
					scoreListView.setAdapter(scoreAdapter);
				}
			}

	
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_history);
		initViews();
		loadScores();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

}
