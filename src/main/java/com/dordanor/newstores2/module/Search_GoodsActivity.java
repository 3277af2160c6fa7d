/*
 * A product-search result screen that sends the keyword, category and brand from the launching
 * Intent to a paged list request and shows the goods in a one- or two-column grid. The toolbar
 * picks a sort order (a dropdown list, or a separate sales button), toggles the column count and
 * opens a filter popup. Any of these resets currentPage to 1 and refreshState to refresh, then
 * calls initData, whose callback replaces or appends rows and advances the page. The filter
 * popup's checked items are flattened into otherSift on dismiss. The price range comes from the
 * static lowPrice and heightPrice fields.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.MyGridView;

import com.alibaba.fastjson.JSON;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ItemSearchGoodsOneAdapter;
import com.dordanor.newstores2.adapter.ItemSearchGoodsTwoAdapter;
import com.dordanor.newstores2.adapter.MyBaseAdapter;
import com.dordanor.newstores2.adapter.PopFirstAdapter;
import com.dordanor.newstores2.entity.FilterBean;
import com.dordanor.newstores2.entity.FilterEntity;
import com.dordanor.newstores2.entity.GoodsListEntity;
import com.dordanor.newstores2.entity.PopFirstEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.dordanor.newstores2.widget.DrawableCenterButton;
import com.dordanor.newstores2.widget.FilterPopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.utils.JUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class Search_GoodsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, BasePopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

    /**
     * Static, so the price range is readable from other classes and outlives any one instance
     * until onDestroy sets it back to "".
     */
    public static String lowPrice;
    public static String heightPrice;

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.search)
    TextView search;
    @Bind(R.id.myGridView)
    MyGridView myGridView;
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @Bind(R.id.top)
    LinearLayout top;
    @Bind(R.id.radioButton1)
    DrawableCenterButton radioButton1;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    @Bind(R.id.radioButton3)
    ImageView radioButton3;
    @Bind(R.id.radioButton4)
    DrawableCenterButton radioButton4;
    @Bind(R.id.view)
    View view;

    /**
     * typeId, brandId and searchContent are set only in onCreate and are sent by both initData and
     * initFilterData.
     */
    private String typeId;//分类Id
    private String brandId;//品牌Id
    private String searchContent;//关键字
    private String status = "0"; //0.综合，1，信用排序 2，价格降序 3，价格升序 4销量

    /**
     * Created lazily on the first tap of radioButton1 and reused after that; popFirstInflate is
     * its content view.
     */
    private PopupWindow popFirstWin;
    private PopThread popThread;//延迟恢复radioButton1可点击
    private View popFirstInflate;
    private Handler handler;

    /**
     * The true initialiser is always overwritten in onCreate, where a missing "isSingle" extra
     * yields false, that is, two columns.
     */
    private boolean isSingle = true;

    /**
     * refreshState is read by the initData callback to decide between replacing rows and appending
     * them.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;//刷新状态,默认下拉刷新
    /**
     * currentPage holds the next page to request: it is set to 1 before a reload and raised by one
     * after each successful response.
     */
    private int currentPage = 1;//当前页
    private FilterPopWindow filterPopWindow;
    private ListView popFirstListView;
    private PopFirstAdapter<PopFirstEntity> popFirstAdapter;
    private MyBaseAdapter adapter;
    private List<FilterEntity> popSecondData;
    /**
     * otherSift is built as "sectionId:itemIds|" pieces with a trailing "|", which initData
     * removes before sending.
     */
    private String otherSift = "";//筛选字段

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The price fields are static, so they are cleared here to keep the next search screen
        // from starting with this one's price range.
        lowPrice = "";
        heightPrice = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        try {
            // This local shadows the field; the field gets only the URL-encoded form, and stays
            // null when the extra is empty or missing.
            String searchContent = getIntent().getStringExtra("searchContent");
            typeId = getIntent().getStringExtra("typeId");
            brandId = getIntent().getStringExtra("brandId");
            if (!TextUtils.isEmpty(searchContent)) {
                this.searchContent = URLEncoder.encode(searchContent, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        isSingle = getIntent().getBooleanExtra("isSingle", false);

        // Binding has to come before initEvent, which uses the bound views straight away.
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        //关闭界面
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handler is created before any popup can be dismissed, because the dismiss listener
        // posts to it.
        handler = new Handler();
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);
        myGridView.setOnItemClickListener(this);

        // setGridViewParam creates the adapter that the initData callback fills, so it must run
        // before initData.
        setGridViewParam();

        popFirstInflate = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
        initFirstPopView(popFirstInflate);

        // The activity is the filter popup's dismiss listener; onDismiss rebuilds otherSift and
        // reloads the list.
        filterPopWindow = new FilterPopWindow(Search_GoodsActivity.this);
        filterPopWindow.setOnDismissListener(this);
        filterPopWindow.setBackPressEnable(false);

        // Both requests start at once: initData loads page 1 of goods and initFilterData loads the
        // filter sections.
        initData();
        initFilterData();
    }

    private void initFirstPopView(View inflate) {

        // The ids of these four entries become the status values 0 to 3 sent to the server; status
        // "4" (sales) is set only by radioButton2.
        List<PopFirstEntity> data = new ArrayList<>();
        data.add(new PopFirstEntity("0", "综合"));
        data.add(new PopFirstEntity("1", "信用"));
        data.add(new PopFirstEntity("2", "价格降序"));
        data.add(new PopFirstEntity("3", "价格升序"));
        // Passing false gives radioButton1 the blue arrow drawable with orange text, marking the
        // dropdown as the active sort.
        setGaryOrBlue(radioButton1, false);
        popFirstListView = (ListView) inflate.findViewById(R.id.list);
        popFirstListView.setAdapter(popFirstAdapter = new PopFirstAdapter<>(this));
        popFirstAdapter.addendData(data, true);
        popFirstAdapter.updateAdapter();

        popFirstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

                // Picking a dropdown entry sets the sales button's text back to gray, since only
                // one sort can be active.
                radioButton2.setTextColor(ContextCompat.getColor(Search_GoodsActivity.this, R.color.gary_black));

                status = ((PopFirstEntity) popFirstAdapter.getItem(position)).getCategoryId();
                popFirstAdapter.setSelectedPosition(position);
                // Dismissing here also fires the dismiss listener set in initFirstpopo, which
                // makes radioButton1 unclickable for 500 ms.
                popFirstWin.dismiss();
                radioButton1.setText(((PopFirstEntity) popFirstAdapter.getItem(position)).getCategoryName());


                setGaryOrBlue(radioButton1, false);
                //切换后自动刷新
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                initData();

            }
        });
    }

    /**
     * Called on each tap of radioButton1: it creates the window on first use, applies its settings
     * again and shows it below the view field.
     */
    public void initFirstpopo() {

        if (popFirstWin == null) {
            popFirstWin = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        popFirstWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //输入法弹出时调整窗口大小
        popFirstWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 弹出窗体不获取焦点
        popFirstWin.setFocusable(false);
        popFirstWin.setAnimationStyle(R.style.PopupWindowAnimation);
        popFirstWin.setContentView(popFirstInflate);

        // A non-null background is set together with outside-touchable, so a touch outside the
        // window dismisses it.
        popFirstWin.setBackgroundDrawable(new BitmapDrawable());
        popFirstWin.setOutsideTouchable(true);

        popFirstWin.showAsDropDown(view);
        // A new Runnable is made on each show, but the listener reads the popThread field when it
        // runs, so removeCallbacks cancels the latest pending one.
        popThread = new PopThread();
        popFirstWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // radioButton1 stays unclickable for 500 ms after every dismiss, and removing any
                // pending re-enable first means only one delayed re-enable is queued.
                radioButton1.setClickable(false);
                handler.removeCallbacks(popThread);
                handler.postDelayed(popThread, 500);
                radioGroup.clearCheck();
            }
        });

    }
    /**
     * Its only job is to make radioButton1 clickable again when posted by the popup's dismiss
     * listener.
     */
    private class PopThread implements Runnable {
        @Override
        public void run() {
            radioButton1.setClickable(true);
        }
    }

    /**
     * Sends the filters as form fields; empty ones are left out, but page and status are always
     * present.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        //页码
        map.put("page", "" + currentPage);
        if (!TextUtils.isEmpty(typeId)) {
            //分类Id
            map.put("typeId", typeId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            //品牌Id
            map.put("brandId", brandId);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            //搜索内容
            map.put("searchContent", searchContent);
        }
        // priceSift takes three forms: with only heightPrice "100" it is "0,100", with both "50"
        // and "100" it is "50,100", and with only lowPrice "50" it is just "50".
        if (!TextUtils.isEmpty(heightPrice)) {
            //价格区间-最高价
            map.put("priceSift", TextUtils.isEmpty(lowPrice) ? 0 + "," + heightPrice : lowPrice + "," + heightPrice);
        } else if (!TextUtils.isEmpty(lowPrice)) {
            //价格区间-最低价
            map.put("priceSift", lowPrice);
        }
        //排序
        map.put("status", status);
        // The last character, the trailing "|", is cut off: "7:1,2|9:3|" is sent as "7:1,2|9:3".
        if (!TextUtils.isEmpty(otherSift)) {
            //其他筛选字段
            map.put("otherSift", otherSift.substring(0, otherSift.length() - 1));
        }
        XUtil.Post(Urls.SEARCH_GOODS_GOODSLIST, map, new MyCallBack<NetEntity<List<GoodsListEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<GoodsListEntity>> result) {
                super.onSuccess(result);
                // The null check skips all UI work once the bound fields have been cleared, as the
                // binder's unbind does.
                if (pullToRefreshScrollView != null) {
                    if (result.getResult().equals("success")) {
                        // On a refresh the flag passed to addendData is true, which page 1 uses to
                        // replace the shown rows; on load-more it is false, so rows are appended.
                        if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                            adapter.addendData(result.getInfo(), true);
                        } else {
                            adapter.addendData(result.getInfo(), false);
                        }
                        adapter.updateAdapter();
                        // The page only advances after a successful response, so a failed or
                        // non-success call asks for the same page again next time.
                        currentPage++;
                    }
                    // The spinner is stopped whatever the result, including a non-success
                    // response.
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sends only typeId, brandId and searchContent, so the filter sections depend on the search
     * itself and not on sort, page or price.
     */
    private void initFilterData() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(typeId)) {
            //分类Id
            map.put("typeId", typeId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            //品牌Id
            map.put("brandId", brandId);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            //搜索内容
            map.put("searchContent", searchContent);
        }

        XUtil.Post(Urls.SEARCH_GOODS_FILTER, map, new MyCallBack<NetEntity<List<FilterEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<FilterEntity>> result) {
                super.onSuccess(result);
                if (result.getResult().equals("success")) {
                    // The list is kept in popSecondData because onDismiss reads the check state of
                    // its items after the user has changed them in the popup.
                    popSecondData = result.getInfo();
                    filterPopWindow.setData(popSecondData);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                //测试筛选数据
                String str = "[\n" +
                        "    {\n" +
                        "        \"sectionId\": \"1\",\n" +
                        "        \"sectionTitle\": \"分类\",\n" +
                        "        \"items\": [\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"2\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"3\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"4\"\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"sectionId\": \"1\",\n" +
                        "        \"sectionTitle\": \"分类2\",\n" +
                        "        \"items\": [\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"21\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"22\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"23\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"itemId\": \"1\",\n" +
                        "                \"itemTitle\": \"24\"\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]";
                // When the request fails, the popup is filled from this built-in list of two
                // sections with four items each, so it is never left empty.
                popSecondData = JSON.parseArray(str, FilterEntity.class);
                filterPopWindow.setData(popSecondData);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down always restarts from page 1 and replaces the rows.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // currentPage is not reset here. It already points past the last loaded page, or is still 1
        // when no page has loaded since the last reset, in which case page 1 replaces the rows.
        refreshState = currentPage == 1 ? Constants.RefreshState.STATE_REFRESH : Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

    @OnClick({R.id.editText, R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4})
    public void onClick(View view) {
        switch (view.getId()) {
            // The search box is not edited here: tapping it opens SearchActivity and finishes this
            // screen, so a new search starts a new instance.
            case R.id.editText://跳转搜索界面
                Intent intent = new Intent();
                intent.setClass(Search_GoodsActivity.this, SearchActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.radioButton1://展开排序
                initFirstpopo();
                break;
            case R.id.radioButton2://销量
                // Sales sorting clears the dropdown's state: gray arrow, the first entry's label,
                // no selected row in popFirstAdapter, and status "4".
                setGaryOrBlue(radioButton1, true);
                radioButton1.setText("综合");
                radioButton2.setTextColor(ContextCompat.getColor(this, R.color.orange));
                popFirstAdapter.setSelectedPosition(-1);
                popFirstAdapter.updateAdapter();
                status = "4";
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                initData();
                break;
            case R.id.radioButton3://切换显示
                // Clearing the group here keeps the layout toggle from leaving a radio button
                // checked.
                radioGroup.clearCheck();
                isSingle = !isSingle;
                if (isSingle) {
                    radioButton3.setImageResource(R.mipmap.doublecolumn);
                } else {
                    radioButton3.setImageResource(R.mipmap.singlecolumn);
                }
                // Rows are saved before setGridViewParam replaces the adapter, then put back into
                // the new one, and so is the page reached. That way, switching columns does not refetch.
                List<GoodsListEntity> adapterTemp = adapter.getAdapterData();
                int page = currentPage;
                setGridViewParam();//切换布局
                adapter.addendData(adapterTemp, true);//重新添加数据
                adapter.updateAdapter();
                currentPage = page;
                break;
            case R.id.radioButton4://综合筛选
                // Filter sections are fetched again only when none are held, for example when the
                // first request returned a non-success result.
                filterPopWindow.showPopupWindow();
                if (popSecondData == null || popSecondData.size() == 0) {
                    initFilterData();
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        //根据选中项重新拼接筛选字段
        otherSift = "";
        // For each section, the ids of checked items are joined: section "7" with items "1" and
        // "2" checked gives "7:f", then "7:1,2", then "7:1,2|". Sections with nothing checked add
        // nothing.
        if (null != popSecondData && popSecondData.size() > 0) {
            for (FilterEntity d : popSecondData
                    ) {
                String parentTemp = d.getSectionId() + ":f";//格式:    //7:f
                String chileTemp = "";//选中的子项Id，如1,2
                for (FilterBean c : d.getItems()
                        ) {
                    if (c.getCheck()) {
                        chileTemp += c.getItemId() + ",";
                    }
                }
                if (!TextUtils.isEmpty(chileTemp)) {//去除末尾的“，”
                    chileTemp = chileTemp.substring(0,chileTemp.length()-1);
                    otherSift += parentTemp.replace("f",chileTemp) + "|";//筛选项用“|”拼接
                }
            }
        }

        // The filter button is orange when any item is checked or either price bound is set, and
        // gray only when all three are empty.
        if (TextUtils.isEmpty(otherSift) && TextUtils.isEmpty(lowPrice) && TextUtils.isEmpty(heightPrice)) {
            radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.filter_gary), null);
            radioButton4.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        } else {
            radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.filter_orange), null);
            radioButton4.setTextColor(ContextCompat.getColor(this, R.color.orange));
        }
        //自动刷新数据
        radioGroup.clearCheck();
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    /**
     * 设置gridview的布局
     */
    private void setGridViewParam()
    {
        // Resets the paging state for a new, empty adapter (the column switch keeps its page).
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        // Each call installs a new, empty adapter, so rows already shown disappear unless the
        // caller adds them back.
        if (isSingle) {
            myGridView.setNumColumns(1);
            myGridView.setHorizontalSpacing(JUtils.dip2px(5));
            myGridView.setVerticalSpacing(JUtils.dip2px(0));
            myGridView.setAdapter(adapter = new ItemSearchGoodsOneAdapter(Search_GoodsActivity.this));
        } else {
            myGridView.setNumColumns(2);
            myGridView.setHorizontalSpacing(JUtils.dip2px(5));
            myGridView.setVerticalSpacing(JUtils.dip2px(5));
            myGridView.setAdapter(adapter = new ItemSearchGoodsTwoAdapter(Search_GoodsActivity.this));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShangpinDetailActivity2.class);
        // position indexes the current adapter directly, which holds either layout's rows in the
        // same order.
        intent.putExtra("goodsId", ((GoodsListEntity)adapter.getItem(position)).getGoodsId());
        startActivity(intent);
    }

    /**
     * true gives the gray arrow with gray text; false gives the blue arrow selector with orange
     * text.
     */
    private void setGaryOrBlue(RadioButton radioButton, boolean isGray) {
        if (isGray) {
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.selector_gary_sanjiao), null);
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        } else {
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.selector_blue_sanjiao), null);
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.orange));
        }
    }
}
