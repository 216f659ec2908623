package cn.velnorex.mobile.carservice.http;

/** 车服务部分用车主部分的网络请求 */
public class HttpUtil extends cn.velnorex.mobile.owner.http.HttpUtil {
}
