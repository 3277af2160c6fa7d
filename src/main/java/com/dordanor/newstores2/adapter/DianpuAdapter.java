/*
 * Shows followed shops with image, name and shop kind, and in edit mode a check box per row. The
 * checked flag lives in each ShopInfo rather than in the view, so recycled rows redraw from the
 * model. A tap flips the flag, redraws the list and counts the checked shops to tell the listener
 * whether select-all now holds. Edit mode is read from GuanzhuDianpuFragment on every bind, so
 * switching it needs notifyDataSetChanged to show or hide the boxes.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.fragment.GuanzhuDianpuFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The followed shops of GuanzhuDianpuFragment. In edit mode (GuanzhuDianpuFragment.getBianjistr()
 * "1") each row shows a check box; ticking one posts MainSendEvent "2" when every shop is then
 * checked, else "3", for the DianpuListener (the fragment) to tick or clear select-all.
 */
public class DianpuAdapter extends BaseAdapter {

    /**
     * Receives the adapter's select-all events, posted on EventBus.
     */
    public interface DianpuListener {
        void onEventMainThread(MainSendEvent event);
    }

    private Context context;
    private List<ShopInfo> listData;

    public DianpuAdapter(Context context, List<ShopInfo> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guanzhu_dianpu, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
            holder.ziying = (TextView) convertView.findViewById(R.id.ziying);
            holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            convertView.setTag(holder);
        } else {
            // Reuses the holder kept in the tag of a recycled row.
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopInfo shop = listData.get(position);
        holder.xuanze.setVisibility("1".equals(GuanzhuDianpuFragment.getBianjistr()) ? View.VISIBLE : View.GONE);
        // Set from the model on each bind, since a recycled box still shows the state of its last
        // row.
        holder.xuanze.setChecked(shop.isIscheck());
        holder.dianpuname.setText(shop.getShopName());
        // Shops without an image path get the placeholder drawable; the others load from
        // Consts.img_url plus the path.
        if (TextUtils.isEmpty(shop.getImgUrl())) {
            holder.image.setImageResource(R.drawable.moren1);
        } else {
            ImageLoader.getInstance().displayImage(Consts.img_url + shop.getImgUrl(), holder.image);
        }
        // "1" is a flagship shop, anything else an ordinary one.
        holder.ziying.setText("1".equals(shop.getIsVipShop()) ? "旗舰店" : "普通店");
        // Set on every bind so the tap flips the shop now shown, not one the view held before.
        holder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shop.setIscheck(!shop.isIscheck());
                holder.xuanze.setChecked(shop.isIscheck());
                notifyDataSetChanged();
                int checked = 0;
                for (ShopInfo info : listData) {
                    if (info.isIscheck()) {
                        checked++;
                    }
                }
                // Example: with 3 shops, checking the third gives 3 checked and posts "2";
                // unchecking one then posts "3".
                EventBus.getDefault().post(new MainSendEvent(checked >= listData.size() ? "2" : "3"));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        CheckBox xuanze;
        TextView dianpuname;
        TextView ziying;
    }
}
