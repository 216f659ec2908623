/*
 * Base for the simple pages. Each subclass passes a fixed name. onCreate shows that name, or a
 * title extra if one is given, in the header. It lists every other intent extra as key：value lines
 * in the body, registers the screen with MyActivityManager and wires the back button to
 * onBackPressed.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

/**
 * 只被打开的简单界面：标题栏（传入的 title 或界面名称），并显示传入的其他内容
 */
public class ActivityPlain extends Container {
	/**
	 * Header text used when the intent carries no title extra.
	 */
	private final String name;

	public ActivityPlain(String name) {
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		MyActivityManager.getInstance().addActivity(this);
		String title = getIntent().getStringExtra("title");
		textView(R.id.tv_header).setText(title == null ? name : title);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		StringBuilder content = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				if (!"title".equals(key)) {
					// Values of any type show in their string form, and the trailing newline is
					// trimmed below; for example, extras {title:"A", id:5} give the header "A" and
					// the body "id：5", and no extras give an empty body.
					content.append(key).append("：").append(extras.get(key)).append('\n');
				}
			}
		}
		((TextView) findViewById(R.id.tv_content)).setText(content.toString().trim());
	}
}
