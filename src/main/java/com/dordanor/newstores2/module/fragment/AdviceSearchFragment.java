/*
 * Shows a paged pull-to-refresh list of advice items for the logged-in user, requested with
 * proposeState "1". Becoming visible, pulling down, any activity result or the custom broadcast
 * sent after logistics are submitted each reset to page 1 in refresh mode before get runs. Pulling
 * up keeps the page for a load-more. The response callback reads the shared refreshState to pick
 * the adapter mode and advances currentPage only when the reply's result is "success".
 */
package com.dordanor.newstores2.module.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.ItemAdviceAdapter;
import com.dordanor.newstores2.entity.ItemAdviceEntity;
import com.dordanor.newstores2.url.Urls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdviceSearchFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView list;
    /**
     * Built in initView during onCreateView and fed by the list callback in get.
     */
    private ItemAdviceAdapter<ItemAdviceEntity> adapter;
    /**
     * Chosen by whichever trigger last called get. The callback reads it when the reply arrives,
     * not when the request was sent.
     */
    private int refreshState;
    /**
     * The next page to request. As a worked case, refresh asks for 1 and a success sets 2, then a
     * pull-up asks for 2 and a success sets 3. Failures leave it where it was.
     */
    private int currentPage;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the fragment becomes visible to the user, the list starts again from page
            // 1.
            currentPage = 1;
            refreshState = Constants.RefreshState.STATE_REFRESH;
            get();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden for the host activity's window.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fsafsd");
        // This receiver belongs to the activity from here until onDestroy unregisters it.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action matches the one sent after a logistics submission succeeds. It forces a
            // page-1 refresh.
            if (intent.getAction().equals("fsafsd")) {
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                get();
            }
        }
    };

    private void get() {
        // The dialog is skipped when detached, but the request is still sent.
        if (getActivity() != null) {
            new AlertDialogUtil(getActivity()).show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // "1" here versus "0" in AdviceFragment is what separates the two lists, which share the
        // same URL and entity.
        map.put("proposeState", 1 + "");
        map.put("page", currentPage + "");
        ConnectNet.postForArray(Urls.PROPOSEORDERLIST, map, ItemAdviceEntity.class, new ConnectInterface<ItemAdviceEntity>() {
            // Replies to this list request come through the List overload, so this one is left
            // empty.
            @Override
            public void onSuccess(NetEntity t, ItemAdviceEntity data) {

            }

            @Override
            public void onFailure(HttpException ex, String message) {
                // On failure, the indicator stops without delay and neither page nor mode changes.
                new AlertDialogUtil(getActivity()).hide();
                list.onRefreshComplete();
            }

            @Override
            public void onSuccess(NetListEntity t, List<ItemAdviceEntity> data) {
                new AlertDialogUtil(getActivity()).hide();
                // true is passed for a refresh and false for a load-more, followed by
                // updateAdapter to redraw.
                if (t.getResult().equals("success")) {
                    if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                        adapter.addendData(data, true);
                    } else {
                        adapter.addendData(data, false);
                    }
                    adapter.updateAdapter();
                    currentPage++;
                }
                // The refresh indicator always closes one second after a reply, successful or not.
                list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    public void initView() {
        list = (PullToRefreshListView) rootView.findViewById(R.id.list);
        list.getRefreshableView().setFooterDividersEnabled(false);
        list.getRefreshableView().setHeaderDividersEnabled(false);
        // Enables both pull directions. Each one calls back into this class, which is the refresh
        // listener.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ItemAdviceAdapter<>(getActivity());
        list.setAdapter(adapter);
        // Item taps are accepted but trigger nothing.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        list.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> pullToRefreshBase) {
        // The header's last-updated text becomes the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新下拉刷新时间
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        get();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> pullToRefreshBase) {
        // The page is kept, so the request asks for the page after the last successful load.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        get();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result code, the list is fetched again from page 1.
        super.onActivityResult(requestCode, resultCode, data);
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        get();
    }

}
