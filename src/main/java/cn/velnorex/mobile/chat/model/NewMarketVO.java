package cn.velnorex.mobile.chat.model;

/** 聊天部分用车主部分的资讯 */
public class NewMarketVO extends cn.velnorex.mobile.owner.model.NewMarketVO {
}
