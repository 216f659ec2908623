/*
 * Builds AlertDialogs, shows them at once and returns them so callers can dismiss them later. All
 * buttons use fixed Chinese labels, and the overloads are told apart by the order and kinds of
 * their arguments.
 */
package cn.velnorex.mobile.owner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class AlertUtils {

	/** 提示框，只有确定 */
	public static AlertDialog alert(String title, String msg, Context context, DialogInterface.OnClickListener ok) {
		// A null ok listener still shows the button; tapping it then just dismisses the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).show();
	}

	/** 确认框 */
	public static AlertDialog alert(String title, String msg, Context context, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	/** 列表选择框 */
	public static AlertDialog alert(Context context, String[] items, String title, DialogInterface.OnClickListener listener) {
		// Tapping an item calls listener with that item's index and dismisses the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}

	/** 输入框 */
	public static AlertDialog editAlert(Context context, String title, EditText editText,
			DialogInterface.OnClickListener ok) {
		// editText becomes the dialog body, so it must not already have a parent view; Cancel has
		// no callback and only dismisses.
		return new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton("确定", ok).setNegativeButton("取消", null).show();
	}
}
