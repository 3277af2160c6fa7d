/*
 * Shows one shop's goods in a two-column pull-to-refresh grid, filtered by the category that the
 * launching intent names and ordered by the checked sort radio button. onCreate turns the "flag"
 * extra into the status or selfDefineTypeId request parameter, builds the views, then starts the
 * default sort. Each sort change calls inval, which queues a refresh task: its get posts the
 * parameters through geat into the shared velist, and its update copies velist into allvelist, the
 * list the adapter draws. Pulling down reruns page 1, pulling up appends the next page, and
 * pagenumlook keeps the current page across both.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullGridView;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DianpuGoodslistActivity extends Activity {

    private RadioGroup group;
    private EditText sousuo;
    private ImageView dianpufenlei;
    private GridView grid_view;
    private MainAdapter adapter;
    /**
     * Hand-off buffer for the page geat fetched last: a task's get fills it and the same task's
     * update drains it into allvelist.
     */
    private List<Goods> velist = null;
    /**
     * Backing list of the adapter; item clicks index into it, so it must stay in step with what
     * the grid shows.
     */
    private List<Goods> allvelist = null;
    private HttpUtils http = null;
    /**
     * One-based page of the last request: reset to 1 on refresh, raised by one before each
     * load-more, and lowered again if that request throws.
     */
    int pagenumlook = 1;
    private RadioButton zonghe, jiage, xiaoliang;
    private Goodsutil goodsutil;
    private View view;
    private AbPullGridView list;
    private AbTaskQueue mAbTaskQueue = null;
    private String titles = "";
    private TextView title;
    /**
     * Price sort direction: "1" means the next price tap sends sortType "2", "0" means it sends
     * "1".
     */
    private String stateflag = "1";
    private ImageView back;
    private AbTaskItem item1;
    /**
     * status and selfDefineTypeId go out on every request; at most one of them is set from flag,
     * and the other stays empty.
     */
    private String flag,status,shopId,selfDefineTypeId;
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpusearch);
        alertDialogUtil=new AlertDialogUtil(this);
        status="";
        shopId="";
        selfDefineTypeId="";
        flag=getIntent().getStringExtra("flag");
        shopId=getIntent().getStringExtra("shopId");
        // Example mapping: "quanbu" sends an empty status, "shangxin" status "1", "rexiao" status
        // "2", and "fenlei" keeps status empty but sends the category id from the selfDefineTypeId
        // extra; any other flag leaves both empty.
        if("quanbu".equals(flag)){
            status="";
        }else if("shangxin".equals(flag)){
            status="1";
        }else if("rexiao".equals(flag)){
            status="2";
        }else if("fenlei".equals(flag)){
            selfDefineTypeId=getIntent().getStringExtra("selfDefineTypeId");
        }
        // initView must run first, because changeFragment uses jiage, allvelist and adapter, which
        // initView creates.
        initView();
        // Loads the combined sort ("0") at once, without waiting for a tap.
        changeFragment(R.id.zonghe);
    }

    /**
     * Runs one blocking POST for the given sort and page, called from a task's get. On "-5", which
     * is shown as a connection failure, or on a non-success result, it only shows a toast, so
     * velist stays the empty list the caller made and update finds no rows.
     */
    private void geat(String sortType, int pageNum) {
        NameValuePair kv1 = new BasicNameValuePair("page", pageNum + "");
        NameValuePair kv2 = new BasicNameValuePair("searchStr", sousuo.getText().toString().trim());
        NameValuePair kv3 = new BasicNameValuePair("sortType", sortType);
        NameValuePair kv4 = new BasicNameValuePair("shopId", shopId);
        NameValuePair kv5 = new BasicNameValuePair("status", status);
        NameValuePair kv6 = new BasicNameValuePair("selfDefineTypeId", selfDefineTypeId);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(kv1);
        list.add(kv2);
        list.add(kv3);
        list.add(kv4);
        list.add(kv5);
        list.add(kv6);
        String result = WebUtitle.doPost(list, Consts.Dianpulist_url);
        if (result.equals("-5")) {
            ToastUtil.show(this,"链接失败");
        } else {
            // On success velist is replaced by the parsed info list, which the task's update then
            // copies into the grid.
            goodsutil = GsonUtils.JsonToBean(result, Goodsutil.class);
            if ("success".equals(goodsutil.getResult())) {
                velist = goodsutil.getInfo();
            } else {
                ToastUtil.show(this,"暂无数据！");
            }
        }

    }

    public void initView() {
        dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
        // The category icon and the search box are hidden on this screen, so the user cannot edit
        // the searchStr text that geat sends.
        dianpufenlei.setVisibility(View.GONE);
        sousuo=(EditText)findViewById(R.id.sousuo);
        sousuo.setVisibility(View.GONE);
        // The loading dialog stays up until a task's update hides it.
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<Goods>();
        list = (AbPullGridView) findViewById(R.id.gview);
        grid_view = list.getGridView();
        grid_view.setNumColumns(2);
        grid_view.setVerticalSpacing(10);
        grid_view.setHorizontalSpacing(10);
        grid_view.setVerticalScrollBarEnabled(false);
        // The adapter is built on allvelist itself, so every change to that list is followed by
        // notifyDataSetChanged.
        adapter = new MainAdapter(this, allvelist);
        list.setAdapter(adapter);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        group = (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                changeFragment(checkId);
            }
        });
        zonghe = (RadioButton) findViewById(R.id.zonghe);
        jiage = (RadioButton) findViewById(R.id.jiage);
        xiaoliang = (RadioButton) findViewById(R.id.xiaoliang);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DianpuGoodslistActivity.this, ShangpinDetailActivity2.class);
                // position indexes allvelist, which is the adapter's own list.
                intent.putExtra("goodsId", allvelist.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sort keys sent to the server: zonghe "0", price "1" or "2" by stateflag, xiaoliang "3".
     * inval only starts a thread, so the clear after it empties the grid before that refresh
     * delivers new rows.
     */
    private void changeFragment(int checkId) {
        switch (checkId) {
            case R.id.zonghe:
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Choosing a sort other than price resets the price button's arrow to the neutral
                // icon.
                jiage.setCompoundDrawables(null, null, drawable, null);
                inval("0");
                allvelist.clear();
                adapter.notifyDataSetChanged();
                break;
                case R.id.jiage:
                // Example: stateflag starts at "1", so the first price tap takes the second
                // branch, shows paixusheng and sends "2"; the next tap shows paixujiang, sends "1"
                // and flips back.
                if ("0".equals(stateflag)) {
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.paixujiang);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, drawable1, null);
                    stateflag = "1";
                    inval("1");
                    allvelist.clear();
                    adapter.notifyDataSetChanged();
                    // Leaves the price button unchecked, so that a later tap on it can check it
                    // again and reach changeFragment through the group listener.
                    jiage.setChecked(false);
                } else if ("1".equals(stateflag)) {
                    Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.paixusheng);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, drawable2, null);
                    stateflag = "0";
                    inval("2");
                    allvelist.clear();
                    adapter.notifyDataSetChanged();
                    jiage.setChecked(false);
                }
                break;
                case R.id.xiaoliang:
                Drawable drawable4 = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                jiage.setCompoundDrawables(null, null, drawable4, null);
                inval("3");
                allvelist.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a refresh task and a load-more task for this sortType, binds them to the pull
     * gestures and runs the refresh once. Each call replaces both tasks, so later gestures use the
     * newest sortType only.
     */
    private void inval(final String sortType) {
        new Thread() {
            @Override
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // A refresh replaces the grid contents instead of appending, so rows from
                        // an earlier sort vanish even when the new page is empty.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            // Clearing after the copy keeps a later update from adding the same
                            // rows twice.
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
                            // A fresh list before geat gives the catch below a list to clear, and
                            // leaves update an empty list when geat does not assign one.
                            velist = new ArrayList<Goods>();
                            geat(sortType, pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                        }
                    }
                };

                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Load-more appends to allvelist; an empty page only shows a toast and
                        // keeps the rows already shown.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            ToastUtil.show(DianpuGoodslistActivity.this,"暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }

                    @Override
                    public void get() {
                        try {
                            Thread.sleep(1000);
                            // Example: after a refresh pagenumlook is 1; a load-more asks for page
                            // 2, and if geat throws, the catch sets it back to 1 so the next pull
                            // asks for page 2 again.
                            pagenumlook++;
                            velist = new ArrayList<Goods>();
                            geat(sortType, pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            pagenumlook--;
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
                // First load for this sort; later loads come only from the pull callbacks set
                // above.
                mAbTaskQueue.execute(item1);
            }
        }.start();
    }
}
