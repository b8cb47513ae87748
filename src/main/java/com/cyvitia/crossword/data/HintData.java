package com.cyvitia.crossword.data;

public class HintData {
    int hintNum, type, index;
    boolean is_free;
    String userId, crossId;

    /**
     * Argument order differs from field order: the user id is second and type is fifth, so check
     * call sites when adding parameters.
     */
    public HintData(int hintNum, String id, int index, String crossId, int type, boolean is_free) {
        this.hintNum = hintNum;
        userId = id;
        this.index = index;
        this.crossId = crossId;
        this.type = type;
        this.is_free = is_free;
    }

    public int getHintId() {
        return hintNum;
    }

    public String getUserId() {
        return userId;
    }

    public int getIndex() {
        return index;
    }

    public String getCrossId() {
        return crossId;
    }

    public int getType() {
        return type;
    }

    public boolean getIsFree() {
        return is_free;
    }

}
