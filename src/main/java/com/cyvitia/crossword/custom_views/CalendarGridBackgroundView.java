/*
 * Draws a square calendar cell: a tinted rounded tile filled as a clockwise pie in proportion to a
 * completion percentage, with a date label and a time label on top. Callers set state through the
 * setters, which only store values, so a redraw must be requested before new values show. onDraw
 * picks gray, red or white colours from the now and open flags and paints a shadow and a base tile
 * straight onto the canvas. It then builds an alpha-only tile mask, clears the unfinished wedge
 * out of it and draws the mask in the full colour. All sizes come from the screen width, fixed
 * once at construction.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;

public class CalendarGridBackgroundView extends ImageView {

    private Context mContext;
    /**
     * Cell metrics set in init: a common size of one seventh of 16/17 of the screen width, a main
     * tile of 10/12 of it and a border of 1/12.
     */
    private int mSizeYCommon, mSizeYMain, mSizeYBorder;

    /**
     * isNow takes precedence over isOpen wherever colours are chosen; isNowTourn is stored for
     * callers and not read in onDraw.
     */
    private boolean isFinished, isNow, isNowTourn, isOpen;
    private String txtTime = "", crossId = "", txtDate = "";
    private long spentTime;
    /**
     * percent sets the filled arc, 100 being a full turn; textSize is multiplied by
     * CrosswordApplication.TEXT_SCALE in onDraw.
     */
    private int percent, textSize;
    private Typeface typeface;

    public boolean isNowTourn() {
        return isNowTourn;
    }

    public void setIsNowTourn(boolean isNowTourn) {
        this.isNowTourn = isNowTourn;
    }

    public String getCrossId() {
        return crossId;
    }

    public void setCrossId(String crossId) {
        this.crossId = crossId;
    }

    public long getSpentTime() {
        return spentTime;
    }

    public void setSpentTime(long spentTime) {
        this.spentTime = spentTime;
    }

    public void setPercent(int val) {
        percent = val;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public void setIsNow(boolean who) {
        isNow = who;
    }

    public boolean isNow() {
        return isNow;
    }

    public CalendarGridBackgroundView(Context context) {
        super(context);
        init(context);
    }

    public CalendarGridBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarGridBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With a 1080 px wide screen, 1080*16/17 = 1016 and 1016/7 = 145, so the main tile is
        // 145*10/12 = 120 and the border 145/12 = 12; integer division truncates at each step.
        mSizeYCommon = context.getResources().getDisplayMetrics().widthPixels * 16 / 17 / 7;
        mSizeYMain = mSizeYCommon * 10 / 12;
        mSizeYBorder = mSizeYCommon / 12;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int beginColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGGray);
        int endColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGGray);
        int beginColorFull = mContext.getResources().getColor(R.color.colorCalendarGridElementBGGrayFull);
        int endColorFull = mContext.getResources().getColor(R.color.colorCalendarGridElementBGGrayFull);
        // Progress as degrees of a full turn: percent 25 gives 90, and a finished cell is a full
        // 360 whatever percent holds.
        int endPart = percent * 360 / 100;
        if(isFinished) {
            endPart = 360;
        }
        // -1 means no shadow; only the open branch below sets shadow colours, and that choice also
        // switches the inset, corner and mask paths further down.
        int endShadowColor = -1;
        int beginShadowColor = -1;
        if(isNow) {
            beginColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGRedGradientBegin);
            endColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGRedGradientEnd);
            beginColorFull = mContext.getResources().getColor(R.color.colorCalendarGridElementBGRedGradientBeginFull);
            endColorFull = mContext.getResources().getColor(R.color.colorCalendarGridElementBGRedGradientEndFull);
        } else if (isOpen) {
            beginColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGWhiteGradientBegin);
            endColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGWhiteGradientEnd);
            beginColorFull = mContext.getResources().getColor(R.color.colorCalendarGridElementBGWhiteFull);
            endColorFull = mContext.getResources().getColor(R.color.colorCalendarGridElementBGWhiteFull);
            beginShadowColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGWhiteTop);
            endShadowColor = mContext.getResources().getColor(R.color.colorCalendarGridElementBGWhiteTop);
        }
        // Alpha-only mask sized border+main+border per side; its colour comes from the paint when
        // it is drawn onto the view at the end.
        Bitmap mainBitmap = Bitmap.createBitmap(mSizeYBorder * 2 + mSizeYMain, mSizeYBorder * 2 + mSizeYMain, Bitmap.Config.ALPHA_8);
        Canvas canvasMainBitmap = new Canvas(mainBitmap);

        Paint paintMainBitmap = new Paint();
        int dif = 0;
        int letterX = 0;
        if (beginShadowColor != -1) {
            // dif insets the base tile to leave a visible shadow edge, and letterX enlarges the
            // corner radii on small cells; in the 120 px example dif is 1 and letterX is 12/3 = 4.
            if (mSizeYMain >= 150) {
                dif = 2;
            } else {
                dif = 1;
            }
            if (mSizeYMain < 150) {
                letterX = mSizeYBorder / 3;
            } else {
                letterX = 0;
            }
            paintMainBitmap.setColor(beginShadowColor);
            // The shadow shading runs from the tile top down to 1.5 borders plus 2*dif and is
            // clamped beyond, drawn straight onto the view canvas beneath the base tile.
            paintMainBitmap.setShader(new LinearGradient(0, mSizeYBorder, 0,
                    mSizeYBorder + mSizeYBorder / 2 + dif * 2, beginShadowColor, endShadowColor,
                    Shader.TileMode.CLAMP));

            RectF rectFShadowSimple = new RectF(mSizeYBorder, mSizeYBorder,
                    mSizeYBorder + mSizeYMain, mSizeYBorder + mSizeYMain - dif);
            canvas.drawRoundRect(rectFShadowSimple, mSizeYBorder + letterX,
                    mSizeYBorder + letterX, paintMainBitmap);
            // The shader must be cleared, or the base tile would be painted with the shadow
            // gradient instead of its own colour.
            paintMainBitmap.setShader(null);
        }

        // Equal colours need only a solid paint; otherwise a vertical gradient runs from endColor
        // at the bottom of the tile area to beginColor at the top.
        if (beginColor == endColor) {
            paintMainBitmap.setColor(beginColor);
        } else {
            paintMainBitmap.setColor(beginColor);
            paintMainBitmap.setShader(new LinearGradient(0, mSizeYBorder * 2 + mSizeYMain, 0, 0,
                    endColor, beginColor, Shader.TileMode.CLAMP));
            //The order of colors is upside down naming in method
        }
        RectF rectFSimple = new RectF(mSizeYBorder, mSizeYBorder, mSizeYBorder + mSizeYMain,
                mSizeYBorder + mSizeYMain);
        RectF rectFSimpleWithShadow = new RectF(mSizeYBorder + dif, mSizeYBorder + dif * 2,
                mSizeYBorder + mSizeYMain - dif, mSizeYBorder + mSizeYMain);
        // The base tile is inset by dif at the sides and 2*dif at the top, so in the open state
        // the shadow rectangle shows above and beside it.
        canvas.drawRoundRect(rectFSimpleWithShadow, mSizeYBorder + letterX, mSizeYBorder + letterX, paintMainBitmap);
        paintMainBitmap.setShader(null);

        // From here paintMainBitmap carries the full colours used when the finished mask is drawn
        // onto the view.
        if (beginColorFull == endColorFull) {
            paintMainBitmap.setColor(beginColorFull);
        } else {
            paintMainBitmap.setColor(beginColorFull);
            paintMainBitmap.setShader(new LinearGradient(0, mSizeYBorder * 2 + mSizeYMain, 0, 0,
                    endColorFull, beginColorFull, Shader.TileMode.CLAMP));
            //The order of colors is upside down naming in method
        }

        if (beginShadowColor != -1) {
            // In the open state the mask is stamped from a separate alpha bitmap whose tile is
            // painted at alpha 179, so the filled part stays partly transparent.
            Bitmap shadowBitmap = Bitmap.createBitmap(mSizeYBorder * 2 + mSizeYMain, mSizeYBorder * 2 + mSizeYMain, Bitmap.Config.ALPHA_8);
            Canvas canvasShadow = new Canvas(shadowBitmap);
            Paint shadowPaint = new Paint();
            int opacity = 179;
            shadowPaint.setAlpha(opacity);
            RectF rectFShadow = new RectF(mSizeYBorder, mSizeYBorder,
                    mSizeYBorder + mSizeYMain, mSizeYBorder + mSizeYMain - dif);
            canvasShadow.drawRoundRect(rectFShadow, mSizeYBorder + letterX,
                    mSizeYBorder + letterX, shadowPaint);
            canvasMainBitmap.drawBitmap(shadowBitmap, 0, 0, paintMainBitmap);
        }else{
            // Without a shadow dif is 0, so the mask covers the whole main square, with corner
            // radii shrunk to border*8/9.
            RectF rectFShadow = new RectF(mSizeYBorder, mSizeYBorder,
                    mSizeYBorder + mSizeYMain, mSizeYBorder + mSizeYMain - dif);
            canvasMainBitmap.drawRoundRect(rectFShadow, mSizeYBorder*8/9 + letterX,
                    mSizeYBorder*8/9 + letterX, paintMainBitmap);
        }

        // The wedge bitmap is one border larger on each side than the mask, so its pie reaches
        // past the tile corners.
        Bitmap ringBitmap = Bitmap.createBitmap(mSizeYBorder * 4 + mSizeYMain, mSizeYBorder * 4 + mSizeYMain, Bitmap.Config.ALPHA_8);
        Canvas canvasArc = new Canvas(ringBitmap);
        // Angles start at 3 o'clock and run clockwise, so -90 is 12 o'clock. Percent 25 gives a
        // start of 0 and a sweep of 270, covering 3 o'clock round to 12, so the first quarter
        // stays filled; when finished, the sweep is 0 and nothing is cleared.
        canvasArc.drawArc(new RectF(0, 0, mSizeYBorder * 4 + mSizeYMain, mSizeYBorder * 4 + mSizeYMain),
                endPart - 90, 360 - endPart, true, paintMainBitmap);

        paintMainBitmap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        //ringBitmap clears the not yet filled part of mainBitmap here
        canvasMainBitmap.drawBitmap(ringBitmap, -mSizeYBorder, -mSizeYBorder, paintMainBitmap);
        // Without this reset the mask would be drawn onto the view in CLEAR mode and wipe the cell
        // instead of painting it.
        paintMainBitmap.setXfermode(null);


        // The alpha mask is tinted with the paint's full colour or gradient as it is drawn.
        canvas.drawBitmap(mainBitmap, 0, 0, paintMainBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(this.typeface);

        // Pink text by default, white time and black-green date for the now cell, red time and
        // black date for an open cell.
        int timeColor = mContext.getResources().getColor(R.color.colorCalendarTextPink);
        int dateColor = mContext.getResources().getColor(R.color.colorCalendarTextPink);

        if (isNow) {
            timeColor = mContext.getResources().getColor(R.color.colorCalendarTextWhite);
            dateColor = mContext.getResources().getColor(R.color.colorCalendarTextBlackGreen);
        } else if (isOpen) {
            timeColor = mContext.getResources().getColor(R.color.colorCalendarTextRed);
            dateColor = mContext.getResources().getColor(R.color.colorCalendarTextBlack);
        }

        paint.setTextSize(textSize * 2 * CrosswordApplication.TEXT_SCALE);
        paint.setColor(dateColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // The date is left-aligned two borders in, with its baseline 3.5 borders down.
        canvas.drawText(txtDate, mSizeYBorder * 2, mSizeYBorder * 7 / 2, paint);

        ALog.print("Draw time " + txtTime + " " + txtDate + " " + crossId + " " + spentTime
                + " " + percent + " " + isFinished);
        // A zero time written "0:0" or "0:00" draws no time label at all, while "00:00" is still
        // drawn, in a state colour.
        if (!txtTime.equals("0:0") && !txtTime.equals("0:00")) {
            // Strings of five or more characters such as "12:34" use 2x textSize, except "00:00";
            // shorter ones such as "5:07" use 2.5x.
            if (txtTime.length() > 4) {
                if(txtTime.equals("00:00")){
                    paint.setTextSize(textSize * 5 * CrosswordApplication.TEXT_SCALE / 2);
                }else{
                    paint.setTextSize(textSize * 2 * CrosswordApplication.TEXT_SCALE);
                }
            } else {
                paint.setTextSize(textSize * 5 * CrosswordApplication.TEXT_SCALE / 2);
            }
            paint.setColor(timeColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The time is replaced by "Tourney" only when the cell is finished, below 100 percent
            // and has no spent time.
            if (!isFinished || percent >= 100 || spentTime != 0) {
                if(txtTime.equals("00:00")){
                    if (isNow) {
                        paint.setColor(mContext.getResources().getColor(R.color.colorCalendarOrange));
                    } else if (isOpen) {
                        paint.setColor(mContext.getResources().getColor(R.color.colorBase));
                    }else {
                        paint.setColor(mContext.getResources().getColor(R.color.colorCalendarTextPink3));
                    }
                }
                // Centred on the tile's middle column, with its baseline at mSizeYMain, one border
                // above the tile's bottom edge.
                canvas.drawText(txtTime, mSizeYBorder + mSizeYMain / 2,
                        mSizeYMain, paint);
            } else {
                paint.setTextSize(textSize * 3 * CrosswordApplication.TEXT_SCALE / 2);
                canvas.drawText("Tourney", mSizeYBorder + mSizeYMain / 2,
                        mSizeYMain, paint);
            }
        }
    }

    public void setDateText(String txt) {
        txtDate = txt;
    }

    public void setTimeText(String txt) {
        txtTime = txt;
    }

    public void setTextSize(int news) {
        textSize = news;
    }

    /**
     * Stored only; the typeface takes effect on the text paint at the next onDraw.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
