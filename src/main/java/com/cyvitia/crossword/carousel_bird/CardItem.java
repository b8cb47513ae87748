package com.cyvitia.crossword.carousel_bird;

/**
 * One card of the home carousel; the position (0 daily, 1 pro, 2 premium) picks its image, type
 * and click action in CardPagerAdapter.
 */
public class CardItem {
    private int position;

    public CardItem(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
