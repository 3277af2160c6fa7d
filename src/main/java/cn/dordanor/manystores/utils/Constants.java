/*
 * Holds shared integer codes telling pull-to-refresh apart from load-more.
 */
package cn.dordanor.manystores.utils;

public class Constants {


	/**
	 * 下拉刷新，加载更多状态
	 */
	public static class RefreshState {
		public static int STATE_REFRESH = 0;// 下拉刷新
		public static int STATE_LOADMORE = 1;// 加载更多
	}

}
