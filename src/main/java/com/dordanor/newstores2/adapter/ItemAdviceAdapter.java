/*
 * Binds a list of ItemAdviceEntity orders to rows of item_advice, and each row nests an
 * ItemAdviceItemAdapter for that order's goods. Callers fill the backing list through the append
 * methods and then call updateAdapter, because none of those methods notifies the list view.
 * getView reuses a recycled row through its ViewHolder tag, and initializeViews rebinds every
 * field and listener. Depending on the propose state, a row shows either a submit button or the
 * question and answer. The button opens a dialog whose text is URL-encoded and posted by submit,
 * which broadcasts an intent when the server replies with a list result.
 */
package com.dordanor.newstores2.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ItemAdviceEntity;
import com.dordanor.newstores2.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemAdviceAdapter<T> extends BaseAdapter {
    /**
     * Backing list for every row. getAdapterData hands out this same list, so changes made through
     * it appear after updateAdapter.
     */
    private List<T> objects;
    private Context context;
    private LayoutInflater layoutInflater;

    public ItemAdviceAdapter(Context context) {
        this.objects = new ArrayList<>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * Adds one item to the end. A null item is ignored entirely, so clearOld is not applied either
     * and the old rows stay.
     */
    public void appendData(T baseModel, boolean clearOld) {
        if (baseModel != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.add(baseModel);
        }
    }

    /**
     * Appends a whole list in its order. With clearOld true the data ends up holding exactly
     * modelList's elements, and a null list leaves the data unchanged.
     */
    public void addendData(List<T> modelList, boolean clearOld) {
        if (modelList != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.addAll(modelList);
        }
    }

    public void appendDataTop(T model, boolean clearOld) {
        if (model != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.add(0, model);
        }
    }

    /**
     * Inserts the list ahead of the current rows and keeps its order: [a, b] added onto [c] gives
     * [a, b, c].
     */
    public void addendDataTop(ArrayList<T> modelList, boolean clearOld) {
        if (modelList != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.addAll(0, modelList);
        }
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Empties the data without notifying, so call updateAdapter afterwards to refresh the view.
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

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when rows are inserted at the top.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Its ViewHolder is stored as
            // the tag so later binds skip the findViewById lookups.
            convertView = layoutInflater.inflate(R.layout.item_advice, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        try {
            // The cast assumes every item is an ItemAdviceEntity. The exception is caught only
            // because URLDecoder declares it, and every Java platform must support UTF-8.
            initializeViews((T) getItem(position), (ViewHolder) convertView.getTag());
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void initializeViews(T object, final ViewHolder holder) throws UnsupportedEncodingException {
        final ItemAdviceEntity entity= (ItemAdviceEntity) object;
        holder.dingdannumValue.setText(entity.getOrderNum());
        holder.left.setText(entity.getShopName());

        // The state string must parse as an integer. 0 shows only the submit button, and 1 hides
        // the button and shows whichever of question and answer is present. Any other number
        // changes no visibility, so the row keeps whatever its recycled view last showed.
        switch (Integer.valueOf(entity.getProposeState())){
            case 0:
                holder.state.setVisibility(View.GONE);
                holder.questionLay.setVisibility(View.GONE);
                holder.answerLay.setVisibility(View.GONE);
                holder.right.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.state.setVisibility(View.VISIBLE);
                holder.questionLay.setVisibility(View.GONE);
                holder.answerLay.setVisibility(View.GONE);
                holder.right.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getPropose())){
                    holder.questionLay.setVisibility(View.VISIBLE);
                    holder.question.setText(URLDecoder.decode(entity.getPropose(),"utf-8"));
                    holder.state.setText("未答复");
                }
                // This check runs after the question check, so when both texts exist the answered
                // label overwrites the unanswered one. If neither text exists, the state label
                // keeps its previous text.
                if (!TextUtils.isEmpty(entity.getProposeAnswer())){
                    holder.answerLay.setVisibility(View.VISIBLE);
                    holder.answer.setText(URLDecoder.decode(entity.getProposeAnswer(),"utf-8"));
                    holder.state.setText("已答复");
                }
                break;
        }

        // A fresh goods adapter is built on each bind and filled with this order's goods,
        // replacing whatever the recycled row held.
        ItemAdviceItemAdapter adapter=new ItemAdviceItemAdapter(context);
        adapter.addendData(entity.getGoodsList(),true);
        holder.myListView.setAdapter(adapter);
        holder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, ShangpinDetailActivity2.class);
                // The click position indexes the same goods list the inner adapter was filled
                // from, so row order and list order match.
                intent.putExtra("goodsId",entity.getGoodsList().get(position).getGoodsId());
                context.startActivity(intent);
            }
        });

        holder.right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog dlg = new AlertDialog.Builder(context).create();
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_tuikuan, null);
                // The cast requires context to be an Activity. Any other Context fails here with a
                // ClassCastException.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                View layout = inflater.inflate(R.layout.dialog_tuikuan, null);
                dlg.setView(layout);
                dlg.show();
                Window window = dlg.getWindow();
                // Replace the dialog's content with the inflated dialog_tuikuan view
                window.setContentView(view);

                // These lookups use view, the one set as the window content, so the labels and
                // listeners below act on what is on screen.
                TextView fangqi = (TextView) view.findViewById(R.id.fangqi);
                TextView tuikuan = (TextView) view.findViewById(R.id.tuikuan);
                TextView dingdanhao = (TextView) view.findViewById(R.id.dingdanhao);
                TextView textView1= (TextView) view.findViewById(R.id.textView1);
                TextView textView2= (TextView) view.findViewById(R.id.textView2);
                textView1.setText("投诉建议");
                textView2.setText("问题描述");
                fangqi.setText("取消");
                tuikuan.setText("提交");
                final EditText yuanyin = (EditText) view.findViewById(R.id.editText1);
                dingdanhao.setText("");

                fangqi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                tuikuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before validation, so an empty entry only shows the
                        // toast, and the user must tap the row's button again to retry.
                        dlg.dismiss();
                        try {
                            if (TextUtils.isEmpty(yuanyin.getText().toString().trim())){
                                Toast.makeText(context,"请填写原因",Toast.LENGTH_SHORT).show();
                            }else{
                                // The trimmed text is URL-encoded as UTF-8 before sending, so "a
                                // b" becomes "a+b". initializeViews decodes the propose field the
                                // same way when it shows it.
                                submit(entity.getOrderId(),URLEncoder.encode(yuanyin.getText().toString().trim(),"utf-8"));
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the logged-in user's id, the order id and the encoded text. AlertDialogUtil.show is
     * called before the request, and hide is called in the list-result and failure callbacks.
     */
    private void submit(String orderId, String propose) {
        new AlertDialogUtil(context).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("orderId", orderId);
        map.put("propose",propose);
        // The request is made for an array result, so the single-object onSuccess is left empty
        // and only the list callback reacts.
        ConnectNet.postForArray(Urls.PROPOSEORDER, map, String.class, new ConnectInterface<String>() {
            @Override
            public void onSuccess(NetEntity t, String data) {

            }

            @Override
            public void onSuccess(NetListEntity t, List<String> data) {
                new AlertDialogUtil(context).hide();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                ToastUtil.show(context,t.getMessage());
                // Sends a broadcast with this action string, so any receiver registered for it can
                // react once the advice is accepted.
                Intent intent=new Intent("fsafsd");
                context.sendBroadcast(intent);
            }

            @Override
            public void onFailure(HttpException ex, String strMsg) {
                new AlertDialogUtil(context).hide();
            }
        });
    }

    /**
     * Caches each row's child views so that rebinding a recycled row needs no lookups.
     */
    protected class ViewHolder {
        private TextView right, left,state,dingdannumTxt,dingdannumValue,question,answer;
        private MyListView myListView;
        private LinearLayout answerLay,questionLay;

        public ViewHolder(View view) {
            answerLay= (LinearLayout) view.findViewById(R.id.answerLay);
            questionLay= (LinearLayout) view.findViewById(R.id.questionLay);
            dingdannumTxt = (TextView) view.findViewById(R.id.dingdannum_txt);
            dingdannumValue = (TextView) view.findViewById(R.id.dingdannum_value);
            myListView= (MyListView) view.findViewById(R.id.myListView);
            right = (TextView) view.findViewById(R.id.right);
            left = (TextView) view.findViewById(R.id.left);
            state= (TextView) view.findViewById(R.id.state);
            question= (TextView) view.findViewById(R.id.question);
            answer= (TextView) view.findViewById(R.id.answer);
        }
    }
}
