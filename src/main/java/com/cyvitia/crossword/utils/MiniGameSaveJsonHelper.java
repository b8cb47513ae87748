package com.cyvitia.crossword.utils;

import android.content.Context;

import com.cyvitia.crossword.helpers.ALog;

import org.json.JSONObject;

/**
 * Caches a mini game level's raw "result" object under its level id, the same way the puzzle
 * cache does: the JSON text is written with WriteObjectFile into the files directory, named
 * "_mini_" + the id without "/&?.=:" characters + ".json".
 */
public class MiniGameSaveJsonHelper {

    public void setJSONToCache(Context context, String levelId, JSONObject json) {
        String fileName = "_mini_" + levelId.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json";
        ALog.print("MiniGameSaveJsonHelper setJSONToCache " + fileName);
        new WriteObjectFile(context).writeObject(json.toString(), fileName);
    }
}
