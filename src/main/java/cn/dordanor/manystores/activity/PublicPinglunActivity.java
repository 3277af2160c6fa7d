/*
 * Runs an order-review screen in two modes, chosen by the isHaveSupplementGoods intent extra: a
 * first review of the goods passed in the intent, or follow-up comments on reviews loaded from the
 * server. onCreate builds the list adapter, then either fills it with the intent's goods or calls
 * getComment to fetch the existing reviews into supplementData. On the fabiao tap, submit reads
 * the goods content, star levels, supplements and bitmaps, builds a SubmitPingjia or
 * SubmitSupplementEntity, URL-encodes the text and posts the fastjson string as a single
 * commentsInfo form field. Photos arrive through onActivityResult, which runs a camera or gallery
 * result through the system crop and attaches the crop to the goods entry at the static position
 * index.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.PingJiaAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.SubmitPingjia;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.SubmitSupplementEntity;
import com.dordanor.newstores2.entity.SupplementEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.lidroid.xutils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此Activity 作为晒图 和评价 的界面
 *
 *
 */
public class PublicPinglunActivity extends Activity implements View.OnClickListener {

    private ImageView back;

    @SuppressLint("SdCardPath")
    private Uri imageUri = Uri.parse("file:///sdcard//manystore" + "/img"
            + "/goods" + ".jpg");
    private TextView fabiao;

    private MyListView list;

    private PingJiaAdapter adapter;

    private List<Order.GoodsInfoBean> goodsInfoBeans;

    private HttpUtils http;

    /**
     * Both come from the intent extras and are copied into every submit payload. They are not
     * checked for null.
     */
    private String orderId;
    private String shopId;
    /**
     * 商品是否有补充
     * isHaveSupplementGoods = 0 代表没有补充
     * isHaveSupplementGoods = 1 代表有补充
     */
    private String isHaveSupplementGoods;

    private AlertDialogUtil alertDialogUtil;

    /**
     * Set only by a successful getComment. While it is still null, the follow-up branch of submit
     * returns without any message. This happens if fabiao is tapped before the load finishes or
     * after the load failed.
     */
    private SupplementEntity supplementData;

    /**
     * Injected by the generated ViewBinder. The two rating bars are read only in the first-review
     * branch of submit.
     */
    @Bind(R.id.serviceRatingBar)
    RatingBar serviceRatingBar;
    @Bind(R.id.transRatingBar)
    RatingBar transRatingBar;
    @Bind(R.id.bottomRatingLay)
    LinearLayout bottomRatingLay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicpinglun);
        // Must follow setContentView, because the binder looks the rating views up in the inflated
        // layout.
        ButterKnife.bind(this);
        alertDialogUtil = new AlertDialogUtil(this);
        // This unchecked cast feeds the first-review branch. onActivityResult also uses it, adding
        // cropped bitmaps to goodsInfoBeans.get(position).
        goodsInfoBeans = (List<Order.GoodsInfoBean>) getIntent()
                .getSerializableExtra("GoodsInfo");
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        isHaveSupplementGoods = getIntent().getStringExtra("isHaveSupplementGoods");


        // Must run before the branch below, because it creates the adapter that both branches
        // fill.
        init();
        // Only the exact value "1" selects follow-up mode; null, empty or any other value means a
        // first review. The rating row is hidden because service and transport ratings are sent
        // only with a first review.
        if (!TextUtils.isEmpty(isHaveSupplementGoods) && isHaveSupplementGoods.equals("1")) {
            getComment();     //有评论的数据时
            bottomRatingLay.setVisibility(View.GONE);

        } else {

            adapter.addendData(goodsInfoBeans, true);//放默认的值
            adapter.updateAdapter();

        }

    }

    /**
     * 获取已有评价，用于补充评价
     */
    private void getComment() {
        // The dialog is shown before the request and hidden in both callbacks, so it never stays
        // open after a reply or an error.
        alertDialogUtil.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("orderId", orderId);
        XUtil.Post(Urls.ORDERCOMMENTINFO, map, new MyCallBack<NetEntity<SupplementEntity>>() {
            @Override
            public void onSuccess(NetEntity<SupplementEntity> result) {
                super.onSuccess(result);
                alertDialogUtil.hide();
                // Only a "success" result stores the data and fills the list. Otherwise the server
                // message is toasted and supplementData stays null, so submit later does nothing.
                if (result.getResult().equals("success")) {
                    supplementData = result.getInfo();
                    adapter.addendData(result.getInfo().getGoodsInfo(), true);
                    adapter.updateAdapter();

                } else {
                    ToastUtil.show(PublicPinglunActivity.this, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                alertDialogUtil.hide();
                Toast.makeText(PublicPinglunActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        fabiao = (TextView) findViewById(R.id.fabiao);
        list = (MyListView) findViewById(R.id.list);
        // The adapter receives the same mode flag as onCreate and submit.
        adapter = new PingJiaAdapter<>(PublicPinglunActivity.this, isHaveSupplementGoods);
        list.setAdapter(adapter);
        back.setOnClickListener(this);
        fabiao.setOnClickListener(this);
    }

    /*
     * 点击返回和发表时触发的事件的方法
     */


    @Override
    public void onClick(View v) {
        // Only back and fabiao register this listener in init, so other ids fall through.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.fabiao:
                submit();   //提交信息后 执行网络请求

                break;
        }

    }

    /**
     * 提交数据
     */
    private void submit() {

        // This test matches the one in onCreate: only the value "1" takes the follow-up branch,
        // and supplementData stays null until the comment load succeeds.
        if (!TextUtils.isEmpty(isHaveSupplementGoods) && isHaveSupplementGoods.equals("1")) {  //补充评价
            if (supplementData == null) {
                return;
            }
            SubmitSupplementEntity entity = new SubmitSupplementEntity();
            entity.setOrderId(orderId);
            entity.setUserId(ToolApplication.getLoginUserId());
            entity.setShopId(shopId);
            ArrayList<SubmitSupplementEntity.CommentInfoBean> commentInfo=new ArrayList<>();
            // Goods with an empty supplement are skipped. For example, with three goods where only
            // the second has follow-up text, one CommentInfoBean is built from that item's comment
            // id, encoded text and goods id.
            for (SupplementEntity.CommentGoodsInfoBean commentGoodsInfoBean : supplementData.getGoodsInfo()) {
                if (TextUtils.isEmpty(commentGoodsInfoBean.getSupplement())) {
                    continue;
                }
                SubmitSupplementEntity.CommentInfoBean infoBean=new SubmitSupplementEntity.CommentInfoBean();
                infoBean.setCommeneId(commentGoodsInfoBean.getCommentInfo().getCommeneId());
                try {
                    // URLEncoder turns spaces into "+" and non-ASCII characters into %XX bytes;
                    // for example, "good fit" becomes "good+fit". UTF-8 is a required charset, so
                    // the catch below does not fire in practice.
                    infoBean.setContent(URLEncoder.encode(commentGoodsInfoBean.getSupplement(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                infoBean.setGoodsId(commentGoodsInfoBean.getGoodsId());
                commentInfo.add(infoBean);
            }
            // If no goods has follow-up text, a toast is shown and nothing is posted.
            if (commentInfo.size()==0){
                Toast.makeText(PublicPinglunActivity.this, "至少追评一个哦", Toast.LENGTH_SHORT).show();
                return;
            }
            entity.setCommentInfo(commentInfo);
            submintSupplement(JSON.toJSONString(entity));
        } else {  //初次评价

            SubmitPingjia pingjia = new SubmitPingjia();

            pingjia.setUserId(ToolApplication.getLoginUserId());

            pingjia.setOrderId(orderId);

            pingjia.setShopId(shopId);
            // The cast truncates the fractional rating, so 3.5 stars is sent as "3". The value is
            // sent as a string.
            pingjia.setServeStarLevel("" + (int) serviceRatingBar.getRating());//服务评价
            pingjia.setLogisticsStarLevel("" + (int) transRatingBar.getRating());//物流评价

            List<SubmitPingjia.CommentInfoBean> beans = new ArrayList<>();

            // The first goods item with empty content shows a toast and returns from submit. The
            // beans built so far are dropped and no request is made, so every goods item must have
            // text.
            for (Order.GoodsInfoBean goodsInfo : goodsInfoBeans) {

                SubmitPingjia.CommentInfoBean bean = new SubmitPingjia.CommentInfoBean();

                bean.setGoodsId(goodsInfo.getGoodsId());
                bean.setSkuid(goodsInfo.getSkuid());

                try {

                    if (TextUtils.isEmpty(goodsInfo.getContent())) {
                        Toast.makeText(PublicPinglunActivity.this, "还有商品没评论哦！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        bean.setContent(URLEncoder.encode(goodsInfo.getContent(),
                                "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The star level is copied unchanged from the goods item, unlike the two shop
                // ratings above.
                bean.setStarLevel(goodsInfo.getStarLevel());

                String images = "";

                // Each bitmap becomes Base64 followed by a comma, and the last comma is cut off.
                // For example, two images A and B give "A,B,", which is stored as "A,B".
                if (goodsInfo.getBitmaps() != null) {

                    for (Bitmap bitmap : goodsInfo.getBitmaps()) {

                        images += Bitmap2StrByBase64(bitmap) + ",";
                    }
                    bean.setImages(images.substring(0, images.length() - 1));
                }

                beans.add(bean);

            }

            pingjia.setCommentInfo(beans);

            // Posts to Consts.SubmitPinglun_Url, whereas follow-up reviews post to
            // Urls.SUPPLEMENTORDER.
            submintComment(JSON.toJSONString(pingjia));
        }
    }

    /**
     * 提交补充评论
     * @param commentsInfo
     */
    private void submintSupplement(String commentsInfo) {
        // Posts the serialized follow-up entity as the commentsInfo field. The dialog is hidden in
        // both callbacks.
        alertDialogUtil.show();
        Map<String, Object> map = new HashMap<>();
        map.put("commentsInfo", commentsInfo);

        XUtil.Post(Urls.SUPPLEMENTORDER, map, new MyCallBack<NetEntity<List<Order>>>() {
            @Override
            public void onSuccess(NetEntity<List<Order>> result) {
                super.onSuccess(result);
                alertDialogUtil.hide();
                // The server message is toasted whatever the result. Only "success" broadcasts and
                // finishes; any other result leaves the screen open so the user can submit again.
                ToastUtil.show(PublicPinglunActivity.this, result.getMessage());
                if (result.getResult().equals("success")) {
                    // 发送广播
                    Intent intent = new Intent("fsafsd");
                    sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                alertDialogUtil.hide();
                Toast.makeText(PublicPinglunActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 商品评论
     *
     * @param commentsInfo
     */
    private void submintComment(String commentsInfo) {

        // Same flow as submintSupplement, including the broadcast and finish on success, but posts
        // to a different endpoint.
        alertDialogUtil.show();
        Map<String, Object> map = new HashMap<>();
        map.put("commentsInfo", commentsInfo);

        XUtil.Post(Consts.SubmitPinglun_Url, map, new MyCallBack<NetEntity<List<Order>>>() {
            @Override
            public void onSuccess(NetEntity<List<Order>> result) {
                super.onSuccess(result);
                alertDialogUtil.hide();
                ToastUtil.show(PublicPinglunActivity.this, result.getMessage());
                if (result.getResult().equals("success")) {
                    // 发送广播
                    Intent intent = new Intent("fsafsd");
                    sendBroadcast(intent);

                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                alertDialogUtil.hide();
                Toast.makeText(PublicPinglunActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
            }


        });

    }

    /***
     *     bitmap转base64
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        // Compresses to JPEG at quality 50. Base64.DEFAULT wraps the output with newlines, so each
        // image string contains line breaks before it is comma-joined in submit.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] bytes = bos.toByteArray();
        String encodeToString = Base64.encodeToString(bytes, Base64.DEFAULT);
        return encodeToString;
    }


    /**
     * 判断手机是否有SD方法
     *
     * @return 如果有SD卡返回True, 否则false
     */
    private boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED; read-only media and removed storage both return
        // false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 图片的剪切的方法 调用系统裁剪的类库
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Asks the system crop activity for a square 250x250 JPEG. Because return-data is true,
        // the cropped Bitmap comes back in the result extras under "data". Request code 100 routes
        // it to the crop branch of onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Index into goodsInfoBeans that selects which goods entry receives a cropped bitmap. No code
     * in this class assigns it.
     */
    public static int position;

    /**
     * 调用剪切返回的数据
     */
    @SuppressLint("ShowToast")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK, such as a cancelled camera, gallery or crop, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo is read from temp_photo.jpg in the external storage
                // root and passed to crop. Without mounted storage, only a toast is shown.
                case 98: {
                    // 调用Android拍照应用程序的返回的数据
                    if (hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                "temp_photo.jpg");
                        // 调用裁剪的方法
                        crop(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(PublicPinglunActivity.this,
                                "未找到存储卡，无法存储照片！",

                                0).show();
                    }

                    break;
                }
                // Gallery result: the picked image Uri comes from the result data and goes to
                // crop. A null result is ignored.
                case 99: {
                    if (data != null) {
                        Uri uri = data.getData();
                        crop(uri);
                    }

                    break;
                }
                // Crop result: the goods entry's bitmap list is created on first use, a non-null
                // bitmap is appended and the list is refreshed. Any exception, such as an
                // out-of-range position, is caught and the crop is dropped.
                case 100: {
                    // 用裁剪返回的数据
                    try {

                        if (imageUri != null) {

                            Bitmap bitmap = data.getParcelableExtra("data");

                            if (goodsInfoBeans.get(position).getBitmaps() == null) {

                                goodsInfoBeans.get(position).setBitmaps(
                                        new ArrayList<Bitmap>());
                            }

                            if (bitmap != null) {
                                goodsInfoBeans.get(position).getBitmaps()
                                        .add(bitmap);
                            }

                            adapter.updateAdapter();

                        }
                    } catch (Exception e) {

                    }

                    break;
                }

            }

        }
    }
}
