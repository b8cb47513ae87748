/*
 * Renders the crossword clue list: each row shows a clue number, the clue text with an optional
 * picture button, and a canvas of the word's cells that forwards touches to MainActivity.clicked.
 * Rows come from a private copy of the items, which updateWords overwrites in place while
 * returning the first word carrying a highlight colour in the chosen direction. Row height and
 * text-area weight step up with clue length, and all sizes scale from the screen width. Tapping
 * the clue text opens its picture through MainActivity.clickImg, so the host activity must be a
 * MainActivity.
 */
package com.cyvitia.crossword.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.ButtonSpan;
import com.cyvitia.crossword.custom_views.GameBackWordCanvasView;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.utils.Const;

import java.util.ArrayList;

public class BackFragmentListAdapter extends ArrayAdapter<BackFragmentElementhDataHolder> {
    /**
     * Separate copy of the constructor's items; getView and updateWords use it, while
     * ArrayAdapter's count still comes from the list passed to super.
     */
    private ArrayList<BackFragmentElementhDataHolder> itemsList;
    Activity mActivity;
    private final int mNumberSize;
    private final int dpi;
    /**
     * Set after the first row is fully bound and never cleared; isWasDraw reports it.
     */
    private boolean wasDraw = false;

    public boolean isWasDraw() {
        return wasDraw;
    }

    /**
     * Display width in pixels; every row size and touch cell width derives from it.
     */
    protected final int screenWidth;

    public BackFragmentListAdapter(Activity context, int textViewResourceId, ArrayList<BackFragmentElementhDataHolder> items) {
        super(context, textViewResourceId, items);
        mActivity = context;


        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        dpi = displaymetrics.densityDpi;
        int h = displaymetrics.widthPixels;
        // Integer math truncates at each step: on a 1080x1920 screen whose density equals
        // DEFAULT_DPI, 1080/13=83, /8=10, *3=30, the dpi factor cancels, *1920/1080=53, *9/16=29.
        // Taller screens get larger values, denser screens smaller ones.
        mNumberSize = h / 13 / 8 * 3 * Const.DEFAULT_DPI / dpi * displaymetrics.heightPixels / displaymetrics.widthPixels * 9 / 16;
        screenWidth = h;
        itemsList = new ArrayList<BackFragmentElementhDataHolder>();
        itemsList.addAll(items);
    }

    /**
     * Copies elements into itemsList index by index and returns the first index whose word has a
     * cell in one of three highlight colours and runs in the wanted direction, or -1 if none does.
     */
    public int updateWords(ArrayList<BackFragmentElementhDataHolder> elements, boolean wasHorizontal){
        ALog.print("updateWords start "+elements.size());
        int sel = -1;
        for (int i = 0; i < elements.size(); i++) {
            try {
                // set throws for indices past itemsList's end and the catch skips them, so surplus
                // elements are ignored; a null slot is not replaced either.
                if(itemsList.get(i)!=null){
                    itemsList.set(i, elements.get(i));
                }
            } catch (Exception e) {
            }
            // The scan still covers elements beyond itemsList, and once sel is set later words are
            // not checked, so the earliest match wins.
            if(sel==-1) {
                for (int j = 0; j < elements.get(i).getWords().getWord().length(); j++) {
                    if (mActivity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBegin) == elements.get(i).getBgColors(j) ||
                            mActivity.getResources().getColor(R.color.colorMainGridRedGradientBegin) == elements.get(i).getBgColors(j) ||
                            mActivity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBeginGold) == elements.get(i).getBgColors(j)) {
                        // Orientation must match wasHorizontal: horizontal words with true,
                        // vertical ones with false.
                        if (elements.get(i).getWords().isHorizontal() && wasHorizontal || !elements.get(i).getWords().isHorizontal() && !wasHorizontal) {
                            sel = i;
                        }
                    }
                }
            }
        }
        ALog.print("updateWords end");
        return sel;
    }

    @Override
    public void add(BackFragmentElementhDataHolder object) {
        // Appends only to the private copy, bypassing ArrayAdapter's own list and its change
        // notification.
        itemsList.add(object);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes itemsList, so it must stay within the private copy even though the
        // count comes from the superclass list.
        final BackFragmentElementhDataHolder item = itemsList.get(position);
        // New rows get their text sizes and a default height of screenWidth*214/1080, e.g. 214 px
        // at 1080 wide; recycled rows keep theirs.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.back_fragment_elementh, null);

            TextView index = (TextView) convertView.findViewById(R.id.item_index);
            // setTextSize with one argument uses sp units.
            index.setTextSize(CrosswordApplication.TEXT_SCALE *mNumberSize);

            TextView index1 = (TextView) convertView.findViewById(R.id.item_description);
            index1.setTextSize(CrosswordApplication.TEXT_SCALE *mNumberSize);

            // These casts require common_layout's parent to be a FrameLayout, as the later
            // text_container casts require a LinearLayout parent, in back_fragment_elementh.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) convertView.findViewById(R.id.common_layout).getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * 214 / 1080;
            try {
                convertView.findViewById(R.id.common_layout).setLayoutParams(params);
            } catch (Exception es) {
            }
        }
        // Rows without an item or description return the view unchanged, so a recycled view keeps
        // its previous content.
        if (item != null && item.getDescription() != null) {
            ViewGroup.LayoutParams params = convertView.findViewById(R.id.common_layout).getLayoutParams();
            if(params!=null) {
                params.width = screenWidth;
                params.height = screenWidth / CrosswordApplication.LINE_SIZE + 4;
                try {
                    convertView.findViewById(R.id.common_layout).setLayoutParams(params);
                } catch (Exception e) {
                }
            }

            TextView index = (TextView) convertView.findViewById(R.id.item_index);
            index.setText(item.getWordNumberAndDerection());

            // Three spaces are appended so the picture button has characters to sit on; for "Cat"
            // the text is "Cat   " of length 6, and the span below covers index 4, the middle
            // space.
            Spannable spannable = new SpannableString(item.getDescription()+"   ");
            spannable.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.colorBase)),
                    0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder ssb = new SpannableStringBuilder("");


            float multiplyerX = 1.2f;

            // The ratio is computed as a float. 1920/1080 gives about 1.78, and the 1.0
            // multiplier applies at any ratio above 1.6.
            if((float) mActivity.getResources().getDisplayMetrics().heightPixels/mActivity.getResources().getDisplayMetrics().widthPixels>1.6){
                multiplyerX = 1.0f;
            }
            // Button width is 1.2 or 1.0 times the description's line height, e.g. 1.2 * 50 = 60
            // px.
            float scale_4 = multiplyerX * (float) ((TextView) convertView.findViewById(R.id.item_description)).getLineHeight();

            ssb.append(spannable);


            // An image URL longer than five characters counts as present, here and in the click
            // listener.
            if(item.getImageUrl().length()>5) {
                // The drawable must be a nine-patch for this cast; its bounds take scale_4 as
                // width and 0 as height.
                NinePatchDrawable house = (NinePatchDrawable) mActivity.getResources().getDrawable(R.drawable.picture_button_new_2);
                house.setBounds(0, 0, (int) scale_4, 0);
                ButtonSpan span = new ButtonSpan(house, DynamicDrawableSpan.ALIGN_BASELINE, (int) scale_4);
                ssb.setSpan(span, spannable.length() - 2, spannable.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Tiers use the padded length, three spaces included: up to 45 gives height 214/1080
            // of the width and weight 82, 46 to 90 gives 254 and 122, above 90 gives 304 and 172.
            // A 50-character clue (53 padded) on a 1080 px screen gets 254 px.
            if(spannable.length()>45){
                if(spannable.length()>90) {
                    FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.common_layout).getLayoutParams();
                    params4.height = screenWidth * 304 / 1080;
                    try {
                        convertView.findViewById(R.id.common_layout).setLayoutParams(params4);
                    } catch (Exception es) {
                    }
                    LinearLayout.LayoutParams temp = ((LinearLayout.LayoutParams) convertView.findViewById(R.id.text_container).getLayoutParams());
                    temp.weight = 172;
                    try {
                        convertView.findViewById(R.id.text_container).setLayoutParams(temp);
                    } catch (Exception es) {
                    }
                } else {
                    FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.common_layout).getLayoutParams();
                    params4.height = screenWidth * 254 / 1080;
                    try {
                        convertView.findViewById(R.id.common_layout).setLayoutParams(params4);
                    } catch (Exception es) {
                    }

                    LinearLayout.LayoutParams temp = ((LinearLayout.LayoutParams) convertView.findViewById(R.id.text_container).getLayoutParams());
                    temp.weight = 122;
                    try {
                        convertView.findViewById(R.id.text_container).setLayoutParams(temp);
                    } catch (Exception es) {
                    }
                }
            } else {
                FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.common_layout).getLayoutParams();
                params4.height = screenWidth * 214 / 1080;
                try {
                    convertView.findViewById(R.id.common_layout).setLayoutParams(params4);
                } catch (Exception es) {
                }

                LinearLayout.LayoutParams temp = ((LinearLayout.LayoutParams) convertView.findViewById(R.id.text_container).getLayoutParams());
                temp.weight = 82;
                try {
                    convertView.findViewById(R.id.text_container).setLayoutParams(temp);
                } catch (Exception es) {
                }
            }

            TextView description = ((TextView) convertView.findViewById(R.id.item_description));
            description.setText(ssb, TextView.BufferType.SPANNABLE);

            ((TextView) convertView.findViewById(R.id.item_description)).setLineSpacing(0, 1.0f);
            ((TextView) convertView.findViewById(R.id.item_description)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps anywhere on the description open the picture, but only when an image
                    // URL is present.
                    if(item.getImageUrl().length()>5) {
                        callImage(item.getImageUrl());
                    }
                }
            });

            ((LinearLayout) convertView.findViewById(R.id.item_word_holder)).removeAllViews();
            // If initClicked throws, the row is returned without its canvas, without its
            // background colour and without setting wasDraw.
            try {
                initClicked(convertView, item);
            } catch (Exception e) {
                return convertView;
            }
            wasDraw = true;
            convertView.setBackgroundColor(item.getBgCommonViewColor());

        }

        return convertView;
    }

    /**
     * Builds a fresh GameBackWordCanvasView for the row's word on every bind and maps touches on
     * it to grid cells.
     */
    protected void initClicked(View convertView, final BackFragmentElementhDataHolder item){
        GameBackWordCanvasView gameBackWordCanvasView = new GameBackWordCanvasView(mActivity, item);
        gameBackWordCanvasView.setScreenWidth(screenWidth);
        gameBackWordCanvasView.setVisibility(View.VISIBLE);
        int textLength = item.getWords().getWord().length();

        // Extra cells in the touch divisor: with LINE_SIZE below 8 the divisor becomes 13, and
        // with a word within two cells of LINE_SIZE it grows by 2; otherwise it stays LINE_SIZE.
        int paddLength = 0;
        final int lsPix = CrosswordApplication.LINE_SIZE;
        if(lsPix<8){
            paddLength = 13 - lsPix;
        } else {
            if ((lsPix - textLength) < 3) {
                paddLength = 2;
            }
        }
        final int finalPaddLength = paddLength;

        gameBackWordCanvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(item.getWords().isHorizontal()) {
                    // Cell = x / (screenWidth / (LINE_SIZE + padding)). With screenWidth 1080 and
                    // LINE_SIZE 6 the padding is 7, cells are 1080/13 = 83 px, and x = 200 gives
                    // cell 2; a horizontal word then selects (row, col+2), a vertical one (row+2,
                    // col). Touches past the word's last letter are ignored.
                    if (((int) (motionEvent.getX()) / (screenWidth / (CrosswordApplication.LINE_SIZE + finalPaddLength))) < item.getWords().getWord().length()){
                        ((MainActivity) mActivity).clicked(item.getWords().getRow(), item.getWords().getCol() + (int) (motionEvent.getX()) / (screenWidth / (CrosswordApplication.LINE_SIZE + finalPaddLength)), true, true);
                    }
                } else {
                    if (((int) (motionEvent.getX()) / (screenWidth / (CrosswordApplication.LINE_SIZE + finalPaddLength))) < item.getWords().getWord().length()) {
                        ((MainActivity) mActivity).clicked(item.getWords().getRow() + (int) (motionEvent.getX()) / (screenWidth / (CrosswordApplication.LINE_SIZE + finalPaddLength)), item.getWords().getCol(), true, false);
                    }
                }
                // No action check is made, so each touch event delivered calls clicked; returning
                // false leaves the event unconsumed for the view itself.
                return false;
            }
        });

        ((LinearLayout) convertView.findViewById(R.id.item_word_holder)).removeAllViews();
        ((LinearLayout) convertView.findViewById(R.id.item_word_holder)).addView(gameBackWordCanvasView);
    }

    /**
     * Requires the adapter's activity to be a MainActivity; the cast fails otherwise.
     */
    public void callImage(String url){
        ((MainActivity) mActivity).clickImg(url);
    }


    private class ViewHolder {
        private TextView index;
        private TextView description;
        private ImageView icon;
        private RelativeLayout imgStrokeHolder;
        private LinearLayout wordHolder;
        private LinearLayout commonLayout;
        private LinearLayout textContainer;

        public LinearLayout getTextContainer() {
            return textContainer;
        }

        public void setTextContainer(LinearLayout textContainer) {
            this.textContainer = textContainer;
        }

        public LinearLayout getCommonLayout() {
            return commonLayout;
        }

        public void setCommonLayout(LinearLayout commonLayout) {
            this.commonLayout = commonLayout;
        }

        public LinearLayout getWordHolder() {
            return wordHolder;
        }

        public void setWordHolder(LinearLayout wordHolder) {
            this.wordHolder = wordHolder;
        }

        public void setIndex(TextView index) {
            this.index = index;
        }

        public void setDescription(TextView description) {
            this.description = description;
        }

        public TextView getIndex() {
            return index;
        }

        public TextView getDescription() {
            return description;
        }
    }
}
