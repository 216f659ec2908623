/*
 * Lets the user pick a navigation destination in three ways and hands each to ActivityReadyNav
 * with an addressType extra. Typing requests place suggestions for the stored city, or for a
 * freshly located one when none is stored, and onGetSuggestionResult fills list, which the
 * ListView shows through adapter. Tapping a suggestion geocodes its city and address, and the
 * geocode callback copies the coordinates into selectVO before launching with type 1. The search
 * button sends the typed keyword and city as type 2, and searchNearby sends a label's text as type
 * 3.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.adapter.AdapterSuggestionSearch;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.GeoCoderUtil;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavAddress extends Container implements OnGetSuggestionResultListener,OnClickListener{
	/**
	 * It is backed by list itself, so any change to list shows only after notifyDataSetChanged.
	 */
	private AdapterSuggestionSearch adapter;
	private ListView listview;
	private LinearLayout ll_search_type;
	private AutoCompleteTextView searchkey;
	/**
	 * It is created in initView and released in onDestroy, and its answers arrive in
	 * onGetSuggestionResult.
	 */
	private SuggestionSearch mSuggestionSearch = null;
	private List<SuggestionSearchVO> list = new ArrayList<SuggestionSearchVO>();
	/**
	 * Holds the last tapped suggestion between the item click and the asynchronous geocode
	 * callback, which fills in its coordinates.
	 */
	private SuggestionSearchVO selectVO = new SuggestionSearchVO();
	/**
	 * False while typing drives suggestions and true once the search button has launched a keyword
	 * search. While true, suggestion results refresh list without swapping the list in for the
	 * search-type panel.
	 */
	private boolean isSearch = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_nav_address);
		// initView must come first: it creates listview, ll_search_type, mSuggestionSearch and
		// keyWorldsView, which initEvent uses directly.
		initView();
		initEvent();
	}
    private void initView(){
    	textView(R.id.tv_back).setOnClickListener(this);
    	textView(R.id.tv_search).setOnClickListener(this);
    	
    	searchkey = (AutoCompleteTextView) findViewById(R.id.searchkey);
    	listview = (ListView) findViewById(R.id.listview);
    	adapter = new AdapterSuggestionSearch(mContext, R.layout.item_suggestion_search, list);
    	listview.setAdapter(adapter);
    	ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
    	 // 初始化建议搜索模块，注册建议搜索事件监听
       	mSuggestionSearch = SuggestionSearch.newInstance();
           mSuggestionSearch.setOnGetSuggestionResultListener(this);
    	// the same view as searchkey
    	keyWorldsView = (AutoCompleteTextView) findViewById(R.id.searchkey);
    } 
    private void initEvent(){
    	listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hides the list and restores the search-type panel; the launch waits for
				// onGeoCodeResult after this geocode request.
				ll_search_type.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				selectVO = list.get(position);
				
				GeoCoderUtil.getInstance(mContext).getGeoCoderResult(selectVO.getCity(), selectVO.getAddress());
			}
		});
		// The listener is set on the instance returned by getInstance, and reverse geocode results
		// are ignored.
		GeoCoderUtil.getInstance(mContext).setGeoCodeResulListener(new GeoCoderUtil.OnGeoCodeResultListener() {
			@Override
			public void onReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				
			}
			
			@Override
			public void onGeoCodeResult(GeoCodeResult result) {
				// The coordinates are stored as strings before selectVO is put as an extra, which
				// requires SuggestionSearchVO to be Serializable or Parcelable.
				selectVO.setLat(StringUtil.valueOf(result.getLocation().latitude));
				selectVO.setLon(StringUtil.valueOf(result.getLocation().longitude));
				Intent intent = new Intent(mContext,ActivityReadyNav.class);
				intent.putExtra("addressType", 1);
				intent.putExtra("suggestionSearchVO", selectVO);
				startActivity(intent);
			}
		});
		keyWorldsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence cs, int start, int before,
                                      int count) {
            	// Clearing the box shows the search-type panel again and sends no request.
            	if (cs.length() <= 0) {
            		ll_search_type.setVisibility(View.VISIBLE);
            		listview.setVisibility(View.GONE);
                    return;
                }
            	isSearch = false;
            	// When the stored locationCity is blank, a location fix supplies the city instead.
            	String city = UtilPreference.getStringValue(mContext, "locationCity");
            	if(StringUtil.isBlank(city)){
            		// cs is captured by the listener, so the request uses the text from this
            		// keystroke, not the latest text in the box.
            		LocationUtil.getInstance(mContext).setLocationListener(new LocationUtil.OnLocationListener() {
						@Override
						public void onLocationResult(LocationVO locationResult) {
							if(!StringUtil.isBlank(locationResult.getCity())){
								mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cs.toString()).city(locationResult.getCity()));
							}else{
								showErrorMsg("定位失败，请检查是否打开GPS。");
							}
						}
					});
            		LocationUtil.getInstance(mContext).startLocation(false);
            	}else{
            		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cs.toString()).city(city));
            	}
            	
            	
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }
    @Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null response or a null suggestion list leaves list and the views untouched.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// Results replace earlier suggestions instead of adding to them.
		list.clear();
		
		if(!isSearch){
			ll_search_type.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Entries without a key are skipped, so five suggestions with one null key give four
			// rows.
			if (info.key != null){
				SuggestionSearchVO vo = new SuggestionSearchVO();
				vo.setAddress(info.key);
				vo.setDistrict(info.district);
				vo.setCity(info.city);
				list.add(vo);
            }
        }
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_search:
			// Only the keyword is checked for blankness; the city is sent even when it is blank.
			String city = UtilPreference.getStringValue(mContext, "locationCity");
			String searchKey =  searchkey.getText().toString();
			if(StringUtil.isBlank(searchKey)){
				showErrorMsg("请输入关键词");
				return;
			}
			// Setting this before the launch keeps later suggestion results from swapping the list
			// back in.
			isSearch = true;
			Intent intent = new Intent(mContext,ActivityReadyNav.class);
			intent.putExtra("addressType", 2);
			intent.putExtra("city",city);
			intent.putExtra("searchKey",searchKey);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	public void searchNearby(View v){
		
		// v must be a TextView, because its visible label becomes the keyword sent with type 3.
		String addtype = ((TextView)v).getText().toString();
		
		Intent intent = new Intent(mContext,ActivityReadyNav.class);
		intent.putExtra("addressType", 3);
		intent.putExtra("searchKey", addtype);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		// Releases the suggestion search and stops the location and geocoder helpers before the
		// superclass is torn down.
		mSuggestionSearch.destroy();
		LocationUtil.getInstance(mContext).onStop();
		GeoCoderUtil.getInstance(mContext).onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	private AutoCompleteTextView keyWorldsView = null;
    
}
