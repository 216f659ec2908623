/*
 * Thin adapter that reorders arguments into AlertUtils calls, so both helpers show identical
 * dialogs.
 */
package cn.velnorex.mobile.owner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	/** 提示框 */
	public static AlertDialog showAlert(Context context, DialogInterface.OnClickListener ok, String title, String msg) {
		return AlertUtils.alert(title, msg, context, ok);
	}

	/** 确认框 */
	public static AlertDialog showDialog(Context context, DialogInterface.OnClickListener ok, String title, String msg) {
		// A null cancel listener leaves the Cancel button closing the dialog with no callback.
		return AlertUtils.alert(title, msg, context, ok, null);
	}

	/** 列表选择框，标题后接提示 */
	public static AlertDialog showDialogList(Context context, String[] items, DialogInterface.OnClickListener listener,
			String title, String msg) {
		// Message is joined into the title with a full-width comma; for example, "选择" and "请选择城市"
		// give "选择，请选择城市".
		return AlertUtils.alert(context, items, title + "，" + msg, listener);
	}
}
