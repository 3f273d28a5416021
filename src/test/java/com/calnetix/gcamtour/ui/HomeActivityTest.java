/*
 * Robolectric tests of HomeActivity, run after TestApp.start with the TestApp.Scripts shadow
 * installed. Each test builds a fresh activity in setUp. The assertions then read the static state
 * the activity fills, such as webView, headerList, childList, actionBarButtons and several flags,
 * rather than instance fields. Values that a finished web page reports reach the activity through
 * TestApp.finishPage, which takes a URL and a map of values. ApiStub's maps are read directly
 * where a test checks what the activity posted.
 */
package com.calnetix.gcamtour.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.TestApp;
import com.calnetix.gcamtour.model.MenuModel;
import com.calnetix.gcamtour.service.RetrofitClientInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubs.ApiStub;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Scripts.class)
public class HomeActivityTest {

    /**
     * The URL setUp expects to be loaded first: page 5000 of the roster's league with the app's
     * query flag. finishPage calls keyed on it feed values to that loaded page.
     */
    private static final String HOME = "https://www.calnetix.com/pages/5000?gcat_mobile_app=true";
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tests index headerList up to 3 and click the fourth bottom button, so they start only
        // once both static lists hold four entries.
        TestApp.await(() -> HomeActivity.headerList.size() == 4 && HomeActivity.actionBarButtons.size() == 4);
    }

    /**
     * Builds a map from alternating key and value arguments, so page("a","1","b","2") gives {a=1,
     * b=2}. An odd count throws ArrayIndexOutOfBoundsException at the last key, and a repeated key
     * keeps its later value.
     */
    private Map<String, String> page(String... values) {
        Map<String, String> page = new HashMap<>();
        for (int i = 0; i < values.length; i += 2)
            page.put(values[i], values[i + 1]);
        return page;
    }

    /**
     * Child i of the bottom navigation bar. Each child is a LinearLayout whose third child, at
     * index 2, is the label TextView that the label checks read.
     */
    private LinearLayout button(int i) {
        return (LinearLayout) ((LinearLayout) home.findViewById(R.id.navigation_bottom)).getChildAt(i);
    }

    @Test
    public void loadsTheLeaguePageOfTheCustomersRoster() {
        assertEquals(HOME, shadowOf(HomeActivity.webView).getLastLoadedUrl());
        // The roster answer is expected to be kept in the page_id preferences file under the keys
        // page_id and league_id.
        assertEquals("5000", home.getSharedPreferences("page_id", 0).getString("page_id", null));
        assertEquals("100", home.getSharedPreferences("page_id", 0).getString("league_id", null));
    }

    @Test
    public void loadsThePageOfAPageIdExtraInstead() throws Exception {
        Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("page_id", "5102")).setup();
        // webView is static, so after this second build the URL read is that of the activity built
        // with the 5102 extra.
        TestApp.await(() -> shadowOf(HomeActivity.webView).getLastLoadedUrl() != null);
        assertEquals("https://www.calnetix.com/pages/5102?gcat_mobile_app=true", shadowOf(HomeActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void bottomBarOpensPagesPopUpOutsideLinksAndTheMenu() {
        String[] labels = {"Results", "Events", "Shop", "More"};
        for (int i = 0; i < labels.length; i++)
            assertEquals(labels[i], ((TextView) button(i).getChildAt(2)).getText().toString());

        // The four buttons take four paths. Results loads page 5201 in the web view. Events starts
        // PopUp with parallel lists of page ids and titles. Shop starts an outside view of its
        // URL. More starts MenuActivity with the current page id.
        button(0).performClick();
        assertEquals("https://www.calnetix.com/pages/5201?gcat_mobile_app=true", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        button(1).performClick();
        Intent popUp = shadowOf(home).getNextStartedActivity();
        assertEquals(PopUp.class.getName(), popUp.getComponent().getClassName());
        assertEquals("[5101, 5102]", popUp.getStringArrayListExtra("links").toString());
        assertEquals("[Spring Open, Fall Classic]", popUp.getStringArrayListExtra("links_name").toString());

        button(2).performClick();
        assertEquals(Uri.parse("https://shop.example.org/"), shadowOf(home).getNextStartedActivity().getData());

        button(3).performClick();
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // 5201 because the Results click above left that page loaded.
        assertEquals("5201", menu.getStringExtra("page_id"));
    }

    @Test
    public void moreWaitsForThePagesWhileTheyLoad() throws Exception {
        // While the sections of league 400 are loading, More must start nothing; it starts
        // MenuActivity only once headerList holds that league's one header.
        home.callSections("400");
        button(3).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        TestApp.await(() -> HomeActivity.headerList.size() == 1);
        button(3).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuDataFollowsTheSectionOrderWithSignInLast() {
        // Headers follow section order with Sign In appended last. A section with pages has its
        // children in childList, keyed by its header. A section without pages has hasChildren
        // false and carries its own pageId or externalLink.
        String[] names = {"Tournaments", "Results", "Sponsors", "Sign In"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], HomeActivity.headerList.get(i).menuName);
        ArrayList<MenuModel> tournaments = HomeActivity.childList.get(HomeActivity.headerList.get(0));
        assertEquals("Spring Open", tournaments.get(0).menuName);
        assertEquals("5102", tournaments.get(1).pageId);
        assertFalse(HomeActivity.headerList.get(1).hasChildren);
        assertEquals("5201", HomeActivity.headerList.get(1).pageId);
        assertEquals("https://sponsors.example.org/", HomeActivity.headerList.get(2).externalLink);
    }

    @Test
    public void pageValuesSetHeaderButtonsAndSignInOut() {
        // With these values the header buttons take their labels from tee_sheet_button and
        // register. Because is_user_present is true, the last menu entry becomes Sign Out with
        // website_id 77 as its pageId.
        TestApp.finishPage(HOME, page("current_league_id", "100", "is_user_present", "true", "website_id", "77",
                "tee_sheet_button", "/tee_sheets/3", "register", "/register/3"));
        TextView first = home.findViewById(R.id.first_button), second = home.findViewById(R.id.second_button);
        assertEquals("Tee Sheet", first.getText().toString());
        assertEquals("Register Now", second.getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());
        MenuModel last = HomeActivity.headerList.get(3);
        assertEquals("Sign Out", last.menuName);
        assertEquals("77", last.pageId);

        // The relative register path is expected to load against the site's own host.
        second.performClick();
        assertEquals("https://www.calnetix.com/register/3", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        // The same MenuModel object read earlier must change back to Sign In with the
        // registration_page_link path as pageId, so the entry is updated in place rather than
        // replaced.
        TestApp.finishPage(HOME, page("current_league_id", "100", "is_user_present", "false", "registration_page_link", "/sign_in"));
        assertEquals(View.GONE, first.getVisibility());
        assertEquals("Sign In", last.menuName);
        assertEquals("/sign_in", last.pageId);
    }

    @Test
    public void rosterErrorStatusIsShownLikeAFailedCall() throws Exception {
        // The static retrofit field is set to null by reflection, so the activity built here
        // cannot find a client that earlier tests left in it.
        Field retrofit = RetrofitClientInstance.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        // The base now ends in none/, a path outside the stub server's only context, /api/. The
        // JDK server answers such paths with 404, and the toast shows the call's description
        // followed by HTTP 404.
        System.setProperty("gcat.api.url", ApiStub.start() + "none/");
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Get master roster registration dataHTTP 404", ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared again so no client built for the missing path stays in the static field.
            retrofit.set(null, null);
        }
    }

    /** Notices has no pages and the pages of Archive fail to load: the menu is made without them. */
    @Test
    public void anotherLeaguesPageLoadsItsSectionsForTheDirectory() throws Exception {
        // The home page finishes in league 100. The second page reports league 200, which makes
        // the activity load that league's sections, leaving two headers.
        TestApp.finishPage(HOME, page("current_league_id", "100"));
        TestApp.finishPage("https://www.calnetix.com/pages/6000", page("current_league_id", "200", "current_league_name", "Juniors"));
        TestApp.await(() -> HomeActivity.headerList.size() == 2);
        assertEquals("Junior Events", HomeActivity.headerList.get(0).menuName);

        button(3).performClick();
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertTrue(menu.getBooleanExtra("back_to_directory", false));
        assertEquals("Juniors", menu.getStringExtra("current_league_name"));
    }

    @Test
    public void signedInUserIsRegisteredForNotifications() throws Exception {
        // The token is stored before the page finishes. The post reaches the stub asynchronously,
        // so the test waits until ApiStub.users holds the token.
        home.getSharedPreferences("device_token", 0).edit().putString("device_token", "token-7").commit();
        TestApp.finishPage(HOME, page("current_user_id", "41", "current_user_member_id", "m-41"));
        TestApp.await(() -> ApiStub.users.containsKey("token-7"));
        assertEquals("41", ApiStub.users.get("token-7").get("user_id"));
        assertEquals("m-41", ApiStub.users.get("token-7").get("member_id"));
    }

    @Test
    public void webNavigationBackForwardRefreshAndOutsideLinks() {
        WebView web = HomeActivity.webView;
        // A second page is loaded and the shadow is told back is possible. Finishing the page
        // should then tint back with focus_color and forward with darkgray, using the SRC_ATOP
        // filter that the test builds for the comparison.
        home.loadUrl("https://www.calnetix.com/pages/5201?gcat_mobile_app=true");
        shadowOf(web).setCanGoBack(true);
        TestApp.finishPage(HOME, page());
        assertEquals(new PorterDuffColorFilter(home.getResources().getColor(R.color.focus_color), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) home.findViewById(R.id.back_arrow)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(home.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) home.findViewById(R.id.forward_arrow)).getColorFilter());

        // The back arrow and the hardware back key each call goBack, hence the count of 2.
        // onKeyDown must report the key as handled.
        home.findViewById(R.id.back_arrow).performClick();
        home.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, shadowOf(web).getGoBackInvocations());

        // Pages on the site's own host stay in the web view (false). A mailto link and a host that
        // merely begins with the site's host go to an outside activity (true), so a string prefix
        // is not taken as the same host.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.calnetix.com/pages/5101"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:office@example.org"));
        assertEquals(Uri.parse("mailto:office@example.org"), shadowOf(home).getNextStartedActivity().getData());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.calnetix.com.example.org/"));
        assertEquals(Uri.parse("https://www.calnetix.com.example.org/"), shadowOf(home).getNextStartedActivity().getData());

        // A download is expected to go to an outside activity with the file's URL as its data.
        shadowOf(web).getDownloadListener().onDownloadStart("https://www.calnetix.com/files/r.pdf", "", "", "application/pdf", 10);
        assertEquals(Uri.parse("https://www.calnetix.com/files/r.pdf"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void fileInputGetsThePickedFile() {
        // A one-element array lets the anonymous callback store the Uri[] it receives.
        final Uri[][] picked = new Uri[1][];
        shadowOf(HomeActivity.webView).getWebChromeClient().onShowFileChooser(HomeActivity.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Request code 1 with RESULT_OK and a data Uri is expected to reach the pending callback
        // as a one-element array.
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/9")));
        assertEquals(Uri.parse("content://media/photo/9"), picked[0][0]);
    }
}
