/*
 * Shows the user's points screen: a balance and expiry line loaded once from one endpoint, and a
 * paged list of point records fed into a JifenAdapter inside a pull-to-refresh scroll view.
 * onCreate binds the annotated views, then init wires the remaining views and creates the adapter,
 * and only then do gate and initData start their requests; init must come first because both
 * callbacks write into views and the adapter it sets up. Paging is driven by currentPage and
 * refreshState, which the pull handlers set before calling initData. The buttons close the screen
 * or open the rules page or the detail screen.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.JifenAdapter;
import cn.dordanor.manystores.entity.Jifen;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class JifenActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
    private ImageView back;
    private TextView title, jifen, flag;
    @Bind(R.id.shuoming)
    TextView shuoming;
    private HttpUtils http;
    private AlertDialogUtil alertDialogUtil;

    @Bind(R.id.myListView)
    MyListView myListView;
    @Bind(R.id.mPullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    private JifenAdapter adapter;
    /**
     * Starting at STATE_REFRESH makes the first page loaded from onCreate take the same
     * addendData(..., true) path as a pull-down refresh.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * currentPage is the next page to request; it starts at 1 and only advances after a successful
     * page, so a failed load asks for the same page on the next pull.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        ButterKnife.bind(this);
        alertDialogUtil = new AlertDialogUtil(this);
        init();
        gate();
        initData();
    }


    //积分信息
    private void gate() {
        // The HttpUtils client is created on first use and reused for later calls.
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        // The id of the user returned by ToolApplication.getUser_2() selects whose points are
        // requested.
        params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        // The progress dialog is shown before sending and hidden at the start of both callbacks,
        // so either outcome closes it.
        alertDialogUtil.show();
        http.send(HttpRequest.HttpMethod.POST, Consts.MyJinfen_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                alertDialogUtil.hide();
                ToastUtil.show(JifenActivity.this, R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertDialogUtil.hide();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String result = json.optString("result");
                    String message = json.optString("message");
                    if ("success".equals(result)) {
                        // "info" is read as a string and parsed again as its own JSON object; the
                        // balance gets the suffix 点, e.g. scores "120" is shown as "120点".
                        JSONObject js = new JSONObject(json.optString("info"));
                        jifen.setText(js.optString("scores")+"点");
                        flag.setText(js.optString("expireInfo"));
                    } else {
                        ToastUtil.show(JifenActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the dialog is already hidden and both
                    // labels keep their previous text.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // The page number is sent as a string, e.g. "1" on the first load.
        map.put("page", "" + currentPage);
        map.put("userId", ToolApplication.getUser_2().getId());
        XUtil.Post(Consts.MyJinfenRecore_url, map, new MyCallBack<NetEntity<List<Jifen>>>() {
            @Override
            public void onSuccess(NetEntity<List<Jifen>> result) {
                super.onSuccess(result);
                // The null check covers the bound view field having been cleared (the binder's
                // unbind sets it to null); in that case the response is ignored.
                if (mPullToRefreshScrollView != null) {

                    if (result.getResult().equals("success")) {
                        // The refresh flag picks the second argument to addendData: true for the
                        // first page or a pull-down refresh, false for a load-more page.
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {

                            adapter.addendData(result.getInfo(), true);
                        } else {
                            adapter.addendData(result.getInfo(), false);
                        }

                        adapter.updateAdapter();
                        // Only a successful page moves the counter on, e.g. after page 1 loads it
                        // becomes 2 and the next pull-up asks for page 2.
                        currentPage++;
                    }



                    // onRefreshComplete runs for any response, success or not, so the pull
                    // indicator resets once the server answers.
                    mPullToRefreshScrollView.onRefreshComplete();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Errors also reset the pull indicator but leave currentPage unchanged, so the
                // same page is requested next time.
                if (mPullToRefreshScrollView != null) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });


    }


    private void init() {
        back = (ImageView) findViewById(R.id.back);
        // The title id comes from the com.jude.utils library's R class rather than this app's R.
        title = (TextView) findViewById(com.jude.utils.R.id.title);
        title.setText("我的积分");
        jifen = (TextView) findViewById(R.id.jifen);
        flag = (TextView) findViewById(R.id.flag);
        back.setOnClickListener(this);
        // shuoming is set by ButterKnife.bind, which therefore has to run before init or this call
        // would hit a null field.
        shuoming.setOnClickListener(this);
        findViewById(R.id.mingxi).setOnClickListener(this);
        // Only pulling from the end is enabled, which leads to onPullUpToRefresh and a load-more
        // request.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // The adapter is kept in a field because the initData callbacks feed it.
        myListView.setAdapter(adapter = new JifenAdapter(this));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shuoming:
                Intent intents = new Intent(this, MyWebView.class);
                intents.putExtra("title", "积分说明");
                // The rules page opens in MyWebView, which receives its title and address as the
                // "title" and "url" extras.
                intents.putExtra("url", Urls.INTEGRAL_RULE);
                startActivity(intents);
                break;
            case R.id.mingxi:
                Intent intent = new Intent(this, JifenMingxiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down resets paging to page 1 and marks the load as a refresh before reloading.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-up keeps currentPage as the next page to fetch and marks the load as load-more.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }
}
