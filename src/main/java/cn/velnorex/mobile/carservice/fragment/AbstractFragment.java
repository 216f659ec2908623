package cn.velnorex.mobile.carservice.fragment;

/** 车服务部分界面碎片的基类 */
public class AbstractFragment extends cn.velnorex.mobile.owner.fragment.AbstractFragment {
}
