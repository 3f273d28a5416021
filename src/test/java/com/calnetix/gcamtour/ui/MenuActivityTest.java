/*
 * Robolectric tests of MenuActivity and PopUp as they are opened from HomeActivity and hand a
 * choice back to it. Each menu is built from the intent home starts when More is clicked, so the
 * menu sees the page loaded just before. A choice is recorded in HomeActivity's static fields and
 * acted on only when home is paused and resumed, which is what backHome does. setUp waits for four
 * headers and four buttons, since positions up to 3 are clicked.
 */
package com.calnetix.gcamtour.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Scripts.class)
public class MenuActivityTest {

    private static final String PAGES = "https://www.calnetix.com/pages/";
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestApp.await(() -> HomeActivity.headerList.size() == 4 && HomeActivity.actionBarButtons.size() == 4);
    }

    /* opens the menu from HomeActivity's "More" while the given page is loaded */
    private ActivityController<MenuActivity> menuController(String page) {
        // The loaded URL sets the page id passed in the More intent, and with it which group the
        // menu expands and highlights.
        home.get().loadUrl(PAGES + page + "?gcat_mobile_app=true");
        ((LinearLayout) home.get().findViewById(R.id.navigation_bottom)).getChildAt(3).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        return Robolectric.buildActivity(MenuActivity.class, intent).setup();
    }

    private MenuActivity menu(String page) {
        return menuController(page).get();
    }

    /**
     * A flat position counts group rows and expanded child rows together. With group 0 expanded,
     * position 1 is its first child, Spring Open. With no group expanded, positions 2 and 3 are
     * the third and fourth headers.
     */
    private void click(MenuActivity menu, int flatPosition) {
        ((ExpandableListView) menu.findViewById(R.id.expandableListView)).performItemClick(null, flatPosition, 0);
    }

    private void backHome() {
        // Pausing and resuming home makes it act on the choice a menu or pop-up left in its static
        // fields.
        home.pause().resume();
    }

    @Test
    public void listOpensTheCurrentPagesGroupAndHandsAPickedPageBack() {
        MenuActivity menu = menu("5102");
        ExpandableListView list = menu.findViewById(R.id.expandableListView);
        // Page 5102 is the second child of Tournaments, so group 0 opens and its child at index 1
        // is drawn in focus_color.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        TextView current = (TextView) list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("Fall Classic", current.getText().toString());
        assertEquals(menu.getResources().getColor(R.color.focus_color), current.getCurrentTextColor());

        click(menu, 1);
        assertTrue(menu.isFinishing());
        // Picking a child finishes the menu and records its group. The URL is loaded only after
        // backHome.
        assertEquals(0, HomeActivity.focus_group_position);
        backHome();
        assertEquals(PAGES + "5101?gcat_mobile_app=true", shadowOf(HomeActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void signInSignOutTermsPrivacyAndDirectoryAreHandedBack() throws Exception {
        // The same Sign In row leads different ways. With registration_page_id 900 it loads page
        // 900. Once is_user_present is true, it loads the logout path of website 77.
        TestApp.finishPage(PAGES + "5000", Collections.singletonMap("registration_page_id", "900"));
        click(menu("5000"), 3);
        backHome();
        assertEquals(PAGES + "900?gcat_mobile_app=true", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        java.util.Map<String, String> signedIn = new java.util.HashMap<>();
        signedIn.put("is_user_present", "true");
        signedIn.put("website_id", "77");
        TestApp.finishPage(PAGES + "5000", signedIn);
        click(menu("5000"), 3);
        backHome();
        assertEquals("https://www.calnetix.com/websites/77/logout", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        menu("5000").findViewById(R.id.nav_terms).performClick();
        backHome();
        assertEquals("https://www.calnetix.com/terms_and_conditions", shadowOf(HomeActivity.webView).getLastLoadedUrl());
        menu("5000").findViewById(R.id.nav_privacy).performClick();
        backHome();
        assertEquals("https://www.calnetix.com/privacy_policy", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        // Moving to league 200 on page 6000 leaves two headers and gives a back-to-directory
        // control, which sets the static flag and finishes the menu.
        signedIn.put("current_league_id", "200");
        TestApp.finishPage(PAGES + "6000", signedIn);
        TestApp.await(() -> HomeActivity.headerList.size() == 2);
        MenuActivity directory = menu("6000");
        directory.findViewById(R.id.back_to_directory).performClick();
        assertTrue(HomeActivity.backToDirectoryPressed);
        assertTrue(directory.isFinishing());
    }

    @Test
    public void externalLinkOpensOutsideAndTheMenuStays() {
        MenuActivity menu = menu("5000");
        click(menu, 2);
        // An external link starts an outside view and, unlike a page pick, leaves the menu open.
        assertEquals(Uri.parse("https://sponsors.example.org/"), shadowOf(menu).getNextStartedActivity().getData());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void bottomBarHandsPagesBackOpensPopUpAndCloses() {
        ActivityController<MenuActivity> withPopUp = menuController("5000");
        LinearLayout bar = withPopUp.get().findViewById(R.id.navigation_bottom);
        assertEquals("More", ((TextView) ((LinearLayout) bar.getChildAt(3)).getChildAt(2)).getText().toString());
        // Events in the menu's own bar opens PopUp. Picking its first link and resuming the menu
        // finishes the menu, and home then loads 5101.
        bar.getChildAt(1).performClick();
        Intent links = shadowOf(withPopUp.get()).getNextStartedActivity();
        PopUp popUp = Robolectric.buildActivity(PopUp.class, links).setup().get();
        ((ListView) popUp.findViewById(R.id.links)).performItemClick(null, 0, 0);
        withPopUp.pause().resume();
        assertTrue(withPopUp.get().isFinishing());
        backHome();
        assertEquals(PAGES + "5101?gcat_mobile_app=true", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        MenuActivity menu = menu("5000");
        bar = menu.findViewById(R.id.navigation_bottom);
        bar.getChildAt(0).performClick();
        // Results is handed back through returnedUrl and focusonElement without any resume.
        assertEquals(PAGES + "5201?gcat_mobile_app=true", HomeActivity.returnedUrl);
        assertEquals(0, HomeActivity.focusonElement);

        MenuActivity closed = menu("5000");
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        assertFalse(HomeActivity.comesFromMenu);
    }

    @Test
    public void popUpPickIsLoadedByHomeAndBackPicksNothing() {
        ((LinearLayout) home.get().findViewById(R.id.navigation_bottom)).getChildAt(1).performClick();
        Intent links = shadowOf(home.get()).getNextStartedActivity();
        PopUp popUp = Robolectric.buildActivity(PopUp.class, links).setup().get();
        ListView list = popUp.findViewById(R.id.links);
        assertEquals("Fall Classic", list.getAdapter().getItem(1));
        // Picking the second link finishes the pop-up. Home loads 5102 only once resumed.
        list.performItemClick(null, 1, 1);
        assertTrue(popUp.isFinishing());
        backHome();
        assertEquals(PAGES + "5102?gcat_mobile_app=true", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        PopUp closed = Robolectric.buildActivity(PopUp.class, links).setup().get();
        // Back closes the pop-up without a pick and leaves comesFromPopUp false.
        closed.onBackPressed();
        assertTrue(closed.isFinishing());
        assertFalse(HomeActivity.comesFromPopUp);
    }
}
