package com.cyvitia.crossword.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the four-pictures answer {"result":{"level_id":...}}. RequestsHelper passes it on
 * only when result.level_id is not empty.
 */
public class Word4PicsData {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The "result" object of the answer.
     */
    public static class Result {
        @SerializedName("level_id")
        private String levelId;

        public String getLevelId() {
            return levelId;
        }
    }
}
