/*
 * Single callback that reports a selected layout and a puzzle description view together with an
 * isSet flag.
 */
package com.cyvitia.crossword.helpers;

import android.widget.LinearLayout;

import com.cyvitia.crossword.custom_views.MenuOfPuzzlesPuzzleDescriptionView;

public interface CallbackFromInitTrain {
    void callbackUpdate(LinearLayout selectedView, MenuOfPuzzlesPuzzleDescriptionView selectedMenuOfPuzzlesPuzzleDescriptionView, boolean isSet);
}
