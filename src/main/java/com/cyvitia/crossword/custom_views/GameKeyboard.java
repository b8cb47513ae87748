/*
 * Draws a keyboard with the app's own key art. Each key gets a bitmap background stretched to its
 * bounds, then either its label centered in white or its icon stretched over the same bounds. The
 * paint is built once at construction from the screen size and is reused for every key on every
 * draw. Callers can toggle and read an enabled flag, but drawing here does not check it.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.FontCreateHelper;

import java.util.List;

public class GameKeyboard extends KeyboardView {

    private Context mContext;
    private boolean isEnabled = true;
    private int screenSize, screenSizeY, screenDpi;
    private Paint paint;

    public GameKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public GameKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void enable() {
        isEnabled = true;
    }
    public void disable() {
        isEnabled = false;
    }
    public boolean getIsEnabled() {
        return isEnabled;
    }

    private void init() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenSize = displayMetrics.widthPixels;
        screenSizeY = displayMetrics.heightPixels;
        screenDpi = displayMetrics.densityDpi;
        // The paint is white, anti-aliased, center-aligned and uses the named custom font. Its
        // text size is (height - width) * 5/46 * 5/6 * TEXT_SCALE, so a 1080x1920 screen gives 840
        // * 5 / 46 ≈ 91.3, then ≈ 76.1 before scaling. This assumes the screen is taller than it
        // is wide; otherwise the size comes out zero or negative.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        //button scale                                                              //text scale
        paint.setTextSize(((screenSizeY - screenSize)*5f/46f) * 5 / 6 * CrosswordApplication.TEXT_SCALE);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(FontCreateHelper.get(mContext, "Text-Regular"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // Keys whose first code is 30 or 38 get the tall background, and all other keys get
            // the regular one. Each drawable is looked up by name through ContentViewHelper on
            // every draw. Reading codes[0] requires each key to carry at least one code.
            if ((key.codes[0] == 30) || (key.codes[0] == 38)) {
                //Tall Backgrounds
                BitmapDrawable d = (BitmapDrawable) mContext.getResources().getDrawable(ContentViewHelper.getDrawable(mContext, "btn_keyboard_tall"));
                d.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                d.draw(canvas);
            } else {
                //Regular Keys
                BitmapDrawable d = (BitmapDrawable) mContext.getResources().getDrawable(ContentViewHelper.getDrawable(mContext, "btn_keyboard"));
                d.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                d.draw(canvas);
            }
            //Text
            if (key.label != null) {
                int px = key.x + key.width / 2;
                // Centers the glyphs vertically. Ascent is negative, so subtracting half of
                // descent+ascent moves the baseline down; with ascent -60 and descent 16 the
                // baseline lands 22 px below the key's middle.
                int py = (int) (key.y + key.height / 2 - (paint.descent() + paint.ascent()) / 2);
                canvas.drawText(key.label.toString(), px, py, paint);
            } else {
                // A key without a label must carry an icon. The icon is stretched to the full key
                // rectangle rather than drawn at its own size.
                key.icon.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                key.icon.draw(canvas);
            }
        }
    }
}
