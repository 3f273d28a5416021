/*
 * Handles Firebase Cloud Messaging events. When a new device token arrives, it registers the token
 * with the server through RetrofitApi, tagged by which package is running, and saves it. When a
 * message arrives, it posts a notification that reopens HomeActivity and saves the message's
 * page_id for a later redirect. The token and page id are also kept in static fields shared across
 * the process.
 */
package com.calnetix.gcamtour.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.interfaces.RetrofitApi;
import com.calnetix.gcamtour.ui.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import retrofit2.Call;
import retrofit2.Response;

public class FirebaseInstanceIdService extends FirebaseMessagingService {

	/**
	 * Last token seen by onNewToken; null until the first one arrives in this process.
	 */
	public static String device_token;
	/**
	 * page_id from the most recent message, or null when that message had none.
	 */
	public static String page_id;

	@Override
	public void onNewToken(String token) {

		super.onNewToken(token);

		Log.e("NEW_TOKEN",token);

		FirebaseInstanceIdService.device_token = token;

		RetrofitApi api = RetrofitClientInstance.getRetrofitInstance().create(RetrofitApi.class);

		// Each known package name adds its own tag as a third argument; any other package uses the
		// two-argument call without a tag.
		if (this.getPackageName().equals("com.calnetix.gcamtour_australia")) {

			// Calls are asynchronous and both callbacks are empty, so a failed upload is neither
			// retried nor reported; the token is still saved below.
			api.postDeviceToken(token, "android", "aus").enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

				}
			});

		}else if (this.getPackageName().equals("com.calnetix.gcamtour_philly_jr_tour")) {

			api.postDeviceToken(token, "android", "philly_jr").enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

				}
			});

		}else if (this.getPackageName().equals("com.calnetix.gcamtour_philly_section")) {

			api.postDeviceToken(token, "android", "philly_section").enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

				}
			});

		}else if (this.getPackageName().equals("com.calnetix.gcamtour_australia_whales")) {

			api.postDeviceToken(token, "android", "golf_nsw").enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

				}
			});
		}else if (this.getPackageName().equals("com.calnetix.middle_atlantic_section_pga")) {

			api.postDeviceToken(token, "android", "mapga").enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

				}
			});
		}else if (this.getPackageName().equals("com.calnetix.north_florida_pga_section")) {

			api.postDeviceToken(token, "android", "nfpga").enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

				}
			});

		} else {

			api.postDeviceToken(token, "android").enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

				}
			});
		}

		// Saved under the same key in a private preferences file so it outlives the process; apply
		// writes asynchronously.
		SharedPreferences preferences = getSharedPreferences("device_token", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("device_token", FirebaseInstanceIdService.device_token);
		editor.apply();


	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		super.onMessageReceived(message);
		Log.d("msg", "onMessageReceived: " + message.getData().get("message"));

		// If HomeActivity is already in the task, CLEAR_TOP removes the activities above it.
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// FLAG_ONE_SHOT lets this PendingIntent be sent once only; request code 0 is shared by
		// every message.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		// Channel id "Default" must match the channel created below for Android O and later.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default");
		// Lollipop and later use the separate notification icon tinted white; older versions fall
		// back to the launcher icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notificationBuilder.setSmallIcon(R.drawable.ic_notif);
			notificationBuilder.setColor(getResources().getColor(R.color.white));
		} else {
			notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		}

		// A data-only message has no notification part; its text is then the data's "message".
		String messageBody=message.getNotification() != null ? message.getNotification().getBody() : message.getData().get("message");

		notificationBuilder.setContentText(messageBody).setAutoCancel(true).setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel with an id that already exists does not add a second one, so
			// doing it on every message still leaves one channel.
			notificationManager.createNotificationChannel(new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT));
		}
		page_id=message.getData().get("page_id");

		// Fixed id 0 means each new notification replaces the one before it.
		notificationManager.notify(0, notificationBuilder.build());

		// Each message overwrites the stored redirect target, even with null when page_id is
		// absent.
		SharedPreferences preferences = getSharedPreferences("redirect_after_notification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("redirect_after_notification", FirebaseInstanceIdService.page_id);
		editor.apply();

	}

}
