/*
 * Hosts two collection tabs, saved goods and followed shops. Each tab is a fragment swapped into
 * the content frame, with an edit mode that shows a bottom bar for select-all and delete. The tab
 * group's listener sets the static TAB and creates the matching fragment. The edit, select-all and
 * delete handlers then read TAB and reach directly into that fragment's list, adapter, dialog and
 * static flags. Delete joins the checked item ids with commas, shows the fragment's dialog and
 * posts the removal; on success the fragment reloads itself. These handlers expect the current
 * tab's fragment to exist, and onCreate ensures that by checking the goods tab after the listeners
 * are set.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.fragment.GuanzhuDianpuFragment;
import com.dordanor.newstores2.module.fragment.ShoucangShangpinFragment;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.Map;

public class MyCollectionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.selectTab)
    SegmentedGroup selectTab;
    @Bind(R.id.edit)
    CheckBox edit;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.content)
    FrameLayout content;
    @Bind(R.id.checkall)
    CheckBox checkall;
    @Bind(R.id.delete)
    TextView delete;
    @Bind(R.id.re)
    RelativeLayout re;

    /**
     * The tab codes and TAB are static, so they are shared by every instance of this screen; TAB
     * starts at 0, which matches neither tab until a tab is checked.
     */
    private static int TAB_GOODS = 1;
    private static int TAB_SHOP = 2;
    private static int TAB;

    private ShoucangShangpinFragment goodsFragment;
    private GuanzhuDianpuFragment shopFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_mycollection);
        ButterKnife.bind(this);
        initEvent();
        // Must come after initEvent so the listener fires, sets TAB to TAB_GOODS and creates
        // goodsFragment; otherwise both fragment fields stay null.
        selectTab.check(R.id.goods);
    }

    private void initEvent() {
        selectTab.setOnCheckedChangeListener(this);
        edit.setOnCheckedChangeListener(this);
        checkall.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.back, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Collects ids with a trailing comma each, for example "12,15," when items 12 and
                // 15 are checked.
                String idlength = "";
                // 删除选中的
                if (TAB == TAB_GOODS) {
                    for (int i = 0; i < goodsFragment.allvelist.size(); i++) {
                        if (goodsFragment.allvelist.get(i).isIscheck()) {
                            idlength += goodsFragment.allvelist.get(i).getGoodsId() + ",";
                        }
                    }
                    // An empty string means nothing is checked; returning here also keeps the
                    // substring below from running on an empty string, where length - 1 would be
                    // -1.
                    if ("".equals(idlength)) {
                        ToastUtil.show(this, "未选择商品");
                        return;
                    }
                    // The fragment's dialog is shown before the request; the error callback hides
                    // it again.
                    goodsFragment.alertDialogUtil.show();
                } else if (TAB == TAB_SHOP) {
                    for (int i = 0; i < shopFragment.allvelist.size(); i++) {
                        if (shopFragment.allvelist.get(i).isIscheck()) {
                            idlength += shopFragment.allvelist.get(i).getShopId() + ",";
                        }
                    }
                    if ("".equals(idlength)) {
                        ToastUtil.show(this, "未选择店铺");
                        return;
                    }
                    shopFragment.alertDialogUtil.show();
                }
                // Drops the trailing comma, turning "12,15," into "12,15".
                idlength = idlength.substring(0, idlength.length() - 1);
                Map<String, Object> mapParams = new HashMap<>();
                // Without a logged-in user, the login screen opens and no request is sent.
                if (ToolApplication.checkUserLogin()) {
                    mapParams.put("userId", ToolApplication.getUser_2().getId());
                    mapParams.put("id", idlength);
                    mapParams.put("addOrDelete", "0");
                    // type is "0" on the shop tab and "1" otherwise; addOrDelete is fixed at "0"
                    // for this delete action.
                    mapParams.put("type", TAB == TAB_SHOP ? "0" : "1");
                    XUtil.Post(Consts.Guanzhu_url, mapParams, new MyCallBack<NetEntity<String>>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // TAB is read when the callback runs, so it reflects the tab selected
                            // at that moment.
                            if (TAB == TAB_SHOP) {
                                shopFragment.alertDialogUtil.hide();
                            } else {
                                goodsFragment.alertDialogUtil.hide();
                            }
                            ToastUtil.show(MyCollectionActivity.this, ex.getMessage());
                        }

                        @Override
                        public void onSuccess(NetEntity<String> result) {
                            super.onSuccess(result);
                            if ("success".equals(result.getResult())) {
                                ToastUtil.show(MyCollectionActivity.this, result.getMessage());
                                if (TAB == TAB_GOODS) {
                                    // Passes the fragment's current shuzeflag back to inval when
                                    // it is "0", "1" or "2"; any other value skips the reload.
                                    if ("0".equals(goodsFragment.shuzeflag)) {
                                        goodsFragment.inval("0");
                                    } else if ("1".equals(goodsFragment.shuzeflag)) {
                                        goodsFragment.inval("1");
                                    } else if ("2".equals(goodsFragment.shuzeflag)) {
                                        goodsFragment.inval("2");
                                    }
                                } else if (TAB == TAB_SHOP) {
                                    shopFragment.inval();
                                }
                            } else {
                                ToastUtil.show(MyCollectionActivity.this, result.getMessage());
                            }
                        }
                    });
                } else {
                    Intent in = new Intent(this, StoreLoginActivity.class);
                    startActivity(in);
                    return;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab switch creates a new fragment and replaces whatever is in content, so the field
        // for the other tab still points at its earlier fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.goods:
                TAB = TAB_GOODS;
                goodsFragment = new ShoucangShangpinFragment();
                ft.replace(R.id.content, goodsFragment);
                break;
            case R.id.shop:
                TAB = TAB_SHOP;
                shopFragment = new GuanzhuDianpuFragment();
                ft.replace(R.id.content, shopFragment);
                break;
        }
        // Commits even when checkedId matches neither case, which leaves content unchanged.
        ft.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.edit:
                // Entering edit mode hides the tab group, so TAB cannot change while editing. It
                // also shows the bottom bar and sets the fragment's static edit string to "1".
                if (isChecked) {
                    selectTab.setVisibility(View.GONE);
                    if (TAB == TAB_GOODS) {
                        edit.setText("完成");
                        ShoucangShangpinFragment.setBianjistr("1");
                        re.setVisibility(View.VISIBLE);
                        goodsFragment.group.setVisibility(View.GONE);
                        goodsFragment.adapter.notifyDataSetChanged();
                        // flag = 1 records that edit mode was entered; on leaving, the label goes
                        // back to "编辑" only when flag is 1.
                        ShoucangShangpinFragment.flag = 1;
                    } else if (TAB == TAB_SHOP) {
                        edit.setText("完成");
                        GuanzhuDianpuFragment.setBianjistr("1");
                        re.setVisibility(View.VISIBLE);
                        shopFragment.adapter.notifyDataSetChanged();
                        GuanzhuDianpuFragment.flag = 1;
                    }
                } else {
                    // Leaving edit mode brings back the tab group, hides the bottom bar, sets the
                    // edit string to "0" and redraws rows for the new mode.
                    selectTab.setVisibility(View.VISIBLE);
                    if (TAB == TAB_GOODS) {
                        if (ShoucangShangpinFragment.flag == 1) {
                            edit.setText("编辑");
                        }
                        ShoucangShangpinFragment.setBianjistr("0");
                        re.setVisibility(View.GONE);
                        goodsFragment.group.setVisibility(View.VISIBLE);
                        goodsFragment.adapter.notifyDataSetChanged();
                    } else if (TAB == TAB_SHOP) {
                        if (GuanzhuDianpuFragment.flag == 1) {
                            edit.setText("编辑");
                        }
                        GuanzhuDianpuFragment.setBianjistr("0");
                        re.setVisibility(View.GONE);
                        shopFragment.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.checkall:
                if (TAB == TAB_GOODS) {
                    if (isChecked) {
                        // isQuanxuan = 1 records that select-all was applied, so a later uncheck
                        // clears every item.
                        ShoucangShangpinFragment.isQuanxuan = 1;
                        // 全选
                        for (int i = 0; i < goodsFragment.allvelist.size(); i++) {
                            goodsFragment.allvelist.get(i).setIscheck(true);
                            goodsFragment.adapter.notifyDataSetChanged();
                        }
                    } else {
                        // When isQuanxuan is 1, unchecking clears every item. When it is 2, the
                        // box is only forced unchecked and the items keep their state. Any other
                        // value does nothing.
                        if (ShoucangShangpinFragment.isQuanxuan == 1) {
                            // 全不选
                            for (int i = 0; i < goodsFragment.allvelist.size(); i++) {
                                goodsFragment.allvelist.get(i).setIscheck(false);
                                goodsFragment.adapter.notifyDataSetChanged();
                            }
                        } else if (ShoucangShangpinFragment.isQuanxuan == 2) {
                            // The box is already unchecked at this point, and a CompoundButton
                            // notifies only on a change, so this call does not re-enter the
                            // handler.
                            checkall.setChecked(false);
                        }
                    }
                } else if (TAB == TAB_SHOP) {
                    if (isChecked) {
                        // Same steps as the goods tab, applied to the shop fragment's list and the
                        // shop fragment's static isQuanxuan.
                        GuanzhuDianpuFragment.isQuanxuan = 1;
                        // 全选
                        for (int i = 0; i < shopFragment.allvelist.size(); i++) {
                            shopFragment.allvelist.get(i).setIscheck(true);
                            shopFragment.adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (GuanzhuDianpuFragment.isQuanxuan == 1) {
                            // 全不选
                            for (int i = 0; i < shopFragment.allvelist.size(); i++) {
                                shopFragment.allvelist.get(i).setIscheck(false);
                                shopFragment.adapter.notifyDataSetChanged();
                            }
                        } else if (GuanzhuDianpuFragment.isQuanxuan == 2) {
                            checkall.setChecked(false);
                        }
                    }
                }
                break;
        }
    }
}
