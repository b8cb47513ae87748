/*
 * Defines what a card carousel needs from its data source: the card count, a base elevation, and
 * the live CardView at each position.
 */
package com.cyvitia.crossword.carousel_bird;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    public static final int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
