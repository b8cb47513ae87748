/*
 * Builds one row of a friend's top times. It inflates a layout with an avatar, a title and a time
 * line, and sizes them from the screen's pixel metrics. The constructor stores its arguments and
 * calls initSizes, which fires postForAverageWeeklyByUserId. That method posts a JSON request on
 * the AsyncTask thread pool, and the inner task turns the returned SixTimes into three averaged
 * times in puzzleTextViewTime on the UI thread. The avatar loads separately through
 * DownloadImageIfNeeded.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.SixTimes;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopTimesFriendView extends RelativeLayout {


    private final Context mContext;
    private boolean isLast;
    private String avatarIcon;
    private String fb_id;
    private String puzzleTitle;
    private String day;

    private final int screenDpi;
    private int screenSize;
    private int screenHeight;
    private ImageView puzzleIconView;
    private TextView puzzleTitleView;
    private TextView puzzleTextView;
    private TextView puzzleTextViewTime;
    private RelativeLayout puzzleCommonContainer;

    public TopTimesFriendView(Context context, String icon, String title, String _f, String _d, boolean last) {
        super(context);
        avatarIcon = icon;
        isLast = last;
        puzzleTitle = title;
        fb_id = _f;
        day = _d;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context)
                .inflate(R.layout.puzzle_top_times_friends_view, this);
        puzzleIconView = (ImageView) findViewById(R.id.profile_image);
        puzzleTitleView = (TextView) findViewById(R.id.txt_puzzle_top);
        puzzleTextView = (TextView) findViewById(R.id.txt_puzzle_centre);

        puzzleTextViewTime = (TextView) findViewById(R.id.txt_puzzle_centre_time);

        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mContext = context;
        // Only the final row hides its bottom separator; other rows keep the visibility set in the
        // layout.
        if(isLast) {
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
        }

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenSize = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDpi = dm.densityDpi;

        // Must come after the metrics above, because every size in initSizes is computed from
        // screenSize, screenHeight and screenDpi.
        initSizes();

    }


    private void initSizes() {
        // Any exception here, such as params of another type, leaves the inflated height, and the
        // text sizes below still run.
        try {
            // Setting container size to all elements inside

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
                    // Integer steps: for a 1080-pixel width, 1080/4 = 270, 270*37 = 9990, and
                    // 9990/36 = 277 pixels.
                    params.height = (screenSize / 4) * 37 / 36;
            puzzleCommonContainer.setLayoutParams(params);

        } catch (Exception e) {

        }

        // Evaluated left to right. The screenSize factors cancel, so apart from rounding the size
        // follows screenHeight times DEFAULT_DPI over densityDpi.
        puzzleTitleView.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 7/16 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)9/(float)16);
        puzzleTitleView.setText(puzzleTitle);

        // Label and time line share one size, using /4 and 165/160 where the title uses 7/16.
        puzzleTextView.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 / 4 * 165/160 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)9/(float)16);
        puzzleTextViewTime.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 / 4 * 165/160 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)9/(float)16);

        // A day of "0" is sent as "7"; any other value passes through unchanged.
        if(day.equals(("0"))) {
            day = "7";
        }
        postForAverageWeeklyByUserId("" + fb_id, day);


        // When setWithoutExecute returns false, a second instance downloads the same address; a
        // null avatarIcon becomes the text "null".
        if (!(new DownloadImageIfNeeded(puzzleIconView, mContext, false)
                .setWithoutExecute("" + avatarIcon))) {
            new DownloadImageIfNeeded(puzzleIconView, mContext, false)
                    .execute(new String[]{"" + avatarIcon});
        }
    }


    /**
     * The body holds the day, the user id wrapped in a one-element array, a fixed puzzle type and
     * a method name. Any exception while building or starting it is swallowed.
     */
    public void postForAverageWeeklyByUserId(final String user_id, final String day_id) {
        try {
            JSONObject object = new JSONObject();

            object.put("day_id", day_id);

            JSONArray value = new JSONArray();
            value.put("" + user_id);
            object.put("facebook_id", value);

            object.put("type_puzzle", "1");
            object.put("method", "getAvgTimesByDayByFbId");

            // The task receives the outer fb_id, which initSizes also passed as user_id. Arguments
            // go in as body and then address.
            new ServerPostForAverageByFbTaskV4(day_id, fb_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, object.toString(), "http://game.example/puzzle/api/users_api/v4/cc/stats/avgtimesdayfb");

        } catch (Exception e) {
        }
    }


    class ServerPostForAverageByFbTaskV4 extends AsyncTask<String, Void, SixTimes> {

        String day = "";
        String fb_id = "";

        public ServerPostForAverageByFbTaskV4(String _d, String _f) {
            day = _d;
            fb_id = _f;
        }

        @Override
        protected SixTimes doInBackground(String... object) {
            ALog.print("My doInBackground 19");

            try {
                PostRequest request = new PostRequest(mContext);

                // Passes the address first and the body second, plus this task's fb_id and the
                // current user's id; any failure returns null.
                return request.postJsonToUrlForWeeklyAverageNewV4(object[1], object[0], fb_id,  "" + Utils.getUserId(mContext));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SixTimes player) {
            try {

                // Averages are milliseconds shown as zero-padded minutes : seconds. For example,
                // 125000 ms is 125 s, which gives "02 : 05". Zero or less shows "-- : --".
                long time  = player.getAvgTime();
                String minutes = "" + (time/1000/60 > 9 ? "" : "0") +(time/1000/60) + " : " + (time/1000%60 > 9 ? "" : "0") + (time/1000%60);
                if(time <= 0) {
                    minutes = "-- : --";
                }

                long time2  = player.getAvgTime2();
                String minutes2 = "" + (time2/1000/60 > 9 ? "" : "0") +(time2/1000/60) + " : " + (time2/1000%60 > 9 ? "" : "0") + (time2/1000%60);
                if(time2 <= 0) {
                    minutes2 = "-- : --";
                }

                long time3  = player.getAvgTime3();
                String minutes3 = "" + (time3/1000/60 > 9 ? "" : "0") +(time3/1000/60) + " : " + (time3/1000%60 > 9 ? "" : "0") + (time3/1000%60);
                if (time3 <= 0) {
                    minutes3 = "-- : --";
                }

                puzzleTextViewTime.setText("" + minutes + " / " + minutes2 + " / " + minutes3);
            } catch (Exception e) {
                // Reached when player is null, because the first getter throws; all three times
                // become dashes.
                puzzleTextViewTime.setText(" --:-- / --:-- / --:--");
            }
        }

    }
}
