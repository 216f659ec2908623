package cn.velnorex.mobile.chat.utils;

/** 聊天部分用车主部分的字符串工具 */
public class StringUtil extends cn.velnorex.mobile.owner.util.StringUtil {
}
