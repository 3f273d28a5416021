/*
 * Runs the app end to end under Robolectric and prints the package, the loaded page, the bottom
 * bar's labels and the menu tree. The API URL property is set before anything builds Retrofit. It
 * starts LauncherActivity, moves the main looper's clock on two seconds, and builds HomeActivity
 * from the intent that the launcher started. It then polls until the bar's last button has stopped
 * loading, and prints HomeActivity's static state.
 */
package com.calnetix.gcamtour;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnetix.gcamtour.model.MenuModel;
import com.calnetix.gcamtour.ui.HomeActivity;
import com.calnetix.gcamtour.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.ApiStub;

/**
 * The start (mvn -Pstart test): runs the app under Robolectric, its host here, against the API's
 * stand-in, as Android would start it, and prints what the home screen then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // This has to come first, because RetrofitClientInstance reads the property only when it
        // first builds its Retrofit and then keeps that instance.
        System.setProperty("gcat.api.url", ApiStub.start());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // idleFor moves the paused looper's clock forward, so anything the launcher posted with a
        // delay of up to two seconds runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // the API's answers are in once "More" shows its icon instead of the loading animation
        for (int i = 0; i < 1000 && !menuIsIn(home); i++) {
            // idle runs the Retrofit callbacks that were posted to the main thread, and the sleep
            // gives the network threads time. After 1000 passes the printing goes ahead even if
            // the menu never came in.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        System.out.println("Package:    " + launcher.getPackageName());
        System.out.println("Page:       " + shadowOf(HomeActivity.webView).getLastLoadedUrl());
        StringBuilder bar = new StringBuilder();
        LinearLayout buttons = home.findViewById(R.id.navigation_bottom);
        for (int i = 0; i < buttons.getChildCount(); i++)
            bar.append(" [").append(((TextView) buttons.getChildAt(i).findViewById(R.id.name)).getText()).append("]");
        System.out.println("Bottom bar:" + bar);
        System.out.println("Menu:");
        // headerList and childList are static, and pages are looked up by the header object
        // itself.
        for (MenuModel header : HomeActivity.headerList) {
            System.out.println("  " + header.menuName);
            if (HomeActivity.childList.get(header) != null)
                for (MenuModel page : HomeActivity.childList.get(header))
                    System.out.println("    " + page.menuName);
        }
    }

    private static boolean menuIsIn(HomeActivity home) {
        LinearLayout bar = home.findViewById(R.id.navigation_bottom);
        // True only once the bar has buttons and the last one's loading view is GONE.
        return bar.getChildCount() > 0 && bar.getChildAt(bar.getChildCount() - 1).findViewById(R.id.loading_pages).getVisibility() == View.GONE;
    }
}
