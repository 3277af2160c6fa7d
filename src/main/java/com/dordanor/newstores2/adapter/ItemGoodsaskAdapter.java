/*
 * Shows AskListEntity question-and-answer pairs in rows of item_goodsask, each with satisfied and
 * unsatisfied buttons that display their counts. Rows are bound through a ViewHolder tag. Tapping
 * a button calls consultEdit with the item's consult id, an edit type and the row position.
 * consultEdit sends logged-out users to StoreLoginActivity. Otherwise it posts the vote and, on a
 * success result, raises the matching count in the stored entity before refreshing the list.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.AskListEntity;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemGoodsaskAdapter<T> extends BaseAdapter {
    /**
     * Backing list. consultEdit updates entities in it by position after a vote.
     */
    private List<T> objects;
    private Context context;
    private LayoutInflater layoutInflater;

    public ItemGoodsaskAdapter(Context context) {
        this.objects = new ArrayList<>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    public void appendData(T baseModel, boolean clearOld) {
        if (baseModel != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.add(baseModel);
        }
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_goodsask, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        try {
            // The position is passed on so the vote callback can find the entity to update.
            initializeViews((T) getItem(position), (ViewHolder) convertView.getTag(), position);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void initializeViews(T object, final ViewHolder holder, final int position) throws UnsupportedEncodingException {
        final AskListEntity entity = (AskListEntity) object;
        // Question and answer arrive URL-encoded in UTF-8 and are decoded for display, so "a+b"
        // shows as "a b".
        holder.question.setText(URLDecoder.decode(entity.getQuestion(), "utf-8"));
        holder.answer.setText(URLDecoder.decode(entity.getAnswer(), "utf-8"));
        // The counts appear inside the labels, so 4 satisfied votes show as 满意(4).
        holder.left.setText("满意(" + entity.getSatisfiedCount() + ")");
        holder.right.setText("不满意(" + entity.getResentfulCount() + ")");
        // Left votes satisfied with edit type 1, and right votes not satisfied with type 0. The
        // listeners are reset on every bind, so a recycled row votes for its current item.
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultEdit(entity.getConsultId(), "1", position);
            }
        });
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultEdit(entity.getConsultId(), "0", position);
            }
        });
    }

    /**
     * Requires a logged-in user. Otherwise it only opens the login screen and sends nothing.
     */
    private void consultEdit(String id, final String type, final int position) {
        HashMap<String, Object> map = new HashMap<>();
        if (!ToolApplication.checkUserLogin()) {
            context.startActivity(new Intent(context,StoreLoginActivity.class));
        } else {
            map.put("userId", ToolApplication.getLoginUserId());
            map.put("consultId", id);
            map.put("editType", "" + type);
            // Posts the user id, consult id and edit type. The callback uses type and position to
            // update local data.
            XUtil.Post(Urls.GOODSDETAIL_ASKLIST_CONTRL, map, new MyCallBack<NetEntity<String>>() {
                @Override
                public void onSuccess(NetEntity<String> stringNetEntity) {
                    super.onSuccess(stringNetEntity);
                    Toast.makeText(context,stringNetEntity.getMessage(),Toast.LENGTH_SHORT).show();
                    // Only a result of success changes local data, while the server's message is
                    // toasted in every case.
                    if ("success".equals(stringNetEntity.getResult())) {
                        // The stored count string is parsed, raised by one and stored back as
                        // text, so "4" becomes "5". The count must therefore be a number string.
                        if (type.equals("0")) {
                            ((AskListEntity) objects.get(position)).setResentfulCount(Integer.valueOf(((AskListEntity) objects.get(position)).getResentfulCount()) + 1 + "");
                        } else {
                            ((AskListEntity) objects.get(position)).setSatisfiedCount(Integer.valueOf(((AskListEntity) objects.get(position)).getSatisfiedCount()) + 1 + "");
                        }
                    }
                    // Runs for any reply and redraws the rows, so a raised count shows without a
                    // reload.
                    updateAdapter();
                }
            });
        }
    }

    /**
     * Caches the row views, found once when the row is inflated.
     */
    protected class ViewHolder {
        private TextView question, answer, right, left;
        private LinearLayout answerLay;

        public ViewHolder(View view) {
            question = (TextView) view.findViewById(R.id.question);
            answerLay = (LinearLayout) view.findViewById(R.id.answerLay);
            answer = (TextView) view.findViewById(R.id.answer);
            right = (TextView) view.findViewById(R.id.right);
            left = (TextView) view.findViewById(R.id.left);
        }
    }
}
