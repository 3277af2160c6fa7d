package com.dordanor.fenxiao.adapter;

import android.app.Activity;

import com.dordanor.fenxiao.bean.AwardBean;

import java.util.List;

/**
 * 推广记录: the promoted member, the reward earned and the time, shown as reward records are.
 */
public class TuigGungAdapter extends AwardAdapter {

	/**
	 * Builds no rows itself; AwardAdapter shows every AwardBean as given.
	 */
	public TuigGungAdapter(Activity context, List<AwardBean> list) {
		super(context, list);
	}
}
