/*
 * Feeds a ViewPager with prebuilt banner views, loading each banner's image into its ivAdvertise
 * view. It also sets a click action chosen by the come tag, which names the hosting screen. The
 * views list and the Banner list are read by the same position, so the banners must cover every
 * view. Home banners open a web page, goods detail or shop by banner type, and shop, category and
 * brand screens open goods or shop pages. The goods detail screen opens a preview of all banner
 * images, and the distribution screen does nothing on click.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.map.PreviewOnlyActivity;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;
	/**
	 * Selects both where the image URL comes from and what a click opens.
	 */
	private String come;

	public AdvertisementAdapter() {
	}

	public AdvertisementAdapter(Context context, List<View> views, List<Banner> list, String come) {
		this.context = context;
		this.views = views;
		this.advertiseArray = list;
		this.come = come;

	}

	@Override
	public int getCount() {
		// The page count comes from the views list alone, while advertiseArray is indexed with the
		// same positions.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(views.get(position), 0);
		final View view = views.get(position);
		try {
			String head_img=advertiseArray.get(position).getImgUrl();
			String head_img1=advertiseArray.get(position).getImage();
			// A non-empty image field takes precedence over imgUrl.
			if(!"".equals(head_img1)&&head_img1!=null){
				head_img=head_img1;
			}
			final String type=advertiseArray.get(position).getType();
			final String id=advertiseArray.get(position).getId();
			final String goodsId=advertiseArray.get(position).getGoodsId();
			final String shopId=advertiseArray.get(position).getShopId();
			final String value=advertiseArray.get(position).getAdUrl();
			ImageView ivAdvertise = (ImageView) view.findViewById(R.id.ivAdvertise);
			String url = Consts.img_url + head_img;
			// Outside the distribution screen the path is relative and gets Consts.img_url
			// prepended. On the distribution screen imgUrl is used as a full URL, with the
			// placeholder when it is empty.
			if(!come.equals("fenxiao")){
				if (!"".equals(head_img) && head_img != null) {
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(ivAdvertise, url);
				} else {
					ivAdvertise.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren4));
				}
			}else{
				if("".equals(advertiseArray.get(position).getImgUrl())){
					ivAdvertise.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren4));
				}else{
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(ivAdvertise, advertiseArray.get(position).getImgUrl());
				}
			}
			ivAdvertise.setOnClickListener(new View.OnClickListener() {
				@Override
				@SuppressLint("ShowToast")
				public void onClick(View v) {
					if("shouye".equals(come)){
						Intent intent = new Intent();
						// On the home screen, type 2 opens adUrl in the web view. Types 1 and 0
						// open goods detail or a shop, passing the banner id in both cases.
						if("2".equals(type)){//网页
							intent.setClass(context, MyWebView.class);
							intent.putExtra("title","广告");
							intent.putExtra("url",value);
						}else if("1".equals(type)){//商品
							intent.setClass(context, ShangpinDetailActivity2.class);
							intent.putExtra("goodsId", id);
						}else if("0".equals(type)){//店铺
							intent.setClass(context, DianPuActivity.class);
							intent.putExtra("shopId", id);
						}
						context.startActivity(intent);
					}else if("dianpu".equals(come)){//店铺
						Intent intent = new Intent();
						intent.setClass(context, ShangpinDetailActivity2.class);
						intent.putExtra("goodsId", goodsId);
						context.startActivity(intent);
					}else if("fenlei".equals(come)){//分类列表
						Intent intent = new Intent();
						intent.setClass(context, ShangpinDetailActivity2.class);
						intent.putExtra("goodsId", goodsId);
						context.startActivity(intent);
					}else if("pinpai".equals(come)){//品牌
						Intent intent = new Intent(context,DianPuActivity.class);
						intent.putExtra("shopId", shopId);
						context.startActivity(intent);
					}else if("shangpin".equals(come)){//商品详情页面的广告或轮播
						// Builds prefixed URLs for every banner, not just the clicked one, and
						// passes the clicked position so the preview opens on it.
						ArrayList<String> urls= new ArrayList<String>();
						for(int i=0;i<advertiseArray.size();i++){
							urls.add(Consts.img_url+advertiseArray.get(i).getImgUrl());
						}
						Intent intent = new Intent(context, PreviewOnlyActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("images",urls);
						intent.putExtra("isDelete", true);
						context.startActivity(intent);
					}else if("fenxiao".equals(come)){//分销模块轮播

					}
				}
			});
		} catch (Exception e) {
			// A failure while binding, such as the banner list being shorter than the views, is
			// only printed. The view is still returned, without its image or click handler.
			e.printStackTrace();
		}
		return view;
	}

	List<Banner> advertiseArray;
}
