/*
 * Turns a horizontal scroll view into a left slide-out menu. Scroll position 0 shows the whole
 * menu, and menuWidth hides it. isOpen records which of the two applies: onLayout snaps to it, and
 * a released drag settles on the nearer one. The mask view follows isOpen.
 */
package cn.velnorex.mobile.owner.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 左侧滑出菜单：唯一子视图为横向的 LinearLayout，其中第一个是菜单，第二个是内容。
 * 菜单打开时显示遮罩（setMask），向右滑动打开，向左滑动关闭。
 */
public class SlidingMenu extends HorizontalScrollView {

	private int screenWidth;
	/** 菜单打开时内容露出的宽度 */
	private int menuRightPadding;
	private int menuWidth;
	private boolean once = false;
	private boolean isOpen = false;
	private View mask;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// 60 dp, e.g. 180 pixels at density 3.
		menuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are set on the first measure only, so later rotations keep the first screen width.
		if (!once) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			View menu = wrapper.getChildAt(0);
			View content = wrapper.getChildAt(1);
			// E.g. 1080 pixels minus 180 gives a 900-pixel menu, and the content takes the full
			// screen width.
			menuWidth = screenWidth - menuRightPadding;
			menu.getLayoutParams().width = menuWidth;
			content.getLayoutParams().width = screenWidth;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Restores the open or closed position whenever the layout changes, e.g. on first
			// display.
			scrollTo(isOpen ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手时滑出一半以上则打开，否则关闭
			if (getScrollX() < menuWidth / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			// Consumed so the scroll view's own fling does not carry it past the chosen position.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 菜单打开时显示的遮罩 */
	public void setMask(View mask) {
		this.mask = mask;
		// Applies the current state at once.
		mask.setVisibility(isOpen ? View.VISIBLE : View.GONE);
	}

	private void openMenu() {
		smoothScrollTo(0, 0);
		setOpen(true);
	}

	public void closeMenu() {
		// 首次布局前只记下关闭状态，onLayout 会滚到菜单宽度
		if (isLaidOut()) {
			smoothScrollTo(menuWidth, 0);
		}
		setOpen(false);
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	private void setOpen(boolean open) {
		isOpen = open;
		if (mask != null) {
			mask.setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}
}
