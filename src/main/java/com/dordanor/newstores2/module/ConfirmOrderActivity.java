/*
 * Shows the order-confirmation screen for the goods passed in as a JSON string under "goodsInfo",
 * then submits the order. On creation it loads the user's default delivery address and posts the
 * goods string to get one ConfirmOrderEntity per shop. It preselects the first coupon and
 * transport option of each shop and then asks the server how much score may be redeemed for the
 * chosen coupons. Coupon and transport choices are changed through a bottom popup that onSelect
 * fills. After a change, the score query runs again and the displayed total is recomputed. submit
 * reads the address, the selections and the displayed total back into an OrderInfo, posts it, and
 * opens either the order list or payment selection.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.AddressActivity;
import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.activity.Public_Address_Activity;
import cn.dordanor.manystores.activity.SelectPayActivity;
import cn.dordanor.manystores.adapter.ItemYouhuiORPeisongAdapter;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.entity.OderId;
import cn.dordanor.manystores.entity.OrderInfo;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ConfirmOrderAdapter;
import com.dordanor.newstores2.entity.ChooseBuyEntity;
import com.dordanor.newstores2.entity.ConfirmOrderEntity;
import com.dordanor.newstores2.entity.ScoreEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.jude.utils.JUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单 页面
 */

public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderAdapter.OnSelectListener {


    @Bind(R.id.mLeft)
    TextView mLeft;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.mRight)
    TextView mRight;
    @Bind(R.id.mRightImg)
    ImageView mRightImg;
    @Bind(R.id.mLeftImg)
    ImageView mLeftImg;
    @Bind(R.id.parent_lay)
    RelativeLayout parentLay;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.flagqa)
    TextView flagqa;
    @Bind(R.id.receiver_name)
    TextView receiverName;
    @Bind(R.id.receiver_phone)
    TextView receiverPhone;
    @Bind(R.id.qq)
    RelativeLayout qq;
    @Bind(R.id.receiver_address)
    TextView receiverAddress;
    @Bind(R.id.cc)
    ImageView cc;
    @Bind(R.id.address_Layout)
    RelativeLayout addressLayout;
    @Bind(R.id.addaddress_Layout)
    RelativeLayout addaddressLayout;
    @Bind(R.id.myListView)
    MyListView myListView;
    @Bind(R.id.score)
    TextView score;
    @Bind(R.id.setting_msg_btn)
    ToggleButton settingMsgBtn;
    @Bind(R.id.scoreLay)
    RelativeLayout scoreLay;
    @Bind(R.id.linew)
    View linew;
    @Bind(R.id.totalprice)
    TextView totalprice;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Adapter for the per-shop rows; it reports coupon or transport taps back through onSelect
     * with a type and the row position.
     */
    private ConfirmOrderAdapter<ConfirmOrderEntity> adapter;

    /**
     * Raw goods JSON from the launching intent; it is sent as-is to the confirm-order request and
     * re-parsed by initScore on each call.
     */
    private String goodsInfo;

    /**
     * Delivery addresses; index 0 is the one shown and the one submit and the address row use, and
     * an empty list means no address is set.
     */
    private List<Addresses> model;
    /**
     * Pattern "0.00" always gives two decimals, e.g. 35.5 becomes "35.50", which is also the form
     * submit sends as the order amount.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private TextView shopName, textView2, close;
    private View popView;
    private ListView poplistView;
    private PopupWindow popWin;
    /**
     * Two adapters of the same class for the popup list: the one built with 0 lists coupons, the
     * one built with 1 lists transport options.
     */
    private ItemYouhuiORPeisongAdapter<ConfirmOrderEntity.CouponInfoBean> popAdapter;
    private ItemYouhuiORPeisongAdapter<ConfirmOrderEntity.TransportTypeInfoBean> popAdapter2;
    /**
     * Per-shop entities from the server, index-aligned with the adapter rows and with the shopInfo
     * list parsed from goodsInfo; stays null until the confirm-order request succeeds.
     */
    private List<ConfirmOrderEntity> data;
    /**
     * Non-null only when the last score query returned a nonzero usable score; the toggle and
     * setSubtotal rely on this to decide whether a deduction is possible.
     */
    private ScoreEntity scoreData;
    /**
     * Mirrors the score toggle; when true, setSubtotal subtracts the score money and submit sends
     * it as scoreMoney.
     */
    private boolean isScoreCheck;
    /**
     * popPosition and type are written by onSelect and read by the popup's item click handler, so
     * they tell that handler which shop row and which list (0 coupons, 1 transport) is open.
     */
    private int popPosition;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // goodsInfo must be read before initData runs, since that request sends it.
        goodsInfo = getIntent().getStringExtra("goodsInfo");
        setContentView(R.layout.activity_confirmorder);
        // The calls below use the bound fields, so they must come after this bind.
        ButterKnife.bind(this);
        initToolbar();
        initView();
        // initEvent creates model and the row adapter, and getAddressData and initData both depend
        // on them, so it must run before those two calls.
        initEvent();
        getAddressData();
        initData();
    }


    private void initView() {
        popView = LayoutInflater.from(this).inflate(R.layout.pop_youhuiquan, null);
        findPopView(popView);
    }

    /**
     * Sets up the toolbar: no content insets, a back control that finishes the screen, and the
     * title aligned to the start.
     */
    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        //后退按钮
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.xian_off);
        // The separator drawable is given fixed 2 by 60 bounds because setCompoundDrawables draws
        // nothing when the drawable has no bounds.
        drawable.setBounds(0, 0, 2, 60);
        mLeft.setCompoundDrawables(null, null, drawable, null);
        mLeft.setBackground(ContextCompat.getDrawable(this, R.mipmap.fanhuibai));
        mTitle.setText("确认订单");
        mTitle.setPadding(JUtils.dip2px(10), 0, 0, 0);
        mTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }


    /**
     * Wires the row adapter and the score toggle; the toggle starts unchecked so no deduction
     * applies before score data arrives.
     */
    private void initEvent() {
        model = new ArrayList<>();
        myListView.setAdapter(adapter = new ConfirmOrderAdapter<>(this));
        adapter.setOnSelectListener(this);
        settingMsgBtn.setChecked(false);
        isScoreCheck = false;
        settingMsgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isScoreCheck = isChecked;
                // Turning the toggle on without score data reverts it and shows a toast, so
                // isScoreCheck can only stay true while scoreData is set.
                if (scoreData == null) {
                    isScoreCheck = false;
                    settingMsgBtn.setChecked(false);
                    Toast.makeText(ConfirmOrderActivity.this, "没有可用的积分", Toast.LENGTH_SHORT).show();
                }
                setSubtotal(isScoreCheck);
            }
        });
    }

    /**
     * Looks up the popup's views and sets up its list; one popup and one ListView are shared by
     * the coupon and transport choices.
     */
    private void findPopView(View view) {
        shopName = (TextView) view.findViewById(R.id.shangdianming);
        textView2 = (TextView) view.findViewById(R.id.textView2);

        poplistView = (ListView) view.findViewById(R.id.listView1);
        close = (TextView) view.findViewById(R.id.close);


        textView2.setVisibility(View.GONE);
        //适配器
        popAdapter = new ItemYouhuiORPeisongAdapter<>(this, 0);
        popAdapter2 = new ItemYouhuiORPeisongAdapter<>(this, 1);

        // Tapping an option makes it the only selected one in that shop's list, either coupons or
        // transport depending on type.
        poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0) {
                    // The subList covers just the one shop at popPosition, so only that shop's
                    // options are cleared before the tapped one is selected.
                    for (ConfirmOrderEntity confirmOrderEntity : data.subList(popPosition, popPosition + 1)) {
                        for (ConfirmOrderEntity.CouponInfoBean couponInfoBean : confirmOrderEntity.getCouponInfo()) {
                            couponInfoBean.setSelect(false);
                        }
                    }
                    data.get(popPosition).getCouponInfo().get(position).setSelect(true);
                } else if (type == 1) {
                    for (ConfirmOrderEntity confirmOrderEntity : data.subList(popPosition, popPosition + 1)) {
                        for (ConfirmOrderEntity.TransportTypeInfoBean transportTypeInfoBean : confirmOrderEntity.getTransportTypeInfo()) {
                            transportTypeInfoBean.setSelect(false);
                        }
                    }
                    data.get(popPosition).getTransportTypeInfo().get(position).setSelect(true);
                }
                // The shop rows are refreshed to show the new choice, and initScore runs again
                // because the usable score depends on the selected coupons.
                adapter.updateAdapter();
                initScore();
                popWin.dismiss();
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
    }

    /**
     * Sums every shop's subtotal and subtracts the score money when isScoreCheck is set. For
     * example, subtotals 30 and 15.5 with score money "10" show "￥35.50". A negative result shows
     * "￥0" instead, e.g. 30 minus 50. Requires data to be loaded.
     */
    private void setSubtotal(boolean isScoreCheck) {
        double allprice = 0.00;
        for (ConfirmOrderEntity confirmOrderEntity : data) {
            allprice += confirmOrderEntity.getSubtotal();
        }
        if (isScoreCheck) {
            allprice -= Double.valueOf(scoreData.getMoney());
        }
        if (allprice < 0) {
            totalprice.setText("￥0");
        } else {
            totalprice.setText("￥" + decimalFormat.format(allprice) + "");
        }
    }

    /**
     * Builds the score query from goodsInfo plus the selected coupon of each shop, then updates
     * the score row, toggle and total from the reply.
     */
    private void initScore() {
        HashMap<String, Object> map = new HashMap<>();
        ChooseBuyEntity chooseBuyEntities;
        // goodsInfo is re-parsed on each call, so preferential ids from an earlier call never
        // carry over into this request.
        chooseBuyEntities = JSON.parseObject(goodsInfo, ChooseBuyEntity.class);
        // Shop i in data is paired with shopInfo index i, so both lists must share the same order.
        // Only the first selected coupon of each shop is used, and a shop with none selected keeps
        // no preferential id.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getCouponInfo().size(); j++) {
                if (data.get(i).getCouponInfo().get(j).isSelect()) {
                    chooseBuyEntities.getShopInfo().get(i).setPreferentialId(data.get(i).getCouponInfo().get(j).getPreferentialId());
                    break;
                }
            }
        }
        map.put("goodsInfo", "" + JSON.toJSONString(chooseBuyEntities));
        XUtil.Post(Urls.CANUSESCORE2, map, new MyCallBack<NetEntity<ScoreEntity>>() {

            @Override
            public void onSuccess(NetEntity<ScoreEntity> result) {
                super.onSuccess(result);
                scoreData = null;
                // scoreData was reset above, so a success reply whose scores equal zero leaves it
                // null, and no deduction is possible.
                if (result.getResult().equals("success")) {
                    if (Double.valueOf(result.getInfo().getScores()).doubleValue() != 0.0) {
                        scoreLay.setVisibility(View.VISIBLE);
                        scoreData = result.getInfo();
                        score.setText("可用积分" + result.getInfo().getScores() + ",可抵用￥" + result.getInfo().getMoney());
                    }
                } else {
                    scoreLay.setVisibility(View.GONE);
                }
                // Unchecking the toggle here also fires its change listener, which recomputes the
                // total as well.
                if (scoreData == null && isScoreCheck) {
                    isScoreCheck = false;
                    settingMsgBtn.setChecked(false);
                }
                setSubtotal(isScoreCheck);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                scoreData = null;
                if (isScoreCheck) {
                    isScoreCheck = false;
                    settingMsgBtn.setChecked(false);
                }
                setSubtotal(isScoreCheck);
            }
        });
    }

    /**
     * Shows the shared popup at the bottom of the screen and dims the activity window to half
     * opacity. The same PopupWindow is reused after its first creation.
     */
    public void initPop() {
        if (popWin == null) {
            popWin = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        //设置显示时从底部弹出
        popWin.setAnimationStyle(R.style.PopupWindowAnimation);

        popWin.setContentView(popView);
        popWin.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // The dismiss listener restores full opacity, so each way the popup is closed, whether by
        // item tap, the close view or losing focus, undims the window.
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Requests the user's default address and shows the first entry, toggling between the address
     * row and the add-address row.
     */
    public void getAddressData() {
        // model must already exist, since it is created in initEvent.
        model.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("isDefault", "1");
        XUtil.Post(Consts.AddressList_Url, map, new MyCallBack<NetEntity<List<Addresses>>>() {
            @Override
            public void onSuccess(NetEntity<List<Addresses>> result) {
                super.onSuccess(result);
                if (result.getResult().equals("success")) {
                    // The reply list replaces model entirely, so index 0 is the server's first
                    // default address.
                    model = result.getInfo();
                    if (model.size() > 0) {
                        receiverName.setText(model.get(0).getName());
                        receiverPhone.setText(model.get(0).getPhone());
                        try {
                            // Province, city and detail are joined and then URL-decoded as UTF-8
                            // together, so the parts are expected to arrive percent-encoded.
                            receiverAddress.setText(URLDecoder.decode(model.get(0).getProvince() +
                                    model.get(0).getCity() + model.get(0).getDetailAddress(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        addressLayout.setVisibility(View.VISIBLE);
                        addaddressLayout.setVisibility(View.GONE);
                    } else {
                        addressLayout.setVisibility(View.GONE);
                        addaddressLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(ConfirmOrderActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ConfirmOrderActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts goodsInfo to get the per-shop order data and shows a progress dialog while waiting. A
     * failure reply or a network error closes the screen.
     */
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsInfo", "" + goodsInfo);
        new AlertDialogUtil(ConfirmOrderActivity.this).show();
        XUtil.Post(Urls.CONFIRMORDER, map, new MyCallBack<NetEntity<List<ConfirmOrderEntity>>>() {

            @Override
            public void onSuccess(NetEntity<List<ConfirmOrderEntity>> result) {
                super.onSuccess(result);
                new AlertDialogUtil(ConfirmOrderActivity.this).hide();
                if (result.getResult().equals("success")) {
                    // Each shop gets its first coupon and first transport option preselected. A
                    // placeholder coupon with empty id and money "0" is then appended to its
                    // coupon list.
                    for (ConfirmOrderEntity confirmOrderEntity : result.getInfo()) {
                        if (confirmOrderEntity.getCouponInfo() != null && confirmOrderEntity.getCouponInfo().size() != 0) {
                            confirmOrderEntity.getCouponInfo().get(0).setSelect(true);
                        }
                        if (confirmOrderEntity.getTransportTypeInfo() != null && confirmOrderEntity.getTransportTypeInfo().size() != 0) {
                            confirmOrderEntity.getTransportTypeInfo().get(0).setSelect(true);
                        }
                        // A null coupon list is replaced by an empty one so the placeholder can be
                        // added; in that case the placeholder is the only entry and nothing is
                        // selected.
                        if (confirmOrderEntity.getCouponInfo() == null) {
                            confirmOrderEntity.setCouponInfo(new ArrayList<ConfirmOrderEntity.CouponInfoBean>());
                        }
                        ConfirmOrderEntity.CouponInfoBean couponInfoBean = new ConfirmOrderEntity.CouponInfoBean();
                        couponInfoBean.setPreferentialId("");
                        couponInfoBean.setPreferentialMoney("0");
                        couponInfoBean.setPreferentialType("");
                        confirmOrderEntity.getCouponInfo().add(couponInfoBean);
                    }
                    // data is assigned before initScore runs, since that call and the toggle
                    // listener read it.
                    data = result.getInfo();
                    adapter.addendData(data, true);
                    adapter.updateAdapter();
                    initScore();
                } else {
                    Toast.makeText(ConfirmOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                new AlertDialogUtil(ConfirmOrderActivity.this).hide();
                Toast.makeText(ConfirmOrderActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Handles the three views that the binder wires to this method, branching on the id of the
     * clicked view.
     */
    @OnClick({R.id.address_Layout, R.id.addaddress_Layout, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_Layout:
                // The address row only opens editing when an address exists; it passes that
                // address's id and uses request code 100.
                if (model.size() > 0) {
                    Intent intent = new Intent(this, AddressActivity.class);
                    intent.putExtra("addressId", model.get(0).getId());
                    startActivityForResult(intent, 100);
                }
                break;
            // The add-address row opens address entry with kinds "first"; the result comes back
            // through onActivityResult.
            case R.id.addaddress_Layout:
                Intent intent = new Intent(this, Public_Address_Activity.class);
                intent.putExtra("kinds", "first");
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Assembles the order from the current screen state and posts it as JSON under "orderInfo";
     * without an address it only shows a toast.
     */
    private void submit() {

        Map<String, String> map = new HashMap<>();
        final OrderInfo orderInfo = new OrderInfo();
        if (model.size() == 0) {
            ToastUtil.show(ConfirmOrderActivity.this, "填写地址");
        } else {
            new AlertDialogUtil(ConfirmOrderActivity.this).show();
            orderInfo.setAddressId(model.get(0).getId());
            // The score money is sent only when the toggle is on, so an off toggle leaves
            // scoreMoney unset.
            if (isScoreCheck) {
                orderInfo.setScoreMoney(scoreData.getMoney());
            }
            // The amount is read back from the displayed total: "￥35.50" loses its currency sign,
            // is parsed to 35.5 and is formatted back to "35.50"; "￥0" becomes "0.00".
            orderInfo.setOrdersMoney("" + decimalFormat.format(Double.valueOf(totalprice.getText().toString().trim().replace("￥", ""))));
            orderInfo.setUserId(ToolApplication.getLoginUserId());
            List<OrderInfo.ShopInfoBean> shopInfoBeans = new ArrayList<>();
            int i, j;
            // One ShopInfoBean is built per shop in data, in the same order.
            for (i = 0; i < data.size(); i++) {
                OrderInfo.ShopInfoBean shopInfoBean = new OrderInfo.ShopInfoBean();
                try {
                    // The buyer message is URL-encoded as UTF-8; if encoding throws, the exception
                    // is only printed and the message stays unset.
                    shopInfoBean.setBuyerMessage(URLEncoder.encode(data.get(i).getContent(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shopInfoBean.setShopId(data.get(i).getShopId());
                // As in initScore, only the first selected coupon is taken; the appended
                // placeholder supplies an empty preferential id when it is the selected one.
                for (j = 0; j < data.get(i).getCouponInfo().size(); j++) {
                    if (data.get(i).getCouponInfo().get(j).isSelect()) {
                        shopInfoBean.setPreferentialId(data.get(i).getCouponInfo().get(j).getPreferentialId());
                        break;
                    }
                }
                // The first selected transport option supplies both its id and its money.
                for (j = 0; j < data.get(i).getTransportTypeInfo().size(); j++) {
                    if (data.get(i).getTransportTypeInfo().get(j).isSelect()) {
                        shopInfoBean.setTransportId(data.get(i).getTransportTypeInfo().get(j).getTransportId());
                        shopInfoBean.setTransportMoney(data.get(i).getTransportTypeInfo().get(j).getTransportMoney());
                        break;
                    }
                }
                List<OrderInfo.ShopInfoBean.GoodsInfoBean> goodsInfoBeans = new ArrayList<>();
                for (j = 0; j < data.get(i).getGoodsInfo().size(); j++) {
                    OrderInfo.ShopInfoBean.GoodsInfoBean goodsInfoBean = new OrderInfo.ShopInfoBean.GoodsInfoBean();
                    goodsInfoBean.setGoodsCount(data.get(i).getGoodsInfo().get(j).getGoodsCount());
                    goodsInfoBean.setGoodsId(data.get(i).getGoodsInfo().get(j).getGoodsId());
                    goodsInfoBean.setShopCarId(data.get(i).getGoodsInfo().get(j).getShopCarId());
                    // A null or empty skuid is normalised to "", so each goods entry carries a
                    // non-null skuid.
                    if (data.get(i).getGoodsInfo().get(j).getSkuid() != null && !TextUtils.isEmpty(data.get(i).getGoodsInfo().get(j).getSkuid())) {
                        goodsInfoBean.setSkuid(data.get(i).getGoodsInfo().get(j).getSkuid());
                    } else {
                        goodsInfoBean.setSkuid("");
                    }
                    goodsInfoBeans.add(goodsInfoBean);
                }
                shopInfoBean.setGoodsInfo(goodsInfoBeans);
                shopInfoBeans.add(shopInfoBean);
            }
            orderInfo.setShopInfo(shopInfoBeans);
            String orderinfo = JSON.toJSONString(orderInfo);
            map.put("orderInfo", orderinfo);
            ConnectNet.postForObject(Consts.CreateOder_Url, map, OderId.class, new ConnectInterface<OderId>() {
                @Override
                public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity netEntity, OderId data) {
                    new AlertDialogUtil(ConfirmOrderActivity.this).hide();
                    // A success result shows a toast and then closes this screen after starting
                    // the next one; any other result only shows the server message and leaves the
                    // screen open.
                    if (netEntity.getResult().equals("success")) {
                        ToastUtil.show(ConfirmOrderActivity.this, "订单生成成功");
                        // the amount is formatted with "0.00", so a free order reads "0.00"
                        if (orderInfo.getOrdersMoney().equals("0.00")) {
                            Intent intent = new Intent(ConfirmOrderActivity.this, OrderActivity.class);
                            intent.putExtra("come", "daifahuo");
                            startActivity(intent);
                        } else {
                            // For a non-zero amount, payment selection receives the amount string,
                            // the order ids from the reply, and the chosen address.
                            Intent intent = new Intent(ConfirmOrderActivity.this, SelectPayActivity.class);
                            intent.putExtra("paymoney", orderInfo.getOrdersMoney());
                            intent.putExtra("orderId", data.getOrderIds());
                            intent.putExtra("address", (Serializable) model.get(0));
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        ToastUtil.show(ConfirmOrderActivity.this, netEntity.getMessage());
                    }
                }

                @Override
                public void onSuccess(NetListEntity netListEntity, List<OderId> data) {

                }

                @Override
                public void onFailure(HttpException error, String content) {
                    new AlertDialogUtil(ConfirmOrderActivity.this).hide();
                    ToastUtil.show(ConfirmOrderActivity.this, content);
                }
            });
        }
    }

    /**
     * Called by the row adapter when a shop's coupon (type 0) or transport (type 1) entry is
     * tapped. It records type and position for the item click handler, shows the popup, and loads
     * that shop's options into the shared list.
     */
    @Override
    public void onSelect(int type, int position) {
        this.type = type;
        popPosition = position;
        initPop();
        // Any type other than 0 or 1 still opens the popup but leaves its previous title and list
        // in place.
        if (type == 0) {
            shopName.setText("优惠券");
            popAdapter.addendData(data.get(position).getCouponInfo(), true);
            poplistView.setAdapter(popAdapter);
            popAdapter.updateAdapter();
        } else if (type == 1) {
            shopName.setText("配送方式");
            popAdapter2.addendData(data.get(position).getTransportTypeInfo(), true);
            poplistView.setAdapter(popAdapter2);
            popAdapter2.updateAdapter();
        }
    }

    /**
     * Result code 200 with an Addresses extra makes that address current; result code 300 reloads
     * the default address. The request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 200 && intent != null) {
            Addresses addresses = (Addresses) intent.getSerializableExtra("Addresses");
            if (addresses != null) {
                // The returned address is inserted at index 0, so submit and the address row use
                // it from now on.
                model.add(0, addresses);
                receiverName.setText(addresses.getName());
                receiverPhone.setText(addresses.getPhone());
                try {
                    receiverAddress.setText(URLDecoder.decode(model.get(0).getProvince() +
                            model.get(0).getCity() + model.get(0).getDetailAddress(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                addressLayout.setVisibility(View.VISIBLE);
                addaddressLayout.setVisibility(View.GONE);
            }

        }
        if (resultCode == 300) {
            getAddressData();
        }
    }
}
