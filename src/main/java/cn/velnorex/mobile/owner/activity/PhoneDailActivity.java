/*
 * A dial-pad screen that takes a number from a custom on-screen keyboard or from a tapped list row
 * and asks a server to start a callback to it. Contacts are read once in onCreate and copied into
 * listPhoneRecordFirst, which the text watcher filters as digits are typed; when the field is
 * empty, the list shows the local call history that getList reads back newest first. The call
 * button and a row tap both go through commitToServer, which validates a cleaned copy of the
 * number, saves a history entry, shows a popup and posts the request. The static flag
 * SharePreferenceTools.phoneFlag, shared with PhonePopUtils, blocks a second request: it is set
 * just before posting and cleared on back navigation, invalid input, network failure or a
 * non-success result.
 */
package cn.velnorex.mobile.owner.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.adapter.PhoneRecordAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.PhoneRecord;
import cn.velnorex.mobile.owner.model.SortModel;
import cn.velnorex.mobile.owner.util.GetContactsInfo;
import cn.velnorex.mobile.owner.util.KeyboardUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.PhonePopUtils;
import cn.velnorex.mobile.owner.util.RegularExpressionTools;
import cn.velnorex.mobile.owner.util.SharePreferenceTools;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 @SuppressLint("NewApi")
public class PhoneDailActivity extends Container {
	private Context mContext;
	private Activity mActivity;
	private EditText edit;
	private EditText edit1;
	private PhoneRecord mProdect;
	private LinearLayout key_boardLayout;
	private KeyboardUtil keyboardUtil;
	private KeyboardView keyboard_view;
	private LinearLayout ll_keyboard_bottom;
	private ImageButton contactImg;
	private ImageButton bt_call;
	private ImageButton delImg;
	private LinearLayout ll_phone_layout;
	private TextView left_action, title;
	@SuppressLint("NewApi")
	private AlertDialog.Builder builder;
	private PhoneRecordAdapter adapter;
	private ListView contactHistoryListView;
	private RelativeLayout mBottomLayout;
	private LinearLayout editLayout;
	private ViewGroup.LayoutParams lp;
	private RelativeLayout.LayoutParams mLpp;
	private RelativeLayout.LayoutParams mLpp2;
	private int editLayoutHeight;
	private ImageButton hideOrShowKeyBoard;
	/**
	 * Contacts read in onCreate, or an empty list when reading throws, so every later loop over it
	 * simply finds no match instead of failing.
	 */
	private List<SortModel> SourceDateList;
	private PhoneRecord phoneRecord;
	/**
	 * Backing list for the adapter. It is reassigned, not copied, so it can point at
	 * listPhoneRecordFromShare after getList or at listPhoneRecordFirst while typing, and a
	 * clear() on it clears whichever list it points at.
	 */
	private List<PhoneRecord> listPhoneRecord = new ArrayList<PhoneRecord>();
	/**
	 * Rows gathered across pages by parseJSONHistory; its size being zero marks the first page.
	 */
	private List<PhoneRecord> listTotalPhoneRecord = new ArrayList<PhoneRecord>();
	/**
	 * Contacts turned into PhoneRecord objects in onCreate; the text watcher filters these same
	 * objects.
	 */
	private List<PhoneRecord> listPhoneRecordFirst = new ArrayList<PhoneRecord>();
	/**
	 * Matches for the current input, emptied and refilled on every text change before being handed
	 * to the adapter.
	 */
	private List<PhoneRecord> listPhoneRecordTemp = new ArrayList<PhoneRecord>();
	private List<PhoneRecord> listPhoneRecordFromShare = new ArrayList<PhoneRecord>();
	/**
	 * Last record built by saveJudge, replaced on each save.
	 */
	PhoneRecord phoneRecordTemp = null;
	boolean clearFlag = false;
	// 点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBtn:
				// Both static flags are cleared before finishing so a callback can be requested
				// again the next time this screen opens.
				SharePreferenceTools.phoneFlag = false;
				PhonePopUtils.requestFlag = false;
			    finish();
				break;
			case R.id.bt_contact:// 联系人
				Intent intent = new Intent(PhoneDailActivity.this,
						ContactActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_call:// 拨号
				call();
				break;
			case R.id.bt_delete:// 删除
				deleteFromEditText();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Prefixes removed by stripPhonePrefix, checked in this order. Only the first prefix that matches
	 * is removed, so a number starting with "+86" keeps any later "17951".
	 */
	private String[] phonePrefixes = { "-", " ", "+86", "17951" };
	/**
	 * A tapped row's stored number goes straight to commitToServer, the same path as the call
	 * button, without passing through the edit field.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PhoneRecord phoneRecordClicked = (PhoneRecord) adapter
					.getItem(position);
			String phone = phoneRecordClicked.getRecordPhone();
			commitToServer(phone);
		}
	};
	/**
	 * Contacts must be converted before initLists attaches the text watcher that filters them;
	 * getList then runs in onResume, after the list view exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		setContentView(R.layout.activity_phone_dail);
		MyActivityManager.getInstance().addActivity(this);
		// 获取联系人数据
		GetContactsInfo contactsInfo = new GetContactsInfo(PhoneDailActivity.this);
		try {
			SourceDateList = contactsInfo.getContact();
		} catch (Exception e) {
			e.printStackTrace();
			SourceDateList = new ArrayList<SortModel>(); // 读不到通讯录(如无权限)时按无联系人处理
		}
		for (int i = 0; i < SourceDateList.size(); i++) {
			PhoneRecord pr = new PhoneRecord();
			pr.setRecordName(SourceDateList.get(i).getName());
			pr.setRecordBitmap(SourceDateList.get(i).getBitmap());
			pr.setRecordPhone(SourceDateList.get(i).getPhone());
			// Contact rows get an empty billStart, unlike the records saveJudge writes, which
			// carry the call time.
			pr.setBillStart("");
			listPhoneRecordFirst.add(pr);
		}
		initViews();
		initLists();
	}
	private void initViews() {
		ll_phone_layout = (LinearLayout) findViewById(R.id.ll_phone_layout);
		contactImg = (ImageButton) findViewById(R.id.bt_contact);
		bt_call = (ImageButton) findViewById(R.id.bt_call);
		delImg = (ImageButton) findViewById(R.id.bt_delete);
		contactImg.setOnClickListener(onClickListener);
		bt_call.setOnClickListener(onClickListener);
		delImg.setOnClickListener(onClickListener);
		ll_keyboard_bottom = (LinearLayout) findViewById(R.id.ll_keyBottom);
		key_boardLayout = (LinearLayout) findViewById(R.id.key_boardLayout);
		title = (TextView) findViewById(R.id.tv_header);
		left_action = (TextView) findViewById(R.id.backBtn);
		left_action.setOnClickListener(onClickListener);
		// 通过页面跳转时的flag判断到达该页面的途径及页面的标题
		boolean flag = getIntent().getBooleanExtra("flag", false);
		if (flag) {
			//跳转过来则隐藏小键盘
			key_boardLayout.setVisibility(View.GONE);
			title.setText(R.string.call_record);
		} else {
			title.setText(R.string.net_call);
		}
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		editLayout = (LinearLayout) findViewById(R.id.editLayout);
		lp = editLayout.getLayoutParams();
		editLayoutHeight = lp.height;
		hideOrShowKeyBoard = (ImageButton) findViewById(R.id.hideOrShowKeyBoard);
		mLpp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLpp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		mLpp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contactHistoryListView = (ListView) findViewById(R.id.contactHistoryListView);
		// 联系人点击事件
		contactHistoryListView.setOnItemClickListener(onItemClickListener);
		clearFlag = true;
		edit = (EditText) findViewById(R.id.edit);
		// The custom keyboard is bound to edit and shown at start, which matches isShow starting
		// as true.
		keyboardUtil = new KeyboardUtil(mActivity, mContext, edit, ll_keyboard_bottom);
		keyboardUtil.showKeyboard();
		
		// TYPE_NULL keeps the system input method from opening, so digits come only from the
		// custom KeyboardView.
		edit.setInputType(InputType.TYPE_NULL);
		edit1 = (EditText) findViewById(R.id.edit1);
	}
	
	/**
	 * History is reloaded every time the screen comes back, for example after returning from
	 * ContactActivity, so entries saved since it was last shown appear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getList();
	}
	/**
	 * The popup and stop task are static in PhonePopUtils, so they are dismissed and cancelled
	 * here so they do not outlive this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (PhonePopUtils.pop != null && PhonePopUtils.pop.isShowing()) {
			PhonePopUtils.pop.dismiss();
		}
		if (PhonePopUtils.mStopTask != null) {
			PhonePopUtils.mStopTask.cancel();
		}
		if (SourceDateList != null) {
			SourceDateList.clear();
		}
		listPhoneRecordTemp.clear();
		listPhoneRecord.clear();
		listTotalPhoneRecord.clear();
		listPhoneRecordFirst.clear();
	}
	/**
	 * Every key code is handled the same way: both flags are cleared and the screen finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SharePreferenceTools.phoneFlag = false;
		PhonePopUtils.requestFlag = false;
		finish();
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Rebuilds the history list from preferences and creates a new adapter each time it runs.
	 */
	private void getList() {
		clearFlag = false;
		listPhoneRecordFromShare.clear();
		// 这里是用配置xml的方式获取通话记录
		int length = SharePreferenceTools.getPhoneLength(PhoneDailActivity.this);
		if (length > 0) {
			// Indices are read from high to low so the newest entry comes first; with a stored
			// length of 3, indices 2, 1 and 0 are read in that order, each appended to
			// listPhoneRecordFromShare.
			for (int i = length - 1; i >= 0; i--) {
				SharePreferenceTools.readPhoneRecord(i, listPhoneRecordFromShare,
						PhoneDailActivity.this);
			}
		}
		// 将产品链表赋值给listPhoneRecord，并使用本链表设定注册adapter
		listPhoneRecord = listPhoneRecordFromShare;
		adapter = new PhoneRecordAdapter(PhoneDailActivity.this, listPhoneRecord);
		contactHistoryListView.setAdapter(adapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	// 如果有联系人的名字，则将名字保存，否则将名字保存为“未知”
	private void saveJudge(String phone) {
		int length = SharePreferenceTools.getPhoneLength(PhoneDailActivity.this);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String strDate = sf.format(date);
		boolean flag = false;
		// The match is an exact string compare, so "138 0000 0000" does not match a contact stored
		// as "13800000000" and is saved under the unknown name.
		for (int i = 0; i < SourceDateList.size(); i++) {
			if (SourceDateList.get(i).getPhone().equals(phone)) {
				flag = true;
				phoneRecordTemp = new PhoneRecord();
				phoneRecordTemp.setRecordName(SourceDateList.get(i).getName());
				phoneRecordTemp.setRecordPhone(phone);
				phoneRecordTemp.setRecordBitmap(SourceDateList.get(i)
						.getBitmap());
				phoneRecordTemp.setBillStart(strDate);
				// commitToServer calls this before it sets phoneFlag, so on that path the write
				// goes ahead.
				if (!SharePreferenceTools.phoneFlag) {
					// 写入通话记录文件(此处是以配置xml的方式写入的)
					SharePreferenceTools.savePhoneRecord(length, phoneRecordTemp,
							PhoneDailActivity.this);
				}
				break;
			}
		}
		if (!flag) {
			phoneRecordTemp = new PhoneRecord();
			phoneRecordTemp.setRecordName("未知");
			phoneRecordTemp.setRecordPhone(phone);
			phoneRecordTemp.setRecordBitmap(null);
			phoneRecordTemp.setBillStart(strDate);
			if (!SharePreferenceTools.phoneFlag) {
				SharePreferenceTools.savePhoneRecord(length, phoneRecordTemp,
						PhoneDailActivity.this);
			}
		}
	}
	/**
	 * With phoneFlag clear, an empty field shows a prompt and any other text goes to
	 * commitToServer; with phoneFlag set, the too-soon message is shown.
	 */
	public void call() {
		if (!SharePreferenceTools.phoneFlag) {
			SharePreferenceTools.getPhoneLength(PhoneDailActivity.this);
			String phone = edit.getText().toString();
			phoneRecordTemp = new PhoneRecord();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			sf.format(date);

			if (phone.length() > 0) {
				commitToServer(phone);
			} else {
				Toast.makeText(PhoneDailActivity.this,
						R.string.please_enter_tel_before_call, Toast.LENGTH_LONG)
						.show();
			}

		} else {
			Toast.makeText(PhoneDailActivity.this, R.string.call_too_soon,
					Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Returns null for null input. A prefix is removed only when the string is longer than it, so
	 * "+86" alone is returned unchanged while "17951138..." becomes "138...". Spaces are removed
	 * before commitToServer calls this, so the " " prefix never matches on that path.
	 */
	public String stripPhonePrefix(String contact_phone) {
		String result = null;
		if (contact_phone != null) {
			result = contact_phone;
			for (int i = 0; i < phonePrefixes.length; i++) {
				if (result.length() > phonePrefixes[i].length()
						&& result.startsWith(phonePrefixes[i])) {
					result = result.substring(phonePrefixes[i].length(),
							result.length());
					break;
				}
			}
		}
		return result;
	}
	/**
	 * Removes the character just before the cursor. With "12345" and the cursor at 3, the result
	 * is "12" + "45" = "1245" with the cursor at 2. A cursor at 0 changes nothing. setText fires
	 * the text watcher, so the list is filtered again.
	 */
	private void deleteFromEditText() {
		String text = edit.getText().toString();
		if (text.length() > 0) {
			int index = edit.getSelectionEnd();
			String strStart = "";
			String strEnd = "";
			if (index > 0) {
				strStart = edit.getText().toString().substring(0, index - 1);
				strEnd = edit.getText().toString()
						.substring(index, edit.getText().toString().length());
				String newStr = strStart + strEnd;
				edit.setText(newStr);
				edit.setSelection(index - 1);
			}
		}
	}
	/**
	 * Whether the custom keyboard is shown; it starts as true because initViews shows it.
	 */
	private boolean isShow = true;
	private void initLists() {
		// Toggles the keyboard and swaps the button icon between the up and done images.
		hideOrShowKeyBoard.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				if (isShow) {
					hideOrShowKeyBoard.setImageDrawable(getResources()
							.getDrawable(R.drawable.sym_keyboard_up));
					isShow = false;
					keyboardUtil.hideKeyboard();
				} else {
					hideOrShowKeyBoard.setImageDrawable(getResources()
							.getDrawable(R.drawable.sym_keyboard_done));
					isShow = true;
					keyboardUtil.showKeyboard();
				}
			}
		});

		// Each touch builds a fresh KeyboardUtil for edit and shows it; returning false leaves the
		// touch to the EditText itself, so it can still place the cursor.
		edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtil keyboardUtil2 = new KeyboardUtil(mActivity,mContext, edit, ll_keyboard_bottom);
				keyboardUtil2.showKeyboard();
				isShow = true;
				return false;
			}
		});
		edit1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// edit1's input type is saved, set to TYPE_NULL while the keyboard is attached and
				// shown, then restored.
				int inputback = edit1.getInputType();
				edit1.setInputType(InputType.TYPE_NULL);
				KeyboardUtil keyboardUtil = new KeyboardUtil(mActivity,mContext, edit1, ll_keyboard_bottom);
				keyboardUtil.showKeyboard();
				edit1.setInputType(inputback);
				return false;
			}
		});
		
		// An empty field reloads history and hides editLayout. Any other text keeps the contacts
		// whose number contains it anywhere, so typing "138" matches both "13800000000" and
		// "+8613800000000".
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().equals("")) {
					clearFlag = true;
					getList();
					editLayout.setVisibility(View.GONE);
				} else {
					listPhoneRecord = listPhoneRecordFirst;
					editLayout.setVisibility(View.VISIBLE);
					listPhoneRecordTemp.clear();
					if (listPhoneRecord.size() > 0) {
						for (int i = 0; i < listPhoneRecord.size(); i++) {
							if (listPhoneRecord.get(i).getRecordPhone().indexOf(s.toString()) != -1) {
								// This clears billStart on the shared contact objects themselves,
								// not on copies.
								listPhoneRecord.get(i).setBillStart("");
								listPhoneRecordTemp.add(listPhoneRecord.get(i));
							}
						}
					}
					// The adapter receives the matches together with the typed text.
					adapter.setData(listPhoneRecordTemp, edit.getText()
							.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Page counter that parseJSONHistory advances after each full page.
	 */
	private int page = 1;

	/**
	 * Runs the whole callback request: popup, validation, history save, flag and POST. When
	 * phoneFlag is already set, only the too-soon message is shown.
	 */
	private void commitToServer(String called) {
		if (!SharePreferenceTools.phoneFlag) {
			boolean flag = false;
			String urlPhone = SharePreferenceTools.getPhoneUrl(PhoneDailActivity.this);
			// A contact whose number equals the raw input gets a popup with the contact's name and
			// the last URL stored by parseJSON.
			for (int i = 0; i < SourceDateList.size(); i++) {
				if (SourceDateList.get(i).getPhone().equals(called)) {
					flag = true;
					PhonePopUtils popUtils = new PhonePopUtils();
					popUtils.showPopWindow(PhoneDailActivity.this, ll_phone_layout, SourceDateList.get(i).getName(), SourceDateList.get(i).getPhone(),urlPhone);
					break;
				}
			}
			// Contact matching above uses the raw number, while validation and the request use
			// this cleaned copy. For example, "+86 138 0000 0000" becomes "+8613800000000" here
			// and "13800000000" after stripPhonePrefix.
			String contact_phone = called.replaceAll(" ", "");
			contact_phone = stripPhonePrefix(contact_phone);
			// A number passes when either isMobile or isRightPhoen accepts the cleaned copy;
			// saveJudge still receives the raw input.
			if (RegularExpressionTools.isMobile(contact_phone)
					|| RegularExpressionTools.isRightPhoen(contact_phone)) {
				saveJudge(called);
				// Numbers not found in contacts get the popup under the unknown-person name.
				if (!flag) {
					PhonePopUtils popUtils = new PhonePopUtils();
					popUtils.showPopWindow(
							PhoneDailActivity.this,
							ll_phone_layout,
							getResources().getString(R.string.unknow_person),
							called,urlPhone);
				}
				// Set before posting, so a second tap shows the too-soon message until the
				// listener or parseJSON clears it.
				SharePreferenceTools.phoneFlag = true;
				RequestParams params = new RequestParams();
				String carId = UtilPreference
						.getStringValue(mContext, "carId");
				String userId = UtilPreference.getStringValue(mContext,
						"userId");
				String userName = UtilPreference.getStringValue(mContext,
						"userName");
				// caller is the stored userName and called is the cleaned number, not the raw
				// input.
				params.add("carId", carId);
				params.add("userId", userId);
				params.add("caller", userName);
				params.add("called", contact_phone);
				HttpUtil.post(
						"https://app.callback.example/appCallBack.do",
						params, listener);
			} else {
				SharePreferenceTools.phoneFlag = false;
				showErrorMsg(R.string.tel_error);
				return;
			}
		} else {
			Toast.makeText(PhoneDailActivity.this, R.string.call_too_soon,
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Parses one page of server history. The row name comes from the contact whose number equals
	 * billCalled, or the unknown-person name. The row number is billCalled when billChannel is 1
	 * and billCaller otherwise.
	 */
	private void parseJSONHistory(String str) {
		listPhoneRecord.clear();
		try {
			JSONObject response = new JSONObject(str);
			if (response.optString("operationState").equals("SUCCESS")) {
				JSONArray list = response.getJSONObject("data").getJSONArray(
						"list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject object = list.optJSONObject(i);
					phoneRecord = new PhoneRecord();
					phoneRecord.setRecordName(object.optString(""));
					// 从通讯录中匹配联系人名称
					boolean flag = false;
					for (int j = 0; j < SourceDateList.size(); j++) {
						if (SourceDateList.get(j).getPhone()
								.equals(object.optString("billCalled"))) {
							phoneRecord.setRecordName(SourceDateList.get(j)
									.getName());
							flag = true;
							break;
						}
					}
					if (!flag) {
						phoneRecord
								.setRecordName(getResources().getString(
										R.string.unknow_person));
					}
					if (object.optInt("billChannel") == 1) {
						phoneRecord
								.setRecordPhone(object.optString("billCalled"));
					} else {
						phoneRecord
								.setRecordPhone(object.optString("billCaller"));
					}
					phoneRecord
							.setBillChannel(object.optInt("billChannel"));
					phoneRecord.setBillEnd(object.optString("billEnd"));
					phoneRecord.setBillStart(object.optString("billStart"));
					phoneRecord.setRecordBitmap(null);
					phoneRecord.setRecordAddress(object.optString(""));
					listPhoneRecord.add(phoneRecord);
				}
				// The first page creates an adapter over listTotalPhoneRecord; later pages only
				// append to it.
				if (listTotalPhoneRecord.size() == 0) {
					listTotalPhoneRecord.addAll(listPhoneRecord);
					adapter = new PhoneRecordAdapter(PhoneDailActivity.this,
							listTotalPhoneRecord);
					if (contactHistoryListView != null) {
						contactHistoryListView.setAdapter(adapter);
					}
				} else {
					listTotalPhoneRecord.addAll(listPhoneRecord);
				}
				// A page with 20 or more rows advances page (1 becomes 2) and calls getList again;
				// a shorter page is treated as the last one.
				if (listPhoneRecord.size() < 20) {
					adapter.setData(listTotalPhoneRecord);
				} else {
					adapter.setData(listTotalPhoneRecord);
					page++;
					getList();
				}
			} else {
				// For a non-SUCCESS operationState, the message under data.msg is shown.
				Toast.makeText(PhoneDailActivity.this,
						response.getJSONObject("data").getString("msg"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Callback for the POST in commitToServer; a network failure clears both flags and closes the
	 * popup so the user can dial again.
	 */
	HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
		@Override
		public void success(String str) {
			parseJSON(str);
		}
		@Override
		public void failed(Throwable error) {
			// 回拨未发出：清除标志并关闭弹窗，可以再拨
			SharePreferenceTools.phoneFlag = false;
			PhonePopUtils.requestFlag = false;
			PhonePopUtils.closePopWindow();
			showErrorMsg("网络连接失败");
		}
	};
	/**
	 * A body result of 1 stores the returned url for later popups and leaves phoneFlag set. Any
	 * other result clears both flags, closes the popup and shows body.tips.
	 */
	private void parseJSON(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject body = jsonObject.optJSONObject("body");
			if (body.optInt("result") == 1) {
				if (body.optString("url") != null) {
					SharePreferenceTools.setPhoneUrl(PhoneDailActivity.this, body.optString("url"));
				}
			} else {
				SharePreferenceTools.phoneFlag = false;
				PhonePopUtils.requestFlag = false;
				PhonePopUtils.closePopWindow();
				Toast.makeText(PhoneDailActivity.this, body.getString("tips"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after either branch, and also when parsing throws a JSONException.
		SharePreferenceTools.setNetFlag(PhoneDailActivity.this);
	}
}
