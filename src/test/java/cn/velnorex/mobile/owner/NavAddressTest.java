/*
 * Drives the navigation-address screen under Robolectric with a shadowed geocoder and location
 * manager instead of a server. Typing text starts locating and a suggestion list; a suggestion
 * tap, the search button or a category row opens the ready-to-navigate screen with an addressType
 * extra of 1, 2 or 3, and the tests check what each intent carries. The fix and the geocoder
 * result must be placed before text is typed, because the test without them shows typing alone
 * leads to a locate failure.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.search.core.GeoDevice;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.ActivityNavAddress;
import cn.velnorex.mobile.owner.activity.ActivityReadyNav;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.UtilPreference;

@RunWith(RobolectricTestRunner.class)
public class NavAddressTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own activity, already through
	 * setup, from these fields.
	 */
	private final ActivityController<ActivityNavAddress> controller = Robolectric.buildActivity(ActivityNavAddress.class).setup();
	private final ActivityNavAddress a = controller.get();

	/** The phone stands at Tian'anmen and the geocoder knows one place there. */
	private void placePhone() {
		Address place = new Address(Locale.CHINA);
		place.setFeatureName("天安门");
		place.setAdminArea("北京市");
		place.setLocality("北京市");
		place.setSubLocality("东城区");
		place.setAddressLine(0, "北京市东城区天安门");
		place.setLatitude(39.9087);
		place.setLongitude(116.3975);
		// Reverse lookups return this one address, so the suggestion list can hold only one row.
		shadowOf(GeoDevice.geocoder()).setFromLocation(Arrays.asList(place));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		// Gives the GPS provider a last known fix at the same coordinates as the address.
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private Intent next() {
		// Waits for a started screen and pops it, so each call sees only the next one.
		TestUtil.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void typedSuggestionIsGeocodedAndOpensReadyNav() {
		placePhone();
		((EditText) a.findViewById(R.id.searchkey)).setText("天安");
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Suggestions arrive asynchronously; the list must be both visible and hold the one
		// geocoded row.
		assertTrue(TestUtil.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1));
		// Locating stores the city in preferences, and the category row hides while suggestions
		// show.
		assertEquals("北京市", UtilPreference.getStringValue(a, "locationCity"));
		assertEquals(View.GONE, a.findViewById(R.id.ll_search_type).getVisibility());

		View row = list.getAdapter().getView(0, null, list);
		// The district line joins the city and district of the geocoded address.
		assertEquals("北京市东城区", ((TextView) row.findViewById(R.id.tv_district)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent intent = next();
		assertEquals(ActivityReadyNav.class, shadowOf(intent).getIntentClass());
		// A tapped suggestion is addressType 1 and carries the place name and the coordinates as
		// strings.
		assertEquals(1, intent.getIntExtra("addressType", 0));
		SuggestionSearchVO vo = (SuggestionSearchVO) intent.getSerializableExtra("suggestionSearchVO");
		assertEquals("天安门", vo.getAddress());
		assertEquals("39.9087", vo.getLat());
		assertEquals("116.3975", vo.getLon());

		// Feeding the same intent to the next screen checks that it reads the serialized
		// suggestion back.
		ActivityReadyNav ready = Robolectric.buildActivity(ActivityReadyNav.class, intent).setup().get();
		assertEquals("天安门", ((TextView) ready.findViewById(R.id.tv_target)).getText().toString());
	}

	@Test
	public void keywordAndCategoryOpenReadyNav() {
		a.findViewById(R.id.tv_search).performClick();
		// Searching with no text gives a toast and opens nothing.
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

		// The keyword search sends the stored city along, so the city is set directly here.
		UtilPreference.saveString(a, "locationCity", "上海市");
		((EditText) a.findViewById(R.id.searchkey)).setText("外滩");
		a.findViewById(R.id.tv_search).performClick();
		Intent intent = next();
		// A typed keyword is addressType 2 with city and key; a category row below is addressType
		// 3 with the category label as key.
		assertEquals(2, intent.getIntExtra("addressType", 0));
		assertEquals("上海市", intent.getStringExtra("city"));
		assertEquals("外滩", intent.getStringExtra("searchKey"));

		View category = ((ViewGroup) a.findViewById(R.id.ll_search_type)).getChildAt(0);
		category.performClick();
		intent = next();
		assertEquals(3, intent.getIntExtra("addressType", 0));
		assertEquals(a.getString(R.string.nav_gas_station), intent.getStringExtra("searchKey"));
	}

	@Test
	public void withoutAFixLocatingFailsAndEmptyTextShowsCategories() {
		EditText key = (EditText) a.findViewById(R.id.searchkey);
		key.setText("天安");
		// No fix was placed, so locating fails and a toast is shown.
		assertTrue(TestUtil.waitUntil(() -> "定位失败，请检查是否打开GPS。".equals(ShadowToast.getTextOfLatestToast())));
		// Clearing the text swaps back: categories visible, list gone.
		key.setText("");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search_type).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void leavingReleasesTheLocationClient() {
		placePhone();
		((EditText) a.findViewById(R.id.searchkey)).setText("天安");
		// Tears the screen down right after typing, then runs queued main-thread work so any late
		// location result would already have been handled.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// The city was never stored, so no result reached the destroyed screen.
		assertEquals("", UtilPreference.getStringValue(a, "locationCity"));
	}
}
