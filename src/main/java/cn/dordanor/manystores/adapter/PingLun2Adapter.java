/*
 * Holds a list of shop comment records and binds each into an item_pinglun row: star score, masked
 * phone number, URL-decoded text, a grid of image thumbnails that opens a full preview when
 * tapped, an optional follow-up comment with its day gap, and the date. Callers fill the list
 * through the append and prepend methods, which only change the list, and then call updateAdapter
 * so the attached view redraws. getView inflates a row only when no recycled view is passed in,
 * keeps its child views in a ViewHolder tag, and reuses them on every later bind.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.NoScrollGridView;
import cn.dordanor.manystores.utils.map.PreviewOnlyActivity;

import com.dordanor.newstores2.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PingLun2Adapter<T> extends BaseAdapter {

    /**
     * Backing list for every row; getCount, getItem and all the fill methods read or change this
     * one list.
     */
    private List<T> objects = new ArrayList<T>();

    private LayoutInflater layoutInflater;

    private Context context;

    public PingLun2Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it appear in the view
     * after the next updateAdapter.
     */
    public List<T> getAdapterData()
    {
    	return this.objects;
    }
    
    /**
     * A null item returns before the clear, so appendData(null, true) leaves the existing rows in
     * place. None of the fill methods refresh the view; call updateAdapter afterwards.
     */
    public void appendData(T object, boolean cleared) {
        if (object == null) {
            return;
        }else{
        	if(cleared){
        		clearAdapter();
        	}
        	objects.add(object);
        }
    }

    /**
     * A null list is also checked before clearing, so passing null with cleared set to true
     * changes nothing.
     */
    public void addendData(List<T> Mobjects, boolean cleared) {

        if (Mobjects == null) {
            return ;
        }else{
        	if( cleared ){
        		clearAdapter();
        	}
            objects.addAll(Mobjects);
        }
    }
    
    public void appendDataTop(T object, boolean cleared) {
        if (object == null) {
            return;
        }else{
        	if(cleared){
        		clearAdapter();
        	}
        	objects.add(0,object);
        }
    }

    /**
     * Inserts the whole list at the front in its own order: adding [a, b] to [c] gives [a, b, c].
     */
    public void addendDataTop(ArrayList<T> Mobjects, boolean cleared) {

        if (Mobjects == null) {
            return ;
        }else{
        	if(cleared){
        		clearAdapter();
        	}
            objects.addAll(0,Mobjects);
        }
    }
    
    
    public void updateAdapter(){
    	notifyDataSetChanged();
    }

    public void clearAdapter(){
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
        // The row position doubles as its id, so the ids of existing rows shift when items are
        // prepended.
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row builds a ViewHolder; recycled rows reuse the one stored in
        // their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pinglun, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

	//data为Object对象，需要进行强转
    private void initializeViews(T object, ViewHolder holder) {
    	// Any item type other than the comment bean throws ClassCastException here.
    	DianPuDetailEntity.CommentListBean entity = (DianPuDetailEntity.CommentListBean) object;
    	
    	try {
    		// The score text must parse as a float for Float.valueOf, for example "4" or "3.5".
    		if(entity.getScore()!=null && !TextUtils.isEmpty(entity.getScore())){
				holder.pingfenrating.setRating(Float.valueOf(entity.getScore()));
			}
			if("".equals(entity.getContent()) || entity.getContent()==null){
				holder.content.setVisibility(View.GONE);
			}else{
				holder.content.setVisibility(View.VISIBLE);
				// URLDecoder turns '+' into a space and %XX escapes into UTF-8 characters, so
				// "a+b%21" is shown as "a b!".
				holder.content.setText(URLDecoder.decode(entity.getContent(),"UTF-8"));
			}
			if("".equals(entity.getImages()) || entity.getImages()==null){
				holder.tupian.setVisibility(View.GONE);
			}else{
				holder.tupian.setVisibility(View.VISIBLE);
			}
			
    		// Keeps the first three characters and everything from index 7 on, with four asterisks
    		// in between: "12345678901" becomes "123****8901". The number must be at least seven
    		// characters long, or substring throws.
    		String maskNumber = (entity.getPhoneNum().substring(0, 3) + "****") + entity.getPhoneNum().substring(7, entity.getPhoneNum().length());
			holder.dianhua.setText(maskNumber);
			
			
			final ToPianAdapter<String> adapter = new ToPianAdapter<String>(context);
        	// Runs even when tupian was hidden; a null or empty images value yields an empty list.
        	String []url = TextUtils.isEmpty(entity.getImages()) ? new String[0] : entity.getImages().split(",");
        	final ArrayList<String> list = new ArrayList<String>();
        	for (int i = 0; i < url.length; i++) {
				// Each comma-separated name is prefixed with Consts.img_url, so "a.jpg,b.jpg"
				// yields two full addresses in the same order.
				list.add(Consts.img_url + url[i]);
        	}
        	adapter.addendData(list, true);
        	holder.tupian.setAdapter(adapter);
        	// The listener captures the list built in this bind, and setting it again on rebinding
        	// replaces the listener left by the previous row.
        	holder.tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context, PreviewOnlyActivity.class);
					// The preview screen receives the tapped index together with every image
					// address of this comment, so it can start at the tapped picture.
					intent.putExtra("position", position);
					intent.putExtra("images", list);
					intent.putExtra("isDelete", true);
					context.startActivity(intent);
				}
			});
        	
        	// The interval must be integer text for Integer.valueOf; 0 picks the same-day label,
        	// and any other value, such as "3", is inserted into the days-later label.
        	if(!TextUtils.isEmpty(entity.getSecondInterval())){
        		holder.newContentTitle.setVisibility(View.VISIBLE);
        		if(Integer.valueOf(entity.getSecondInterval())==0){
        			holder.newContentTitle.setText("用户当天评论");
				}else{
					holder.newContentTitle.setText("用户" +entity.getSecondInterval()+"天后评论");
				}
        	}else{
        		holder.newContentTitle.setVisibility(View.GONE);
        	}
        	if(!TextUtils.isEmpty(entity.getSecondContent())){
        		holder.newContent.setVisibility(View.VISIBLE);
				holder.newContent.setText(URLDecoder.decode(entity.getSecondContent(),"UTF-8"));

        	}else{
        		holder.newContent.setVisibility(View.GONE);
        	}
			holder.time.setText(entity.getCommentDate());
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	 
    }

    /**
     * Keeps the row's child views, looked up once at inflate time, so later binds skip the
     * findViewById searches.
     */
    protected class ViewHolder {
    	
        private RatingBar pingfenrating;
        private TextView dianhua,content,newContentTitle,newContent,time;
        private NoScrollGridView tupian;

        public ViewHolder(View view) {
        	pingfenrating = (RatingBar) view.findViewById(R.id.pingfenrating);
        	dianhua = (TextView) view.findViewById(R.id.dianhua);
        	content = (TextView) view.findViewById(R.id.content);
        	newContentTitle = (TextView) view.findViewById(R.id.newContentTitle);
        	newContent = (TextView) view.findViewById(R.id.newContent);
        	// The time view's id is taken from the library's R class rather than the app's own.
        	time = (TextView) view.findViewById(com.jude.utils.R.id.time);
        	tupian = (NoScrollGridView) view.findViewById(R.id.tupian);
        }
    }
}
