/*
 * Routes each incoming chat message by its "tipType" string attribute. Every non-null message
 * first goes to NotifierListener. A message without a type triggers a plain chat broadcast, while
 * a typed one is sent to contact, group, warning, activity or customer-service handling and then
 * to a broadcast whose action names its category. Contact and group handlers save invite records
 * through InviteMessgeDao or build local group-chat text messages, raise unread counters on
 * entries in MainConstant's contact list, and refresh the group list over HTTP. They also re-run
 * ActivityGroups.onResume when that screen is on top. getInstance hands out one shared instance.
 */
package cn.velnorex.mobile.chat.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.velnorex.mobile.chat.activity.ActivityGroups;
import cn.velnorex.mobile.chat.db.InviteMessgeDao;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.model.CustomerVO;
import cn.velnorex.mobile.chat.model.InviteMessage;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.CommonUtils;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.RequestParams;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局的接收消息监听
 * 
 */
public class MessageServiceListener {
	private static final String TAG	= MessageServiceListener.class.getSimpleName();

	private Context mContext;
	private InviteMessgeDao inviteMessgeDao;
	/**
	 * Created lazily by getInstance and then kept, so the Context passed on the first call is the
	 * one used for every later message.
	 */
	private static MessageServiceListener instance;

	public MessageServiceListener(Context mContext) {
		this.mContext = mContext;
		inviteMessgeDao = new InviteMessgeDao(mContext);
	}

	public static MessageServiceListener getInstance(Context mContext) {
		if (instance == null) {
			instance = new MessageServiceListener(mContext);
		}
		return instance;
	}

	/**
	 * 接收、发送消息 管理
	 */
	public void onMessageManager(EMMessage message) {
		if (message == null) {
			Log.e(TAG, "发送来的消息为:null");
			return;
		}

		// A missing attribute yields "", which the blank check below treats as an ordinary chat
		// message.
		String tipType = message.getStringAttribute("tipType", "");
		Log.d(TAG, "发送来消息:from:" + message.getFrom() + ",to:" + message.getTo() + ",消息类型:" + tipType);
		
		// 交给通知监听处理
		NotifierListener.getInstance(this.mContext).onNotifierManager(message, tipType);

		// 1、若没有消息类型,按chat聊天界面显示
		if (StringUtil.isBlank(tipType)) {
			// 发送广播消息，通知显示聊天界面
			Intent intent = new Intent("cn.velnorex.carplus@chatType");
			// An untyped message stops here after one broadcast carrying only its id; none of the
			// category handling runs.
			intent.putExtra("msgid", message.getMsgId());
			mContext.sendBroadcast(intent);
			return;
		}
		
		// ************------------------------对消息分类推送操作-------------------------**********
		// 2、对聊天各内容推送操作:消息内容，如有json串，则解析json串,格式如:{"groupId":"xxx","groupName":"xxx"}
		TextMessageBody msg = (TextMessageBody) message.getBody();
		// From here on the body is treated as text, because typed pushes carry their payload,
		// often JSON, in the message text.
		Log.d(TAG, "web端推送来的消息内容:" + msg.getMessage());
		
		// 发送广播消息
		String broadcast_type = "";
		// 3.1、联系人消息(加好友、同意好友)
		if (Constant.getContactTipType().containsKey(tipType)) {
			// Tip types are matched first against Constant's contact keys, then its group keys,
			// and only then against the literal names below.
			onContactMessage(tipType, message);
			broadcast_type = "cn.velnorex.carplus@contactType";
		}
		// 3.2、群组消息操作(申请加群、同意申请、邀请好友、删除好友、删除群组)
		else if (Constant.getGroupTipType().containsKey(tipType)) {
			onGroupMessage(tipType, message);
			broadcast_type = "cn.velnorex.carplus@groupType";
		}
		// 3.3、系统通知栏消息(内容: appWarn,maintainTips,normalTips)
		else if (tipType.equals("appWarn") || tipType.equals("maintainTips") || tipType.equals("normalTips")) {
			broadcast_type = "cn.velnorex.carplus@warnType";
		}
		// 3.4、车活动消息通知(路况直播：liveTraffic,车友会：applyClub,车辆位置：carLocation)
		else if (tipType.equals("liveTraffic")) {
			broadcast_type = "cn.velnorex.carplus@trafficType";
		} else if (tipType.equals("applyClub")) {
			broadcast_type = "cn.velnorex.carplus@clubType";
		} else if (tipType.equals("carLocation")) {
			broadcast_type = "cn.velnorex.carplus@locationType";
		}
		// 3.5、客服消息操作
		else if (tipType.equals("customerService")) {
			// The conversation's unread count is copied into CustomerVO under the sender and then
			// reset in the chat SDK, so the count moves from the SDK to CustomerVO.
			int unreadMsgCount = EMChatManager.getInstance().getConversation(message.getFrom()).getUnreadMsgCount();
			CustomerVO.getInstance().addUnreadMsgNumber(message.getFrom(), StringUtil.valueOf(unreadMsgCount));
			EMChatManager.getInstance().getConversation(message.getFrom()).resetUnsetMsgCount();

			// 客服未读消息+1
			saveCustomerMsg();
			broadcast_type = "cn.velnorex.carplus@customerType"; 
		}

		// 发送广播消息
		if (!StringUtil.isBlank(broadcast_type) && !StringUtil.isBlank(tipType)) {
			// 发送广播消息
			Intent intent = new Intent(broadcast_type);
			// Reached only for recognized tip types; any unmatched type leaves broadcast_type
			// empty, so no broadcast is sent.
			intent.putExtra("msgid", message.getMsgId());
			intent.putExtra("tipType", tipType);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * 联系人消息操作(申请好友、同意好友、申请信息)
	 * 
	 */
	private void onContactMessage(String tipType, EMMessage message) {
		TextMessageBody msg = (TextMessageBody) message.getBody();
		// For applyFriend the sender is the requester and the text becomes the reason; for
		// agreeFriend the text itself is taken as the accepting user's name.
		String content = msg.getMessage();
		// 申请好友
		if (tipType.equals("applyFriend")) {
			onContactInvited(message.getFrom(), content);
		}
		// 同意好友
		else if (tipType.equals("agreeFriend")) {
			onContactAgreed(content);
		}
	}

	/**
	 * 群消息操作(申请加群、同意申请、邀请用户进入群组、删除用户、删除群组)
	 * 
	 */
	private void onGroupMessage(String tipType, EMMessage message) {
		TextMessageBody msg = (TextMessageBody) message.getBody();
		try {
			// 消息内容为json串
			String content = msg.getMessage();
			// groupId and groupName are required for every group type. If the text is not JSON or
			// lacks either key, the exception is only printed and group handling stops, though the
			// caller still sends its broadcast.
			JSONObject data = new JSONObject(content);
			String groupId = data.getString("groupId");
			String groupName = data.getString("groupName");

			// 申请加群
			if (tipType.equals("applyGroup")) {
				// The applicant's name comes from the "inviter" key.
				String applyer = data.getString("inviter");
				onApplicationReceived(groupId, groupName, applyer, "用户申请加入群");
			}
			// 同意申请再加群
			else if (tipType.equals("agreeJoinGroup")) {
				// Every type except applyGroup first starts a group-list refresh from the server,
				// then does its local handling.
				loadGroups();
				String accepter = data.getString("accepter");
				onApplicationAccept(groupId, groupName, accepter);
			}
			// 邀请用户进群
			else if (tipType.equals("inviteUserToGroup")) {
				loadGroups();
				String inviter = data.getString("inviter");
				onInvitationReceived(groupId, groupName, inviter, "");
			}
			// 群删除用户
			else if (tipType.equals("delUserFromGroup")) {
				loadGroups();
				onUserRemoved(groupId, groupName);
			}
			// 群删除
			else if (tipType.equals("delGroup")) {
				loadGroups();
				onGroupDestroy(groupId, groupName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存并提示消息的方法(好友申请)
	 */
	private void onContactInvited(String username, String reason) {
		// 保存邀请消息到message表中
		InviteMessage msg = new InviteMessage();
		msg.setFrom(username);
		msg.setTime(System.currentTimeMillis());
		msg.setReason(reason);
		Log.d(TAG, username + "请求加你为好友,reason: " + reason);
		// 设置为待验证
		msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
		// Saved with status BEINVITEED; saveInviteMsg also counts it as one more unread item under
		// "item_new_friends".
		saveInviteMsg(msg);
	}

	/**
	 * 同意好友消息(不保存)
	 */
	private void onContactAgreed(String username) {
		InviteMessage msg = new InviteMessage();
		msg.setFrom(username);
		msg.setTime(System.currentTimeMillis());
		Log.d(TAG, username + "同意了你的好友请求");
		// The object is only built and logged; it is neither saved nor returned, so an agreement
		// leaves no record here.
		msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
	}

	/**
	 * 保存群聊邀请消息(申请加群、群邀请)
	 * 
	 */
	private void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
		// 保存邀请消息到message表中
		InviteMessage msg = new InviteMessage();
		msg.setFrom(applyer);
		msg.setTime(System.currentTimeMillis());
		msg.setGroupId(groupId);
		msg.setGroupName(groupName);
		msg.setReason(reason);
		Log.d(TAG, applyer + " 申请加入群聊：" + groupName);
		msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
		saveInviteMsg(msg);
	}

	/**
	 * 保存群聊消息(同意申请群)
	 * 
	 */
	private void onApplicationAccept(String groupId, String groupName, String accepter) {
		// A local received text message is created so that the acceptance appears in the group
		// conversation, addressed to the group id with a random id.
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.setFrom(accepter);
		msg.setTo(groupId);
		msg.setMsgId(UUID.randomUUID().toString());
		// 设置显示的昵称(不在联系人中时用用户名)
		User user = MainConstant.getInstance(mContext).getContactList().get(accepter);
		// Falls back to the raw user name when the accepter is not in the cached contact list.
		String nick = user == null ? accepter : user.getNick();
		msg.setAttribute("nickname", nick);
		// 创建一个文本消息
		TextMessageBody txtBody = new TextMessageBody(nick + "同意了你的群聊申请");
		// 设置消息body
		msg.addBody(txtBody);

		Log.d(TAG, accepter + "同意了你的群聊申请");
		// 保存消息
		EMChatManager.getInstance().saveMessage(msg);

		// 群组界面在前台时刷新
		if (CommonUtils.getTopActivity(mContext).equals(ActivityGroups.class.getName())) {
			// Refresh happens only when ActivityGroups is the top activity, by calling onResume on
			// its static instance directly.
			ActivityGroups.instance.onResume();
		}
	}

	/**
	 * 保存群聊邀请消息(被邀请进入群聊)
	 * 
	 */
	private void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.setFrom(inviter);
		msg.setTo(groupId);
		msg.setMsgId(UUID.randomUUID().toString());
		// 设置显示的昵称(不在联系人中时用用户名)
		User user = MainConstant.getInstance(mContext).getContactList().get(inviter);
		String nick = user == null ? inviter : user.getNick();
		msg.setAttribute("nickname", nick);

		// 创建一个文本消息
		TextMessageBody txtBody = new TextMessageBody(nick + "邀请你加入了群聊");
		// 设置消息body
		msg.addBody(txtBody);

		Log.d(TAG, inviter + "邀请你加入了群聊");
		EMChatManager.getInstance().saveMessage(msg);

		// 群组界面在前台时刷新
		if (CommonUtils.getTopActivity(mContext).equals(ActivityGroups.class.getName())) {
			ActivityGroups.instance.onResume();
		}
	}

	/**
	 * 群被解散
	 * 
	 */
	private void onGroupDestroy(String groupId, String groupName) {
		// Nothing is stored for a dissolved group; only the open groups screen is refreshed.
		Log.d(TAG, "群组被解散");

		// 群组界面在前台时刷新
		if (CommonUtils.getTopActivity(mContext).equals(ActivityGroups.class.getName())) {
			ActivityGroups.instance.onResume();
		}
	}

	/**
	 * 被移出群组
	 * 
	 */
	private void onUserRemoved(String groupId, String groupName) {
		Log.d(TAG, "你被群主踢出群组");

		// 群组界面在前台时刷新
		if (CommonUtils.getTopActivity(mContext).equals(ActivityGroups.class.getName())) {
			ActivityGroups.instance.onResume();
		}
	}

	/**
	 * 保存邀请消息后的未读消息+1
	 */
	private void saveInviteMsg(InviteMessage msg) {
		// 保存message
		inviteMessgeDao.saveMessage(msg);
		// 把最新消息显示在内存中
		User user = MainConstant.getInstance(mContext).getContactList().get("item_new_friends");
		// The "item_new_friends" entry holds the unread count for friend requests and group
		// applications alike.
		user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
	}

	/**
	 * 保存消息后的未读消息+1
	 */
	private void saveCustomerMsg() {
		User user = MainConstant.getInstance(mContext).getContactList().get("item_customer");
		// Unlike the invite counter, a missing "item_customer" entry is simply skipped.
		if (user != null) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		}
	}

	/**
	 * 从网络中获取用户所有群列表
	 */
	private void loadGroups() {
		// Without a stored userId no request is made and the cached groups stay as they were.
		String userId = UtilPreference.getStringValue(mContext, "userId");
		if (!StringUtil.isBlank(userId)) {
			// 从网络上获取最新群组列表
			String url = "http://app.autodealer.example/appQGroupLists.do";
			RequestParams params = new RequestParams();
			params.add("userId", userId);

			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						// Groups arrive under body.results; a response without "results" leaves
						// the cache untouched, and a malformed one is only printed.
						JSONObject result = new JSONObject(response).getJSONObject("body");
						if (result.has("results")) {
							String results = result.getString("results");
							// 更新群组内容
							MainConstant.getInstance(mContext).setGroups(results);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable error) {
					// A failed fetch is only logged; the cached groups are left unchanged.
					Log.i(TAG, "获取用户所在群列表失败:" + error.getMessage());
				}
			});
		}
		
	}
	
}
