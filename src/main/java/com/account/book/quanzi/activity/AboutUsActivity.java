/*
 * Shows the app version and a list of contact links fetched from the server, and opens the
 * feedback page or a tapped link in WebViewActivity. onCreate binds the views and calls
 * onNewIntent, which sends the links request. onSuccess passes the response to
 * handleLinksResponse, which posts the data array to the handler. The handler stores the array in
 * linkItems and attaches a new MyAdapter, which reads that shared array for its row count and row
 * text.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.api.ContactusActivityLinksRequest;
import com.account.book.quanzi.group.api.ContactusActivityLinksResponse;
import com.michael.corelib.coreutils.Environment;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, InternetClient.NetworkCallback {

    private final String aboutUrl = "https://mp.weixin.qq.com/s?__biz=MzA5MTU0ODI5Mg==&mid=206841367&idx=1&sn=66349248c1a80a01c313db18ef5c93fd#rd";
    private final String aboutTitle = "联系圈子账本";
    private ContactusActivityLinksRequest linksRequest = null;

    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.feedback)
    View mFeedBack;
    @InjectView(R.id.version_name)
    TextView mVersionName;
    @InjectView(R.id.listview)
    ListView mListView;

    /**
     * Passing the data through this handler applies it on the thread the handler was bound to when
     * it was built, which is the thread that creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            linkItems = (ContactusActivityLinksResponse.Data[]) msg.obj;
            if (linkItems != null) {
                adapter = new MyAdapter();
                mListView.setAdapter(adapter);
            }
        }
    };
    private MyAdapter adapter = null;
    private ContactusActivityLinksResponse.Data linkItems[];

    public void handleLinksResponse(RequestBase<ContactusActivityLinksResponse> callerRequest, ContactusActivityLinksResponse response) {
        // A missing or empty data array is dropped, so the list keeps its previous adapter, if it
        // has one.
        if (response.data == null || response.data.length <= 0) return;
        // The handler does not read the message code 1; only obj matters.
        Message.obtain(handler, 1, response.data).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feedback:
                Intent i = new Intent(AboutUsActivity.this, WebViewActivity.class);
                i.putExtra("WEB_URL", aboutUrl);
                i.putExtra("TITLE", aboutTitle);
                startActivitySlide(i, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ButterKnife.inject(this);
        linksRequest = new ContactusActivityLinksRequest();
        mBack.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        mVersionName.setText("版本号:V" + Environment.getVersionName(this));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes linkItems directly, which matches MyAdapter's one row per array
                // element.
                if (linkItems[position] == null) return;
                Intent i = new Intent(AboutUsActivity.this, WebViewActivity.class);
                i.putExtra("WEB_URL", linkItems[position].url);
                i.putExtra("TITLE", linkItems[position].text);
                startActivitySlide(i, true);
            }
        });
        // Routing through onNewIntent requests the links both on creation and whenever a new
        // intent is delivered.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same request object is reused each time, and its result arrives at onSuccess or
        // onFailed below.
        sendNetRequest(linksRequest, this);
    }

    @Override
    public void onSuccess(RequestBase callerRequest, Object response) {
        handleLinksResponse(callerRequest, (ContactusActivityLinksResponse) response);
    }

    @Override
    public void onFailed(RequestBase callerRequest) {

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Each array entry gets one row, and null entries still get a row whose text is left
            // unset.
            return linkItems.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            View view = View.inflate(AboutUsActivity.this, R.layout.about_us_linkes_item, null);
            TextView name = (TextView) view.findViewById(R.id.link_name);
            if (linkItems[position] != null) {
                // Concatenating with an empty string turns a null text into the word null instead
                // of throwing.
                name.setText("" + linkItems[position].text);
            }
            return view;
        }
    }
}
