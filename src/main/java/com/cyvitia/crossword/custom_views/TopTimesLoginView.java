/*
 * Shows the connect-to-Facebook prompt with a coin reward, built like the invite prompt. Every
 * constructor goes through preinit, which inflates a layout looked up by name, collects the child
 * views, stores the screen metrics and calls initSizes to size and fill the text. init attaches
 * the button listener, which plays a click sound and hands true to the callback. Before init the
 * button has no listener.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromCheckbox;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class TopTimesLoginView extends RelativeLayout {


    private Context mContext;
    private ImageButton btn;
    private String userName;
    private String imageUrl;
    private boolean isLast;
    private boolean isSelected;

    private int screenDpi;
    private int screenSize;
    private int screenHeight;
    private TextView txtViewName;
    private TextView txtViewName2;
    private TextView txtViewButton;
    private TextView txtViewButton2;
    private RelativeLayout puzzleCommonContainer;

    public TopTimesLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        preinit(context);
    }
    public TopTimesLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preinit(context);
    }
    public TopTimesLoginView(final Context context) {
        super(context);
        preinit(context);
    }

    private void  preinit(final Context context) {

        LayoutInflater svc = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context)
                .inflate(ContentViewHelper.getLayout(context, "top_times_login_button"), this);
        // The named layout must contain each of these ids; a missing one leaves a null that
        // initSizes dereferences.
        txtViewName = (TextView) findViewById(R.id.txt_invite_button_top);
        txtViewName2 = (TextView) findViewById(R.id.txt_invite_button_top2);
        txtViewButton = (TextView) findViewById(R.id.txt_dialog_invite_friends);
        txtViewButton2 = (TextView) findViewById(R.id.txt_dialog_invite_friends_bottom);

        btn = (ImageButton) findViewById(R.id.btn_invite);

        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mContext = context;

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenSize = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDpi = dm.densityDpi;

        // Called last so the metrics and views above are already in place.
        initSizes();
    }

    public void init(final CallbackFromCheckbox callback) {


        // Each call replaces any earlier listener on the button.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CrosswordApplication.getMusicHelper().playClick();
                callback.callbackChecked(true);

            }
        });
    }


    private void initSizes() {
        try {
            // Setting container size to all elements inside

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
                    // The invite height is scaled again by 74/64: a 1080-pixel width gives 277,
                    // then 402, then 402*74 = 29748, and 29748/64 = 464 pixels.
                    params.height = (screenSize / 4) * 37 / 36 * 80/55 * 74/64;
            puzzleCommonContainer.setLayoutParams(params);

        } catch (Exception e) {

        }

        // Headline sizes match the invite prompt exactly.
        txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 5/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)10/(float)16);
        txtViewName2.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 3/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)10/(float)16);

        // The reward comes from getAwardsPrice with argument 3 and is read once at build time; the
        // second line is fixed text.
        txtViewName.setText("Get " +  SaveDataHelper.getAwardsPrice(mContext, 3) + " more coins for FREE");
        txtViewName2.setText("Connect to Facebook");

        // Both button labels start from a 2/12 base. The upper label uses 13/14, which makes it
        // larger than the lower 13/16 one, and the third label uses 12/16.
        txtViewButton.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 2/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)13/(float)14);
        txtViewButton2.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 2/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)13/(float)16);
        ((TextView)findViewById(R.id.txt_dialog_invite_friends_bottom3)).setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 2/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)12/(float)16);

    }
}
