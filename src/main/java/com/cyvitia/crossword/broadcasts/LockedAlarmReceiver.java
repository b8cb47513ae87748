/*
 * Receives the locked-notification alarm, matching the action by substring rather than equality.
 * getNotificationIcon chooses the small icon by API level.
 */
package com.cyvitia.crossword.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvitia.crossword.R;

public class LockedAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action is checked, but nothing is done for it
        if (intent.getAction().contains(context.getString(R.string.notification_locked))) {
        }
    }


    /**
     * Returns icon_notify on API 21 and later, and ic_launcher below that.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }

}
