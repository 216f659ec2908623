package cn.velnorex.mobile.chat.activity;

/** 聊天部分用车主部分的资讯详情 */
public class ActivityNewDetail extends cn.velnorex.mobile.owner.activity.ActivityNewDetail {
}
