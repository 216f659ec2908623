/*
 * Turns a LinearLayout into a dial keypad for one EditText. It inflates dial_keypad into the
 * layout when empty, then walks the view tree and makes every Button insert its own label at the
 * cursor.
 */
package cn.velnorex.mobile.owner.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.velnorex.carplus.R;

/**
 * 拨号小键盘：放在 layout 中，按键输入到 edit 的光标处
 */
public class KeyboardUtil {
	private EditText edit;
	private LinearLayout layout;

	public KeyboardUtil(Activity act, Context ctx, EditText edit, LinearLayout layout) {
		this.edit = edit;
		this.layout = layout;
		// Inflation is skipped when the layout already has children, so a second KeyboardUtil on
		// the same layout reuses the keys and rebinds them to its own edit.
		if (layout.getChildCount() == 0) {
			act.getLayoutInflater().inflate(R.layout.dial_keypad, layout, true);
		}
		bindKeys(layout);
	}

	// 每个按键输入到本对象的 edit
	private void bindKeys(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Editable editable = edit.getText();
						// getSelectionStart is -1 with no cursor; clamping to 0 then inserts at
						// the start, and a selection is kept, not replaced.
						int start = Math.max(edit.getSelectionStart(), 0);
						editable.insert(start, ((Button) v).getText());
					}
				});
			} else if (child instanceof ViewGroup) {
				// Recurses into nested groups, so buttons inside row layouts are found too.
				bindKeys((ViewGroup) child);
			}
		}
	}

	public void showKeyboard() {
		layout.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		layout.setVisibility(View.GONE);
	}
}
