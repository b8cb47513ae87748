package com.cyvitia.crossword.data;

/**
 * One bonus puzzle of the bonus list: name, whether it costs coins, its cost (0 is free), its
 * crossword id and its image URL.
 */
public class BonusDesription {
    private String bonusName;
    private boolean isPaid;
    private int coast;
    private String crosswordId;
    private String imageUrl;

    public BonusDesription(String bonusName, boolean isPaid, int coast, String crosswordId, String imageUrl) {
        this.bonusName = bonusName;
        this.isPaid = isPaid;
        this.coast = coast;
        this.crosswordId = crosswordId;
        this.imageUrl = imageUrl;
    }

    public String getBonusName() {
        return bonusName;
    }

    public int getCoast() {
        return coast;
    }

    public String getCrosswordId() {
        return crosswordId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
