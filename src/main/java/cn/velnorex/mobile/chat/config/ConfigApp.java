/*
 * Holds the app's fixed configuration strings: a package identifier, the API base address, and the
 * endpoint addresses that other classes post to, as FragmentBuyList does with HC_BUYLIST and
 * HC_CHANGEPRUORDERSTATUS. Nearly every endpoint is SERVER_API joined with a path, so that one
 * base decides where those requests go. The version-check, APK download and device-buy addresses
 * are written out in full and stand apart from it. There is no state and no call order: every
 * member is a public static final String assigned from constants, and callers simply read them.
 */
package cn.velnorex.mobile.chat.config;

/**
 * 应用程序常量配置
 *
 */
public class ConfigApp {
    /**
     * A plain literal, not derived from the Java package of this class or from any runtime value,
     * and nothing in this class reads it. Like every member here it is a compile-time constant, so
     * a class that references it keeps its own copy of the value, and a new value only shows up in
     * classes that are recompiled.
     */
    public static final String PACKAGE = "cn.velnorex.carplus"; // 包名

    /**
     * Base for every constant below that is written as SERVER_API plus a path. HC_LOGIN, for
     * instance, is this string followed by the login path, and the compiler folds that
     * concatenation into one literal. Changing this value therefore moves login, registration,
     * group, friend, fence, travel, club and upload requests together. Callers in other classes
     * hold the folded literal, though, so they must be rebuilt to pick up the change. HC_DEVICEBUY
     * names the same host but is a separate http literal, so it does not follow a change here.
     */
    public static final String SERVER_API = "https://app.service.example"; // 正式服务器

    /**
     * Points at a different host with an explicit port and is written out in full, as is
     * HC_DOWNLOAD_APK below it, so neither follows SERVER_API. The two share one directory, so
     * moving the download location means editing both lines. HC_APPNAME is a separate literal and
     * takes no part in either address.
     */
    public static final String HC_VERSION_CHECK = "https://download.service.example:8787/android/carplus/appversions.json";
    /* 下载apk地址 */
    public static final String HC_DOWNLOAD_APK = "https://download.service.example:8787/android/carplus/carplus.apk";
    // app
    public static final String HC_APPNAME = "carplus";
    // 登录
    public static final String HC_LOGIN = SERVER_API + "/appLogin.do";
    // 注册
    public static final String HC_REGISTER = SERVER_API + "/registerUser.do";
    // 好友列表
    public static final String HC_QUERY_FRIENDS = SERVER_API + "/appQFriendLists.do";
    // 得到车牌缩写(验证)
    public static final String HC_CHEPAIPREFIX = SERVER_API + "/loadChePaiCodeList.do";
    // 得到获取手机验证码URL
    public static final String HC_SMSVALDATE = SERVER_API + "/smsValdate.do";
    // 发送短信
    public static final String HC_SEND_MESSAGE = SERVER_API + "/sendSms.do";
    // 得到群组列表
    public static final String HC_GROUP_LIST = SERVER_API + "/appQGroupLists.do";
    // 创建群组
    public static final String HC_CREATE_GROUP = SERVER_API + "/appCreateGroupAndAddFriends.do";
    // 修改群组信息
    public static final String HC_MODIFY_GROUP = SERVER_API + "/appEditGroupInfo.do";
    // 删除群组
    public static final String HC_DELETE_GROUP = SERVER_API + "/delGroup.do";
    // 申请群组
    public static final String HC_APPLY_GROUP = SERVER_API + "/appInviteAddGroup.do";
    // 邀请加群
    public static final String HC_INVITE_GROUP = SERVER_API + "/appBatchInviteFriendAddGroup.do";
    // 查询群组
    public static final String HC_SEARCH_GROUP = SERVER_API + "/appQGroupByCode.do";
    // 查询申请群组列表
    public static final String HC_APPLY_GROUP_LIST = SERVER_API + "/appQApplyGroupLists.do";
    // 申请加群处理
    public static final String HC_APPLY_GROUP_PROCESS = SERVER_API + "/addUserToGroup.do";
    // 删除群组成员
    public static final String HC_REMOVE_GROUP_MEMBER = SERVER_API + "/delUserFromGroup.do";
    // 删除好友
    public static final String HC_DELETE_FRIENDS = SERVER_API + "/delFriend.do";
    // 申请加好友
    public static final String HC_FRIENDS_APPLY = SERVER_API + "/appApplyFriend.do";
    // 申请加好友处理
    public static final String HC_FRIENDS_APPLY_PROCESS = SERVER_API + "/applyFriendProcess.do";
    // 获取好友详情
    public static final String HC_FRIENDS_DETAILS = SERVER_API + "/appFriendInfos.do";
    // 显示好友列表(亲密度)
    public static final String HC_ALLFRIENDSLISTINTIMACY = SERVER_API + "/appFCLoadPersonLocationSetList.do";
    // 设置背景图
    public static final String HC_MOODUPLOADIMAGE = SERVER_API + "/appFCUploadPic.do";
    // 设置用户信息(签名)(名字)什么的
    public static final String HC_SETTING_USER_INFO = SERVER_API + "/appFCLoadPersonInfo.do";
    // 群信息
    public static final String HC_GROUP_DETAIL = SERVER_API + "/appQGroupInfos.do";
    // 发布动态
    public static final String HC_RELEASEMOOD = SERVER_API + "/appPalSendFriendsCircle.do";
    // 获取好友位置
    public static final String HC_CURRENT_POISTION = SERVER_API + "/appGetFriendLonLat.do";
    // 车品牌
    public static final String HC_CARBRANDS = SERVER_API + "/appsByCarBSMPerson.do";
    // 得到分组成员
    public static final String HC_GROUP_MEMBER = SERVER_API + "/appQGroupOfFriends.do";
    // 好友邀请列表
    public static final String HC_APPLY_LIST = SERVER_API + "/appFriendApplyLists.do";
    // 设置备注名
    public static final String HC_SET_FRIEND_REMARK = SERVER_API + "/appSetFriendsFlag.do";
    // 汽车管家
    public static final String HC_CARMANAGER = SERVER_API + "/appGPSCarInfo.do";
    // 车品牌车系车型列表
    public static final String HC_BSMLIST = SERVER_API + "/carBSMList.do";
    // message好友位置
    public static final String HC_FRIENDS_MAP = SERVER_API + "/appFCLoadOnePersonLocation.do";
    // 电子围栏
    public static final String HC_FCLOCATIONSTATUS = SERVER_API + "/appFCLoadLoactionContorlStatus.do";
    // 电子围栏状态
    public static final String HC_FCLOADPERSONLOCATIONSTATUS = SERVER_API + "/appFCChangePersonLocationStatus.do";
    // 群组主题
    public static final String HC_GROUP_THEME = SERVER_API + "/appQGroupThemes.do";
    // 邀请加入车团
    public static final String HC_APPLY_JOIN_CLUB = SERVER_API + "/applyJoinClub.do";
    //好友地图
    public static final String HC_GOODFRIENDSMAP = SERVER_API + "/appFCLoadingFriendsLoaction.do";
    // 获取车友圈
    public static final String HC_DISPLAYMOODLIST = SERVER_API + "/appFCMsgList.do";
    /**
     * Built from SERVER_API like its neighbours, and it has no descriptive comment of its own.
     * Some constants in this class resolve to identical addresses: HC_SETTING_USER_INFO and
     * HC_FRIEND_INFO join the same path, and so do HC_BSMLIST and HC_LOAD_CAR_TYPE. Each pair is
     * two independent literals, so editing the path behind one name leaves the other pointing at
     * the old endpoint. A search by address finds both, but a search by name finds only one.
     */
    public static final String HC_WAVEDATING = SERVER_API + "/appsPerson.do";
    // 找附近的人
    public static final String HC_FRIENDSNEARBY = SERVER_API + "/appsNearPerson.do";
    // 上传全部通讯录
    public static final String HC_PHONE_CONTACT = SERVER_API + "/appAddrBook.do";
    // 电子围栏信息
    public static final String HC_FCCHANGELOCATION = SERVER_API + "/appFCChangeLoactionContorl.do";
    // 上传好友电话查询
    public static final String HC_SEARCH_BY_PHONE = SERVER_API + "/appsFriendByPhone.do";
    // 用户是否有积分
    public static final String HC_NEW_USER_TIP = SERVER_API + "/appIsBookCount.do";
    // 加入好友
    public static final String HC_ADD_CUSTOMER = SERVER_API + "/appJoinFriends.do";
    //车管家设防撤防
    public static final String HC_LOAD_BRANKSECRET = SERVER_API + "/appLoadBrankSecretStatus.do";
    // 好友评价信息
    public static final String HC_FRIEND_INFO = SERVER_API + "/appFCLoadPersonInfo.do";
    // 得到自驾活动归属人列表
    public static final String HC_DRIVING_OWNER_LIST = SERVER_API + "/appUsedApplyOfPerson.do";
    //得到自驾列表
    public static final String HC_LOAD_DRIVING_LIST = SERVER_API + "/appDrivingMsgList.do";
    // 获取自驾活动详情
    public static final String HC_DRIVING_DETAILS = SERVER_API + "/appActiviteDetail.do";
    // 加入自驾活动
    public static final String HC_JOIN_DRIVING = SERVER_API + "/appJoinDriving.do";
    // 加入自驾列表
    public static final String HC_JOIN_DRIVING_LIST = SERVER_API + "/appJoinActivtys.do";
    //自驾点赞
    public static final String HC_FAVOUR = SERVER_API + "/appFCEvaluateInfo.do";
    //求购列表
    public static final String HC_BUYLIST = SERVER_API + "/appLoadCustPurOrdersList.do";
    //附近汽车品牌
    public static final String HC_LOAD_CAR_TYPE = SERVER_API + "/carBSMList.do";
    //求购发布
    public static final String HC_BUYLAUNCH = SERVER_API + "/appAddCustPurchaseOrders.do";
    ///求购接受与拒绝
    public static final String HC_CHANGEPRUORDERSTATUS = SERVER_API + "/appChangePruOrderStatus.do";
    //车邻车讯
    public static final String HC_LIFT_NEWS_SALE = SERVER_API + "/appQBusiness.do";
    //上传图片
    public static final String HC_UPLOAD_FILE = SERVER_API + "/appTakePhoto.do";
    //新建活动
    public static final String HC_CREATE_TRAVEL = SERVER_API + "/travel.do";
    //修改活动状态
    public static final String HC_CHANGE_TRAVEL = SERVER_API + "/editStatus.do";
    //获取车主的活动
    public static final String HC_GET_OWNER_TRAVEL = SERVER_API + "/wacthActivity.do";
    //关注或取消关注
    public static final String HC_DO_ATTENTION = SERVER_API + "/attention.do";
    //得到地区
    public static final String HC_GET_AREA_LIST = SERVER_API + "/areaList.do";
    //活动列表
    public static final String HC_TRAVEL_LIST = SERVER_API + "/travelList.do";
    //活动状态
    public static final String HC_TRAVEL_STATUS = SERVER_API + "/clickByWacth.do";
    //活动点赞
    public static final String HC_TRAVEL_JOINER = SERVER_API + "/clickJoiner.do";
    //加入活动
    public static final String HC_JOIN_TRAVEL = SERVER_API + "/joinActivity.do";
    //电子围栏开启
    public static final String HC_TRAVEL_FENCE = SERVER_API + "/startWarn.do";
    //全部车形位置信息
    public static final String HC_ELEC_FENCE = SERVER_API + "/loadTeamLocation.do";
    // 联盟酒店信息
    public static final String HC_HOTELLIST = SERVER_API + "/loadHotelList.do";
    // 联盟酒店房型列表
    public static final String HC_HOTELROOMLIST = SERVER_API + "/loadHotelRoomList.do";
    // 联盟酒店详情
    public static final String HC_HOTELROOMDETAIL = SERVER_API + "/hotelDetail.do";
    // 设备购买页面
    public static final String HC_DEVICEBUY = "http://app.service.example/pages/buy/buy.html";
    // 联盟景点信息
    public static final String HC_SCENICLIST = SERVER_API + "/loadAttractionsList.do";
    // 加入车团活动
    public static final String HC_JOIN_CLUB_ACTIVITY = SERVER_API + "/joinClubActivity.do";
    // 车团活动详情
    public static final String HC_CLUB_ACTIVITY_DETAIL = SERVER_API + "/showActivityDetailInfo.do";
    // 车团活动列表
    public static final String HC_CLUB_ACTIVITY_LIST = SERVER_API + "/showClubActivityList.do";
    // 车团列表
    public static final String HC_CLUB_LIST = SERVER_API + "/showFriendsClubList.do";
    // 车团详情
    public static final String HC_CLUB_DETAIL = SERVER_API + "/showClubDetailInfo.do";
    // 审批活动加入者
    public static final String HC_APPROVAL_JOINER = SERVER_API + "/approveJoiner.do";
    // 车团成员列表
    public static final String HC_CLUB_MEMBER_LIST = SERVER_API + "/showClubPersonList.do";
    // 设置分组管理员
    public static final String HC_SET_ADMIN = SERVER_API + "/appsSetGroupMember.do";
    //上传文件
    public static final String HC_BACTH_UPLOAD = SERVER_API + "/appBacthUpLoadPic.do";
    // 联盟服务
    public static final String HC_CUSTOMER_SERVICE = SERVER_API + "/appLoadCustomService.do";
    //车管家设防撤防设置
    public static final String HC_SET_BRANKSECRET = SERVER_API + "/appSetBrankSecret.do";
    //自驾删除动态
    public static final String HC_DELETE_MOOD = SERVER_API + "/appFCDelFriendCircle.do";
}
