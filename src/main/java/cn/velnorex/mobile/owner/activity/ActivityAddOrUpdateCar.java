/*
 * Screen for adding a new car or editing an existing one, chosen by whether the launching intent
 * carries a "car" extra. In edit mode it fills plate, registration date, fuel type and device
 * number from that car, then asks the server for the brand, series and model ids and resolves each
 * one against its server list. A plate prefix table is fetched while the phone's location is
 * requested; whichever of the two finishes second fills in a default prefix from the province and
 * city. Saving first validates the form in getCarParams and then sends it through doSubmit to the
 * add or edit endpoint, closing the screen when the server reports success.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarInfoVO;
import cn.velnorex.mobile.owner.model.CarModelSeriesVO;
import cn.velnorex.mobile.owner.model.CarPlatePrefix;
import cn.velnorex.mobile.owner.model.CarVO;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.DialogUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.SpinnerAdapter;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form's selection state in fields shared by the click handlers, picker results,
 * location callback and network callbacks, all of which run on the activity.
 */
public class ActivityAddOrUpdateCar extends Container implements View.OnClickListener {

    private static final String TAG = "ActivityAddOrUpdateCar";

    private TextView tv_car_brand;// 品牌
    private TextView tv_car_series;// 车系
    private TextView tv_car_model;// 车型
    private TextView tv_plate_pre;// 车牌
    private TextView tv_car_plate_on;// 上牌时间
    private TextView tv_deviceid;// 设备号

    private EditText et_car_plate;// 车牌
    private EditText et_deviceid;// 设备号

    private Spinner sp_car_oil;
    private SpinnerAdapter sa_car_oil;

    /**
     * The selected brand, model and series are set either by the picker results in
     * onActivityResult or by selectCarType in edit mode; getCarParams refuses to save while any of
     * them is null.
     */
    private CarModelSeriesVO brand;
    private CarModelSeriesVO model;
    private CarModelSeriesVO series;
    /**
     * Province and city start empty and are filled at most once by the location callback;
     * loadCarPlate also reads them, so either of the two async results can apply the default
     * prefix.
     */
    private String province = "";
    private String city = "";

    private BaiduMapView baiduMap;

    /**
     * When non-null, the screen is in edit mode; doSubmit uses it to pick the edit endpoint and
     * send carId instead of a device number.
     */
    private CarVO car;// 车辆信息

    /**
     * Stays null until the prefix list request succeeds; selectPrefix refuses to open its dialog
     * until then.
     */
    private CarPlatePrefix prefix;// 车牌前缀

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_add_or_update_car);
        MyActivityManager.getInstance().addActivity(this);

        car = (CarVO) getIntent().getSerializableExtra("car");// 有车辆信息则是修改车辆，否则是添加车辆

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAddOrUpdateCar.this.onBackPressed();// 返回
            }
        });

        initView();

        baiduMap = new BaiduMapView();// 定位
        // The location request and loadCarPlate below run concurrently, and either one may return
        // first.
        baiduMap.telephoneLocation(mContext, mapCallback);

        loadCarPlate();// 加载车牌前缀

        // In edit mode the device number is shown read-only in tv_deviceid and is not sent again;
        // only add mode shows the editable field and the scan button area.
        if (car != null) {// 修改车辆
            findViewById(R.id.ll_add_device).setVisibility(View.GONE);
            findViewById(R.id.ll_show_device).setVisibility(View.VISIBLE);

            TextView tv_header = (TextView) findViewById(R.id.tv_header);
            tv_header.setText("编辑车辆");

            // This request fills brand, series and model later, while initOtherInfo fills the
            // remaining fields at once from the intent's car.
            loadCarInfo(car.getCarId());// 获取品牌，车系，车型id

            initOtherInfo();

        } else {
            findViewById(R.id.ll_add_device).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_show_device).setVisibility(View.GONE);

            TextView tv_header = (TextView) findViewById(R.id.tv_header);
            tv_header.setText("添加车辆");

        }

    }

    private void initView() {// 初始化组件
        findViewById(R.id.ll_car_brand).setOnClickListener(this);
        findViewById(R.id.ll_car_series).setOnClickListener(this);
        findViewById(R.id.ll_car_model).setOnClickListener(this);
        findViewById(R.id.ll_car_plate_on).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);// 二维码扫描按钮

        sp_car_oil = (Spinner) findViewById(R.id.sp_car_oil);
        String[] array = getResources().getStringArray(R.array.oil_type);
        sa_car_oil = new SpinnerAdapter(mContext, sp_car_oil, array);

        tv_car_brand = textView(R.id.tv_car_brand);
        tv_car_series = textView(R.id.tv_car_series);
        tv_car_model = textView(R.id.tv_car_model);
        tv_plate_pre = textView(R.id.tv_plate_pre);
        tv_plate_pre.setOnClickListener(this);
        tv_car_plate_on = textView(R.id.tv_car_plate_on);
        tv_deviceid = textView(R.id.tv_deviceid);

        et_car_plate = editText(R.id.et_car_plate);
        et_deviceid = editText(R.id.et_deviceid);

        button(R.id.btn_save).setOnClickListener(this);

    }

    /**
     * Only telephoneLocation does any work; every other callback is left empty.
     */
    private BaiduMapView.MapCallBack mapCallback = new BaiduMapView.MapCallBack() {
        public void telephoneLocation(BDLocation location) {
            // A fix without both province and city is ignored, which leaves the fields empty so
            // that a later fix can still set them.
            if (StringUtil.isBlank(location.getProvince())
                    || StringUtil.isBlank(location.getCity())) {
                return;
            }

            // 只在尚未取得省市时使用定位结果
            if (!StringUtil.isBlank(province) && !StringUtil.isBlank(city)) {
                return;
            }

            province = location.getProvince();
            city = location.getCity();
            Log.i(TAG, "所在地省份：" + province + ",市:" + city);

            // If the prefix table has not arrived yet, loadCarPlate's success handler applies the
            // default later using the province and city stored here.
            if (prefix != null) {
                String pp = prefix.getPPFixByProvince(province, city);
                String text = tv_plate_pre.getText().toString();
                // The default replaces only an empty label or the placeholder, so a prefix the
                // user already picked, or one loaded in edit mode, is kept.
                if (StringUtil.isBlank(text) || "请选择".equals(text)) {
                    tv_plate_pre.setText(pp);
                }
            }
        }

        public void suggestionSearch(SuggestionResult suggestionResult) throws Exception {

        }

        public void navigationStatus(Boolean status) {

        }

        public void interestSearch(PoiResult poiResult, int index) throws Exception {

        }

        public void carInfo(DevicestatusVO carStatus) throws Exception {

        }

        public void allCarInfo(List<DevicestatusVO> carStatus) throws Exception {

        }

        public void address(ReverseGeoCodeResult result) throws Exception {

        }

        public void address(BDLocation location) throws Exception {

        }
    };

    /**
     * Fetches the plate prefix table that CarPlatePrefix parses; on failure prefix stays null and
     * the prefix dialog cannot open.
     */
    private void loadCarPlate() {// 获取车牌前缀
        String url = "http://app.myapp.example/loadChePaiCodeList.do";
        RequestParams params = new RequestParams();

        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                // The table is stored even when no location is known yet, so manual selection
                // works without a location fix.
                prefix = new CarPlatePrefix(response);
                if (StringUtil.isBlank(province) || StringUtil.isBlank(city)) {
                    return;
                }
                String pp = prefix.getPPFixByProvince(province, city);
                String text = tv_plate_pre.getText().toString();
                if (StringUtil.isBlank(text) || "请选择".equals(text)) {
                    tv_plate_pre.setText(pp);
                }

            }

            @Override
            public void failed(Throwable error) {
                showErrorMsg("服务器繁忙，请稍候再试");
            }
        });
    }

    /**
     * Validates in a fixed order (plate, brand, model, series, date, fuel) and stops at the first
     * failure, showing its message and returning null so onClick skips the submit.
     */
    private RequestParams getCarParams() {// 车辆信息
        RequestParams params = new RequestParams();

        String plate = et_car_plate.getText().toString();
        String prefix = tv_plate_pre.getText().toString();
        if (StringUtil.isBlank(plate) || prefix.equals("请选择")) {
            showErrorMsg("车牌不能为空！");
            return null;
        }

        // The full plate must be exactly 7 characters, prefix included. A two-character prefix
        // therefore leaves 5 characters for the typed part, and a one-character prefix leaves 6.
        int len = 7 - prefix.length();
        if (plate.length() != len) {
            showErrorMsg("车牌号不正确！");
            return null;
        }

        // Only the typed part is upper-cased before the prefix is joined to it.
        plate = prefix + plate.toUpperCase();
        params.add("chePai", plate);

        if (brand != null) {
            params.add("carBrandId", brand.getId());
        } else {
            showErrorMsg("车品牌不能为空！");
            return null;
        }

        if (model != null) {
            params.add("carModelId", model.getId());
        } else {
            showErrorMsg("车型不能为空！");
            return null;
        }

        if (series != null) {
            params.add("carSeriesId", series.getId());
        } else {
            showErrorMsg("车系不能为空！");
            return null;
        }

        String plate_on = tv_car_plate_on.getText().toString();
        if (StringUtil.isBlank(plate_on)) {
            showErrorMsg("请选择上牌时间！");
            return null;
        }
        params.add("regLicenseTime", plate_on);

        // The user id from preferences is added only inside this branch, so it is sent only once a
        // fuel type is selected.
        if (!StringUtil.isBlank(sa_car_oil.getSelectItemId())) {
            String oid = sa_car_oil.getSelectItemId();
            params.add("usedOil", oid);
            String userId = UtilPreference.getStringValue(mContext, "userId");
            params.add("userId", userId);
        } else {
            showErrorMsg("请选择燃油油耗！");
            return null;
        }

        return params;
    }

    /**
     * Adds the mode-specific fields to the validated params. The device number is checked here
     * rather than in getCarParams, and only in add mode.
     */
    private void doSubmit(RequestParams params) {
        String url = "http://app.myapp.example/appAddCar.do";
        if (car != null) {
            url = "http://app.myapp.example/appEditCar.do";
            params.add("carId", car.getCarId());
        } else {
            String deviceid = et_deviceid.getText().toString();
            if (StringUtil.isBlank(deviceid)) {
                showErrorMsg("设备号不能为空！");
                return;
            }
            params.add("deviceId", deviceid);
        }

        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject body = jsonObject.getJSONObject("body");
                    String result = body.getString("result");

                    // Success is detected by a substring in the server's result text; any other
                    // text is shown unchanged in an alert and the screen stays open.
                    if (result.contains("成功")) {
                        ActivityAddOrUpdateCar.this.onBackPressed();
                    } else {
                        DialogUtil.showAlert(mContext, null, "提示", result);
                    }

                } catch (JSONException e) {
                    // Reached when the response is not JSON or lacks body or body.result.
                    e.printStackTrace();
                    showErrorMsg("服务器繁忙，请稍候再试");
                }
            }

            @Override
            public void failed(Throwable error) {
                showErrorMsg(error.getMessage());
            }
        });
    }

    /**
     * Formats the picked date as year-month-day with two-digit month and day. The picker's month
     * is zero-based, so a monthOfYear of 2 with day 5 becomes "03" and "05".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int month = monthOfYear + 1;
            String smonth = "";
            if (month < 10) {
                smonth = "0" + month;
            } else {
                smonth = StringUtil.valueOf(month);
            }

            String sday = "";
            if (dayOfMonth < 10) {
                sday = "0" + dayOfMonth;
            } else {
                sday = StringUtil.valueOf(dayOfMonth);
            }

            tv_car_plate_on.setText(year + "-" + smonth + "-" + sday);
        }

    };

    /**
     * The dialog always opens on today's date, not on the date already shown in the field.
     */
    private void createAndShowDialog() {

        Calendar c = Calendar.getInstance();

        DatePickerDialog dpd = new DatePickerDialog(mContext, mDateSetListener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * The brand, series and model pickers all use request code 1 and the scanner uses 0;
     * onActivityResult tells the pickers apart by result code instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_plate_pre:
                selectPrefix(null);
                break;
            case R.id.ll_car_brand:// 车品牌
                Intent intent1 = new Intent(mContext, ActivityCarBrandSelect.class);
                intent1.putExtra("isNextLevel", true);
                startActivityForResult(intent1, 1);
                break;
            case R.id.ll_car_series:// 车系
                // Selection is hierarchical: series needs a brand and model needs a series, each
                // passed to the next picker as a serializable extra.
                if (brand == null) {
                    showErrorMsg("请先选择车品牌！");
                    return;
                }

                Bundle b = new Bundle();
                b.putSerializable("brand", brand);

                Intent in = new Intent(mContext, ActivityCarSeriesSelect.class);
                in.putExtras(b).putExtra("isNextLevel", true);
                startActivityForResult(in, 1);
                break;
            case R.id.ll_car_model:// 车型
                if (series == null) {
                    showErrorMsg("请先选择车系！");
                    return;
                }

                Bundle b2 = new Bundle();
                b2.putSerializable("series", series);

                Intent in2 = new Intent(mContext, ActivityCarModelSelect.class);
                in2.putExtras(b2).putExtra("isNextLevel", true);
                startActivityForResult(in2, 1);
                break;
            case R.id.ll_car_plate_on:// 上牌日期
                createAndShowDialog();
                break;
            case R.id.btn_scan: // 二维码扫描
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityScanner.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_save:
                RequestParams params = getCarParams();
                if (params != null)
                    doSubmit(params);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a two-level prefix dialog. Called with null, it lists province prefixes; picking a
     * province that has cities calls it again with that province to list city letters, and the
     * label becomes province plus letter. A province without cities is used on its own. The
     * recursion is at most two levels deep.
     */
    private void selectPrefix(String proprefix) {
        // Also blocks the dialog when the prefix request failed or has not returned yet.
        if (prefix == null) {
            showErrorMsg("数据加载失败！");
            return;
        }

        final String[] ss;
        if (!StringUtil.isBlank(proprefix)) {
            ss = prefix.getCityPFArr(proprefix);
        } else {
            ss = prefix.getProPFArr();
        }
        DialogUtil.showDialogList(mContext, ss, new DialogInterface.OnClickListener() {
            // The listener captures both ss and proprefix, so each level's clicks index into the
            // array that level showed.
            public void onClick(DialogInterface dialog, int postion) {
                String propf = ss[postion];

                if (!StringUtil.isBlank(proprefix)) {
                    tv_plate_pre.setText(proprefix + propf);
                } else {
                    boolean nocity = CarPlatePrefix.hasNotCitys(propf);
                    if (nocity) {
                        tv_plate_pre.setText(propf);
                    } else {
                        selectPrefix(propf);
                    }
                }
            }
        }, "车牌前缀", "请选择！");
    }

    /**
     * Result code 4 carries a brand, 3 a series and 2 a model. A higher-level result first clears
     * the levels below it and then fills any lower levels the picker also returned, so a stale
     * series or model never stays paired with a new brand.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 4) {
            brand = (CarModelSeriesVO) data.getSerializableExtra("brand");
            tv_car_brand.setText(brand.getText());

            tv_car_series.setText("");
            tv_car_model.setText("");

            series = null;
            model = null;
            if (data.hasExtra("series")) {
                series = (CarModelSeriesVO) data.getSerializableExtra("series");
                tv_car_series.setText(series.getText());
            }

            if (data.hasExtra("model")) {
                model = (CarModelSeriesVO) data.getSerializableExtra("model");
                tv_car_model.setText(model.getText());
            }

        }

        if (resultCode == 3) {
            series = (CarModelSeriesVO) data.getSerializableExtra("series");
            tv_car_series.setText(series.getText());

            tv_car_model.setText("");
            model = null;
            if (data.hasExtra("model")) {
                model = (CarModelSeriesVO) data.getSerializableExtra("model");
                tv_car_model.setText(model.getText());
            }

        }

        if (resultCode == 2) {
            model = (CarModelSeriesVO) data.getSerializableExtra("model");
            tv_car_model.setText(model.getText());
        }

        // Only the scanner result checks the request code as well; its "Code" extra becomes the
        // device number.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("Code");// SNid
            et_deviceid.setText(code);
        }

    }

    /**
     * Looks up the car's brand, series and model ids. The first element of "results" is used, and
     * a "result" field holds a server message to show. The progress indicator is dismissed on both
     * success and failure.
     */
    private void loadCarInfo(String carId) {// 获取品牌，车系，车型id

        RequestParams params = new RequestParams();
        params.add("carId", carId);

        String url = "http://app.myapp.example/appLoadCarInfo.do";

        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                disShowProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject body = jsonObject.getJSONObject("body");

                    if (body.has("results")) {
                        String datas = body.getString("results");
                        Gson gson = new Gson();
                        List<CarInfoVO> carList = gson.fromJson(datas, new TypeToken<List<CarInfoVO>>() {
                        }.getType());
                        // An empty or missing list leaves brand, series and model unset, so saving
                        // will ask the user to pick them.
                        if (carList != null && carList.size() > 0) {
                            CarInfoVO vo = carList.get(0);
                            initCarInfo(vo);
                        }
                    } else if (body.has("result")) {
                        String datas = body.getString("result");
                        showErrorMsg(datas);
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "json解析出错:" + e.getMessage());
                    showErrorMsg("服务器繁忙，请稍候再试");
                }

            }

            @Override
            public void failed(Throwable error) {
                disShowProgress();
                showErrorMsg(error.getMessage());
            }
        });
    }

    /**
     * Splits the stored plate into prefix and body: if its first character has no city letters,
     * the prefix is that one character; otherwise it is the first two.
     */
    private void initOtherInfo() {// 初始化车牌，燃油油耗，设备号
        String chepai = car.getChepai();
        if (!StringUtil.isBlank(chepai)) {
            String frist = chepai.substring(0, 1);
            boolean nocitys = CarPlatePrefix.hasNotCitys(frist);
            if (nocitys) {
                tv_plate_pre.setText(chepai.substring(0, 1));
                et_car_plate.setText(chepai.substring(1).toUpperCase());
            } else {
                tv_plate_pre.setText(chepai.substring(0, 2));
                et_car_plate.setText(chepai.substring(2).toUpperCase());
            }
        }

        tv_car_plate_on.setText(car.getRegLicenseTime());
        // The stored fuel value is treated as 1-based against the spinner's 0-based positions, so
        // "2" selects position 1; a value StringUtil.getInt returns as null selects position 0.
        Integer oil = StringUtil.getInt(car.getUsedOil());
        sp_car_oil.setSelection(oil != null ? oil - 1 : 0);

        tv_deviceid.setText(car.getDeviceId());
    }

    /**
     * Issues three independent requests at once; each one sets only its own field, so the order in
     * which they complete does not matter.
     */
    private void initCarInfo(CarInfoVO vo) {
        String brandId = vo.getBrandId();
        String seriesId = vo.getSeriesId();
        String modelId = vo.getModelId();
        selectCarType(brandId, null, "1");
        selectCarType(seriesId, brandId, "2");
        selectCarType(modelId, seriesId, "3");
    }

    /**
     * Fetches one level of the catalogue ("1" brands with no parent, "2" series under a brand, "3"
     * models under a series) and keeps the entry whose id matches selectedId. With no match, or
     * when parsing fails, the field is left as it was.
     */
    private void selectCarType(String selectedId, String parentId, String type) {
        RequestParams params = new RequestParams();
        params.add("_type", type);
        if (!type.equals("1"))
            params.add("parent_id", parentId);

        String url = "http://app.myapp.example/carBSMList.do";

        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                List<CarModelSeriesVO> datas;
                try {
                    datas = gson.fromJson(response, new TypeToken<List<CarModelSeriesVO>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    Log.e(TAG, "json解析出错:" + e.getMessage());
                    return;
                }
                if (datas == null) {
                    return;
                }
                // The loop does not stop at the first match; if several entries share the id, the
                // last one wins.
                for (CarModelSeriesVO vo : datas) {
                    if (vo.getId() != null && vo.getId().equals(selectedId)) {
                        if (type.equals("1")) {
                            brand = vo;
                            tv_car_brand.setText(vo.getText());
                        } else if (type.equals("2")) {
                            series = vo;
                            tv_car_series.setText(vo.getText());
                        } else if (type.equals("3")) {
                            model = vo;
                            tv_car_model.setText(vo.getText());
                        }

                    }
                }
            }

            @Override
            public void failed(Throwable error) {
                showErrorMsg(error.getMessage());
            }
        });
    }

    /**
     * Releases the map component before the superclass teardown and clears the reference so it is
     * not released twice.
     */
    @Override
    protected void onDestroy() {
        if (baiduMap != null) {
            baiduMap.onDestory();
            baiduMap = null;
        }
        super.onDestroy();
    }

}
