package cn.velnorex.mobile.chat.http;

/** 聊天部分用车主部分的网络请求 */
public class HttpUtil extends cn.velnorex.mobile.owner.http.HttpUtil {
}
