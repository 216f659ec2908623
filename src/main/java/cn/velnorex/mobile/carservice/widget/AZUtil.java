package cn.velnorex.mobile.carservice.widget;

/** 车服务部分用车主部分的电话工具 */
public class AZUtil extends cn.velnorex.mobile.owner.widget.AZUtil {
}
