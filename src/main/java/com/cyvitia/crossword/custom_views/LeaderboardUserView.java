/*
 * Renders one leaderboard row. init stores the row's data, finds the child views, picks the header
 * or user layout and then calls initSizes. initSizes sizes the container and text from screen
 * metrics, writes the rank and time, and starts loading an avatar. The avatar comes either from a
 * URL built from the id, or, for friends and the user's own profile, from a Graph request; its
 * callback is dropped unless its timestamp still equals mLastRequestTime.
 * postForAverageWeeklyByUserId posts a JSON request on the thread pool, and
 * ServerPostForAverageByFbTask rewrites the place and count text on the UI thread. init must run
 * first, because it assigns the view fields that the other methods use.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.PostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardUserView extends RelativeLayout{

    private TextView txtViewName;
    private String fb_id;
    private RelativeLayout puzzleCommonContainer;
    private ImageView puzzleIconView;
    private TextView txtViewCount;
    /**
     * Time in milliseconds, shown by initSizes as mm:ss, or hh:mm:ss once it reaches an hour; zero
     * or negative shows "--:--".
     */
    private long count;
    /**
     * Zero-based index within the current page. The shown rank is user_place + 1 + 20 * (mPage -
     * 1), so each page holds 20 rows; for example, index 4 on page 3 shows 45.
     */
    private int user_place;
    private String user_id;
    /**
     * Holds the display width in pixels, not a size class; every row height and text size below is
     * derived from it.
     */
    private int screenSize;
    private int screenHeight;
    private int screenDpi;
    private final Context mContext;
    private boolean isLast;
    private int position;
    private int childCount;
    private int mType;
    /**
     * Friend mode: the place field shows user_id instead of a rank, and the avatar is always
     * fetched through the Graph request.
     */
    private boolean mFriend;
    private View userUp;
    /**
     * One-based page number; page 1 makes the rank simply user_place + 1.
     */
    private int mPage;
    private DownloadImageIfNeeded downloader;
    /**
     * Stamp of the latest bind, captured by requestsToFb and compared in its callback to discard
     * stale results.
     */
    private long mLastRequestTime = 0;
    private TextView txtViewPlaceGold;
    private TextView txtViewPlace;

    /**
     * Inflates the layout found by name into this view; the child view fields stay unset until
     * init looks them up.
     */
    public LeaderboardUserView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(ContentViewHelper.getLayout(context, "leaderboard_user_view"), this);
        this.mContext = context;
        downloader = new DownloadImageIfNeeded(puzzleIconView, context, false);
    }

    String fb_name;
    /**
     * Every per-row field is overwritten here, so the same view can be rebound with another user.
     * first selects the header variant, which hides container_user.
     */
    public void init(String user_id, String fb_id, String fb_name, long count, int user_place,
                     boolean isLast, boolean first, int itemCount, int position, int type, boolean friend, int page){
        mPage = page;
        mType = type;
        mFriend = friend;
        this.position = position;
        this.childCount = itemCount;
        this.fb_name = fb_name;
        this.user_place = user_place;
        this.isLast = isLast;
        this.user_id = user_id;
        this.fb_id = fb_id;
        this.count = count;
        puzzleIconView = (ImageView) findViewById(R.id.profile_image);
        txtViewCount = (TextView) findViewById(R.id.txt_crosswords_count);
        userUp = findViewById(R.id.txt_user_name_up);
        txtViewName = (TextView) findViewById(R.id.txt_user_name);
        txtViewPlace = (TextView) findViewById(R.id.txt_user_place);
        txtViewPlaceGold = (TextView) findViewById(R.id.txt_user_place_gold);
        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);
        /**
         *  Highlight the row of the current user (or the current guest)
         */
        if (fb_id != null && (fb_id.equals(SaveDataHelper.getProfileID(mContext))) ) {
          findViewById(R.id.container_bg).setVisibility(VISIBLE);
        } else if (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")
                                                            || user_id == null || !user_id.equals(SaveDataHelper.getGuestUserId(mContext) + "")) {
            findViewById(R.id.container_bg).setVisibility(INVISIBLE);
        } else {
            findViewById(R.id.container_bg).setVisibility(VISIBLE);
        }
        // The separator shows only between rows; both the header and the last row hide it.
        if (!isLast && !first){
            findViewById(R.id.container_element_bottom_separator).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.container_element_bottom_separator).setVisibility(GONE);
        }
        // The metrics must be read before initSizes, which divides by them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDpi = metrics.densityDpi;
        if (first) {
            findViewById(R.id.container_header).setVisibility(VISIBLE);
            findViewById(R.id.container_user).setVisibility(GONE);
        } else {
            findViewById(R.id.container_header).setVisibility(GONE);
            findViewById(R.id.container_user).setVisibility(VISIBLE);
        }
        initSizes(first);
    }

    /**
     * Sets the heights and text sizes, fills in rank, name and time, and starts the avatar load.
     * Results depend on the fields set by init.
     */
    private void initSizes(boolean firstUsed) {

        try {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) puzzleCommonContainer
                    .getLayoutParams();
            // Integer division throughout: with a 1080-pixel width the header is 1080/6*32/36 =
            // 160 pixels, and a user row is 1080/4*37/36 = 277.
            if (firstUsed) {
                layoutParams.height = screenSize / 6 * 32 / 36;
            } else {
                layoutParams.height = screenSize / 4 * 37 / 36;
            }

/**
 * Collapse the row when user id, Facebook id and name are all the same
 */
            if (user_id.equals(fb_id) && user_id.equals(fb_name) ) {
                findViewById(R.id.container_user).setVisibility(GONE);
                txtViewCount.setVisibility(GONE);
                txtViewPlaceGold.setVisibility(GONE);
                txtViewPlace.setVisibility(GONE);
                puzzleIconView.setVisibility(GONE);
                txtViewName.setVisibility(GONE);
                // Two pixels keeps the collapsed row as a thin strip instead of removing it. If
                // user_id is null, the equals call throws and the catch skips setLayoutParams, so
                // the container keeps its previous height.
                layoutParams.height = 2;
            } else {
                findViewById(R.id.container_user).setVisibility(VISIBLE);
                txtViewCount.setVisibility(VISIBLE);
                txtViewPlaceGold.setVisibility(VISIBLE);
                txtViewPlace.setVisibility(VISIBLE);
                puzzleIconView.setVisibility(VISIBLE);
                txtViewName.setVisibility(VISIBLE);
            }
            puzzleCommonContainer.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }

        // Only the first entry of page 1 on the global board gets the gold place text and the
        // yellow circle; friend lists never do.
        if (user_place == 0 && !mFriend && mPage == 1) {
            txtViewPlaceGold.setVisibility(VISIBLE);
            txtViewPlace.setVisibility(GONE);
            // Every text size uses TEXT_SCALE * width/13 * fraction * DEFAULT_DPI/dpi *
            // height/width * 9/16. The width cancels, so size follows screen height over 13,
            // scaled by the row-specific fraction and by the dpi ratio.
            txtViewPlaceGold.setTextSize(
                    CrosswordApplication.TEXT_SCALE *
                            screenSize / 13f * 8F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                            screenSize * 9F / 16F);
            ((ImageView) findViewById(R.id.profile_image_bg)).setImageResource(ContentViewHelper.getDrawable(mContext, "leaderboard_circle_yellow"));
            txtViewName.setTextSize(
                    CrosswordApplication.TEXT_SCALE *
                            screenSize / 13f * 7F / 16F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                            screenSize * 9F / 16F);
            findViewById(R.id.profile_image_container).setPadding(0, 0, 0, 0);
            txtViewCount.setTextSize(
                    CrosswordApplication.TEXT_SCALE * screenSize
                            / 13f * 6F / 16F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                            screenSize * 9F / 16F);
        } else {

            ImageView imageView = ((ImageView) findViewById(R.id.profile_image_bg));
            imageView.setImageResource(ContentViewHelper.getDrawable(mContext, "leaderboard_circle"));

            txtViewName.setTextSize(
                    CrosswordApplication.TEXT_SCALE *
                            screenSize / 13f * 7F / 16F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                            screenSize * 9F / 16F);

            txtViewPlaceGold.setVisibility(GONE);
            txtViewPlace.setVisibility(VISIBLE);

            findViewById(R.id.profile_image_container).setPadding(0, 0, 0, 0);

            if (!mFriend) {
                // Longer rank numbers get smaller text: below 100 uses 7/14, below 1000 uses 5/14,
                // and anything else 4/14. For example, rank 150 falls in the 5/14 branch.
                if (user_place + 1 + 20 * mPage - 20 < 100) {
                    txtViewPlace.setTextSize(
                        CrosswordApplication.TEXT_SCALE *
                                screenSize / 13f * 7F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                                screenSize * 9F / 16F);
                } else if (user_place + 1 + 20 * mPage - 20 < 1000) {
                    txtViewPlace.setTextSize(
                        CrosswordApplication.TEXT_SCALE *
                                screenSize / 13f * 5F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                                screenSize * 9F / 16F);
                } else {
                    txtViewPlace.setTextSize(
                        CrosswordApplication.TEXT_SCALE *
                                screenSize / 13f * 4F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                                screenSize * 9F / 16F);
                }
            }

            txtViewCount.setTextSize(
                    CrosswordApplication.TEXT_SCALE * screenSize
                            / 13f * 6F / 16F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                            screenSize * 9F / 16F);
        }
        // Both place views get the rank; the branch above already decided which one is visible.
        txtViewPlace.setText((user_place+1 + 20 * mPage - 20 ) + "");
        txtViewPlaceGold.setText((user_place+1 + 20 * mPage - 20) + "");

        // Friend rows override the rank just written, showing user_id in the place field and
        // fb_name as the name.
        if (mFriend) {
            txtViewPlaceGold.setVisibility(GONE);
            txtViewPlace.setVisibility(VISIBLE);
            txtViewPlace.setText(user_id + "");
            txtViewName.setText(fb_name + "");
            findViewById(R.id.txt_user_place_gold_container).setVisibility(VISIBLE);
        }

        if (mFriend && count > 0) {
            // Rounds to the nearest second. For example, 3725400 ms becomes 3725 s, so sec = 5,
            // min = 62 % 60 = 2 and hour = 62 / 60 = 1, giving "01:02:05".
            long countDoneTime = (count + 500) / 1000;
            long sec = countDoneTime % 60;
            long min = (countDoneTime / 60) % 60;
            countDoneTime /= 60;
            long hour = (countDoneTime / 60);
            String time = "";
            if (min < 10) {
                time += "0" + min + ":";
            } else {
                time += "" + min + ":";
            }
            if (sec < 10) {
                time += "0" + sec;
            } else {
                time += "" + sec;
            }
            // Hours are prepended only when nonzero, so times under an hour stay as mm:ss.
            if (hour > 0) {
                if (hour < 10) {
                    time = "0" + hour + ":" + time;
                } else {
                    time = "" + hour + ":" + time;
                }
            }
            txtViewCount.setText("" + time);
        } else if (mFriend) {
            txtViewCount.setText("--:--");
        } else if (count > 0) {
            long countDoneTime = (count + 500) / 1000;
            long sec = countDoneTime % 60;
            long min = (countDoneTime / 60) % 60;
            countDoneTime /= 60;
            long hour = (countDoneTime / 60);
            String time = "";
            if (min < 10) {
                time += "0" + min + ":";
            } else {
                time += "" + min + ":";
            }
            if (sec < 10) {
                time += "0" + sec;
            } else {
                time += "" + sec;
            }
            if (hour > 0) {
                if (hour < 10) {
                    time = "0" + hour + ":" + time;
                } else {
                    time = "" + hour + ":" + time;
                }
            }
            txtViewCount.setText("" + time);
        } else {
            txtViewCount.setText("--:--");
        }


        // The strings "null", "0" and empty count as no Facebook id. This assigns the field, so
        // later calls of postForAverageWeeklyByUserId also pass null.
        if (fb_id != null && (fb_id.equals("null") || fb_id.equals("0") || fb_id.equals(""))) {
            fb_id = null;
        }
        // The stamp is set before any request starts, so a callback from an earlier bind of this
        // view sees a different value and is ignored.
        mLastRequestTime = System.currentTimeMillis();
        // Guests stop any running download first, so a late image from a previous user cannot
        // replace the guest picture.
        if (fb_id == null) {
            downloader.stopPrevious();
            downloader.cancel(true);
            txtViewName.setText("Guest" + user_id);
            puzzleIconView.setImageDrawable(getResources()
                          .getDrawable(R.drawable.guest));
        } else {
            txtViewName.setText(fb_name + "");
                puzzleIconView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.guest));
            // Other users' avatars load from the avatar URL built from the id. The network fetch
            // starts only when setWithoutExecute returns false.
            if (!mFriend && !fb_id.equals(SaveDataHelper.getRealProfileID(mContext) + "")) {
                puzzleIconView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.guest));
                downloader.stopPrevious();
                downloader.cancel(true);
                puzzleIconView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.guest));

                // A fresh downloader is needed because an AsyncTask instance can be executed only
                // once.
                downloader = new DownloadImageIfNeeded(puzzleIconView, mContext, false);
                if (!downloader.setWithoutExecute(ConstCommon.AVATAR_URL + fb_id + ".jpg")) {
                    downloader.execute(ConstCommon.AVATAR_URL + fb_id + ".jpg");
                }
            } else {
                // Friends and the user's own profile go through the Graph request instead of the
                // fixed URL.
                requestsToFb(fb_id, mLastRequestTime);
            }
        }

        // The weekly header views are sized on every bind. This runs even when the ids above led
        // to the guest branch.
        LinearLayout layoutContainer = (LinearLayout)findViewById(R.id.profile_best_bg);
        TextView txtWeeklyTime = (TextView)findViewById(R.id.txt_weekly_leaderboards);
        TextView txtWeeklyPuzzles = (TextView)findViewById(R.id.txt_weekly_puzzles);

        txtWeeklyTime.setTextSize(
                CrosswordApplication.TEXT_SCALE *
                        screenSize / 15f / 3f * Const.DEFAULT_DPI / screenDpi * screenHeight /
                        screenSize * 9F / 16F);

        txtWeeklyPuzzles.setTextSize(
                CrosswordApplication.TEXT_SCALE *
                        screenSize / 15f / 3f * Const.DEFAULT_DPI / screenDpi * screenHeight /
                        screenSize * 9F / 16F);

        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContainer
                    .getLayoutParams();
            // With a 1080-pixel width this gives 1080*82/1000 = 88 pixels, and the header below
            // gets 1080*56/1000 = 60.
            layoutParams.height = screenSize * 82 / 1000;
            layoutContainer.setLayoutParams(layoutParams);
        } catch (Exception e) {}


        try {
            ViewGroup.LayoutParams layoutParams = findViewById(R.id.profile_best_bg_header).getLayoutParams();
            layoutParams.height = screenSize * 56 / 1000;
            findViewById(R.id.profile_best_bg_header).setLayoutParams(layoutParams);
        } catch (Exception e) {}
    }

    /**
     * Asks for the user's picture with redirect=false, so the response is JSON holding data.url
     * instead of the image bytes; 200x200 requests a small square. The call runs asynchronously,
     * and its callback runs later.
     */
    private void requestsToFb(String userId, final long requestTime) {

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + userId + "/picture",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getJSONObject() != null) {
                            try {
                                // If the row was rebound after this request, mLastRequestTime has
                                // changed and the URL is dropped, which keeps a reused row from
                                // showing another user's picture.
                                if (requestTime == mLastRequestTime) {
                                    JSONObject data = response.getJSONObject().getJSONObject("data");
                                    String url = data.getString("url");
                                    downloader.stopPrevious();
                                    downloader.cancel(true);
                                    // Shows the guest image until the new download finishes, after
                                    // cancelling the previous downloader.
                                    puzzleIconView.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.guest));

                                    downloader = new DownloadImageIfNeeded(puzzleIconView, mContext, false);
                                    if (!downloader.setWithoutExecute(url)) {
                                        downloader.execute(url);
                                    }
                                }
                            } catch (JSONException e) {
                                // A response without data.url only logs; the guest image set in
                                // initSizes stays.
                                e.printStackTrace();
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putBoolean("redirect", false);
        parameters.putInt("height", 200);
        parameters.putInt("width", 200);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds an envelope of method, class and data holding the id array and the puzzle type, then
     * posts it. THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of waiting in the
     * serial queue. Any failure while building the JSON is swallowed and nothing is sent.
     */
    public void postForAverageWeeklyByUserId(JSONArray userIds, String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("facebook_id", userIds);
            data.put("type_puzzle", "" + type);
            jsonObject.put("method", "getDailyBestTimeForFb");
            jsonObject.put("class", "UsersApi_Tourn");
            jsonObject.put("data", data);
            final LeaderboardUserView.ServerPostForAverageByFbTask task = new LeaderboardUserView.ServerPostForAverageByFbTask(type, fb_id);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Background post whose DoubleTime result replaces the place and count text. It keeps its own
     * copy of type and of the id it was created with.
     */
    class ServerPostForAverageByFbTask extends AsyncTask<String, Void, DoubleTime>{

        String type = "";
        String fb_id = "";

        public ServerPostForAverageByFbTask(String type, String fb_id) {
            this.type = type;
            this.fb_id = fb_id;
        }

        @Override
        protected DoubleTime doInBackground(String... params) {
            ALog.print("My doInBackground 18");
            // Any exception returns null, and onPostExecute then throws on commonTime and falls
            // into its catch, which shows the not-participating text.
            try {
                PostRequest request = new PostRequest(mContext);
                return request.postJsonToUrlForWeeklyAverage
                        ("http://leaderboard.example/api/users_api/v3/", params[0]);
            } catch (Exception err) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(DoubleTime commonTime) {
            try {
                // Adding 500 before dividing rounds the top time to the nearest second, the same
                // way rows do; avgTime is shown unchanged.
                long topTime = commonTime.getTopTime() + 500;
                long avgTime = commonTime.getAvgTime();
                String timeString = "";

                long topTimeSecMlsMin = topTime / 1000;
                long topTimeMinMlsMin = topTimeSecMlsMin / 60;
                long topTimeHourMlsMin = topTimeMinMlsMin / 60;

                long sec = topTimeSecMlsMin % 60;
                long min = topTimeMinMlsMin % 60;
                long hour = topTimeHourMlsMin;

                if (min < 10) {
                    timeString += "0" + min + ":";
                } else {
                    timeString += "" + min + ":";
                }

                if (sec < 10) {
                    timeString += "0" + sec;
                } else {
                    timeString += "" + sec;
                }

                if (hour > 0) {
                    if (hour < 10) {
                        timeString = "0" + hour + ":" + timeString;
                    } else {
                        timeString = "" + hour + ":" + timeString;
                    }
                }

                // Only a positive average counts as taking part; zero or negative shows the
                // not-participating message.
                if (avgTime > 0) {
                    txtViewPlace.setText(avgTime + "");
                    txtViewCount.setText(timeString + "");
                    // The average goes in the place field, with the same digit-count sizing as
                    // ranks: 7/14 below 100, 5/14 below 1000, else 4/14.
                    if (avgTime < 100) {
                        txtViewPlace.setTextSize(
                            CrosswordApplication.TEXT_SCALE *
                                    screenSize / 13f * 7F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                        screenSize * 9F / 16F);

                    } else if (avgTime < 1000) {
                        txtViewPlace.setTextSize(
                                CrosswordApplication.TEXT_SCALE *
                                        screenSize / 13f * 5F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                                        screenSize * 9F / 16F);

                    } else {
                        txtViewPlace.setTextSize(
                                CrosswordApplication.TEXT_SCALE *
                                        screenSize / 13f * 4F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                                        screenSize * 9F / 16F);

                    }
                } else {
                    // Type "2" is labelled Pro, "3" Premium, and any other value Daily.
                    String typeTour = "Daily";
                    if (type.equals("2")) {
                        typeTour = "Pro";
                    } else if (type.equals("3")) {
                        typeTour = "Premium";
                    }
                    txtViewPlace.setText("N/A");
                    txtViewCount.setText("Your friend is not participating in today’s "
                            + typeTour + " Tournament.");
                    txtViewPlace.setTextSize(
                        CrosswordApplication.TEXT_SCALE *
                                screenSize / 13f * 5F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                                screenSize * 9F / 16F);
                    // A factor of 9/24 instead of 9/16 makes the message two-thirds the normal
                    // count size, so the longer sentence fits. The view above the name is hidden
                    // as well.
                    txtViewCount.setTextSize(
                        CrosswordApplication.TEXT_SCALE *
                                screenSize / 13f * 6F / 16F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                                screenSize * 9F / 24F);
                    userUp.setVisibility(GONE);
                }
            } catch (Exception e) {
                // Same fallback as the non-positive case, used when the result is null or a view
                // call fails.
                String typeTour = "Daily";
                if (type.equals("2")) {
                    typeTour = "Pro";
                } else if (type.equals("3")) {
                    typeTour = "Premium";
                }
                txtViewPlace.setText("N/A");
                txtViewCount.setText("Your friend is not participating in today’s "
                        + typeTour + " Tournament.");
                txtViewPlace.setTextSize(
                    CrosswordApplication.TEXT_SCALE *
                            screenSize / 13f * 5F / 14F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                            screenSize * 9F / 16F);
                txtViewCount.setTextSize(
                    CrosswordApplication.TEXT_SCALE *
                            screenSize / 13f * 6F / 16F * Const.DEFAULT_DPI / screenDpi  * screenHeight /
                            screenSize * 9F / 24F);
                userUp.setVisibility(GONE);
            }

        }
    }
}
