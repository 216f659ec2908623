package cn.velnorex.mobile.carservice.util;

/** 车服务部分用车主部分的本地数据 */
public class UtilPreference extends cn.velnorex.mobile.owner.util.UtilPreference {
}
