/*
 * Exercises the owner-side fragments and screens under Robolectric: service, substitute driving,
 * messages, market, mine, more, the more menu and the wallet. Fragments are hosted one at a time
 * in a bare FragmentActivity, whole activities are built directly, and either way the field a
 * holds the current screen that click and opens act on. A stub server answers the data paths each
 * screen calls; tests program an answer before building the screen, then wait for the asynchronous
 * result to reach the views before asserting.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.*;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.*;
import cn.velnorex.mobile.owner.fragment.*;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OwnerTabsTest {
    private StubServer server;
    private Context app;
    /**
     * The screen under test; host and each direct build replace it, and click and opens always
     * look up views here.
     */
    private Activity a;

    @Before
    public void setUp() {
        server = TestUtil.server();
        app = RuntimeEnvironment.getApplication();
    }

    private Fragment host(Fragment f) {
        // Each call builds a new activity, so hosting twice in one test gives a second screen with
        // no view state from the first.
        a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ((FragmentActivity) a).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private View click(int id) {
        View v = a.findViewById(id);
        v.performClick();
        return v;
    }

    /** Taps each row and checks the screen it opens (null: none). */
    private void opens(Object... idAndClass) {
        // Arguments alternate view id and expected class; getNextStartedActivity pops the intent,
        // so each tap is checked against its own start only.
        for (int i = 0; i < idAndClass.length; i += 2) {
            click((Integer) idAndClass[i]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) idAndClass[i + 1]).getName(), next.getComponent().getClassName());
        }
    }

    private void assertComingSoon() {
        // Only the latest alert is read, so this must follow the click that should show it.
        assertEquals("敬请期待", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void serviceShowsAdvertsAndOpensViolationPageWithEncodedToken() throws Exception {
        // One advert with a title and an image path.
        server.answer("/appQAd.do", "{\"body\":[{\"title\":\"春季\",\"file_path\":\"/ad/a1.png\"}]}");
        UtilPreference.saveString(app, "userName", "13800000000");
        host(new FragmentService());
        // Adverts are added to the first child of the advert container, not to the container
        // itself.
        ViewGroup ad = (ViewGroup) ((ViewGroup) a.findViewById(R.id.advertis)).getChildAt(0);
        assertTrue(TestUtil.waitUntil(() -> ad.getChildCount() == 1));
        // The title becomes the image's content description, and the image path is then fetched
        // from the stub.
        assertEquals("春季", ad.getChildAt(0).getContentDescription());
        TestUtil.waitForRequest("/ad/a1.png");

        click(R.id.tv_regulations);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityPublicWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("违章查询", web.getStringExtra("title"));
        // Rebuilds the expected token: AES in ECB mode with PKCS5 padding over the user name
        // joined to the user_from value, then Base64, then URL-encoded in the query.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("UTF-8"), "AES"));
        String token = Base64.getEncoder().encodeToString(c.doFinal("13800000000YOUR_APP_ID".getBytes("UTF-8")));
        // The URL carries the user name as user_id, the user_from value and the encoded token, in
        // that order.
        assertEquals("http://wap.cx580.com/illegal?user_id=13800000000&user_from=YOUR_APP_ID&token="
                + URLEncoder.encode(token, "UTF-8"), web.getStringExtra("url"));

        click(R.id.tv_parking);
        assertComingSoon();
    }

    @Test
    public void chauffeurOpensPageWithLocationAndPhoneAndShowsErrorPage() {
        // Granting fine location and simulating a fix gives the page the coordinates 31.25 and
        // 121.5.
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(31.25);
        l.setLongitude(121.5);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        UtilPreference.saveString(app, "custId", "c9");
        // The phone number comes from the person-info answer, requested with the saved custId.
        server.answer("/appFCLoadPersonInfo.do", "{\"body\":{\"results\":[{\"tele\":\"13900000000\"}]}}");
        host(new FragmentSubstitutingDrive());
        WebView web = (WebView) a.findViewById(R.id.webview);
        assertTrue(TestUtil.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("c9", server.last("/appFCLoadPersonInfo.do").params.get("custId"));
        // Longitude comes before latitude in the query, followed by the phone from the answer.
        assertEquals("http://h5.edaijia.cn/newapp/index.html?os=android&lng=121.5&lat=31.25&from=test&phone=13900000000",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Calls the page's client directly with a main-frame request and error code -2 to reach
        // its error handling.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return null; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return null; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR"; }
        });
        // The client replaces the page with inline HTML carrying the load-failure text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("页面加载失败"));
    }

    @Test
    public void messageTabsMoveCursorAndMarketOpensDetail() {
        // Starts from the home screen so the message tab's own fragment and pager are used.
        a = Robolectric.buildActivity(ActivityHome.class).setup().get();
        a.findViewById(R.id.tv_message).performClick();
        // Runs the queued fragment work so the pager exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        ListView lv = (ListView) a.findViewById(R.id.lv_new);
        assertTrue(TestUtil.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        // The market list request is sent with tIds 3, and the first list fills with one row.
        assertEquals("3", server.last("/appQBandMarket.do").params.get("tIds"));

        click(R.id.tab_3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // tab_3 moves the pager to index 2, turns its own text blue, turns tab_1 black and starts
        // the cursor animation.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(app.getResources().getColor(R.color.blue), ((TextView) a.findViewById(R.id.tab_3)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.tab_1)).getCurrentTextColor());
        assertTrue(a.findViewById(R.id.cursor).getAnimation() != null);

        pager.setCurrentItem(0);
        // Reads the list inside the pager's first child so the tap reaches that list's adapter.
        ListView first = (ListView) pager.getChildAt(0).findViewById(R.id.lv_new);
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityNewDetail.class.getName(), detail.getComponent().getClassName());
        // A tap on page 0 opens the detail screen with new_type 0 and the item serialized in
        // dataStr.
        assertEquals(0, detail.getIntExtra("new_type", -1));
        assertTrue(detail.getStringExtra("dataStr").contains("春季活动"));

        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        Fragment message = null;
        for (Fragment f : fm.getFragments()) if (f instanceof FragmentMessage) message = f;
        fm.beginTransaction().detach(message).commitNow(); // 视图重建后标签仍对应各页
        fm.beginTransaction().attach(message).commitNow();
        // Detach and attach rebuild the views, so the pager is looked up again; tab_2 still maps
        // to index 1.
        click(R.id.tab_2);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void marketShowsNoDataAndFailure() {
        // An empty rows array shows the no-data view.
        server.answer("/appQBandMarket.do", "{\"rows\":[]}");
        host(new FragmentMarket());
        assertTrue(TestUtil.waitUntil(() -> a.findViewById(R.id.tv_not_data).getVisibility() == View.VISIBLE));

        server.answer("/appQBandMarket.do", 500, "x");
        // A new host after the failing answer; the toast shows and the list is hidden.
        host(new FragmentMarket());
        assertTrue(TestUtil.waitUntil(() -> "服务器繁忙，请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, a.findViewById(R.id.lv_new).getVisibility());
    }

    @Test
    public void mineShowsUserOpensEntriesAndExitKeepsKeyValues() {
        UtilPreference.saveString(app, "userId", "u1");
        UtilPreference.saveString(app, "userName", "13800000000");
        // Saved so the exit step can check which values survive it.
        UtilPreference.saveString(app, "password", "pw");
        server.answer("/appFCLoadPersonInfo.do", "{\"body\":{\"head_path\":\"/head/u1.png\",\"nick_name\":\"小王\",\"tele\":\"13800000000\"}}");
        host(new FragmentMine());
        TextView chepai = (TextView) a.findViewById(R.id.tv_chepai);
        // No plate is saved here, so the plate row is expected to show its fallback text once
        // loading ends.
        assertTrue(TestUtil.waitUntil(() -> "暂无".equals(chepai.getText().toString())));
        assertEquals("u1", server.last("/appFCLoadPersonInfo.do").params.get("userId"));
        assertEquals("小王", ((TextView) a.findViewById(R.id.tv_user_nick)).getText().toString());
        // The head image path from the answer is fetched from the stub.
        TestUtil.waitForRequest("/head/u1.png");

        click(R.id.rl_user_info);
        // The user-info row is checked by its title extra rather than by its class.
        assertEquals("我的详情", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        opens(R.id.rl_my_wallet, ActivityMyWallet.class, R.id.rl_offline_map, ActivityOfflineMap.class);

        // Exit keeps userName and password, clears userId and closes the screen.
        click(R.id.rl_exit);
        assertEquals("13800000000", UtilPreference.getStringValue(app, "userName"));
        assertEquals("pw", UtilPreference.getStringValue(app, "password"));
        assertEquals("", UtilPreference.getStringValue(app, "userId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreEntriesOpenTheirScreensAndDeviceRowsFollowBinding() {
        UtilPreference.saveString(app, "isBandObd", "1");
        host(new FragmentMore());
        // With a bound device the purchase and binding rows are hidden; with isBandObd 0 both
        // show.
        assertEquals(View.GONE, a.findViewById(R.id.rl_deviceidbuy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_bind_device).getVisibility());

        UtilPreference.saveString(app, "isBandObd", "0");
        host(new FragmentMore());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_deviceidbuy).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bind_device).getVisibility());
        // Logout comes last because it opens login and finishes the screen, which is checked right
        // after.
        opens(R.id.rl_system_setting, ActivitySettings.class, R.id.rl_reserve, ActivityRepairAppointment.class,
                R.id.rl_user_center, ActivityAlarms.class, R.id.rl_deviceidbuy, ActivityPublicWeb.class,
                R.id.rl_bind_device, ActivityBindDevice.class, R.id.rl_setting_comment, ActivityComment.class,
                R.id.rl_setting_help, ActivitySettingHelp.class, R.id.rl_logout, ActivityLogin.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreMenuBindsThisPhoneThenOpensPrivacy() {
        // The device id is sent as phoneFlag to both the bind check and the bind call.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        UtilPreference.saveString(app, "custId", "c9");
        UtilPreference.saveString(app, "isBandObd", "0");
        server.answer("/appIsBandPhone.do", "{\"body\":{\"isBindPhone\":\"0\",\"isPhone\":\"0\"}}");
        a = Robolectric.buildActivity(ActivityMoreMenu.class).setup().get();
        View privacy = a.findViewById(R.id.rl_setting_privacy);
        // isBindPhone 0 shows the privacy row once the answer is handled.
        assertTrue(TestUtil.waitUntil(() -> privacy.getVisibility() == View.VISIBLE));
        assertEquals("dev1", server.last("/appIsBandPhone.do").params.get("phoneFlag"));
        opens(R.id.rl_setting_info, ActivitySettingInfo.class, R.id.rl_setting_other, ActivitySettingOther.class,
                R.id.rl_deviceidbuy, ActivityPublicWeb.class, R.id.rl_bind_device, ActivityBindDevice.class);

        server.answer("/appBindPhone.do", "{\"body\":{\"result\":\"绑定成功\"}}");
        privacy.performClick();
        // Privacy on an unbound phone asks first; confirming sends the bind request over HTTPS
        // with custId and phoneFlag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.Request bind = TestUtil.waitForRequest("/appBindPhone.do");
        assertTrue(bind.https);
        assertEquals("c9", bind.params.get("custId"));
        assertEquals("dev1", bind.params.get("phoneFlag"));
        // The result text appears as a toast, after which the privacy row opens its own screen.
        assertTrue(TestUtil.waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        opens(R.id.rl_setting_privacy, ActivitySettingPrivacy.class);
    }

    @Test
    public void moreMenuHidesPrivacyForBoundPhoneUnlessIsPhone() {
        server.answer("/appIsBandPhone.do", "{\"body\":{\"isBindPhone\":\"1\",\"isPhone\":\"0\"}}");
        a = Robolectric.buildActivity(ActivityMoreMenu.class).setup().get();
        // Polls until the latest dialog has closed, meaning the answer was handled, before
        // checking visibility.
        assertTrue(TestUtil.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing())); // answered
        // A bound phone with isPhone 0 hides both the privacy row and the purchase row.
        assertEquals(View.GONE, a.findViewById(R.id.rl_setting_privacy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_deviceidbuy).getVisibility());

        server.answer("/appIsBandPhone.do", "{\"body\":{\"isBindPhone\":\"1\",\"isPhone\":\"1\"}}");
        // With isPhone 1 the same bound phone shows the privacy row.
        a = Robolectric.buildActivity(ActivityMoreMenu.class).setup().get();
        View privacy = a.findViewById(R.id.rl_setting_privacy);
        assertTrue(TestUtil.waitUntil(() -> privacy.getVisibility() == View.VISIBLE));
        opens(R.id.rl_setting_privacy, ActivitySettingPrivacy.class);
    }

    @Test
    public void walletOpensItsScreensWhoseRowsAreComingSoon() {
        a = Robolectric.buildActivity(ActivityMyWallet.class).setup().get();
        opens(R.id.rl_wealth, ActivityMyWealth.class, R.id.rl_integration, ActivityMyIntegration.class,
                R.id.rl_bankcard, ActivityMyBankCardList.class);
        a = Robolectric.buildActivity(ActivityMyWealth.class).setup().get();
        click(R.id.rl_recharge);
        assertComingSoon();
        a = Robolectric.buildActivity(ActivityMyIntegration.class).setup().get();
        click(R.id.rl_drive_integration);
        assertComingSoon();
        // Clears the recorded dialogs so the bank-card check cannot pass on an alert left over
        // from an earlier screen.
        ShadowAlertDialog.reset();
        a = Robolectric.buildActivity(ActivityMyBankCardList.class).setup().get();
        click(R.id.rl_bankcard);
        assertComingSoon();
    }
}
