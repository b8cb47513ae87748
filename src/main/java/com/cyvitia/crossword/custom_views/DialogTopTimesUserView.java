/*
 * Builds one row of a top-times list: the rank, the best time, and a name with an avatar. The
 * constructor picks a larger layout for first place, finds the child views, and reads the screen
 * metrics before initSizes runs, since initSizes needs both. initSizes sizes the row and its
 * texts, then fills in the content. If a Facebook id is present, the name and picture come from
 * two asynchronous Graph API requests; otherwise a stored name or a "Guest" label is shown with
 * the default guest image.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

import org.json.JSONException;

public class DialogTopTimesUserView extends RelativeLayout {
    private final Context mContext;
    /**
     * This is not final because initSizes resets the placeholder values "null", "0" and "" to
     * null.
     */
    private String fb_id;
    private final String fb_name;
    private final int user_place;
    private final boolean isLast;
    private final String user_id;
    /**
     * The time in milliseconds, shown as minutes and seconds.
     */
    private final long count;
    private int screenSize;
    private int screenHeight;
    private final int screenDpi;
    private ImageView puzzleIconView;
    private TextView txtViewCount;
    private TextView txtViewName;
    private TextView txtViewPlace;
    private RelativeLayout puzzleCommonContainer;
    /**
     * user_id is the app's own id and is only used in fallback names. fb_id and fb_name are what
     * the row tries to display.
     */
    public DialogTopTimesUserView(Context context, String user_id, String fb_id, String fb_name, long count, int user_place, boolean isLast) {
        super(context);
        this.fb_name = fb_name;
        this.user_place = user_place;
        this.isLast = isLast;
        this.user_id = user_id;
        this.fb_id = fb_id;
        this.count = count;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater mInflaterFull = LayoutInflater.from(context);
        if(user_place == 1){
            mInflaterFull.inflate(R.layout.dialog_start_top_times_user_first_view, this);
        }else{
            mInflaterFull.inflate(R.layout.dialog_start_top_times_user_view, this);
        }
        puzzleIconView = (ImageView) findViewById(R.id.profile_image);
        txtViewCount = (TextView) findViewById(R.id.txt_crosswords_count);
        txtViewName = (TextView) findViewById(R.id.txt_user_name);
        txtViewPlace = (TextView) findViewById(R.id.txt_user_place);
        puzzleCommonContainer    = (RelativeLayout)findViewById(R.id.layout_container);
        mContext = context;
        // The last row has no separator under it.
        if(isLast) findViewById(R.id.container_element_bottom_separator).setVisibility(GONE);
        final DisplayMetrics mDisplayMetrics = getResources()
                .getDisplayMetrics();
        screenSize = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        screenDpi = mDisplayMetrics.densityDpi;
        // Must come after the view lookups and the metrics fields, since initSizes reads all of
        // them.
        initSizes();
    }

    private void initSizes() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
        // For 1080x1920: 1080/4 = 270, *37/65 = 153, *1920/1080 = 272, *9/16 = 153 px high.
        lp.height = (screenSize / 4 * 37 / 65) * screenHeight / screenSize * 9 / 16;
        try {
            puzzleCommonContainer.setLayoutParams(lp);
        } catch (Exception ignored) {}


        // The first-place row scales its texts by 6/16 and 6/14 instead of 5/16 and 5/14, so they
        // come out 20% larger.
        if(user_place == 1){
            txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13f * 6f / 16f * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);
            txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13f * 6f / 14f * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);
            txtViewCount.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13f * 6f / 16f * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);

        }else{
            txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13f * 5f / 16f * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);
            txtViewPlace.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13f * 5f / 14f * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);
            txtViewCount.setTextSize(CrosswordApplication.TEXT_SCALE * screenSize / 13f * 5f / 16f * Const.DEFAULT_DPI / screenDpi * screenHeight / screenSize * 9f / 16f);

        }
        txtViewPlace.setText(""+user_place);
        // count is in milliseconds, shown as "minutes : seconds"
        String text = (count/1000/60)+" : "+((count/1000)%60);
        txtViewCount.setText(text);

        // Placeholder ids are turned into null so that they fall through to the name-only or guest
        // branches.
        if(fb_id != null && (fb_id.equals("null") || fb_id.equals("0")|| fb_id.equals(""))) fb_id = null;


        // Any exception while starting the requests is dropped. The name then keeps the layout's
        // text, and the image stays unset.
        if(fb_id != null){
            try {
                requestsToFb(fb_id, fb_name);
            }catch (Exception ignored){}
        }else if((fb_name != null) && fb_name.length()>0){
            txtViewName.setText(fb_name);

            puzzleIconView.setImageDrawable(getResources().getDrawable(R.drawable.guest));
        }else{
            // With no id and no name, the label is "Guest" plus the app user id, e.g. "Guest42".
            txtViewName.setText("Guest"+user_id);
            puzzleIconView.setImageDrawable(getResources().getDrawable(R.drawable.guest));
        }
    }

    /**
     * Runs two independent asynchronous Graph requests, one for the picture and one for the name;
     * they can finish in either order. The user_id parameter here is the Facebook id, while
     * DialogTopTimesUserView.this.user_id below is the field.
     */
    private void requestsToFb(String user_id, final String user_name){
        GraphRequest mGraphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + user_id + "/picture", null,
            HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                String imgUrl = null;
                if (response.getJSONObject() != null) {
                    try {
                        imgUrl = response.getJSONObject().getJSONObject("data").getString("url");
                        // Tries setWithoutExecute on one DownloadImageIfNeeded first; a second one
                        // is executed with the same URL only when that call returns false.
                        if (!new DownloadImageIfNeeded(puzzleIconView,mContext,false).
                                setWithoutExecute("" + imgUrl)) {
                            new DownloadImageIfNeeded(puzzleIconView,mContext,false).
                                    execute("" + imgUrl);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // With redirect set to false, the picture endpoint answers with JSON holding data.url
        // instead of the image bytes, which is what the parsing above expects.
        parameters.putBoolean("redirect", false);
        parameters.putInt("height", 200);
        parameters.putInt("width", 200);

        mGraphRequest.setParameters(parameters);
        mGraphRequest.executeAsync();
        // If the response has JSON but no "name", the exception is only logged and the name text
        // stays as it was.
        GraphRequest mNameRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + user_id, null,
            HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getJSONObject() != null) {
                    try {
                        String imgUrl = response.getJSONObject().getString("name");
                        txtViewName.setText(imgUrl);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // With no JSON body, the name falls back to the passed name, then to "FBUser"
                    // plus the app user id.
                    if(user_name != null && user_name.length()>0) {
                        txtViewName.setText(user_name);
                    }else {
                        txtViewName.setText("FBUser" + DialogTopTimesUserView.this.user_id);
                    }
                }
            }
        });
        Bundle parametersN = new Bundle();
        parametersN.putBoolean("redirect", false);
        mNameRequest.setParameters(parametersN);
        mNameRequest.executeAsync();
    }
}
