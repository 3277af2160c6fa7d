/*
 * Shows the logged-in user's shopping cart and lets them check out or delete the goods they have
 * checked. When the fragment resumes, or control returns from the login screen, initInfo fetches
 * the cart groups into the static data list and hands them to the adapter. The adapter reports
 * checkbox changes to onChange, which totals the checked goods and keeps the select-all box in
 * step. The bottom button has two jobs. Normally it sends a filtered copy of the checked goods to
 * the order confirmation screen. In edit mode, switched by the edit text, it confirms and then
 * deletes the checked goods on the server and reloads the cart.
 */
package cn.dordanor.manystores.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ShopCarAdapter;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.CloneUtils;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ChooseBuyEntity;
import com.dordanor.newstores2.module.ConfirmOrderActivity;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.dordanor.newstores2.module.StoreMainActivity;
import com.lidroid.xutils.exception.HttpException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页的购物
 */
@SuppressLint("InflateParams")
public class GouwuCheFragment extends BaseFragment implements ShopCarAdapter.OnPriceChangeListener, View.OnClickListener {
    /**
     * Cart groups from the last successful load. The field is static, so every instance of this
     * fragment shares it. initInfo, onChange, onClick and DeletCarInfo all read or rewrite this
     * same list.
     */
    public static ArrayList<ShopCarEntity> data;
    private View view;
    private ListView listview;
    private ShopCarAdapter<ShopCarEntity> adapter;
    private TextView textView_total_money, button_lijigou_mai, bianji, guangguang;
    private CheckBox imageView_xuanze_shoping;
    /**
     * Flipped by the edit text in onClick; while true, the bottom button deletes instead of
     * checking out.
     */
    private boolean isDelete; //点击将要删除
    private TextView textView_heji;
    private RelativeLayout zanwushuju, sa;
    /**
     * Loading dialog; the callbacks of both server requests hide it when they finish, whether the
     * request succeeds or fails.
     */
    private AlertDialogUtil alertDialogUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //始终隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The root view must exist before initView, which looks up every child view in it.
        view = inflater.inflate(R.layout.fragment_gouwuche, container, false);
        alertDialogUtil = new AlertDialogUtil(getActivity());

        // initView has to run first, because initEvent attaches listeners to the views it finds.
        initView();
        initEvent();
        return view;
    }

    /**
     * Runs when the fragment is shown or hidden. On becoming visible while logged out it opens
     * login with request code 100; the answer comes back through onActivityResult.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        } else if (ToolApplication.checkUserLogin()) {
            //已经登录
        } else {
            //还没登录，先登录
            Intent login = new Intent(getActivity(), StoreLoginActivity.class);
            startActivityForResult(login, 100);
        }

    }

    /**
     * Logged in: hides the empty placeholder, shows the edit text and reloads the cart. Logged
     * out: shows only the placeholder and hides the list, the bottom bar and the edit text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ToolApplication.checkUserLogin()) {
            zanwushuju.setVisibility(View.GONE);
            bianji.setVisibility(View.VISIBLE);
            initInfo();
        } else {
            zanwushuju.setVisibility(View.VISIBLE);

            listview.setVisibility(View.GONE);
            sa.setVisibility(View.GONE);
            bianji.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The request code is not examined. Result code 404 opens the main activity with "come" set to
     * the int 0. Every other result code hides the placeholder and reloads the cart.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 404) {
            Intent intent = new Intent(getActivity(), StoreMainActivity.class);
            intent.putExtra("come", 0);
            startActivity(intent);
        } else {
            zanwushuju.setVisibility(View.GONE);
            bianji.setVisibility(View.VISIBLE);
            initInfo();
        }
    }

    private void initView() {
        zanwushuju = (RelativeLayout) view.findViewById(R.id.zanwushuju);
        guangguang = (TextView) view.findViewById(R.id.guangguang);
        bianji = (TextView) view.findViewById(R.id.bianji);
        textView_total_money = (TextView) view.findViewById(R.id.textView_total_money);
        listview = (ListView) view.findViewById(R.id.listView_shop_care);
        imageView_xuanze_shoping = (CheckBox) view.findViewById(R.id.imageView_xuanze_shoping);
        textView_heji = (TextView) view.findViewById(R.id.textView_heji);
        button_lijigou_mai = (TextView) view.findViewById(R.id.button_lijigou_mai);
        sa = (RelativeLayout) view.findViewById(R.id.sa);

    }

    private void initEvent() {
        // The adapter starts empty; registering this fragment as its price listener routes every
        // checkbox change into onChange.
        adapter = new ShopCarAdapter<>(getActivity());
        listview.setAdapter(adapter);
        adapter.setOnPriceChangeListener(this);
        imageView_xuanze_shoping.setOnClickListener(this);
        bianji.setOnClickListener(this);
        button_lijigou_mai.setOnClickListener(this);
        guangguang.setOnClickListener(this);
        //这块应该改成显示未登录状态 和脏数据先隐藏
        if (ToolApplication.checkUserLogin()) {
        } else {
            //还没登录，先登录
            Intent login = new Intent(getActivity(), StoreLoginActivity.class);
            // Asks for login on first creation when no user is logged in; the result is handled in
            // onActivityResult.
            startActivityForResult(login, 100);
        }

    }

    /**
     * 网络请求 购物车信息
     */
    private void initInfo() {
        // Clears the select-all box and the total before the request, so they start from zero for
        // the list about to arrive.
        imageView_xuanze_shoping.setChecked(false);
        textView_total_money.setText("￥0");
        Map<String, String> map = new HashMap<String, String>();
        // The user's id is the only request parameter.
        map.put("userId", ToolApplication.getUser_2().getId());
        ConnectNet.postForArray(Consts.GouWuChe_Url, map, ShopCarEntity.class, new ConnectInterface<ShopCarEntity>() {

            // The single-object callback is left empty; the cart arrives through the list callback
            // below.
            @Override
            public void onSuccess(NetEntity listEntity1, ShopCarEntity netListEntity1) {

            }

            @Override
            public void onSuccess(NetListEntity listEntity, List<ShopCarEntity> netListEntity) {
                alertDialogUtil.hide();

                // The placeholder is set from the list size before the result is checked, so an
                // empty list shows it even when the result is not "success".
                if (netListEntity == null || netListEntity.size() == 0) {
                    zanwushuju.setVisibility(View.VISIBLE);
                } else {
                    zanwushuju.setVisibility(View.GONE);
                }

                if (listEntity.getResult().equals("success")) {
                    // A null list becomes an empty one so the size check below works; the cast
                    // requires the delivered list to be an ArrayList.
                    data = netListEntity == null ? new ArrayList<ShopCarEntity>() : (ArrayList<ShopCarEntity>) netListEntity;
                    if (data.size() < 1) {
                        zanwushuju.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        sa.setVisibility(View.GONE);
                        bianji.setVisibility(View.INVISIBLE);
                    } else {
                        zanwushuju.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        sa.setVisibility(View.VISIBLE);
                        bianji.setVisibility(View.VISIBLE);
                    }

                    // The adapter gets new data only on "success"; updateAdapter below runs
                    // whatever the result.
                    adapter.addendData(data, true);
                }

                adapter.updateAdapter();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only the dialog is hidden; data and the views keep their previous
                // state.
                alertDialogUtil.hide();
            }
        });
    }

    //计算总价格
    @Override
    public void onChange() {
        // Sums price times count over every checked good in all groups, and any unchecked good
        // clears the select-all flag. Example: 12.5×2 checked and 3×1 unchecked gives 25.0,
        // select-all off, shown as ￥25.00. With no goods at all the flag stays true. Prices and
        // counts are parsed with Double.valueOf, which throws NumberFormatException on non-numeric
        // text.
        double price = 0.0;
        boolean isSelectAll = true;
        for (ShopCarEntity shopCarEntity : data) {
            for (GoodsInfoEntity info : shopCarEntity.getGoodsInfo()) {
                if (info.isCheck()) {
                    price += Double.valueOf(info.getGoodsPrice()) * Double.valueOf(info.getGoodsCount());

                } else {
                    isSelectAll = false;
                }

            }
        }
        imageView_xuanze_shoping.setChecked(isSelectAll);
        // The "0.00" pattern always prints two decimals, e.g. 25 becomes "25.00". It rounds
        // half-even, so 0.125 becomes "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        textView_total_money.setText("￥" + decimalFormat.format(price).toString());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A CheckBox toggles itself before its click listener runs, so isChecked() already
            // holds the new state. That state is copied to every group and every good, then
            // onChange recomputes the total. Nothing happens while data is null.
            case R.id.imageView_xuanze_shoping://全选按钮
                if (data != null) {
                    for (ShopCarEntity shoping : data) {
                        shoping.setCheck(imageView_xuanze_shoping.isChecked());
                        for (GoodsInfoEntity goods : shoping.getGoodsInfo()) {
                            goods.setCheck(imageView_xuanze_shoping.isChecked());
                        }
                    }
                    onChange();
                    adapter.updateAdapter();
                }

                break;

            case R.id.button_lijigou_mai://立即购买
                //如果是将要删除
                if (isDelete) {
                    // In edit mode a confirmation dialog opens instead. The break at the end of
                    // this block keeps the checkout steps below from running.
                    final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
                    View vv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shanchu, null);
                    // After show(), the window's content is replaced with vv, so the two buttons
                    // found in vv are the ones on screen.
                    dlg.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                    dlg.show();
                    Window window = dlg.getWindow();
                    // 设置窗口的内容页面
                    window.setContentView(vv);
                    TextView queding = (TextView) vv.findViewById(R.id.queding);
                    TextView quxiao = (TextView) vv.findViewById(R.id.quxiao);
                    quxiao.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dlg.dismiss();
                        }
                    });
                    // Confirming closes the dialog and then starts the server delete.
                    queding.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dlg.dismiss();
                            DeletCarInfo();
                        }
                    });

                    break;
                }
                //判断是否有选择
                ArrayList<ShopCarEntity> qurenData = CloneUtils.clone(data);
                // Filters the list returned by CloneUtils.clone, not data. It drops every
                // unchecked good, then every group left with no goods. Iterator.remove avoids
                // ConcurrentModificationException during removal. Example: group A with a1 checked
                // and a2 not, group B with only b1 unchecked, leaves A holding [a1].
                Iterator<ShopCarEntity> shopCarIterator = qurenData.iterator();
                while (shopCarIterator.hasNext()) {
                    ShopCarEntity shopCarEntity = (ShopCarEntity) shopCarIterator.next();
                    Iterator<GoodsInfoEntity> goodsInfoIterator = shopCarEntity.getGoodsInfo().iterator();
                    while (goodsInfoIterator.hasNext()) {
                        if (!goodsInfoIterator.next().isCheck()) {
                            goodsInfoIterator.remove();
                        }
                    }
                    if (shopCarEntity.getGoodsInfo().size() == 0) {
                        shopCarIterator.remove();
                    }
                }
                // Nothing checked: a toast is shown and no screen is opened.
                if (qurenData.size() == 0) {
                    ToastUtil.show(getActivity(), "没有选择货物哟");
                    break;
                }
                // The order screen receives the user id and the filtered groups, serialized by
                // fastjson into the "goodsInfo" extra.
                Intent it = new Intent(getActivity(), ConfirmOrderActivity.class);
                ChooseBuyEntity fdg = new ChooseBuyEntity();
                fdg.setUserId(ToolApplication.getLoginUserId());
                fdg.setShopInfo(qurenData);
                it.putExtra("goodsInfo", JSON.toJSONString(fdg));
                startActivity(it);
                break;
            case R.id.bianji://点击编辑
                // Check marks survive the switch between modes, so goods checked for checkout are
                // the ones the delete button would remove.
                isDelete = !isDelete;
                if (isDelete) {
                    textView_heji.setVisibility(View.INVISIBLE);
                    textView_total_money.setVisibility(View.INVISIBLE);
                    bianji.setText("完成");
                    button_lijigou_mai.setText("删除");
                } else {
                    textView_heji.setVisibility(View.VISIBLE);
                    textView_total_money.setVisibility(View.VISIBLE);
                    bianji.setText("编辑");
                    button_lijigou_mai.setText("结算");
                }
                break;
            case R.id.guangguang://逛逛去
                Intent intent = new Intent(getActivity(), StoreMainActivity.class);
                // Here "come" carries the string "sousuo", while onActivityResult puts the int 0
                // under the same key.
                intent.putExtra("come", "sousuo");
                startActivity(intent);
                break;
        }

    }

    /*
     * 操作删除购物车里的商品
     */
    private void DeletCarInfo() {
        alertDialogUtil.show();
        Map<String, String> map = new HashMap<String, String>();
        String shopCarId = "";
        if (data == null) {
            ToastUtil.show(getActivity(), "没有可以删除的商品");
            alertDialogUtil.hide();
        } else {
            for (ShopCarEntity fda : data) {
                for (GoodsInfoEntity goodsf : fda.getGoodsInfo()) {
                    if (goodsf.isCheck()) {
                        shopCarId = shopCarId + "," + goodsf.getShopCarId();
                    }
                }
            }
            // An empty string means no good is checked, so the server is never called.
            if (TextUtils.isEmpty(shopCarId)) {
                ToastUtil.show(getActivity(), "请选择将要删除的商品");
                alertDialogUtil.hide();
            } else {
                shopCarId = shopCarId.subSequence(1, shopCarId.length()).toString();
                adapter.addendData(data, true);
                adapter.updateAdapter();
                map.put("shopCarId", shopCarId);
                ConnectNet.postForArray(Consts.DeleteGouWuChe_Url, map, ShopCarEntity.class, new ConnectInterface<ShopCarEntity>() {

                    @Override
                    public void onSuccess(NetEntity listEntity1, ShopCarEntity netListEntity1) {

                    }

                    // The server result is not needed here because the cart is fetched again at
                    // the end. On "success", checked goods and groups left empty are removed from
                    // data, the mirror of the checkout filter.
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    public void onSuccess(NetListEntity listEntity, List<ShopCarEntity> netListEntity) {
                        alertDialogUtil.hide();
                        if (listEntity.getResult().equals("success")) {
                            Iterator<ShopCarEntity> shopCarIterator = data.iterator();
                            while (shopCarIterator.hasNext()) {
                                ShopCarEntity shopCarEntity = (ShopCarEntity) shopCarIterator.next();
                                Iterator<GoodsInfoEntity> goodsInfoIterator = shopCarEntity.getGoodsInfo().iterator();
                                while (goodsInfoIterator.hasNext()) {
                                    if (goodsInfoIterator.next().isCheck()) {
                                        goodsInfoIterator.remove();
                                    }
                                }
                                if (shopCarEntity.getGoodsInfo().size() == 0) {
                                    shopCarIterator.remove();
                                }
                            }
                        }

                        // The adapter is refreshed and the cart reloaded even when the result is
                        // not "success".
                        adapter.addendData(data, true);
                        adapter.updateAdapter();
                        // initInfo replaces data with the server's cart and resets the select-all
                        // box and the total.
                        initInfo();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure checked goods stay in data and on screen, so the user can
                        // retry.
                        alertDialogUtil.hide();
                    }
                });
            }

        }
    }
}
