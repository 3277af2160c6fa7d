/*
 * Shows the signed-in user's followed shops in a pull-to-refresh list loaded page by page from the
 * server, and lets the user tick shops and unfollow them in one POST. onStart calls inval, which
 * builds two task items on a new thread: item1 reloads page 1 and replaces the rows, and item2
 * fetches the next page and appends it. The refresh and load-more gestures queue these same items
 * again. Each task's get() runs geat to fill velist, and its update() moves velist into allvelist,
 * the list the adapter draws, and then empties velist. The bianji checkbox switches edit mode
 * through the static bianjistr and shows the bottom bar re, while checkall and MainSendEvent
 * events keep the select-all box and the per-shop check flags in step.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.DianpuAdapter;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;
import cn.dordanor.manystores.entity.ShopInfoutil;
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
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏店铺
 */
public class GuanzhuDianpuActivity extends Activity implements View.OnClickListener {

    private AlertDialogUtil alertDialogUtil;
    private ImageView back;

    private AbPullListView list;
    private DianpuAdapter adapter;
    /**
     * Holds the page most recently fetched by geat; each update() copies it into allvelist and
     * then clears it, so the same page is not appended twice.
     */
    private List<ShopInfo> velist = null;
    /**
     * The same list instance is handed to DianpuAdapter in init, so it is only ever cleared and
     * refilled in place; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<ShopInfo> allvelist = null;
    private HttpUtils http = null;
    private ShopInfoutil shopInfoutil;
    private TextView shanchu;
    private CheckBox bianji;
    /**
     * Becomes 1 the first time edit mode is entered; until then, unchecking bianji does not change
     * its text.
     */
    private static int flag = 0;
    /**
     * Is "1" while edit mode is on and "0" otherwise, and is read through the static getter.
     * Because it is static it outlives this activity, which is why onCreate resets it.
     */
    private static String bianjistr = "0";
    private RelativeLayout re;
    /**
     * 多选框
     */
    public static CheckBox checkall;


    public static String getBianjistr() {
        return bianjistr;
    }

    public static void setBianjistr(String bianjistr_) {
        bianjistr = bianjistr_;
    }

    private AbTaskItem item1;

    /**
     * Is reset to 1 by item1, raised by item2 before each fetch, and lowered again if that fetch
     * throws.
     */
    int pagenumlook = 1;// 当前第几页
    private AbTaskQueue mAbTaskQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soucangdianpu);
        setBianjistr("0");
        alertDialogUtil = new AlertDialogUtil(this);
        // Registration lets onEventMainThread receive MainSendEvent posts; onDestroy unregisters
        // to match.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        inval();
    }


    private void init() {
        shanchu = (TextView) findViewById(R.id.shanchu);
        shanchu.setText("取消关注");
        bianji = (CheckBox) findViewById(R.id.bianji);
        bianji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Entering edit mode shows the bottom bar and redraws the rows so the adapter can
                // read the new bianjistr.
                if (isChecked) {
                    bianji.setText("完成");
                    setBianjistr("1");
                    // re is assigned later in init, but this listener only runs when the user
                    // toggles the box after init has finished.
                    re.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    flag = 1;
                } else {
                    if (1 == flag)
                        bianji.setText("编辑");
                    setBianjistr("0");
                    re.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                }

            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        // This dialog stays up until the first item1 update hides it.
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<ShopInfo>();
        list = (AbPullListView) findViewById(R.id.list);
        adapter = new DianpuAdapter(GuanzhuDianpuActivity.this, allvelist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count the pull list's header row, so position 1 maps to allvelist
                // index 0.
                ShopInfo shopInfo = allvelist.get(position - 1);
                Intent intent = new Intent(GuanzhuDianpuActivity.this, DianPuActivity.class);
                intent.putExtra("shopId", shopInfo.getShopId());
                startActivity(intent);
            }
        });
        re = (RelativeLayout) findViewById(R.id.re);
        /**
         * 多选
         */
        checkall = (CheckBox) this.findViewById(R.id.checkall);
        checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Marks that the user checked select-all, so a later uncheck is known to clear
                    // every shop.
                    isQuanxuan = 1;
                    for (int i = 0; i < allvelist.size(); i++) {
                        allvelist.get(i).setIscheck(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // 1 means select-all was checked directly, so unchecking clears every shop's
                    // flag. 2 means an event unchecked it, so the shops keep their individual
                    // flags. At 0 nothing changes.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shanchu:
                // Builds a comma-joined list of the ticked shop ids. For example, ticking shops 12
                // and 15 gives "12,15,", and the trailing comma is cut below to give "12,15".
                String idlength = "";
                for (int i = 0; i < allvelist.size(); i++) {
                    if (allvelist.get(i).isIscheck()) {
                        idlength = idlength + allvelist.get(i).getShopId() + ",";
                    }
                }
                if ("".equals(idlength)) {
                    ToastUtil.show(GuanzhuDianpuActivity.this, "请先选择需要取消关注的店铺");
                } else {
                    idlength = idlength.substring(0, idlength.length() - 1);
                    // The HttpUtils client is created on the first unfollow and reused afterwards.
                    if (http == null)
                        http = new HttpUtils();
                    alertDialogUtil.show();
                    RequestParams p = new RequestParams();
                    // If nobody is signed in, the login screen opens instead of sending the
                    // request.
                    if (ToolApplication.checkUserLogin()) {
                        p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
                        p.addBodyParameter("id", idlength);
                        p.addBodyParameter("addOrDelete", "0");
                        p.addBodyParameter("type", "0");
                        http.send(HttpRequest.HttpMethod.POST, Consts.Guanzhu_url, p, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                alertDialogUtil.hide();
                                try {
                                    JSONObject json = new JSONObject(arg0.result);
                                    String success = json.optString("result");
                                    String message = json.optString("message");
                                    // On "success" the whole list is reloaded from page 1 through
                                    // inval, so the unfollowed shops drop out.
                                    if ("success".equals(success)) {
                                        ToastUtil.show(GuanzhuDianpuActivity.this, message);
                                        inval();
                                    } else {
                                        ToastUtil.show(GuanzhuDianpuActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException arg0, String msg) {
                                alertDialogUtil.hide();
                                ToastUtil.show(GuanzhuDianpuActivity.this, R.string.http);
                            }
                        });

                    } else {
                        Intent in = new Intent(GuanzhuDianpuActivity.this, StoreLoginActivity.class);
                        startActivity(in);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Each call starts a new thread that makes fresh item1 and item2 objects, rebinds the list's
     * refresh and load-more listener to them, and queues item1 at once. It runs from onStart and
     * after a successful unfollow.
     */
    private void inval() {
        new Thread() {

            @Override
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {

                    @Override
                    public void update() {
                        // Clearing first makes a refresh replace the rows instead of adding to
                        // them.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            // Counts the ticked shops so the select-all box mirrors them. For
                            // example, 3 of 3 ticked checks the box, while 2 of 3 unchecks it.
                            // Unchecking from true here takes the listener's isQuanxuan branches.
                            int num = 0;
                            for (int i = 0; i < allvelist.size(); i++) {
                                if (allvelist.get(i).isIscheck()) {
                                    num = num + 1;
                                }
                            }
                            if (num >= allvelist.size())
                                checkall.setChecked(true);
                            else
                                checkall.setChecked(false);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            adapter.notifyDataSetChanged();
                            if (velist != null)
                                velist.clear();
                        }
                        alertDialogUtil.hide();
                        list.stopRefresh();
                    }

                    @Override
                    public void get() {
                        try {
                            pagenumlook = 1;
                            // velist starts as a new empty list, so if geat fails without
                            // replacing it, update() still finds a non-null list and shows no
                            // rows.
                            velist = new ArrayList<ShopInfo>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            // Any fetch or parse error is swallowed here, and update() then shows
                            // an empty list.
                            velist.clear();
                        }
                    }
                };
                // 加载更多
                AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {

                    @Override
                    public void update() {
                        // Unlike item1, nothing is cleared, so the new page is appended after the
                        // rows already shown.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            int num = 0;
                            for (int i = 0; i < allvelist.size(); i++) {
                                if (allvelist.get(i).isIscheck()) {
                                    num = num + 1;
                                }
                            }
                            if (num >= allvelist.size())
                                checkall.setChecked(true);
                            else
                                checkall.setChecked(false);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            ToastUtil.show(GuanzhuDianpuActivity.this, "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }

                    @Override
                    public void get() {
                        try {
                            // Waits one second before fetching the next page.
                            Thread.sleep(1 * 1000);
                            pagenumlook = pagenumlook + 1;
                            velist = new ArrayList<ShopInfo>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            // Rolling the page number back means the next load-more asks for the
                            // same page again.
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
                // Queues the first-page load at once, so the list fills without a pull gesture.
                mAbTaskQueue.execute(item1);
            }

        }.start();
    }

    /**
     * Sends the page number and the current user's id through the blocking WebUtitle.doPost. A
     * result of "-5" only shows a failure toast. Otherwise the body is parsed into ShopInfoutil,
     * and on "success" velist is replaced by the server's list; in every other case velist keeps
     * whatever the caller set.
     */
    private void geat(int pagenum) {
        BasicNameValuePair param = new BasicNameValuePair("page", pagenum + "");
        BasicNameValuePair param1 = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(param);
        params.add(param1);
        String result = WebUtitle.doPost(params, Consts.GuanzhuDianpu_url);
        if (result.equals("-5")) {
            ToastUtil.show(GuanzhuDianpuActivity.this, "链接失败");
        } else {
            shopInfoutil = GsonUtils.JsonToBean(result, ShopInfoutil.class);
            // A parsed reply other than "success" leaves velist unchanged and shows the no-data
            // toast.
            if ("success".equals(shopInfoutil.getResult())) {
                velist = shopInfoutil.getInfo();
            } else {
                ToastUtil.show(GuanzhuDianpuActivity.this, "暂无数据！");
            }
        }

    }

    // 全选状态：1 为点击全选框选中，2 为由事件取消全选
    public static int isQuanxuan = 0;

    /**
     * eventBus
     *
     * @param event
     */
    public void onEventMainThread(MainSendEvent event) {
        // "2" checks select-all, and through its listener this ticks every shop. "3" sets
        // isQuanxuan to 2 before unchecking, so the listener leaves each shop's flag as it is. Any
        // other message is ignored.
        if (event != null) {
            if ("2".equals(event.getStringMsgData())) {
                checkall.setChecked(true);
            } else if ("3".equals(event.getStringMsgData())) {
                isQuanxuan = 2;
                checkall.setChecked(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
