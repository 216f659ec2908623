/*
 * Shows maintenance reminders for the car whose IDs are stored in preferences, and lets the user
 * act on each one. On create it fetches the current mileage, then loads the reminder list, sorts
 * it against that mileage and hands it to AdapterNotice. Row callbacks copy the tapped row's
 * mtype, mId, ntype and maintainName into fields. The setting, change and photo-upload requests
 * then read those fields, so they always act on the last row tapped. A setting or change whose
 * result text contains the success word reloads the list; photos come from the camera or the
 * gallery and are posted as a file.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.adapter.AdapterNotice;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.RequestVirtualData;
import cn.velnorex.mobile.owner.model.NoticeVO;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.ImageUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilFile;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNotice extends Container{

	private final String TAG = "ActivityNotice";
	
	private LinearLayout view_loading;
	private ListView lvNotice;  
	
	/**
	 * Filled from the tapped row's TextViews in onSetting and onCommand; doSetting, doChange,
	 * doUploadImg and the bill-list intent read them later, so they hold the last row tapped.
	 */
	private String carId,agentId,custId,mtype,mId,ntype,maintainName,userId;  
	private List<NoticeVO> noticeVOList = new ArrayList<NoticeVO>();
	
	/**
	 * driverMileage is the value used for sorting and sent with requests; it stays 0 if the
	 * mileage response has no usable numbers.
	 */
	private float mileage = 0F,obdmileage = 0F,driverMileage = 0F;
	private TextView tv_notice_mileage;
	private AlertDialog alertCommon;
	
	/**
	 * Shared by the camera and gallery paths: photo() points it at the camera's output file,
	 * createFileFromBitmapAndUpload() points it at the scaled gallery copy, and doUploadImg()
	 * sends whatever it holds.
	 */
	private File cameraFile;
	private static final int TAKE_PICTURE = 1;
	private static final int REQUEST_CODE_PICK_IMAGE = 2;
	
	/**
	 * Divisor for gallery images: a 4000x3000 bitmap is scaled to 800x600 before saving and
	 * upload.
	 */
	private static final int SCALE = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before any helper below that takes a context is called.
		mContext = this;
		setContentView(R.layout.activity_notice);
		MyActivityManager.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_header)).setText("到期提醒");
        Button btnBack = (Button)findViewById(R.id.backBtn);
        btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
        });
		// Read once on create and sent with each request this screen makes.
		carId = UtilPreference.getStringValue(mContext, "carId");
		agentId = UtilPreference.getStringValue(mContext, "agentId");
		custId = UtilPreference.getStringValue(mContext, "custId");
		userId = UtilPreference.getStringValue(mContext, "userId");
		
		view_loading = (LinearLayout) findViewById(R.id.view_loading);
		lvNotice = (ListView) findViewById(R.id.lvNotice);
		tv_notice_mileage = textView(R.id.tv_notice_mileage);
		// Starts the chain: the mileage response handler calls loadData(), so the list is never
		// loaded before driverMileage is settled.
		loadMileageData();
	}

	private void loadMileageData(){
		// Shows view state 1 now; the list handler sets 2 on success, and both request handlers
		// set 3 on failure.
		viewSwitch(view_loading,lvNotice,1);
		String url = "http://app.example/appQCurentMile.do";
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		HttpUtil.getVirtual(mContext, RequestVirtualData.VIRTUAL_NOTICE_MILEAGE, url, params, mileageListener);
	}
	
	private HttpUtil.RequestListener mileageListener = new HttpUtil.RequestListener(){ 
		public void success(String response){
			try {
				// Expects {"body":{...}}: a "results" array, of which only the first element is
				// read, or a "result" string that is shown as a message.
				JSONObject json = new JSONObject(response).getJSONObject("body");
				if(json.has("results")){
					JSONArray jsonM = json.getJSONArray("results");
					if(jsonM != null && jsonM.length()>0){
						JSONObject jo = jsonM.getJSONObject(0);
						String mileage = jo.getString("mileage");
						String obdmileage = jo.getString("obdmileage");
						initMileage(mileage,obdmileage);
					}
				}else if(json.has("result")){
					String msg = json.getString("result");
					showErrorMsg(msg);
				}
			} catch (JSONException e) {
				Log.e(TAG,"loadMileageData() Exception: "+ e.getMessage());
			} catch (Exception e){
				Log.e(TAG,"loadMileageData() Exception: "+ e.getMessage());
			}
			//加载物料信息
			loadData();
		}
		public void failed(Throwable error){
			// On a failed mileage request the list is not requested at all.
			viewSwitch(view_loading,lvNotice,3);
		}
	};
	
	private void initMileage(String mileageText,String obdmileageText){
		// Blank strings leave the previous field values in place rather than resetting them to
		// zero.
		if(!StringUtil.isBlank(mileageText)) mileage = StringUtil.getFloat(mileageText);
		if(!StringUtil.isBlank(obdmileageText)) obdmileage = StringUtil.getFloat(obdmileageText);
		// The OBD reading wins whenever it is positive: obdmileage 12345.6 and mileage 12000 give
		// 12345.6; obdmileage 0 gives 12000.
		driverMileage = obdmileage>0? obdmileage : mileage;
		String title = "行驶里程:"+driverMileage+"KM";
		tv_notice_mileage.setText(title);
	}
	
	private void loadData() {
		String url = "http://app.example/appLoadNewMaintain.do";
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("agentId", agentId);
		params.add("custId", custId);
		HttpUtil.getVirtual(mContext,RequestVirtualData.VIRTUAL_NOTICE, url, params, listener);
	}
	
	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener(){ 
		public void success(String response){
			// The loading view is hidden before parsing, so a parse error or a "result" message
			// still leaves the list view showing.
			viewSwitch(view_loading,lvNotice,2);
			// 处理请求结果
			try {
				JSONObject json = new JSONObject(response).getJSONObject("body");
				if(json.has("results")){
					//请求成功
					String datas = json.getString("results");
					Gson gson = new Gson();
					// Replaces the whole list with the server's array on every reload.
					noticeVOList = gson.fromJson(datas,
							new TypeToken<List<NoticeVO>>() {}.getType());
					// Sorts descending by getScale at the current driverMileage, so an item
					// scoring 0.9 comes before one scoring 0.3.
					Collections.sort(noticeVOList,new Comparator<NoticeVO>() {
						@Override
						public int compare(NoticeVO lhs, NoticeVO rhs) {
							Float f1 = lhs.getScale(driverMileage);
							Float f2 = rhs.getScale(driverMileage);
							return f2.compareTo(f1);
						}
					});
					// A new adapter is built on each reload with the current mileage and the row
					// callbacks below.
					lvNotice.setAdapter(new AdapterNotice(mContext, noticeVOList,driverMileage,onNoticeItemClick));
				}else if(json.has("result")){
					String msg = json.getString("result");
					showErrorMsg(msg);
				}
			} catch (JSONException e) {
				Log.e(TAG,"loadData() Exception: "+ e.getMessage());
			} catch (Exception e){
				Log.e(TAG,"loadData() Exception: "+ e.getMessage());
			}			
		}
		public void failed(Throwable error){
			viewSwitch(view_loading,lvNotice,3);
		}
	};
		
	private AdapterNotice.OnNoticeItemClick onNoticeItemClick = new AdapterNotice.OnNoticeItemClick() {
		@Override
		public void onSetting(View v) {
			// The row's TextViews carry the item's identifiers; all four are copied into fields
			// before any dialog opens, because the later request builders read only the fields.
			TextView tv_name = (TextView) v.findViewById(R.id.name);
			TextView tv_mtype = (TextView) v.findViewById(R.id.mtype);
			TextView tv_mId = (TextView) v.findViewById(R.id.mId);
			TextView tv_ntype = (TextView) v.findViewById(R.id.ntype);
			mtype = tv_mtype.getText().toString();
			mId = tv_mId.getText().toString();
			ntype = tv_ntype.getText().toString();
			maintainName = tv_name.getText().toString();
			//设置
			if("1".equals(ntype)){//里程
				settingPrompt();
			}else{//日期
				createAndShowDialog();
			}
		}
		@Override
		public void onCommand(View v) {
			TextView tv_name = (TextView) v.findViewById(R.id.name);
			TextView tv_mtype = (TextView) v.findViewById(R.id.mtype);
			TextView tv_mId = (TextView) v.findViewById(R.id.mId);
			TextView tv_ntype = (TextView) v.findViewById(R.id.ntype);
			mtype = tv_mtype.getText().toString();
			mId = tv_mId.getText().toString();
			ntype = tv_ntype.getText().toString();
			maintainName = tv_name.getText().toString();
			commandPrompt();
		}
		@Override
		public void onService(View v) {
			TextView tv_mId = (TextView) v.findViewById(R.id.mId);
			Intent intent = new Intent(mContext, ActivityNoticeService.class);
			// Passes only this row's mId and does not touch the shared fields.
			intent.putExtra("mId",tv_mId.getText());
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * 创建设置日期对话框
	 */
	private void createAndShowDialog() {
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();
		DatePickerDialog dpd =new DatePickerDialog(mContext, 
				mDateSetListener, 
				c.get(Calendar.YEAR), 
				c.get(Calendar.MONTH), 
				c.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}
	
	/**
	 * 使用OnDateSetListener获得用户设定的日期，进行一些服务器操作
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are 0-based, so index 0 becomes 1; values below 10 are padded,
			// turning month 1 and day 7 into "01" and "07".
			int month = monthOfYear + 1;
			String selectMonth = "";
			if(month<10){
				selectMonth = "0"+month;
			}else{
				selectMonth = StringUtil.valueOf(month);
			}
			String selectDay = "";
			if(dayOfMonth<10){
				selectDay = "0"+dayOfMonth;
			}else{
				selectDay = StringUtil.valueOf(dayOfMonth);
			}
			//year-month-day
			String param = year+"-"+selectMonth+"-"+selectDay;
			// The date goes to the server as "year-MM-dd" in the same param slot that the mileage
			// dialog fills with typed text.
			doSetting(param);
		}
	};
	
	/**
	 * 设置弹框
	 */
	private void settingPrompt() {
        // Closes any earlier dialog, so alertCommon only ever refers to the newest one.
        if(alertCommon != null) {
        	alertCommon.dismiss();
        }
        WindowManager manager = ((Activity) mContext).getWindowManager();
        Display display = manager.getDefaultDisplay();
		int width=display.getWidth();  
		int height=display.getHeight();
        android.app.AlertDialog.Builder con= new AlertDialog.Builder(mContext);
        alertCommon = con.create();
		alertCommon.setTitle(R.string.tips);   
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View dialog_notice_setting = factory.inflate(R.layout.dialog_notice_setting, null);
		alertCommon.setView(dialog_notice_setting);
		alertCommon.show();
		alertCommon.setCancelable(false);
		// Sizes the window to the screen minus 40 px in width and 80 px in height; this must come
		// after show().
		alertCommon.getWindow().setLayout(width-40, height-80);
		// The button and EditText lookups below run on the dialog after this content is set, so
		// they find the views of this layout.
		alertCommon.setContentView(R.layout.dialog_notice_setting);
		Button btnok=(Button) alertCommon.findViewById(R.id.btn_ok);
		btnok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				EditText maintain_value = (EditText)alertCommon.findViewById(R.id.maintain_value);
				String param = maintain_value.getText().toString();
				// Blank input shows an error on the field and keeps the dialog open; only
				// non-blank input is sent.
				if(StringUtil.isBlank(param)){
					maintain_value.setError("里程不能为空");
					maintain_value.requestFocus();
				}else{
					doSetting(param);
					alertCommon.dismiss();
				}
			}
		});
		Button cancel=(Button) alertCommon.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				alertCommon.cancel();
			}
		});
	}
	
	/**
	 * 设置里程或日期
	 * @param param
	 */
	private void doSetting(String param){
		// The progress dialog shown here is closed by either callback in doRequest.
		showProgress("正在设置，请稍后...");
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("mtype", mtype);
		params.add("mId", mId);
		params.add("ntype", ntype);
		params.add("maintainName", maintainName);
		params.add("custId", custId);
		params.add("param", param);
		params.add("userId", userId);
		// Sends the mileage the list was sorted with, not a value typed by the user.
		params.add("mileage", StringUtil.valueOf(driverMileage));
		String url = "http://app.example/appSetMaintain.do";
		doRequest(url, params);
	}
	
	/**
	 * 选择操作弹框
	 */
	private void commandPrompt(){
		// Menu indexes: 0 sends a change request, 1 opens the photo source chooser, and 2 opens
		// the bill list for this car and row; any other index does nothing.
		String [] items = this.getResources().getStringArray(R.array.notice_change_type);
		AlertUtils.alert(mContext, items, "操作", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//更换
				if(which == 0) doChange();
				if(which == 1) {
					String [] array = {"拍照","从相册中选取"};
					AlertUtils.alert(mContext, array, "上传头像", cameraListener);
				}
				//查看保养记录
				if(which == 2){
					Intent intent = new Intent(mContext, ActivityBillList.class);
					intent.putExtra("carId", carId);
					intent.putExtra("mId", mId);
					startActivity(intent);			
				}
			}
		});
	}
	
	private  DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Index 0 opens the camera; any other choice opens the gallery.
			if(which == 0){
				photo();
			}else {
				pick();
			}
			dialog.dismiss();
		}
	};
	
 	/**
	 * 拍照上传
	 */
	private void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Uses a timestamped name in a folder under external storage; mkdirs() creates the folder
		// so the camera can write the full image to this Uri.
		cameraFile = new File(Environment.getExternalStorageDirectory()+"/heiche/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		cameraFile.getParentFile().mkdirs();
		Uri imageUri = Uri.fromFile(cameraFile); 
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	/**
	 * 从相册中选取照片
	 */
	public void pick(){
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(openAlbumIntent, REQUEST_CODE_PICK_IMAGE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result is uploaded only on RESULT_OK with cameraFile set; the gallery branch
		// checks only that data is non-null.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && cameraFile != null) {
			doUploadImg();
		}
		if (requestCode == REQUEST_CODE_PICK_IMAGE && data != null) {
			ContentResolver resolver = mContext.getContentResolver();
			Uri originalUri = data.getData();
			try {
				Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
				if(photo != null){
					// Scales down by SCALE, then recycles the original because only the smaller
					// copy is used from here on.
					Bitmap smallBitmap = ImageUtil.zoomBitmap(photo,photo.getWidth()/SCALE,photo.getHeight()/SCALE);
					photo.recycle();
					createFileFromBitmapAndUpload(smallBitmap);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void doUploadImg(){
		try {
			RequestParams params = new RequestParams();
			params.put("carId", carId);
			params.put("mId", mId);
			params.put("userId", userId);
			// Sent as a multipart file part; if the file is missing, put throws
			// FileNotFoundException, the catch below runs and nothing is posted.
			params.put("file", cameraFile, "application/octet-stream");	
			String url = "http://app.example/appSavePhoto.do";
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					JSONObject json;
					try {
						json = new JSONObject(response).getJSONObject("body");
						// The server's result text is shown to the user whether it reports success
						// or not.
						showErrorMsg(json.getString("result"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void failed(Throwable error) {
					showErrorMsg(error.getMessage());
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	 
	private void createFileFromBitmapAndUpload(Bitmap bitmap) {
		try {
			String filePath = "sdcard/DCIM/heiche/";
			String fileName = UtilFile.getPhotoFileName();
			// cameraFile ends up as the file from createFile, which the upload then sends.
			cameraFile = UtilFile.createPath(filePath);
			cameraFile = UtilFile.createFile(filePath, fileName);
			FileOutputStream mFileOutputStream = new FileOutputStream(cameraFile); 
			BufferedOutputStream bos = new BufferedOutputStream(mFileOutputStream);
			try {
				// The JPEG is written at quality 100 and flushed; the finally block closes the
				// stream even if compress throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			// Runs only after the stream is closed, so the upload reads a complete file.
			doUploadImg();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 更换
	 */
	private void doChange(){
		showProgress("正在更换，请稍后...");
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("mtype", mtype);
		params.add("mId", mId);
		params.add("ntype", ntype);
		params.add("maintainName", maintainName);
		params.add("custId", custId);
		params.add("userId", userId);
		params.add("mileage", StringUtil.valueOf(driverMileage));
		String url = "http://app.example/appChange.do";
		doRequest(url, params);
	}
	
	private void doRequest(String url,RequestParams params){
		HttpUtil.getVirtual(mContext,RequestVirtualData.VIRTUAL_RESULT_TIP, url, params, new HttpUtil.RequestListener(){ 
			public void success(String response){
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response).getJSONObject("body");
					if(json.has("result")){
						String result = json.getString("result");
						// A result containing the success word reloads the list with fresh data;
						// any other text is shown; a body without "result" shows a fixed success
						// message.
						if(result.contains("成功")) {//更换成功
							loadData();
						}else{
							showErrorMsg(json.getString("result"));
						}
					}else{
						showErrorMsg("操作成功！");
					}
				} catch (JSONException e) {
					Log.e(TAG,"doRequest() Exception: "+ e.getMessage());
				} catch (Exception e){
					Log.e(TAG,"doRequest() Exception: "+ e.getMessage());
				}
			}
			public void failed(Throwable error){
				// Closes the progress dialog from doSetting or doChange on failure as well, so it
				// never stays on screen.
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cancels requests made with this context when the screen is destroyed.
		HttpUtil.onCancelRequest(mContext);
	}
}
