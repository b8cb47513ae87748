/*
 * Re-sends the stored token for the current user when the token alarm fires. onReceive checks the
 * action, calls goAsync and starts RequestTask. Its background step posts the token through
 * RequestsHelper if one is stored, and onPostExecute finishes the broadcast.
 */
package com.cyvitia.crossword.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Utils;

public class TokenAlarmReceiver extends BroadcastReceiver {

    Context mContext;
    PendingResult mPendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        // Only catch the intent meant for us
        if (intent.getAction().equals(mContext.getString(R.string.notification_token))) {
            mPendingResult = goAsync();
            RequestTask rt = new RequestTask();
            rt.execute(new String[]{"", ""});
        }
    }

    class RequestTask extends AsyncTask<String, Void, JSONAndString> {

        @Override
        protected JSONAndString doInBackground(String... uri) {
            ALog.print("My doInBackground 11");

            try {
                // The user id is turned into a string for the lookup. An empty stored token means
                // no request is sent. Any exception, including one from a null token, is caught
                // and ignored.
                if (SaveDataHelper.getStaticToken(mContext, Utils.getUserId(mContext) + "").length() > 0)
                    new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "",
                            SaveDataHelper.getStaticToken(mContext, Utils.getUserId(mContext) + ""));
            } catch (Exception e) { }
            return null;
        }

        @Override
        protected void onPostExecute(JSONAndString jsonIfNeeded) {
            mPendingResult.finish();

        }
    }

}
