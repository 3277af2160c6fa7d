/*
 * Shows a pull-to-refresh list of orders: a refresh reloads page one and replaces the rows, while
 * load-more fetches the next page and appends it. Both actions run as task items on the shared
 * AbTaskQueue. Each item's get() fills the velist buffer through geat, and its update() copies
 * that buffer into allvelist, which the adapter displays, and then clears the buffer. The page
 * counter pagenumlook and velist are shared by both items, and the first refresh is queued once
 * the views are set up.
 */
package cn.dordanor.manystores.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import cn.dordanor.manystores.adapter.TuihuoAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.AlertDialogUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiwanChengFragment extends BaseFragment {
    private AlertDialogUtil alertDialogUtil;
    private View view;
    private AbPullListView list;
    private TuihuoAdapter adapter;
    /**
     * Buffer for one fetch, filled by geat; it stays null until the first get() assigns it, which
     * is why the update() methods check for null.
     */
    private List<Order> velist = null;
    /**
     * The same list object is handed to TuihuoAdapter, so it is changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    private List<Order> allvelist = null;
    private HttpUtils http = null;
    /**
     * Page last requested: a refresh sets it to 1 and load-more adds one to it, subtracting it
     * again on an exception.
     */
    int pagenumlook = 1;
    private AbTaskQueue mAbTaskQueue = null;
    private AbTaskItem item1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_order, container, false);
        alertDialogUtil = new AlertDialogUtil(getActivity());
        // initView must run before inval, because inval uses list, adapter and mAbTaskQueue, which
        // initView sets.
        initView();
        inval();
        return view;
    }

    /**
     * Parses the response into velist, so the caller must first set velist to a fresh list, as
     * both get() methods do.
     */
    private void geat(int m) {
        String url = "";

        String result = WebUtitle.doGet(url);

        // A result of "-5" counts as a connection failure, and nothing is parsed.
        if (result.equals("-5")) {
            ToastUtil.show(getActivity(), "链接失败");
        } else {
            try {
                // 接收JSON格式数据
                JSONObject jsonObject = new JSONObject(result);
                String recvstr = jsonObject.getString("result");
                // getString throws JSONException when the key is absent, so a response without
                // "message" ends in the catch block.
                jsonObject.getString("message");

                if ("success".equals(recvstr)) {

                    String info = jsonObject.getString("info");

                    velist = new ArrayList<Order>();
                    // The info string is itself parsed as a JSON array, and each element adds one
                    // new Order, so an array of 3 elements gives 3 rows.
                    JSONArray jsonArray = new JSONArray(info);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            Order v = new Order();
                            velist.add(v);
                        }
                    } else {
                        ToastUtil.show(getActivity(), "暂无数据！");
                    }
                } else {
                    ToastUtil.show(getActivity(), "链接失败");
                }
            } catch (JSONException e) {

                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or threw.
                new AlertDialogUtil(getActivity()).hide();
            }
        }

    }

    public void initView() {
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<Order>();
        list = (AbPullListView) view.findViewById(R.id.list);
        adapter = new TuihuoAdapter(getActivity(), allvelist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The index is the position minus one, so list position 1 maps to allvelist index
                // 0.
                Order order = allvelist.get(position - 1);
            }
        });
    }

    private void inval() {
        // Builds both task items and the list listener on a new thread, then queues the first
        // refresh from that thread.
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {

                    //比如在get()中是获取网络数据，然后在update()中更新界面
                    @Override
                    public void update() {

                        // Clearing first makes a refresh replace the shown rows instead of
                        // appending to them.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();// 通知更新listView
                            // allvelist already holds the Order references, so clearing the buffer
                            // removes no shown rows.
                            velist.clear();
                        } else {
                            adapter.notifyDataSetChanged();// 通知更新listView
                            velist.clear();
                        }
                        new AlertDialogUtil(getActivity()).hide();
                        list.stopRefresh();

                    }

                    //比如在get()中是获取网络数据
                    @Override
                    public void get() {
                        try {

                            pagenumlook = 1;
                            velist = new ArrayList<Order>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            // velist was assigned just above, so it is non-null here; clearing it
                            // drops any partly filled page.
                            velist.clear();
                        }

                    }
                };
                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {

                    //比如在get()中是获取网络数据，然后在update()中更新界面
                    @Override
                    public void update() {

                        if (velist != null && velist.size() > 0) {
                            // Appends without clearing, so the rows of page 2 follow those of page
                            // 1.
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();// 通知更新listView
                            velist.clear();
                        } else {
                            ToastUtil.show(getActivity(), "暂无数据！");
                        }
                        new AlertDialogUtil(getActivity()).hide();
                        list.stopLoadMore();
                    }

                    //比如在get()中是获取网络数据
                    @Override
                    public void get() {
                        try {
                            // Waits one second before each load-more request.
                            Thread.sleep(1000);

                            pagenumlook = pagenumlook + 1;
                            velist = new ArrayList<Order>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            // When the failure comes after the increment, this undoes it: a failed
                            // request for page 3 leaves the counter at 2, so the next load-more
                            // asks for page 3 again.
                            pagenumlook = pagenumlook - 1;
                        }

                    }
                };

                // Pull-down queues item1 and load-more queues item2, and the same two item objects
                // are reused on every gesture.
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
                // The initial load reuses the refresh item, so it also resets the page to 1 and
                // replaces the rows.
                mAbTaskQueue.execute(item1);
            }

        }.start();
    }
}
