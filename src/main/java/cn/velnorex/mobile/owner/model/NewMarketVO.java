package cn.velnorex.mobile.owner.model;

/**
 * 官方活动资讯(资讯类型 0)
 */
public class NewMarketVO extends NewVO {
}
