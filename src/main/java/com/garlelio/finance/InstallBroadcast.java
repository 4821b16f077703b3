/*
 * Handles a package broadcast, but only when Utils flags a pending task install. It clears that
 * flag, resets the stored timer and reports the installed package name with the pending task
 * through TaskWorkActivity.pushData.
 */
package com.garlelio.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlelio.finance.activity.TaskWorkActivity;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

public class InstallBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// For a "package:" data URI, the scheme-specific part is the package name.
		String packageName = intent.getData().getEncodedSchemeSpecificPart();
		if (Utils.isTaskInstall) {
			// The flag and the task are cleared, so a later broadcast isn't reported again.
			Utils.isTaskInstall = false;
			Preferences.setTimer(0L);
			TaskWorkActivity.pushData("1", "",packageName, Utils.installTask);
			Utils.installTask = "";}
	}

}
