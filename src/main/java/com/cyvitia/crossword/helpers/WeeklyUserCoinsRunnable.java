/*
 * When requests are enabled, creates a new coins task on the given RequestsHelper, stores it as
 * mWeeklyTask, and runs it on the shared thread pool with the JSON body.
 */
package com.cyvitia.crossword.helpers;

import android.os.AsyncTask;

import org.json.JSONObject;

class WeeklyUserCoinsRunnable implements  Runnable{
    final RequestsHelper requestsHelper;
    final JSONObject sendObject;

    WeeklyUserCoinsRunnable(final RequestsHelper requestsHelper, final JSONObject sendObject) {
        this.requestsHelper = requestsHelper;
        this.sendObject = sendObject;
    }

    @Override
    public void run() {
        if (SaveDataHelper.getRequestsEnabled(requestsHelper.mContext)) {
            // The inner-class instance is created through requestsHelper, so it is bound to that
            // helper's context and fields.
            requestsHelper.mWeeklyTask = requestsHelper.new RequestUserCoinsTask(requestsHelper.mContext);
            requestsHelper.mWeeklyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://game.backend-service.example/crossword/api/users_api/v4/cc/common/weekly", sendObject.toString());
        }
    }
}
