/*
 * Screen for filing an after-sales return request for one goods line of an order. onCreate reads
 * the order id and goods line from the launching Intent, then loads two option lists for that
 * goods id: return reasons through ConnectNet and return types through XUtil. Each list fills a
 * label array shown in a bottom wheel picker and preselects its first label. Photos come from the
 * gallery or the camera and pass through a crop activity; each cropped bitmap is stored in both
 * the grid adapter and imageonelist at the same index. After the user confirms submission, submint
 * validates the form, encodes the pictures and maps the chosen labels back to ids, then posts the
 * request, setting result code 300 and finishing on success.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.TupianAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.TuiHuoReason;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ArrayWheelAdapter;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.NoScrollGridView;
import cn.dordanor.manystores.utils.OnWheelScrollListener;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WheelView;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ReturnTypeEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.lidroid.xutils.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouhouActivity extends Activity implements View.OnClickListener {
    /**
     * 售后
     */
    private ImageView back;
    private EditText beizhu;
    private TextView tijiao;
    private TupianAdapter adapter;
    private NoScrollGridView tupian;
    /**
     * Bitmaps in the same order as the adapter's pictures, so one grid position indexes both;
     * submint encodes this list, not the adapter.
     */
    private List<Bitmap> imageonelist = new ArrayList<Bitmap>();
    private Uri imageUri = Uri.parse("file:///sdcard//manystore/img/shouhou.jpg");
    @Bind(R.id.price)
    EditText price;
    /**
     * Taken from the "orderId" extra and sent unchanged as the orderId parameter.
     */
    private String orderId;
    /**
     * Taken from the "GoodsInfoBean" extra; its count and unit price cap the refund, and its goods
     * id keys both option requests and the submission.
     */
    private Order.GoodsInfoBean goodsInfoBean;
    // 选择原因
    private String[] reasons;
    /**
     * Labels of the loaded return types, in the same order as typeEntities; like reasons, it stays
     * null until its request returns "success".
     */
    private String[] reasons2;
    private WheelView wv_two_wheels;
    /**
     * Chosen reason label, set to the first label on load and replaced when the picker is
     * confirmed; submint requires it to be non-empty.
     */
    private String reason;
    private String reason2;
    /**
     * Picker dialog built by initDialog; both pickers share this field, so it always refers to the
     * one opened most recently.
     */
    private AlertDialog dlg;
    /**
     * Wheel position recorded when scrolling stops, reset to 0 each time the reason picker opens.
     */
    private int reasonIndex;
    private int reasonIndex2;
    /**
     * Full reason entities; submint searches them by label to recover the reason id.
     */
    private List<TuiHuoReason> tuiHuoReasons;
    private List<ReturnTypeEntity> typeEntities;
    @Bind(R.id.returnReason)
    EditText returnReason;
    private EditText yuanyin;

    public int displayWidth;//屏幕的宽
    /**
     * densityDpi value, e.g. 480 on an xxhdpi screen; it scales the wheel text size.
     */
    public int density;
    public int displayHeight;//屏幕的高
    //WindowManager
    protected WindowManager mWindowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhou);
        // Binding must come before init, because init reads price and returnReason, which are
        // filled only by the binder.
        ButterKnife.bind(this);

        // Both extras are read before init, which builds the price hint from goodsInfoBean, and
        // before the two requests, which send its goods id.
        orderId = getIntent().getStringExtra("orderId");
        goodsInfoBean = (Order.GoodsInfoBean) getIntent().getSerializableExtra("GoodsInfoBean");
        mWindowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        density = dm.densityDpi;

        // Both option requests start right away, so the pickers show "no data" until their
        // response has arrived.
        init();
        state();
        ReturnTypeList();
    }

    private void init() {
        // Hint shows count × unit price; e.g. count "2" and price "19.9" give 39.8.
        // Integer.valueOf and Double.valueOf throw NumberFormatException if either string is not
        // numeric.
        price.setHint("可输入金额上限为：" + (Integer.valueOf(goodsInfoBean.getCount()) * Double.valueOf(goodsInfoBean.getGoodsPrice())));
        back = (ImageView) findViewById(R.id.back);
        tijiao = (TextView) findViewById(R.id.tijiao);

        yuanyin = (EditText) findViewById(R.id.yuanyin);
        beizhu = (EditText) findViewById(R.id.beizhu);
        tupian = (NoScrollGridView) findViewById(R.id.tupian);
        // The 4 passed here matches the four-picture limit in the toast below.
        adapter = new TupianAdapter(this, 4);
        tupian.setAdapter(adapter);
        yuanyin.setOnClickListener(this);
        returnReason.setOnClickListener(this);
        tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Tapping the last cell while the adapter is below its maximum opens the source
                // picker; tapping any other cell, or the last one once the maximum is reached,
                // asks to delete that picture.
                if (position == adapter.getCount() - 1 && (!adapter.isReachMax() || position != adapter.getCount() - 1)) {
                    if (adapter.isReachMax()) {
                        Toast.makeText(ShouhouActivity.this, "最多上传4张图片！", Toast.LENGTH_SHORT).show();
                    } else {
                        ShowPickDialog();
                    }
                } else {
                    final AlertDialog dlgone = new AlertDialog.Builder(ShouhouActivity.this).create();
                    View viewone = LayoutInflater.from(ShouhouActivity.this).inflate(R.layout.dialog_shanchu, null);
                    dlgone.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                    dlgone.show();
                    dlgone.getWindow().setContentView(viewone);
                    TextView queding = (TextView) viewone.findViewById(R.id.queding);
                    TextView quxiao = (TextView) viewone.findViewById(R.id.quxiao);
                    TextView title = (TextView) viewone.findViewById(com.jude.utils.R.id.title);
                    title.setText("确定删除图片");
                    quxiao.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dlgone.dismiss();
                        }
                    });
                    queding.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dlgone.dismiss();
                            // Removing the same position from both the adapter and imageonelist
                            // keeps the two aligned.
                            adapter.removePic(position);
                            imageonelist.remove(position);
                        }
                    });
                }
            }
        });

        back.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View s) {
        // Taps on the back button, the two picker fields and the submit button all go through this
        // one dispatcher.
        switch (s.getId()) {
            case R.id.back:
                // 结束掉当前的Activity
                ShouhouActivity.this.finish();
                break;
            case R.id.returnReason: // 退货类型
                showReturnTypeWheelsDialog();
                break;
            case R.id.yuanyin:
                showTwoWheelsDialog();
                break;
            case R.id.tijiao:
                // This local dialog shadows the dlg field, so opening the confirmation leaves the
                // picker reference untouched.
                final AlertDialog dlg = new AlertDialog.Builder(this).create();
                View view = LayoutInflater.from(ShouhouActivity.this).inflate(R.layout.dialog_shanchu, null);
                dlg.show();
                dlg.getWindow().setContentView(view);
                TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
                title.setText("确定提交吗？");
                TextView queding = (TextView) view.findViewById(R.id.queding);
                TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dlg.dismiss();
                    }
                });
                queding.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dlg.dismiss();
                        // Validation runs only after this confirmation; if it fails, submint shows
                        // a toast and returns without reopening the dialog.
                        submint();
                    }
                });
                break;

        }
    }

    //把bitmap转换成String
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        // Base64.DEFAULT wraps the output every 76 characters, so each encoded picture contains
        // line breaks in addition to the commas submint places between pictures.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Gallery uses request code 99 and camera uses 98; onActivityResult sends both results on to
     * crop.
     */
    private void ShowPickDialog() {
        new AlertDialog.Builder(this)
                .setTitle("上传图片")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, 99);
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output file is named only when storage is mounted; otherwise the
                        // result for code 98 ends in the "no storage card" toast and no picture is
                        // added.
                        if (hasSdcard()) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(),
                                            "temp_photo.jpg")));
                        }
                        startActivityForResult(intent, 98);

                    }
                }).show();
    }

    /**
     * Only MEDIA_MOUNTED counts as present, so storage mounted read-only is treated as absent.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void crop(Uri uri) {
        // Requests a square 250×250 JPEG crop; return-data puts the cropped bitmap into the
        // result's "data" extra under request code 100.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);// 关闭人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 100);
    }

    @SuppressLint("ShowToast")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    // A gallery result without data is dropped without starting a crop.
                    if (data != null) {
                        Uri uri = data.getData();
                        crop(uri);
                    }
                    break;
                case 98:
                    if (hasSdcard()) {
                        // Reopens the same temp_photo.jpg path that the camera intent was told to
                        // write to.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                "temp_photo.jpg");
                        crop(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Final step of both sources: the cropped bitmap is added to the grid and to
                // imageonelist together.
                case 100:
                    if (imageUri != null) {
                        Bitmap bitmap;
                        try {
                            // A missing extra yields a null bitmap, which is added to neither
                            // list. Any exception is swallowed and the picture is silently
                            // dropped.
                            bitmap = data.getParcelableExtra("data");
                            if (bitmap != null) {
                                adapter.addPic(bitmap);
                                imageonelist.add(bitmap);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 退货类型
     */
    private void ReturnTypeList() {
        // Loads the return types offered for this goods id into typeEntities and reasons2.
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsInfoBean.getGoodsId());

        XUtil.Post(Urls.RETURNTYPELIST, map, new MyCallBack<NetEntity<List<ReturnTypeEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<ReturnTypeEntity>> result) {
                super.onSuccess(result);

                // Anything other than "success" leaves reasons2 null, so the type picker shows its
                // "no data" toast.
                if (result.getResult().equals("success")) {
                    typeEntities = result.getInfo();
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (ReturnTypeEntity typeEntitie : result.getInfo()) {
                        arrayList.add(typeEntitie.getTypeContent());
                    }
                    reasons2 = new String[arrayList.size()];
                    arrayList.toArray(reasons2);
                    if (reasons2.length > 0) {
                        // Preselecting the first type lets submit pass the type check even if the
                        // picker is never opened.
                        reason2 = reasons2[0];
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Shows the exception's message as a toast; the type list stays empty.
                Toast.makeText(ShouhouActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 退货理由
     */
    private void state() {
        // A loading dialog is shown before the request, and hide is called in both the success and
        // failure callbacks.
        new AlertDialogUtil(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsInfoBean.getGoodsId());

        // Only the list form of onSuccess is filled in, since postForArray delivers an array of
        // reasons.
        ConnectNet.postForArray(Consts.TuiHuoReason_Url, map, TuiHuoReason.class, new ConnectInterface<TuiHuoReason>() {

            @Override
            public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity t, TuiHuoReason data) {

            }

            @Override
            public void onSuccess(NetListEntity t, List<TuiHuoReason> data) {
                new AlertDialogUtil(ShouhouActivity.this).hide();
                if (t.getResult().equals("success")) {
                    tuiHuoReasons = data;
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (TuiHuoReason tuiHuoReason : data) {
                        arrayList.add(tuiHuoReason.getReasonContent());
                    }
                    reasons = new String[arrayList.size()];
                    arrayList.toArray(reasons);
                    if (reasons.length > 0) {
                        // Preselecting the first reason lets submit pass the reason check without
                        // opening the picker.
                        reason = reasons[0];
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                new AlertDialogUtil(ShouhouActivity.this).hide();
            }
        });
    }

    /**
     * 初始化拾取器dialog
     *
     * @param layout_id
     */
    private void initDialog(int layout_id) {
        // setContentView is applied after show, so the dialog's own layout, which is installed
        // when it first shows, does not replace this one.
        dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height, anchored to the bottom edge, so the picker slides up like a
        // sheet.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setContentView(layout_id);
        window.setWindowAnimations(R.style.mydialogstyle);
        dlg.setCanceledOnTouchOutside(true);
    }

    /**
     * 选择退货理由
     */
    private void showTwoWheelsDialog() {
        // Resetting before the data check means a Done tap without scrolling takes the first
        // reason.
        reasonIndex = 0;
        if (reasons == null || reasons.length <= 0) {
            ToastUtil.show(this, "抱歉暂无数据");
            return;
        }
        initDialog(R.layout.select_reason);
        Window window = dlg.getWindow();
        wv_two_wheels = (WheelView) window.findViewById(R.id.wheelview);
        // 16 scaled by density/160 with integer division: 480 dpi gives 48 and 240 dpi gives 24.
        wv_two_wheels.setTextSize(density * 16 / 160);
        wv_two_wheels.setVisibleItems(5);
        wv_two_wheels.setAdapter(new ArrayWheelAdapter<String>(reasons));
        wv_two_wheels.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The index changes only when scrolling stops; a Done tap during a fling uses the
                // previous index.
                reasonIndex = wheel.getCurrentItem();
            }
        });
        View tv_done = window.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
                // Stores the label in reason, which submit reads; yuanyin only displays it.
                reason = reasons[reasonIndex];
                yuanyin.setText(reason);

            }
        });
        View tv_dismiss = window.findViewById(R.id.tv_dismiss);
        tv_dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Same flow as showTwoWheelsDialog, but for return types: reasons2, reasonIndex2, reason2 and
     * the returnReason field.
     */
    private void showReturnTypeWheelsDialog() {
        reasonIndex2 = 0;
        if (reasons2 == null || reasons2.length <= 0) {
            ToastUtil.show(this, "抱歉暂无数据");
            return;
        }
        initDialog(R.layout.select_reason);
        Window window = dlg.getWindow();
        wv_two_wheels = (WheelView) window.findViewById(R.id.wheelview);
        wv_two_wheels.setTextSize(density * 16 / 160);
        wv_two_wheels.setVisibleItems(5);
        wv_two_wheels.setAdapter(new ArrayWheelAdapter<String>(reasons2));
        wv_two_wheels.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                reasonIndex2 = wheel.getCurrentItem();
            }
        });
        View tv_done = window.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
                // Stores the label in reason2, which submit uses for the type check and the id
                // lookup.
                reason2 = reasons2[reasonIndex2];
                returnReason.setText(reason2);

            }
        });
        View tv_dismiss = window.findViewById(R.id.tv_dismiss);
        tv_dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 提交售后申请
     */
    private void submint() {
        // Checks run in this order: amount present, amount within the cap, remarks non-empty,
        // pictures encoded, reason chosen, type chosen; the first failure shows a toast and stops.
        if (TextUtils.isEmpty(price.getText().toString().trim())) {
            Toast.makeText(this, "退款金额要填哦", Toast.LENGTH_SHORT).show();
            return;
        } else if (Double.valueOf(price.getText().toString().trim()) > (Integer.valueOf(goodsInfoBean.getCount()) * Double.valueOf(goodsInfoBean.getGoodsPrice()))) {
            Toast.makeText(this, "要价太高了哦", Toast.LENGTH_SHORT).show();
            return;
        }
        String beizhustring = beizhu.getText().toString().trim();
        if (TextUtils.isEmpty(beizhustring)) {
            Toast.makeText(this, "请务必填写退货说明", Toast.LENGTH_SHORT).show();
            return;
        }
        // 转码
        try {
            URLEncoder.encode(beizhustring, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String imagesone = "";
        // Each picture is followed by a comma, and the last comma is stripped below: two pictures
        // give "A,B" and none gives "".
        for (int i = 0; i < imageonelist.size(); i++) {
            Bitmap bit = imageonelist.get(i);
            imagesone += Bitmap2StrByBase64(bit) + ",";
        }
        String goodsMainImg = "";
        if (imagesone.length() > 0) {
            goodsMainImg = imagesone.substring(0, imagesone.length() - 1);
        }

        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(this, "请选择退货理由");
            return;
        }

        if (TextUtils.isEmpty(reason2)) {
            ToastUtil.show(this, "请选择退货类型");
            return;
        }

        // 找出原因Id
        String reasonId = "";
        // tuiHuoReasons is set whenever reason is non-empty, because reason is only ever taken
        // from the loaded reasons; if two entries share a label the later id wins, and no match
        // leaves the id empty.
        for (TuiHuoReason i : tuiHuoReasons) {
            if (i.getReasonContent().equals(reason)) {
                reasonId = i.getReasonId();
            }
        }

        String reason2Id = "";
        // Same lookup for the type: the later id wins on duplicate labels, and no match leaves it
        // empty.
        for (ReturnTypeEntity i : typeEntities) {
            if (i.getTypeContent().equals(reason2)) {
                reason2Id = i.getTypeId();
            }
        }

        new AlertDialogUtil(this).show();

        Map<String, String> map = new HashMap<>();
        // The amount is sent exactly as typed (trimmed), not in the parsed form used for the cap
        // check.
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("orderId", orderId);
        map.put("goodsId", goodsInfoBean.getGoodsId());
        map.put("skuid", goodsInfoBean.getSkuid());
        map.put("reasonId", reasonId);
        map.put("remarks", beizhustring);
        map.put("images", goodsMainImg);
        map.put("returnTypeId", reason2Id);
        map.put("returnMoney", price.getText().toString().trim());

        // The response is read only for its message and result; the returned orders are not used.
        ConnectNet.postForArray(Consts.CreateTuihuo_Url, map, Order.class, new ConnectInterface<Order>() {

            @Override
            public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity t, Order data) {
            }

            @Override
            public void onSuccess(NetListEntity t, List<Order> data) {
                new AlertDialogUtil(ShouhouActivity.this).hide();

                // The server message is shown whatever the outcome.
                ToastUtil.show(ShouhouActivity.this, t.getMessage());
                if (t.getResult().equals("success")) {
                    // Result code 300 tells the calling screen that the request was accepted.
                    setResult(300);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                new AlertDialogUtil(ShouhouActivity.this).hide();
            }
        });
    }


}
