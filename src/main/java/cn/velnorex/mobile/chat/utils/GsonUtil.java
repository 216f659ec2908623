package cn.velnorex.mobile.chat.utils;

/** 聊天部分用车主部分的 Gson 工具 */
public class GsonUtil extends cn.velnorex.mobile.owner.util.GsonUtil {
}
