/*
 * Base AppCompatActivity for other screens, with a userChanged hook that does nothing here.
 */
package com.cyvitia.crossword.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvitia.crossword.utils.Const;

public class ParentActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            boolean isDdna = Const.IS_DDNA;
        } catch (Exception e) { }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void userChanged()
    {

    }

}
