/*
 * Receives push messages through the GCM library and turns them into system notifications.
 * onMessage acts only when the message carries both a "message" and a "code" extra, and passes
 * them to generateNotification. That method picks the screen to open from the stored user id and
 * the code, wraps it in a PendingIntent and posts the notification. onDeletedMessages posts the
 * app name as text with code "1". The registration and error callbacks only log.
 */
package com.garlelio.finance;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.garlelio.finance.activity.LoginActivity;
import com.garlelio.finance.activity.MainActivity;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(Utils.GOOGLE_SENDER_ID);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.e(TAG, "Device registered: regId = " + registrationId);
	}

	/**
	 * Method called on device un registered
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.e(TAG, "Device unregistered");
	}

	/**
	 * Method called on Receiving a new message
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.e(TAG, "Received message");

		// A message missing either key is dropped without any notification.
		if(intent.getExtras().containsKey("message") && intent.getExtras().containsKey("code")) {
				generateNotification(context, intent.getExtras().getString("message"),
						intent.getExtras().getString("code"));
		}
	}

	@TargetApi(16)
	private void generateNotification(Context context, String message, String type) {
		// nextInt(8999) yields 0..8998, so the ID falls in 1000..9998; a draw of 0 gives 1000. A
		// fresh ID per call lets earlier notifications stay on screen.
		int notifyID = new Random().nextInt(8999) + 1000;
		// Activity opened on notification click; the main screen for other types
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);

		try {
			// With no stored user id the login screen opens, whatever the code is.
			if (Preferences.getUserId().isEmpty()) {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
			} else {
				// Code "1" and code "3" open MainActivity with an "isFromNotification" extra of
				// "notification" or "wallet". Any other code keeps the plain MainActivity intent.
				// A null code throws here, and the catch below keeps the intent built so far, so
				// the notification is still posted.
				if (type.equals("1")) {
					intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("isFromNotification", "notification");
				} else if(type.equals("3")){
					intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("isFromNotification", "wallet");
				}
			}
			// CLEAR_TOP finishes any activities above an existing instance of the target, so a tap
			// returns to that instance instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} catch (Exception e){
			e.printStackTrace();
		}

		// The request code is the notification's ID, so FLAG_CANCEL_CURRENT leaves the
		// PendingIntent of any earlier notification still shown in place.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifyID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Notification Manager Object
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


		Resources res = context.getResources();
		Notification.Builder builder = new Notification.Builder(context);

		// Auto-cancel removes the notification once it is tapped. The app name serves as both
		// ticker and title, and the message text is shown below it.
		builder.setContentIntent(pendingIntent)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
				.setTicker(getString(R.string.app_name))
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message);

		Notification notification = builder.build();
		// The defaults are OR-ed into the built notification to add the system vibration and
		// sound.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;

		// This uses the same ID as the PendingIntent's request code.
		notificationManager.notify(notifyID, notification);

	}

	/**
	 * Method called on Receiving a Deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.e(TAG, "Received deleted messages notification");
		String message = context.getString(R.string.app_name);
		// Code "1" makes a tap open MainActivity with the "notification" extra when a user is
		// stored.
		generateNotification(context, message,"1");
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.e(TAG, "Received error: " + errorId);

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.e(TAG, "Received Recoverable Error: " + errorId);
		// Returns the base class's decision on whether the failed operation is retried.
		return super.onRecoverableError(context, errorId);
	}
}
