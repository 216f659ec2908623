/*
 * Reads phone contacts through GetContactsInfo and lists them in a simple ListView, with the
 * header and back button set up like the other screens.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.SortModel;
import cn.velnorex.mobile.owner.util.GetContactsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class ContactActivity extends Container {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		((TextView) findViewById(R.id.tv_header)).setText(R.string.phone_contacts);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The list is filled completely before the adapter is set, so it is built once per
		// onCreate and not refreshed afterwards.
		List<String> items = new ArrayList<String>();
		try {
			for (SortModel model : new GetContactsInfo(this).getContact()) {
				// Each row is the name and the phone number joined by a tab character.
				items.add(model.getName() + "\t" + model.getPhone());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ListView) findViewById(R.id.contactListView)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items));
	}
}
