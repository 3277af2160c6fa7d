/*
 * Shows a goods category screen with two tabs: a two-level category list, and a brand list whose
 * rows open a goods search. onCreateView builds the header and list listeners, then selects the
 * category tab. That choice goes through changeFragment, which either reads lists cached in
 * ToolApplication or fetches them by POST. Each response is parsed with GsonUtils, checked for a
 * "success" result and written back into that cache. Later tab switches and row clicks reuse the
 * cached lists instead of asking the server again. The requests share one lazily created HttpUtils
 * and a progress dialog that is shown before each send and hidden in both callbacks.
 */
package cn.dordanor.manystores.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.activity.XiaoXiActivity;
import cn.dordanor.manystores.adapter.ErjiAdapter;
import cn.dordanor.manystores.adapter.PinpaiFenleiAdapter;
import cn.dordanor.manystores.adapter.YijifenleiAdapter;
import cn.dordanor.manystores.entity.Brand;
import cn.dordanor.manystores.entity.Brandutil;
import cn.dordanor.manystores.entity.ErJiutil;
import cn.dordanor.manystores.entity.Erji;
import cn.dordanor.manystores.entity.Pinpai;
import cn.dordanor.manystores.entity.Shuju;
import cn.dordanor.manystores.entity.Typeutil;
import cn.dordanor.manystores.entity.Typeutilentity;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.SearchActivity;
import com.dordanor.newstores2.module.Search_GoodsActivity;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ShangpinFenleiFragment extends BaseFragment {
	/**
	 * Root of the inflated layout; initView finds every non-bound view through it, so it must be
	 * set first.
	 */
	private View view;
	private LayoutInflater inflater;
	private ListView list;
	private PinpaiFenleiAdapter adapter;
	private Brandutil brandutil;
	private HttpUtils http;
	private List<Brand> brandlist;
	private List<Pinpai> pinpailist = new ArrayList<Pinpai>();
	private List<Shuju> shujulist = new ArrayList<Shuju>();
	private ListView listone;
	private ListView listtwo;
	private YijifenleiAdapter yijifenleiAdapter;
	private ErjiAdapter erjiAdapter;
	private ErJiutil erji;
	private List<Erji> erlist;
	private Typeutilentity typeutilentity;
	private List<Typeutil> toolsList;
	/**
	 * First-level row that was highlighted last, so its style can be reset on the next click; null
	 * until the first click.
	 */
	private TextView lastTextView;
	/**
	 * Created in onCreateView before setDefauleFragment, because selecting the default tab may
	 * start a request that shows this dialog.
	 */
	private AlertDialogUtil alertDialogUtil;
	private RadioGroup group;
	private LinearLayout shangpinly;
	private LinearLayout pinpaily;
	private RadioButton pinpai;
	private RadioButton shangpin;
	private XitongXiaoxi xitongXiaoxi;
	private List<Xiaoxi> xiaoxilist;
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

	/**
	 * Order matters: ButterKnife.bind must run before initToolbar, which uses the bound fields.
	 * initView must run before setDefauleFragment, because changeFragment uses the radio buttons,
	 * layouts and lists that initView looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		view = inflater.inflate(R.layout.fragment_fenlei, container, false);
		ButterKnife.bind(this, view);
		initToolbar();
		alertDialogUtil = new AlertDialogUtil(getActivity());
		Handler_Inject.injectFragment(this, view);
		initView();
		setDefauleFragment();
		return view;

	}

	private void initToolbar() {
		// Zero content insets let the custom header span the full toolbar width; the background is
		// opaque white (alpha 255).
		toolbar.setContentInsetsAbsolute(0, 0);
		toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);

				startActivity(intent);

			}
		});
		mRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Message button goes to the message screen for a logged-in user and to the login
				// screen otherwise.
				if (ToolApplication.checkUserLogin()){
					Intent intent = new Intent(getActivity(),
							XiaoXiActivity.class);
					startActivity(intent);

				}else{
					Intent intent = new Intent(getActivity(),
							StoreLoginActivity.class);

					startActivity(intent);

				}

			}
		});
		mLeft.setCompoundDrawablesWithIntrinsicBounds(null,
				ContextCompat.getDrawable(getActivity(), R.mipmap.search_gary),
				null, null);
		mLeft.setText("搜索");
		// Gravity value 1 is Gravity.CENTER_HORIZONTAL, centring the label under its top drawable.
		mLeft.setGravity(1);
		mRight.setGravity(1);
		mRight.setCompoundDrawablesWithIntrinsicBounds(null,
				ContextCompat.getDrawable(getActivity(), R.mipmap.msg_gary),
				null, null);
		mRight.setText("消息");
		// TextView.setTextSize(float) takes sp units, so both labels are 10sp.
		mLeft.setTextSize(10);
		mRight.setTextSize(10);
		mRight.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.black_333333));
		mLeft.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.black_333333));
		mTitle.setText("商品分类");
		mTitle.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.black_333333));
		((AppCompatActivity) ((AppCompatActivity) getActivity()))
				.setSupportActionBar(toolbar);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Selects the category tab; the switch only toggles layout visibility and does not replace any
	 * fragment.
	 */
	private void setDefauleFragment() {
		changeFragment(R.id.shangpin);

	}

	private void initView() {
		list = (ListView) view.findViewById(R.id.list);
		listone = (ListView) view.findViewById(R.id.listone);
		listtwo = (ListView) view.findViewById(R.id.listtwo);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int i, long l) {
				// brandlist is filled in the same steps that give this list its adapter, so index
				// i matches a row of brandlist.
				Intent intent = new Intent(getActivity(),
						Search_GoodsActivity.class);
				intent.putExtra("brandId", brandlist.get(i).getBrandId());
				startActivity(intent);

			}
		});
		listone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> adapterView,
					final View view, final int i, long l) {

				// Scrolls the clicked row to the top of the list over 100 ms.
				listone.smoothScrollToPositionFromTop(i, 0, 100);
				if (lastTextView != null) {
					lastTextView.setBackgroundResource(R.drawable.sele1);
					lastTextView.setTextColor(Color.parseColor("#4C4C4C"));
				}
				// Highlights the clicked row. The cast assumes the adapter's row views are
				// TextViews.
				view.setBackgroundResource(R.drawable.sele);
				((TextView) view).setTextColor(Color.parseColor("#FE581A"));
				yijifenleiAdapter.setSelectPos(i);
				lastTextView = (TextView) view;
				// Sub-categories are loaded from the server only when not cached yet
				if (ToolApplication.getFenleilist().get(i).getErjiliErjis()
						.size() < 1) {
					// Passes the row index so that the response is cached on this same category;
					// the next click on it then takes the else branch.
					shuju(toolsList.get(i).getTypeId(), i);

				} else {
					erjiAdapter = new ErjiAdapter(getActivity(), ToolApplication
							.getFenleilist().get(i).getErjiliErjis());

					listtwo.setAdapter(erjiAdapter);

				}
			}
		});
		shangpinly = (LinearLayout) view.findViewById(R.id.shangpinly);
		pinpaily = (LinearLayout) view.findViewById(R.id.pinpaily);
		group = (RadioGroup) view.findViewById(R.id.group);
		shangpin = (RadioButton) view.findViewById(R.id.shangpin);
		pinpai = (RadioButton) view.findViewById(R.id.pinpai);
		// Checked button ids go to changeFragment, which only reacts to R.id.shangpin and
		// R.id.pinpai.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				changeFragment(i);

			}
		});

	}

	/**
	 * i is a view id, not a fragment index. On the category tab, an empty cache starts
	 * showToolsView. Otherwise the cached top-level list fills listone, and the first category's
	 * sub-list is shown. That sub-list is fetched first if it is still empty. Example: five cached
	 * categories, the first with no sub-categories, leads to shuju(first typeId, 0). On the brand
	 * tab, the cached Brandutil is used, or pinpai() fetches one.
	 */
	private void changeFragment(int i) {
		switch (i) {
		case R.id.shangpin:

			shangpin.setChecked(true);
			shangpinly.setVisibility(View.VISIBLE);
			pinpaily.setVisibility(View.GONE);

			if (ToolApplication.getFenleilist().size() < 1) {
				showToolsView();
			} else {
				toolsList = ToolApplication.getFenleilist();
				yijifenleiAdapter = new YijifenleiAdapter(getActivity(),
						toolsList);
				listone.setAdapter(yijifenleiAdapter);
				// Index 0 exists here because the size check above found at least one cached
				// category.
				if (ToolApplication.getFenleilist().get(0).getErjiliErjis()
						.size() < 1) {
					shuju(toolsList.get(0).getTypeId(), 0);

				} else {
					erjiAdapter = new ErjiAdapter(getActivity(), ToolApplication
							.getFenleilist().get(0).getErjiliErjis());
					listtwo.setAdapter(erjiAdapter);

				}
			}
			break;
		case R.id.pinpai:
			pinpai.setChecked(true);
			shangpinly.setVisibility(View.GONE);
			pinpaily.setVisibility(View.VISIBLE);
			if (ToolApplication.getBrandutil() == null || "".equals(ToolApplication.getBrandutil())) {
				pinpai();

			} else {
				brandutil = ToolApplication.getBrandutil();
				brandlist = brandutil.getInfo();
				adapter = new PinpaiFenleiAdapter(getActivity(), brandlist);
				list.setAdapter(adapter);

			}

			break;
		}

	}

	/**
	 * Fetches the brand list with no request parameters. On a "success" result it caches the
	 * Brandutil in ToolApplication, so later brand tab switches skip the network. Otherwise the
	 * server's message is toasted. A transport failure toasts R.string.http.
	 */
	private void pinpai() {
		// One HttpUtils is created on first use and shared by all request methods of this
		// fragment.
		if (http == null)
			http = new HttpUtils();

		// The dialog is hidden first thing in both callbacks, so a failed request does not leave
		// it showing.
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.Pinpaifenlei_url, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);

					}

					@Override
					public void onSuccess(ResponseInfo<String> o) {
						alertDialogUtil.hide();
						brandutil = GsonUtils.JsonToBean(o.result,
								Brandutil.class);
						if ("success".equals(brandutil.getResult())) {
							ToolApplication.setBrandutil(brandutil);
							brandlist = brandutil.getInfo();

							adapter = new PinpaiFenleiAdapter(getActivity(),
									brandlist);
							list.setAdapter(adapter);

						} else {
							ToastUtil.show(getActivity(),
									brandutil.getMessage());

						}

					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views through the ViewBinder's unbind, which sets them to null.
		ButterKnife.unbind(this);
	}

	/**
	 * Posts the current user's id and sets the message icon by whether the unread counts add up to
	 * more than zero.
	 */
	private void xiaoxi() {
		if (http == null)
			http = new HttpUtils();

		alertDialogUtil.show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		http.send(HttpRequest.HttpMethod.POST, Consts.XiaoxinNumber_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);

					}

					@Override
					public void onSuccess(ResponseInfo<String> o) {
						alertDialogUtil.hide();
						xitongXiaoxi = GsonUtils.JsonToBean(o.result,
								XitongXiaoxi.class);
						if ("success".equals(xitongXiaoxi.getResult())) {
							xiaoxilist = xitongXiaoxi.getInfo();
							// Sums every entry's count. For example, "2", "0" and "3" give 5,
							// which selects xiaoxi_on; all "0" gives xiaoxi_off. A count that is
							// not a decimal integer makes Integer.parseInt throw
							// NumberFormatException.
							int num = 0;
							for (int i = 0; i < xiaoxilist.size(); i++) {
								num = num
										+ Integer.parseInt(xiaoxilist.get(i)
												.getCount());
							}
							if (num > 0) {
								mRight.setCompoundDrawablesWithIntrinsicBounds(
										null,
										ContextCompat.getDrawable(
												getActivity(),
												R.drawable.xiaoxi_on), null,
										null);
							} else {
								mRight.setCompoundDrawablesWithIntrinsicBounds(
										null,
										ContextCompat.getDrawable(
												getActivity(),
												R.drawable.xiaoxi_off), null,
										null);

							}

						} else {
							ToastUtil.show(getActivity(),
									xitongXiaoxi.getMessage());

						}

					}
				});
	}

	/**
	 * Fetches the sub-categories of one top-level type. pos is that type's index in
	 * ToolApplication.getFenleilist(), where the result is stored. The result is always shown in
	 * listtwo when it arrives.
	 */
	private void shuju(final String yijiid, final int pos) {
		if (http == null)
			http = new HttpUtils();
		alertDialogUtil.show();
		RequestParams p = new RequestParams();
		p.addBodyParameter("typeId", yijiid);
		http.send(HttpRequest.HttpMethod.POST, Consts.ErJiFenlei_url, p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);

					}

					@Override
					public void onSuccess(ResponseInfo<String> o) {
						alertDialogUtil.hide();
						erji = GsonUtils.JsonToBean(o.result, ErJiutil.class);
						if ("success".equals(erji.getResult())) {
							erlist = erji.getInfo();
							shujulist.add(new Shuju(yijiid, erlist));
							// Writing into the shared cache at pos is what lets later clicks and
							// tab switches avoid another request for this type.
							ToolApplication.getFenleilist().get(pos)
									.setErjiliErjis(erlist);
							erjiAdapter = new ErjiAdapter(getActivity(), erlist);
							listtwo.setAdapter(erjiAdapter);

						} else {
							ToastUtil.show(getActivity(), erji.getMessage());

						}

					}
				});
	}

	/**
	 * Fetches the top-level categories, caches them in ToolApplication and fills listone. It then
	 * loads the first category's sub-list, mirroring what changeFragment does with a warm cache.
	 */
	private void showToolsView() {
		if (http == null)
			http = new HttpUtils();
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YijiFenlei_url, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);

					}

					@Override
					public void onSuccess(ResponseInfo<String> o) {
						alertDialogUtil.hide();
						typeutilentity = GsonUtils.JsonToBean(o.result,
								Typeutilentity.class);

						if ("success".equals(typeutilentity.getResult())) {
							// The list is cached before shuju is called, because shuju's callback
							// reads getFenleilist().get(pos) to store the sub-categories.
							ToolApplication.setFenleilist(typeutilentity
									.getInfo());
							toolsList = typeutilentity.getInfo();
							yijifenleiAdapter = new YijifenleiAdapter(
									getActivity(), toolsList);
							listone.setAdapter(yijifenleiAdapter);
							shuju(toolsList.get(0).getTypeId(), 0);

						} else {
							ToastUtil.show(getActivity(),
									typeutilentity.getMessage());

						}

					}
				});
	}

}
