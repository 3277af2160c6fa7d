/*
 * Shows the user's favorited goods in a pull-to-refresh list split into three tabs, whose status
 * codes "0", "1" and "2" are sent to the server, and lets the user select rows and remove them
 * from favorites. Selecting a tab in changeFragment calls inval, which queues a page-1 task. That
 * task's get fetches through geat into velist, and its update copies velist into allvelist, the
 * list GoodsAdapter draws. Pulling up queues a second task that fetches the next page and appends
 * it. Edit mode and select-all state live in static fields that outlive any one instance; only the
 * edit flag is reset to "0" each time the view is created.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.activity.ShoucangShangpinActivity;
import cn.dordanor.manystores.adapter.GoodsAdapter;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.entity.MainSendEvent;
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
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏--商品收藏Fragment
 */
public class ShoucangShangpinFragment extends MyBaseFragment implements View.OnClickListener {
    public ImageView back;
    public CheckBox bianji;
    public RadioGroup group;
    /**
     * Radio buttons for the three tabs; weishiyong also shows the goods count for tab "0".
     */
    public RadioButton weishiyong, yishiyong, yiguoqi;
    /**
     * Indicator lines under each tab; changeFragment makes exactly the selected one visible.
     */
    public View weishiyongline, yishiyongline, yiguoqiline;
    /**
     * Tab containers; their ids are the values changeFragment switches on.
     */
    public LinearLayout weishiyongly, yishiyongly, yiguoqily;
    public AbPullListView list;
    /**
     * Built over allvelist in init, so it draws whatever that list holds after
     * notifyDataSetChanged.
     */
    public GoodsAdapter adapter;

    /**
     * Hand-off buffer: a task's get replaces it with a fresh list and geat fills it, then update
     * copies it into allvelist and clears it; null until the first load.
     */
    public List<Goods> velist = null;
    /**
     * Backing list of the adapter; the same instance is given to GoodsAdapter, so in this class it
     * is only cleared and refilled in place and then followed by notifyDataSetChanged.
     */
    public List<Goods> allvelist = null;
    /**
     * Last response parsed by geat.
     */
    public Goodsutil goodsutil;
    /**
     * Static edit state shared with other classes: "0" is normal viewing, "1" is edit mode with
     * row checkboxes. setBianjistr also sets ShoucangShangpinActivity's, which GoodsAdapter reads.
     */
    public static String bianjistr = "0";
    /**
     * Value 2 is set before a programmatic uncheck so the checkall listener leaves each row's own
     * check state untouched.
     */
    public static int isQuanxuan = 0;// 0：未全选、1：全选、2取消全选
    /**
     * Page last requested; refresh resets it to 1, load-more increments it and rolls it back if
     * the fetch throws.
     */
    int pagenumlook = 1;
    public static int flag = 0;// 0：编辑出未选中时、1：编辑出选中时
    public RelativeLayout re;
    /**
     * Static so the EventBus handler can reach it; a programmatic setChecked that changes its
     * state fires its listener just like a tap.
     */
    public static CheckBox checkall;
    public TextView shanchu;
    public AbTaskItem item1;
    /**
     * Shared AbTaskQueue instance that runs item1 and item2.
     */
    public AbTaskQueue mAbTaskQueue = null;

    public static String getBianjistr() {
        return bianjistr;
    }

    public static void setBianjistr(String bianjistr) {
        ShoucangShangpinFragment.bianjistr = bianjistr;
        ShoucangShangpinActivity.setBianjistr(bianjistr);
    }

    /**
     * Status code of the current tab, "0", "1" or "2"; set by changeFragment and used to reload
     * that tab after a delete.
     */
    public String shuzeflag = "";

    /**
     * Loading dialog; shown before each load or delete request and hidden in the task's update or
     * in the request callback.
     */
    public AlertDialogUtil alertDialogUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_soucangshangpin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // for this instance, so the check keeps registration single; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The edit flag is static and may still be "1" from an earlier screen, so it is reset
        // before any rows are drawn.
        setBianjistr("0");
        init(view);
        alertDialogUtil = new AlertDialogUtil(getActivity());
        // Shown here and hidden by item1's update once the first tab's load ends.
        alertDialogUtil.show();
        // Opens tab "0" by default, which starts the first load.
        setDefauleFragment();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Message "4" checks checkall, and its listener then marks every row checked. Message "5" sets
     * isQuanxuan to 2 first, so unchecking checkall keeps each row's check state; the listener's
     * own setChecked(false) then finds no change and does not fire again.
     */
    @Subscribe
    public void onEventMainThread(MainSendEvent event) {
        if (event != null) {
            if ("4".equals(event.getStringMsgData())) {
                checkall.setChecked(true);
            } else if ("5".equals(event.getStringMsgData())) {
                isQuanxuan = 2;
                checkall.setChecked(false);
            }
        }
    }

    public void setDefauleFragment() {
        changeFragment(R.id.weishiyongly);
    }

    /**
     * Binds views and listeners; it must run before changeFragment, which uses the tab views, the
     * adapter and allvelist.
     */
    public void init(View view) {
        shanchu = (TextView) view.findViewById(R.id.shanchu);
        shanchu.setText("删除");
        bianji = (CheckBox) view.findViewById(R.id.bianji);
        // Checking shows the bottom bar re with checkall and delete, hides the tab group and
        // redraws rows in edit mode; unchecking restores the tabs and redraws rows in normal mode.
        bianji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bianji.setText("完成");
                    setBianjistr("1");
                    re.setVisibility(View.VISIBLE);
                    group.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    flag = 1;
                } else {
                    // The label returns to 编辑 (edit) only once flag is 1, which happens on
                    // entering edit mode.
                    if (1 == flag) {
                        bianji.setText("编辑");
                    }
                    setBianjistr("0");
                    re.setVisibility(View.GONE);
                    group.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                }

            }
        });
        back = (ImageView) view.findViewById(R.id.back);
        group = (RadioGroup) view.findViewById(R.id.group);
        // Hands the checked radio button id to changeFragment, which acts only on the three
        // container ids.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeFragment(checkedId);
            }
        });
        weishiyong = (RadioButton) view.findViewById(R.id.weishiyong);
        yishiyong = (RadioButton) view.findViewById(R.id.yishiyong);
        yiguoqi = (RadioButton) view.findViewById(R.id.yiguoqi);

        weishiyongline = view.findViewById(R.id.weishiyongline);
        yishiyongline = view.findViewById(R.id.yishiyongline);
        yiguoqiline = view.findViewById(R.id.yiguoqiline);

        weishiyongly = (LinearLayout) view.findViewById(R.id.weishiyongly);
        yishiyongly = (LinearLayout) view.findViewById(R.id.yishiyongly);
        yiguoqily = (LinearLayout) view.findViewById(R.id.yiguoqily);
        // Each radio button and its container share this onClick, which maps both to the container
        // id.
        back.setOnClickListener(this);
        bianji.setOnClickListener(this);

        weishiyong.setOnClickListener(this);
        yishiyong.setOnClickListener(this);
        yiguoqi.setOnClickListener(this);

        weishiyongly.setOnClickListener(this);
        yishiyongly.setOnClickListener(this);
        yiguoqily.setOnClickListener(this);

        mAbTaskQueue = AbTaskQueue.getInstance();
        // Created once here and handed to the adapter, so later loads must change this instance
        // rather than replace it.
        allvelist = new ArrayList<Goods>();
        list = (AbPullListView) view.findViewById(R.id.list);
        adapter = new GoodsAdapter(getActivity(), allvelist);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one higher than allvelist indexes, so position 1 opens
                // allvelist.get(0).
                Goods goods = allvelist.get(position - 1);
                // Rows with status "2" only show a no-longer-valid toast and do not open the
                // detail screen.
                if ("2".equals(goods.getStatus())) {
                    ToastUtil.show(getActivity(), "商品已失效");
                } else {
                    Intent intent = new Intent(getActivity(), ShangpinDetailActivity2.class);
                    intent.putExtra("goodsId", goods.getGoodsId());
                    startActivity(intent);
                }
            }

        });

        re = (RelativeLayout) view.findViewById(R.id.re);
        checkall = (CheckBox) view.findViewById(R.id.checkall);
        // Checking marks every row and sets isQuanxuan to 1. Unchecking clears every row only when
        // isQuanxuan is 1; with 2, rows keep their state and the repeated setChecked(false)
        // changes nothing because the box is already off.
        checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isQuanxuan = 1;
                    for (int i = 0; i < allvelist.size(); i++) {
                        allvelist.get(i).setIscheck(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (isQuanxuan == 1) {

                        for (int i = 0; i < allvelist.size(); i++) {
                            allvelist.get(i).setIscheck(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (isQuanxuan == 2) {
                        checkall.setChecked(false);
                    }
                }

            }
        });

        shanchu.setOnClickListener(this);

    }

    /**
     * Selecting a tab updates the radio buttons and indicator lines, records its status code in
     * shuzeflag and starts a fresh load with inval; any id other than the three container ids does
     * nothing.
     */
    public void changeFragment(int checkedId) {

        switch (checkedId) {
            case R.id.weishiyongly:

                shuzeflag = "0";
                weishiyong.setChecked(true);
                yishiyong.setChecked(false);
                yiguoqi.setChecked(false);

                weishiyongline.setVisibility(View.VISIBLE);
                yishiyongline.setVisibility(View.GONE);
                yiguoqiline.setVisibility(View.GONE);

                // inval does its setup on a new thread, so allvelist is emptied here without
                // waiting; item1's update clears it again before adding the loaded rows.
                inval("0");
                allvelist.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.yishiyongly:
                shuzeflag = "1";
                weishiyong.setChecked(false);
                yishiyong.setChecked(true);
                yiguoqi.setChecked(false);

                weishiyongline.setVisibility(View.GONE);
                yishiyongline.setVisibility(View.VISIBLE);
                yiguoqiline.setVisibility(View.GONE);

                inval("1");
                allvelist.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.yiguoqily:
                shuzeflag = "2";
                weishiyong.setChecked(false);
                yishiyong.setChecked(false);
                yiguoqi.setChecked(true);

                weishiyongline.setVisibility(View.GONE);
                yishiyongline.setVisibility(View.GONE);
                yiguoqiline.setVisibility(View.VISIBLE);

                inval("2");
                allvelist.clear();
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.shanchu:

                // Joins the ids of checked rows: ids 12 and 34 give "12,34,", and the trailing
                // comma is cut below to leave "12,34".
                String idlength = "";
                for (int i = 0; i < allvelist.size(); i++) {
                    if (allvelist.get(i).isIscheck()) {
                        idlength += allvelist.get(i).getGoodsId() + ",";
                    }
                }
                System.err.println(idlength + "=========");
                // With no checked row the string stays empty, so nothing is sent and the user is
                // asked to pick goods first.
                if ("".equals(idlength)) {
                    ToastUtil.show(getActivity(), "请先选择需要取消关注的商品");
                } else {
                    idlength = idlength.substring(0, idlength.length() - 1);
                    alertDialogUtil.show();
                    Map<String, Object> map = new HashMap<>();
                    // The request needs the logged-in user's id; without a login the user is sent
                    // to the login screen instead.
                    if (ToolApplication.checkUserLogin()) {
                        map.put("userId", ToolApplication.getUser_2().getId());
                        map.put("id", idlength);
                        // addOrDelete and type are sent as fixed codes alongside the joined ids.
                        map.put("addOrDelete", "0");
                        map.put("type", "1");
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
                                alertDialogUtil.hide();
                                // On success the current tab is reloaded from page 1 so the
                                // removed rows disappear; any other result only shows the server's
                                // message.
                                if ("success".equals(result.getResult())) {
                                    ToastUtil.show(getActivity(), result.getMessage());
                                    if ("0".equals(shuzeflag)) {
                                        inval("0");
                                    } else if ("1".equals(shuzeflag)) {
                                        inval("1");
                                    } else if ("2".equals(shuzeflag)) {
                                        inval("2");
                                    }
                                } else {
                                    ToastUtil.show(getActivity(), result.getMessage());
                                }
                            }
                        });
                    } else {
                        Intent in = new Intent(getActivity(), StoreLoginActivity.class);
                        startActivity(in);
                    }
                }

                break;
            // Radio buttons and their containers both route to the container id that
            // changeFragment expects.
            case R.id.weishiyong:
                changeFragment(R.id.weishiyongly);
                break;
            case R.id.yishiyong:
                changeFragment(R.id.yishiyongly);
                break;
            case R.id.yiguoqi:
                changeFragment(R.id.yiguoqily);
                break;

            case R.id.weishiyongly:
                changeFragment(R.id.weishiyongly);
                break;
            case R.id.yishiyongly:
                changeFragment(R.id.yishiyongly);
                break;
            case R.id.yiguoqily:
                changeFragment(R.id.yiguoqily);
                break;
            default:
                break;
        }

    }

    /**
     * Builds two queue tasks on a new thread: item1 refreshes from page 1 and item2 loads the next
     * page. It also replaces the list's pull listener, so later pulls refresh or extend the tab
     * passed in status, and it ends by queuing item1 for the first load.
     */
    public void inval(final String status) {
        new Thread() {
            @Override
            public void run() {

                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Refresh replaces the rows: allvelist is emptied before velist's rows are
                        // added.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {

                            allvelist.addAll(velist);
                            if ("0".equals(status)) {
                                // Only tab "0" shows a count in its label; with 3 rows it reads
                                // 全部商品(3).
                                weishiyong.setText("全部商品(" + allvelist.size() + ")");
                            }
                            // num restarts at 0 on each pass, so only the last row and the row
                            // count decide checkall: with 1 checked row it becomes checked, with 2
                            // or more rows it ends unchecked. Each change fires the checkall
                            // listener, which may change row checks.
                            for (int i = 0; i < allvelist.size(); i++) {
                                int num = 0;
                                if (allvelist.get(i).isIscheck()) {
                                    num++;
                                }
                                if (num >= allvelist.size()) {
                                    checkall.setChecked(true);
                                } else {
                                    checkall.setChecked(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Emptied after copying so velist never carries rows into the next
                            // update.
                            velist.clear();
                        } else {
                            // With no rows, tab "0"'s label drops the count; the adapter is still
                            // notified so the already-emptied list is redrawn.
                            if ("0".equals(status)) {
                                weishiyong.setText("全部商品");
                            }
                            adapter.notifyDataSetChanged();
                            if (velist != null) {
                                velist.clear();
                            }
                        }
                        alertDialogUtil.hide();
                        // Ends the pull-to-refresh indicator whether or not rows arrived.
                        list.stopRefresh();
                    }

                    @Override
                    public void get() {

                        try {
                            // Refresh always restarts paging at 1, so a later load-more asks for
                            // page 2.
                            pagenumlook = 1;
                            // A fresh empty list means a failed or empty fetch leaves velist
                            // empty, and update takes its no-rows branch.
                            velist = new ArrayList<Goods>();
                            geat(status, pagenumlook);

                        } catch (Exception e) {

                            velist.clear();
                        }
                    }
                };
                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    @Override
                    public void update() {


                        // Load-more appends without clearing allvelist, so the count label shows
                        // the running total across pages.
                        if (velist != null && velist.size() > 0) {

                            allvelist.addAll(velist);
                            if ("0".equals(status)) {
                                weishiyong.setText("全部商品(" + allvelist.size() + ")");
                            }
                            for (int i = 0; i < allvelist.size(); i++) {
                                int num = 0;
                                if (allvelist.get(i).isIscheck()) {
                                    num++;
                                }
                                if (num >= allvelist.size()) {
                                    checkall.setChecked(true);
                                } else {
                                    checkall.setChecked(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            // An empty page only shows 暂无数据 (no data); rows already shown stay.
                            ToastUtil.show(getActivity(), "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();

                    }

                    @Override
                    public void get() {

                        try {
                            // Waits one second before asking the server for the next page.
                            Thread.sleep(1000);
                            pagenumlook++;
                            velist = new ArrayList<Goods>();
                            geat(status, pagenumlook);

                        } catch (Exception e) {

                            velist.clear();
                            // If the fetch throws, the page number is rolled back so the next
                            // load-more asks for the same page again.
                            pagenumlook--;
                        }
                    }
                };
                // Set on every inval call, replacing the previous listener, so pulls use the
                // status of the tab last loaded.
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

    /**
     * Fetches one page of favorites with a blocking POST of page, userId and status, reading the
     * user id from ToolApplication. On a "success" result velist becomes the parsed info list;
     * otherwise velist is left as it was and a toast is shown.
     */
    public void geat(String status, int page) {
        NameValuePair pageName = new BasicNameValuePair("page", page + "");
        NameValuePair id = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());
        NameValuePair number = new BasicNameValuePair("status", status);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(pageName);
        params.add(id);
        params.add(number);

        String result = WebUtitle.doPost(params, Consts.ShoucangGoods_url);
        System.err.println(result + "===========");
        // A "-5" result from doPost is treated as a failed connection, and nothing is parsed.
        if (result.equals("-5")) {
            ToastUtil.show(getActivity(), "链接失败");
        } else {
            // fastjson maps the response body onto Goodsutil, whose result and info values decide
            // the outcome.
            goodsutil = JSON.parseObject(result, Goodsutil.class);
            if ("success".equals(goodsutil.getResult())) {

                velist = goodsutil.getInfo();

            } else {
                ToastUtil.show(getActivity(), "暂无数据！");
            }
        }
    }
}
