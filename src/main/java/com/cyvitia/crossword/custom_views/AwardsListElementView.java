/*
 * Shows one row of the awards list: an earned or unearned icon, a title, a description, a coin
 * reward panel and an action button. The constructor requires an Activity. It inflates the row,
 * sizes it from the screen width and sets the base text sizes. initCommon then fills the row and
 * chooses what is visible from whether the award was earned and from its event id. The action
 * button opens a store page for event 1 or passes event ids 2 to 8 to the hosting AwardsActivity.
 * createToast builds a custom centered message, used when no app can open the store page.
 */
package com.cyvitia.crossword.custom_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.AwardsActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.FontCreateHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class AwardsListElementView extends RelativeLayout {

    ImageView imgIcon;
    ImageView imgIconOff;
    ImageView rlBgImg;
    RelativeLayout rlImg;
    RelativeLayout rlTxt;
    RelativeLayout rlBtn;
    RelativeLayout commonContainer;
    ImageButton btnRate;
    ImageButton btnAll;
    TextView txtBtnRate;
    TextView txtBtnCoins;
    TextView txtTxtCoins;
    TextView txtName;
    TextView txtDescription;
    /**
     * An Activity is kept rather than a plain Context because the click handlers start activities
     * and cast it to AwardsActivity.
     */
    private Activity mContext;
    private int mScreenSize;
    private int mScreenHeight;
    private int mScreenDpi;
    /**
     * The base title size is computed once in the constructor, and initCommon reuses it when
     * shrinking long titles.
     */
    private float base;

    /**
     * Set by initCommon and read only when the action button is clicked, so the most recent
     * initCommon call decides which action runs.
     */
    private int eventId;

    public AwardsListElementView(final Activity context) {
        super(context);
        // The catch below is empty, so if any step throws, the remaining setup is skipped with no
        // error shown.
        try {
            mContext = context;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater.from(context).inflate(R.layout.awards_element_view, this);
            commonContainer = (RelativeLayout) findViewById(R.id.container_element);
            imgIcon = (ImageView) findViewById(R.id.img_left);
            btnAll = (ImageButton) findViewById(R.id.btn_click);
            imgIconOff = (ImageView) findViewById(R.id.img_left_off);
            txtName = (TextView) findViewById(R.id.txt_element_title);
            txtDescription = (TextView) findViewById(R.id.txt_element_description);
            rlBgImg = (ImageView) findViewById(R.id.right_bg_img);
            rlImg = (RelativeLayout) findViewById(R.id.container_right);
            rlTxt = (RelativeLayout) findViewById(R.id.container_right_img_txt);
            rlBtn = (RelativeLayout) findViewById(R.id.container_right_img_txt_btn);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            mScreenSize = displayMetrics.widthPixels;
            mScreenHeight = displayMetrics.heightPixels;
            mScreenDpi = displayMetrics.densityDpi;

            ViewGroup.LayoutParams params = commonContainer.getLayoutParams();
            // The row height scales with the width, from 300 px at a width of 1080; a 720-wide
            // screen gives 200 px.
            params.height = 300 * mScreenSize / 1080;
            try {
                commonContainer.setLayoutParams(params);
            } catch (Exception ex) {
            }

            // Float arithmetic: the width is divided by 33, then scaled by the default-to-actual
            // dpi ratio and by the aspect relative to 16:9. For 1080x1920 this gives about 32.7 ×
            // DEFAULT_DPI / densityDpi.
            base = mScreenSize / 33f * Const.DEFAULT_DPI / mScreenDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16;
            txtName.setTextSize(CrosswordApplication.TEXT_SCALE * base);

            // The description uses width/45 with the same scaling, which makes it about 33/45 of
            // the title's size.
            txtDescription.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 45f * Const.DEFAULT_DPI / mScreenDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);

            btnRate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SaveDataHelper.getWasAward(context, 2)) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.puzzleapp"));
                        if (i.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(i);
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!SaveDataHelper.getWasAward(context, 2)) {
                                            (((AwardsActivity) context)).callAward();

                                            imgIcon.setVisibility(VISIBLE);
                                            imgIconOff.setVisibility(INVISIBLE);
                                            rlImg.setVisibility(GONE);
                                            rlTxt.setVisibility(INVISIBLE);
                                            rlBtn.setVisibility(INVISIBLE);
                                            rlBgImg.setVisibility(INVISIBLE);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }, 2000);
                        } else {
                            createToast(mScreenSize, "Problem with connection to Google Play", context);
                        }
                        ALog.print("playClick pre 90 ");
                        CrosswordApplication.getMusicHelper().playClick();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * The mScreenSize parameter hides the field of the same name. Both the background and the text
     * are sized to width×20/23 by width/6, for example 939 by 180 px on a 1080-wide screen.
     */
    private void createToast(int mScreenSize, String textToast, Context context) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundColor(Color.TRANSPARENT);

        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.colorBase));
        tv.setTypeface(FontCreateHelper.get(context, "Lato-Bold"));
        tv.setGravity(Gravity.CENTER);

        tv.setText(textToast);

        ImageView imgBg = new ImageView(context);
        try {
            // The background is stretched with FIT_XY to fill the box, and the same LinearLayout
            // params size both the image and the container.
            imgBg.setImageResource(R.drawable.toast_bg);
            imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams paramsTimer = new LinearLayout.LayoutParams(mScreenSize * 20 / 23, mScreenSize / 6);
            imgBg.setLayoutParams(paramsTimer);
            rl.setLayoutParams(paramsTimer);
            rl.addView(imgBg);
            rl.addView(tv);
        } catch (Exception ex) {
        }

        try {
            // The text's params are the ones created when it was added to rl, so they exist only
            // if the block above succeeded; otherwise this resize fails and is skipped.
            ViewGroup.LayoutParams params = tv.getLayoutParams();
            params.height = mScreenSize / 6;
            params.width = mScreenSize * 20 / 23;
            tv.setLayoutParams(params);
        } catch (Exception ex) {
        }
        // The toast uses the custom view, is centered on screen and gets no explicit duration, so
        // the Toast default applies.
        Toast toast = new Toast(context);
        toast.setView(rl);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * awardsActivityId chooses what the action button does, while id is the key checked against
     * the stored earned flags when it is clicked.
     */
    public void initCommon(String elementTitle,
                           String elementDescription,
                           boolean isLastElement,
                           String coinsCount,
                           boolean isCongratsShow,
                           boolean wasAward,
                           int awardsActivityId,
                           final int id) {
        try {
            eventId = awardsActivityId;
            txtName.setText(elementTitle);
            // The title shrinks as it gets longer: above 22 characters it is set to 2/3 of base,
            // and from 16 to 22 characters to 4/5. For example, an 18-character title gets 4/5 of
            // base size.
            if (elementTitle.length() > 22) {
                txtName.setTextSize(CrosswordApplication.TEXT_SCALE * base * 2 / 3);
            } else if (elementTitle.length() > 15) {
                txtName.setTextSize(CrosswordApplication.TEXT_SCALE * base * 4 / 5);
            } else {
                txtName.setTextSize(CrosswordApplication.TEXT_SCALE * base);
            }

            txtDescription.setText(elementDescription);

            // The bottom separator is hidden only under the last row.
            if (isLastElement) {
                findViewById(R.id.container_element_bottom_separator).setVisibility(INVISIBLE);
            } else {
                findViewById(R.id.container_element_bottom_separator).setVisibility(VISIBLE);
            }

            // For an unearned award, the off icon and the coin reward panel are shown. A positive
            // eventId also shows the action button and its container, while zero or a negative
            // value keeps the reward visible but hides the button.
            if (!wasAward) {
                imgIcon.setVisibility(INVISIBLE);
                imgIconOff.setVisibility(VISIBLE);
                ALog.print("!!! eventId " + eventId + " " + elementTitle);
                if (eventId > 0) {
                    txtTxtCoins = (TextView) findViewById(R.id.txt_txt_coins_count);
                    txtTxtCoins.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 44 * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9 / 16);
                    txtTxtCoins.setText(coinsCount);
                    rlImg.setVisibility(VISIBLE);
                    rlTxt.setVisibility(VISIBLE);
                    btnAll.setVisibility(VISIBLE);
                    rlBtn.setVisibility(VISIBLE);
                    rlBgImg.setVisibility(INVISIBLE);
                } else {
                    txtTxtCoins = (TextView) findViewById(R.id.txt_txt_coins_count);
                    txtTxtCoins.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 44 * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9 / 16);
                    txtTxtCoins.setText(coinsCount);
                    rlImg.setVisibility(VISIBLE);
                    rlTxt.setVisibility(VISIBLE);
                    btnAll.setVisibility(INVISIBLE);
                    rlBtn.setVisibility(INVISIBLE);
                    rlBgImg.setVisibility(INVISIBLE);
                }
            } else {
                // For an earned award, the lit icon is shown and the reward panel is set to GONE,
                // so it takes no space in the layout.
                imgIcon.setVisibility(VISIBLE);
                imgIconOff.setVisibility(INVISIBLE);
                rlImg.setVisibility(GONE);
                rlTxt.setVisibility(INVISIBLE);
                btnAll.setVisibility(INVISIBLE);
                rlBtn.setVisibility(INVISIBLE);
                rlBgImg.setVisibility(INVISIBLE);
            }
        } catch (Exception ex) {

        }
        // This is set outside the try, so the listener is attached even if filling the row failed.
        // Each call replaces the previous listener and captures that call's id.
        btnAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do something only while the stored flag for id still says unearned.
                if (!SaveDataHelper.getWasAward(mContext, id)) {
                    switch (eventId) {
                        case 1: {
                            // Event 1 opens the store details page through ACTION_VIEW when some
                            // app can handle it, and otherwise shows the custom toast.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.puzzleapp"));
                            if (i.resolveActivity(mContext.getPackageManager()) != null) {
                                mContext.startActivity(i);
                                Handler h = new Handler();
                                // Handler() is bound to the looper of the calling thread, which is
                                // the UI thread for a click. Two seconds later it rechecks stored
                                // flag 2, and if that is still unearned, asks the activity to
                                // grant the award and switches the row to its earned look.
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!SaveDataHelper.getWasAward(mContext, 2)) {
                                                (((AwardsActivity) mContext)).callAward();

                                                imgIcon.setVisibility(VISIBLE);
                                                imgIconOff.setVisibility(INVISIBLE);
                                                rlImg.setVisibility(GONE);
                                                rlTxt.setVisibility(INVISIBLE);
                                                rlBtn.setVisibility(INVISIBLE);
                                                rlBgImg.setVisibility(INVISIBLE);
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }, 2000);
                            } else {
                                createToast(mScreenSize, "Problem with connection to Google Play", mContext);
                            }
                        }
                        break;
                        // Events 2 to 8 pass their own number to callClose. The cast is outside
                        // any try, so the host must be an AwardsActivity.
                        case 2: {
                            (((AwardsActivity) mContext)).callClose(2);

                        }
                        break;
                        case 3: {
                            (((AwardsActivity) mContext)).callClose(3);

                        }
                        break;
                        case 4: {
                            (((AwardsActivity) mContext)).callClose(4);

                        }
                        break;
                        case 5: {
                            (((AwardsActivity) mContext)).callClose(5);

                        }
                        break;
                        case 6: {
                            (((AwardsActivity) mContext)).callClose(6);

                        }
                        break;
                        case 7: {
                            (((AwardsActivity) mContext)).callClose(7);

                        }
                        break;
                        case 8: {
                            (((AwardsActivity) mContext)).callClose(8);

                        }
                        break;
                    }
                    // The click sound plays for every unearned click, including event ids outside
                    // 1 to 8, which do nothing else.
                    ALog.print("playClick pre 91 ");
                    CrosswordApplication.getMusicHelper().playClick();
                }
            }
        });
    }
}
