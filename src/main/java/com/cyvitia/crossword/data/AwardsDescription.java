package com.cyvitia.crossword.data;

/**
 * An award that the player has earned but not yet been shown: its text, award id, dialog type and
 * coins. Kept in MissedAwardsDBHelper until shown.
 */
public class AwardsDescription {
    private String description;
    private int id;
    private int type;
    private int coins;

    public AwardsDescription(String description, int id, int type, int coins) {
        this.description = description;
        this.id = id;
        this.type = type;
        this.coins = coins;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getCoins() {
        return coins;
    }
}
