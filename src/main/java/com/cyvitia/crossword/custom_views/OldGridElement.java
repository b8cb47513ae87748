/*
 * Shows one crossword grid cell as a LinearLayout holding a background image, a letter and a small
 * index number, inflated from grid_elementh_view. Each constructor inflates the layout and caches
 * the three child views, so every setter can rely on them. Row and column are plain stored
 * coordinates for the caller. The letter and index setters turn empty input into a single space.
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

public class OldGridElement extends LinearLayout{

    private ImageView bgImage;
    private TextView letterText;
    private TextView numberText;
    private int col;
    private int row;
    private boolean isWordSelected;
    private boolean isFieldSelected;
    private String state = "gray_word";
    private String text = " ";
    /**
     * Shared placeholder shown when a cell has no letter or no index.
     */
    private static String space = " ";
    private boolean direction = true;
    private boolean isCorrect;

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public OldGridElement(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.grid_elementh_view, this);
        bgImage = (ImageView)findViewById(R.id.background_image);
        letterText = (TextView)findViewById(R.id.text_letter);
        numberText = (TextView)findViewById(R.id.text_position);
        update();
    }

    public OldGridElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.grid_elementh_view, this);
        bgImage = (ImageView)findViewById(R.id.background_image);
        letterText = (TextView)findViewById(R.id.text_letter);
        numberText = (TextView)findViewById(R.id.text_position);
        update();
    }

    public OldGridElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.grid_elementh_view, this);
        bgImage = (ImageView)findViewById(R.id.background_image);
        letterText = (TextView)findViewById(R.id.text_letter);
        numberText = (TextView)findViewById(R.id.text_position);
        update();
    }


    /**
     * Null or empty input stores and shows a single space. Any other string, including one with
     * several characters, is stored and shown as given.
     */
    public void changeText(String val){
        if (val!=null&&val.length()>0) {
            text = val;
            letterText.setText(val);
        } else {
            text = space;
            letterText.setText(text);
        }
        update();
    }
    private void update(){

    }
    public void setIsFieldSelected(boolean isFieldSelected){
        this.isFieldSelected = isFieldSelected;
        update();
    }

    /**
     * The argument goes to setBackgroundColor, so it is read as an ARGB colour value, not as a
     * resource id.
     */
    public void setBg(int rsd) {
        bgImage.setBackgroundColor(rsd);
    }

    public void changeIndexText(String text){
        // "0", null and empty all show the space placeholder, while "12" shows as 12.
        if  (text!=null&&text.length()>0&&!text.equals("0")) {
            numberText.setText(text);
        } else {
            numberText.setText(space);
        }
        update();
    }

    /**
     * Both size setters multiply by TEXT_SCALE before handing the value to TextView, which reads
     * it as scaled pixels.
     */
    public void setIndexTextSize(float size){
        numberText.setTextSize(size* CrosswordApplication.TEXT_SCALE);
    }

    public void setTextSize(float size){
        letterText.setTextSize(size* CrosswordApplication.TEXT_SCALE);

    }


    /**
     * Only the letter colour changes; the index keeps its layout colour.
     */
    public void setTextColor(int color) {
        letterText.setTextColor(color);
    }
}
