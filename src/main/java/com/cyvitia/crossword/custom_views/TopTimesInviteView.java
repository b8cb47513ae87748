/*
 * Shows the invite-friends prompt: two text lines with a coin reward and a friend count, plus a
 * button. All three constructors, including the two used for XML inflation, go through preinit.
 * Preinit inflates a layout looked up by name, finds the child views, records the screen metrics
 * and then sizes and fills the text in initSizes. Clicking does nothing until init installs the
 * listener.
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

public class TopTimesInviteView extends RelativeLayout {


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

    public TopTimesInviteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        preinit(context);
    }
    public TopTimesInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preinit(context);
    }
    public TopTimesInviteView(final Context context) {
        super(context);
        preinit(context);
    }

    private void  preinit(final Context context) {

        LayoutInflater svc = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context)
                .inflate(ContentViewHelper.getLayout(context, "top_times_invite_button"), this);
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

        // Runs last because it reads the metrics and child views set above.
        initSizes();
    }

    public void init(final CallbackFromCheckbox callback) {


        // Each call replaces the earlier listener. The click sound plays first, and the callback
        // always gets true because the button has no off state.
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
            // Taller than a friend row by 80/55: for a 1080-pixel width, 277*80 = 22160, and
            // 22160/55 = 402 pixels.
            params.height = (screenSize / 4) * 37 / 36 * 80/55;
            puzzleCommonContainer.setLayoutParams(params);

        } catch (Exception e) {

        }

        // The two lines differ only by 5/12 versus 3/12; the 10/16 factor replaces the 9/16 used
        // by the list rows.
        txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 5/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)10/(float)16);
        txtViewName2.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 3/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)10/(float)16);

        // Reward and friend count are read from SaveDataHelper once, while the view is built, so
        // later changes show only in a new view.
        txtViewName.setText("Get " +  SaveDataHelper.getInvitePrice(mContext) + " more coins for FREE");
        txtViewName2.setText("Invite " + SaveDataHelper.getServerInviteCount(mContext) + " friends from Facebook");

        // Button labels use 3/12 and 2/12 with a 12/16 factor.
        txtViewButton.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 3/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)12/(float)16);
        txtViewButton2.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 2/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)12/(float)16);

    }
}
