/*
 * Shows one letter tile of a word as a LinearLayout with a background image and a letter, inflated
 * from word_elementh_view. Only the six-argument constructor inflates and binds the children. The
 * other three leave bgImage and letterText null until setBgImage and setLetterText supply them.
 * updateLetters rebinds the colours and text and then invalidates.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;

public class OldWordElementh extends LinearLayout{

    private ImageView bgImage;
    private int wordNumber;

    public TextView getLetterText() {
        return letterText;
    }

    public void setLetterText(TextView letterText) {
        this.letterText = letterText;
    }

    private TextView letterText;

    public ImageView getBgImage() {
        return bgImage;
    }

    public void setBgImage(ImageView bgImage) {
        this.bgImage = bgImage;
    }



    public int getWordNumber() {
        return wordNumber;
    }

    public void setWordNumber(int wordNumber) {
        this.wordNumber = wordNumber;
    }

    /**
     * bgColor and textColor are unboxed, so passing null for either throws.
     */
    public OldWordElementh(Context context, int col, int row, Integer bgColor, Integer textColor, String text) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.word_elementh_view, this);
        bgImage = ((ImageView) findViewById(R.id.background_image_word));
        bgImage.setBackgroundColor(bgColor);
        letterText = ((TextView) findViewById(R.id.text_letter_word));
        letterText.setTextColor(textColor);
        letterText.setText(text);
    }
    public void updateLetters(Integer bgColor, Integer textColor, String text) {
        bgImage.setBackgroundColor(bgColor);
        letterText.setTextColor(textColor);
        letterText.setText(text);
        this.invalidate();
    }


    /**
     * These constructors skip inflation, so setTextSize, updateLetters and setBgImageSize need the
     * views supplied through the setters first.
     */
    public OldWordElementh(Context context) {
        super(context);
    }


    public OldWordElementh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldWordElementh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The letter size is multiplied by TEXT_SCALE before TextView reads it as scaled pixels.
     */
    public void setTextSize(float size){
        letterText.setTextSize(size* CrosswordApplication.TEXT_SCALE);
    }

    /**
     * Minimum and maximum width and height are all set to size, which asks for a square of size
     * pixels.
     */
    public void setBgImageSize(int size) {
        bgImage.setMaxWidth(size);
        bgImage.setMinimumWidth(size);
        bgImage.setMaxHeight(size);
        bgImage.setMinimumHeight(size);
    }
}
