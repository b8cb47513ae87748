/*
 * Builds one row of a weekly leaderboard list: the constructor inflates the row layout, and init
 * must then be called to bind a user's place, name, solved count and picture. init stores the
 * values, looks up the child views, decides the row highlight, header and separator, then hands
 * off to initSizes. initSizes scales heights, paddings and text sizes from the screen metrics and
 * fills the texts. For a user with a Facebook id it first tries a cached picture, and otherwise
 * asks the Graph API for the picture URL in requestsToFb, whose callback starts the download.
 * stopLoading cancels both the Graph request and the download.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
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
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

import org.json.JSONException;

public class WeeklyUserView extends RelativeLayout {
    private final Context mContext;
    private View loading;
    private TextView txtViewCount;
    private TextView txtViewName;
    private TextView txtViewPlace;
    private TextView txtViewPlaceGold;
    private ImageView puzzleIconView;
    private RelativeLayout puzzleCommonContainer;
    String fb_name;
    private int user_place;
    private long count;
    private String fb_id;
    private String user_id;
    private int position;
    private int childCount;
    private boolean isLast;
    /**
     * Replaced each time a picture load starts; the Graph callback and stopLoading stop and cancel
     * whichever instance is current.
     */
    private DownloadImageIfNeeded downloader;
    private GraphRequest requestImg;
    private int screenSize;
    private int screenDpi;
    private int screenHeight;
    /**
     * Task of the Graph request in flight, kept so stopLoading can cancel it.
     */
    private GraphRequestAsyncTask fbTask;

    public WeeklyUserView(Context context) {
        super(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.weekly_user_view, this);
        mContext = context;
        downloader = new DownloadImageIfNeeded(puzzleIconView, context, false);

    }

    /**
     * The child view fields are only looked up here, and initSizes reads them, so this must run
     * before the row shows anything; isFirst turns the row into the column header instead of a
     * user entry.
     */
    public void init(String user_id, String fb_id, String fb_name, long count, int user_place, boolean isLast, boolean isFirst, int childCount, int position) {
        this.position = position;
        this.childCount = childCount;
        this.fb_name = fb_name;
        this.user_place = user_place;
        this.isLast = isLast;
        this.user_id = user_id;
        this.fb_id = fb_id;
        this.count = count;
        puzzleIconView = (ImageView) findViewById(R.id.profile_image);
        loading = findViewById(R.id.loading_progress_bar);
        txtViewCount = (TextView) findViewById(R.id.txt_crosswords_count);
        txtViewName = (TextView) findViewById(R.id.txt_user_name);
        txtViewPlace = (TextView) findViewById(R.id.txt_user_place);
        txtViewPlaceGold = (TextView) findViewById(R.id.txt_user_place_gold);
        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);

        // A row whose fb_id matches the stored profile id is always highlighted.
        if(fb_id != null && fb_id.equals(SaveDataHelper.getProfileID(mContext))) {
            findViewById(R.id.container_bg).setVisibility(View.VISIBLE);
        } else {
            // Otherwise the highlight is hidden if a Facebook user id (non-negative) is stored and
            // the profile id is not the "default_user_new_new" marker, or if user_id differs from
            // the stored guest id; only the current guest's own row, with no Facebook profile set
            // up, stays highlighted.
            if((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) || (user_id == null || !user_id.equals("" + SaveDataHelper.getGuestUserId(mContext)))) {
                findViewById(R.id.container_bg).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.container_bg).setVisibility(View.VISIBLE);
            }
        }
        // The first and last rows have no bottom separator.
        if(isLast || isFirst) {
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
        } else {
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDpi = metrics.densityDpi;

        if(isFirst) {
            findViewById(R.id.container_header).setVisibility(View.VISIBLE);
            findViewById(R.id.container_user).setVisibility(View.GONE);
        } else {
            findViewById(R.id.container_header).setVisibility(View.GONE);
            findViewById(R.id.container_user).setVisibility(View.VISIBLE);
        }
        initSizes(isFirst);

    }

    /**
     * Every size is derived from the screen width in pixels, so rows scale with the device rather
     * than with density.
     */
    private void initSizes(boolean isFirst) {

        // If the container's params are not RelativeLayout params the exception is swallowed and
        // the layout's own height is kept.
        try {
            LayoutParams params1 = (LayoutParams) puzzleCommonContainer.getLayoutParams();
            if(isFirst) {
                // With a 1080 px wide screen the header row is 1080/6=180, *32/36 = 160 px, and a
                // user row is 1080/4=270, *37/36 = 277 px after integer division.
                params1.height = screenSize / 6 * 32 / 36;
            } else {
                params1.height = screenSize / 4 * 37 / 36;
            }
            puzzleCommonContainer.setLayoutParams(params1);
        } catch (Exception e) {}


        ViewGroup.LayoutParams params = findViewById(R.id.loading_progress_bar).getLayoutParams();
        // A 1080 px width gives a square spinner of 8640/70 = 123 px.
        params.height = screenSize * 8 / 70;
        params.width = screenSize * 8 / 70;

        findViewById(R.id.loading_progress_bar).setLayoutParams(params);
        // First place gets the gold place label, larger name and count text, and padding around
        // the picture.
        if(user_place == 1) {
            // Text size is width/13 times a per-label fraction, times DEFAULT_DPI/densityDpi,
            // times height/width*9/16; on a 1080x1920 screen the last factor is exactly 1, so the
            // name gets 83.08*8/16 = 41.5 times the other factors.
            txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE*((float)screenSize/13)*8/16* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
            txtViewPlaceGold.setVisibility(View.VISIBLE);
            txtViewPlace.setVisibility(View.GONE);
            // On a 1080 px screen pd is 4, so the picture gets 4 px padding with 6 px at the
            // bottom.
            int pd = screenSize / 250;
            findViewById(R.id.profile_image_container).setPadding(pd, pd, pd, pd * 3 / 2);
            txtViewPlaceGold.setTextSize(CrosswordApplication.TEXT_SCALE*((float)screenSize/13)*8/14* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);

            txtViewCount.setTextSize(CrosswordApplication.TEXT_SCALE*((float)screenSize/13)*8/16* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
        } else {
            txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE*((float)screenSize/13)*7/16* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
            txtViewPlaceGold.setVisibility(View.GONE);
            txtViewPlace.setVisibility(View.VISIBLE);
            findViewById(R.id.profile_image_container).setPadding(0, 0, 0, 0);

            // Places of 100 or more use the smaller 5/14 factor instead of 7/14.
            if(user_place < 100) {
                txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE*((float)screenSize/13)*7/14* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
            } else {
                txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE*((float)screenSize/13)*5/14* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
            }

            txtViewCount.setTextSize(CrosswordApplication.TEXT_SCALE*((float)screenSize/13)*7/16* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
        }

        txtViewPlace.setText(user_place + "");
        txtViewPlaceGold.setText(user_place + "");
        txtViewCount.setText(count + "");


        // The strings "null", "0" and the empty string count as no Facebook id, so such users are
        // drawn as guests.
        if(fb_id != null) {
            if (fb_id.equals("null") || fb_id.equals("0") || fb_id.equals("")) {
                fb_id = null;
            }
        }
        // Guests get no spinner, the name "Guest" followed by their user_id, and the guest
        // drawable.
        if (fb_id == null) {
            loading.setVisibility(View.GONE);
            txtViewName.setText("Guest" + user_id);
            puzzleIconView.setImageDrawable(getResources().getDrawable(R.drawable.guest));
        } else {
            loading.setVisibility(View.VISIBLE);
            txtViewName.setText(fb_name + "");

            // The guest drawable is the placeholder shown while the real picture loads.
            puzzleIconView.setImageDrawable(getResources().getDrawable(R.drawable.guest));
            // cache key includes the current hour, so the picture is refreshed hourly
            downloader = new DownloadImageIfNeeded(puzzleIconView, mContext, false, loading, user_place + "___" + fb_id + "_" + (System.currentTimeMillis()/1000/60/60));
            // Only when setWithoutExecute returns false is a Graph request sent; a true result
            // leaves the picture to this downloader.
            if(!downloader.setWithoutExecute("")){
                requestsToFb(fb_id);
            }
        }

        LinearLayout profileBestBg = (LinearLayout)findViewById(R.id.profile_best_bg);
        ((TextView)findViewById(R.id.txt_weekly_leaderboards)).setTextSize(CrosswordApplication.TEXT_SCALE*(((float)screenSize)/15)/3* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
        ((TextView)findViewById(R.id.txt_weekly_puzzles)).setTextSize(CrosswordApplication.TEXT_SCALE*(((float)screenSize)/15)/3* Const.DEFAULT_DPI/screenDpi*screenHeight/screenSize*9/16);
        try {
            LinearLayout.LayoutParams lyparams = (LinearLayout.LayoutParams) profileBestBg.getLayoutParams();
            // On a 1080 px screen the best-score background is 1080*82/1000 = 88 px high and the
            // header one 60 px.
            lyparams.height = screenSize * 82 / 1000;
            profileBestBg.setLayoutParams(lyparams);
        } catch (Exception e) {}
        try {
            ViewGroup.LayoutParams params2 = findViewById(R.id.profile_best_bg_header).getLayoutParams();
            params2.height = screenSize * 56 / 1000;
            findViewById(R.id.profile_best_bg_header).setLayoutParams(params2);
        } catch (Exception e) {}
    }


    /**
     * Sends an async GET for /{id}/picture with the current access token; "redirect" false makes
     * the Graph API answer with JSON holding data.url instead of the image bytes, and 200x200 is
     * the size asked for.
     */
    private void requestsToFb(final String finalFb_id) {
        ALog.print("requestsToFb 1");
        requestImg = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + finalFb_id + "/picture",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        ALog.print("requestsToFb 2");
                        // A null JSON body leaves the guest picture and hides the spinner. A
                        // JSON error is logged and hides the spinner.
                        if (response.getJSONObject() != null) {
                            try {
                                ALog.print("requestsToFb 3");
                                // A body without data.url throws JSONException, handled below by
                                // hiding the spinner.
                                String url = response.getJSONObject().getJSONObject("data").getString("url");
                                // The downloader created in initSizes is stopped and cancelled
                                // before a new one takes its place.
                                downloader.stopPrevious();

                                downloader.cancel(true);
                                loading.setVisibility(View.GONE);
                                puzzleIconView.setImageDrawable(getResources().getDrawable(R.drawable.guest));

                                ALog.print("url " + url);
                                // Uses the same place, id and hour key as initSizes, so both look
                                // up the same cache entry.
                                downloader = new DownloadImageIfNeeded(puzzleIconView, mContext, false, loading, user_place + "___" + finalFb_id + "_" + (System.currentTimeMillis() / 1000 / 60 / 60));
                                downloader.execute(url);

                                ALog.print("requestsToFb 4");
                            } catch (JSONException e) {
                                ALog.print("catch 1 " + e.getMessage());

                                e.printStackTrace();
                                loading.setVisibility(View.GONE);

                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                    }

                }
        );
        Bundle parameters = new Bundle();
        parameters.putBoolean("redirect", false);
        parameters.putInt("height", 200);
        parameters.putInt("width", 200);
        requestImg.setParameters(parameters);
        fbTask = requestImg.executeAsync();
    }

    /**
     * Cancels the Graph task if one was started, then stops and cancels the current downloader and
     * hides the spinner.
     */
    public void stopLoading() {
        if (fbTask != null) {
            fbTask.cancel(true);
        }
        if (downloader != null) {
            downloader.stopPrevious();
            downloader.cancel(true);
            loading.setVisibility(View.GONE);
        }
    }

}
