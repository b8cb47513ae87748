/*
 * Checks a broadcast whose action contains the pro notification string resource and, on a match,
 * reads the stored pro-user popup date and the current time shifted by the stored time correction.
 */
package com.cyvitia.crossword.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.SaveDataHelper;

public class AvailableAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String str_action = intent.getAction();

        // Uses contains rather than equals, so any action with that text inside it matches.
        if (str_action.contains(context.getString(R.string.notification_pro))) {
            long date = SaveDataHelper.getProUserPopupDate(context);
            long now = System.currentTimeMillis() - (SaveDataHelper.getTimeCorrection(context));
        }

    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
