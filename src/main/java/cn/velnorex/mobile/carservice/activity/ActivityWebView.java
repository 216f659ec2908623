package cn.velnorex.mobile.carservice.activity;

/** 车服务部分的网页界面(desc_url)，与车主部分的网页界面是同一界面 */
public class ActivityWebView extends cn.velnorex.mobile.owner.activity.ActivityPublicWeb {
}
