/*
 * Shows the home dashboard. It sizes a square background and a banner strip, then sends two
 * requests. The banner request turns the returned image URLs into an Advertisements view. The
 * user-info request, keyed by ConstantValues.UserId, fills four text views. If the id is still
 * empty when the view is created, the fragment subscribes to the EventBus and reloads user info
 * once the application posts the logged-in User. Each of the four tiles opens AwardActivity with
 * its own tag.
 */
package com.dordanor.fenxiao.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.BannerTuUrl;
import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.activity.AwardActivity;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {

	/**
	 * These views are filled by Handler_Inject.injectFragment in onCreateView; the ones with
	 * OnClick binders send their clicks to onClick.
	 */
	@InjectView
	private LinearLayout ad_ll;
	@InjectView
	private TextView tv_title;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private RelativeLayout main_iv_bg;
	@InjectView
	private TextView tv_fene;
	@InjectView
	private TextView tv_grade;
	@InjectView
	private TextView tv_price;
	@InjectView
	private TextView tv_stuffNum;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_01;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_02;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_03;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private RelativeLayout rl_04;
	/**
	 * Created in onCreateView and shown only while the banner request is running.
	 */
	private AlertDialogUtil alertDialogUtil = null;
	private BannerTuUrl bannertu;
	/**
	 * Cleared before each successful banner load, so the list holds only the latest response.
	 */
	private List<Banner> banners = new ArrayList<Banner>();
	private int w;
	/**
	 * Kept because the banner callback builds its Advertisements view later, after onCreateView
	 * has returned.
	 */
	private LayoutInflater inflater;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// Injection must run before main_iv_bg is read, or that field would still be null.
		Handler_Inject.injectFragment(this, view);
		w = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = main_iv_bg.getLayoutParams();
		// A square a third of the screen width, e.g. a 1080 px screen gives 360 x 360.
		params.width = w/3;
		params.height = w/3;
		main_iv_bg.setLayoutParams(params);
		alertDialogUtil = new AlertDialogUtil(getActivity());
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		w = getResources().getDisplayMetrics().widthPixels;
		initView();
		// Asked before the log-in at the start had finished: ask again once it has.
		if ("".equals(ConstantValues.UserId)) {
			// With an id already present, the first getUserInfo call in initView had it, so no
			// subscription is needed.
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs whether this fragment registered or has already unregistered in onEventMainThread.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for a posted User. Unregistering first means a later
	 * post cannot trigger another reload. The id is then read from ConstantValues, which setUser
	 * filled before posting, not from the parameter.
	 */
	public void onEventMainThread(User user) {
		EventBus.getDefault().unregister(this);
		getUserInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		int width = getActivity().getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams para = (android.widget.LinearLayout.LayoutParams) ad_ll.getLayoutParams();
		// Multiplying before dividing keeps integer precision: width 1080 gives 400, width 720
		// gives 288000 / 1080 = 266.
		para.height = width * 400/1080;
		// 控件高度：图片实际高度 =控件宽度：图片实际宽度 【这里图片的实际尺寸是1080*400】
		para.width = width;
		ad_ll.setLayoutParams(para);
		// INVISIBLE hides the back button but keeps its space in the title bar.
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("添零直消");
		// May go out with an empty id if the log-in has not answered yet; onEventMainThread then
		// asks again.
		getUserInfo();
		setAdPlay();
	}

	/**
	 * 轮播
	 */
	private void setAdPlay() {
		HttpUtils http = new HttpUtils();
		// Hidden in both callbacks, before the response is parsed.
		alertDialogUtil.show();
		// Sent as a POST with no parameters.
		http.send(HttpRequest.HttpMethod.POST, Consts.BANNWER, null,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();
						try {
							JSONObject s = new JSONObject(arg0.result);
							if (s.optString("result").equals("success")) {
								// Each array element is taken as an image URL; the response has no
								// other banner data, so the remaining fields are set to "".
								JSONArray json = s.optJSONArray("info");
								banners.clear();
								for (int i = 0; i < json.length(); i++) {
									Banner banner = new Banner();
									banner.setId("");
									banner.setType("");
									banner.setImgUrl(json.optString(i));
									banner.setAdUrl("");
									banner.setShopId("");
									banners.add(banner);
								}
								// Each success appends a new banner view to ad_ll.
								ad_ll.addView(new Advertisements(getActivity(),
										true, inflater, 2000,
										"fenxiao").initView(banners));
							} else {
								ToastUtil.show(getActivity(),
										s.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}
	
	/**
	 * 请求用户信息
	 */
	private void getUserInfo() {
		HttpUtilsApi api = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		// This is "" when nobody has logged in yet.
		params.addBodyParameter("userid", ConstantValues.UserId);
		api.sendUrl(getActivity(), Consts.USER_INFO, "post", params, true,
				new HttpUtilsApi.URLSuccessListenter() {
					@Override
					public void OnSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.optString("result").equals("success")) {
								JSONObject optJSONObject = jsonObject.optJSONObject("info");
								// Missing keys show as "", since optString returns that default.
								tv_price.setText(optJSONObject.optString("totalPrice"));
								tv_fene.setText(optJSONObject.optString("shareCount"));
								tv_grade.setText(optJSONObject.optString("grade"));
								tv_stuffNum.setText(optJSONObject.optString("stuffNum"));
								tv_stuffNum.setText(optJSONObject.optString("stuffNum"));
							}else {
								// A non-success result shows the server's message instead of
								// filling the views.
								Utils.toast(getActivity(), jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							// A malformed response is logged and reported with the same toast as a
							// network failure.
							e.printStackTrace();
							Utils.toast(getActivity(), "网络请求出错!");
						}
					}

					@Override
					public void OnFail(String error) {
						Utils.toast(getActivity(), "网络请求出错!");
					}
				});
		
	}

	private void onClick(View v) {
		Intent intent = new Intent(getActivity(), AwardActivity.class);
		// Tiles rl_01 to rl_04 pass tags 0 to 3 in order; any other view id starts nothing.
		switch (v.getId()) {
		case R.id.rl_01://自营系数
			intent.putExtra("tag", 0);
			startActivity(intent);
			break;
		case R.id.rl_02://自营奖励
			intent.putExtra("tag", 1);
			startActivity(intent);
			break;
		case R.id.rl_03://推广系数
			intent.putExtra("tag", 2);
			startActivity(intent);
			break;
		case R.id.rl_04://推广奖励
			intent.putExtra("tag", 3);
			startActivity(intent);
			break;
		}
	}

}
