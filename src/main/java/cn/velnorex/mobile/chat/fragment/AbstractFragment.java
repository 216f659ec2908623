package cn.velnorex.mobile.chat.fragment;

/** 聊天部分界面碎片的基类 */
public class AbstractFragment extends cn.velnorex.mobile.owner.fragment.AbstractFragment {
}
