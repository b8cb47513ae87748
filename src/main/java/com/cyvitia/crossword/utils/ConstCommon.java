package com.cyvitia.crossword.utils;

/**
 * Puzzle source keys and the avatar prefix.
 *
 * CROSSWORD_URL is never fetched: callers append "?date=", "?pro_date=" or "?premium_date=" plus
 * YYYY-MM-DD, and DownloadCrosswordIfNeeded keeps only the date and the pro/premium marker; the whole
 * string also names the cache file. The other CROSSWORD_URL_* values are compared with equals to
 * pick the bonus, special-offer, home-level or training request. AVATAR_URL + fb_id + ".jpg" is
 * downloaded.
 */
public class ConstCommon {

    public static final String CROSSWORD_URL = "http://game.puzzle-app.example/crossword/puzzle";
    public static final String CROSSWORD_URL_BONUS = "http://game.puzzle-app.example/crossword/bonus";
    public static final String CROSSWORD_URL_SPECIAL = "http://game.puzzle-app.example/crossword/special";
    public static final String CROSSWORD_URL_LEVEL = "http://game.puzzle-app.example/crossword/level";
    public static final String CROSSWORD_URL_TRAIN = "http://game.puzzle-app.example/crossword/training";
    public static final String AVATAR_URL = "http://cdn.example/game/files/avatars/";
}
