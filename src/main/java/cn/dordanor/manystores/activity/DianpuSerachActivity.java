/*
 * Shows one shop's goods that match a search word in a two-column pull-to-refresh grid, ordered by
 * the checked sort radio button. Requests start against the shop list URL, with the keyword from
 * the "guanjianzi" extra in the search box; pressing the keyboard's search action switches url to
 * the search endpoint for every later request. Each sort change or search calls inval, which
 * queues a refresh task: its get posts through geat into velist, and its update moves those rows
 * into allvelist, the list the adapter shows. Pulling down reloads page 1 and pulling up appends
 * the next page, counted by pagenumlook.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DianpuSerachActivity extends Activity {

    private RadioGroup group;
    private EditText sousuo;
    private ImageView dianpufenlei;
    private GridView grid_view;
    private MainAdapter adapter;
    /**
     * Per-request buffer: a task's get fills it through geat, and that task's update moves its
     * rows into allvelist and clears it.
     */
    private List<Goods> velist = null;
    private List<Goods> allvelist = null;
    private HttpUtils http = null;
    /**
     * Current one-based page, shared by the refresh and load-more tasks of whichever sort ran
     * last.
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
     * Price direction starts at "0", so the first price tap shows paixujiang and sends sortType
     * "1", the second shows paixusheng and sends "2".
     */
    private String stateflag = "0";
    private ImageView back;
    private AbTaskItem item1;
    private String flag,guanjianzi,status,shopId,selfDefineTypeId;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Endpoint used by geat; it starts as the shop list URL and changes to the search URL on the
     * first keyboard search, and nothing here sets it back.
     */
    private String url=Consts.Dianpulist_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpusearch);
        alertDialogUtil=new AlertDialogUtil(this);
        shopId=getIntent().getStringExtra("shopId");
        guanjianzi=getIntent().getStringExtra("guanjianzi");
        flag=getIntent().getStringExtra("flag");
        status="";
        selfDefineTypeId="";
        // Same flag mapping as the shop list screen: "shangxin" sets status "1", "rexiao" status
        // "2", "fenlei" takes selfDefineTypeId from the intent, and other values keep both empty.
        if("quanbu".equals(flag)){
            status="";
        }else if("shangxin".equals(flag)){
            status="1";
        }else if("rexiao".equals(flag)){
            status="2";
        }else if("fenlei".equals(flag)){
            selfDefineTypeId=getIntent().getStringExtra("selfDefineTypeId");
        }
        // Views must exist before changeFragment, which touches jiage, allvelist and adapter.
        initView();
        changeFragment(R.id.zonghe);
    }

    /**
     * Blocking POST for one page, called from a task's get. Example: a typed "red shoe" is trimmed
     * and URL-encoded as UTF-8 to "red+shoe" before going into searchStr; if encoding fails,
     * searchStr is sent empty. A "-5" result or a non-success result only shows a toast, leaving
     * velist empty.
     */
    private void geat(String sortType, int pageNum) {
        NameValuePair kv1 = new BasicNameValuePair("page", pageNum + "");
        String guan="";
        try {
            guan= URLEncoder.encode(sousuo.getText().toString().trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NameValuePair kv2 = new BasicNameValuePair("searchStr", guan);
        NameValuePair kv3 = new BasicNameValuePair("status", status);
        NameValuePair kv4 = new BasicNameValuePair("shopId", shopId);
        NameValuePair kv5 = new BasicNameValuePair("sortType", sortType);
        NameValuePair kv6 = new BasicNameValuePair("selfDefineTypeId", selfDefineTypeId);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(kv1);
        list.add(kv2);
        list.add(kv3);
        list.add(kv4);
        list.add(kv5);
        list.add(kv6);
        // Posts to whichever url is current, so sort changes and paging after a keyboard search
        // keep querying the search endpoint.
        String result = WebUtitle.doPost(list, url);
        if (result.equals("-5")) {
            ToastUtil.show(this,"链接失败");
        } else {
            goodsutil = GsonUtils.JsonToBean(result, Goodsutil.class);
            if ("success".equals(goodsutil.getResult())) {
                // On success velist becomes the parsed info list for update to copy.
                velist = goodsutil.getInfo();
            } else {
                ToastUtil.show(this,"无更多商品");
            }
        }

    }

    public void initView() {
        dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
        // Opens the shop's category screen with the same shopId.
        dianpufenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DianpuSerachActivity.this,DianpuFenleiActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
            }
        });
        sousuo=(EditText)findViewById(R.id.sousuo);
        sousuo.setText(guanjianzi);
        sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action runs a query: it hides the soft keyboard, switches
                    // url and reloads; any other editor action returns false.
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        ((InputMethodManager) sousuo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        url=Consts.Shousuo_url;
                        // Reloads with sortType "0" whatever radio button is checked; the checked
                        // button and the price icon stay as they were.
                        inval("0");
                        return true;
                    }
                    return false;
            }
        });
        // The loading dialog stays visible until the first task's update hides it.
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<Goods>();
        list = (AbPullGridView) findViewById(R.id.gview);
        grid_view = list.getGridView();
        grid_view.setNumColumns(2);
        grid_view.setVerticalSpacing(10);
        grid_view.setHorizontalSpacing(10);
        grid_view.setVerticalScrollBarEnabled(false);
        // The adapter draws allvelist directly, so each change to that list is followed by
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
                Intent intent = new Intent(DianpuSerachActivity.this, ShangpinDetailActivity2.class);
                // position indexes allvelist, the same list the adapter shows.
                intent.putExtra("goodsId", allvelist.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * Maps the checked button to a sortType: zonghe "0", xiaoliang "3", and price "1" or "2" by
     * stateflag. zonghe and xiaoliang reset the price arrow to the neutral icon. The grid is
     * cleared right after inval, which only starts a thread, so old rows disappear before the
     * refresh delivers new ones.
     */
    private void changeFragment(int checkId) {
        switch (checkId) {
            case R.id.zonghe:
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                jiage.setCompoundDrawables(null, null, drawable, null);
                inval("0");
                allvelist.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.jiage:
                if ("0".equals(stateflag)) {
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.paixujiang);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, drawable1, null);
                    stateflag = "1";
                    inval("1");
                    allvelist.clear();
                    adapter.notifyDataSetChanged();
                } else if ("1".equals(stateflag)) {
                    Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.paixusheng);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, drawable2, null);
                    stateflag = "0";
                    inval("2");
                    allvelist.clear();
                    adapter.notifyDataSetChanged();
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
     * Starts a thread that creates refresh and load-more tasks bound to this sortType, points the
     * pull gestures at them and queues the refresh. Each call replaces both tasks, so gestures
     * always use the sort of the latest call.
     */
    private void inval(final String sortType) {
        new Thread() {
            @Override
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Refresh clears the grid first, so a new sort or search with no results
                        // leaves it empty instead of showing old rows.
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
                            // New list before geat, so the catch below always has a list to clear.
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
                        // Load-more appends a non-empty page and otherwise shows a toast, keeping
                        // the rows already shown.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            ToastUtil.show(DianpuSerachActivity.this,"暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }

                    @Override
                    public void get() {
                        try {
                            Thread.sleep(1000);
                            // Example: with pagenumlook at 3, a pull-up asks for page 4 after a
                            // one-second wait; if geat throws, the catch sets it back to 3.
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
                // First load for this sort or search; later loads come only from the pull
                // callbacks above.
                mAbTaskQueue.execute(item1);
            }
        }.start();
    }
}
