/*
 * Shows Hongbao entries in a pull-to-refresh list loaded page by page from the server. initView
 * binds HongBaoAdapter to allvelist. onStart calls inval, which on a new thread builds item1 to
 * reload page 1 and replace the rows, and item2 to fetch the next page and append it, and then
 * queues item1. The list's refresh and load-more gestures queue these same items again. In each
 * task, get() runs geat to fill velist, and update() copies it into allvelist and clears it.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.HongBaoAdapter;
import cn.dordanor.manystores.entity.Hongbao;
import cn.dordanor.manystores.entity.HongbaoUtil;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HongBaoActivity extends Activity{
    private AlertDialogUtil alertDialogUtil;
    private ImageView back;
    private TextView title;
    private AbPullListView list;
    private HongBaoAdapter adapter;
    /**
     * Holds the last fetched page; update() moves it into allvelist and then clears it.
     */
    private List<Hongbao> velist = null;
    /**
     * The adapter draws this same list instance, so it is only changed in place.
     */
    private List<Hongbao> allvelist = null;
    private HttpUtils http = null;
    private AbTaskItem item1;
    private HongbaoUtil hongbaoUtil;
    /**
     * Is reset to 1 by item1, raised before each load-more, and lowered again if that load throws.
     */
    int pagenumlook = 1;
    private AbTaskQueue mAbTaskQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbaopaisong);
        alertDialogUtil = new AlertDialogUtil(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        inval();
    }

    /**
     * Posts only the page number. A result of "-5" shows a connection-failure toast. Otherwise the
     * reply is parsed, and on "success" velist takes the server's list. The finally block hides
     * the loading dialog even when parsing throws, and the exception then reaches the caller's
     * catch.
     */
    private void geat(int pagenum) {
        BasicNameValuePair param = new BasicNameValuePair("page", pagenum + "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(param);
        String result = WebUtitle.doPost(params, Consts.RedBag_url);
        if (result.equals("-5")) {
            ToastUtil.show(HongBaoActivity.this, "连接失败");
        } else {
            try {
                hongbaoUtil = GsonUtils.JsonToBean(result, HongbaoUtil.class);
                if ("success".equals(hongbaoUtil.getResult())) {
                    velist = hongbaoUtil.getInfo();
                } else {
                    ToastUtil.show(HongBaoActivity.this, "暂无数据！");
                }
            } finally {
                alertDialogUtil.hide();
            }
        }
    }

    public void initView() {
        // The dialog shown here is hidden by geat or by the first update.
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<Hongbao>();
        list = (AbPullListView) findViewById(R.id.list);
        adapter = new HongBaoAdapter(HongBaoActivity.this, allvelist);
        list.setAdapter(adapter);
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inval(){
        new Thread(){

            @Override
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {

                    @Override
                    public void update() {
                        // Clearing first makes a refresh replace the rows instead of appending to
                        // them.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            adapter.notifyDataSetChanged();
                            if (velist != null) velist.clear();
                        }
                        alertDialogUtil.hide();
                        list.stopRefresh();
                    }

                    @Override
                    public void get() {
                        try {
                            pagenumlook = 1;
                            // A fresh empty list keeps velist non-null for update() if geat fails
                            // before replacing it.
                            velist = new ArrayList<Hongbao>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            // Errors are swallowed, so update() shows an empty list.
                            velist.clear();
                        }
                    }
                };
                // 加载更多
                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {

                    @Override
                    public void update() {
                        // Appends the new page without clearing, keeping the rows already loaded.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            // An empty or failed page leaves the current rows and only shows a
                            // no-data toast.
                            ToastUtil.show(HongBaoActivity.this, "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }

                    @Override
                    public void get() {
                        try {
                            // Waits one second before requesting the next page.
                            Thread.sleep(1 * 1000);
                            pagenumlook = pagenumlook + 1;
                            velist = new ArrayList<Hongbao>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            // Rolling back means the next load-more retries the same page.
                            pagenumlook = pagenumlook - 1;
                        }
                    }

                };
                list.setAbOnListViewListener(new AbOnListViewListener() {

                    @Override
                    public void onRefresh() {
                        mAbTaskQueue.execute(item1);
                    }

                    @Override
                    public void onLoadMore() {
                        mAbTaskQueue.execute(item2);
                    }
                });
                // Queues the first-page load at once, without waiting for a pull gesture.
                mAbTaskQueue.execute(item1);
            }

        }.start();
    }

}
