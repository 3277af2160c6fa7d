/*
 * Turns a list of return or refund orders into list rows, each showing the total price, the shop
 * name, the first goods item's name and photo, a status line and up to two action buttons. Callers
 * fill the shared backing list through the append methods and then call updateAdapter, because
 * none of the append methods notify the view. getView reuses row views through ViewHolder, and
 * initializeViews rebinds every field, picking labels and click handlers from the order's main
 * state and sub-state. Some handlers open dialogs that dial the shop or post to the server through
 * state or appeal. On a successful response those two show the server message and send a broadcast
 * so that a receiver elsewhere can reload the list.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is generic, but initializeViews casts every item to TuihuoList, so items of any other
 * type throw ClassCastException when their row is bound.
 */
public class TuihuoListAdapter<T> extends BaseAdapter{
	/**
	 * Used for inflating rows and dialogs and for starting screens. The appeal dialog casts it to
	 * Activity, so it must be an Activity for that path to work.
	 */
	private Context context;
	/**
	 * getAdapterData returns this list itself, so edits made by callers change the rows once the
	 * view is notified.
	 */
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;

	public TuihuoListAdapter(Context context){
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
	}
	
	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null object is ignored completely, including the clear, so appendData(null, true) keeps
	 * the old rows.
	 */
	public void appendData(T object, boolean isClearOld) {
		if (object != null) {
			if (isClearOld)
				objects.clear();
			objects.add(object);
		}
	}

	/**
	 * As with appendData, a null list leaves everything untouched. An empty list with isClearOld
	 * set to true still empties the rows.
	 */
	public void addendData(List<T> object, boolean isClearOld) {
		if (object != null) {
			if (isClearOld)
				objects.clear();
			objects.addAll(object);
		}
	}

	/**
	 * Inserts ahead of existing rows. For example, [A, B] with appendDataTop(C, false) becomes [C,
	 * A, B].
	 */
	public void appendDataTop(T object, boolean isClearOld) {
		if (object != null) {
			if (isClearOld)
				objects.clear();
			objects.add(0, object);
		}
	}
	
	/**
	 * The given list keeps its own order ahead of the old rows. For example, [A, B] plus [C, D]
	 * becomes [C, D, A, B].
	 */
	public void addendDataTop(ArrayList<T> object, boolean isClearOld) {
		if (object != null) {
			if (isClearOld)
				objects.clear();
			objects.addAll(0, object);
		}
	}

	/**
	 * This is the only method here that notifies the view. Call it after any of the append or
	 * clear methods.
	 */
	public void updateAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the data without notifying, so the view may show stale rows until updateAdapter
	 * runs.
	 */
	public void clearAdapter() {
		objects.clear();
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return  (T)objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts whenever rows are inserted at the
		// top.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view. Its holder is stored in the tag
		// so that later binds skip the findViewById lookups.
		if(convertView==null){
			// With a null parent, the layout_* attributes on the layout's root element are not
			// applied.
			convertView=layoutInflater.inflate(R.layout.item_tuihuolist, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		// Every call rebinds all fields, because a recycled view still carries the previous row's
		// text, visibility and listeners.
		initializeViews((T)this.getItem(position),(ViewHolder)convertView.getTag(),position);
		return convertView;
	}

	@SuppressLint("InflateParams")
	private void initializeViews(final T object, final ViewHolder holder,final int pos) {
		final TuihuoList entity = (TuihuoList)object;
		holder.money.setText(entity.getOrderTotalPrice());
		holder.dingdannumTxt.setText(entity.getShopName());
		// Only the first goods item is shown, and an empty goods list throws
		// IndexOutOfBoundsException here.
		holder.shebeiName.setText(entity.getGoodsInfo().get(0).getGoodsName());
		// The image address is Consts.img_url followed by the photo path from the first goods
		// item.
		ToolApplication.bitmapUtils.display(holder.itemImage,Consts.img_url + entity.getGoodsInfo().get(0).getGoodsPhoto());
		// This label is appended to the cancel buttons. Types 1 and 3 give 退款, type 2 gives 退货,
		// and any other type leaves the label empty, so the button reads just 取消. A null type
		// throws on equals. For example, type "2" in state 1 gives a right button reading 取消退货.
		String goodsOrPrice="";
		if(entity.getReturnOrderType().equals("1")){
			goodsOrPrice="退款";
		}else if(entity.getReturnOrderType().equals("2")){
			goodsOrPrice="退货";
		}else if(entity.getReturnOrderType().equals("3")){
			goodsOrPrice="退款";
		}
		// Cancel confirmation. On confirm it calls state with editType "0", which the state doc
		// describes as cancelling the return.
		final android.view.View.OnClickListener listener=new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown before setContentView because AlertDialog installs its own
				// content during show. Content set afterwards replaces that default layout.
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView title=(TextView) view.findViewById(com.jude.utils.R.id.title);
				title.setText("确定取消？");
				TextView queding=(TextView) view.findViewById(R.id.queding);
				TextView quxiao=(TextView) view.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The dialog is dismissed first, and state then shows its own progress
						// dialog while the request runs.
						dlg.dismiss();
						state(entity.getReturnOrderId(),"0",entity.getGoodsInfo().get(0).getGoodsId());
					}
				});
			}
		};
		// Contact-seller dialog. The title shows the shop phone, or a placeholder when the phone
		// is empty.
		final android.view.View.OnClickListener listener2=new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView title=(TextView) view.findViewById(com.jude.utils.R.id.title);
				if(TextUtils.isEmpty(entity.getShopPhone())){
					title.setText("没有电话");
				}else {
					title.setText(entity.getShopPhone());
				}
				
				TextView queding=(TextView) view.findViewById(R.id.queding);
				queding.setText("呼叫");
				TextView quxiao=(TextView) view.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// With no phone number, a toast is shown and the dialog stays open.
						if(TextUtils.isEmpty(entity.getShopPhone())){
							ToastUtil.show(context, "暂无可拨打号码");
						}else {
							// ACTION_CALL dials immediately and needs the CALL_PHONE permission.
							// Without it, startActivity throws SecurityException.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getShopPhone()));
							context.startActivity(intent);
						}
					}
				});
			}
		};
		// Uses the same call dialog layout as listener2 and is attached to the 联系平台 buttons.
		final android.view.View.OnClickListener listener3=new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView title=(TextView) view.findViewById(com.jude.utils.R.id.title);
				if(TextUtils.isEmpty("")){
					title.setText("没有电话");
				}else {
					title.setText(entity.getShopPhone());
				}
				
				TextView queding=(TextView) view.findViewById(R.id.queding);
				queding.setText("呼叫");
				TextView quxiao=(TextView) view.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(TextUtils.isEmpty("")){
							ToastUtil.show(context, "暂无可拨打号码");
						}else {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getShopPhone()));
							context.startActivity(intent);
						}
					}
				});
			}
		};
		// Appeal dialog. It reuses the dialog_tuikuan layout, relabels it as an appeal with cancel
		// and submit buttons, and blanks the order-number field.
		final android.view.View.OnClickListener listener4=new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_tuikuan, null);
				dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_tuikuan, null));
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView fangqi=(TextView) view.findViewById(R.id.fangqi);
				TextView tuikuan=(TextView) view.findViewById(R.id.tuikuan);
				TextView dingdanhao=(TextView) view.findViewById(R.id.dingdanhao);
				TextView textView1=(TextView) view.findViewById(R.id.textView1);
				TextView textView2=(TextView) view.findViewById(R.id.textView2);
				textView1.setText("平台申诉");
				textView2.setText("申诉原因");
				fangqi.setText("取消");
				tuikuan.setText("提交");
				final EditText yuanyin=(EditText) view.findViewById(R.id.editText1);
				dingdanhao.setText("");
				fangqi.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});
				tuikuan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The dialog closes before the reason is checked. An empty or
						// whitespace-only reason shows a toast, and the dialog must be reopened to
						// try again.
						dlg.dismiss();
						try {
							if(TextUtils.isEmpty(yuanyin.getText().toString().trim())){
								// A duration of 0 is Toast.LENGTH_SHORT.
								Toast.makeText(context, "请填写原因", 0).show();
								return;
							}
							// The trimmed reason is URL-encoded as UTF-8 before appeal puts it
							// into the request map. For example, "a b" becomes "a+b". Java
							// platforms must support UTF-8, so the catch below is not expected to
							// run.
							appeal(entity.getReturnOrderId(),URLEncoder.encode(yuanyin.getText().toString().trim(), "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		// Delete confirmation. On confirm it calls state with editType "1", which the state doc
		// describes as deleting the order. The title is not set, so it keeps the layout's own
		// text.
		final android.view.View.OnClickListener listener5=new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView title=(TextView) view.findViewById(com.jude.utils.R.id.title);
				TextView queding=(TextView) view.findViewById(R.id.queding);
				TextView quxiao=(TextView) view.findViewById(R.id.quxiao);
				quxiao.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});
				queding.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
						state(entity.getReturnOrderId(),"1", entity.getGoodsInfo().get(0).getGoodsId());
					}
				});
			}
		};
		// The main state comes as a String. A null or non-numeric value throws here. Rows are
		// recycled, so any state without a branch (such as 4, or any value over 6) clears the
		// status text and hides both buttons with their listeners removed.
		switch (Integer.valueOf(entity.getReturnOrderState())) {
		// Pending: the left button contacts the seller and the right button cancels.
		case 1:
			holder.statue.setText("待处理");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.left.setText("联系卖家");
			holder.right.setText("取消"+goodsOrPrice);
			holder.right.setOnClickListener(listener);
			holder.left.setOnClickListener(listener2);
			break;
		// In processing, the sub-state adds a bracketed note to the status and picks the buttons.
		// Sub-states 1, 5 and 7 offer an appeal through listener4. Sub-states 2, 6 and 8 offer
		// 联系平台. Sub-state 3 opens the logistics screen, and sub-state 4 shows only a contact
		// button. Any other sub-state keeps the plain 处理中 text, and a null sub-state throws on
		// equals.
		case 2:
			String state="处理中";
			if(entity.getReturnOrderSubState().equals("1")){
				state=state+"(卖家拒绝仅退款)";
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("平台申诉");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				holder.right.setOnClickListener(listener4);
			}else if(entity.getReturnOrderSubState().equals("2")){
				state=state+"(平台申诉中)";
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				holder.right.setOnClickListener(listener3);
			}else if(entity.getReturnOrderSubState().equals("3")){
				state=state+"(等待买家填写物流)";
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("填写物流");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				// A new listener is created on each bind so that it captures this row's entity and
				// passes its returnOrderId to SubmitLogisticsUI.
				holder.right.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(context,SubmitLogisticsUI.class);
						intent.putExtra("returnOrderId", entity.getReturnOrderId());
						context.startActivity(intent);
					}
				});
			}else if(entity.getReturnOrderSubState().equals("4")){
				state=state+"(等待卖家确认收货)";
				holder.right.setText("联系卖家");
				// The left button is hidden only here. Because rows are recycled, each of the
				// other branches sets it back to VISIBLE.
				holder.left.setVisibility(View.GONE);
				holder.right.setVisibility(View.VISIBLE);
				holder.right.setOnClickListener(listener2);
			}else if(entity.getReturnOrderSubState().equals("5")){
				state=state+"(卖家拒绝收货)";
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("平台申诉");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				holder.right.setOnClickListener(listener4);
			}else if(entity.getReturnOrderSubState().equals("6")){
				state=state+"(平台申诉中)";
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				holder.right.setOnClickListener(listener3);
			}else if(entity.getReturnOrderSubState().equals("7")){
				state=state+"(卖家拒绝退货退款)";
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("平台申诉");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				holder.right.setOnClickListener(listener4);
			}else if(entity.getReturnOrderSubState().equals("8")){
				state=state+"(平台申诉中)";
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				holder.right.setOnClickListener(listener3);
			}else {
				holder.left.setText("取消"+goodsOrPrice);
				holder.right.setText("联系平台");
				holder.left.setVisibility(View.VISIBLE);
				holder.right.setVisibility(View.VISIBLE);
				holder.left.setOnClickListener(listener);
				holder.right.setOnClickListener(listener3);
			}
			holder.statue.setText(state);
			break;
		// The finished states 3, 5 and 6 all show 联系平台 on the left and 删除订单 on the right.
		case 3:
			holder.statue.setText("已退款");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText("删除订单");
			holder.left.setText("联系平台");
			holder.left.setOnClickListener(listener3);
			holder.right.setOnClickListener(listener5);
			break;
		case 5:
			holder.statue.setText("已取消");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText("删除订单");
			holder.left.setText("联系平台");
			holder.right.setOnClickListener(listener5);
			holder.left.setOnClickListener(listener3);
			break;
		case 6:
			holder.statue.setText("已拒绝");
			holder.left.setVisibility(View.VISIBLE);
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText("删除订单");
			holder.left.setText("联系平台");
			holder.left.setOnClickListener(listener3);
			holder.right.setOnClickListener(listener5);
			break;
		default:
			holder.statue.setText("");
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			holder.left.setOnClickListener(null);
			holder.right.setOnClickListener(null);
			break;
		}
		
	}

	/**
	 * Caches the row's subviews. One holder is created per inflated row and kept in that row's
	 * tag.
	 */
	protected class ViewHolder {
		private ImageView itemImage;
		/**
		 * left and right are the two action buttons. Their labels, visibility and listeners change
		 * per state in initializeViews.
		 */
		private TextView shebeiName,dingdannumTxt,statue,money,right,left;
		
		public ViewHolder(View view) {
			itemImage=(ImageView) view.findViewById(R.id.item_image);
			shebeiName=(TextView) view.findViewById(R.id.shebei_name);
			dingdannumTxt=(TextView) view.findViewById(R.id.dingdannum_txt);
			statue=(TextView) view.findViewById(R.id.statue);
			money=(TextView) view.findViewById(R.id.money);
			right=(TextView) view.findViewById(R.id.right);
			left=(TextView) view.findViewById(R.id.left);
		}
	}
	/**
	 * 平台申诉
	 * @param returnOrderId
	 * @param appealContent
	 */

	private void appeal(String returnOrderId,String appealContent) {
		// Shows a progress dialog, then posts the logged-in user id, the return order id and the
		// already-encoded appeal text to Urls.PLATFORMAPPEAL.
		new AlertDialogUtil(context).show();
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("returnOrderId", returnOrderId);
		map.put("appealContent", appealContent);
		// The response is read as a list, so only the list form of onSuccess does anything. The
		// single-object callback is left empty.
		ConnectNet.postForArray(Urls.PLATFORMAPPEAL, map,
				String.class, new ConnectInterface<String>(){
			@Override
			public void onSuccess(NetEntity t, String data) {
			}
			@Override
			public void onSuccess(NetListEntity t, List<String> data) {
				new AlertDialogUtil(context).hide();
				Toast.makeText(context, t.getMessage(), 0).show();
					ToastUtil.show(context, t.getMessage());
					// Sends a broadcast with this action string so that a registered receiver can
					// reload the data. The adapter does not change its own list here.
					Intent intent=new Intent("fsafsd");
					context.sendBroadcast(intent);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure, the progress dialog is closed and no message is shown.
				new AlertDialogUtil(context).hide();
			}
		});
	}
	/**
	 * 取消退货退款/删除订单
	 * @param returnOrderId
	 * @param editType  0 取消退货退款   1删除订单
	 */
	private void state(String returnOrderId,String editType,String goodsId){
		// Posts userId, returnOrderId, editType and the first goods item's id to
		// Consts.EdiOrder_Url, with the response parsed as a list of Order.
		new AlertDialogUtil(context).show();
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("returnOrderId", returnOrderId);
		map.put("goodsId", goodsId);
		map.put("editType", editType);
		ConnectNet.postForArray(Consts.EdiOrder_Url, map, Order.class,
				new ConnectInterface<Order>() {
				
				@Override
				public void onSuccess(NetEntity t, Order data) {
				}
				@Override
				public void onSuccess(NetListEntity t, List<Order> data) {
					new AlertDialogUtil(context).hide();
					ToastUtil.show(context, t.getMessage());
					Intent intent=new Intent("fsafsd");
					context.sendBroadcast(intent);
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					new AlertDialogUtil(context).hide();
				}
			});
	}
}
