/*
 * Presents a search screen that sends the user to a goods or a shops result screen, with
 * server-provided hot terms and locally stored history as shortcuts. onCreate binds views and
 * reads the history from the xUtils database. initEvent then sets up the spinner and clicks and
 * starts the hot-term request, and initHistoryTag fills the history tags. The shared intent field
 * holds the target screen chosen by the spinner. The search button and both tag lists each save
 * the term to history, put it in the "searchContent" extra, start that intent and close this
 * screen.
 */
package com.dordanor.newstores2.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.MaterialDialog;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.SearchEntity;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class SearchActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.search)
    TextView search;
    @Bind(R.id.textView4)
    TextView textView4;
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.mHistoryFlowLayout)
    TagFlowLayout mHistoryFlowLayout;
    @Bind(R.id.historyLay)
    LinearLayout historyLay;
    @Bind(R.id.mHotFlowLayout)
    TagFlowLayout mHotFlowLayout;
    /**
     * Target for the next search. It is set to goods results in initEvent and replaced whenever
     * the spinner selection changes, so it exists before any click handler uses it.
     */
    private Intent intent;
    @Bind(R.id.back)
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        List<SearchEntity> find = null;
        try {
            // Reads newest first by asking for descending BrowseHistoryTime. On a database error
            // find stays null, and initHistoryTag then hides the history section.
            find = ToolApplication.db.selector(SearchEntity.class).orderBy("BrowseHistoryTime",true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        initEvent();
        initHistoryTag(find);
    }

    private void initEvent() {
        // Position 0 is goods and position 1 is shops, matching the branches in setIntent.
        MySpinnerAdapter mAdapter =
                new MySpinnerAdapter(this, android.R.layout.simple_list_item_1,
                        android.R.id.text1, new String[]{"宝贝", "店铺"});
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(mAdapter);
        // Selecting 0 and calling setIntent(0) makes goods the target even before the spinner
        // reports any selection.
        spinner.setSelection(0);
        setIntent(0);
        spinner.setOnItemSelectedListener(this);
        delete.setOnClickListener(this);
        search.setOnClickListener(this);
        // The hot-term request starts only after the listeners are in place.
        initData();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.delete:
                // Delete first asks for confirmation; only the positive button touches the
                // database.
                final MaterialDialog materialDialog = new MaterialDialog(SearchActivity.this);
                materialDialog.setTitle("ε = = (づ′▽`)づ")
                        .setMessage("确定删除吗？")
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton("速度绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<SearchEntity> users = null;
                                try {
                                    users = ToolApplication.db.findAll(SearchEntity.class);
                                    // Rows are removed, the history section hidden and the dialog
                                    // closed only when at least one stored entry was found.
                                    if (users != null && users.size() != 0) {
                                        ToolApplication.db.delete(SearchEntity.class);
                                        historyLay.setVisibility(View.GONE);
                                        materialDialog.dismiss();
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("不敢与君绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.search:
                // Blank or whitespace-only input does nothing; the trimmed text is used both for
                // storage and for the extra.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    SearchEntity browseHistoryEntity = new SearchEntity(editText.getText().toString().trim(), new Date());
                    List<SearchEntity> find = null;
                    try {
                        find = ToolApplication.db.selector(SearchEntity.class).findAll();
                        if (find != null ) {
                            // Every stored row with the same title is deleted before the new row
                            // is saved with the current date. A repeated term therefore keeps a
                            // single row and moves to the top of the newest-first history;
                            // searching "shoes" twice leaves one "shoes" row with the later time.
                            for (SearchEntity findEntity : find) {
                                if (findEntity.getBrowseHistoryTitle().equals(browseHistoryEntity.getBrowseHistoryTitle())) {
                                    ToolApplication.db.delete(findEntity);
                                }
                            }
                        }
                        ToolApplication.db.saveOrUpdate(browseHistoryEntity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("searchContent", editText.getText().toString().trim());
                    startActivity(intent);
                    // Finishing removes the search screen, so pressing back from the results does
                    // not return to it.
                    finish();
                }
                break;
        }
    }

    /**
     * Position 0 targets goods results and any other position targets shops. Each call creates a
     * fresh Intent, so extras put on the previous one are dropped.
     */
    private void setIntent(int i) {
        if (i == 0) {
            intent = new Intent(SearchActivity.this, Search_GoodsActivity.class);
        } else {
            intent = new Intent(SearchActivity.this, Search_ShopsActivity.class);
        }
    }

    /**
     * Backs the spinner with the given string array. getView draws the closed spinner's row at
     * text size 14, while drop-down rows come from ArrayAdapter with the resource set in
     * initEvent.
     */
    private class MySpinnerAdapter extends ArrayAdapter {

        private String[] start;
        private int resource;
        private int textViewResourceId;
        private LayoutInflater infalter;

        public MySpinnerAdapter(Context context, int resource,
                                int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
            start = objects;
            this.resource = resource;
            this.textViewResourceId = textViewResourceId;
            infalter = LayoutInflater.from(context);
        }

        @Override
        public String getItem(int position) {
            // Reads the array kept in this adapter; position must be within its length.
            return start[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and inflates the row layout only
            // otherwise.
            if(convertView==null){
                convertView = infalter.inflate(resource, null);
            }
            TextView text = (TextView) convertView.findViewById(textViewResourceId);
            text.setTextSize(14);
            text.setText(getItem(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return start.length;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Keeps the target screen in step with the spinner position.
        setIntent(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void initData() {
        Map<String,Object> map = new HashMap<>();
        // Requests the hot terms with no parameters. Success fills the hot tags, and any other
        // result shows the server's message as a toast.
        XUtil.Post(Urls.HOTSEARCHLIST, map, new MyCallBack<NetEntity<List<SearchEntity>>>() {

            @Override
            public void onSuccess(NetEntity<List<SearchEntity>> result) {
                super.onSuccess(result);
                if (result.getResult().equals("success")) {
                   initHotTag(result.getInfo());
                } else {
                    Toast.makeText(SearchActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                new AlertDialogUtil(SearchActivity.this).hide();
            }
        });
    }

    /**
     * Hot tags display each entry's content, while a click records and searches the entry's
     * browse-history title.
     */
    private void initHotTag(final List<SearchEntity> list) {
        //热门搜索标签
        mHotFlowLayout.setAdapter(new TagAdapter<SearchEntity>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SearchEntity s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv, mHotFlowLayout, false);
                tv.setText(s.getContent());
                return tv;
            }
        });
        mHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same dedupe-then-save as the search button: old rows with this title are deleted
                // and one row is saved with the current time.
                SearchEntity browseHistoryEntity = new SearchEntity((list.get(position)).getBrowseHistoryTitle(), new Date());
                List<SearchEntity> find = null;
                try {
                    find = ToolApplication.db.selector(SearchEntity.class).findAll();
                    if (find != null) {
                        for (SearchEntity findEntity : find) {
                            if (findEntity.getBrowseHistoryTitle().equals(browseHistoryEntity.getBrowseHistoryTitle())) {
                                ToolApplication.db.delete(findEntity);
                            }
                        }
                    }
                    ToolApplication.db.saveOrUpdate(browseHistoryEntity);
                } catch (DbException e) {
                    e.printStackTrace();

                }
                // The extra carries the title rather than the displayed content.
                intent.putExtra("searchContent",(list.get(position)).getBrowseHistoryTitle());
                startActivity(intent);
                finish();
                return false;
            }
        });
    }

    private void initHistoryTag(final List<SearchEntity> list) {
        // Null history (from a database error) or empty history hides the whole section, and no
        // adapter or click listener is set.
        if (list == null || list.size() == 0) {
            historyLay.setVisibility(View.GONE);
        } else {
            //历史搜索标签
            mHistoryFlowLayout.setAdapter(new TagAdapter<SearchEntity>(list) {
                @Override
                public View getView(FlowLayout parent, int position, SearchEntity s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv, mHistoryFlowLayout, false);
                    // History tags display the stored title, the same value that is searched when
                    // the tag is clicked.
                    tv.setText(s.getBrowseHistoryTitle());
                    return tv;
                }
            });
            mHistoryFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Re-saving the clicked title with a new date moves it to the front the next
                    // time the history is loaded.
                    SearchEntity browseHistoryEntity = new SearchEntity((list.get(position)).getBrowseHistoryTitle(), new Date());
                    List<SearchEntity> find = null;
                    try {
                        find = ToolApplication.db.selector(SearchEntity.class).findAll();
                        if (find != null) {
                            for (SearchEntity findEntity : find) {
                                if (findEntity.getBrowseHistoryTitle().equals(browseHistoryEntity.getBrowseHistoryTitle())) {
                                    ToolApplication.db.delete(findEntity);
                                }
                            }
                        }
                        ToolApplication.db.saveOrUpdate(browseHistoryEntity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("searchContent",(list.get(position)).getBrowseHistoryTitle() );
                    startActivity(intent);
                    finish();
                    return false;
                }
            });
        }
    }

}
