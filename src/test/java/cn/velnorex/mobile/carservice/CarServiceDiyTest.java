/*
 * Robolectric tests that host the two DIY fragments in a bare FragmentActivity, give the stub
 * server fixed JSON for appDIY.do and appBusi.do, then check what the fragments render and which
 * Intents their buttons start. setUp resets the server before each test, so answers and logged
 * requests never carry over from one test to the next. host() stores the activity that click()
 * later reads, so click must follow a host call; after a second host call it reads the newer
 * activity. Responses are handled asynchronously, so each test waits for rendered content before
 * asserting on it.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.carservice.activity.ActivityBusinessOrder;
import cn.velnorex.mobile.carservice.activity.ActivityMyOrderList;
import cn.velnorex.mobile.carservice.activity.ActivityProductCategoryList;
import cn.velnorex.mobile.carservice.activity.ActivityShoppingCartList;
import cn.velnorex.mobile.carservice.activity.ActivityWebView;
import cn.velnorex.mobile.carservice.fragment.FragmentBusinessDiy;
import cn.velnorex.mobile.carservice.fragment.FragmentCarDiy;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarServiceDiyTest {
    private StubServer server;
    /**
     * Set by host and read by click; each host call replaces it, which is why the second half of
     * the no-dealer test sees its own activity.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = TestUtil.server();
    }

    /**
     * commitNow adds the fragment synchronously, so its view already exists when getView is called
     * and the request it starts is already on its way.
     */
    private View host(Fragment f) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    /**
     * getNextStartedActivity removes the Intent it returns from the shadow's queue, so each click
     * sees only what that click started. It returns null when the click started nothing, and the
     * no-dealer checks rely on that.
     */
    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The image count sits two levels down: the banner's first child, then that child's first
     * child, whose children are the images.
     */
    private int bannerImages(View root) {
        ViewGroup banner = (ViewGroup) root.findViewById(R.id.ll_product_img);
        // The banner only fills after the response is delivered on the main looper, so the count
        // is read only after a first child appears.
        TestUtil.waitUntil(() -> banner.getChildCount() > 0);
        return ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildCount();
    }

    /** 车家定制: recommendType 1 goes into the banner, 2 onto the entry of its productType; entries open the lists. */
    @Test
    public void carDiySortsProductsAndOpensLists() {
        // A and B have recommendType 1, so two banner images are expected. C (productType 3) and D
        // (productType " 4", with a leading space) have recommendType 2, so they are expected on
        // the vehicle-electronics and maintain entries. No product matches the refit entry.
        server.answer("/appDIY.do", "{\"body\":{\"results\":["
                + "{\"title\":\"A\",\"titleImg\":\"/a.jpg\",\"productType\":\"2\",\"recommendType\":\"1\"},"
                + "{\"title\":\"B\",\"titleImg\":\"/b.jpg\",\"productType\":\"5\",\"recommendType\":\"1\"},"
                + "{\"title\":\"C\",\"titleImg\":\"/c.jpg\",\"productType\":\"3\",\"recommendType\":\"2\"},"
                + "{\"title\":\"D\",\"titleImg\":\"/d.jpg\",\"productType\":\" 4\",\"recommendType\":\"2\"}]}}");
        View root = host(new FragmentCarDiy());
        assertEquals(2, bannerImages(root));
        assertEquals("C", tagTitle(root, R.id.iv_vehicle_electronic));
        assertEquals("D", tagTitle(root, R.id.iv_maintain));
        // No product of the refit type came back, so that entry carries no tag.
        assertNull(root.findViewById(R.id.iv_refit).getTag());

        // The extras come from the tagged product C: its productType "3" and the fixed category
        // title for that entry.
        Intent i = click(root, R.id.iv_vehicle_electronic);
        assertEquals(ActivityProductCategoryList.class.getName(), i.getComponent().getClassName());
        assertEquals("车载电子产品", i.getStringExtra("title"));
        assertEquals("3", i.getStringExtra("productType"));
        assertEquals(ActivityShoppingCartList.class.getName(), click(root, R.id.tv_shoppingcar).getComponent().getClassName());
        assertEquals(ActivityMyOrderList.class.getName(), click(root, R.id.tv_my).getComponent().getClassName());
    }

    /**
     * Casts the entry's tag to ProductVO. It is used only for entries that carry a tag, which is
     * why the empty refit entry is checked with getTag directly.
     */
    private String tagTitle(View root, int id) {
        return ((cn.velnorex.mobile.carservice.model.ProductVO) root.findViewById(id).getTag()).getTitle();
    }

    /** 合盟商家: the saved dealer's phone, address, banner and products; navigate, call, orders, product page. */
    @Test
    public void businessDiyShowsDealerAndActs() {
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "agentId", "a7");
        // file_path lists three images separated by commas, so three banner images are expected.
        // Only two rows are given, so the second product row is shown and the third is hidden.
        // Only the first row has a content URL, which the detail page loads.
        server.answer("/appBusi.do", "{\"tele\":\"02112345678\",\"addr\":\"示例路1号\",\"file_path\":\"/x.jpg,/y.jpg,/z.jpg\","
                + "\"lat\":\"31.2\",\"lon\":\"121.4\",\"rows\":[{\"title\":\"轮毂\",\"time\":\"2024-05-01\",\"file_path\":\"/p.jpg\","
                + "\"content\":\"http://app.autoservice.example/p.html\"},{\"title\":\"座套\",\"time\":\"2024-05-02\"}]}");
        View root = host(new FragmentBusinessDiy());
        assertEquals(3, bannerImages(root));
        // The banner has already rendered from this response, so the request is in the log by now.
        assertEquals("a7", server.last("/appBusi.do").params.get("busiId"));
        assertTrue(server.last("/appBusi.do").https);
        assertEquals("02112345678", text(root, R.id.tv_tele));
        assertEquals("座套", text(root, R.id.tv_product_title2));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_product2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_product3).getVisibility());

        Intent i = click(root, R.id.ll_product1);
        assertEquals(ActivityWebView.class.getName(), i.getComponent().getClassName());
        assertEquals("详情", i.getStringExtra("title"));
        // Starting ActivityWebView with the Intent that was just captured shows that the content
        // URL travels through the extras to the WebView. Its R class comes from a different
        // package than the fragment's.
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, i).setup().get();
        assertEquals("http://app.autoservice.example/p.html",
                shadowOf((WebView) web.findViewById(cn.velnorex.carplus.R.id.webview)).getLastLoadedUrl());

        i = click(root, R.id.btn_navigation);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The geo URI carries lat,lon, then a query with the comma percent-encoded as %2C.
        // startsWith allows anything after that.
        assertTrue(i.getDataString(), i.getDataString().startsWith("geo:31.2,121.4?q=31.2%2C121.4"));
        i = click(root, R.id.btn_call);
        // The call Intent carries the dealer's phone number from the tele field as a tel: URI.
        assertEquals("tel:02112345678", i.getDataString());
        assertEquals(ActivityBusinessOrder.class.getName(), click(root, R.id.btn_ordermsg).getComponent().getClassName());
    }

    /** No dealer for the saved agentId, and a dealer without a phone. */
    @Test
    public void businessDiyWithoutDealerOrPhone() {
        // A literal "null" body stands for "no dealer". The wait's result is ignored, and the
        // assertEquals on the next line checks that the toast appeared.
        server.answer("/appBusi.do", "null");
        View root = host(new FragmentBusinessDiy());
        TestUtil.waitUntil(() -> "该经销商不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该经销商不存在", ShadowToast.getTextOfLatestToast());
        // With no dealer loaded, navigation starts nothing and shows a different toast instead.
        assertNull(click(root, R.id.btn_navigation));
        assertEquals("找不到经销商信息", ShadowToast.getTextOfLatestToast());

        // The dealer has an address but no tele field. Waiting for the address text makes sure the
        // response was handled before the call button is clicked.
        server.answer("/appBusi.do", "{\"addr\":\"示例路2号\"}");
        View root2 = host(new FragmentBusinessDiy());
        TestUtil.waitUntil(() -> text(root2, R.id.tv_address).length() > 0);
        assertNull(click(root2, R.id.btn_call));
        assertEquals("经销商未设置联系电话", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a TextView's current text as a String; used for both dealer fields and waits.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
