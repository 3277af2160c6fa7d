package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The brand hall: recommended brands, hot sales and banners.
 */
public class Pinpai {
	/**
	 * Each list stays null if the reply leaves it out; check before building the page.
	 */
	private List<BrandRecommend> brandRecommend;
	private List<HotRecommend> hotRecommend;
	private List<Banner> banner;

	public List<BrandRecommend> getBrandRecommend() {
		return brandRecommend;
	}

	public List<HotRecommend> getHotRecommend() {
		return hotRecommend;
	}

	public List<Banner> getBanner() {
		return banner;
	}
}
