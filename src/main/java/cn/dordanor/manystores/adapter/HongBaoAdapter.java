/*
 * Shows one row per red-envelope offer: the shop's logo and name, the offer amount, and up to
 * three of the shop's goods with new and struck-through old prices. getView sizes the images from
 * the screen width, fills or hides the three goods slots, and wires taps. The claim area posts a
 * claim request and, on success, shows a dialog leading to the shop, while the shop area and each
 * goods slot open the shop or goods detail screen. A single HttpUtils is created on the first
 * claim tap and kept for later taps. The loading dialog is shown before each claim and hidden on
 * every outcome.
 */
package cn.dordanor.manystores.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Hongbao;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoAdapter extends BaseAdapter {
    private List<Hongbao> listData;
    private Context context;
    /**
     * Holds the size last returned by getCount, or 0 when there is no list.
     */
    private int count = 0;
    private HttpUtils http;
    /**
     * Loading dialog, created only by the two-argument constructor.
     */
    private AlertDialogUtil alertDialogUtil;


    /**
     * Leaves the list and dialog null, so getCount returns 0 and no row is ever built or clicked.
     */
    public HongBaoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it appear after notifyDataSetChanged.
     */
    public HongBaoAdapter(Context context, List<Hongbao> list) {
        this.context = context;
        this.listData = list;
        alertDialogUtil = new AlertDialogUtil(context);
    }

    @Override
    public int getCount() {
        if (listData == null) {
            count = 0;
        } else {
            count = listData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and look up every child view once; recycled rows reuse the
        // ViewHolder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_hongbaopaisong, null);
            holder = new ViewHolder();
            holder.dianpuimage = (ImageView) convertView.findViewById(R.id.dianpuimage);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
            holder.hongbao = (TextView) convertView.findViewById(R.id.hongbao);
            holder.newprice1 = (TextView) convertView.findViewById(R.id.newprice1);
            holder.oldprice1 = (TextView) convertView.findViewById(R.id.oldprice1);
            holder.oldprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.newprice2 = (TextView) convertView.findViewById(R.id.newprice2);
            holder.oldprice2 = (TextView) convertView.findViewById(R.id.oldprice2);
            holder.oldprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.newprice3 = (TextView) convertView.findViewById(R.id.newprice3);
            holder.oldprice3 = (TextView) convertView.findViewById(R.id.oldprice3);
            holder.oldprice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.dianji = (RelativeLayout) convertView.findViewById(R.id.dianji);
            holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
            holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
            holder.layout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);
            // dianpu is the tappable shop area and dianji the claim area, while layout1 to layout3
            // wrap the three goods slots; their listeners are set below.
            holder.dianpu=(RelativeLayout) convertView.findViewById(R.id.dianpu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes are recomputed on every bind from the screen width in pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams para11 = (android.widget.RelativeLayout.LayoutParams) holder.dianpuimage
                .getLayoutParams();
        // The shop logo is 130/1080 of the width: 130 px on a 1080 px screen, or 86 px on a 720 px
        // screen, because 93600 / 1080 truncates.
        para11.height = width * 130 / 1080;
        para11.width = width * 130 / 1080;
        holder.dianpuimage.setLayoutParams(para11);
        RelativeLayout.LayoutParams para1 = (android.widget.RelativeLayout.LayoutParams) holder.image1
                .getLayoutParams();
        // Three square thumbnails share the width minus 40 px; on a 1080 px screen each is (1080 -
        // 40) / 3 = 346 px.
        para1.height = (width - 2 * 20) / 3;
        para1.width = (width - 2 * 20) / 3;
        holder.image1.setLayoutParams(para1);
        RelativeLayout.LayoutParams para2 = (android.widget.RelativeLayout.LayoutParams) holder.image2
                .getLayoutParams();
        para2.height = (width - 2 * 20) / 3;
        para2.width = (width - 2 * 20) / 3;
        holder.image2.setLayoutParams(para2);
        RelativeLayout.LayoutParams para3 = (android.widget.RelativeLayout.LayoutParams) holder.image3
                .getLayoutParams();
        para3.height = (width - 2 * 20) / 3;
        para3.width = (width - 2 * 20) / 3;
        holder.image3.setLayoutParams(para3);

        // Captured as final so that the goods click handlers below read this row's goods.
        final List<Goods> list = listData.get(position).getGoodsInfo();
        // A null or empty logo path falls back to the moren1 drawable; otherwise the path is
        // appended to Consts.img_url and loaded by a new BitmapUtils.
        if ("".equals(listData.get(position).getShopInfo()
                .getShopImgUrl())
                || listData.get(position).getShopInfo()
                .getShopImgUrl() == null) {
            holder.dianpuimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
        } else {
            BitmapUtils bmu = new BitmapUtils(context);
            bmu.display(
                    holder.dianpuimage,
                    Consts.img_url
                            + listData.get(position).getShopInfo()
                            .getShopImgUrl());
        }
        holder.dianpuname.setText(listData.get(position).getShopInfo()
                .getShopName());
        // An empty or null amount shows as ￥0; any other value is shown as given.
        holder.hongbao.setText("".equals(listData.get(position).getPreferentialMoney())
                || listData.get(position).getPreferentialMoney() == null ? "￥0"
                : listData.get(position).getPreferentialMoney());
        // With no goods, all three image and price slots are hidden, so a recycled row shows none
        // of its earlier goods.
        if (list.size() < 1) {
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            holder.newprice1.setVisibility(View.GONE);
            holder.oldprice1.setVisibility(View.GONE);
            holder.newprice2.setVisibility(View.GONE);
            holder.newprice3.setVisibility(View.GONE);
            holder.oldprice2.setVisibility(View.GONE);
            holder.oldprice3.setVisibility(View.GONE);
        } else {
            // Slots are filled in order. Case 0 first hides slots two and three, and cases 1 and 2
            // reveal them only when those goods exist, so a one-item row shows only slot one.
            // Items past index 2 match no case and are not shown.
            for (int i = 0; i < list.size(); i++) {
                switch (i) {
                    case 0:
                        if ("".equals(list.get(0).getGoodsImgUrl())) {
                            holder.image1.setVisibility(View.VISIBLE);
                            holder.image1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
                        } else {
                            holder.image1.setVisibility(View.VISIBLE);
                            BitmapUtils bmu = new BitmapUtils(context);
                            bmu.display(holder.image1, Consts.img_url
                                    + list.get(0).getImgUrl());
                        }
                        // INVISIBLE keeps the space of the unused thumbnails, while the unused
                        // prices below are set to GONE.
                        holder.image2.setVisibility(View.INVISIBLE);
                        holder.image3.setVisibility(View.INVISIBLE);
                        // Both price labels depend on whether the new price is empty; the old
                        // price is shown with a ￥ prefix whatever its value.
                        if ("".equals(list.get(0).getGoodsPrice())) {
                            holder.newprice1.setVisibility(View.GONE);
                        } else {
                            holder.newprice1.setVisibility(View.VISIBLE);
                            holder.newprice1.setText("￥"
                                    + list.get(0).getGoodsPrice());
                        }
                        if ("".equals(list.get(0).getGoodsPrice())) {
                            holder.oldprice1.setVisibility(View.GONE);
                        } else {
                            holder.oldprice1.setVisibility(View.VISIBLE);
                            holder.oldprice1.setText("￥"
                                    + list.get(0).getOldPrice());
                        }
                        // The prices of later slots are hidden here and shown again only when
                        // their own case runs.
                        holder.newprice2.setVisibility(View.GONE);
                        holder.newprice3.setVisibility(View.GONE);
                        holder.oldprice2.setVisibility(View.GONE);
                        holder.oldprice3.setVisibility(View.GONE);
                        break;

                    case 1:
                        // Unlike slot one, an empty image path hides slot two but keeps its space.
                        if ("".equals(list.get(1).getGoodsImgUrl())) {
                            holder.image2.setVisibility(View.INVISIBLE);
                            holder.image2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
                        } else {
                            holder.image2.setVisibility(View.VISIBLE);
                            BitmapUtils bmu = new BitmapUtils(context);
                            bmu.display(holder.image2, Consts.img_url
                                    + list.get(1).getImgUrl());
                        }
                        holder.image3.setVisibility(View.INVISIBLE);
                        // In slots two and three, an empty price makes the labels INVISIBLE rather
                        // than GONE, so they keep their space.
                        if ("".equals(list.get(1).getGoodsPrice())) {
                            holder.newprice2.setVisibility(View.INVISIBLE);
                        } else {
                            holder.newprice2.setVisibility(View.VISIBLE);
                            holder.newprice2.setText("￥"
                                    + list.get(1).getGoodsPrice());
                        }
                        if ("".equals(list.get(1).getGoodsPrice())) {
                            holder.oldprice2.setVisibility(View.INVISIBLE);
                        } else {
                            holder.oldprice2.setVisibility(View.VISIBLE);
                            holder.oldprice2.setText("￥"
                                    + list.get(1).getOldPrice());
                        }
                        // Slot three's prices stay hidden unless case 2 runs next.
                        holder.newprice3.setVisibility(View.GONE);
                        holder.oldprice3.setVisibility(View.GONE);
                        break;

                    case 2:
                        if ("".equals(list.get(2).getGoodsImgUrl())) {
                            holder.image3.setVisibility(View.INVISIBLE);
                            holder.image3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
                        } else {
                            holder.image3.setVisibility(View.VISIBLE);
                            BitmapUtils bmu = new BitmapUtils(context);
                            bmu.display(holder.image3, Consts.img_url
                                    + list.get(2).getImgUrl());
                        }
                        if ("".equals(list.get(2).getGoodsPrice())) {
                            holder.newprice3.setVisibility(View.INVISIBLE);
                        } else {
                            holder.newprice3.setVisibility(View.VISIBLE);
                            holder.newprice3.setText("￥"
                                    + list.get(2).getGoodsPrice());
                        }
                        if ("".equals(list.get(2).getGoodsPrice())) {
                            holder.oldprice3.setVisibility(View.INVISIBLE);
                        } else {
                            holder.oldprice3.setVisibility(View.VISIBLE);
                            holder.oldprice3.setText("￥"
                                    + list.get(2).getOldPrice());
                        }
                        break;
                }
            }
        }
        // Each tap on the claim area first shows the loading dialog, then either posts a claim or,
        // with no login, hides the dialog and opens StoreLoginActivity.
        holder.dianji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Created lazily on the first claim tap and reused by every later tap in any row.
                if (http == null) {
                    http = new HttpUtils();
                }
                alertDialogUtil.show();
                if (ToolApplication.checkUserLogin()) {
                    RequestParams p = new RequestParams();
                    // Sends the user id, this offer's id and its shop id; listData is read at tap
                    // time, so the element then at this index is used.
                    p.addBodyParameter("userId", ToolApplication.getUser_2().getId());
                    p.addBodyParameter("id", listData.get(position).getId());
                    p.addBodyParameter("shopId", listData.get(position).getShopInfo().getShopId());
                    // The callback runs once the request ends, and both outcomes hide the loading
                    // dialog first.
                    http.send(
                            HttpMethod.POST,
                            Consts.LingHongbao_url,
                            p,
                            new RequestCallBack<String>() {
                                @Override
                                public void onFailure(
                                        HttpException error, String msg) {
                                    alertDialogUtil.hide();
                                    // A network failure shows the generic R.string.http message.
                                    ToastUtil.show(context, R.string.http);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    alertDialogUtil.hide();
                                    JSONObject json;
                                    try {
                                        // optString returns an empty string for a missing key, so
                                        // a reply without result is treated as a failure and its
                                        // message is toasted.
                                        json = new JSONObject(responseInfo.result);
                                        String result = json.optString("result");
                                        String message = json
                                                .optString("message");
                                        if ("success".equals(result)) {
                                            // A success opens a custom dialog; the context must be
                                            // an Activity because of the cast below.
                                            final AlertDialog dlg = new AlertDialog.Builder(
                                                    context).create();
                                            final View view = LayoutInflater.from(
                                                    context)
                                                    .inflate(
                                                            R.layout.dialog_shanchu2,
                                                            null);
                                            // The layout is inflated twice: this copy goes to
                                            // setView, while the copy in view becomes the window
                                            // content after show and is the one whose buttons get
                                            // listeners.
                                            dlg.setView(((Activity) context)
                                                    .getLayoutInflater()
                                                    .inflate(R.layout.dialog_shanchu2,
                                                            null));
                                            dlg.show();
                                            // setContentView runs after show because content set
                                            // before show is replaced when the dialog builds its
                                            // own views.
                                            dlg.getWindow().setContentView(view);
                                            TextView queding = (TextView) view
                                                    .findViewById(R.id.queding);
                                            queding.setText("继续领取");
                                            // The 0 color is replaced at once by orange on the
                                            // next line.
                                            queding.setTextColor(0);
                                            queding.setTextColor(context
                                                    .getResources().getColor(
                                                            R.color.orange));
                                            TextView quxiao = (TextView) view
                                                    .findViewById(R.id.quxiao);
                                            // The "use now" button opens this offer's shop, and
                                            // the "keep claiming" button only closes the dialog.
                                            quxiao.setText("立即使用");
                                            // The title view id comes from the com.jude.utils
                                            // resources, and the server message becomes the dialog
                                            // title.
                                            TextView titlename = (TextView) view
                                                    .findViewById(com.jude.utils.R.id.title);
                                            titlename.setText(message);
                                            quxiao.setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    Intent intent = new Intent(context, DianPuActivity.class);
                                                    intent.putExtra("shopId", listData.get(position).getShopInfo().getShopId());
                                                    context.startActivity(intent);
                                                }
                                            });
                                            queding.setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();

                                                }
                                            });
                                        } else {
                                            // Any result other than success shows the server
                                            // message as a toast.
                                            ToastUtil.show(context, message);
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not JSON only prints the stack trace; the
                                        // loading dialog is already hidden and the user sees no
                                        // message.
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // With no login, no request is sent.
                    alertDialogUtil.hide();
                    Intent intent = new Intent(context, StoreLoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // The shop area opens DianPuActivity with this row's shop id, read at tap time.
        holder.dianpu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DianPuActivity.class);
                intent.putExtra("shopId", listData.get(position).getShopInfo().getShopId());
                context.startActivity(intent);
            }
        });
        // These handlers are attached even when the row has fewer goods. A tap on the second or
        // third layout does nothing when there is no item behind it.
        holder.layout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShangpinDetailActivity2.class);
                // Opens the detail screen for the first goods item by its goodsId.
                intent.putExtra("goodsId", list.get(0).getGoodsId());
                context.startActivity(intent);
            }
        });
        holder.layout2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.size() < 2) {
                    return;
                }
                Intent intent = new Intent(context, ShangpinDetailActivity2.class);
                intent.putExtra("goodsId", list.get(1).getGoodsId());
                context.startActivity(intent);
            }
        });
        holder.layout3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.size() < 3) {
                    return;
                }
                Intent intent = new Intent(context, ShangpinDetailActivity2.class);
                intent.putExtra("goodsId", list.get(2).getGoodsId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById; it is stored in the row
     * view's tag.
     */
    static class ViewHolder {
        ImageView dianpuimage;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView dianpuname;
        TextView hongbao;
        TextView oldprice1;
        TextView newprice1;
        TextView oldprice2;
        TextView newprice2;
        TextView oldprice3;
        TextView newprice3;
        RelativeLayout dianji;
        RelativeLayout layout1;
        RelativeLayout layout2;
        RelativeLayout layout3;
        RelativeLayout dianpu;
    }

}
