/*
 * Reacts to any broadcast it receives, with no action check. It marks both the time and the alarms
 * as needing an update, then cancels the scheduled alarms through Utils. Below Oreo it also starts
 * TimeUpdateService directly.
 */
package com.cyvitia.crossword.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.services.TimeUpdateService;
import com.cyvitia.crossword.utils.Utils;

public class TimeChangeBroadcastReciever extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        SaveDataHelper.setTimeNeedUpdate(true, context);
        SaveDataHelper.setAlarmNeedUpdate(true, context);
        Utils.cancelAlarms(context);

        // Init Time Update
        Intent i = new Intent(context, TimeUpdateService.class);
        ALog.print("!!! TimeChangeBroadcastReciever 1 " + intent.toString(), 12);

        // From Oreo (API 26) the platform limits starting background services. On those releases
        // the two flags and the cancel are the only effects here.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //is the version lower than oreo?
            ALog.print("!!! TimeChangeBroadcastReciever 4 ", 12);
            context.startService(i);
        }
        ALog.print("!!! TimeChangeBroadcastReciever 5 ", 12);
    }


}
