/*
 * Shows a brand page with a banner carousel, a grid of recommended brands and a list of hot items,
 * all filled from one POST request. onCreate sets the layout, binds the annotated views and wires
 * the other views and click handlers in initView. Each onStart calls getdate, whose success
 * callback parses the "info" object into a Pinpai and builds fresh adapters for the grid, the list
 * and the banner pager, hiding a section whose list is empty. Clicking a brand or a banner opens
 * DianPuActivity with that item's shopId, and only when the shopId is not empty.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.PinpaiAdapter;
import cn.dordanor.manystores.adapter.PinpaiHuiAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.BrandRecommend;
import cn.dordanor.manystores.entity.HotRecommend;
import cn.dordanor.manystores.entity.Pinpai;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.RequestManager;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinpaiHuiActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.mRollPagerView)//广告
    RollPagerView mRollPagerView;
    @Bind(R.id.gridlay)
    LinearLayout gridlay;
    @Bind(R.id.listlay)
    LinearLayout listlay;
    private PinpaiHuiAdapter adapter;
    private TextView pin;
    private TextView remai;
    private ImageView back;
    private ListView list;
    private LayoutInflater inflater;
    private Pinpai pinpai;
    private List<Banner> bannerlist;//轮播广告图
    private LinearLayout fg;
    private PinpaiAdapter pinpaiadpter;
    /**
     * Replaced on each successful load; the grid click listener reads it by position, so it must
     * stay the same list that was handed to pinpaiadpter.
     */
    private List<BrandRecommend> brandRecommendlist;
    private GridView pinpaigrid;
    private List<HotRecommend> hotlist;
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pinpaihui);
        // Must follow setContentView, because the annotated fields are looked up in the layout
        // just set.
        ButterKnife.bind(this);
        alertDialogUtil = new AlertDialogUtil(PinpaiHuiActivity.this);
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        RequestManager.init(this);
        // Also needs the layout in place, since it uses findViewById; it has to run before onStart
        // so that pinpaigrid and list exist when getdate's callback sets their adapters.
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so coming back from DianPuActivity sends
        // the request again and rebuilds all three adapters.
        getdate();
    }

    private HttpUtils http;

    private void getdate() {

        // Created once and reused for later loads.
        if (http == null) {
            http = new HttpUtils();
        }
        // Both callbacks hide this dialog first, so it is closed whether the request fails,
        // succeeds or returns JSON that cannot be parsed.
        alertDialogUtil.show();
        RequestParams p = new RequestParams();
        if (ToolApplication.checkUserLogin()) {//判断登录
            p.addBodyParameter("userId", ToolApplication.getUser_2().getId());//用户id
        } else {
            // With no logged-in user, null is passed in place of the parameter set, so the request
            // carries no userId.
            p = null;
        }
        http.send(HttpRequest.HttpMethod.POST,
                Consts.PinPaiHui_url,
                p,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        alertDialogUtil.hide();//隐藏进度条加载框
                        ToastUtil.show(PinpaiHuiActivity.this, R.string.http);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        alertDialogUtil.hide();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // optString gives an empty string for a missing key, so a response
                            // without "result" goes to the else branch and toasts whatever
                            // "message" holds.
                            String flag = json.optString("result");
                            String msg = json.optString("message");
                            if ("success".equals(flag)) {
                                // The whole page comes from this one object; brand, hot and banner
                                // lists below are all read from it.
                                pinpai = GsonUtils.JsonToBean(json.optString("info"), Pinpai.class);//品牌会参数
                                //获取品牌列表数据
                                brandRecommendlist = pinpai.getBrandRecommend();//品牌推荐
                                pinpaiadpter = new PinpaiAdapter(PinpaiHuiActivity.this, brandRecommendlist);
                                pinpaigrid.setAdapter(pinpaiadpter);//GridView品牌适配器
                                //数据为空,隐藏品牌会
                                if (brandRecommendlist.size() < 1) {
                                    // An empty brand list hides the whole gridlay section, title
                                    // included, rather than showing an empty grid.
                                    gridlay.setVisibility(View.GONE);
                                }
                                //获取热销推荐列表数据
                                hotlist = pinpai.getHotRecommend();
                                adapter = new PinpaiHuiAdapter(PinpaiHuiActivity.this, hotlist);
                                list.setAdapter(adapter);//为ListView设置适配器
                                //数据为空隐藏热销推荐
                                if (hotlist.size() < 1) {
                                    listlay.setVisibility(View.GONE);
                                }
                                //获取广告轮播图数据
                                bannerlist = pinpai.getBanner();
                                mRollPagerView.setAdapter(new BannerAdapter(PinpaiHuiActivity.this, bannerlist));//RollPagerView设置适配器
                                // The value sets the interval between automatic page turns of the
                                // carousel.
                                mRollPagerView.setPlayDelay(3000);//设置轮播间隔
                            } else {
                                ToastUtil.show(PinpaiHuiActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed; the dialog is already hidden and
                            // the views keep whatever they showed before.
                            e.printStackTrace();
                        }

                    }
                });


    }
    //初始化布局
    private void initView() {
        //部分字体设置颜色
        String str1 = "品牌精选";
        SpannableStringBuilder style = null;
        // For "品牌精选" the index is 2, so the span covers characters 2 to 3 and only the third
        // character turns orange.
        int lineIndex = str1.indexOf("精");
        style = new SpannableStringBuilder(str1);
        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.orange)), lineIndex,
                lineIndex + "精".length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pin = (TextView) findViewById(R.id.pin);
        pin.setText(style);
        //部分字体设置颜色2
        String str2 = "热卖推荐";
        SpannableStringBuilder style2 = null;
        // Here the index is 0, so only the first character of "热卖推荐" is colored.
        int lineIndex2 = str2.indexOf("热");
        style2 = new SpannableStringBuilder(str2);
        style2.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.orange)), lineIndex2,
                lineIndex2 + "热".length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        remai = (TextView) findViewById(R.id.remai);
        remai.setText(style2);
        back = (ImageView) findViewById(R.id.back);
        pinpaigrid = (GridView) findViewById(R.id.pinpaigrid);
        //品牌大会项点击事件
        pinpaigrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the grid adapter because both use the same brandRecommendlist;
                // an item with an empty shopId does nothing on click.
                if (!TextUtils.isEmpty(brandRecommendlist.get(position).getShopId())) {
                    Intent i = new Intent(PinpaiHuiActivity.this, DianPuActivity.class);
                    i.putExtra("shopId", brandRecommendlist.get(position).getShopId());
                    startActivity(i);
                }
            }
        });
        list = (ListView) findViewById(R.id.list);

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so every other id falls through to
        // the default case.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    //品牌广告图ViewPager适配器
    class BannerAdapter extends StaticPagerAdapter {
        private List<Banner> list;
        private Context ctx;

        public BannerAdapter(Context ctx, List<Banner> list) {
            this.ctx = ctx;
            this.list = list;
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(ctx);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image URL is Consts.img_url with the banner's relative imgUrl appended, and
            // ImageLoader loads it into the new view.
            ImageLoader.getInstance().displayImage(Consts.img_url + list.get(position).getImgUrl(), imageView);
            //设置广告图点击事件
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is captured at creation time, so each page opens the shop of the
                    // banner it was built for.
                    if (!TextUtils.isEmpty(list.get(position).getShopId())) {
                        Intent i = new Intent(PinpaiHuiActivity.this, DianPuActivity.class);
                        i.putExtra("shopId", list.get(position).getShopId());
                        startActivity(i);
                    }

                }
            });
            return imageView;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
