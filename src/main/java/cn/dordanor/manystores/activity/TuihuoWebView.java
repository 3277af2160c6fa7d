/*
 * Shows the detail page of one return order in a WebView and sets up two bottom action buttons
 * from that order's state. onCreate reads the serialized TuihuoList extra and builds the page
 * address from its return order id. init then binds the views and configures the WebView, and
 * event picks the button labels and click handlers from the state and sub-state codes. Confirm
 * dialogs lead to state (cancel or delete) or appeal, which post to the server and broadcast on
 * success; other buttons dial the shop phone or open SubmitLogisticsUI. The chrome client parks a
 * pending upload callback in a field, and onActivityResult completes it when the image picker
 * returns.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.TuihuoList;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.SubmitLogisticsUI;
import com.dordanor.newstores2.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint warnings for deprecated APIs and enabled JavaScript are suppressed for the whole
 * activity, because init turns JavaScript on and uses older WebView settings.
 */
@SuppressWarnings("deprecation")
@SuppressLint("SetJavaScriptEnabled")
public class TuihuoWebView extends Activity {
	/**
	 * The two bottom action buttons. event sets their text, visibility and listeners, so they must
	 * already be bound by init or event would dereference null.
	 */
	private TextView left, right;
	private WebView webView;
	private ProgressBar progressBar1;
	private ImageView tv_back;
	private TextView title;
	/**
	 * Page title. onCreate sets it before init copies it into the title view.
	 */
	private String titles = "";
	/**
	 * Default address. onCreate always replaces it with Consts.Tuihuanhuo_url plus the return
	 * order id before init loads it.
	 */
	private String url = "http://www.baidu.com";
	/**
	 * The return order passed in by the caller. Every button handler and request below reads its
	 * ids, phone and codes from it.
	 */
	private TuihuoList entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuihuowebview);
		// Precondition: the launching intent must carry a serializable TuihuoList under
		// "TuihuoList". Otherwise entity is null and the next line throws.
		entity = (TuihuoList) getIntent()
				.getSerializableExtra("TuihuoList");
		url = Consts.Tuihuanhuo_url + entity.getReturnOrderId();
		titles = "退货详情";
		// init must run before event, because event writes to left and right, which init looks up.
		init();
		event();
	}

	/**
	 * 逻辑响应
	 */
	private void event() {
		// This word goes into the cancel label. Types "1" and "3" give the refund word and "2"
		// gives the return-goods word; any other type leaves it empty, so the label is the bare
		// cancel word. For example, type "2" in state 1 makes the right button read 取消退货.
		String goodsOrPrice = "";
		if (entity.getReturnOrderType().equals("1")) {
			goodsOrPrice = "退款";
		} else if (entity.getReturnOrderType().equals("2")) {
			goodsOrPrice = "退货";
		} else if (entity.getReturnOrderType().equals("3")) {
			goodsOrPrice = "退款";
		}
		// 取消
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				final View view = LayoutInflater.from(
						TuihuoWebView.this).inflate(
						R.layout.dialog_shanchu, null);
				// The dialog is shown before its window content is replaced. AlertDialog installs
				// its own layout when first shown, which would otherwise overwrite the custom
				// view.
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView view1 = (TextView) view
						.findViewById(com.jude.utils.R.id.title);
				view1.setText("确定取消？");
				TextView queding = (TextView) view
						.findViewById(R.id.queding);
				TextView quxiao = (TextView) view
						.findViewById(R.id.quxiao);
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
						// editType "0" asks the server to cancel. Only the first goods entry's id
						// is sent, so getGoodsInfo must hold at least one item or this throws.
						state(entity.getReturnOrderId(), "0",
								((TuihuoList.TuihuoBean) entity.getGoodsInfo().get(0)).getGoodsId());
					}
				});

			}
		};

		// 联系卖家
		View.OnClickListener contectSaleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				final View view = LayoutInflater.from(
						TuihuoWebView.this).inflate(
						R.layout.dialog_shanchu, null);
				dlg.show();

				dlg.getWindow().setContentView(view);

				TextView title = (TextView) view
						.findViewById(com.jude.utils.R.id.title);
				// An empty shop phone shows a placeholder title, but the call button is still
				// shown and wired.
				if(TextUtils.isEmpty(entity.getShopPhone())){
					title.setText("没有电话");
				}else{
					title.setText(entity.getShopPhone());
				}
				
				TextView queding = (TextView) view
						.findViewById(R.id.queding);
				queding.setText("呼叫");
				TextView quxiao = (TextView) view
						.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.dismiss();

					}
				});
				queding.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The phone is checked again here because the call button is present even
						// when the placeholder is shown. ACTION_CALL dials directly and needs the
						// CALL_PHONE permission; without it, startActivity throws a
						// SecurityException.
						if (TextUtils.isEmpty(entity.getShopPhone())) {
							ToastUtil.show(TuihuoWebView.this,
									"暂无可拨打号码");
						} else {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getShopPhone()));
							startActivity(intent);

						}
					}
				});
			}
		};

		// 联系平台
		View.OnClickListener pingtaiListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				final View view = LayoutInflater.from(
						TuihuoWebView.this).inflate(
						R.layout.dialog_shanchu, null);
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView title = (TextView) view
						.findViewById(com.jude.utils.R.id.title);
				if (TextUtils.isEmpty("")) {
					title.setText("没有电话");
				} else {
					title.setText(entity.getShopPhone());
				}
				TextView queding = (TextView) view
						.findViewById(R.id.queding);
				queding.setText("呼叫");
				TextView quxiao = (TextView) view
						.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});
				queding.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (TextUtils.isEmpty("")) {
							ToastUtil.show(TuihuoWebView.this,
									"暂无可拨打号码");
						} else {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getShopPhone()));
							startActivity(intent);
						}

					}
				});
			}
		};

		// 平台申诉
		View.OnClickListener appealListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				final View view = LayoutInflater.from(
						TuihuoWebView.this).inflate(
						R.layout.dialog_tuikuan, null);
				// Setting a view before show lets the dialog window accept keyboard input for the
				// reason field. The content actually displayed and wired is the separate view
				// installed by setContentView afterward.
				dlg.setView(getLayoutInflater().inflate(
						R.layout.dialog_tuikuan, null));
				dlg.show();
				dlg.getWindow().setContentView(view);

				TextView fangqi = (TextView) view
						.findViewById(R.id.fangqi);
				TextView tuikuan = (TextView) view
						.findViewById(R.id.tuikuan);
				TextView dingdanhao = (TextView) view
						.findViewById(R.id.dingdanhao);
				TextView textView1 = (TextView) view
						.findViewById(R.id.textView1);
				TextView textView2 = (TextView) view
						.findViewById(R.id.textView2);
				textView1.setText("平台申诉");
				textView2.setText("申诉原因");
				fangqi.setText("取消");
				tuikuan.setText("提交");
				final EditText yuanyin = (EditText) view
						.findViewById(R.id.editText1);

				// The order-number line in the shared refund layout is blanked because an appeal
				// does not use it.
				dingdanhao.setText("");
				fangqi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});

				tuikuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The dialog closes before validation. With an empty reason, the toast
						// appears after the dialog is gone and the user has to reopen it.
						dlg.dismiss();
						try {
							if (TextUtils.isEmpty(yuanyin
									.getText().toString().trim())) {
								Toast.makeText(TuihuoWebView.this,
										"请填写原因", 0).show();
							} else {
								// The reason is trimmed and then URL-encoded as UTF-8 before
								// sending, so "a b" becomes "a+b". Java guarantees UTF-8 support,
								// so the catch below is not expected to run.
								appeal(entity.getReturnOrderId(),
										URLEncoder
												.encode(yuanyin
														.getText()
														.toString()
														.trim(),
														"utf-8"));
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};

		// 删除
		View.OnClickListener deletListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TuihuoWebView.this).create();
				final View view = LayoutInflater.from(
						TuihuoWebView.this).inflate(
						R.layout.dialog_shanchu, null);
				dlg.show();
				dlg.getWindow().setContentView(view);
				// Unlike the cancel dialog, this one leaves the title text as the layout defines
				// it.
				TextView view1 = (TextView) view
						.findViewById(com.jude.utils.R.id.title);
				TextView queding = (TextView) view
						.findViewById(R.id.queding);
				TextView quxiao = (TextView) view
						.findViewById(R.id.quxiao);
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
						// editType "1" asks the server to delete, with the same requirement that
						// at least one goods entry exists.
						state(entity.getReturnOrderId(), "1",
								((TuihuoList.TuihuoBean) entity.getGoodsInfo().get(0)).getGoodsId());
					}
				});
			}
		};

		// The state string is parsed as an integer, so a null or non-numeric value throws here.
		// Values with no case below, 4 among them, hit default and leave both buttons untouched.
		switch (Integer.valueOf(entity.getReturnOrderState())) {
		// State 1: contact seller on the left, cancel on the right.
		case 1:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			left.setText("联系卖家");
			right.setText("取消" + goodsOrPrice);
			right.setOnClickListener(cancelListener);
			left.setOnClickListener(contectSaleListener);
			break;
		// 处理中
		case 2:
			// Within state 2 the sub-state picks the right button. "1", "5" and "7" offer an
			// appeal; "2", "6", "8" and any unlisted value offer contact platform; "3" opens the
			// logistics form; "4" shows only contact seller.
			if (entity.getReturnOrderSubState().equals("1")) {
				String state = "处理中";
				state += "(卖家拒绝仅退款)";
				left.setText("取消" + goodsOrPrice);
				right.setText("平台申诉");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(appealListener);
			} else if (entity.getReturnOrderSubState().equals("2")) {
				String state = "处理中";
				state += "(平台申诉中)";
				left.setText("取消" + goodsOrPrice);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(pingtaiListener);
			} else if (entity.getReturnOrderSubState().equals("3")) {
				String state = "处理中";
				state += "(等待买家填写物流)";
				left.setText("取消" + goodsOrPrice);
				right.setText("填写物流");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(TuihuoWebView.this,
								SubmitLogisticsUI.class);
						// The return order id is passed under "returnOrderId" for
						// SubmitLogisticsUI to read.
						intent.putExtra("returnOrderId",
								entity.getReturnOrderId());
						startActivity(intent);
					}
				});
			} else if (entity.getReturnOrderSubState().equals("4")) {
				String state = "处理中";
				state += "(等待卖家确认收货)";
				right.setText("联系卖家");
				// GONE removes the left button from the layout entirely, so only contact seller
				// remains.
				left.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
				right.setOnClickListener(contectSaleListener);
			} else if (entity.getReturnOrderSubState().equals("5")) {
				String state = "处理中";
				state += "(卖家拒绝收货)";
				left.setText("取消" + goodsOrPrice);
				right.setText("平台申诉");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(appealListener);
			} else if (entity.getReturnOrderSubState().equals("6")) {
				String state = "处理中";
				state += "(平台申诉中)";
				left.setText("取消" + goodsOrPrice);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(pingtaiListener);
			} else if (entity.getReturnOrderSubState().equals("7")) {
				String state = "处理中";
				state += "(卖家拒绝退货退款)";
				left.setText("取消" + goodsOrPrice);
				right.setText("平台申诉");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(appealListener);
			} else if (entity.getReturnOrderSubState().equals("8")) {
				String state = "处理中";
				state += "(平台申诉中)";
				left.setText("取消" + goodsOrPrice);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(pingtaiListener);
			} else {
				left.setText("取消" + goodsOrPrice);
				right.setText("联系平台");
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setOnClickListener(cancelListener);
				right.setOnClickListener(pingtaiListener);
			}
			break;
		// States 3, 5 and 6 all offer contact platform and delete order. Only the order of the
		// listener assignments differs, which has no effect.
		case 3:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			left.setText("联系平台");
			left.setOnClickListener(pingtaiListener);
			right.setOnClickListener(deletListener);
			break;
		case 5:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			left.setText("联系平台");
			right.setOnClickListener(deletListener);
			left.setOnClickListener(pingtaiListener);
			break;
		case 6:
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			left.setText("联系平台");
			left.setOnClickListener(pingtaiListener);
			right.setOnClickListener(deletListener);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 平台申诉
	 */
	private void appeal(String returnOrderId, String appealContent) {
		// Shows a progress dialog before the request. Both outcome callbacks below hide it through
		// AlertDialogUtil.
		new AlertDialogUtil(this).show();
		// Sends the logged-in user id, the return order id and the already URL-encoded appeal
		// text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("returnOrderId", returnOrderId);
		map.put("appealContent", appealContent);
		// Only the list overload of onSuccess reacts, because the single-entity overload is left
		// empty.
		ConnectNet.postForArray(Urls.PLATFORMAPPEAL, map, String.class,
				new ConnectInterface<String>() {

					@Override
					public void onSuccess(NetEntity t, String data) {

					}

					@Override
					public void onSuccess(NetListEntity t, List<String> data) {
						new AlertDialogUtil(TuihuoWebView.this).hide();
						Toast.makeText(TuihuoWebView.this,
								t.getMessage(), 0).show();
						ToastUtil.show(TuihuoWebView.this,
								t.getMessage());
						// A broadcast with this fixed action lets any receiver registered for it
						// react to the changed return order. The activity itself stays open.
						Intent intent = new Intent("fsafsd");
						sendBroadcast(intent);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						new AlertDialogUtil(TuihuoWebView.this).hide();
					}
				});

	}

	/**
	 * 取消---删除
	 */
	private void state(String orderId, String editType, String goodsId) {
		new AlertDialogUtil(this).show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("returnOrderId", orderId);
		map.put("goodsId", goodsId);
		map.put("editType", editType);// 编辑类型 0取消 1删除
		// The items are parsed as Order but never used; only the server message from the list
		// callback is shown.
		ConnectNet.postForArray(Consts.EdiOrder_Url, map, Order.class,
				new ConnectInterface<Order>() {

					@Override
					public void onSuccess(NetEntity t, Order data) {

					}

					@Override
					public void onSuccess(NetListEntity t, List<Order> data) {
						new AlertDialogUtil(TuihuoWebView.this).hide();
						ToastUtil.show(TuihuoWebView.this,
								t.getMessage());
						// Uses the same broadcast action as appeal, so receivers treat cancel,
						// delete and appeal alike.
						Intent intent = new Intent("fsafsd");
						sendBroadcast(intent);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						new AlertDialogUtil(TuihuoWebView.this).hide();
					}
				});

	}

	/**
	 * Binds views and configures the WebView before loading url, so the settings and cache
	 * clearing apply to the first load.
	 */
	protected void init() {
		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);
		webView = (WebView) findViewById(R.id.myweb);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		tv_back = (ImageView) this.findViewById(R.id.back);
		// The back arrow finishes the activity in both branches without stepping back through the
		// page history.
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView != null && webView.canGoBack()) {
					finish();
				} else {

					finish();
				}

			}
		});
		title = (TextView) findViewById(com.jude.utils.R.id.title);
		title.setText(titles);

		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are enabled for the page's scripts. LOAD_NO_CACHE together
		// with clearCache below makes each opening fetch fresh content.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Overview mode combined with a wide viewport scales the page so its width fits the
		// screen.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Clearing history and form data before the first load leaves nothing earlier to navigate
		// back to.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.loadUrl(url);
		// The clients are attached after loadUrl. They still apply to that load, because loading
		// proceeds asynchronously on the UI thread.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView, and returning true stops the system
				// from opening another app for it.
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Calling super keeps the default handling, which cancels any load with a
				// certificate error.
				super.onReceivedSslError(view, handler, error);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// progress runs from 0 to 100 and drives the bar directly; nothing here hides the
				// bar when loading completes.
				progressBar1.setProgress(progress);
				super.onProgressChanged(view, progress);
			}

			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// This is the entry point on Android 5 and later. Returning true promises the
				// callback will be invoked, which onActivityResult does under request code 2.
				openFileChooserImplForAndroid5(filePathCallback);
				return true;
			}

			// Older WebViews call these openFileChooser overloads by name rather than as
			// overrides. All of them open the image picker under request code 1.
			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType) {
				openFileChooserImpl(valueCallback);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				openFileChooserImpl(valueCallback);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType, String capture) {
				// The three-argument variant repeats openFileChooserImpl inline with a different
				// chooser title and ignores capture.
				TuihuoWebView.this.mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				TuihuoWebView.this.startActivityForResult(
						Intent.createChooser(i, "图片选择"),
						TuihuoWebView.FILECHOOSER_RESULTCODE);

			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle("提示").setMessage(message)
						.setPositiveButton("确定", null);
				// 禁止响应按back键的事件
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				// confirm is called right after showing, so the page script continues without
				// waiting for the OK button.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						view.getContext());
				builder.setTitle("提示").setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				// Every JsResult must be resolved exactly once, or the page script stays blocked.
				// This listener covers a dialog closed by cancelling rather than by a button.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});

				// 屏蔽所有按键
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return true;
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}
		});
		// The local class exposes only toString to the page, as a global named injectedObject.
		// Since Android 4.2, only methods annotated @JavascriptInterface are callable from script.
		class JsObject {
			@Override
			@JavascriptInterface
			public String toString() {
				return "injectedObject";
			}
		}
		webView.addJavascriptInterface(new JsObject(), "injectedObject");

	}

	/**
	 * Request codes tell the two picker results apart in onActivityResult: 1 for the single-Uri
	 * callback, 2 for the Uri-array callback.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	/**
	 * Pending upload callbacks are held until onActivityResult. Opening another chooser overwrites
	 * the field, so only one is tracked at a time.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageForAndroid5;

	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		TuihuoWebView.this.startActivityForResult(
				Intent.createChooser(i, "File Chooser"),
				TuihuoWebView.FILECHOOSER_RESULTCODE);
	}

	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
		mUploadMessageForAndroid5 = uploadMsg;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		// An explicit ACTION_CHOOSER carrying EXTRA_INTENT and EXTRA_TITLE builds the same picker
		// that Intent.createChooser would.
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
		startActivityForResult(chooserIntent,
				TuihuoWebView.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity in both branches. With page history the event is
		// consumed by returning true; without it, the event also reaches the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null
				&& webView.canGoBack()) {

			finish();

			return true; // 已处理

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick or a missing intent yields null, which is still delivered so the
			// WebView is released. The field is then cleared so the next chooser starts fresh.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			// The array callback gets an empty array rather than null when nothing was picked.
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	/**
	 * Steps the WebView back one page, and only when it has history; otherwise it does nothing.
	 */
	private void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
		}

	}

	@Override
	protected void onDestroy() {
		// Teardown order: clear the cache, hide and detach the WebView's children, destroy it,
		// then empty the decor view. super.onDestroy runs last.
		webView.clearCache(true);
		webView.destroyDrawingCache();
		webView.setVisibility(View.GONE);
		webView.removeAllViews();
		webView.destroy();
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();

		super.onDestroy();
	}
}
