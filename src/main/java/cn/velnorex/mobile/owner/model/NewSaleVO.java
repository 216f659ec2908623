package cn.velnorex.mobile.owner.model;

/**
 * 在售车型资讯(资讯类型 1)
 */
public class NewSaleVO extends NewVO {
}
