/*
 * Shows the sub-menu row for one of four bottom tabs and swaps the matching fragment into
 * fl_content. MENUS and FRAGMENTS are parallel arrays: label MENUS[tab][i] opens
 * FRAGMENTS[tab][i], so both must keep the same shape, and tab must be 0 to 3. showSubMenu
 * rebuilds the row and shows the first item. A click calls showFragment, which recolours the row
 * and replaces the fragment.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.carservice.fragment.FragmentBusinessDiy;
import cn.velnorex.mobile.carservice.fragment.FragmentCarDiy;
import cn.velnorex.mobile.chat.fragment.FragmentBuyList;
import cn.velnorex.mobile.chat.fragment.FragmentNewCar;
import cn.velnorex.mobile.chat.fragment.FragmentUsedCar;
import cn.velnorex.mobile.owner.fragment.FragmentHomePage;
import cn.velnorex.mobile.owner.fragment.FragmentMessage;
import cn.velnorex.mobile.owner.fragment.FragmentMine;
import cn.velnorex.mobile.owner.fragment.FragmentMore;
import cn.velnorex.mobile.owner.fragment.FragmentService;
import cn.velnorex.mobile.owner.fragment.FragmentSubstitutingDrive;

/**
 * 首页各标签的子菜单：一行子菜单文字，点击切换内容区（fl_content）的碎片
 */
public class ViewSubMenu extends LinearLayout {

	/**
	 * Four tabs whose rows differ in length, e.g. tab 1 has four items and tab 0 has one.
	 */
	private static final String[][] MENUS = new String[][] { { "首页" }, { "服务", "代驾", "车家定制", "合盟商家" },
			{ "消息", "新车", "二手车", "求购" }, { "我的", "更多" } };

	private static final Class<?>[][] FRAGMENTS = new Class<?>[][] { { FragmentHomePage.class },
			{ FragmentService.class, FragmentSubstitutingDrive.class, FragmentCarDiy.class, FragmentBusinessDiy.class },
			{ FragmentMessage.class, FragmentNewCar.class, FragmentUsedCar.class, FragmentBuyList.class },
			{ FragmentMine.class, FragmentMore.class } };

	private Context mContext;
	private FragmentManager fragmentManager;

	public ViewSubMenu(Context context, FragmentManager fragmentManager) {
		super(context);
		this.mContext = context;
		this.fragmentManager = fragmentManager;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/** 显示标签 tab 的子菜单及其第一项的碎片 */
	public void showSubMenu(final int tab) {
		// Clears the old row so child positions match this tab's item indexes, which showFragment
		// relies on.
		removeAllViews();
		// 每项与底部标签同宽（屏幕的四分之一），放不下时由“更多”滚动
		int width = getResources().getDisplayMetrics().widthPixels / 4;
		for (int i = 0; i < MENUS[tab].length; i++) {
			final int index = i;
			TextView word = new TextView(mContext);
			word.setText(MENUS[tab][i]);
			word.setTextSize(15);
			word.setGravity(Gravity.CENTER);
			// On a 1080-pixel screen, each item is at least 270 pixels wide.
			word.setMinWidth(width);
			word.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFragment(tab, index);
				}
			});
			addView(word, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		showFragment(tab, 0);
	}

	@SuppressWarnings("deprecation")
	private void showFragment(int tab, int index) {
		// Assumes every child is one of the TextViews added by showSubMenu; the chosen item turns
		// blue and the rest gray.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.gray));
		}
		Class<?> cls = FRAGMENTS[tab][index];
		// A new fragment each time, so state from a previous visit is not kept.
		Fragment fragment = Fragment.instantiate(mContext, cls.getName());
		// FragmentHomePage is tagged homepage; the others use their simple class name.
		String tag = cls == FragmentHomePage.class ? "homepage" : cls.getSimpleName();
		// ActivityHome 不保存状态，允许状态丢失
		fragmentManager.beginTransaction().replace(R.id.fl_content, fragment, tag).commitAllowingStateLoss();
	}
}
