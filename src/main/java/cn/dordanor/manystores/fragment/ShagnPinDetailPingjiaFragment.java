/*
 * Shows a goods item's comments, one selectable tag per comment type, from the DianPuDetailEntity
 * passed in the "data" argument. getTagTest builds the tags and picks one, and onTagClick picks
 * another on a tap. Both reset paging: page back to 1, requestSeq bumped, loading cleared and the
 * list emptied. Scrolling to the list bottom calls initInfo, which requests the current page for
 * the current tag. requestSeq lets a late reply for an earlier tag be ignored, and loading stops
 * overlapping requests for one tag.
 */
package cn.dordanor.manystores.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.adapter.PingLun2Adapter;
import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 商品详情中的 评价 fragment
 */
public class ShagnPinDetailPingjiaFragment extends MyBaseFragment implements SingleTagView.OnTagClickListener {
    //标签
    int selectedTagIndex;
    private SingleTagView tagView;
    private List<Tag> mTags = new ArrayList<>();
    private DianPuDetailEntity data;
    /**
     * Next page to request, starting at 1; it advances only when a page returns comments.
     */
    private int page = 1;
    /**
     * Currently selected tag; while null, initInfo sends nothing.
     */
    private Tag tag;
    private ListView list;
    private PingLun2Adapter<DianPuDetailEntity.CommentListBean> pinglunAdapter;
    /**
     * Index of the tag whose id matched the argument of getTagTest, or -1 when none has matched.
     */
    private int initialTagIndex = -1;
    /**
     * True while a comment request for the current tag is outstanding.
     */
    private boolean loading;
    /**
     * Raised on each tag change; a callback holding an older value belongs to a previous tag.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shangpindetailpingjia, null);
        // Requires a DianPuDetailEntity under "data" in the arguments; getTagTest reads the same
        // argument.
        data = (DianPuDetailEntity) getArguments().get("data");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagView = (SingleTagView) view.findViewById(R.id.tagview);
        list = (ListView) view.findViewById(R.id.list);
        pinglunAdapter = new PingLun2Adapter<>(getActivity());
        list.setAdapter(pinglunAdapter);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Also true on the first layout and on every scroll event at the bottom; a page
                // that is still loading is not requested again.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    //滑到最底部
                    initInfo();
                }
            }
        });

        //初始化标签
        getTagTest(-1);
        //允许单选
        tagView.setIsSingle(true);

    }

    /**
     * 分页获取当前标签的评论列表
     */
    private void initInfo() {

        // A request goes out only when a tag is chosen and none is in flight. seq records the tag
        // cycle the request belongs to.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");

        if (tag != null && !loading) {
            loading = true;
            final int seq = requestSeq;
            map.put("commentTypeId", tag.getId() + "");
            map.put("goodsId", data.getGoodsId());
            ConnectNet.postForArray(Consts.CommentList_Url, map, DianPuDetailEntity.CommentListBean.class, new ConnectInterface<DianPuDetailEntity.CommentListBean>() {

                // The single-object callback only releases the loading flag, and only if the tag
                // has not changed since.
                @Override
                public void onSuccess(NetEntity listEntity1, DianPuDetailEntity.CommentListBean netListEntity1) {
                    if (seq == requestSeq) {
                        loading = false;
                    }
                }

                @Override
                public void onSuccess(NetListEntity listEntity, List<DianPuDetailEntity.CommentListBean> netListEntity) {
                    // A stale reply is dropped without touching loading, which now belongs to the
                    // newer tag's request.
                    if (seq != requestSeq) {
                        return;
                    }
                    loading = false;
                    // Only a success with at least one comment appends and advances the page.
                    // Example: page 1 returns 10 comments, so page becomes 2. An empty page 2
                    // leaves it at 2, so the next bottom scroll asks for page 2 again.
                    if (listEntity.getResult().equals("success") && netListEntity != null && netListEntity.size() > 0) {
                        pinglunAdapter.addendData(netListEntity, false);
                        pinglunAdapter.updateAdapter();
                        if (netListEntity.size() > 0) {
                            page++;
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Clearing the flag on failure lets the next bottom scroll retry the same
                    // page.
                    if (seq == requestSeq) {
                        loading = false;
                    }
                }
            });
        }

    }

    /**
     * 根据评论类型生成标签，并选中 id 对应的标签
     */
    public void getTagTest(int id) {
        // One tag per comment type. The id is parsed with Integer.valueOf, which throws
        // NumberFormatException on non-numeric text. The title reads like "Good(12)", and isNice 0
        // gives the gray border, any other value pink.
        data = (DianPuDetailEntity) getArguments().get("data");
        mTags.clear();
        Tag tag;
        for (int i = 0; i < data.getCommentType().size(); i++) {
            tag = new Tag();
            tag.setId(Integer.valueOf(data.getCommentType().get(i).getCommentTypeId()));
            tag.setTitle(data.getCommentType().get(i).getCommentTypeName() + "(" + data.getCommentType().get(i).getCommentCount() + ")");
            if (Integer.valueOf(data.getCommentType().get(i).getIsNice()) == 0) {
                tag.setBackgroundResId(R.drawable.my_bordergray);
            } else {
                tag.setBackgroundResId(R.drawable.my_borderpink);
            }
            // With the -1 passed from onViewCreated, this matches only a type whose id is -1.
            if (id == tag.getId()) {
                initialTagIndex = i;
            }
            mTags.add(tag);
        }

        tagView.setTags(mTags, true);

        //没有匹配的标签时选中上次点击的标签（默认第一个）
        if (initialTagIndex != -1) {
            // With no id match, selectedTagIndex is used; it is 0 until a tap sets it. An empty
            // comment-type list leaves mTags empty, and get throws IndexOutOfBoundsException.
            this.tag = mTags.get(initialTagIndex);
            // Highlights by child position, which relies on tagView's children being in mTags
            // order.
            TagView tang = (TagView) tagView.getChildAt(initialTagIndex);
            tang.setBackgroundResource(R.drawable.my_borderred);
            tang.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.tag = mTags.get(selectedTagIndex);
            TagView tang = (TagView) tagView.getChildAt(selectedTagIndex);
            tang.setBackgroundResource(R.drawable.my_borderred);
            tang.setTextColor(getResources().getColor(R.color.white));
        }

        // The chosen tag's comments start again from page 1, as a tag tap does.
        page = 1;
        // Bumping requestSeq makes any reply for an earlier tag ignored. Clearing loading lets the
        // new tag's first page be requested while that old request is still out.
        requestSeq++;
        loading = false;
        // The list is emptied here, but no request is sent; initInfo runs from the scroll
        // listener.
        pinglunAdapter.clearAdapter();
        pinglunAdapter.updateAdapter();

        tagView.setTagViewBackgroundRes(R.drawable.my_borderpink);
        // Taps reach onTagClick only once the tags have been built.
        tagView.setOnTagClickListener(this);

    }

    /**
     * 标签点击
     */
    @Override
    public void onTagClick(TagView textView, List<Tag> tags, Tag tag, boolean isSinggle) {

        //设置标签选中背景
        textView.setBackgroundResource(R.drawable.my_borderred);
        textView.setTextColor(getResources().getColor(R.color.white));

        // Remembered so a later getTagTest call reselects this tag when no id matches. indexOf
        // gives -1 for a tag not in mTags.
        selectedTagIndex = mTags.indexOf(tag);

        this.tag = tag;
        // Same reset as in getTagTest: page 1 again, stale replies ignored and the list cleared
        // until the scroll listener loads.
        page = 1;
        requestSeq++;
        loading = false;
        pinglunAdapter.clearAdapter();
        pinglunAdapter.updateAdapter();

    }


}
