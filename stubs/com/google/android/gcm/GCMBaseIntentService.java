/*
 * Stand-in for the GCM client library's base service, which is not served here. It dispatches the
 * c2dm broadcasts that GCMBroadcastReceiver forwards to the app's callbacks, on the main thread.
 */
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GCMBaseIntentService extends Service {

    /**
     * The sender ids are not checked here: no GCM connection exists.
     */
    protected GCMBaseIntentService(String... senderIds) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                // Unlike the library, which skips the callback when total_deleted is missing or
                // not a number, this stub lets Integer.parseInt throw NumberFormatException.
                onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
            } else {
                // Any other message_type also lands here, whereas the library logs unknown special
                // messages and drops them.
                onMessage(context, intent);
            }
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                onRecoverableError(context, error);
            } else if (error != null) {
                onError(context, error);
            } else if (intent.hasExtra("unregistered")) {
                onUnregistered(context, intent.getStringExtra("unregistered"));
            } else {
                onRegistered(context, intent.getStringExtra("registration_id"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Registered with the given registration id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** Unregistered. */
    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * True asks for a retry of the registration, which this stand-in does not make.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
