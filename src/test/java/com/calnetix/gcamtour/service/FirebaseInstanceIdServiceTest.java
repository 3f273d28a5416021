/*
 * Tests FirebaseInstanceIdService under Robolectric. They check that a new token is posted with
 * its platform and app code and then saved in preferences, that a notification message shows a
 * notification whose tap opens HomeActivity on the message's page, and that a data-only message
 * shows its text and keeps its page id in preferences. Before each test, setUp resets the app's
 * state through TestApp.start and then creates a fresh service.
 */
package com.calnetix.gcamtour.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnetix.gcamtour.TestApp;
import com.calnetix.gcamtour.ui.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ApiStub;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Scripts.class)
public class FirebaseInstanceIdServiceTest {

    private FirebaseInstanceIdService service;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // create() runs the service's onCreate and nothing more.
        service = Robolectric.buildService(FirebaseInstanceIdService.class).create().get();
    }

    @Test
    public void newTokenIsPostedWithTheAppCodeAndSaved() throws Exception {
        service.onNewToken("token-1");
        // The token is posted asynchronously, so the test waits until ApiStub has recorded it.
        TestApp.await(() -> ApiStub.devices.containsKey("token-1"));
        assertEquals("android", ApiStub.devices.get("token-1").get("platform"));
        assertEquals("nfpga", ApiStub.devices.get("token-1").get("app"));
        // The preferences file and the key are both named device_token.
        assertEquals("token-1", service.getSharedPreferences("device_token", Context.MODE_PRIVATE).getString("device_token", null));
    }

    @Test
    public void messageShowsANotificationThatOpensItsPage() throws Exception {
        Bundle data = new Bundle();
        // RemoteMessage reads its notification payload from these gcm.n. keys in the bundle, so
        // this message carries a notification with that body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "Tee times are out");
        data.putString("page_id", "5102");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Tee times are out", shadowOf(notification).getContentText());

        // getSavedIntent gives the intent that the PendingIntent wraps, and building HomeActivity
        // with it plays the part of the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        // HomeActivity loads its page only after its own work, so the test waits for a loaded URL.
        TestApp.await(() -> shadowOf(HomeActivity.webView).getLastLoadedUrl() != null);
        assertEquals("https://www.calnetix.com/pages/5102?gcat_mobile_app=true", shadowOf(HomeActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void dataOnlyMessageShowsItsMessageAndKeepsItsPage() {
        Bundle data = new Bundle();
        data.putString("message", "Results are in");
        data.putString("page_id", "5201");
        // With no gcm.n. keys the message has no notification part, and the shown text comes from
        // the message entry.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Results are in", shadowOf(shadowOf(manager).getNotification(0)).getContentText());
        // The page id is kept in preferences under redirect_after_notification, in a file of the
        // same name.
        assertEquals("5201", service.getSharedPreferences("redirect_after_notification", Context.MODE_PRIVATE).getString("redirect_after_notification", null));
    }
}
