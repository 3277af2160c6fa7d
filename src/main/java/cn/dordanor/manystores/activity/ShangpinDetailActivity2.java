/*
 * Shows one product's detail page and lets the user pick a spec, set a quantity, and then buy, add
 * to cart or toggle collection. onCreate records a browse-history row, then initInfo loads the
 * detail into data; only after that succeeds do initGoods load the spec groups and combinations
 * and initPager build a two-page pager of detail and comment fragments. A bottom popup lists the
 * spec groups through GoodsRankAdapter, and each selection change runs onChose, which rebuilds the
 * choice text, the matched combination, stock, price and quantity. The purchase paths read shared
 * state: data, combBean, goodsNum, choose and the static GoodsRankData.
 */
package cn.dordanor.manystores.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.GoodsRankAdapter;
import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.GoodsRankEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.fragment.ShagnPinDetailPingjiaFragment;
import cn.dordanor.manystores.fragment.ShangPinDetailFragment;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.FixedSpeedScroller;
import cn.dordanor.manystores.utils.ScrollViewPager;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.BrowseHistoryEntity;
import com.dordanor.newstores2.entity.ChooseBuyEntity;
import com.dordanor.newstores2.module.ConfirmOrderActivity;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.dordanor.newstores2.module.StoreMainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Besides its own click handling, it receives callbacks from the detail fragment (onChange for
 * more comments, onChoose to open the spec popup), from tag views (onTagClick) and from the spec
 * adapter (onChose after a selection changes).
 */
public class ShangpinDetailActivity2 extends FragmentActivity implements View.OnClickListener, ShangPinDetailFragment.OnMoreCommentListener, ShangPinDetailFragment.OnChooseListener, SingleTagView.OnTagClickListener, GoodsRankAdapter.OnChooseListener {

    public ScrollViewPager viewPager;
    private RelativeLayout head;
    private ImageView back;
    private TextView title;
    private RelativeLayout dibu;
    private TextView addcar;
    private LinearLayout shoucang;
    private ImageView shoucangxing;
    private LinearLayout dianpu;
    private LinearLayout gouwuche;
    private TextView buyNow;
    private MyPagerAdapter pagerAdapter;
    @Bind(R.id.shelves)
    TextView shelves;
    /**
     * Inflated once in initView and reused as the content of popWin each time initpopo runs, so
     * selections and quantity persist between openings.
     */
    View popView;
    /**
     * The popup's own add-to-cart button; it has the same id as the bottom bar's addcar but is
     * looked up inside popView, so it is a separate view with its own listener.
     */
    private TextView popaddcar;
    private ShangPinDetailFragment detailFragment;
    private ShagnPinDetailPingjiaFragment detailPingjiaFragment;

    private LayoutInflater inflater;
    private TextView kucun;
    private TextView chima;
    private TextView price;
    private ImageView close;
    private ImageView shangpinimage;
    private TextView buy;
    private ListView listView1;
    private PopupWindow popWin;
    private TextView number;
    private ImageView jia;
    private ImageView jian;
    private RelativeLayout sds;
    /**
     * Stays null until initInfo succeeds; onClick ignores every control except back and cart while
     * it is null, because the other branches dereference it.
     */
    private DianPuDetailEntity data;
    /**
     * 选择商品规格返回
     */
    private String choose = "";
    private GoodsRankAdapter<GoodsRankEntity.RankInfoBean> goodsRankAdapter;
    /**
     * 获取商品规格组合数据
     */
    public static GoodsRankEntity GoodsRankData;
    /**
     * This instance's own spec data, copied back into GoodsRankData by onStart so the shared field
     * matches this page again when it returns to the foreground.
     */
    private GoodsRankEntity rankData;
    /**
     * Chosen sub-ranks in group order, at most one per group, refilled by findChoose and compared
     * by check against the number of groups.
     */
    private List<GoodsRankEntity.RankInfoBean.SubRankBean> list = new ArrayList<>();
    /**
     * Non-null only when every group has a selection and the joined rank ids exactly match a
     * combination's rankCombId; check resets it to null before every match.
     */
    private GoodsRankEntity.RankCombBean combBean;//最佳规格组合
    /**
     * Starts at 1; set to 0 when total stock is "0" or the full selection has no combination, and
     * clamped to the available stock on increments and after selections.
     */
    private int goodsNum = 1;
    /**
     * False only when every group is selected but no combination matches; a partial selection
     * keeps it true.
     */
    private boolean isHaveGoods = true;//是否有选择商品
    private String goodsId = "";
    private HttpUtils http;//关注
    private FixedSpeedScroller mScroller = null;//Viewpager 滑动速度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpindetail2);
        ButterKnife.bind(this);
        goodsId = getIntent().getStringExtra("goodsId");
        //存入浏览记录
        BrowseHistoryEntity entity = new BrowseHistoryEntity(goodsId, new Date());
        try {
            // A database failure is only logged, so the page still loads without a history entry.
            ToolApplication.db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        initView();
        initEvent();
        initInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before initGoods succeeds rankData is null, so this also clears the shared field for
        // this page.
        GoodsRankData = rankData;
    }

    /**
     * Wires only the bottom bar and the popup's buy button; the popup's plus, minus and close
     * buttons are wired in findView, and popaddcar has its own listener there.
     */
    private void initEvent() {
        buyNow.setOnClickListener(this);
        addcar.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        shoucangxing.setOnClickListener(this);
        dianpu.setOnClickListener(this);
        gouwuche.setOnClickListener(this);
        back.setOnClickListener(this);
        buy.setOnClickListener(this);
    }


    private void initView() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        head = (RelativeLayout) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.jude.utils.R.id.title);
        viewPager = (ScrollViewPager) findViewById(R.id.viewPager);
        dibu = (RelativeLayout) findViewById(R.id.dibu);
        addcar = (TextView) findViewById(R.id.addcar);
        shoucang = (LinearLayout) findViewById(R.id.shoucang);
        shoucangxing = (ImageView) findViewById(R.id.shoucangxing);
        dianpu = (LinearLayout) findViewById(R.id.dianpu);
        gouwuche = (LinearLayout) findViewById(R.id.gouwuche);
        buyNow = (TextView) findViewById(R.id.buyNow);

        // Inflated without a parent, so the popup's size comes from the PopupWindow created in
        // initpopo rather than from the layout's root parameters.
        popView = ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_chicun_yanse, null);
        findView(popView);
    }


    /**
     * Runs only from initInfo's success path, after data is set, because both fragments receive
     * the same Bundle holding data under "data".
     */
    private void initPager() {

        List<Fragment> fragments = new ArrayList<Fragment>();

        detailFragment = new ShangPinDetailFragment();
        detailPingjiaFragment = new ShagnPinDetailPingjiaFragment();
        detailFragment.setListener(this);
        detailFragment.setChooseListener(this);
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        detailFragment.setArguments(args);
        detailPingjiaFragment.setArguments(args);

        fragments.add(detailFragment);
        fragments.add(detailPingjiaFragment);

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        // Paging starts switched off; the code switches it on just before each programmatic
        // setCurrentItem and off again once the scroll state returns to 0, which is ViewPager's
        // idle state.
        viewPager.setScanScroll(false);
        // Called before setAdapter so the replacement scroller is in place before the first page
        // change.
        controlViewPagerSpeed();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 0) {
                    viewPager.setScanScroll(false);
                }
            }
        });
    }

    /**
     * 控制Viewpager 手动切换速度
     */
    private void controlViewPagerSpeed() {
        // Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller set
        // to a duration of 200; any failure is only logged and the stock scroller stays in use.
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.setmDuration(200);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // While the detail is still loading, only back and cart respond.
        if (data == null && v.getId() != R.id.back && v.getId() != R.id.gouwuche) return;
        switch (v.getId()) {
            case R.id.back:
                // On the comments page, back returns to the detail page and restores its title
                // instead of leaving, the same as onBackPressed.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setScanScroll(true);
                    viewPager.setCurrentItem(0);
                    title.setText("商品详情");
                } else super.onBackPressed();

                break;
            case R.id.dianpu:
                Intent intent1 = new Intent(this, DianPuActivity.class);
                intent1.putExtra("shopId", data.getShopInfo().getShopId());
                startActivity(intent1);
                break;
            case R.id.dianpu_layout:
                //点击进入店铺
                Intent intent = new Intent(this, DianPuActivity.class);
                intent.putExtra("shopId", data.getShopInfo().getShopId());
                startActivity(intent);
                break;
            case R.id.addcar:
                // Opens the popup showing only the add-to-cart button, labelled as a confirm
                // button; buyNow does the reverse.
                initpopo();
                buy.setVisibility(View.GONE);
                popaddcar.setVisibility(View.VISIBLE);
                popaddcar.setText("确定");
                break;
            case R.id.shoucang:
                //收藏
                GuanZhu();
                break;
            case R.id.shoucangxing:
                //收藏
                GuanZhu();
                break;
            case R.id.gouwuche:
                //购物车
                if (ToolApplication.checkUserLogin()) {
                    Intent intent11 = new Intent(this, StoreMainActivity.class);
                    intent11.putExtra("come", 2);
                    startActivity(intent11);
                } else {
                    intent = new Intent(this, StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.buyNow:
                initpopo();
                popaddcar.setVisibility(View.GONE);
                buy.setVisibility(View.VISIBLE);
                buy.setText("确定");
                //立即购买
                break;
            case R.id.close:
                popWin.dismiss();
                break;
            case R.id.jia:
                // Increments first, then clamps to the selected combination's stock, or to total
                // stock when no combination is chosen; for example with stock "3", tapping at 2
                // gives 3, which equals stock, so it stays 3 and the toast still shows. The stock
                // strings must parse as integers.
                goodsNum++;
                if (combBean != null) {//如果已经选取商品的话
                    if (goodsNum >= Integer.valueOf(combBean.getStock())) {
                        goodsNum = Integer.valueOf(combBean.getStock());
                        ToastUtil.show(this, "数量超出范围~");
                    }
                } else {
                    if (goodsNum >= Integer.valueOf(data.getAllStock())) {
                        goodsNum = Integer.valueOf(data.getAllStock());
                        ToastUtil.show(this, "数量超出范围~");
                    }
                }


                number.setText(goodsNum + "");
                break;
            case R.id.jian:
                // Never lowers below 1, and a quantity already forced to 0 by zero stock stays 0.
                if (goodsNum > 1) goodsNum--;
                number.setText(goodsNum + "");
                break;
            case R.id.buy:
                // A quantity of 0, set when stock is 0 or the selection has no goods, blocks the
                // order.
                if (goodsNum <= 0) {
                    ToastUtil.show(this, "商品数量不能为0");
                    return;
                }
                if (ToolApplication.checkUserLogin()) {
                    // Builds a one-shop, one-item order locally rather than from the cart, with
                    // shopCarId "0" and empty description and old price.
                    ArrayList<ShopCarEntity> qurenData = new ArrayList<>();
                    ShopCarEntity carEntity = new ShopCarEntity();
                    carEntity.setShopId(data.getShopInfo().getShopId());
                    carEntity.setShopImage(data.getShopInfo().getShopImgUrl());
                    carEntity.setShopName(data.getShopInfo().getShopName());
                    carEntity.setGoodsMark(data.getGoodsMark());
                    List<GoodsInfoEntity> goodsInfo = new ArrayList<>();
                    GoodsInfoEntity goodsInfoEntity = new GoodsInfoEntity();
                    goodsInfoEntity.setGoodsCount(goodsNum + "");
                    goodsInfoEntity.setShopCarId("0");
                    goodsInfoEntity.setGoodsDescr("");
                    goodsInfoEntity.setGoodsId(goodsId);
                    goodsInfoEntity.setGoodsName(data.getGoodsName());
                    goodsInfoEntity.setGoodsType(choose);
                    // A matched combination supplies photo, price and skuid; otherwise the
                    // product's first image and base price are used with skuid "0".
                    if (combBean != null) {
                        goodsInfoEntity.setGoodsPhoto(combBean.getImage());
                        goodsInfoEntity.setGoodsPrice(combBean.getPrice());
                        goodsInfoEntity.setSkuid(combBean.getSkuid());
                    } else {//说明商品未选择
                        // With no combination chosen, the order proceeds only when spec data is
                        // loaded and lists no combinations at all; otherwise the user is asked to
                        // pick a spec.
                        if (GoodsRankData == null || GoodsRankData.getRankComb().size() > 0) {
                            ToastUtil.show(this, "请选择商品属性");
                            return;
                        }
                        goodsInfoEntity.setGoodsPhoto(detailFragment.getFirstImage());
                        goodsInfoEntity.setGoodsPrice(data.getGoodsPrice());
                        goodsInfoEntity.setSkuid("0");
                    }
                    goodsInfoEntity.setOldPrice("");
                    goodsInfo.add(goodsInfoEntity);
                    carEntity.setGoodsInfo(goodsInfo);
                    qurenData.add(carEntity);
                    //跳到确认订单界面
                    Intent intent2 = new Intent(this, ConfirmOrderActivity.class);
                    ChooseBuyEntity entity = new ChooseBuyEntity();
                    entity.setUserId(ToolApplication.getLoginUserId());
                    entity.setShopInfo(qurenData);
                    // The whole order is serialized with fastjson into the "goodsInfo" string
                    // extra that ConfirmOrderActivity receives.
                    intent2.putExtra("goodsInfo", JSON.toJSONString(entity));
                    startActivity(intent2);
                } else {
                    intent = new Intent(this, StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 关注
     */
    private void GuanZhu() {
        // Created on first use and reused for later toggles.
        if (http == null) http = new HttpUtils();
        RequestParams p = new RequestParams();
        if (ToolApplication.checkUserLogin()) {
            new AlertDialogUtil(this).show();
        } else {
            Intent in = new Intent(this, StoreLoginActivity.class);
            startActivity(in);
            return;
        }
        p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        p.addBodyParameter("id", data.getGoodsId());//店铺ID 或者商品ID
        p.addBodyParameter("type", 1 + "");
        if ("0".equals(data.getIsCollected())) {//0 没有关注商品
            p.addBodyParameter("addOrDelete", "1");//1:添加 0：取消
        } else if ("1".equals(data.getIsCollected())) {//1 已经关注商品
            p.addBodyParameter("addOrDelete", "0");//1:添加 0：取消
        }

        http.send(HttpRequest.HttpMethod.POST, Consts.Guanzhu_url,
                p,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        new AlertDialogUtil(ShangpinDetailActivity2.this).hide();
                        ToastUtil.show(ShangpinDetailActivity2.this, R.string.http);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        new AlertDialogUtil(ShangpinDetailActivity2.this).hide();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String success = json.optString("result");
                            String message = json.optString("message");
                            if ("success".equals(success)) {
                                ToastUtil.show(ShangpinDetailActivity2.this, message);
                                // Flips from the current flag: "0" becomes "1" with the filled
                                // icon; any other value becomes "0" with the empty icon.
                                if ("0".equals(data.getIsCollected())) {
                                    data.setIsCollected("1");
                                    shoucangxing.setBackgroundResource(R.drawable.shoucang_on);
                                } else {
                                    data.setIsCollected("0");
                                    shoucangxing.setBackgroundResource(R.drawable.shoucang_off);
                                }

                            } else {
                                ToastUtil.show(ShangpinDetailActivity2.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Serves the fixed fragment list built in initPager: position 0 is the detail fragment and
     * position 1 the comment fragment.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public void setList(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Refreshes the spec list, creates the popup only once, then reapplies its settings and
     * content on every opening. It dims the activity window to alpha 0.5 and shows the popup at
     * the bottom of the window that holds dianpu. The dismiss listener restores alpha to 1.
     */
    public void initpopo() {
        goodsRankAdapter.updateAdapter();
        if (popWin == null) popWin = new PopupWindow(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        popWin.setAnimationStyle(R.style.PopupWindowAnimation);
        popWin.setContentView(popView);

        popWin.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Changes the whole activity window's alpha, so the page behind the popup appears dimmed
        // until the dismiss listener resets it.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        popWin.showAtLocation(dianpu, Gravity.BOTTOM, 0, 0);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ShangpinDetailActivity2.this.getWindow().getAttributes();
                lp.alpha = 1.000f;
                ShangpinDetailActivity2.this.getWindow().setAttributes(lp);
            }
        });


    }

    /**
     * Binds the popup's widgets from popView and attaches GoodsRankAdapter, whose onChose callback
     * comes back to this activity after each selection.
     */
    private void findView(View popView) {
        close = (ImageView) popView.findViewById(R.id.close);


        price = (TextView) popView.findViewById(R.id.price);
        kucun = (TextView) popView.findViewById(R.id.kucun);
        chima = (TextView) popView.findViewById(R.id.chima);
        listView1 = (ListView) popView.findViewById(R.id.listView1);
        sds = (RelativeLayout) popView.findViewById(R.id.sds);
        jia = (ImageView) popView.findViewById(R.id.jia);
        number = (TextView) popView.findViewById(R.id.number);
        jian = (ImageView) popView.findViewById(R.id.jian);

        popaddcar = (TextView) popView.findViewById(R.id.addcar);

        shangpinimage = (ImageView) popView.findViewById(R.id.shangpinimage);
        buy = (TextView) popView.findViewById(R.id.buy);
        goodsRankAdapter = new GoodsRankAdapter<>(this);
        goodsRankAdapter.setOnChooseListener(this);
        listView1.setAdapter(goodsRankAdapter);

        jia.setOnClickListener(this);
        jian.setOnClickListener(this);
        close.setOnClickListener(this);
        // Validates before addCar: quantity must be positive, and with no combination chosen the
        // request goes ahead only when spec data is loaded and has no spec groups.
        popaddcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加商品到购物车
                if (goodsNum <= 0) {
                    ToastUtil.show(ShangpinDetailActivity2.this, "商品数量不能为0");
                    return;
                }
                if (combBean == null) {//说明商品未选择
                    if (GoodsRankData == null || GoodsRankData.getRankInfo().size() > 0) {
                        ToastUtil.show(ShangpinDetailActivity2.this, "请选择商品属性");
                        return;
                    }
                }
                //加入购物车
                addCar();
            }
        });

    }

    /**
     * 加入购物车请求
     */
    private void addCar() {
        Map<String, String> map = new HashMap<>();
        if (ToolApplication.checkUserLogin()) {
            map.put("userId", ToolApplication.getUser_2().getId());
            map.put("goodsId", goodsId);
            map.put("shopId", data.getShopInfo().getShopId());
            if (combBean != null) {//说明商品已经选择
                map.put("skuid", combBean.getSkuid());
            } else {//说明商品未选择
                map.put("skuid", "0");
            }
            if (goodsNum <= 0) {
                ToastUtil.show(this, "商品数量不能为0");
                return;
            } else map.put("count", goodsNum + "");
            ConnectNet.postForObject(Consts.AddGoodsCar_Url, map, GoodsRankEntity.class, new ConnectInterface<GoodsRankEntity>() {
                @Override
                public void onSuccess(NetEntity t, GoodsRankEntity data) {
                    ToastUtil.show(ShangpinDetailActivity2.this, t.getMessage());
                    popWin.dismiss();
                }

                @Override
                public void onSuccess(NetListEntity t, List<GoodsRankEntity> data) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } else {
            Intent intent = new Intent(this, StoreLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取商品规格
     */
    private void initGoods() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", getIntent().getStringExtra("goodsId"));
        ConnectNet.postForObject(Consts.GoodsRank_Url, map, GoodsRankEntity.class, new ConnectInterface<GoodsRankEntity>() {
            @Override
            public void onSuccess(NetEntity t, GoodsRankEntity data) {
                if (t.getResult().equals("success")) {
                    // The result is kept in the static GoodsRankData, which check, findChoose and
                    // both purchase paths read. check and findChoose fail if this request has not
                    // yet succeeded; both purchase paths then ask for the spec.
                    GoodsRankData = data;
                    rankData = data;
                    goodsRankAdapter.addendData(data.getRankInfo(), true);
                    kucun.setText("库存" + ShangpinDetailActivity2.this.data.getAllStock() + "件");
                    // With spec groups, the first main image is shown, then replaced by the first
                    // combination that has an image, and the size line prompts for the first
                    // group's name; for example mainImgs "a.jpg,b.jpg" first gives Consts.img_url
                    // + "a.jpg".
                    if (data.getRankInfo() != null && data.getRankInfo().size() > 0) {
                        if (!TextUtils.isEmpty(ShangpinDetailActivity2.this.data.getMainImgs())) {
                            String[] split = ShangpinDetailActivity2.this.data.getMainImgs().split(",");
                            ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + split[0]);
                        }
                        if (data.getRankComb().size() > 0) {//有最佳组合
                            for (GoodsRankEntity.RankCombBean rankCombBean : data.getRankComb()) {
                                if (!TextUtils.isEmpty(rankCombBean.getImage())) {
                                    ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + rankCombBean.getImage());
                                    break;
                                }
                            }
                            chima.setText("请选择  " + data.getRankInfo().get(0).getRankName());
                        }
                    } else {
                        // Without spec groups, the first comma-separated main image is shown.
                        String[] split = ShangpinDetailActivity2.this.data.getMainImgs().split(",");
                        if (split.length > 0) {
                            ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + split[0]);
                        }
                    }
                    price.setText("￥" + ShangpinDetailActivity2.this.data.getGoodsPrice());
                }
            }

            @Override
            public void onSuccess(NetListEntity t, List<GoodsRankEntity> data) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.show(ShangpinDetailActivity2.this, R.string.http);
            }
        });
    }

    @Override
    public void onTagClick(TagView tagView, List<Tag> tags, Tag tag, boolean isSinggle) {
        // Only restyles the tapped tag; selection state is handled by the spec adapter, not here.
        tagView.setBackgroundResource(R.drawable.my_borderpink);
    }

    /**
     * 获取商品详情信息
     */
    private void initInfo() {
        // The user id is added only when logged in; the goods id is sent in both cases.
        Map<String, String> map = new HashMap<>();
        if (ToolApplication.checkUserLogin()) {
            map.put("userId", ToolApplication.getUser_2().getId());
            map.put("goodsId", getIntent().getStringExtra("goodsId"));
        } else map.put("goodsId", getIntent().getStringExtra("goodsId"));
        new AlertDialogUtil(this).show();
        ConnectNet.postForObject(Consts.ShangPinXiangQing_Url, map, DianPuDetailEntity.class, new ConnectInterface<DianPuDetailEntity>() {
            @Override
            public void onSuccess(NetEntity t, DianPuDetailEntity data) {
                if (t.getResult().equals("success")) {
                    new AlertDialogUtil(ShangpinDetailActivity2.this).hide();
                    ShangpinDetailActivity2.this.data = data;
                    // A total stock of "0" starts the quantity at 0, which both purchase buttons
                    // then reject.
                    if (data.getAllStock().equals("0")) {
                        goodsNum = 0;
                        number.setText(goodsNum + "");
                    }
                    // An isDelete of "1" shows the shelves notice view; any other value hides it.
                    if (data.getIsDelete().equals("1")) {
                        shelves.setVisibility(View.VISIBLE);
                    } else shelves.setVisibility(View.GONE);
                    // Both calls need data set just above; initGoods is asynchronous, so its
                    // callback may run after the pager is built.
                    initGoods();
                    initPager();
                    //  0  没有收藏商品   1  已经收藏商品
                    if ("0".equals(data.getIsCollected())) {
                        shoucangxing.setBackgroundResource(R.drawable.shoucang_off);
                    } else {
                        shoucangxing.setBackgroundResource(R.drawable.shoucang_on);
                    }
                }
            }

            @Override
            public void onSuccess(NetListEntity t, List<DianPuDetailEntity> data) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                new AlertDialogUtil(ShangpinDetailActivity2.this).hide();
                ToastUtil.show(ShangpinDetailActivity2.this, R.string.http);
            }
        });
    }

    @Override
    public void onChange(int id) {
        //跳转到全部评论界面
        viewPager.setScanScroll(true);
        detailPingjiaFragment.getTagTest(id);
        viewPager.setCurrentItem(1);
        title.setText("全部评论");
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setScanScroll(true);
            viewPager.setCurrentItem(0);
            title.setText("商品详情");
        } else super.onBackPressed();
    }

    @Override
    public void onChoose() {//商品选择点击事件
        this.initpopo();
        buy.setVisibility(View.VISIBLE);
        popaddcar.setVisibility(View.VISIBLE);
        buy.setText("立即购买");
        popaddcar.setText("加入购物车");
    }

    @Override
    public void onChose() {
        findChoose();
        chima.setText(choose);
        check();
        if (combBean != null) {//组合不为空
            kucun.setText("库存" + combBean.getStock() + "件");
            price.setText("￥" + combBean.getPrice());
            TextView textView = (TextView) detailFragment.getView().findViewById(R.id.shangpintext);
            textView.setText(choose);
            if (!TextUtils.isEmpty(combBean.getImage())) {
                ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + combBean.getImage());
            }
        } else {//组合为空
            TextView textView = (TextView) detailFragment.getView().findViewById(R.id.shangpintext);
            textView.setText("选择商品分类");
            kucun.setText("库存" + data.getAllStock() + "件");
            price.setText("￥" + data.getGoodsPrice());
        }
        if (!isHaveGoods) {
            goodsNum = 0;
            number.setText(goodsNum + "");
            kucun.setText("库存0件");
            jia.setClickable(false);
        } else
            jia.setClickable(true);
        //商品选择之后库存和数量判断
        if (combBean != null && goodsNum >= Integer.valueOf(combBean.getStock())) {
            goodsNum = Integer.valueOf(combBean.getStock());
        }
        number.setText(goodsNum + "");
    }

    /**
     * 判断商品选择是否存在
     */
    private void check() {
        // Joins the chosen rank ids in group order and drops the leading comma; for ids 12 and 34
        // the string ",12,34" becomes "12,34". It must equal rankCombId exactly, so the id order
        // has to match the combination's. A partial selection leaves combBean null and isHaveGoods
        // true.
        combBean = null;//每次都清空 然后重新判断
        if (list.size() == GoodsRankData.getRankInfo().size()) {
            //所有规格ID
            String strs = "";
            for (int i = 0; i < list.size(); i++) {
                strs = strs + "," + list.get(i).getRankId();
            }
            strs = (String) strs.subSequence(1, strs.length());

            for (int i = 0; i < GoodsRankData.getRankComb().size(); i++) {
                if (strs.equals(GoodsRankData.getRankComb().get(i).getRankCombId())) {//找到最佳组合
                    combBean = GoodsRankData.getRankComb().get(i);
                    break;
                }
            }
            if (combBean == null) {//没有找到组合。也就是一般组合下没有货
                isHaveGoods = false;
            } else isHaveGoods = true;
        } else {//说明部分商品属性没有选择
            isHaveGoods = true;
        }
    }

    /**
     * 将选择的东西转变为字符串，并填写
     */
    private void findChoose() {
        // Walks the groups in order, taking each group's first chosen sub-rank, and stops at the
        // first group with none, so list holds only the groups before it. For groups color and
        // size with only a color chosen, list has one item and choose becomes "请选择 " plus the size
        // group's name; with every group chosen, choose becomes "已选择 " plus each quoted name.
        choose = "";
        list.clear();
        String choosed = "已选择 ";

        for (int i = 0; i < GoodsRankData.getRankInfo().size(); i++) {
            boolean b = true;
            List<GoodsRankEntity.RankInfoBean.SubRankBean> subrank = GoodsRankData.getRankInfo().get(i).getSubRank();
            for (int j = 0; j < subrank.size(); j++) {
                if (subrank.get(j).isChoose()) {
                    list.add(subrank.get(j));
                    choosed = choosed + "“" + GoodsRankData.getRankInfo().get(i).getSubRank().get(j).getRankName() + "”" + " ";
                    b = false;
                    break;
                }
            }
            if (b) {
                choose = choose + GoodsRankData.getRankInfo().get(i).getRankName();
                break;
            }
        }
        if (TextUtils.isEmpty(choose)) {
            choose = choosed;
        } else choose = "请选择 " + choose;
    }
}
