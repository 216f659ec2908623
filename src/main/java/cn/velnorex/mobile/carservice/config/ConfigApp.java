/*
 * Holds the fixed server address and the endpoint strings built from it, each formed at compile
 * time by appending a path to SERVER_API. Changing the base string re-points all of them at once.
 * The fragments pass these strings straight to HttpUtil and also put SERVER_API in front of
 * relative image paths from the server. Each appended path begins with "/", matching a base that
 * has no trailing slash.
 */
package cn.velnorex.mobile.carservice.config;

public class ConfigApp {

    /**
     * Besides being the base for the endpoints below, this is the prefix joined to relative image
     * paths, e.g. a path "/x.jpg" becomes SERVER_API + "/x.jpg". Adding a trailing slash here
     * would double the slash in every URL.
     */
    public static final String SERVER_API = "https://app.autoservice.example";
    /**
     * Not a URL and not joined to SERVER_API, unlike the other constants here.
     */
    public static final String HC_APPNAME = "carplus";

    public static final String HC_LOGIN = SERVER_API + "/appLogin.do"; //APP登录

    public static final String HC_BSMLIST = SERVER_API
            + "/carBSMList.do";


    public static final String HC_APPOPLIST = SERVER_API
            + "/appOPList.do"; //我的订单列表
    public static final String HC_APPLOADORDERINFO = SERVER_API
            + "/appLoadOrderInfo.do";  //订单内容详述
    public static final String HC_APPORDERLIST = SERVER_API + "/appOrderList.do";
    public static final String HC_SAVESHOPORDERS = SERVER_API
            + "/appSaveOrders.do";
    public static final String HC_DELETE_ORDER = SERVER_API + "/appDelOrder.do";  //删除我的订单

    public static final String HC_CONFIRM_TAKE = SERVER_API + "/appReceiveOK.do";  //确认收货
    public static final String HC_CANCEL_ORDER = SERVER_API + "/appCancelOrder.do";  //取消订单

    public static final String HC_ORDEREVALUATE = SERVER_API
            + "/carBusiServiceEvaAction.do"; //我要评论

    /**========================洗车预约========================*/
    public static final String HC_CARMAINTAINBUSISERVICE = SERVER_API
            + "/carMaintainBusiService.do"; //预约洗车
    public static final String HC_LOADCARMAINTAINBUSISERVICELIST = SERVER_API
            + "/loadCarMaintainBusiServiceList.do"; //我的洗车预约记录
    public static final String HC_LOADBUSISERVICEEVALIST = SERVER_API
            + "/loadBusiServiceEvaList.do"; //我的评论

    public static final String HC_SERVICE_TYPE = SERVER_API
            + "/loadBusiServiceKindList.do";  //服务类型
    public static final String HC_FINDBRANCHLIST = SERVER_API
            + "/loadCarCircumBusiServiceList.do";
    public static final String HC_CANCELBUSIORDER = SERVER_API
            + "/carCancelMaintainBusiServiceStatus.do";
    public static final String HC_DELETEBUSIORDER = SERVER_API
            + "/delMaintainOrders.do";
    /********************************Diy合盟商家合作*****************************************/
    public static final String HC_DIY_BUSI_HOME = SERVER_API +"/appBusi.do";  //商家首页
    /**
     * FragmentCarDiy requests this with no parameters and reads its reply from body.results. The
     * shop home path above is instead requested with a busiId and parsed whole into a BusinessVO.
     */
    public static final String HC_DIY_PRODUCT_HOME = SERVER_API +"/appDIY.do";  //首页
    public static final String HC_CATEGORY_PRODUCT_LIST = SERVER_API +"/appProductList.do";  //产品列表

    public static final String HC_VIOLATION_QUERY = SERVER_API +"/vilationQuery.do";
    public static final String HC_VIOLATION_QUERYCONDITION = SERVER_API +"/getViolationQueryCondition.do";  //查询条件
    public static final String HC_VIOLATION_DEFAULT = SERVER_API +"/getViolationVE.do";  //默认数据
    public static final String HC_LIFT_CAR_INFO = SERVER_API +"/loadCustCarInfo.do";  //车辆信息
    public static final String HC_LIFT_PRODUCT_LIST = SERVER_API +"/laodAppProductList.do";  //产品列表
    public static final String HC_LIFT_PRODUCT_DETAIL = SERVER_API +"/loadAppProductInfo.do";  //产品详情
    public static final String HC_GET_VIOLATION_CARS_AND_VOILTION = SERVER_API +"/getViolationCarsAndVoiltion.do";  //车辆和违章

    public static final String HC_UPDATE_VIOLATION_CAR = SERVER_API +"/updateViolation.do";  //修改车辆信息


    /**
     * Both payment targets sit on the same server as the other endpoints, so moving SERVER_API
     * moves them too.
     */
    public static final String HC_PAY_SUCCESS_URL = SERVER_API +"/alipayS.do";  //付款成功后返回地址
    public static final String HC_ALIPAY_NOTIFY_URL = SERVER_API + "/alipayY.do"; //回调通知商户

    public static final String HC_DELETE_VIOLATION_CAR = SERVER_API +"/deleteViolation.do";
    public static final String HC_ADD_VIOLATION_CAR = SERVER_API +"/addViolationCar.do";

    /*****************地址部分========开始***************************************************************/
    public static final String HC_ADD_ADDRESS = SERVER_API +"/addAddress.do";  //地址添加
    public static final String HC_EDIT_ADDRESS = SERVER_API +"/editAddress.do";  //地址更新
    public static final String HC_ADDRESSLIST = SERVER_API +"/appAddressList.do";  //地址列表
    public static final String HC_DEFAULT_ADDR = SERVER_API +"/appDefaultAddr.do";  //默认地址
    /**
     * Shares its trailing note with HC_DEFAULT_ADDR but points at a different path, so the two
     * constants are not interchangeable.
     */
    public static final String HC_SET_DEFAULT_ADDRESS = SERVER_API +"/setDefaultAddr.do";  //默认地址
    public static final String HC_DEL_ADDRESS = SERVER_API +"/delAddress.do";  //删除地址
    public static final String HC_ADD_ORDER = SERVER_API +"/addOrder.do";  //增加订单
    public static final String HC_ADD_EVALUAT = SERVER_API +"/addEvaluat.do";  //增加订单评论
    /*****************地址部分========结束***************************************************************/

    public static final String HC_SHENG = SERVER_API +"/areaList.do";    //省列表
    /**
     * HC_SHENG, HC_SHI and HC_QU resolve to the identical string. The province, city and district
     * requests can differ only in what the caller sends with them, and comparing the URL alone
     * cannot tell which level a request was for.
     */
    public static final String HC_SHI = SERVER_API +"/areaList.do";      //市列表
    public static final String HC_QU = SERVER_API +"/areaList.do";     //区列表
    public static final String HC_CHEPAIPREFIX = SERVER_API +"/loadChePaiCodeList.do"; //车牌号前缀
}
