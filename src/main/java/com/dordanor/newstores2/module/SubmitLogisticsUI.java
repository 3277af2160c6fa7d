/*
 * Collects a logistics company name and tracking number for a return order. It posts them with the
 * logged-in user id and the "returnOrderId" intent extra. When the server answers "success", it
 * sends the custom broadcast that AdviceFragment and AdviceSearchFragment listen for, so their
 * lists reload from page 1, and then closes.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;

import java.util.HashMap;
import java.util.Map;

public class SubmitLogisticsUI extends BaseActivity {
    /**
     * These fields are package-visible so the ViewBinder can assign them. They stay null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.qw)
    View qw;
    @Bind(R.id.company)
    EditText company;
    @Bind(R.id.num)
    EditText num;
    @Bind(R.id.aa)
    ScrollView aa;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.asa)
    RelativeLayout asa;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.top)
    RelativeLayout top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitlogistics);
        // Binding must follow setContentView, because the lookups search the inflated layout.
        ButterKnife.bind(this);
    }


    /**
     * Both ids land here through the listeners the binder attaches. Back closes the screen, and
     * submit validates and posts.
     */
    @OnClick({R.id.back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;

        }
    }

    private void submit() {
        // Input is trimmed before checking, so a field holding only spaces counts as empty. Each
        // empty field returns early with a prompt and sends no request.
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("returnOrderId", getIntent().getStringExtra("returnOrderId"));
        if (TextUtils.isEmpty(company.getText().toString().trim())) {
            Toast.makeText(SubmitLogisticsUI.this, "请填写物流公司名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(num.getText().toString().trim())) {
            Toast.makeText(SubmitLogisticsUI.this, "请填写物流单号", Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("logisticsName", company.getText().toString().trim());
        map.put("logisticsNumber", num.getText().toString().trim());
        // The progress dialog shown here is hidden in both callbacks below.
        new AlertDialogUtil(SubmitLogisticsUI.this).show();
        XUtil.Post(Urls.WRITELOGISTICSINFO, map, new MyCallBack<NetEntity<String>>() {

            @Override
            public void onSuccess(NetEntity<String> result) {
                super.onSuccess(result);
                new AlertDialogUtil(SubmitLogisticsUI.this).hide();
                ToastUtil.show(SubmitLogisticsUI.this, result.getMessage());
                // Only the "success" result broadcasts and finishes. Any other result just shows
                // the server's message and keeps the form open.
                if (result.getResult().equals("success")) {
                    // The action string must match the IntentFilter registered in both advice
                    // fragments, or their lists will not refresh.
                    Intent intent = new Intent("fsafsd");
                    SubmitLogisticsUI.this.sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                new AlertDialogUtil(SubmitLogisticsUI.this).hide();
                // The toast shows the exception's toString.
                Toast.makeText(SubmitLogisticsUI.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
