package cn.velnorex.mobile.chat.model;

/** 聊天部分用车主部分的资讯 */
public class NewVO extends cn.velnorex.mobile.owner.model.NewVO {
}
