/*
 * Holds the app's fixed settings as string constants: a base server address, the app and package
 * names, and the address of each server request or page the app uses. Most entries append a path
 * starting with "/" to SERVER_API, so moving the server means changing that one value; the
 * download, version-check, profile-card, per-city rule, chauffeur and store entries carry their
 * own full addresses and do not follow it. Every field is a static final String built only from
 * literals and other such constants, so the compiler inlines the values into calling classes,
 * which must be recompiled after any change. The chauffeur entry is a template with four %s slots,
 * filled in the order lng, lat, from, phone, and the store entry ends in an open username=
 * parameter to which the caller appends a value.
 */
package cn.velnorex.mobile.owner.config;

public class ConfigApp {
	
	/**
	 * Has no trailing slash; each derived path supplies its own leading one, so HC_LOGIN resolves
	 * to this value followed by /appLogin.do.
	 */
	public final static String SERVER_API = "https://app.vehicle-service.example";					//应用接口域名

	/**
	 * The same token appears as a literal path segment in the download addresses and the score
	 * paths; those are separate strings, so changing this one does not change them.
	 */
	public final static String HC_APPNAME = "carplus";								//应用名
	/**
	 * A page outside SERVER_API over plain http, so changing the base address does not affect it.
	 */
	public final static String HC_MY_TELEPHONE_CARD = "http://m.phonecard.example/html/index.html";			//个人资料卡
	
	/**
	 * Matches the package of the generated resource class R that the call-history adapter imports.
	 */
	public final static String PACKAGE = "cn.velnorex.carplus";
	/**
	 * This and the version-check address share one directory on a download host separate from
	 * SERVER_API.
	 */
	public final static String HC_DOWNLOAD_APK = "https://download.vehicle-service.example:8787/android/carplus/carplus.apk";//下载地址
	public final static String HC_VERSION_CHECK = "https://download.vehicle-service.example:8787/android/carplus/appversions.json";//检查版本地址
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    IP    /////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String HC_LOGIN = SERVER_API + "/appLogin.do";// 登录
	/**
	 * Registration, login, logout and password recovery each post to their own .do path on
	 * SERVER_API.
	 */
	public static final String HC_FORGOT_PWD = SERVER_API + "/appForgetPwd.do";// 忘记密码
	public static final String HC_REGISTER = SERVER_API + "/registerUser.do";// 注册
	public static final String HC_LOGOUT = SERVER_API + "/appLogout.do";// 退出登录

	public static final String HC_VERITYTELEPHONE = SERVER_API + "/checkUser.do";// 验证手机号是否注册
	public static final String HC_IS_BIND_PHONE = SERVER_API + "/appIsBandPhone.do";// 查看无注册可用绑定手机

	public static final String HC_UNBIND_DEVICE = SERVER_API + "/appUnBindObdCar.do";// 解绑设备
	
	/**
	 * Distinct from HC_SETTING_PASSWORD, which has the same description but posts to
	 * /appEditPwd.do; callers choose between the two by constant, not by label.
	 */
	public static final String HC_RESET_PWD = SERVER_API + "/appResetPwd.do";// 修改密码
	public static final String HC_BIND_PHONE = SERVER_API + "/appBindPhone.do";// 绑定电话
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    管理设备    //////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String HC_CAR_LOCK_STATUS = SERVER_API + "/appQDstatus.do";// 锁车状态
	public static final String HC_CURRENT_MILEAGE = SERVER_API + "/appQCurentMile.do";// 当前车机里程
	public static final String HC_NET_CALL = SERVER_API + "/appCallBack.do";// 网络电话
	/**
	 * Resolves to the same address as HC_CARMANAGER; editing one path leaves the other unchanged.
	 */
	public static final String HC_EXIT = SERVER_API + "/appGPSCarInfo.do";// 锁车和电子围栏
	public static final String HC_UPDATE_OIL = SERVER_API + "/appEditOil.do";// 更新油价
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    管理油类    /////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String HC_MANAGE_REFUEL = SERVER_API + "/appOilManage.do";// 管理加油记录
	public static final String HC_LOAD_REFUEL = SERVER_API + "/appLoadOilData.do";// 加载加油数据
	/**
	 * HC_BILL_LIST reads receipts and HC_UPLOAD_BILL saves one; both use photo-named paths.
	 */
	public static final String HC_BILL_LIST = SERVER_API + "/appFindPhoto.do";// 查看单据
	/**
	 * Separate from HC_UPLOAD_FILE below, which sends voucher images to its own path.
	 */
	public static final String HC_UPLOAD_BILL = SERVER_API + "/appSavePhoto.do";// 添加单据
	
	public static final String HC_UPLOAD_FILE = SERVER_API + "/appTakePhoto.do";// 添加凭证图片
	public static final String HC_SETTING_ALARM = SERVER_API + "/appSetWarn.do";// 设置提醒通知等
	/**
	 * Loads what HC_SETTING_ALARM saves; the alarm-notice group further down uses a different load
	 * path, /appLoadSetWarn.do.
	 */
	public static final String HC_SETTING_ALARM_TYPE = SERVER_API + "/appLoadWarn.do";// 设置报警类型
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    设置    /////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String HC_SETTING_EDIT_CAR = SERVER_API + "/appEditCarInfo.do";// 编辑车辆
	public static final String HC_SETTING_CLEARWAY = SERVER_API + "/appClearWay.do";// 清除历史轨迹
	public static final String HC_SETTING_CAR_POSITION = SERVER_API + "/appVirtualGPS.do";// 车辆校正
	public static final String HC_SETTING_PRIVACYINIT = SERVER_API + "/appGetPersonPrivacyDetail.do";// 设置隐私
	public static final String HC_SETTING_CLOSE_GPS = SERVER_API + "/appColseGPS.do";// 打开或关闭车辆GPS
	public static final String HC_SETTING_CAR_INFO = SERVER_API + "/appLoadCarInfo.do";// 获得车辆信息
	public static final String HC_SETTING_OTHER = SERVER_API + "/appOtherSet.do";// 获得其他设置
	/**
	 * Loading and changing personal details use a matching pair of appFC paths; the avatar upload
	 * is listed separately as HC_UPLOAD_USER_AVATAR.
	 */
	public static final String HC_SETTING_USER_INFO = SERVER_API + "/appFCLoadPersonInfo.do";// 获得用户信息
	public static final String HC_SETTING_EDIT_USER = SERVER_API + "/appFCChangePersonInfo.do";// 编辑用户信息
	public static final String HC_SETTING_PASSWORD = SERVER_API + "/appEditPwd.do";// 修改密码
	
	public static final String HC_FEED_BACK = SERVER_API + "/appFeedBack.do";// 意见反馈
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    vehicle service    /////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String HC_ADVERTISEM = SERVER_API + "/appQAd.do";// 广告信息
	/**
	 * Pairs with HC_ADVERTISEM: that one fetches advert information, this one reads the details of
	 * one advert.
	 */
	public static final String HC_ADVERTISEM_DETAIL = SERVER_API + "/appReadAd.do";// 广告信息详情
	public static final String HC_NOTICE = SERVER_API + "/appLoadNewMaintain.do";// 保养提醒信息
	public static final String HC_NOTICE_SERVICE = SERVER_API + "/appQService.do"; // 可提供的服务
	public static final String HC_NOTICE_CHANGE = SERVER_API + "/appChange.do"; // 客户商家修改保养提醒
	/**
	 * Three maintenance-reminder paths live here; two more, HC_MAINTAIN_NOTICE and
	 * HC_ALARM_MAINTEN, sit near the end of the class.
	 */
	public static final String HC_NOTICE_SETTING = SERVER_API + "/appSetMaintain.do"; // 设置保养提醒

	
	
	
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    GPS Manager    /////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String HC_CARMANAGER = SERVER_API + "/appGPSCarInfo.do";// GPS管理
	/**
	 * Track query by coordinates; HC_CARRETRACE below is the separate history-track request.
	 */
	public static final String HC_CARMANAGERGUIJI = SERVER_API + "/appLonAndLat.do";// 轨迹查询
	/**
	 * Same address as HC_SEND_COMMAND.
	 */
	public static final String HC_CARMANAGERLISTEN = SERVER_API + "/appSendCommand.do";// 发送监听数据
	
	public static final String HC_CARRETRACE = SERVER_API + "/appDriverRecord.do";// 历史轨迹

	public static final String HC_BEHAVIOR_DAY = SERVER_API + "/appDayData.do";// 驾驶行为日数据
	public static final String HC_BEHAVIOR_DAY_EACH = SERVER_API + "/appCurrentData.do";// 驾驶行为当前数据
	/**
	 * Day, current and month driving-behaviour data each have their own path.
	 */
	public static final String HC_BEHAVIOR_MONTH = SERVER_API + "/appMonthData.do";// 驾驶行为月数据

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    Chauffeur Record    /////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static final String HC_ACTIVIT_ACCOUNT = SERVER_API + "/appIsValdate.do";// 激活账号

	/**
	 * Not the same request as HC_SETTING_EDIT_CAR, which posts to /appEditCarInfo.do.
	 */
	public static final String HC_EDIT_CAR = SERVER_API + "/appEditCar.do";// 编辑车辆

	public static final String HC_DISPLAYMOODLIST = SERVER_API + "/appFCMsgList.do";// 显示朋友圈列表
	/**
	 * Pictures have their own upload path, separate from HC_RELEASEMOOD, which publishes the post.
	 */
	public static final String HC_MOODUPLOADIMAGE = SERVER_API + "/appFCUploadPic.do";// 发布朋友圈图片
	
	
	
	public static final String HC_RELEASEMOOD = SERVER_API + "/appPalSendFriendsCircle.do";// 发布朋友圈
	
	public static final String HC_REQUESTBROADCAST = SERVER_API + "/appOutInRoad.do";// 广播
	public static final String HC_SHOPLIST = SERVER_API + "/appSearchBusi.do";// 获取商家信息
	public static final String HC_SAVESHOPORDERS = SERVER_API + "/appSaveOrders.do";//保存订单
	public static final String HC_UPLOADROADIMG = SERVER_API + "/appUploadRoadImg.do";//上传描述图片
	
	public static final String HC_PULL_SETTING = SERVER_API + "/appSetWarnTxMsg.do";// 消息推送设置
	/**
	 * Reads back what HC_PULL_SETTING stores.
	 */
	public static final String HC_PULL_SETTING_INFO = SERVER_API + "/appLoadSetWarnMsg.do";// 获取消息推送设置
	
	public static final String HC_CHEPAIPREFIX = SERVER_API + "/loadChePaiCodeList.do";//获取车牌前缀
	

	/**
	 * Differs from HC_CARMANAGER only by the missing Info suffix, so the two are different
	 * addresses.
	 */
	public static final String HC_ALLCARMANAGER = SERVER_API + "/appGPSCar.do";
	
	
	/** 发送命令 */
	public static final String HC_SEND_COMMAND = SERVER_API + "/appSendCommand.do";
	/**
	 * Path without the app prefix, distinct from HC_SEND_COMMAND's /appSendCommand.do.
	 */
	public static final String HC_REALTIMESCAN = SERVER_API + "/sendCommand.do";// 实时扫描

	/** DIY定制 */
	public static final String HC_MESSAGE_NOTICE = SERVER_API + "/appMsgSend.do";//DIY信息推送
	/**
	 * Deletes what HC_MESSAGE_NOTICE sends as a DIY push.
	 */
	public static final String HC_MESSAGE_NOTICE_DELETE = SERVER_API + "/appDeleteMsg.do";//DIY信息删除
	/**
	 * A version marker, not an address, kept as the string 2 rather than a number.
	 */
	public static final String HC_MESSAGE_PUSH_VERSION = "2";									//推送版本标识
	
	/*ESUBSTITUTING 代驾 */
	public static final String HC_ESUBSTITUTING = "http://h5.edaijia.cn/newapp/index.html?os=android&lng=%s&lat=%s&from=%s&phone=%s";//代驾
	
	
	
	/*安装专家*/
	public static final String HC_INSTALL_BIND_CAR = SERVER_API + "/appCarBind.do";//绑定车辆--登陆
	/**
	 * The installer group shares SERVER_API with everything else; it has no base of its own.
	 */
	public static final String HC_INSTALL_BIND_OBD = SERVER_API + "/bindOBD.do";//绑定OBD
	public static final String HC_INSTALL_ALL_OBD = SERVER_API + "/queryAllOBD.do";//查询全部OBD
	public static final String HC_INSTALL_OBD_COMMAND = SERVER_API + "/obdSendCommand.do";//OBD发送命令
	
	/**
	 * Online and offline are two separate paths, not one toggle.
	 */
	public static final String HC_INSTALL_ONLINE_OBD = SERVER_API + "/onlineOBD.do";//上线
	
	/**
	 * Counterpart of HC_INSTALL_ONLINE_OBD.
	 */
	public static final String HC_INSTALL_OFFLINE_OBD = SERVER_API + "/unOnlineOBD.do";//下线
	
	public static final String HC_INSTALL_STANDARD_MODEL = SERVER_API + "/loadCarType.do";//获取标准车型
	/**
	 * Same address as HC_BSMLIST in the device group.
	 */
	public static final String HC_INSTALL_LOAD_CAR_TYPE = SERVER_API + "/carBSMList.do";//获取车型
	
	public static final String HC_INSTALL_TEST_DEVICES = SERVER_API + "/appOnlineOBDList.do";//在线设备检测
	
	/**
	 * The OBD, GPS, GSM and sensor checks each have their own path; only the vibration sensor has
	 * a matching history request.
	 */
	public static final String HC_INSTALL_TEST_OBD = SERVER_API + "/appQObd.do";//OBD
	public static final String HC_INSTALL_TEST_GPS = SERVER_API + "/appQGps.do";//GPS
	
	public static final String HC_INSTALL_TEST_GSM = SERVER_API + "/appQGsm.do";//GSM
	
	public static final String HC_INSTALL_TEST_SENSOR = SERVER_API + "/appQGsensor.do";//震动传感器
	public static final String HC_INSTALL_TEST_SENSOR_HISTORY = SERVER_API + "/appQGsensorList.do";//震动传感器历史
	
	/**
	 * Clears the detection data gathered by the HC_INSTALL_TEST_ requests above.
	 */
	public static final String HC_INSTALL_TEST_CLEAR = SERVER_API + "/appEditDeviceTest.do";//清除检测数据
	
	
	//OBD项目
	public static final String HC_VIOLATIONCAPTCHAATTACH = SERVER_API + "/getCaptchaAttach.do";//辅助信息
	
	public static final String HC_VIOLATIONCARILLEGAL = SERVER_API + "/appGetIllegal.do";//违章查询count
	
	/**
	 * A page path ending in .html on SERVER_API rather than a .do request, like HC_DOWNLOAD_APP.
	 */
	public static final String HC_DEVICEBUY = SERVER_API + "/pages/buy/buy.html";									//购买
	
	//获取obd工作状态
	public static final String HC_GETACCSTATUS = SERVER_API + "/getObdStatus.do";
	
	
	
	public final static String HC_DOWNLOAD_APP = SERVER_API + "/downapp.html";//分享下载app各种通道地址
	
	
	public final static String HC_LIFT_ORDER_CODE = SERVER_API + "/getOrderCode.do";//获取订单号
	/**
	 * Getting an order code and creating an order are two separate requests.
	 */
	public final static String HC_LIFT_ADD_ORDER = SERVER_API + "/addCustProductOrder.do";//建立订单
	
	public final static String HC_LIFT_CAR_INFO = SERVER_API + "/loadCustCarInfo.do";//获取车辆信息
	
	
	public final static String HC_LIFT_ORDER_LIST = SERVER_API + "/loadCustOrderList.do";//获取订单列表
	public final static String HC_LIFT_PRODUCT_LIST = SERVER_API + "/laodAppProductList.do";//获取商品列表
	public final static String HC_LIFT_PRODUCT_DETAIL = SERVER_API + "/loadAppProductInfo.do";//商品详情
	public final static String HC_LIFT_ORDER_DETAIL = SERVER_API + "/laodCustOrderDetail.do";//订单详情
	
	public final static String HC_LIFT_NEWS_SALE = SERVER_API + "/appQBusiness.do";//自驾商家活动
	public final static String HC_LIFT_NEWS_MARKET = SERVER_API + "/appQBandMarket.do";//官方活动
	
	public final static String HC_LOAD_SERVER_IMG = SERVER_API + "/loadAppGuideOrStartImgs.do";//欢迎界面
	public final static String HC_APPLOADORDERINFO = SERVER_API + "/appLoadOrderInfo.do";//搭设紧急救援接口
	
	
	public final static String HC_CHOOSE_CAR = SERVER_API + "/appChooseCar.do";//选择车辆
	public final static String HC_LIST_CAR = SERVER_API + "/appCarList.do";//获取车辆列表
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////    DEVICE    /////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public final static String HC_BSMLIST = SERVER_API + "/carBSMList.do";//车型列表
	/**
	 * Add and delete vehicle sit next to HC_BSMLIST; HC_CHOOSE_CAR and HC_LIST_CAR above select
	 * and list vehicles through their own paths.
	 */
	public final static String HC_ADD_CAR = SERVER_API + "/appAddCar.do";//添加车辆
	
	public final static String HC_DEL_CAR = SERVER_API + "/appDelCar.do";//删除车辆
	
	/*罚单查询----------------------------------*/
	public final static String HC_GET_SCORE = SERVER_API + "/carplus/score/getScore.do";
	/**
	 * The score paths carry an extra /carplus/score/ prefix after SERVER_API, unlike the flat
	 * paths elsewhere.
	 */
	public final static String HC_GET_SCORE_HISTORY = SERVER_API + "/carplus/score/getScoreHistory.do";
	public final static String HC_GET_SCORE_HISTORY_DETAIL = SERVER_API + "/carplus/score/getScoreHistoryDetail.do";
	
	/**
	 * Guest-mode binding has its own path, apart from HC_INSTALL_BIND_OBD.
	 */
	public final static String HC_TOURISTSBINDOBD = SERVER_API + "/touristsBindObd.do";//游客模式绑定
	public final static String HC_UPLOAD_USER_AVATAR = SERVER_API + "/appFCUploadPersonImg.do";//上传头像
	public final static String HC_KEY_SCAN = SERVER_API + "/appKeyScan.do";		//e路通APP快捷扫描
	public final static String HC_KEY_SCAN_FAULT_CODES = SERVER_API + "/loadAppCarObdDtcData.do";		//e路通APP
	public final static String HC_WARN_INFO = SERVER_API + "/appCarWarn.do";	//警告信息（欠费通知）
	
	/*违章查询*/
	public final static String HC_VIOLATION = SERVER_API + "/ViolationQuery.do";				//违章查询
	/**
	 * Captcha and city lookups form the violation group with HC_VIOLATION; the captcha-attach and
	 * illegal-count requests sit in the OBD section above.
	 */
	public final static String HC_VIOLATIONCAPTCHA = SERVER_API + "/getViolationCaptcha.do";	//验证码
	public final static String HC_VIOLATIONCITY = SERVER_API + "/getViolationCity.do";			//城市
	
	/**
	 * Full address on an outside host, not built from SERVER_API.
	 */
	public final static String HC_GET_REGULATION = "http://wap.cx580.com/illegal";//获取每个城市的违章规则cx580
	
	/*报警通知*/
	public final static String HC_ALARM_NOTICE = SERVER_API + "/appSendWarnTx.do";
	public final static String HC_ALARM_NOTICE_SETTING = SERVER_API + "/appSetWarnTx.do";
	/**
	 * Setting and loading alarm notices use appSetWarnTx and appLoadSetWarn, which differ from
	 * HC_SETTING_ALARM and HC_SETTING_ALARM_TYPE.
	 */
	public final static String HC_ALARM_NOTICE_LOAD = SERVER_API + "/appLoadSetWarn.do";
	/**
	 * 保养提醒
	 */
	public final static String HC_MAINTAIN_NOTICE = SERVER_API + "/appMaintenWarnList.do";// 保养提醒
	public final static String HC_ALARM_MAINTEN = SERVER_API + "/appMaintenWarn.do";// 保养提醒音频
																		// 1:有声
																		// 0:无声
	
	/**
	 * 保修查询
	 */
	public final static String HC_REPAIR_QUERY = SERVER_API + "/appQOrders.do";			// 保修查询数据接口

	
	public final static String HC_SMSVALDATE = SERVER_API + "/smsValdate.do"; 					//验证发送绑定短信
	
	//B2C
	public final static String HC_STORE = "http://www.shop.example/mobile/mob.php?act=authLogin&username=";	/**商城店铺*/

}
