package cn.velnorex.mobile.carservice.util;

/** 车服务部分用车主部分的字符串工具 */
public class StringUtil extends cn.velnorex.mobile.owner.util.StringUtil {
}
