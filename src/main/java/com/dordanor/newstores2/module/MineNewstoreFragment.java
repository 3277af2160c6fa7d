/*
 * Shows the user's account page: avatar, name, phone, balance, coupon, red-packet and score
 * counts, order-count badges, and entries that open other screens. Whenever the page resumes with
 * a logged-in user, getData posts the user id to the profile endpoint. On success it fills the
 * views, copies several values into the user object and static ConstantValues fields, and keeps
 * vipState and ispush for later clicks. onClick routes each tap by view id and sends logged-out
 * users to StoreLoginActivity. Views exist only between ButterKnife binding and the unbind in
 * onDestroyView, so the profile reply checks parentLay for null first.
 */
package com.dordanor.newstores2.module;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.activity.GerenZiliaoActivity;
import cn.dordanor.manystores.activity.GuanzhuDianpuActivity;
import cn.dordanor.manystores.activity.JifenActivity;
import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.activity.SanJiFenXiaoActivity;
import cn.dordanor.manystores.activity.ShezhiActivity;
import cn.dordanor.manystores.activity.ShoucangShangpinActivity;
import cn.dordanor.manystores.activity.TuihuanHuoActivity;
import cn.dordanor.manystores.activity.XiaoXiActivity;
import cn.dordanor.manystores.activity.YouhuiQuanActivity;
import cn.dordanor.manystores.activity.YueActivity;
import cn.dordanor.manystores.entity.Gerenxinxi;
import cn.dordanor.manystores.fragment.BaseFragment;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;

import com.example.zxingtest.zxing.activity.CaptureActivity;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.widget.ZoomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import me.ixrelia.library.PeriscopeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版我的页面
 */
public class MineNewstoreFragment extends BaseFragment {

    @Bind(R.id.iv_zoom)
    ImageView ivZoom;
    @Bind(R.id.setting)
    TextView setting;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.sign_in)
    TextView signIn;
    @Bind(R.id.addressManager)
    TextView addressManager;
    @Bind(R.id.img_head)
    SimpleDraweeView imgHead;
    @Bind(R.id.infoLay)
    RelativeLayout infoLay;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.k)
    ImageView k;
    @Bind(R.id.orderLay)
    RelativeLayout orderLay;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.textView6)
    TextView textView6;
    @Bind(R.id.count1)
    TextView count1;
    @Bind(R.id.daifukuan)
    RelativeLayout daifukuan;
    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.textView8)
    TextView textView8;
    @Bind(R.id.count2)
    TextView count2;
    @Bind(R.id.daifahuo)
    RelativeLayout daifahuo;
    @Bind(R.id.img3)
    ImageView img3;
    @Bind(R.id.textView7)
    TextView textView7;
    @Bind(R.id.count3)
    TextView count3;
    @Bind(R.id.daishouhuo)
    RelativeLayout daishouhuo;
    @Bind(R.id.img4)
    ImageView img4;
    @Bind(R.id.textView5)
    TextView textView5;
    @Bind(R.id.count4)
    TextView count4;
    @Bind(R.id.daipingjia)
    RelativeLayout daipingjia;
    @Bind(R.id.tuihuanhuo)
    LinearLayout tuihuanhuo;
    @Bind(R.id.balance)
    TextView balance;
    @Bind(R.id.balanceLay)
    LinearLayout balanceLay;
    @Bind(R.id.couponCount)
    TextView couponCount;
    @Bind(R.id.couponCountText)
    TextView couponCountText;
    @Bind(R.id.couponLay)
    LinearLayout couponLay;
    @Bind(R.id.redPacketCount)
    TextView redPacketCount;
    @Bind(R.id.redPacketCountText)
    TextView redPacketCountText;
    @Bind(R.id.redPacketLay)
    LinearLayout redPacketLay;
    @Bind(R.id.scoreCount)
    TextView scoreCount;
    @Bind(R.id.scoreCountText)
    TextView scoreCountText;
    @Bind(R.id.scoreLay)
    LinearLayout scoreLay;
    @Bind(R.id.goodsCollectionLay)
    LinearLayout goodsCollectionLay;
    @Bind(R.id.shoopCollectionLay)
    LinearLayout shoopCollectionLay;
    @Bind(R.id.historyLay)
    LinearLayout historyLay;
    @Bind(R.id.feedbackLay)
    LinearLayout feedbackLay;
    @Bind(R.id.myAskLay)
    LinearLayout myAskLay;
    @Bind(R.id.myCommentLay)
    LinearLayout myCommentLay;
    @Bind(R.id.distributionLay)
    LinearLayout distributionLay;
    @Bind(R.id.emptyLay)
    LinearLayout emptyLay;
    @Bind(R.id.mMyScrollView)
    ZoomScrollView mMyScrollView;
    @Bind(R.id.main_content)
    CoordinatorLayout mainContent;
    @Bind(R.id.periscope)
    PeriscopeLayout periscope;
    @Bind(R.id.parent_Lay)
    RelativeLayout parentLay;
    /**
     * Created lazily on first use and then shared by getData and the sign-in request, so both go
     * through one client instance.
     */
    private HttpUtils http;
    /**
     * Created in onViewCreated and read in onResume, which relies on onViewCreated running first
     * in the fragment lifecycle.
     */
    private PreferencesService preferencesService;
    /**
     * Set from the profile's VIP flag by getData. It stays empty until the first successful reply,
     * so the distribution entry refuses access until a profile has loaded.
     */
    private String vipState="";
    /**
     * The profile's push flag, handed to the settings screen. It is "0" until a profile has
     * loaded.
     */
    private String ispush = "0";

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_newstore_mine, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the fields to the same view that onCreateView already bound.
        ButterKnife.bind(this, view);
        preferencesService = new PreferencesService(getActivity());
        // With no logged-in user, opens the login screen for result. onActivityResult acts on the
        // result code alone, whatever request code was used.
        if (!ToolApplication.checkUserLogin()) {
            Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. Any callback that finishes after this point must not touch
        // views without checking.
        ButterKnife.unbind(this);
    }

    /**
     * Sends the request and returns at once; all view and state updates happen later in onSuccess.
     * The user id comes from ToolApplication.getUser_2(), so callers reach this only after a login
     * check or from a logged-in branch.
     */
    private void getData() {
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams p = new RequestParams();
        p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        http.send(HttpRequest.HttpMethod.POST, Consts.GrenRen_url, p, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure only a toast is shown, and the views keep whatever they displayed
                // before.
                ToastUtil.show(getActivity(), R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply can arrive after onDestroyView has nulled the fields. A null parentLay
                // means the view is gone, so the reply is dropped.
                if (parentLay == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String success = json.optString("result");
                    // Any result other than "success" shows the server's message text as a toast
                    // and leaves the page unchanged.
                    if ("success".equals(success)) {
                        // Made visible here because onActivityResult hides it on result code 404.
                        // A successful load shows the page again.
                        parentLay.setVisibility(View.VISIBLE);
                        Gerenxinxi gerenxinxi = GsonUtils.JsonToBean(json.optString("info"), Gerenxinxi.class);
                        // A non-null, non-empty image path is prefixed with Consts.img_url to form
                        // the URL that is loaded and stored in UESRIMAGE, e.g. img_url + "a.jpg".
                        // Otherwise the default drawable is set as the background and the user
                        // object's image is cleared to "".
                        if (gerenxinxi.getImage() != null && !"".equals(gerenxinxi.getImage())) {
                            ConstantValues.UESRIMAGE = Consts.img_url + gerenxinxi.getImage();
                            imgHead.setImageURI(Consts.img_url + gerenxinxi.getImage());
                            ToolApplication.getUser_2().setImage(gerenxinxi.getImage());
                        } else {
                            imgHead.setBackgroundResource(R.drawable.touxiang);
                            ToolApplication.getUser_2().setImage("");
                        }
                        ToolApplication.getUser_2().setName(gerenxinxi.getName());
                        ToolApplication.getUser_2().setGender(gerenxinxi.getGender());
                        try {
                            // The name arrives URL-encoded and is decoded as UTF-8 for both the
                            // label and ConstantValues.NAME; for example, "a%20b" and "a+b" both
                            // become "a b". Every Java platform supports UTF-8, so the catch does
                            // not run in practice.
                            name.setText(URLDecoder.decode(gerenxinxi.getName(), "UTF-8"));
                            ConstantValues.NAME = URLDecoder.decode(gerenxinxi.getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ConstantValues.FansCount = gerenxinxi.getMyFansCount();
                        ispush = gerenxinxi.getIsPush();
                        // A null or empty count shows "0". "".equals returns false for null, so
                        // the null check after it still keeps setText from receiving null.
                        couponCount.setText("".equals(gerenxinxi.getCoupons())||gerenxinxi.getCoupons()==null?"0":gerenxinxi.getCoupons());
                        redPacketCount.setText("".equals(gerenxinxi.getRedPackets())||gerenxinxi.getRedPackets()==null?"0":gerenxinxi.getRedPackets());
                        // The balance gets a "￥" prefix, so "12.5" shows as "￥12.5" and an empty
                        // or null value as "￥0". The raw value, which may be null, is what goes
                        // into RECHAREGE_MONEY.
                        balance.setText(TextUtils.isEmpty(gerenxinxi.getBalance()) ? "￥0" : "￥" + gerenxinxi.getBalance());
                        ConstantValues.RECHAREGE_MONEY = gerenxinxi.getBalance();
                        vipState=gerenxinxi.getIsVIP();
                        // A null inviter is stored as "" rather than null.
                        if (TextUtils.isEmpty(gerenxinxi.getInviter())) {
                            ConstantValues.TUIJIANREN = "";
                        } else {
                            ConstantValues.TUIJIANREN = gerenxinxi.getInviter();
                        }
                        // The three fan tiers are replaced together only when all three are
                        // non-empty. If any one is missing, all three keep their earlier values.
                        if (!TextUtils.isEmpty(gerenxinxi.getFirstFansCount()) && !TextUtils.isEmpty(gerenxinxi.getSecondFansCount()) && !TextUtils.isEmpty(gerenxinxi.getThirdFansCount())) {
                            ConstantValues.YIJIFANS = gerenxinxi.getFirstFansCount();
                            ConstantValues.ERJIFANS = gerenxinxi.getSecondFansCount();
                            ConstantValues.SANJIFANS = gerenxinxi.getThirdFansCount();
                        }
                        ConstantValues.QRCODE = gerenxinxi.getQrCode();
                        scoreCount.setText(gerenxinxi.getScores());

                        // Each order count drives one badge through setPoint: "3" shows the badge
                        // with 3, and "0" hides it.
                        setPoint(count1, gerenxinxi.getWaitPayOrderCount());
                        setPoint(count2, gerenxinxi.getWaitDispatchOrderCount());
                        setPoint(count3, gerenxinxi.getWaitReceiveOrderCount());
                        setPoint(count4, gerenxinxi.getWaitCommentOrderCount());
                        //电话号码
                        phone.setText(gerenxinxi.getMobile());
                    } else {
                        ToastUtil.show(getActivity(), json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*判断显不显示角标*/
    private void setPoint(TextView v, String value) {
        // Compares text, so only the exact string "0" hides the badge; "00" or an empty string is
        // shown as given. value must not be null, because equals is called on it.
        if (value.equals("0")) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            v.setText(value);
        }
    }

    @OnClick({R.id.scoreLay, R.id.historyLay, R.id.periscope, R.id.message, R.id.setting, R.id.sign_in, R.id.addressManager, R.id.orderLay, R.id.daifukuan, R.id.daifahuo, R.id.daishouhuo, R.id.daipingjia, R.id.tuihuanhuo, R.id.balanceLay, R.id.couponLay, R.id.redPacketLay, R.id.goodsCollectionLay, R.id.shoopCollectionLay, R.id.feedbackLay, R.id.myAskLay, R.id.myCommentLay, R.id.distributionLay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scoreLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), JifenActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.historyLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), HistoryActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.periscope:
                // Calls periscope.addHeart() and needs no login.
                periscope.addHeart();
                break;
            case R.id.message:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), XiaoXiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.setting:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), ShezhiActivity.class);
                    // ispush comes from the last profile load, or "0" if none has loaded. The
                    // settings screen is started for result with code 100.
                    intent.putExtra("ispush", ispush);
                    startActivityForResult(intent, 100);
                } else {
                    // When logged out, this entry opens CaptureActivity with request code 0
                    // instead of the login screen used by the other cases.
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.sign_in:
                if (ToolApplication.checkUserLogin()) {
                    if (http == null) {
                        http = new HttpUtils();
                    }
                    // Shows an AlertDialogUtil, then posts the user id to Consts.Qiandao_url. Both
                    // callbacks call hide before anything else.
                    new AlertDialogUtil(getActivity()).show();
                    RequestParams p = new RequestParams();
                    p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
                    http.send(HttpRequest.HttpMethod.POST, Consts.Qiandao_url, p, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            new AlertDialogUtil(getActivity()).hide();
                            ToastUtil.show(getActivity(), R.string.http);
                        }

                        @SuppressLint("InflateParams")
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            new AlertDialogUtil(getActivity()).hide();
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                // The server's message is shown in the dialog whatever the result
                                // field says; the reply is not checked for success here.
                                String message = json.optString("message");
                                final AlertDialog dlg2 = new AlertDialog.Builder(getActivity()).create();
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one, null);
                                dlg2.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_one, null));
                                // The dialog is shown first so its window exists. Then the
                                // window's content is replaced with `view`, which is why title and
                                // button are looked up in `view` and not in the layout passed to
                                // setView.
                                dlg2.show();
                                Window window4 = dlg2.getWindow();
                                window4.setContentView(view);
                                TextView title = (TextView) view.findViewById(R.id.title);
                                title.setText(message);
                                TextView queding = (TextView) view.findViewById(R.id.queding);
                                queding.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg2.dismiss();
                                        // Confirming closes the dialog and reloads the profile, so
                                        // the page redraws from fresh server data.
                                        getData();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.addressManager:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), GerenZiliaoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.orderLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    // The "come" extra differs per entry: "all" here, and each order-state row
                    // below passes a string equal to its own view id's name, e.g. "daifukuan".
                    intent.putExtra("come", "all");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.daifukuan:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("come", "daifukuan");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.daifahuo:
                if (ToolApplication.checkUserLogin()) {
                    Intent intentdf = new Intent(getActivity(), OrderActivity.class);
                    intentdf.putExtra("come", "daifahuo");
                    startActivity(intentdf);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.daishouhuo:
                if (ToolApplication.checkUserLogin()) {
                    Intent intentds = new Intent(getActivity(), OrderActivity.class);
                    intentds.putExtra("come", "daishouhuo");
                    startActivity(intentds);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.daipingjia:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("come", "daipingjia");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tuihuanhuo:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), TuihuanHuoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.balanceLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), YueActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.couponLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), YouhuiQuanActivity.class);
                    // Coupons and red packets open the same YouhuiQuanActivity and are told apart
                    // only by preferentialType "0" versus "1".
                    intent.putExtra("preferentialType","0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.redPacketLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), YouhuiQuanActivity.class);
                    intent.putExtra("preferentialType","1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.goodsCollectionLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), ShoucangShangpinActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shoopCollectionLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), GuanzhuDianpuActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.feedbackLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), AdviceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myAskLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), MyAskQuestionActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myCommentLay:
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), MyCommentsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.distributionLay:
                if (ToolApplication.checkUserLogin()) {
                   // Requires vipState to be exactly "1". Before any profile has loaded it is "",
                   // so the pop dialog is shown instead.
                   if(vipState.equals("1")){
                       Intent intent = new Intent(getActivity(), SanJiFenXiaoActivity.class);
                        startActivity(intent);
                   }else{
                       pop("您不是VIP用户!");
                   }
                } else {
                    Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a one-button dialog with the given text, using the same show-then-replace-content
     * sequence as the sign-in dialog. Its submit button only dismisses the dialog.
     */
    private void pop(String s) {
        final AlertDialog builder1 = new AlertDialog.Builder(getActivity()).create();
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_money_number, null);
        builder1.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_money_number, null));
        builder1.show();
        Window window = builder1.getWindow();
        window.setContentView(view1);
        TextView tv_dialog_title = (TextView) view1.findViewById(R.id.tv_dialog_title);
        TextView tv_submit = (TextView) view1.findViewById(R.id.tv_submit);
        tv_dialog_title.setText(s);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the page while logged in. phone is set from the stored
        // preferences value first, then replaced by the server's mobile number when getData's
        // reply arrives, because the request completes asynchronously.
        if (ToolApplication.checkUserLogin()) {
            getData();
            phone.setText(preferencesService.getname());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown or hidden by a transaction gets this call instead of onResume. Becoming
        // visible while logged out starts the login screen for result with code 100.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!ToolApplication.checkUserLogin()) {
                Intent intent = new Intent(getActivity(), StoreLoginActivity.class);
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on result code 404 from any request, because requestCode is not checked. It hides
        // the page content and starts StoreMainActivity with an int "come" of 0. parentLay stays
        // hidden until a later successful getData makes it visible again.
        if (resultCode == 404) {
            parentLay.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), StoreMainActivity.class);
            intent.putExtra("come", 0);
            startActivity(intent);
        }
    }
}
