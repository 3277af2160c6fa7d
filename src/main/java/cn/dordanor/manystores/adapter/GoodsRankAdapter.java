/*
 * Binds one list row per rank group, each row showing the group's name and a single-choice strip
 * of tags built from its sub-ranks. Row text and tags are read by position from the static
 * ShangpinDetailActivity2.GoodsRankData, while the adapter's own list only sets the row count and
 * backs getItem, so the two must have the same length. A tag tap writes the choice back into that
 * shared data through setState, restyles the tapped view and then calls the registered
 * OnChooseListener. Callers fill the list with the append methods and must call updateAdapter
 * afterwards, since none of them refresh the view.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.entity.GoodsRankEntity;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;

import com.dordanor.newstores2.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsRankAdapter<T> extends BaseAdapter implements SingleTagView.OnTagClickListener {
    private OnChooseListener onChooseListener;
    private List<T> objects = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private int position;

    /**
     * Scratch list of tags for the row being bound; it is cleared and refilled on every getTagTest
     * call, so it only ever holds the latest row's tags.
     */
    List<Tag> mTags = new ArrayList<>();

    public GoodsRankAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return this.objects;
    }

    /**
     * 追加数据，单个数据
     *
     * @param t
     * @param isClearOld
     */
    public void appendData(T t, boolean isClearOld) {
        // A null argument is ignored entirely, so the old data is kept even when isClearOld is
        // true; the other append methods behave the same way.
        if (null != t) {
            if (isClearOld) {
                objects.clear();
            }
            objects.add(t);
        }
    }

    /**
     * 追加数据-多个数据
     *
     * @param alist      追加的数据
     * @param isClearOld 是否清空原数据
     */
    public void addendData(List<T> alist, boolean isClearOld) {
        if (null != alist) {
            if (isClearOld) {
                objects.clear();
            }
            objects.addAll(alist);
        }
    }

    public void appendDataTop(T t, boolean isClearOld) {
        if (null != t) {
            if (isClearOld) {
                objects.clear();
            }
            objects.add(0, t);
        }
    }

    public void addendDataTop(ArrayList<T> alist, boolean isClearOld) {
        if (null != alist) {
            if (isClearOld) {
                objects.clear();
            }
            objects.addAll(0, alist);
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_chicun_yanse2, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // The cast is unchecked, and the item is passed on but initializeViews reads the row's
        // data from GoodsRankData instead.
        initializeViews((T) this.getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(T object, GoodsRankAdapter<T>.ViewHolder holder, final int position) {
        // Throws IndexOutOfBoundsException if GoodsRankData has fewer rank groups than this
        // adapter has items.
        GoodsRankEntity.RankInfoBean entity = ShangpinDetailActivity2.GoodsRankData.getRankInfo().get(position);
        holder.firstName.setText(entity.getRankName());


        getTagTest(holder, entity, position);
    }

    private void getTagTest(GoodsRankAdapter<T>.ViewHolder holder, GoodsRankEntity.RankInfoBean entity, int position) {
        // Index of the pre-chosen sub-rank, or -1 for none; when several are flagged as chosen,
        // the loop keeps the last one.
        int goodsa = -1;
        mTags.clear();
        for (int i = 0; i < entity.getSubRank().size(); i++) {
            Tag tag = new Tag();
            // rankId must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            tag.setId(Integer.valueOf(entity.getSubRank().get(i).getRankId()));
            tag.setTitle(entity.getSubRank().get(i).getRankName());
            tag.setObject(entity.getSubRank().get(i));
            if (entity.getSubRank().get(i).isChoose()) {
                goodsa = i;
            }
            tag.setParentPosition(position);

            // Every tag starts unchecked and gray; only the chosen tag's view is then painted red
            // with white text below.
            tag.setCK(false);
            tag.setBackgroundResId(R.drawable.my_bordergray);
            mTags.add(tag);
        }

        holder.secondName.setIsSingle(true);
        holder.secondName.setTags(mTags);

        if (goodsa != -1) {
            Tag tag = mTags.get(goodsa);
            // Relies on setTags creating one child view per tag in list order, so the child index
            // matches the sub-rank index.
            TagView tag1 = (TagView) holder.secondName.getChildAt(goodsa);
            tag1.setBackgroundResource(R.drawable.my_borderred);
            tag1.setTextColor(context.getResources().getColor(R.color.white));
        }


        holder.secondName.setTagViewBackgroundRes(R.drawable.my_bordergray);
        // The adapter itself receives the taps for every row, so onChooseListener must be set
        // before the first tap.
        holder.secondName.setOnTagClickListener(this);

    }

    //单选
    @Override
    public void onTagClick(TagView tagView, List<Tag> tags, Tag tag, boolean isSinggle) {
        // Tapping the checked tag clears the choice in the data and deselects all tags; tapping
        // any other tag selects it in the data and unchecks the rest.
        if (tag.isCK()) {//如果是被选中的
            setState(tag, false);
            for (int i = 0; i < tags.size(); i++) {
                tags.get(i).setCK(false);
            }

            tagView.setBackgroundResource(R.drawable.my_bordergray);
            tagView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            setState(tag, true);
            for (int i = 0; i < tags.size(); i++) {
                tags.get(i).setCK(false);
            }
            tag.setCK(true);
            tagView.setBackgroundResource(R.drawable.my_borderred);
            tagView.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Throws NullPointerException if setOnChooseListener was never called.
        onChooseListener.onChose();
    }

    /**
     * Matches by comparing each rankId string with the tag id written in decimal, so a rankId of
     * "007" (id 7, text "7") never matches. With b true the match is chosen and every other
     * sub-rank in the group is unchosen; with b false only the match is cleared.
     */
    private void setState(Tag tag, boolean b) {
        for (int i = 0; i < ShangpinDetailActivity2.GoodsRankData.getRankInfo().get(tag.getParentPosition()).getSubRank().size(); i++) {
            if (ShangpinDetailActivity2.GoodsRankData.getRankInfo().get(tag.getParentPosition()).getSubRank().get(i).getRankId().equals(tag.getId() + "")) {
                ShangpinDetailActivity2.GoodsRankData.getRankInfo().get(tag.getParentPosition()).getSubRank().get(i).setChoose(b);

            } else {
                if (b) {
                    ShangpinDetailActivity2.GoodsRankData.getRankInfo().get(tag.getParentPosition()).getSubRank().get(i).setChoose(!b);

                }
            }
        }
    }


    /**
     * Holds the row's group-name label and its tag strip, looked up once per inflated row.
     */
    protected class ViewHolder {
        private TextView firstName;
        private SingleTagView secondName;

        public ViewHolder(View view) {
            firstName = (TextView) view.findViewById(R.id.firstName);
            secondName = (SingleTagView) view.findViewById(R.id.secondName);
        }
    }

    /**
     * Called after every tag tap, once the shared rank data has been updated.
     */
    public interface OnChooseListener {
        void onChose();
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }
}
