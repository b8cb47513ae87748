/*
 * Keeps a stored clock correction in line with server time and restarts time-based alarms when the
 * local clock has drifted. onStartCommand ignores starts within 500 ms of the previous one.
 * Otherwise it posts a Handler loop that, while the stored "time needs update" flag is set,
 * requests the server time every 10 seconds. The reply reaches saveResult, which clears that flag
 * and stores the correction (local minus server time, in whole seconds). It also restarts alarms
 * when the old estimate was more than 10 seconds off, or when an alarm update was pending, in
 * which case the service stops itself. mStarted is shared by the loop and saveResult so that a
 * start command does not post a second loop while one is pending.
 */
package com.cyvitia.crossword.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromTimeGetting;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Utils;

public class TimeUpdateService extends Service
{
    /**
     * Holds the fully qualified name of this class.
     */
    public static final String MY_SERVICE = "com.cyvitia.crossword.services.TimeUpdateService";
    /**
     * True from the first run of the update loop until saveResult clears it or the loop finds no
     * update needed.
     */
    private boolean mStarted = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the service, so the
     * loop and the time callback bookkeeping run on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate()
    {
        super.onCreate();
        ALog.print("requestActualTime onCreate 1");
        ALog.print("!!! TimeUpdateService onCreate 1 ", 12);

        // The early return on O and later only skips the second log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return;
        }
        ALog.print("requestActualTime onCreate 2");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        long lastRequest = SaveDataHelper.getLastRequestUserTime(this, "TimeUpdateService");
        // This debounces start commands. For example, with a last request at 10,000 and a current
        // time of 10,300, 10,300 < 10,500 and 10,000 < 10,300, so the start returns at once. A
        // stored time in the future fails the second test, so that start is not ignored.
        if(lastRequest + 500 > System.currentTimeMillis() && lastRequest < System.currentTimeMillis())
        {
            return START_STICKY;
        }
        // The time is saved before the loop is posted, so starts arriving within the next 500 ms
        // are skipped.
        SaveDataHelper.setLastRequestUserTime(this, System.currentTimeMillis(), "TimeUpdateService");
        ALog.print("requestActualTime 1 onStartCommand");
        final Runnable updateTime = new Runnable() {
            public void run() {

                // Stays true until saveResult resets it or the loop ends. While it is true, new
                // start commands do not post a second loop.
                mStarted = true;
                // The flag is cleared only in saveResult, so while no reply has arrived a new
                // request is sent every 10,000 ms.
                if(SaveDataHelper.getTimeNeedUpdate(TimeUpdateService.this))
                {
                    ALog.print("requestActualTime 3");
                    requestActualTime();
                    handler.postDelayed(this, 10000);
                }
                else
                {
                    mStarted = false;
                }

            }
        };

        // A loop is posted only when none is marked as running.
        if(!mStarted) {
            ALog.print("requestActualTime 2");
            handler.postDelayed(updateTime, 0);
        }

        return START_STICKY;
    }

    private void requestActualTime()
    {
        ALog.print("requestActualTime 4");
        RequestsHelper requestsHelper = new RequestsHelper(this);
        requestsHelper.getCurrentTimeMillis(new CallbackFromTimeGetting() {
            @Override
            public void callbackCallTimeResult(long result)
            {
                ALog.print("requestActualTime 5 " + result);
                // The result is multiplied by 1000, so the callback value is treated as seconds
                // and converted to milliseconds.
                saveResult(1000L * result);
            }
        });
    }

    private void saveResult(long time)
    {
        // Clearing mStarted here lets the next start command post a fresh loop.
        mStarted = false;
        boolean needUpdateAlarm = SaveDataHelper.getAlarmNeedUpdate(this);
        // The current time minus the old correction is the app's previous estimate of server time,
        // captured before the correction is replaced.
        long deviationBefore = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(this);
        SaveDataHelper.setTimeNeedUpdate(false, this);

        // Integer division truncates, so adding 1000 first shifts the result up by one second. For
        // example, local minus server = 3,500 ms gives (1000 + 3500) / 1000 = 4, stored as 4,000,
        // and a difference of -500 gives 0.
        long correction = ((1000 + System.currentTimeMillis() - time) / 1000) * 1000;
        SaveDataHelper.setTimeCorrection(correction, this);

        ALog.print("alarm setTimeActual timeUpdate " + deviationBefore + " " + time);

        long deviation = deviationBefore - time;

        // If the previous estimate was more than 10,000 ms from server time in either direction,
        // all scheduled alarms are restarted and today's free puzzles are saved again. For
        // example, being 15,000 ms ahead triggers this.
        if(deviation > 10000 || deviation < -10000)
        {
            ALog.print("alarm startAlarm pre 4");
            Utils.startAlarm(this);
            Utils.startWeeklyAlarm(this);
            Utils.startAlarmLocked(this);

            Utils.saveTodayFreePuzzle(this, true, false);
            Utils.saveTodayFBFreePuzzle(this, true, false);
        }

        // The server time is stored truncated to whole seconds, so 1,234,567 becomes 1,234,000.
        SaveDataHelper.setTimeActual(1000 * (time / 1000), this);

        if(needUpdateAlarm)
        {
            SaveDataHelper.setAlarmNeedUpdate(false, this);
            // This uses the correction just saved at the top of saveResult.
            long now = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(this);
            // 24*60*60*1000 = 86,400,000 ms. If no notification was sent within the last day by
            // the corrected clock, the weekly alarm and the immediate (now and locked) alarms are
            // also started.
            if(SaveDataHelper.getLastNotificationTime(this) < now - 24*60*60*1000)
            {
                ALog.print("alarm startAlarm pre 5");
                Utils.startAlarm(this);
                Utils.startWeeklyAlarm(this);
                Utils.startAlarmLocked(this);

                Utils.startNowAlarm(this);
                Utils.startNowAlarmLocked(this);
            }else
            {
                // Within a day of the last notification, only the main and locked alarms are
                // restarted.
                ALog.print("alarm startAlarm pre 6");
                Utils.startAlarm(this);
                Utils.startAlarmLocked(this);
            }

            long unlockDate = SaveDataHelper.getProUserUnlockDate(this);
            if(unlockDate >= 1000000000)
            {
                long now2 = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(this);
                if(unlockDate + 1000 < now2)
                {
                    SaveDataHelper.getProUserInstallDate(this);
                }
            }

            long popupDate = SaveDataHelper.getProUserPopupDate(this);
            if(popupDate >= 1000000000)
            {
                SaveDataHelper.getTimeCorrection(this);
            }

            try
            {
                // The service stops only on this path; otherwise it stays started and returns
                // START_STICKY to later start commands.
                stopSelf();
            }
            catch(Exception e)
            {

            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported, so the service can only be used through start commands.
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
