package cn.velnorex.mobile.chat.utils;

/** 聊天部分用车主部分的本地数据 */
public class UtilPreference extends cn.velnorex.mobile.owner.util.UtilPreference {
}
