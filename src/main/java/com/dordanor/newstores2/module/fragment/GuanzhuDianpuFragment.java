/*
 * Shows the signed-in user's followed shops in a pull-to-refresh list and lets the user unfollow
 * several at once. inval queues two tasks: the first reloads page one and the second appends the
 * next page. Each task's get fills velist through geat's blocking POST, and its update moves
 * velist into allvelist, the adapter's list, and syncs the select-all box. The edit checkbox shows
 * the selection bar and switches the static bianjistr mode, while select-all and EventBus messages
 * set each shop's check flag. The unfollow button posts the checked shop ids and then reloads from
 * page one.
 */
package com.dordanor.newstores2.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;
import cn.dordanor.manystores.entity.ShopInfoutil;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.alibaba.fastjson.JSON;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.DianpuAdapter;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles the back and unfollow clicks itself through onClick.
 */
public class GuanzhuDianpuFragment extends MyBaseFragment implements View.OnClickListener,DianpuAdapter.DianpuListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated view in the inherited rootView field as well as returning it.
        return rootView=inflater.inflate(R.layout.activity_soucangdianpu, container, false);
    }

    public ImageView back;
    /**
     * Holds the batch from the latest fetch; it is emptied after each update copies it into
     * allvelist.
     */
    public List<ShopInfo> velist = null;
    /**
     * Backs the adapter; row clicks, select-all and the unfollow button all index into this list.
     */
    public List<ShopInfo> allvelist = null;
    public DianpuAdapter adapter;
    public ShopInfoutil shopInfoutil;
    public AlertDialogUtil alertDialogUtil;
    public CheckBox bianji;
    /**
     * Static, so it outlives this fragment instance; it is set to 1 on the first entry into edit
     * mode, and from then on leaving edit mode restores the edit label.
     */
    public static int flag = 0;
    /**
     * Holds the edit mode as text, "1" while editing and "0" otherwise; being static, it is shared
     * by every instance, so onViewCreated resets it.
     */
    public static String bianjistr="0";

    public static String getBianjistr() {
        return bianjistr;
    }

    public static void setBianjistr(String bianjistr) {
        GuanzhuDianpuFragment.bianjistr=bianjistr;
    }

    public RelativeLayout re;
    public static CheckBox checkall;
    /**
     * Select-all state: 1 after the box was checked, 2 after a "3" message unchecked it; only
     * state 1 clears every row's flag when the box is unchecked.
     */
    public static int isQuanxuan = 0;
    public TextView shanchu;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the static edit mode, which would otherwise carry over from an earlier instance.
        setBianjistr("0");
        // Must be created before init, which shows the dialog while the first page loads.
        alertDialogUtil = new AlertDialogUtil(getActivity());
        init(view);
        inval();
    }
    @Override
    public void onEventMainThread(MainSendEvent event) {
        if (event != null) {
            // A "2" message checks the box, and its listener then flags every shop.
            if ("2".equals(event.getStringMsgData())) {
                checkall.setChecked(true);
            }else if ("3".equals(event.getStringMsgData())) {
                // Setting 2 before unchecking makes the checkall listener leave each shop's flag
                // as it is instead of clearing them all.
                isQuanxuan = 2;
                checkall.setChecked(false);
            }

        }
    }
    public void init(View view) {
        shanchu=(TextView)view.findViewById(R.id.shanchu);
        shanchu.setText("取消关注");
        bianji=(CheckBox) view.findViewById(R.id.bianji);
        // re and adapter are assigned further down in init; this listener only touches them once
        // the box is toggled.
        bianji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    bianji.setText("完成");
                    // The mode is stored before notifyDataSetChanged, so the rows rebind after it
                    // has changed.
                    setBianjistr("1");
                    re.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    flag=1;
                }else{
                    if(1==flag) {
                        bianji.setText("编辑");
                    }
                    setBianjistr("0");
                    re.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        back=(ImageView)view.findViewById(R.id.back);
        back.setOnClickListener(this);
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<ShopInfo>();
        list = (AbPullListView) view.findViewById(R.id.list);
        adapter = new DianpuAdapter(getActivity(), allvelist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of allvelist, so the row at position 1 opens the
                // first shop.
                ShopInfo shopInfo=allvelist.get(position-1);
                Intent intent=new Intent(getActivity(),DianPuActivity.class);
                intent.putExtra("shopId",shopInfo.getShopId());
                startActivity(intent);

            }
        });
        re = (RelativeLayout) view.findViewById(R.id.re);
        checkall=(CheckBox)view.findViewById(R.id.checkall);
        checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    isQuanxuan=1;
                    for (int i=0;i<allvelist.size();i++){
                        allvelist.get(i).setIscheck(true);
                        adapter.notifyDataSetChanged();
                    }
                }else if(isQuanxuan==1){
                    for (int i=0;i<allvelist.size();i++){
                        allvelist.get(i).setIscheck(false);
                        adapter.notifyDataSetChanged();
                    }
                }else if(isQuanxuan==2){
                    // The box is already unchecked at this point, so this call changes nothing and
                    // the rows keep their flags.
                    checkall.setChecked(false);
                }
            }
        });
        shanchu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.shanchu) {
            String idlength="";
            // Builds a comma-joined id list: with shops 12 and 40 checked it gives "12,40,", which
            // the trim below turns into "12,40".
            for (int i=0;i<allvelist.size();i++){
                if(allvelist.get(i).isIscheck()){
                    idlength+=allvelist.get(i).getShopId()+",";
                }
            }
            // When nothing is checked the string stays empty, so no request is sent.
            if(("").equals(idlength)){
                ToastUtil.show(getActivity(),"请先选择需要取消关注的店铺");
            }else {
                idlength = idlength.substring(0, idlength.length() - 1);
                alertDialogUtil.show();
                Map<String, Object> map = new HashMap<>();
                // Without a logged-in user the request is skipped and the login screen opens
                // instead; the checked flags stay set.
                if (ToolApplication.checkUserLogin()) {
                    map.put("userId", ToolApplication.getUser_2().getId());
                    map.put("id",idlength);
                    // addOrDelete "0" with type "0" asks the server to remove the listed shops
                    // from the user's follows.
                    map.put("addOrDelete","0");
                    map.put("type","0");
                    XUtil.Post(Consts.Guanzhu_url, map, new MyCallBack<NetEntity<String>>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            alertDialogUtil.hide();
                            ToastUtil.show(getActivity(), ex.getMessage());
                        }

                        @Override
                        public void onSuccess(NetEntity<String> result) {
                            super.onSuccess(result);
                            if ("success".equals(result.getResult())) {
                                ToastUtil.show(getActivity(),result.getMessage());
                                // Reloads from page one so the unfollowed shops disappear; that
                                // refresh's update also hides the dialog shown above.
                                inval();
                            } else {
                                ToastUtil.show(getActivity(), result.getMessage());
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    public AbPullListView list;
    public AbTaskItem item1;
    public AbTaskQueue mAbTaskQueue = null;

    /**
     * 刷新和加载更多
     */
    public void inval() {
        // Sets up the tasks on a new thread, and the tasks themselves run through the shared
        // AbTaskQueue; each call builds fresh task items and replaces the list's refresh listener.
        new Thread() {
            @SuppressWarnings("static-access")
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // A refresh replaces the whole list instead of appending to it.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            // Counts checked rows to sync the select-all box. With 2 of 3 checked,
                            // num is 2, which is below 3, so the box is unchecked, and that clears
                            // every flag if isQuanxuan is 1. Checking the box makes its listener
                            // flag all rows.
                            int num=0;
                            for (int i=0;i<allvelist.size();i++){
                                if (allvelist.get(i).isIscheck()) {
                                    num++;
                                }
                            }
                            if(num>=allvelist.size()){
                                checkall.setChecked(true);
                            }else{
                                checkall.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                            // addAll copied the references, so clearing velist leaves allvelist
                            // intact.
                            velist.clear();
                        } else {
                            adapter.notifyDataSetChanged();
                            if (velist != null) {
                                velist.clear();
                            }
                        }
                        alertDialogUtil.hide();
                        // 停止刷新
                        list.stopRefresh();
                    }

                    @Override
                    public void get() {
                        try {
                            // A refresh always restarts at page one.
                            pagenumlook = 1; // 初始页.
                            velist = new ArrayList<ShopInfo>();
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
                        // Load-more appends to the current rows; an empty page keeps them and
                        // shows a no-data toast.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            int num=0;
                            for (int i=0;i<allvelist.size();i++){
                                if (allvelist.get(i).isIscheck()) {
                                    num++;
                                }
                            }
                            if(num>=allvelist.size()){
                                checkall.setChecked(true);
                            }else{
                                checkall.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            ToastUtil.show(getActivity(), "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        // 停止获取更多
                        list.stopLoadMore();
                    }

                    @Override
                    public void get() {
                        try {
                            // Waits one second before requesting the next page.
                            Thread.sleep(1000);
                            // The page number advances before the fetch; on an exception it steps
                            // back, so the next load-more asks for the same page again.
                            pagenumlook++;
                            velist = new ArrayList<ShopInfo>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            pagenumlook--;
                        }
                    }

                };
                // 刷新、加载更多监听
                list.setAbOnListViewListener(new AbOnListViewListener() {
                    @Override
                    public void onRefresh() {
                        mAbTaskQueue.execute(item1);//刷新获取数据
                    }

                    @Override
                    public void onLoadMore() {
                        mAbTaskQueue.execute(item2);//加载更多
                    }
                });
                mAbTaskQueue.execute(item1);

            }
        }.start();

    }

    /**
     * Last page requested: 1 after a refresh, raised by each load-more.
     */
    int pagenumlook = 1;

    /**
     * Sends the argument as the page parameter with the current user id, so geat(3) posts page=3.
     * velist is replaced only when the reply's result is "success"; otherwise it keeps the empty
     * list the caller assigned.
     */
    public void geat(int pagesize) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair pageSize = new BasicNameValuePair("page", (pagesize)
                + "");
        NameValuePair userId = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());
        params.add(pageSize);
        params.add(userId);
        String url = Consts.GuanzhuDianpu_url;
        String jsonResult = WebUtitle.doPost(params, url);
        // A "-5" from WebUtitle.doPost is reported as a connection failure, and nothing is parsed.
        if (jsonResult.equals("-5")) {
            ToastUtil.show(getActivity(), "链接失败");
        } else {
            // fastjson maps the reply onto ShopInfoutil, and the parsed object stays in the
            // shopInfoutil field.
            shopInfoutil = JSON.parseObject(jsonResult, ShopInfoutil.class);
            if ("success".equals(shopInfoutil.getResult())) {
                velist = shopInfoutil.getInfo();
            } else {
                ToastUtil.show(getActivity(), "暂无数据！");
            }

        }

    }
    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus before destruction so that onEventMainThread
        // receives no further messages.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
