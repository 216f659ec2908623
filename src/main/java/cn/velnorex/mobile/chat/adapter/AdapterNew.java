/*
 * Chat-part adapter that passes its news list, list view and type to the owner AdapterNew
 * constructor unchanged.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.widget.ListView;

import cn.velnorex.mobile.chat.model.NewVO;

import java.util.List;

/** 聊天部分用车主部分的资讯列表 */
public class AdapterNew extends cn.velnorex.mobile.owner.adapter.AdapterNew {
	public AdapterNew(Context context, List<NewVO> list, ListView listView, int newType) {
		super(context, list, listView, newType);
	}
}
