package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.data.PicturePuzzleData;
import com.cyvitia.crossword.data.PicturePuzzleDataGrid;
import com.cyvitia.crossword.data.PicturePuzzleDataLines;
import com.cyvitia.crossword.data.Word4PicsData;
import com.cyvitia.crossword.utils.MiniGameSaveJsonHelper;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends JSON requests to the game server on a background executor, stores the parsed results
 * through SaveDataHelper and reports back through callback fields that are read on the main thread
 * when each task finishes.
 */
public class RequestsHelper {

    Context mContext;
    private Gson gson = new Gson();

    private CallbackFromPrepearingImages callbackCategory;
    private CallbackWithPicturePuzzleData callbackPicturePuzzle;
    private CallbackWithMiniCrossData callbackMiniCross;
    private CallbackWithWord4PicsData callbackWord4Pics;
    private CallbackWithPieData callbackPie;

    public static void RequestForFriends(final Context context, final CallbackFromTimeGetting callbackTime) {
    }

    public void postForLevels(final String category_id,
                              final String section_id,
                              final String game_id,
                              final String category_pos,
                              CallbackFromPrepearingImages callback)
    {
        callbackCategory = callback;

        try {
            // The throttle key includes the category, so requests for different categories do not
            // block each other.
            long lastTime = SaveDataHelper.getLastRequestUserTime(mContext, "getLevels" + category_id);
            long currentTime = System.currentTimeMillis();
            // Skip the request if the same one was sent less than a second ago
            if(lastTime + 1000 > currentTime && lastTime < currentTime) {
                return;
            }
            // The time is stored before the request is sent. A request that later fails, or is
            // never sent because requests are disabled, still blocks a repeat for one second. For
            // example, a call at 10 000 ms suppresses calls up to 10 999 ms. A stored time later
            // than the current time does not block, because of the lastTime < currentTime check.
            SaveDataHelper.setLastRequestUserTime(mContext, currentTime, "getLevels" + category_id);

            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();

            // Every value is sent as a string. A null argument becomes the text "null", not a JSON
            // null.
            data.put("category_id", "" + category_id);
            data.put("section_id", "" + section_id);
            data.put("game_id", "" + game_id);
            data.put("category_pos", "" + category_pos);


            json.put("method", "getLevels");
            json.put("class", "/MB/MB");
            json.put("data", data);

            String request = json.toString();

            // When requests are disabled, nothing is sent and the callback is never called.
            if(SaveDataHelper.getRequestsEnabled(mContext)) {
                final ServerGetLevel task = new ServerGetLevel(mContext, category_id);
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of queuing behind them on the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            }
        } catch (Exception e) {
        }
    }

    public void postForCategories(final String gameType,
                                  final String set,
                                  CallbackFromPrepearingImages callback)
    {

    }

    public void postProHint(final String hint_id, String user_id, String level_id) {


    }

    public void getTournInfo() {


    }

    public void getCurrentInvitedFriends(CallbackFromInvitedAward callbackFromInvitedAward)
    {

    }

    public void getCurrentInvitesSend(final CallbackInvitedToday callbackFromInvitedAward)
    {

    }

    public void postInProProgress(){

    }

    public void postInappStat(String sku) {

    }

    private boolean isCompleted(String result, String letters_open_status) {

        return false;
    }

    public void postForDataMiniGames(String user_id, final CallbackFromPrepearingImages callback) {


    }

    public void postStarterPackTime(final String user_id, final String time) {

    }

    /**
     * Fetches the levels of one category and stores each level's id, name and coins under that
     * category and the level's 1-based position.
     */
    class ServerGetLevel extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;
        String mCategory;

        public ServerGetLevel(Context context, String category_id) {
            mContext = context;
            mCategory = category_id;
        }

        @Override
        protected JSONAndString doInBackground(
                String... params) {
            JSONAndString postStringContainer = null;

            ALog.print("My doInBackground 42");

            try {
                PostRequest postController = new PostRequest(mContext);
                // params[0] is the complete JSON request built by the caller.
                JSONAndString feed = postController.postJsonToUrlForCommonJson("https://game.example/crossword/api/users_api/v3/", params[0]);
                postController.clearDb();
                postStringContainer = feed;
                // The response carries the method name back. Only a "getLevels" reply is parsed;
                // any other reply is passed to onPostExecute unchanged.
                if(feed.getString().equals("getLevels")) {
                    JSONArray result = feed.getJson().getJSONArray("result");
                    if(result.length() > 0) {
                        for(int i = 0; i < result.length(); i ++) {
                            JSONObject level = result.getJSONObject(i);

                            String id = level.getString("id");
                            String name = level.getString("name");
                            // Coins arrive as a string. A non-numeric value throws, the task
                            // returns null, and levels already stored in earlier iterations stay
                            // saved.
                            int coins = Integer.parseInt(level.getString("coins"));

                            // Positions are 1-based, so the first level (i = 0) is stored as "1".
                            // Positions beyond the new list length are not cleared and keep the
                            // values from an earlier, longer list.
                            SaveDataHelper.setLevelId(mContext, id, mCategory, "" + (i + 1));
                            SaveDataHelper.setLevelName(mContext, name, mCategory, "" + (i + 1));
                            SaveDataHelper.setLevelCoins(mContext, coins, mCategory, "" + (i + 1));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure yields null. onPostExecute then throws on feed.getString(), its
                // catch swallows the exception, and no callback runs.
                return null;
            }

            return postStringContainer;
        }

        @Override
        protected void onPostExecute(JSONAndString feed) {
            try {
                String methodName = feed.getString();
                if(methodName.equals("getLevels")) {
                    if(callbackCategory != null) {
                        // This reads the outer callback field when the task finishes. A later
                        // postForLevels call that replaces the field means an earlier task still
                        // in flight notifies the newer callback.
                        callbackCategory.callbackIsReady(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles several reply types. Mini-game progress is parsed and stored in the background. The
     * puzzle replies are parsed on the main thread in onPostExecute and handed to their own
     * callbacks.
     */
    class ServerGetDataMiniGames extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;

        public ServerGetDataMiniGames(Context context) {
            mContext = context;
        }

        @Override
        protected JSONAndString doInBackground(
                String... params) {
            JSONAndString postStringContainer = null;

            ALog.print("My doInBackground 41");

            try {
                PostRequest postController = new PostRequest(mContext);
                JSONAndString feed = postController.postJsonToUrlForCommonJson("https://game.example/crossword/api/users_api/v3/", params[0]);
                postController.clearDb();
                postStringContainer = feed;
                if(feed.getString().equals("getCurrentDataMiniGame")) {
                    JSONArray result = feed.getJson().getJSONArray("result");
                    if(result.length() > 0) {
                        for(int i = 0; i < result.length(); i ++) {

                            JSONObject miniGame = result.getJSONObject(i);

                            // All four values arrive as strings. One unparsable value aborts the
                            // loop and skips the timestamp below.
                            int mini_game_id = Integer.parseInt(miniGame.getString("game_id"));
                            int current_set = Integer.parseInt(miniGame.getString("current_set"));
                            int current_category = Integer.parseInt(miniGame.getString("current_category"));
                            int current_level = Integer.parseInt(miniGame.getString("current_level"));

                            // Progress is keyed by the mini game id, so each game in the reply
                            // overwrites only its own set, category and level.
                            SaveDataHelper.setCurrentSet(mContext, current_set, "" + mini_game_id);
                            SaveDataHelper.setCurrentCategory(mContext, current_category, "" + mini_game_id);
                            SaveDataHelper.setCurrentLevel(mContext, current_level, "" + mini_game_id);
                        }
                    }
                    // The timestamp is written only after the whole reply has been stored, and it
                    // is keyed by user id, not by category.
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCurrentDataMiniGame" + Utils.getUserId(mContext));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return postStringContainer;
        }

        @Override
        protected void onPostExecute(JSONAndString feed) {
            try {
                String methodName = feed.getString();
                if(methodName.equals("getCurrentDataMiniGame")) {
                    if(callbackCategory != null) {
                        // A successful progress reply is reported through the same callback field
                        // that the level and category requests use.
                        callbackCategory.callbackIsReady(true);
                    }
                }else if(methodName.equals("getPicturePuzzle")) {
                    if(callbackPicturePuzzle != null) {
                        JSONObject result = feed.getJson().getJSONObject("result");
                        String level_id = result.getString("level_id");
                        String image = result.getString("image");
                        String image480 = result.getString("image480");
                        String image720 = result.getString("image720");
                        int size_x = Integer.parseInt(result.getString("size_x"));
                        int size_y = Integer.parseInt(result.getString("size_y"));
                        ArrayList<PicturePuzzleDataGrid> gridArray = new ArrayList<PicturePuzzleDataGrid>();
                        ArrayList<PicturePuzzleDataLines> linesArray = new ArrayList<PicturePuzzleDataLines>();

                        JSONArray grid = result.getJSONArray("grid");
                        JSONArray lines = result.getJSONArray("lines");

                        for(int i = 0; i < grid.length(); i ++) {
                            JSONObject element = grid.getJSONObject(i);
                            String number = element.getString("number");
                            String letter = element.getString("letter");
                            String two_words = element.getString("two_words");
                            String hint = element.getString("hint");

                            gridArray.add(new PicturePuzzleDataGrid(number, letter, two_words, hint));
                        }

                        for(int i = 0; i < lines.length(); i ++) {
                            JSONObject element = lines.getJSONObject(i);
                            String number = element.getString("number");
                            String letter = element.getString("letter");
                            String word = element.getString("word");
                            String hint = element.getString("hint");

                            // The lines constructor takes the letter before the number, the
                            // reverse of the grid constructor's order.
                            linesArray.add(new PicturePuzzleDataLines(letter, number, word, hint));
                        }

                        PicturePuzzleData result_data = new PicturePuzzleData(level_id, image, image480, image720, size_x, size_y, gridArray, linesArray);

                        callbackPicturePuzzle.callbackPicturePuzzleData(result_data);
                    }
                }else if(methodName.equals("getMiniPuzzle")) {
                    if(callbackMiniCross != null) {
                        JSONObject result = feed.getJson().getJSONObject("result");
                        String level_id = result.getString("level_id");

                        MiniGameSaveJsonHelper mMiniGameSaveJsonHelper = new MiniGameSaveJsonHelper();
                        // The raw result is cached under its level id before it is parsed. The
                        // cache is written even if parsing afterwards throws.
                        mMiniGameSaveJsonHelper.setJSONToCache(mContext, level_id, result);
                        callbackMiniCross.callbackMiniCrossData(Utils.parseMiniCross(result, level_id));
                    }
                }else if(methodName.equals("getWord4Pics")) {
                    // The whole response is mapped with Gson. The callback is called only when the
                    // result has a non-empty level id.
                    Word4PicsData word4PicsData = gson.fromJson(feed.getJson().toString(), Word4PicsData.class);
                    if(word4PicsData != null && word4PicsData.getResult() != null && !TextUtils.isEmpty(word4PicsData.getResult().getLevelId())) {
                        callbackWord4Pics.callbackWord4PicsData(gson.fromJson(feed.getJson().toString(), Word4PicsData.class));
                    }

                }else if(methodName.equals("getMedievalMini")) {
                    if(callbackPie != null) {
                        JSONObject result = feed.getJson().getJSONObject("result");
                        String level_id = result.getString("level_id");

                        MiniGameSaveJsonHelper mMiniGameSaveJsonHelper = new MiniGameSaveJsonHelper();
                        // Same pattern as the mini crossword: cache the raw result by level id
                        // first, then parse and deliver it.
                        mMiniGameSaveJsonHelper.setJSONToCache(mContext, level_id, result);
                        callbackPie.callbackPieData(Utils.parsePie(result, level_id));
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches the settings and category list for one game type and set, and stores them under that
     * pair and each category's 1-based position.
     */
    class ServerGetCategoryLevel extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;
        String mGameType;
        String mSet;

        public ServerGetCategoryLevel(Context context, String gameType, String set) {
            mContext = context;
            mGameType = gameType;
            mSet = set;
        }

        @Override
        protected JSONAndString doInBackground(
                String... params) {
            JSONAndString postStringContainer = null;

            ALog.print("My doInBackground 43");

            try {
                PostRequest postController = new PostRequest(mContext);
                JSONAndString feed = postController.postJsonToUrlForCommonJson("https://game.example/crossword/api/users_api/v3/", params[0]);
                postController.clearDb();
                postStringContainer = feed;
                if(feed.getString().equals("getCategories")) {
                    JSONObject result = feed.getJson().getJSONObject("result");
                    JSONObject settings = result.getJSONObject("settings");
                    // All five settings are parsed before any of them is saved. One bad value
                    // stores nothing from this reply.
                    int hint = Integer.parseInt(settings.getString("hint"));
                    int lockTime = Integer.parseInt(settings.getString("cat_lock_time"));
                    int priceUnloakCat = Integer.parseInt(settings.getString("cat_price_unlock"));
                    int setLockTime = Integer.parseInt(settings.getString("set_lock_time"));
                    int setPriceUnlock = Integer.parseInt(settings.getString("set_price_unlock"));
                    JSONArray categories = result.getJSONArray("categories");

                    SaveDataHelper.setGameSetHint(mContext, hint, mSet, mGameType);
                    SaveDataHelper.setGameSetCatLockTime(mContext, lockTime, mSet, mGameType);
                    SaveDataHelper.setGameSetCatUnlockPrice(mContext, priceUnloakCat, mSet, mGameType);
                    SaveDataHelper.setGameSetLockTime(mContext, setLockTime, mSet, mGameType);
                    SaveDataHelper.setGameSetUnlockPrice(mContext, setPriceUnlock, mSet, mGameType);


                    if(categories.length() > 0) {
                        for(int i = 0; i < categories.length(); i ++) {
                            JSONObject category = categories.getJSONObject(i);

                            String id = category.getString("id");
                            String name = category.getString("name");
                            int coins = Integer.parseInt(category.getString("coins"));
                            String image = category.getString("image");
                            int count = Integer.parseInt(category.getString("count_levels"));

                            // Categories are stored under 1-based positions, so i = 0 is saved as
                            // "1". Positions beyond the new list length keep their earlier values.
                            SaveDataHelper.setGameSetCategoryId(mContext, id, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryName(mContext, name, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryCoins(mContext, coins, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryImage(mContext, image, mSet, mGameType, "" + (i + 1));
                            SaveDataHelper.setGameSetCategoryLevels(mContext, count, mSet, mGameType, "" + (i + 1));

                        }
                    }
                    // The key joins game type and set with "_". For example, type "2" and set "1"
                    // give "getCategories2_1". It is written only after every category has been
                    // stored.
                    SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCategories" + mGameType + "_" + mSet);
                }
            } catch (Exception e) {
                return null;
            }

            return postStringContainer;
        }

        @Override
        protected void onPostExecute(JSONAndString feed) {
            try {
                String methodName = feed.getString();
                if(methodName.equals("getCategories")) {
                    if(callbackCategory != null) {
                        callbackCategory.callbackIsReady(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    class ServerGetCommonAllV4 extends AsyncTask<String, Void, JSONAndString> {

        Context mContext;
        private final String mProfile;
        /**
         * popupNum starts at -1.
         */
        int popupNum = -1;
        String method;

        public ServerGetCommonAllV4(Context context, String profile, String method) {
            mContext = context;
            this.mProfile = profile;
            this.method = method;
        }
    }
}
