package cn.velnorex.mobile.carservice.model;

/**
 * 订单
 */
public class OrderVO {
}
