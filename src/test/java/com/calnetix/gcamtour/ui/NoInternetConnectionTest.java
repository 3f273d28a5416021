/*
 * Robolectric tests of the offline path. LauncherActivity and HomeActivity start
 * NoInternetConnection when no network is active, and its try-again button restarts the launcher
 * only once a network is back. Connectivity is driven through the ConnectivityManager shadow;
 * setUp keeps the default active network so a test can restore it.
 */
package com.calnetix.gcamtour.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Scripts.class)
public class NoInternetConnectionTest {

    private ConnectivityManager connectivity;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network info Robolectric reports, kept so a test can go back online.
        online = connectivity.getActiveNetworkInfo();
    }

    /**
     * Sets the active network and broadcasts CONNECTIVITY_ACTION so registered receivers see the
     * change. It then runs the main looper so they handle it before the test goes on.
     */
    private void connectivityChanges(NetworkInfo network) {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineLaunchOpensNoInternetWhichRetriesOnceOnline() {
        // A null active network counts as offline at launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent noInternet = shadowOf(launcher).getNextStartedActivity();
        assertEquals(NoInternetConnection.class.getName(), noInternet.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        NoInternetConnection screen = Robolectric.buildActivity(NoInternetConnection.class, noInternet).setup().get();
        // Still offline, so the button starts nothing.
        screen.findViewById(R.id.try_again).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        screen.findViewById(R.id.try_again).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectionLostForFiveSecondsAtHomeOpensNoInternet() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Going offline and back online before any time passes must not open the screen, even six
        // seconds later.
        connectivityChanges(null);
        connectivityChanges(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(home).getNextStartedActivity());

        connectivityChanges(null);
        // Staying offline opens nothing at 4.9 s, then the screen at 5 s, and home finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(NoInternetConnection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
