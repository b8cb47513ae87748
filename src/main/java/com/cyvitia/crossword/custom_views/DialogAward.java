/*
 * Shows an award popup inside this frame, with the award name, the coin amount with a coin icon, a
 * close button and a continue button. The constructors inflate the layout and immediately run
 * inflateView with placeholder values. Callers then use one of the inflateView overloads, which
 * all end in the six-argument one. That method sizes the texts from the screen metrics and credits
 * the award coins once per award id through SaveDataHelper. It then fills the texts and wires the
 * buttons, whose behaviour and the host activity they cast ctx to are chosen by showType.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.AwardsActivity;
import com.cyvitia.crossword.activities.BonusPuzzlesActivity;
import com.cyvitia.crossword.activities.CalendarActivity;
import com.cyvitia.crossword.activities.EventsActivity;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.activities.ShopActivity;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromInappPopup;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

public class DialogAward extends FrameLayout {

    /**
     * Set from the first context passed to inflateView and never replaced, so resources and saved
     * data keep being read through that first context while the button handlers use the ctx of
     * each call.
     */
    private Context mContext;


    private CallbackFromInappPopup callback;

    public DialogAward(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DialogAward(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogAward(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context ctx) {
        ALog.print("AWARDS inflateView init Common " + ctx);


        // ViewGroups skip onDraw by default; clearing this flag lets the logging onDraw override
        // run.
        setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(ctx).inflate(ContentViewHelper.getLayout(ctx, "dialog_award_new"), this);

        // Placeholder pass: a_id -1 with top3 false fails the payout test, so nothing is credited
        // and coast becomes 1000, shown beside the name "Test Name"; no coin sound plays because
        // this overload skips it.
        inflateView(ctx, "Test Name", -1, 0, false, 1000);
    }

    /**
     * Shorthand with top3 false and val 0; it goes through the overload that plays the coin sound.
     */
    public void inflateView(final Context ctx, String a_name, int a_id, final int showType) {
        inflateView(ctx, a_name, a_id, showType, false,   0, false);
    }

    public void inflateView(final Context ctx, String a_name, int a_id, final int showType, int val) {
        inflateView(ctx, a_name, a_id, showType, false, val, false);
    }

    /**
     * Plays the coin sound, then hands all the work to the six-argument overload.
     */
    public void inflateView(final Context ctx, String a_name, int a_id, final int showType, boolean top3, int val, boolean fromLogin) {

        MusicHelper mh = CrosswordApplication.getMusicHelper();
        ALog.print("playCoins pre 21 ");
        mh.playCoins();


        inflateView(ctx, a_name, a_id, showType, top3, val);
    }

    public void inflateView(final Context ctx, String a_name, int a_id, final int showType, boolean top3, int val) {
        int awardsVal = -1;

        ALog.print("AWARDS inflateView 1 " + a_id + " " + mContext + " " + ctx);

        DisplayMetrics dm = null;
        if(mContext == null) {
            mContext = ctx;
        }
        dm = mContext.getResources().getDisplayMetrics();
        int dpi = dm.densityDpi;
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Normalises the metrics so width is the shorter side and height the longer.
        if(dm.heightPixels < dm.widthPixels) {
            height = dm.widthPixels;
            width = dm.heightPixels;
        }

        ALog.print("AWARDS inflateView 1_0 " + width + " " + height);

        final ImageView close = (ImageView) findViewById(R.id.btn_close_dialog);


        // The close button is sized to an eighth of the raw widthPixels, which is the longer side
        // in landscape; a failure here is only logged.
        if (close != null) {
            try {
                ViewGroup.LayoutParams params = close.getLayoutParams();
                params.height = dm.widthPixels / 8;
                params.width = dm.widthPixels / 8;
                close.setLayoutParams(params);

                ALog.print("AWARDS inflateView 1_1 " + dm.widthPixels / 8);
            } catch (Exception e) {
                ALog.print("AWARDS inflateView 1_1 error " + e.getMessage());
            }
        }

        int min = Const.DEFAULT_DPI * width / dpi / 13 / 4;
        // Truncating integer math: min 6, height 1920 and width 1080 give 6*1920/1080 = 10, then
        // 10*9/16 = 5.
        int minHeight = min * height / width * 9 / 16;
        awardsVal = val;


        final FrameLayout dialog = (FrameLayout) findViewById(R.id.dialog_container);
        dialog.setVisibility(VISIBLE);
        // The clickable container swallows taps so they do not fall through to views behind the
        // popup.
        dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ALog.print("!!! AWARDS inflateView container click ");
            }
        });


        ((TextView) findViewById(R.id.txt_name)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 6 / 2);

        ((TextView) findViewById(R.id.txt_event_name)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 74/40);
        ((TextView) findViewById(R.id.txt_event_coast)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 74/40);
        ((TextView) findViewById(R.id.txt_event_coast2)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 74 / 40);
        ((TextView) findViewById(R.id.txt_btn_continue)).setTextSize(CrosswordApplication.TEXT_SCALE * minHeight * 74 / 40);


        ALog.print("AWARDS inflateView 1_2 " + dialog.getWidth() + " " + dialog.getHeight() + " " + ((TextView) findViewById(R.id.txt_event_name)).getWidth() + " " + ((TextView) findViewById(R.id.txt_event_name)).getHeight() + " " + getWidth() + " " + getHeight());
        // Price stored for this award id; it is both credited and shown unless the branch below
        // replaces it with val.
        int coast = SaveDataHelper.getAwardsPrice(mContext, a_id);


        ALog.print("AWARDS inflateView 2 " + a_id + " " + coast);

        // Payout path for a non-negative id when top3 is false and showType is neither 11 nor 111,
        // or for any id of 50 and up regardless of the rest. Example: a_id 5 with showType 11
        // skips it and shows val, while a_id 60 with top3 true still pays.
        if((!top3 && (showType != 11 && showType != 111 && a_id >= 0)) || a_id >= 50) {

            // the award is granted and paid out only once
            if (!SaveDataHelper.getWasAward(mContext, a_id)) {
                SaveDataHelper.setWasAward(mContext, true, a_id);
                ALog.print("postAwards pre 1 " + showType + " " + a_id);

                // Only ids up to 3 and the no-hints award are reported to the server through
                // RequestsHelper.
                if(a_id <= 3 || a_id == MainActivity.AWARD_MY_WITHOUT_HINTS_ID) {
                    new RequestsHelper(mContext).postAwards(a_id);
                }

                // With showType 1111 the award is marked as given but no coins are added.
                if(showType != 1111) {
                    int cur = SaveDataHelper.getCoinsCount(mContext);
                    SaveDataHelper.setCoinsCount(cur + coast, mContext);
                }
            }
        } else {
            // Display-only path: the amount shown is the caller's val, and nothing is credited or
            // marked.
            coast = awardsVal;
        }

        ALog.print("AWARDS inflateView 3 " + a_id + " " + SaveDataHelper.getAwardsDescription(mContext, a_id) + " " + SaveDataHelper.getIdByNum(mContext, a_id));

        // Non-negative ids take their text from the saved award description; negative ids show
        // a_name as given.
        if(a_id >= 0) {
            ((TextView) findViewById(R.id.txt_event_name)).setText("Award: " + SaveDataHelper.getAwardsDescription(mContext, a_id));
        } else {
            ((TextView) findViewById(R.id.txt_event_name)).setText("Award: " + a_name);
        }


        TextView textView = (TextView) findViewById(R.id.txt_event_coast2);
        textView.setPadding(0, 0, 0, minHeight);
        // For coast 250 the text is " 250 " with length 5, so the span below covers index 4 to 5.
        Spannable spn = new SpannableString(" " + coast + " ");
        SpannableStringBuilder coinsStr = new SpannableStringBuilder("");
        coinsStr.append(spn);

        int multipl = height / width;

        int h = width / 12;
        int coinsHeight = width / 17;

        BitmapDrawable coins = (BitmapDrawable) mContext.getApplicationContext().getResources().getDrawable(R.drawable.img_coins_awards2);

        // The coin icon is width/17 high and keeps a 95:86 width-to-height ratio; with width 1080
        // that is 63 high and 63*95/86 = 69 wide.
        coins.setBounds(0, 0, coinsHeight * 95 / 86, coinsHeight);
        coins.setGravity(Gravity.FILL);

        // the coin icon replaces the trailing space of the price
        ImageSpan span3 = new ImageSpan(coins, ImageSpan.ALIGN_BOTTOM);
        coinsStr.setSpan(span3, spn.length() - 1, spn.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(coinsStr, TextView.BufferType.SPANNABLE);

        // Both buttons hide the popup with INVISIBLE and clear the owning activity's showing flag.
        // ctx must be the activity class cast for the given showType, or the cast throws, except
        // in the cases wrapped in try.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setVisibility(INVISIBLE);
                ALog.print("playClick pre 95 ");
                CrosswordApplication.getMusicHelper().playClick();
                if(showType == 1) {
                    ((SplashActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 17) {
                    ((EventsActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 18 || showType == 61) {
                    ((CalendarActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 19) {
                    ((BonusPuzzlesActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 9 || showType == 11 || showType == 1111) {
                    try {
                        ((SplashActivity)ctx).setAwardsShowing(false);
                    } catch(Exception e) {}
                }
                // For showType 0 closing also marks the video steps as finished, which the
                // positive button does not; both casts are wrapped, so a ctx that is not a
                // MainActivity is ignored here.
                if(showType == 0) {
                    try {
                        ((MainActivity) ctx).setDialogShowing(false);
                        ((MainActivity) ctx).setDialogVideoStepsFinished();
                    } catch (Exception e) {}
                }
            }
        });


        findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ALog.print("playClick pre 96 ");
                CrosswordApplication.getMusicHelper().playClick();
                // Besides clearing the flag, continue may start a follow-up action: 111 opens the
                // shop, 4 refreshes the profile, 5, 0 and 6 store the next-video description and
                // start a video, 52 calls showNextEarn and 62 calls startOffer with an empty
                // string.
                dialog.setVisibility(INVISIBLE);
                if(showType == 0) {
                    ((MainActivity)ctx).setDialogShowing(false);
                }
                if(showType == 1) {
                    ((SplashActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 17) {
                    ((EventsActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 18 || showType == 61) {
                    ((CalendarActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 19) {
                    ((BonusPuzzlesActivity)ctx).setAwardsShowing(false);
                }
                if(showType == 9 || showType == 11 || showType == 1111) {
                    try {
                        ((SplashActivity)ctx).setAwardsShowing(false);
                    } catch(Exception e) {}
                }
                if(showType == 111) {
                    try {
                        ((SplashActivity)ctx).setAwardsShowing(false);
                        ((SplashActivity)ctx).startShop();
                    } catch(Exception e) {}
                }

                if(showType == 4) {

                    try {
                        ((AwardsActivity)ctx).notifyProfile();
                    } catch(Exception e) {}
                }

                if(showType == 5) {
                    SaveDataHelper.setVideoDescription("_next_video_popup", ctx);
                    ((ShopActivity) ctx).showNextVideo(true);
                }

                if(showType == 52) {
                    ((ShopActivity) ctx).showNextEarn(true);
                }

                if(showType == 62) {
                    ((CalendarActivity) ctx).startOffer("");
                }

                if(showType == 0) {
                    SaveDataHelper.setVideoDescription("_next_video_popup", ctx);
                    ((MainActivity)ctx).showVideo(true);
                }

                if(showType == 6) {
                    SaveDataHelper.setVideoDescription("_next_video_popup", ctx);
                    ((CalendarActivity) ctx).watchVideo(true);
                }
            }
        });

        ALog.print("AWARDS inflateView 4 " + dialog.getVisibility() + " " + getVisibility());
        setWillNotDraw(false);
        // Visibility is set again after the listeners are wired, and requestLayout asks for a new
        // layout pass so the resized texts and close button take effect.
        dialog.setVisibility(VISIBLE);
        findViewById(R.id.btn_close_dialog).setWillNotDraw(false);
        dialog.requestLayout();
    }


    public void setCallback(CallbackFromInappPopup cb) {
        this.callback = cb;
    }

    /**
     * Both draw overrides only log and then delegate to the framework drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("AWARDS inflateView onDraw common " + getVisibility());
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        ALog.print("AWARDS inflateView dispatchDraw common " + willNotDraw());
        super.dispatchDraw(canvas);
    }
}
