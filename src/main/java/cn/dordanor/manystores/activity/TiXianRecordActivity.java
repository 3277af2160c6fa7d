/*
 * Shows records fetched for the logged-in user's id in a pull-to-refresh list. onCreate shows a
 * loading dialog and calls inval, which queues a page-1 load and wires refresh and load-more tasks
 * to the list's pull gestures. Each task's get half calls geat, which posts the page and user id
 * and leaves the parsed rows in velist. The update half moves velist into allvelist, the adapter's
 * backing list, and hides the dialog.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.dordanor.manystores.adapter.TiXianAdapter;
import cn.dordanor.manystores.entity.Tixian;
import cn.dordanor.manystores.entity.Tixianutil;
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
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TiXianRecordActivity extends Activity {
    private AbPullListView list;
    private HttpUtils http;
    private AlertDialogUtil alertDialogUtil;
    private ImageView back;
    /**
     * Holds only the page most recently fetched; it is replaced before each fetch and cleared
     * after its rows are copied.
     */
    private List<Tixian> velist = null;
    private List<Tixian> allvelist = null;
    private Tixianutil tixianUtil;
    private TiXianAdapter adapter;
    /**
     * Page last requested: reset to 1 by refresh, raised by load-more, and rolled back only when a
     * load-more fetch throws.
     */
    int pagenumlook = 1;
    private AbTaskQueue mAbTaskQueue = null;
    private AbTaskItem item1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixianjilu);
        alertDialogUtil = new AlertDialogUtil(this);
        initView();
        inval();
    }

    /**
     * The finally block hides the dialog even if parsing throws; the exception still reaches the
     * caller's catch, which clears velist. On "-5" the dialog is not hidden here but in the task's
     * update.
     */
    private void geat(int page) {
        BasicNameValuePair values = new BasicNameValuePair("page", page + "");
        // The id is read from the user held by ToolApplication.getUser_2 on every request.
        BasicNameValuePair values1 = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(values);
        list.add(values1);
        String result = WebUtitle.doPost(list, Consts.TianxianRecord_url);
        if (result.equals("-5")) {
            ToastUtil.show(this, "连接失败");
        } else {
            try {
                tixianUtil = GsonUtils.JsonToBean(result, Tixianutil.class);
                // velist is replaced only on "success"; otherwise it keeps the empty list the task
                // just assigned.
                if ("success".equals(tixianUtil.getResult())) {
                    velist = tixianUtil.getInfo();
                } else {
                    ToastUtil.show(this, "暂无数据！");
                }
            } finally {
                alertDialogUtil.hide();
            }
        }
    }

    public void initView() {
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        // Created once and handed to the adapter, so later changes are only clear and addAll on
        // this same list.
        allvelist = new ArrayList<Tixian>();
        list = (AbPullListView) findViewById(R.id.list);
        adapter = new TiXianAdapter(this, allvelist);
        list.setAdapter(adapter);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called once from onCreate. It builds both tasks on a new Thread, replaces the list's pull
     * listener and queues the first page-1 load.
     */
    private void inval() {
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Refresh replaces the shown rows, so the list is cleared even when the
                        // page came back empty.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            adapter.notifyDataSetChanged();
                            if (velist != null) {
                                velist.clear();
                            }
                        }
                        alertDialogUtil.hide();
                        list.stopRefresh();
                    }
                    @Override
                    public void get() {
                        try {
                            pagenumlook = 1;
                            velist = new ArrayList<Tixian>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                        }
                    }
                };
                AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Load-more appends below the existing rows; an empty page only shows a
                        // toast and leaves the counter advanced.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            ToastUtil.show(TiXianRecordActivity.this, "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }
                    @Override
                    public void get() {
                        try {
                            // Waits one second before each load-more request.
                            Thread.sleep(1000);
                            pagenumlook += 1;
                            velist = new ArrayList<Tixian>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            // Undoes the increment when the fetch throws. Example: a throwing
                            // fetch of page 2 sets the counter back to 1, so the next load-more
                            // asks for page 2 again.
                            pagenumlook -= 1;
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
                mAbTaskQueue.execute(item1);
            }
        }.start();
    }
}
