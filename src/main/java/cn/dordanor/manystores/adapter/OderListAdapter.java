/*
 * Backs a scrolling list of orders. Each row shows an order's number, goods count and total price,
 * plus a nested list of its goods. Two action buttons change label, visibility and click handler
 * with the order's numeric state. Callers fill the single backing list through the append methods
 * and then call updateAdapter, because none of those methods notify the view. The handlers open
 * confirmation dialogs, start other activities, or post to the server through state or tuiKuan.
 * Both of those show a progress indicator, send the order id with the logged-in user id, and on a
 * list-form response toast the server message and send a broadcast.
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
import android.widget.TextView;

import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.PublicPinglunActivity;
import cn.dordanor.manystores.activity.SelectPayActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：订单总列表adapter
 */
public class OderListAdapter<T> extends BaseAdapter  {

    /**
     * Backing store for every row. getCount, getItem and each append or clear method read or
     * change this one list, and rows are drawn on the assumption that each item is an Order.
     */
    private List<T> objects = new ArrayList<T>();

    /**
     * Handlers cast this to Activity for dialogs and for starting the review screen for a result,
     * so those paths need an Activity context.
     */
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Caches one inflater for creating rows; dialog layouts are inflated again from the context on
     * each click.
     */
    public OderListAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * Adds one item at the end. A null item is ignored entirely, including the clear, so
     * appendData(null, true) keeps the old data; call updateAdapter afterwards to redraw.
     */
    public void appendData(T t, boolean isClearOld){

        if (t != null) {
            if (isClearOld) {
                objects.clear();
            }
            objects.add(t);
        }
    }

    /**
     * Bulk form of appendData. A null list leaves the data untouched even when isClearOld is true,
     * while an empty list with true empties it. Example: with 3 items held, a list of 2 with false
     * gives 5 items, with true gives 2.
     */
    public void addendData(List<T> alist, boolean isClearOld){

        if (alist != null) {
            if (isClearOld) {
                objects.clear();
            }
            objects.addAll(alist);
        }
    }

    /**
     * Inserts the item at index 0 so it is drawn as the first row; null is ignored as in
     * appendData.
     */
    public void appendDataTop(T t, boolean isClearOld){

        if (t != null) {
            if (isClearOld) {
                objects.clear();
            }
            objects.add(0, t);
        }
    }

    /**
     * Inserts the whole list at the front and keeps its order: holding [A, B], adding [C, D] gives
     * [C, D, A, B].
     */
    public void addendDataTop(ArrayList<T> alist, boolean isClearOld){

        if (alist != null) {
            if (isClearOld) {
                objects.clear();
            }
            objects.addAll(0, alist);
        }
    }

    /**
     * Of the data methods here, only this one notifies the list view, so it must follow any append
     * or clear for the change to show.
     */
    public void updateAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the view; pair it with updateAdapter.
     */
    public void clearAdapter() {
        objects.clear();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * The position serves as the id, so ids shift whenever items are inserted at the top.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Its ViewHolder is stored as the
        // tag, so reused rows skip the subview lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_order, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Recycled rows still carry the texts, visibility and listeners of the order they last
        // showed, and initializeViews overwrites them for the new item's state.
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    @SuppressLint("InflateParams")
    private void initializeViews(T object, final ViewHolder holder, final int position) {
        // The generic item is cast to Order here; any other item type throws ClassCastException
        // when the row is bound.
        final Order entity = (Order) object;

        // 设置数据
        holder.goodnum.setText(entity.getGoodsTotalCount());
        // The price string is shown as the order gives it, with a currency sign in front.
        holder.money.setText("￥" + entity.getOrderTotalPrice());
        holder.dingdannumValue.setText(entity.getOrderNum());

        // A new nested adapter is built on every bind and handed this order's goods, replacing
        // whatever adapter a recycled row held.
        OrderListItemAdapter<Order.GoodsInfoBean> adapter = new OrderListItemAdapter<>(context);
        adapter.addendData(entity.getGoodsInfo(), true);

        holder.paydetailListview.setAdapter(adapter);
        // The nested goods list is made non-focusable, non-clickable and disabled so that it takes
        // no focus or clicks of its own.
        holder.paydetailListview.setFocusable(false);
        holder.paydetailListview.setClickable(false);
        holder.paydetailListview.setEnabled(false);

        // 订单状态（1.待付款、2.待收货、3.待评价、4.已取消、5.已评价、7.待发货）
        switch (Integer.valueOf(entity.getOrderState())) {
            // State 1: the left button cancels after a confirmation dialog, and the right button
            // opens the payment screen with the order total and id.
            case 1:
                holder.statue.setText("待付款");
                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setText("取消订单");
                holder.right.setText("去付款");

                holder.left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is shown first so its window exists, then the window content
                        // is swapped for view, whose buttons are the ones wired below. The layout
                        // passed to setView is a separate inflation that this swap replaces. The
                        // Activity cast fails if the context is not an Activity.
                        final AlertDialog dlg = new AlertDialog.Builder(context).create();
                        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
                        dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                        dlg.show();
                        dlg.getWindow().setContentView(view);
                        // The title id comes from another library's R class, so the dialog layout
                        // must contain a view with that id or title is null.
                        TextView title = ((TextView) view.findViewById(com.jude.utils.R.id.title));
                        title.setText("确定取消？");
                        final TextView queding = (TextView) view.findViewById(R.id.queding);
                        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                            }
                        });
                        queding.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                                // The dialog is dismissed before the request starts, then edit
                                // type 0 is sent for this order.
                                state(entity.getOrderId(), "0", position);
                            }
                        });
                    }
                });

                holder.right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SelectPayActivity.class);
                        // The total is passed as the string the order holds, under the key
                        // paymoney, alongside orderId.
                        intent.putExtra("paymoney", entity.getOrderTotalPrice());
                        intent.putExtra("orderId", entity.getOrderId());
                        context.startActivity(intent);
                    }
                });
                break;
            // State 2: the left button opens a web page for the shipment, and the right button
            // sends edit type 2 at once, with no confirmation dialog.
            case 2:
                holder.statue.setText("待收货");
                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setText("查看物流");
                holder.right.setText("确认收货");
                holder.left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyWebView.class);
                        intent.putExtra("title", "物流信息");
                        // The URL is the base constant followed directly by the logistics number,
                        // for example the constant plus 123 for number 123. A null number appends
                        // the text null.
                        intent.putExtra("url", Consts.Wuliu_url + entity.getLogisticsNum());
                        context.startActivity(intent);
                    }
                });

                holder.right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        state(entity.getOrderId(), "2", position);
                    }
                });
                break;
            // State 3: the left button shows the shop phone in a dialog with a call button. The
            // right button opens the review screen for a result under request code 100.
            case 3:
                holder.statue.setText("待评价");
                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setText("联系卖家");
                holder.right.setText("去评价");
                holder.left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(context).create();
                        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
                        dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                        dlg.show();
                        dlg.getWindow().setContentView(view);
                        TextView title = ((TextView) view.findViewById(com.jude.utils.R.id.title));
                        // A null or empty phone puts a placeholder title in the dialog. The call
                        // button re-checks it and shows a toast instead of dialing.
                        if (TextUtils.isEmpty(entity.getShopPhone())) {
                            title.setText("没有电话");
                        } else {
                            title.setText(entity.getShopPhone());
                        }
                        final TextView queding = (TextView) view.findViewById(R.id.queding);
                        queding.setText("呼叫");
                        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                            }
                        });
                        queding.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (TextUtils.isEmpty(entity.getShopPhone())) {
                                    ToastUtil.show(context, "暂无可拨打号码");
                                } else {
                                    // ACTION_CALL dials straight away and needs the CALL_PHONE
                                    // permission, otherwise startActivity throws
                                    // SecurityException. The dialog stays open after the call
                                    // starts.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getShopPhone()));
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                });

                holder.right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PublicPinglunActivity.class);
                        // The goods list, order id and shop id travel as extras. The result comes
                        // back to the hosting Activity's onActivityResult with request code 100.
                        intent.putExtra("GoodsInfo", entity.getGoodsInfo());
                        intent.putExtra("orderId", entity.getOrderId());
                        intent.putExtra("shopId", entity.getShopId());
                        ((Activity) context).startActivityForResult(intent, 100);
                    }
                });
                break;

            // State 7: the buttons are the reverse of state 3. The left button opens a refund
            // dialog and the right button repeats the contact dialog with the shop phone.
            case 7:
                holder.statue.setText("待发货");
                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.VISIBLE);
                holder.right.setText("联系卖家");
                holder.left.setText("申请退款");
                holder.left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(context).create();
                        // Same show-then-setContentView pattern as above. The refund layout holds
                        // the order number, a reason field and give-up and refund buttons.
                        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_tuikuan, null);
                        dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_tuikuan, null));
                        dlg.show();
                        dlg.getWindow().setContentView(view);
                        TextView dingdanhao = ((TextView) view.findViewById(R.id.dingdanhao));
                        final EditText yuanyin = (EditText) view.findViewById(R.id.editText1);
                        TextView fangqi = (TextView) view.findViewById(R.id.fangqi);
                        TextView tuikuan = (TextView) view.findViewById(R.id.tuikuan);
                        dingdanhao.setText(entity.getOrderNum());
                        fangqi.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                            }
                        });
                        tuikuan.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                                // The reason is read when refund is pressed, so an untouched field
                                // sends an empty string.
                                tuiKuan(entity.getOrderId(), yuanyin.getText().toString());
                            }
                        });
                    }
                });

                holder.right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(context).create();
                        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
                        dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                        dlg.show();
                        dlg.getWindow().setContentView(view);
                        TextView title = ((TextView) view.findViewById(com.jude.utils.R.id.title));
                        if (TextUtils.isEmpty(entity.getShopPhone())) {
                            title.setText("没有电话");
                        } else {
                            title.setText(entity.getShopPhone());
                        }
                        final TextView queding = (TextView) view.findViewById(R.id.queding);
                        queding.setText("呼叫");
                        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                            }
                        });
                        queding.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (TextUtils.isEmpty(entity.getShopPhone())) {
                                    ToastUtil.show(context, "暂无可拨打号码");
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getShopPhone()));
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                });
                break;
            // State 4: the left button is hidden, and the right button deletes the order after
            // confirmation using edit type 1.
            case 4:
                holder.statue.setText("已取消");
                holder.left.setVisibility(View.GONE);
                holder.right.setVisibility(View.VISIBLE);
                holder.right.setText("删除订单");
                holder.right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(context).create();
                        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
                        dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                        dlg.show();
                        dlg.getWindow().setContentView(view);
                        TextView view1 = ((TextView) view.findViewById(com.jude.utils.R.id.title));
                        final TextView queding = (TextView) view.findViewById(R.id.queding);
                        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                            }
                        });
                        queding.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                                // Delete sends edit type 1, the same request that state 5 sends
                                // from its right button.
                                state(entity.getOrderId(), "1", position);
                            }
                        });
                    }
                });
                break;
            // State 5: the left button offers a follow-up review only when the flag is not "0";
            // the right button deletes as in state 4.
            case 5:
                holder.statue.setText("已评价");
                // equals is called on the flag itself, so a null flag throws NullPointerException.
                // Any value other than "0" shows the button.
                if (entity.getIsHaveSupplementGoods().equals("0")) {
                    holder.left.setVisibility(View.GONE);
                } else {
                    holder.left.setVisibility(View.VISIBLE);
                    holder.left.setText("追加评价");
                    holder.left.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PublicPinglunActivity.class);
                            intent.putExtra("GoodsInfo", entity.getGoodsInfo());
                            intent.putExtra("orderId", entity.getOrderId());
                            intent.putExtra("shopId", entity.getShopId());
                            // Unlike the first review in state 3, this also passes the flag to the
                            // review screen.
                            intent.putExtra("isHaveSupplementGoods", entity.getIsHaveSupplementGoods());
                            ((Activity) context).startActivityForResult(intent, 100);
                        }
                    });
                }
                holder.right.setVisibility(View.VISIBLE);
                holder.right.setText("删除订单");
                holder.right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(context).create();
                        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_shanchu, null);
                        dlg.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                        dlg.show();
                        dlg.getWindow().setContentView(view);
                        TextView view1 = ((TextView) view.findViewById(com.jude.utils.R.id.title));
                        final TextView queding = (TextView) view.findViewById(R.id.queding);
                        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                            }
                        });
                        queding.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dlg.dismiss();
                                state(entity.getOrderId(), "1", position);
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Posts a refund request carrying the user id, order id and typed reason, after showing a
     * progress indicator. Only the list-form success callback acts: it hides the indicator, toasts
     * the server message and broadcasts. On failure the indicator is hidden and no message is
     * shown.
     */
    private void tuiKuan(String orderId, String reason) {
        new AlertDialogUtil(context).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("orderId", orderId);
        map.put("reason", reason);
        ConnectNet.postForArray(Consts.ShenQingTuiKuan_url, map, Order.class, new ConnectInterface<Order>() {
            @Override
            public void onSuccess(NetEntity t, Order data) { }

            @Override
            public void onSuccess(NetListEntity t, List<Order> data) {
                new AlertDialogUtil(context).hide();
                ToastUtil.show(context, t.getMessage());
                // Broadcasts a fixed action string. This adapter's own data is not changed here,
                // so the row keeps its current state until new data is appended and updateAdapter
                // runs.
                Intent intent = new Intent("fsafsd");
                context.sendBroadcast(intent);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                new AlertDialogUtil(context).hide();
            }
        });
    }
    /**
     * Posts an order edit in which editType selects the action. The handlers above send 0 from
     * cancel, 1 from delete and 2 from confirm receipt. The callbacks behave as in tuiKuan, and
     * position is accepted but not sent.
     */
    private void state(String orderId, String editType, int position) {
        new AlertDialogUtil(context).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("orderId", orderId);
        map.put("editType", editType);
        ConnectNet.postForArray(Consts.EditOrder_Url, map, Order.class, new ConnectInterface<Order>() {
            @Override
            public void onSuccess(NetEntity t, Order data) { }

            @Override
            public void onSuccess(NetListEntity t, List<Order> data) {
                new AlertDialogUtil(context).hide();
                ToastUtil.show(context, t.getMessage());
                Intent intent = new Intent("fsafsd");
                context.sendBroadcast(intent);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                new AlertDialogUtil(context).hide();
            }
        });
    }

    /**
     * Holds the row's subviews, found once when the row is inflated, so rebinding a recycled row
     * only sets texts, visibility and listeners.
     */
    protected class ViewHolder {
        private TextView dingdannumTxt;
        private TextView dingdannumValue;
        private TextView statue;
        private MyListView paydetailListview;
        private TextView goodnum;
        private TextView money;
        private TextView right;
        private TextView left;

        public ViewHolder(View view) {
            dingdannumTxt = (TextView) view.findViewById(R.id.dingdannum_txt);
            dingdannumValue = (TextView) view.findViewById(R.id.dingdannum_value);
            statue = (TextView) view.findViewById(R.id.statue);
            paydetailListview = (MyListView) view.findViewById(R.id.paydetail_listview);
            goodnum = (TextView) view.findViewById(R.id.goodnum);
            money = (TextView) view.findViewById(R.id.money);
            right = (TextView) view.findViewById(R.id.right);
            left = (TextView) view.findViewById(R.id.left);
        }
    }

}
