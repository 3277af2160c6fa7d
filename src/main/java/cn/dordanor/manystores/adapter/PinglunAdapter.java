/*
 * Binds a fixed list of comment records into item_pinglun rows, showing the stored phone number
 * and text, the star score, and a thumbnail grid fed by a TupianAdapter built on every bind. The
 * list is set only by the two-argument constructor, and getCount and getItem use it directly, so
 * it must be non-null before the adapter is attached. returnBitMap is a standalone blocking
 * download helper that the row binding does not call.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.utils.NoScrollGridView;

import com.dordanor.newstores2.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PinglunAdapter extends BaseAdapter{

	private Context context;
	private List<DianPuDetailEntity.CommentListBean> listData;
	private TupianAdapter adapter2;
	private int count=0;
	
	public PinglunAdapter(Context context){
		this.context=context;
	}
	

	public PinglunAdapter(Context context,List<DianPuDetailEntity.CommentListBean> listData2) {
		this.context=context;
		this.listData=listData2;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public DianPuDetailEntity.CommentListBean getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pinglun, null);
			// The holder looks up only the four views this adapter fills; the other views in the
			// layout are left as inflated.
			holder= new ViewHolder();
			holder.dianhua = (TextView) convertView.findViewById(R.id.dianhua);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.pingfenrating = (RatingBar) convertView.findViewById(R.id.pingfenrating);
			holder.tupian = (NoScrollGridView) convertView.findViewById(R.id.tupian);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
        
		
		// Phone and content are shown as stored, with no masking and no URL decoding.
		holder.dianhua.setText(getItem(position).getPhoneNum());
		holder.content.setText(getItem(position).getContent());
		if(!TextUtils.isEmpty(getItem(position).getScore())){
			// Float.valueOf keeps fractional scores such as "4.5".
			holder.pingfenrating.setRating(Float.valueOf(getItem(position).getScore()));

		}
	
		// A null or empty images value yields an empty array, so the grid gets an empty adapter
		// and shows no pictures.
		String []url = TextUtils.isEmpty(getItem(position).getImages()) ? new String[0] : getItem(position).getImages().split(",");
		// A fresh image adapter is built per bind, so recycled rows do not keep the previous row's
		// pictures; it is given the image addresses and loads each one off the main thread.
		adapter2 = new TupianAdapter(context, 4, Arrays.asList(url));

		// adapter2 is overwritten on each bind, so the field only refers to the grid adapter of
		// the most recently bound row.
		holder.tupian.setAdapter(adapter2);
		return convertView;
	}

	
	
	/**
	 * Runs a synchronous HTTP GET and decodes the response body as a bitmap; a non-200 status, an
	 * undecodable body or any exception gives null. Android refuses network calls on the main
	 * thread, so this must be called from a worker thread.
	 */
	public Bitmap returnBitMap(String url){

		Bitmap bitmapss = null;
	    try {
	    	HttpClient client=new DefaultHttpClient();  
	          HttpGet httpGet=new HttpGet(url);  
	          HttpResponse response=client.execute(httpGet);  
	          int code=response.getStatusLine().getStatusCode();  
	          if(200==code){  
	              InputStream iss=response.getEntity().getContent();
	        	  BitmapFactory.Options opts= new BitmapFactory.Options();
	        	  bitmapss= BitmapFactory.decodeStream(iss, null, opts);
	        	
	          }  
            } catch (Exception e) {
		      e.printStackTrace();
	        }
		      
	return bitmapss;	     

	}
       
	/**
	 * Holds a row's four child views and is stored as the convertView tag so recycled rows skip
	 * the lookups.
	 */
	static class  ViewHolder{
		TextView dianhua;
		TextView content;
		RatingBar pingfenrating;
		NoScrollGridView tupian;
	}
	
	
}
