/*
 * Lists the user's coupons or shop red packets in three tabs by use state, and fetches a tab's
 * list from the server each time that tab is selected. onCreate reads preferentialType from the
 * intent, wires the views in init, then selects the "未使用" tab. That request posts userId, useState
 * and preferentialType, and a successful reply replaces the ListView adapter with the returned
 * items. The radio buttons and their layouts go through changeFragment, which checks one button,
 * shows one underline and picks useState "0", "1" or "2". Tapping an item opens DianPuActivity for
 * its shop unless the shop id is "0".
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.YouhuiQuanAdapter;
import cn.dordanor.manystores.entity.YouhuiQuan;
import cn.dordanor.manystores.entity.YouhuiQuanutil;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 优惠券 / 店铺红包列表
 */
public class YouhuiQuanActivity extends Activity {

    private TextView title;
    private ImageView back;
    private RadioGroup group;
    private RadioButton weishiyong, yishiyong, yiguoqi;
    private View weishiyongline, yishiyongline, yiguoqiline;
    private ListView list;
    private LinearLayout weishiyongly, yishiyongly, yiguoqily;
    private AlertDialogUtil alertDialogUtil;
    private HttpUtils http;
    private YouhuiQuanutil youhuiQuanutil;
    /**
     * Holds the items of the last successful response; item clicks index into it, so it must stay
     * the same list the current adapter was built from.
     */
    private List<YouhuiQuan> youList;
    private YouhuiQuanAdapter adapter;
    /**
     * Sent with every request and used to pick the title; only "0" and "1" set a title text.
     */
    private String preferentialType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan);
        //0：优惠券；1：店铺红包
        preferentialType = getIntent().getStringExtra("preferentialType");
        // Created before init and setDefauleFragment because the first tab selection immediately
        // calls getdate, which shows this dialog.
        alertDialogUtil = new AlertDialogUtil(this);
        init();
        setDefauleFragment();
    }


    /**
     * Posts one list request for the given useState and, on success, swaps in a new adapter over
     * the returned items. The loading dialog is shown before sending and hidden in both callbacks.
     * Repeated tab taps each send a new request, and whichever reply arrives last sets the list.
     */
    private void getdate(String useState) {
        // Created lazily on the first request and reused for every later tab switch.
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        params.addBodyParameter("useState", useState);
        params.addBodyParameter("preferentialType", preferentialType);
        alertDialogUtil.show();
        http.send(HttpRequest.HttpMethod.POST, Consts.YouhuiquanHongbao_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                alertDialogUtil.hide();
                ToastUtil.show(YouhuiQuanActivity.this, R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                alertDialogUtil.hide();
                youhuiQuanutil = GsonUtils.JsonToBean(arg0.result, YouhuiQuanutil.class);
                // Only a result of exactly "success" updates the list; any other result keeps the
                // old adapter and toasts the server's message.
                if ("success".equals(youhuiQuanutil.getResult())) {
                    youList = youhuiQuanutil.getInfo();
                    // A fresh adapter is built for each response rather than refilling the old
                    // one, so youList and the adapter always refer to the same list.
                    adapter = new YouhuiQuanAdapter(YouhuiQuanActivity.this, youList);

                    list.setAdapter(adapter);
                } else {
                    ToastUtil.show(YouhuiQuanActivity.this, youhuiQuanutil.getMessage());
                }
            }
        });
    }

    //默认显示"未使用"页面
    private void setDefauleFragment() {
        changeFragment(R.id.weishiyongly);
    }

    private void init() {
        title = (TextView) findViewById(com.jude.utils.R.id.title);
        // Any other value leaves the layout's default title text.
        if ("0".equals(preferentialType)) {
            title.setText("优惠券");
        } else if ("1".equals(preferentialType)) {
            title.setText("店铺红包");
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        group = (RadioGroup) findViewById(R.id.group);
        //RadioGroup 监听器
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // changeFragment reacts only to the three layout ids, so a checkedId matching none
                // of them leaves the tabs and list unchanged.
                changeFragment(checkedId);
            }
        });

        weishiyong = (RadioButton) findViewById(R.id.weishiyong);
        yishiyong = (RadioButton) findViewById(R.id.yishiyong);
        yiguoqi = (RadioButton) findViewById(R.id.yiguoqi);

        weishiyongline = findViewById(R.id.weishiyongline);
        yishiyongline = findViewById(R.id.yishiyongline);
        yiguoqiline = findViewById(R.id.yiguoqiline);

        weishiyongly = (LinearLayout) findViewById(R.id.weishiyongly);
        yishiyongly = (LinearLayout) findViewById(R.id.yishiyongly);
        yiguoqily = (LinearLayout) findViewById(R.id.yiguoqily);
        // The radio button and its surrounding layout both select the same tab, so a tap on either
        // area behaves the same way.
        weishiyong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFragment(R.id.weishiyongly);
            }
        });
        yishiyong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFragment(R.id.yishiyongly);
            }
        });
        yiguoqi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFragment(R.id.yiguoqily);
            }
        });

        weishiyongly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFragment(R.id.weishiyongly);
            }
        });
        yishiyongly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFragment(R.id.yishiyongly);
            }
        });
        yiguoqily.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFragment(R.id.yiguoqily);
            }
        });
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A shop id of "0" is treated as no shop, so those items open nothing; any other
                // id is passed on as the "shopId" extra.
                if (!youList.get(position).getShopInfo().getShopId().equals("0")) {
                    Intent intent = new Intent(YouhuiQuanActivity.this, DianPuActivity.class);
                    intent.putExtra("shopId", youList.get(position).getShopInfo().getShopId());
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Takes a layout id, checks the matching radio button and unchecks the others, shows only that
     * tab's underline, and reloads with useState "0" for weishiyongly, "1" for yishiyongly or "2"
     * for yiguoqily. For example, selecting yiguoqily checks yiguoqi, shows yiguoqiline and posts
     * useState "2".
     */
    private void changeFragment(int checkedId) {
        switch (checkedId) {
            case R.id.weishiyongly: {
                weishiyong.setChecked(true);
                yishiyong.setChecked(false);
                yiguoqi.setChecked(false);

                weishiyongline.setVisibility(View.VISIBLE);
                yishiyongline.setVisibility(View.GONE);
                yiguoqiline.setVisibility(View.GONE);
                getdate("0");
            }
            break;
            case R.id.yishiyongly: {
                weishiyong.setChecked(false);
                yishiyong.setChecked(true);
                yiguoqi.setChecked(false);
                weishiyongline.setVisibility(View.GONE);
                yishiyongline.setVisibility(View.VISIBLE);
                yiguoqiline.setVisibility(View.GONE);
                getdate("1");
            }
            break;
            case R.id.yiguoqily: {
                weishiyong.setChecked(false);
                yishiyong.setChecked(false);
                yiguoqi.setChecked(true);
                weishiyongline.setVisibility(View.GONE);
                yishiyongline.setVisibility(View.GONE);
                yiguoqiline.setVisibility(View.VISIBLE);
                getdate("2");
            }
            break;
        }
    }

}
