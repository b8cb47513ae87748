package com.cyvitia.crossword.data;

import java.util.ArrayList;

/**
 * A pie game level as parsed by Utils.parsePie: level id, the main word, and the normal and extra
 * words.
 */
public class PieData {
    String id, main;
    ArrayList<String> normal, extra;

    public PieData(String id, String main, ArrayList<String> normal, ArrayList<String> extra) {
        this.id = id;
        this.main = main;
        this.normal = normal;
        this.extra = extra;
    }
}
