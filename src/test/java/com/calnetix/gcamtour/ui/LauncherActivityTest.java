/*
 * Robolectric tests of LauncherActivity's two ways into HomeActivity: after a splash delay on the
 * main looper, or at once when a page_id extra is given.
 */
package com.calnetix.gcamtour.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void opensHomeAfterTheSplashDelay() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Idling 1900 ms starts nothing and 100 ms more starts home, so the delay falls between
        // 1.9 and 2 seconds. Home gets a parents extra of 1, and the launcher finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("parents", 0));
        assertEquals(true, launcher.get().isFinishing());
    }

    @Test
    public void opensHomeOnThePageOfAPageIdAtOnce() {
        Intent start = new Intent().putExtra("page_id", "5101");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        // With a page_id no looper idling is needed: the start is already recorded when setup
        // returns, and the id is passed on.
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("5101", home.getStringExtra("page_id"));
    }
}
