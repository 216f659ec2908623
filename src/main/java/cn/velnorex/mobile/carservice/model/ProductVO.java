package cn.velnorex.mobile.carservice.model;

/**
 * 车家定制产品
 */
public class ProductVO {
	private String title; // 产品名称
	private String titleImg; // 标题图片
	private String productType; // 产品类型: 1内饰精品 2外部改装 3车载电子 4养护 5易损易耗
	private String recommendType; // 推荐类型: 1轮播图 2分类入口

	public String getTitle() {
		return title;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public String getProductType() {
		return productType;
	}

	public String getRecommendType() {
		return recommendType;
	}
}
