/*
 * Static helpers for a crossword game. They fetch text over HTTP and parse crossword JSON into
 * lists of across and down Words. They save downloaded bonus and train puzzle lists, do UTC
 * calendar arithmetic, and schedule AlarmManager broadcasts. They also send analytics events to
 * AppsFlyer and Facebook, refill energy over time, and encrypt text with a bundled RSA public key.
 * Almost all persistent state is read and written through SaveDataHelper's static accessors, keyed
 * by crossword ID strings such as "_daily_…", "_bonus_…" or "_train_…". Most time arithmetic uses
 * a corrected clock, the device time minus SaveDataHelper.getTimeCorrection. Alarm delays computed
 * on that clock are added back to the device time that AlarmManager expects.
 */
package com.cyvitia.crossword.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.broadcasts.AlarmReceiverBonus;
import com.cyvitia.crossword.broadcasts.AlarmReceiverDaily;
import com.cyvitia.crossword.broadcasts.AlarmReceiverWeekly;
import com.cyvitia.crossword.broadcasts.DayEndFromAlarmReciever;
import com.cyvitia.crossword.broadcasts.NowAlarmReceiver;
import com.cyvitia.crossword.broadcasts.TokenAlarmReceiver;
import com.cyvitia.crossword.broadcasts.TournamentEndFromAlarmReciever;
import com.cyvitia.crossword.broadcasts.TutorialAlarmReciever;
import com.cyvitia.crossword.broadcasts.TutorialFinishedAlarmReciever;
import com.cyvitia.crossword.broadcasts.UnfinishedAlarmReciever;
import com.cyvitia.crossword.data.MiniCrossData;
import com.cyvitia.crossword.data.MiniCrossDataGrid;
import com.cyvitia.crossword.data.MiniCrossDataLines;
import com.cyvitia.crossword.data.PieData;
import com.cyvitia.crossword.data.Words;
import com.cyvitia.crossword.data.WordsArrays;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly everything is static. The exceptions are getCoinsCount and getSCoinsCount, which need an
 * instance, and three static boolean flags near the end that are shared by the two "free puzzle"
 * latch methods.
 */
public class Utils {

    /**
     * Runs a blocking GET that uses the same timeout, in milliseconds, for both connecting and
     * reading. Android refuses network calls on the main thread, so callers must run this on a
     * worker thread. The result is the whole body, with each line followed by "\n", but only for
     * status 200 or 201. Any other status, a malformed URL or an I/O error yields null.
     */
    public static String getJSON(String url, int timeout) {
        HttpURLConnection c = null;
        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setRequestProperty("Content-length", "0");
            c.setUseCaches(false);
            c.setAllowUserInteraction(false);
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.connect();
            int status = c.getResponseCode();

            // Only 200 and 201 fall into the read branch. Redirect or error statuses leave the
            // switch without reading, and the method returns null.
            switch (status) {
                case 200:
                case 201:
                    // InputStreamReader uses the platform default charset here, so the bytes are
                    // decoded with whatever charset that is, not necessarily the one the server
                    // declared.
                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    return sb.toString();
            }

        } catch (MalformedURLException ex) {

        } catch (IOException ex) {

        } finally {
            // The finally block runs after the return value has already been built, so the
            // connection is released on success, on error statuses and after exceptions alike.
            if (c != null) {
                try {
                    c.disconnect();
                } catch (Exception ex) {

                }
            }
        }
        return null;
    }

    /**
     * Turns a full crossword JSON object into a WordsArrays of across and down words. The object
     * needs a "grid" array of rows of cells, each cell with "number" (and "hide" in manual mode),
     * and a "lines" array whose entries have number, hint, word, image and letter. Parsing also
     * has side effects on saved state: it may set LINE_SIZE, store the level ID for type 5, and
     * rewrite the current crossword ID and paid markers for daily, pro and premium puzzles. A null
     * input returns null, and any exception, including a missing key, is logged and also returns
     * null.
     */
    public static WordsArrays parseJson(String cfgJson, Context context) {
        ALog.print("!!! Load Local 2 1 ", 14);

        if (cfgJson == null) {
            return null;
        }
        try {
            ALog.print("!!! Load Local 2 2 ", 14);
            ArrayList<Words> horizontal = new ArrayList<>();
            ArrayList<Words> vertical = new ArrayList<>();
            JSONObject all = new JSONObject(cfgJson);
            ALog.print("!!! Load Local 2 3", 14);
            JSONArray jsonArrayGrid = all.getJSONArray("grid");
            // The mode defaults to "auto" when the key is absent. Any other value, not only one
            // spelled "manual", turns on per-letter hide states further down.
            String mode = "auto";
            if (all.has("mode")) {
                mode = all.getString("mode");
            }
            boolean isManual = !mode.equals("auto");
            ALog.print("!!! Load Local 2 4 " + jsonArrayGrid.length(), 14);

            // Only grids with 13 or 15 rows change the shared CrosswordApplication.LINE_SIZE. Any
            // other row count leaves whatever value an earlier parse stored.
            if (jsonArrayGrid.length() == 15 || jsonArrayGrid.length() == 13) {
                CrosswordApplication.LINE_SIZE = jsonArrayGrid.length();
                ALog.print("!!! LINE_SIZE = x 93 " + CrosswordApplication.LINE_SIZE);
            }

            JSONArray jsonArrayLines = all.getJSONArray("lines");
            ALog.print("!!! Load Local 2 5 ", 14);
            // Falls back to type "1" when "type_puzzle" is missing. The empty catch lets parsing
            // continue in that case.
            String type_puzzle = "1";
            try {
                type_puzzle = all.getString("type_puzzle");
            } catch (Exception ex) {

            }
            // For type "5", the server crossword_id is saved as the current level, and then the
            // context is cast to MainActivity to refresh the coin display. If the context is not a
            // MainActivity, the ClassCastException lands in the empty catch after the level ID has
            // already been saved. A missing crossword_id also skips both steps silently.
            try {
                String crossword_id = all.getString("crossword_id");
                ALog.print("!!! Load Local 2 6_0 " + type_puzzle + " " + crossword_id + " " + SaveDataHelper.getCrosswordID(context), 14);
                if (type_puzzle.equals("5")) {
                    SaveDataHelper.setCurrentLevelId(context, crossword_id);
                    ((MainActivity) context).changeCoinsCount(0, false, 0);
                }
            } catch (Exception ex) {

            }

            ALog.print("!!! Load Local 2 6_1" + type_puzzle + " " + SaveDataHelper.getCrosswordID(context), 14);
            // This block runs only while the saved current ID belongs to a daily, pro or premium
            // puzzle. Here a missing "crossword_id" is not caught locally; it ends the whole parse
            // with a null result.
            if (SaveDataHelper.getCrosswordID(context).contains("_daily_") || SaveDataHelper.getCrosswordID(context).contains("_pro_") || SaveDataHelper.getCrosswordID(context).contains("_premium_")) {
                    String crossword_id = all.getString("crossword_id");
                    ALog.print("!!! Load Local 2 6_2 " + crossword_id, 14);
                    long todayBeginTime = 0;
                    int dayIndex = 0;
                    // Types 2 and 3 count days from Const.START_TIME_PRO, and every other type
                    // counts from Const.START_TIME. Integer.parseInt throws on a non-numeric type,
                    // which also aborts the parse.
                    if (Integer.parseInt(type_puzzle) == 2 || Integer.parseInt(type_puzzle) == 3) {
                        dayIndex = (int) ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - Const.START_TIME_PRO - Const.DIFF_TIME_4) / 1000 / 60 / 60 / 24);
                    } else {
                        dayIndex = (int) ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - Const.START_TIME - Const.DIFF_TIME_4) / 1000 / 60 / 60 / 24);
                    }
                    // The floor-division estimate is backed off by three days so that the loop
                    // below always starts at or before the target day and walks forward.
                    dayIndex -= 3;
                    // Stops at the first day index whose start plus DIFF_TIME_4 has reached the
                    // corrected current time. With a correct estimate the loop runs about three or
                    // four times.
                    while (todayBeginTime + Const.DIFF_TIME_4 < System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context)) {
                        dayIndex++;
                        if (Integer.parseInt(type_puzzle) == 2 || Integer.parseInt(type_puzzle) == 3) {
                            todayBeginTime = Const.START_TIME_PRO + (dayIndex * 1000L * 60L * 60L * 24L);
                        } else {
                            todayBeginTime = Const.START_TIME + (dayIndex * 1000L * 60L * 60L * 24L);
                        }
                    }

                    try {
                    // When the help tutorial is finished or switched off and the calendar help is
                    // inactive, a placeholder ID ending in day 0 ("_daily_0", "_pro_0",
                    // "_premium_0") is replaced. The replacement is the date-based ID stored
                    // earlier for this server crossword_id, with kind 1, 2 or 3. In every other
                    // help state the current ID is forced to one of the fixed test IDs.
                    if ((SaveDataHelper.getHelpStep(context) == Const.helpSteps.FINISH || SaveDataHelper.getHelpStep(context) == Const.helpSteps.OFF) && !SaveDataHelper.getHelpStepCalendar(context)) {
                        if (SaveDataHelper.getCrosswordID(context).equals("_daily_" + 0)) {
                            SaveDataHelper.setCrosswordID(SaveDataHelper.getCrosswordDateById(context, crossword_id, 1), context);
                        }
                        if (SaveDataHelper.getCrosswordID(context).equals("_pro_" + 0)) {
                            SaveDataHelper.setCrosswordID(SaveDataHelper.getCrosswordDateById(context, crossword_id, 2), context);
                        }
                        if (SaveDataHelper.getCrosswordID(context).equals("_premium_" + 0)) {
                            SaveDataHelper.setCrosswordID(SaveDataHelper.getCrosswordDateById(context, crossword_id, 3), context);
                        }
                    } else {
                        // The checks run in order, and the first match wins. Calendar help gives
                        // "test_2", step STEP1_NEW3 gives "test_help_new_3_words", step STEP1_NEW2
                        // gives "test_help_new_1_word", and anything else gives "test_new".
                        // Exceptions from these lookups are swallowed, so the ID may stay
                        // unchanged.
                        if (SaveDataHelper.getHelpStepCalendar(context)) {
                            SaveDataHelper.setCrosswordID("test_2", context);
                        } else if (SaveDataHelper.getHelpStep(context) == Const.helpSteps.STEP1_NEW3) {
                            SaveDataHelper.setCrosswordID("test_help_new_3_words", context);
                        } else if (SaveDataHelper.getHelpStep(context) == Const.helpSteps.STEP1_NEW2) {
                            SaveDataHelper.setCrosswordID("test_help_new_1_word", context);
                        } else {
                            SaveDataHelper.setCrosswordID("test_new", context);
                        }
                    }
                } catch (Exception ex) {

                }

                // The time is looked up under the possibly rewritten current ID, so the ID
                // substitution above must happen first.
                long spentTime = SaveDataHelper.getSpentTimeById(context, SaveDataHelper.getCrosswordID(context));
                // The vid value is 2 for type "2", 3 for type "3", and 1 for every other type,
                // including "1" and "5".
                int vid = 1;
                if (type_puzzle.equals("2")) {
                    vid = 2;
                } else if (type_puzzle.equals("3")) {
                    vid = 3;
                }
                // The crossword is marked paid after more than 100 units of stored spent time,
                // when the current ID contains the current tournament number as text, or when it
                // contains today's begin time from getTodayBeginTime as text.
                if (spentTime > 100) {
                    SaveDataHelper.setWasPaidNow(context, crossword_id, vid);
                }
                if (SaveDataHelper.getCrosswordID(context).contains("" + SaveDataHelper.getCurrentTourn(context, type_puzzle))) {
                    SaveDataHelper.setWasPaidNow(context, crossword_id, vid);
                }
                if (SaveDataHelper.getCrosswordID(context).contains("" + Utils.getTodayBeginTime(context))) {
                    SaveDataHelper.setWasPaidNow(context, crossword_id, vid);
                }

                // Records the link in both directions between the local current ID and the server
                // crossword_id, together with the numeric puzzle type. Later lookups such as
                // getCrosswordDateById depend on these entries.
                SaveDataHelper.setCrosswordIdByDate(context, SaveDataHelper.getCrosswordID(context), crossword_id, Integer.parseInt(type_puzzle));
                SaveDataHelper.setCrosswordDateById(context, SaveDataHelper.getCrosswordID(context), crossword_id, Integer.parseInt(type_puzzle));
                try {
                    int pos = SaveDataHelper.getCrosswordID(context).indexOf("_", 4);
                    String origDate = SaveDataHelper.getCrosswordID(context).substring(pos + 1, SaveDataHelper.getCrosswordID(context).length());
                }catch (Exception ex){

                }
                // This call runs on every pass through the daily, pro and premium branch, whatever
                // the three conditional checks above decided.
                SaveDataHelper.setWasPaidNow(context, crossword_id, vid);
            }

            // Words are appended in JSON order, and the grid pass below only fills in their row
            // and column.
            for (int i = 0; i < jsonArrayLines.length(); i++) {
                JSONObject jsonObjectLine = jsonArrayLines.getJSONObject(i);
                Words word = new Words();
                word.setWordIndex(jsonObjectLine.getInt("number"));
                // A null or absent "hint" becomes a single space, so getWordDescription is never
                // null for the image-marker check that follows.
                if(jsonObjectLine.isNull("hint")){
                    word.setWordDescription(" ");
                }else {
                    word.setWordDescription(jsonObjectLine.getString("hint"));
                }

                if (word.getWordDescription().contains("[[IMAGE]]")) {
                    if (word.getWordDescription().length() > 10) {
                        // Drops the first ten characters and the last one of a hint that contains
                        // the marker. Example: "[[IMAGE]](cat)" (14 chars) becomes substring(10,
                        // 13) = "cat". Hints of 10 characters or fewer become empty.
                        word.setWordDescription(word.getWordDescription().substring(10, word.getWordDescription().length() - 1));
                    } else {
                        word.setWordDescription("");
                    }
                }
                // "word" and "image" are required keys. Either one missing throws, and the parse
                // returns null.
                word.setWord(jsonObjectLine.getString("word"));
                word.setWordImage(jsonObjectLine.getString("image"));
                String imgData = jsonObjectLine.getString("image");
                int length = imgData.length();
                // Only the letter "a" means across. Every other letter value, including an
                // unexpected one, puts the word in the down list.
                if (!jsonObjectLine.getString("letter").equals("a")) {
                    word.setIsHorizontal(false);
                    vertical.add(word);
                } else {
                    word.setIsHorizontal(true);
                    horizontal.add(word);
                }
            }
            // Scans the grid row by row and places every word, across or down, whose number
            // matches a cell with a number above zero at that cell. Example: a cell at row 2,
            // column 5 with number 7 gives both 7-across and 7-down the start (2, 5). If a number
            // appears in more than one cell, the last cell in row-major order wins. Words whose
            // number never appears keep the Words default position.
            for (int i = 0; i < jsonArrayGrid.length(); i++) {
                JSONArray jsonArrayGridRow = jsonArrayGrid.getJSONArray(i);
                for (int j = 0; j < jsonArrayGridRow.length(); j++) {
                    int wordIndex = jsonArrayGridRow.getJSONObject(j).getInt("number");
                    if (wordIndex > 0) {
                        for (Words word : horizontal) {
                            if (word.getWordIndex() == wordIndex) {
                                word.setRow(i);
                                word.setCol(j);
                            }
                        }
                        for (Words word : vertical) {
                            if (word.getWordIndex() == wordIndex) {
                                word.setRow(i);
                                word.setCol(j);
                            }
                        }
                    }
                }
            }
            ALog.print("!!! isManual 1 " + isManual);
            // In manual mode each across word gets a string with one character per letter, read
            // from the "hide" flags of its cells from the start column rightwards. "1" means the
            // flag is the string "true", and "0" means any other value. Example: "CAT" starting at
            // column 3 with hide flags true, false, true gives "101". A word that runs past the
            // end of its row throws a JSONException, so the parse returns null.
            if (isManual) {
                for (Words word : horizontal) {
                    ALog.print("!!! isManual 2 " + word.getWord() + " " + word.getRow() + " " + word.getCol());
                    JSONArray jsonArrayGridRow = jsonArrayGrid.getJSONArray(word.getRow());
                    int j = word.getCol();
                    String hideState = "";
                    for (int l = 0; j < word.getCol() + word.getWord().length(); j++, l++) {
                        ALog.print("!!! isManual 3 " + j + " " + (jsonArrayGridRow.getJSONObject(j).getString("hide").equals("true")));
                        if (jsonArrayGridRow.getJSONObject(j).getString("hide").equals("true")) {
                            hideState += "1";
                        } else {
                            hideState += "0";
                        }
                    }

                    word.setHideManual(true);
                    word.setHideStateString(hideState);
                }
                // Down words are handled the same way, walking rows downwards in the word's column
                // from its start row. A word longer than the remaining rows makes getJSONArray
                // throw, and the whole result becomes null.
                for (Words word : vertical) {
                    ALog.print("!!! isManual 4_0 " + word.getWord() + " " + word.getCol() + " " + word.getRow() + " ");
                    int i = word.getRow();
                    String hideState = "";
                    for (int l = 0; i < word.getRow() + word.getWord().length(); i++, l++) {
                        ALog.print("!!! isManual 4_0_1 " + i);
                        JSONArray jsonArrayGridRow = jsonArrayGrid.getJSONArray(i);
                        ALog.print("!!! isManual 4_0_2 " + jsonArrayGridRow.toString());
                        JSONObject jsonObjectTemp = jsonArrayGridRow.getJSONObject(word.getCol());
                        ALog.print("!!! isManual 4_0_3 " + jsonObjectTemp.toString());
                        ALog.print("!!! isManual 4 " + i + " " + (jsonObjectTemp.getString("hide").equals("true")));

                        if (jsonObjectTemp.getString("hide").equals("true")) {
                            hideState += "1";
                        } else {
                            hideState += "0";
                        }
                    }
                    word.setHideManual(true);
                    word.setHideStateString(hideState);
                }
            }
            // The two lists are handed over as built, in JSON order, with no sorting by number or
            // position.
            return new WordsArrays(horizontal, vertical);
        } catch (Exception ex) {
            ALog.print("!!! Load Local 2 error " + ex.getMessage(), 14);
        }
        return null;
    }

    /**
     * Parses the same "lines" and "grid" layout as parseJson, with the same hint, image-marker,
     * orientation and position rules. It leaves LINE_SIZE, crossword IDs, paid markers and manual
     * hide states untouched. Null input, or any exception, returns null with nothing logged.
     */
    public static WordsArrays parseMiniJson(String cfgJson, Context context) {

        if (cfgJson == null) {
            return null;
        }
        try {
            ArrayList<Words> horizontal = new ArrayList<>();
            ArrayList<Words> vertical = new ArrayList<>();
            JSONObject all = new JSONObject(cfgJson);
            JSONArray jsonArrayGrid = all.getJSONArray("grid");

            JSONArray jsonArrayLines = all.getJSONArray("lines");
            for (int i = 0; i < jsonArrayLines.length(); i++) {
                JSONObject jsonObjectLine = jsonArrayLines.getJSONObject(i);
                Words word = new Words();
                word.setWordIndex(jsonObjectLine.getInt("number"));
                if(jsonObjectLine.isNull("hint")){
                    word.setWordDescription(" ");
                }else {
                    word.setWordDescription(jsonObjectLine.getString("hint"));
                }

                if (word.getWordDescription().contains("[[IMAGE]]")) {
                    if (word.getWordDescription().length() > 10) {
                        word.setWordDescription(word.getWordDescription().substring(10, word.getWordDescription().length() - 1));
                    } else {
                        word.setWordDescription("");
                    }
                }
                word.setWord(jsonObjectLine.getString("word"));

                word.setWordImage(jsonObjectLine.getString("image"));
                String imgData = jsonObjectLine.getString("image");
                int length = imgData.length();
                if (!jsonObjectLine.getString("letter").equals("a")) {
                    word.setIsHorizontal(false);
                    vertical.add(word);
                } else {
                    word.setIsHorizontal(true);
                    horizontal.add(word);
                }
            }

            for (int i = 0; i < jsonArrayGrid.length(); i++) {
                JSONArray jsonArrayGridRow = jsonArrayGrid.getJSONArray(i);
                for (int j = 0; j < jsonArrayGridRow.length(); j++) {
                    int wordIndex = jsonArrayGridRow.getJSONObject(j).getInt("number");
                    if (wordIndex > 0) {
                        for (Words word : horizontal) {
                            if (word.getWordIndex() == wordIndex) {
                                word.setRow(i);
                                word.setCol(j);
                            }
                        }
                        for (Words word : vertical) {
                            if (word.getWordIndex() == wordIndex) {
                                word.setRow(i);
                                word.setCol(j);
                            }
                        }
                    }
                }
            }
            return new WordsArrays(horizontal, vertical);
        } catch (Exception ex) {

        }
        return null;
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Each of these getters sets the instant first and then switches the zone to GMT+0. The
     * Calendar keeps the instant and recomputes its fields in UTC, so the field returned is the
     * UTC value regardless of the device's zone.
     */
    public static int getYearByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mCalendar.get(Calendar.YEAR);
    }

    /**
     * Builds "year-MM-dd" from the UTC fields, padding month and day to two digits. Example: 0 ms
     * gives month "1" and day "1", both padded, so the result is "1970-01-01". The year is not
     * padded.
     */
    public static String getYearMonthDayByMillis(long orign) {
        String month = "" + (Utils.getMonthByMillis(orign) + 1);
        String day = "" + Utils.getDayByMillis(orign);
        String addM = "";
        if (month.length() < 2) {
            addM = "0";
        }
        String addD = "";
        if (day.length() < 2) {
            addD = "0";
        }
        return Utils.getYearByMillis(orign) + "-" + addM + (Utils.getMonthByMillis(orign) + 1) + "-" + addD + Utils.getDayByMillis(orign);
    }

    /**
     * Calendar months are zero-based, so January returns 0. Callers that want 1 to 12 add one, as
     * getYearMonthDayByMillis does.
     */
    public static int getMonthByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mCalendar.get(Calendar.MONTH);
    }

    public static int getDayByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mCalendar.get(Calendar.DATE);
    }

    public static int getHourByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutesByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mCalendar.get(Calendar.MINUTE);
    }

    public static int getSecondsByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mCalendar.get(Calendar.SECOND);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0
     * for Sunday through 6 for Saturday.
     */
    public static int getDayOfWeekByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Unlike the getters above, month here is 1-based, and the method subtracts one before calling
     * Calendar.set. The set call leaves the MILLISECOND field at whatever getInstance captured.
     */
    public static long getMillisByDate(int year, int month, int day) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(year, month - 1, day, 0, 0, 0);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        // After Const.DIFF_TIME_3 is subtracted, dividing by 3,600,000 and multiplying back
        // truncates to a whole hour. This discards the leftover milliseconds from getInstance, so
        // two calls with the same date give the same value.
        long unixTime = (mCalendar.getTimeInMillis() - Const.DIFF_TIME_3) / 1000 / 60 / 60 * 60 * 60 * 1000;
        return unixTime;
    }

    /**
     * Counts how many week-of-year rows the month containing orign spans, using the Calendar's
     * default first-day-of-week setting. It takes the week number of the 1st, moved to the 2nd
     * when the 1st is a Sunday, and the week number of the month's last day, found by stepping
     * forward from the 22nd. Corrections handle weeks that wrap around the new year.
     */
    public static int getWeeksCountByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        int curMonth = mCalendar.get(Calendar.MONTH);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int weekOfYearMaxP1 = mCalendar.get(Calendar.WEEK_OF_YEAR);
        long mills = mCalendar.getTimeInMillis();
        // DAY_OF_WEEK 1 is Sunday. A month starting on Sunday takes its first week number from the
        // next day instead.
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == 1) {
            mCalendar.setTimeInMillis(mills + 24 * 60 * 60 * 1000);
            mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            weekOfYearMaxP1 = mCalendar.get(Calendar.WEEK_OF_YEAR);
        }
        // The 22nd of every month lies within the last ten days, so the walk below runs at most
        // ten steps. The int product day × 86,400,000 therefore stays below 864,000,001 and cannot
        // overflow.
        mCalendar.set(Calendar.DAY_OF_MONTH, 22);
        mills = mCalendar.getTimeInMillis();
        int weekOfYear = mCalendar.get(Calendar.WEEK_OF_YEAR);
        int day = 0;
        boolean needAdd = false;
        // Records the week number of each later day still in the month. If the walk reaches week 1
        // after a week above 50, the month's tail belongs to next year's week 1, and needAdd
        // counts that as one extra row instead of letting week 1 replace the high number.
        while (mCalendar.get(Calendar.MONTH) == curMonth) {
            day++;
            mCalendar.setTimeInMillis(mills + day * 24 * 60 * 60 * 1000);
            mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            if (mCalendar.get(Calendar.WEEK_OF_YEAR) > 1) {
                weekOfYear = mCalendar.get(Calendar.WEEK_OF_YEAR);
            } else if (weekOfYear > 50 && mCalendar.get(Calendar.WEEK_OF_YEAR) == 1) {
                needAdd = true;
            }
        }
        if (needAdd) {
            weekOfYear++;
        }
        mCalendar.setTimeInMillis(mills + (day - 1) * 24 * 60 * 60 * 1000L);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // A first week number above the last one means the 1st still belongs to the previous
        // year's final week, as in January. The last week is bumped by one and the start is
        // zeroed, so the count becomes last + 1.
        if (weekOfYearMaxP1 > weekOfYear) {
            weekOfYear++;
            weekOfYearMaxP1 = 0;
        }
        // A start week of exactly 1 is treated as 0, so such a month returns its last week number
        // plus one. Otherwise the count is last − first + 1.
        return weekOfYear - (weekOfYearMaxP1 == 1 ? 0 : weekOfYearMaxP1) + 1;
    }

    /**
     * Returns the month's length, provided orign lies on the 1st of that month. The loop steps
     * orign forward by whole days, starting at 28, until it leaves the month. Example: orign on 1
     * April makes orign + 29 days 30 April, still April, so day becomes 30. Then orign + 30 days
     * is 1 May, and 30 is returned.
     */
    public static int getDaysCountByMillis(long orign) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(orign);
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        int curMonth = mCalendar.get(Calendar.MONTH);
        int day = 27;
        mCalendar.set(Calendar.DAY_OF_MONTH, 27);
        // The first check uses the 27th of orign's own month, which exists in every month, so the
        // loop body always runs at least once and the result is at least 28.
        while (mCalendar.get(Calendar.MONTH) == curMonth) {
            day++;
            mCalendar.setTimeInMillis(orign + day * 24 * 60 * 60 * 1000L);
        }
        return day;
    }

    /**
     * Reports a navigation bar only when the device has no permanent menu key and the framework
     * boolean "config_showNavigationBar" exists and is true. If that resource cannot be found, the
     * answer is false.
     */
    public static boolean hasNavBar(Context context) {

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        if (hasMenuKey) {
            return false;
        } else {
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                return context.getResources().getBoolean(id);
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the navigation bar size in pixels, or 0 below KitKat, when there is no bar, or when
     * the framework dimen is missing. The dimen name depends on orientation and on whether
     * isTablet reports a large screen.
     */
    public static int getNavBarHeight(Context context, int widthPixels, int heightPixels) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        } else {
            ViewConfiguration.get(context).hasPermanentMenuKey();
            if (hasNavBar(context)) {
                int result = 0;
                Resources resources = context.getResources();
                int orientation = context.getResources().getConfiguration().orientation;
                // Tablets in landscape read "navigation_bar_height_landscape". Phones in landscape
                // read "navigation_bar_width", so in that case the value is a width, not a height.
                if (isTablet(context)) {
                    result = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
                } else {
                    result = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
                }
                if (result > 0) {
                    return context.getResources().getDimensionPixelSize(result);
                } else {
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * True for the LARGE and XLARGE screen-size classes, because both compare at or above
     * SCREENLAYOUT_SIZE_LARGE in the masked screenLayout value.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Switches the stored profile to newUserId and returns the stored coin count afterwards. A
     * null ID changes nothing and returns 0. The literal "default_user_new_new" is treated as the
     * guest profile throughout this class.
     */
    public int getCoinsCount(String newUserId, Context context, CallbackFromPrepearingImages callbackFbRegistred) {
        ALog.print("!!! getCoinsCount 1 " + newUserId + " " + callbackFbRegistred);
        // When the ID differs from the saved one, it stamps the login change time, flags
        // in-progress puzzles and awards for refresh, and resets the invitable-friends update time
        // to 0 so that the next check refreshes it.
        if (newUserId != null) {
            ALog.print("!!! getCoinsCount 2 ");
            if (!SaveDataHelper.getProfileID(context).equals(newUserId)) {
                ALog.print("!!! getCoinsCount 3 ");
                SaveDataHelper.setLastLoginChangeTime(context, System.currentTimeMillis());
                SaveDataHelper.setNeedToUpdateInProgress(context, true);
                SaveDataHelper.setNeedToUpdateAwards(context, true);
                SaveDataHelper.setLastInvitableUpdateTime(context, 0);
            }
            ALog.print("!!! getCoinsCount 4 ");
            // The same ID, or a switch to the guest ID, just re-applies the profile through
            // setProfileID, with no login post and no coin carry-over.
            if (SaveDataHelper.getProfileID(context).equals(newUserId) || newUserId.equals("default_user_new_new")) {
                ALog.print("!!! getCoinsCount 6 ");
                SaveDataHelper saveDataHelper = new SaveDataHelper();
                saveDataHelper.setProfileID(newUserId, context, callbackFbRegistred);
            } else {
                ALog.print("!!! getCoinsCount 5 ");
                // For a different non-guest account, the current coin count is read first and
                // written back after setProfileID, so the player keeps the coins held before the
                // switch. The login is posted before the profile changes.
                int coins = SaveDataHelper.getCoinsCount(context);
                RequestsHelper mRequestsHelper = new RequestsHelper(context);
                mRequestsHelper.postLogin(false);
                SaveDataHelper saveDataHelper = new SaveDataHelper();
                saveDataHelper.setProfileID(newUserId, context, callbackFbRegistred);
                SaveDataHelper.setCoinsCount(coins, context);
            }
            ALog.print("!!! getCoinsCount 7 ");
            // A non-guest account whose stored Facebook user ID is still negative has not been
            // registered yet, so postNewFbUser is sent with the same callback.
            if (!newUserId.equals("default_user_new_new")) {
                ALog.print("!!! getCoinsCount 8 " + SaveDataHelper.getFbUserId(context));
                if (SaveDataHelper.getFbUserId(context) < 0) {
                    ALog.print("!!! getCoinsCount 9 ");
                    RequestsHelper mRequestsHelper = new RequestsHelper(context);
                    mRequestsHelper.postNewFbUser(callbackFbRegistred);
                }
            }
            ALog.print("!!! getCoinsCount 10 ");
            return SaveDataHelper.getCoinsCount(context);
        }
        return 0;
    }

    /**
     * Follows exactly the same steps as getCoinsCount, but stores the profile through
     * setSProfileID instead of setProfileID.
     */
    public int getSCoinsCount(String newUserId, Context context, CallbackFromPrepearingImages callbackFbRegistred) {
        if (newUserId != null) {
            if (!SaveDataHelper.getProfileID(context).equals(newUserId)) {
                SaveDataHelper.setLastLoginChangeTime(context, System.currentTimeMillis());
                SaveDataHelper.setNeedToUpdateInProgress(context, true);
                SaveDataHelper.setNeedToUpdateAwards(context, true);
                SaveDataHelper.setLastInvitableUpdateTime(context, 0);
            }
            if (SaveDataHelper.getProfileID(context).equals(newUserId) || newUserId.equals("default_user_new_new")) {
                SaveDataHelper saveDataHelper = new SaveDataHelper();
                saveDataHelper.setSProfileID(newUserId, context, callbackFbRegistred);
            } else {
                int coins = SaveDataHelper.getCoinsCount(context);
                RequestsHelper mRequestsHelper = new RequestsHelper(context);
                mRequestsHelper.postLogin(false);
                SaveDataHelper saveDataHelper = new SaveDataHelper();
                saveDataHelper.setSProfileID(newUserId, context, callbackFbRegistred);
                SaveDataHelper.setCoinsCount(coins, context);
            }
            if (!newUserId.equals("default_user_new_new")) {
                if (SaveDataHelper.getFbUserId(context) < 0) {
                    RequestsHelper mRequestsHelper = new RequestsHelper(context);
                    mRequestsHelper.postNewFbUser(callbackFbRegistred);
                }
            }
            return SaveDataHelper.getCoinsCount(context);
        }
        return 0;
    }

    /**
     * Returns the device's Settings.Secure.ANDROID_ID string as the player ID.
     */
    public static String getPlayerId(Context fragment) {
        String android_id = Settings.Secure.getString(fragment.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static String getIP(Context mContext) {
        String ip;
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        if (ip == null) {
            ip = "";
        }
        return ip;
    }

    /**
     * False only when there is no active network or it reports not connected. Any exception while
     * asking, for example a missing permission, is treated as connected and returns true.
     */
    public static boolean isInternet(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            result = activeNetwork.isConnected();
        } catch (Exception ex) {
            // This fallback means a failed query does not block online features.
            result = true;
        }
        return result;
    }

    private static void testInternet(Context context) {
        URL url = null;
        try {
            url = new URL("http://www.Google.com/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestProperty("Connection", "finishMainActivityAfterFinishAd");
            urlc.setConnectTimeout(2000);
            urlc.connect();

            if (urlc.getResponseCode() != 200) Toast.makeText(context, "No connection to internet.", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bonus puzzle list: each entry's price, ID, logo, share image, date and name in
     * slot i, plus its raw JSON in a file named after the ID. Only JSONException is caught. A
     * non-numeric "price" throws NumberFormatException, which reaches the caller.
     */
    public static void parseCrosswordsList(Context context, JSONObject allCrosswords){
        try {
            ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 1 ");
            long currentRequestObjectHash = allCrosswords.toString().hashCode();
            ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 2 ");
            // The payload's String.hashCode is compared with the last one saved under
            // "parseCrosswordsList", and an identical payload returns at once. The new hash is
            // saved before the array is parsed, so a later call with the same payload also returns
            // here even if this parse stopped part-way.
            if (currentRequestObjectHash != SaveDataHelper.getLastRequestHash(context, "parseCrosswordsList")) {
                SaveDataHelper.setLastRequestHash(context, currentRequestObjectHash, "parseCrosswordsList");
            } else {
                return;
            }
            JSONArray allCrosswordsJsonArray = allCrosswords.getJSONArray("crosswords");
            ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 3 ");
            // An empty array leaves the saved bonus count and slots as they were. Otherwise the
            // count becomes the array length, and entry i overwrites slot i.
            if (allCrosswordsJsonArray.length() > 0) {
                ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 4 ");
                SaveDataHelper.setBonusCount(context, allCrosswordsJsonArray.length());
                for (int i = 0; i < allCrosswordsJsonArray.length(); i++) {
                    ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_1 ");
                    JSONObject cfgObject = allCrosswordsJsonArray.getJSONObject(i);
                    ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_2 " + cfgObject.toString());
                    String crossword_id = cfgObject.getString("crossword_id");
                    String priceString = cfgObject.getString("price");
                    int price = 0;
                    // An empty price string means free (0). Any other text must parse as an int.
                    if (priceString.length() > 0) {
                        price = Integer.parseInt(priceString);
                    }
                    ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_3 ");
                    String logo_url = cfgObject.getString("logo");
                    String fb_post_img = cfgObject.getString("fb_post_img");
                    String name = cfgObject.getString("name");
                    String date = cfgObject.getString("date");
                    ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_4 ");
                    SaveDataHelper.setBonusCoast(context, price, i);
                    SaveDataHelper.setBonusId(context, "_bonus_" + crossword_id, i);
                    // A stored image of "0" marks a slot with no logo yet. Only then is the
                    // download started, and its callback ignores the result. The check must come
                    // before setBonusImage below, which replaces the "0" with the URL.
                    if (SaveDataHelper.getBonusImage(context, i).equals("0")) {
                        DownloadImageIfNeeded downloadImageIfNeeded = new DownloadImageIfNeeded(null, context, false);
                        downloadImageIfNeeded.prepearImages(logo_url, true, new CallbackFromPrepearingImages() {
                            @Override
                            public void callbackIsReady(boolean isReady) {

                            }
                        });
                    }
                    ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_5 ");
                    SaveDataHelper.setBonusImage(context, logo_url, i);
                    SaveDataHelper.setBonusPostImage(context, fb_post_img, i);
                    SaveDataHelper.setBonusDate(context, date, i);
                    SaveDataHelper.setBonusName(context, name, i);

                    ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_6 ");

                    // Bonus IDs are prefixed "_bonus_" and registered with type 4 in both
                    // ID-to-date and date-to-ID maps, just as parseJson does for its puzzles.
                    SaveDataHelper.setCrosswordIdByDate(context, "_bonus_" + crossword_id, crossword_id, 4);
                    SaveDataHelper.setCrosswordDateById(context, "_bonus_" + crossword_id, crossword_id, 4);

                    try {
                        ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7 ");
                        // A failed file write is logged and the loop goes on with the next entry,
                        // so the slot data is still saved without its JSON file.
                        WriteObjectFile mWriteObjectFile = new WriteObjectFile(context);
                        mWriteObjectFile.writeObject(cfgObject.toString(), "_bonus_" + crossword_id + ".json");
                    } catch (Exception ex) {
                        ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_8 " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        } catch (JSONException ex) {
            ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_9 " + ex.getMessage());

            ex.printStackTrace();
        }
    }

    /**
     * Saves a single special bonus puzzle into the fixed slot 1000, apart from the list slots used
     * by parseCrosswordsList. Unlike the list parser, it reads the logo from "logo_url" and stores
     * an end time, with no date or share image. There is no hash check, so every call rewrites the
     * slot.
     */
    public static void parseCrosswordsSpecial(Context context, JSONObject allCrosswords){
        try {
            ALog.print("Parse 2 ");
            String crossword_id = allCrosswords.getString("crossword_id");
            String priceString = allCrosswords.getString("price");
            int price = 0;
            if (priceString.length() > 0) {
                price = Integer.parseInt(priceString);
            }
            ALog.print("Parse 3 ");
            String logo_url = allCrosswords.getString("logo_url");
            String name = allCrosswords.getString("name");
            // "end_time" is in seconds and is converted to milliseconds. Example: "120" becomes
            // 120000. A non-numeric value throws NumberFormatException, which is not caught here.
            long endTime = Long.parseLong(allCrosswords.getString("end_time"))*1000L;
            SaveDataHelper.setBonusCoast(context, price, 1000);
            String oldBonusId = SaveDataHelper.getBonusId(context, 1000);
            SaveDataHelper.setBonusId(context, "_bonus_" + crossword_id, 1000);
            ALog.print("Parse 4 ");
            // When the slot now holds a different puzzle, the old bonus is dropped from the
            // in-progress list, the list is posted to the server, and a refresh is flagged.
            // Reparsing the same puzzle skips all three.
            if(!oldBonusId.equals("_bonus_" + crossword_id)) {
                SaveDataHelper.removeFromInProgress(context, oldBonusId);
                new RequestsHelper(context).postInProgress();
                SaveDataHelper.setNeedToRefreshInProgress(context, true);
            }
            // As in the list parser, the logo is fetched only while the stored image is still "0",
            // and this check runs before the URL is stored.
            if (SaveDataHelper.getBonusImage(context, 1000).equals("0")) {
                DownloadImageIfNeeded downloadImageIfNeeded = new DownloadImageIfNeeded(null, context, false);
                downloadImageIfNeeded.prepearImages(logo_url, true, new CallbackFromPrepearingImages() {
                    @Override
                    public void callbackIsReady(boolean isReady) {

                    }
                });
            }
            SaveDataHelper.setBonusImage(context, logo_url, 1000);
            SaveDataHelper.setBonusEnd(context, endTime, 1000);
            SaveDataHelper.setBonusName(context, name, 1000);
            SaveDataHelper.setCrosswordIdByDate(context, "_bonus_" + crossword_id, crossword_id, 4);
            SaveDataHelper.setCrosswordDateById(context, "_bonus_" + crossword_id, crossword_id, 4);
            ALog.print("Parse 5 ");
            try {
                WriteObjectFile mWriteObjectFile = new WriteObjectFile(context);
                mWriteObjectFile.writeObject(allCrosswords.toString(), "_bonus_" + crossword_id + ".json");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ALog.print("Parse 6 ");
        } catch (JSONException ex) {
            ALog.print("Parse error "+ex.getMessage());

            ex.printStackTrace();
        }
    }

    /**
     * Saves the training puzzle list into slots by index, with "_train_" IDs, names, type-4 ID
     * mappings and a JSON file per entry. No hash check, price or image is involved. An empty
     * array leaves the stored count and slots unchanged.
     */
    public static void parseCrosswordsListTrain(Context context, JSONObject allCrosswords){
        try {
            JSONArray allCrosswordsJsonArray = allCrosswords.getJSONArray("crosswords");
            if (allCrosswordsJsonArray.length() > 0) {
                SaveDataHelper.setTrainCount(context, allCrosswordsJsonArray.length());
                for (int i = 0; i < allCrosswordsJsonArray.length(); i++) {
                    JSONObject cfgObject = allCrosswordsJsonArray.getJSONObject(i);
                    String crossword_id = cfgObject.getString("crossword_id");
                    String name = cfgObject.getString("name");
                    SaveDataHelper.setTrainId(context, "_train_" + crossword_id, i);
                    SaveDataHelper.setTrainName(context, name, i);
                    SaveDataHelper.setCrosswordIdByDate(context, "_train_" + crossword_id, crossword_id, 4);
                    SaveDataHelper.setCrosswordDateById(context, "_train_" + crossword_id, crossword_id, 4);
                    try {
                        WriteObjectFile mWriteObjectFile = new WriteObjectFile(context);
                        mWriteObjectFile.writeObject(cfgObject.toString(), "_train_" + crossword_id + ".json");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void startAlarmLocked(Context context) {
    }

    public static void startAlarmAvailable(Context context, long alarmTime) {
    }

    /**
     * Schedules three one-shot alarms from the current corrected clock: tournament end at the next
     * 4-hour boundary, day end at the next UTC midnight, and the daily-results broadcast just
     * after the tournament boundary. Each PendingIntent uses request code 1200 but a different
     * receiver class, so each cancel removes only its own earlier alarm.
     */
    public static void startAlarm(Context context) {
        ALog.print("alarm startAlarm 1");
        // PendingIntent.FLAG_IMMUTABLE is set only on API level 30 and above, and no flags are set
        // below that. Every alarm method in this class uses the same rule, so their PendingIntents
        // match when cancelled.
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent tournamentEndIntent = new Intent(context, TournamentEndFromAlarmReciever.class);
        tournamentEndIntent.setAction(context.getString(R.string.notification_tourn));
        PendingIntent tournamentEndPendingIntent = PendingIntent.getBroadcast(context, 1200, tournamentEndIntent, flag);
        // Milliseconds left until the next multiple of 86,400,000 on the corrected clock, that is,
        // the next UTC midnight of server time. Example: a corrected time of 13:00 UTC gives
        // 39,600,000. Taking that modulo 4 hours gives 10,800,000, so the tournament alarm is set
        // about 3 hours ahead, for 16:00.
        long timeBeforeDayend = 86400000L - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context)) % 86400000L;

        long hours4 = 14400000L;
        // time left until the end of the current 4-hour period
        long timeBeforeTournEnd = timeBeforeDayend % hours4;
        // The offset is a duration, so it is added to the raw device clock that RTC_WAKEUP uses.
        // The extra second makes the alarm fire after the boundary, not just before it.
        long timeSinceEpoch = System.currentTimeMillis() + timeBeforeTournEnd + 1000L;
        if (am != null) {
            am.cancel(tournamentEndPendingIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, tournamentEndPendingIntent);
            ALog.print("!!! TournamentEndFromAlarmReciever alarm set for: " + timeSinceEpoch + ", now: " + System.currentTimeMillis());
        }

        ALog.print("alarm startAlarm 2");

        Intent dayEndIntent = new Intent(context, DayEndFromAlarmReciever.class);
        dayEndIntent.setAction(context.getString(R.string.notification));
        PendingIntent dayEndPendingIntent = PendingIntent.getBroadcast(context, 1200, dayEndIntent, flag);
        // The day-end alarm goes to the next corrected midnight plus one second.
        timeSinceEpoch = timeBeforeDayend + System.currentTimeMillis() + 1000L;
        if (am != null) {
            am.cancel(dayEndPendingIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, dayEndPendingIntent);
        }

        ALog.print("alarm startAlarm 3");
        Intent dailyIntent = new Intent(context, AlarmReceiverDaily.class);
        dailyIntent.setAction(context.getString(R.string.notification_daily));
        PendingIntent dailyPendingIntent = PendingIntent.getBroadcast(context, 1200, dailyIntent, flag);
        Random rn = new Random();
        if (am != null) {
            am.cancel(dailyPendingIntent);

            // The daily alarm follows the tournament boundary by 3 s, plus a random 0 to 59,999
            // ms. startDailyRetryAlarm builds an equal PendingIntent, so whichever of the two runs
            // last replaces the other's pending alarm. From API 19, AlarmManager.set may deliver
            // late, so these times are lower bounds.
            long dailyBaseTime = timeBeforeTournEnd + System.currentTimeMillis() + 3000L;
            timeSinceEpoch = dailyBaseTime + rn.nextInt(60*1000);
            ALog.print("alarm startAlarm 4 " + System.currentTimeMillis() + " " + dailyBaseTime + " " + timeSinceEpoch);
            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, dailyPendingIntent);
            ALog.print("tournament startAlarm " + timeSinceEpoch + ", now: " + System.currentTimeMillis() + ", min before:" + ((timeSinceEpoch - System.currentTimeMillis()) / 1000 / 60));
            ALog.print("!!! TournamentEndFromAlarmReciever "+(60*1000)+" alarm set for: " + timeSinceEpoch + ", now: " + System.currentTimeMillis());
        }
    }

    /**
     * Schedules the weekly broadcast for one second after the next weekly boundary of the
     * corrected clock, plus up to 600,000 ms (10 minutes) of random delay. The action is a literal
     * string here, and startWeeklyRetryAlarm uses the same literal, so the two replace each other.
     */
    public static void startWeeklyAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        long timeSinceEpoch = System.currentTimeMillis();
        // Time left to the next 7-day boundary (604,800,000 ms). The epoch fell on a Thursday, so
        // subtracting 4 days (345,600,000 ms) first moves the boundary to Monday 00:00 UTC on the
        // corrected clock.
        long timeBeforeWeekEnd = 604800000L - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - 24 * 1000L * 60L * 60L * 4L) % 604800000L;
        timeSinceEpoch += timeBeforeWeekEnd + 1000L;
        ALog.print("timeBeforeWeekEnd " + timeBeforeWeekEnd);

        Intent weeklyIntent = new Intent(context, AlarmReceiverWeekly.class);
        weeklyIntent.setAction("com.cyvitia.crossword.notification_weekly");
        PendingIntent weeklyPendingIntent = PendingIntent.getBroadcast(context, 1200, weeklyIntent, flag);
        Random rn = new Random();
        if (am != null) {
            am.cancel(weeklyPendingIntent);

            // Random.nextInt(600000) returns 0 to 599,999, so the alarm lands within 10 minutes
            // after the boundary second.
            timeSinceEpoch += rn.nextInt(600000);

            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, weeklyPendingIntent);
        }
    }

    /**
     * Re-arms the daily broadcast 60 to 120 seconds from now, replacing any daily alarm set by
     * startAlarm.
     */
    public static void startDailyRetryAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        ALog.print("alarm startAlarm 32");

        Intent dailyIntent = new Intent(context, AlarmReceiverDaily.class);
        dailyIntent.setAction(context.getString(R.string.notification_daily));
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent dailyPendingIntent = PendingIntent.getBroadcast(context, 1200, dailyIntent, flag);
        Random rn = new Random();
        if (am != null) {
            am.cancel(dailyPendingIntent);

            long baseTime = System.currentTimeMillis() + 60 * 1000L;
            long timeSinceEpoch = baseTime + rn.nextInt(60 * 1000);
            ALog.print("alarm startAlarm 42 " + System.currentTimeMillis() + " " + baseTime + " " + timeSinceEpoch);
            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, dailyPendingIntent);

            ALog.print("!!! TournamentEndFromAlarmReciever 222: " + timeSinceEpoch + ", now: " + System.currentTimeMillis());
            ALog.print("tournament startDailyRetryAlarm " + timeSinceEpoch + ", now: " + System.currentTimeMillis() + ", min before:" + ((timeSinceEpoch - System.currentTimeMillis()) / 1000 / 60));

        }

        // Moves the stored request time for "getDailyPlace" back to 601,000 ms (300 × 2000 + 1000)
        // before now. Any interval check on that key of 600 s or less therefore treats the last
        // request as old enough.
        SaveDataHelper.setLastRequestUserTime(context, System.currentTimeMillis() - 300 * 2000 - 1000, "getDailyPlace");

    }

    /**
     * Retries the weekly broadcast 3,601,000 ms (one hour and one second) from now, plus up to 10
     * minutes of random delay, replacing any pending weekly alarm.
     */
    public static void startWeeklyRetryAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long timeSinceEpoch = System.currentTimeMillis();
        timeSinceEpoch += 60 * 60 * 1000 + 1000L;

        Intent weeklyIntent = new Intent(context, AlarmReceiverWeekly.class);
        weeklyIntent.setAction("com.cyvitia.crossword.notification_weekly");
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent weeklyPendingIntent = PendingIntent.getBroadcast(context, 1200, weeklyIntent, flag);
        Random rn = new Random();
        if (am != null) {
            am.cancel(weeklyPendingIntent);
            timeSinceEpoch += rn.nextInt(600 * 1000);
            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, weeklyPendingIntent);
        }
    }

    /**
     * time is an instant on the corrected clock. A non-positive time does nothing, and it does not
     * cancel an existing bonus alarm either.
     */
    public static void startAlarmBonus(Context context, long time) {
        // The expression reduces to time + correction + 1000. Example: with a correction of 5,000
        // ms, the alarm is set 6,000 ms after time on the device clock.
        long timeSinceEpoch = time - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context)) + System.currentTimeMillis() + 1000;
        // A target already in the past is pushed to 10 s from now, so an expired bonus still
        // triggers the receiver soon.
        if (time > 0) {
            if (timeSinceEpoch < System.currentTimeMillis()) {
                timeSinceEpoch = System.currentTimeMillis() + 10000L;
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent bonusIntent = new Intent(context, AlarmReceiverBonus.class);
            bonusIntent.setAction(context.getString(R.string.notification_bonus));
            int flag = 0;
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                flag = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent bonusPendingIntent = PendingIntent.getBroadcast(context, 1200, bonusIntent, flag);
            if (am != null) {
                am.cancel(bonusPendingIntent);
                am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, bonusPendingIntent);
            }
        }
    }

    /**
     * Rebuilds the same receiver, action, request code and flags as startAlarmBonus, so the
     * PendingIntent compares equal and cancel removes the scheduled bonus alarm.
     */
    public static void stopAlarmBonus(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent bonusIntent = new Intent(context, AlarmReceiverBonus.class);
        bonusIntent.setAction(context.getString(R.string.notification_bonus));
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent bonusPendingIntent = PendingIntent.getBroadcast(context, 1200, bonusIntent, flag);
        if (am != null) {
            am.cancel(bonusPendingIntent);
        }
    }

    /**
     * Fires the "now" receiver 10 seconds from now, replacing any earlier one.
     */
    public static void startNowAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent nowIntent = new Intent(context, NowAlarmReceiver.class);
        nowIntent.setAction(context.getString(R.string.notification_now));
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent nowPendingIntent = PendingIntent.getBroadcast(context, 1200, nowIntent, flag);
        long timeSinceEpoch = System.currentTimeMillis() + 10000L;
        if (am != null) {
            am.cancel(nowPendingIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, nowPendingIntent);
        }
    }

    public static void startNowAlarmLocked(Context context) {
    }

    /**
     * time is a delay in milliseconds from the device clock, not an absolute instant, unlike
     * startAlarmBonus.
     */
    public static void startTokenAlarm(Context context, long time) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent tokenIntent = new Intent(context, TokenAlarmReceiver.class);
        tokenIntent.setAction(context.getString(R.string.notification_token));
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 1207 keeps this PendingIntent apart from the code 1200 ones, although the
        // receiver class alone would already separate them.
        PendingIntent tokenPendingIntent = PendingIntent.getBroadcast(context, 1200 + 7, tokenIntent, flag);
        long timeSinceEpoch = System.currentTimeMillis() + time;
        if (am != null) {
            am.cancel(tokenPendingIntent);
            am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch, tokenPendingIntent);
        }
    }

    /**
     * Cancels the now, day-end and tournament-end alarms. Daily, weekly, bonus, token and reminder
     * alarms stay scheduled.
     */
    public static void cancelAlarms(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent nowIntent = new Intent(context, NowAlarmReceiver.class);
        nowIntent.setAction(context.getString(R.string.notification_now));
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent nowPendingIntent = PendingIntent.getBroadcast(context, 1200, nowIntent, flag);

        Intent dayEndIntent = new Intent(context, DayEndFromAlarmReciever.class);
        dayEndIntent.setAction(context.getString(R.string.notification));
        PendingIntent dayEndPendingIntent = PendingIntent.getBroadcast(context, 1200, dayEndIntent, flag);

        Intent tournamentEndIntent = new Intent(context, TournamentEndFromAlarmReciever.class);
        tournamentEndIntent.setAction(context.getString(R.string.notification_tourn));
        PendingIntent tournamentEndPendingIntent = PendingIntent.getBroadcast(context, 1200, tournamentEndIntent, flag);

        if (am != null) {
            am.cancel(dayEndPendingIntent);
            am.cancel(tournamentEndPendingIntent);
            am.cancel(nowPendingIntent);
        }
    }

    /**
     * Cancels the unfinished-puzzle reminder (request code 1203) and the finished reminder (1205),
     * then clears notifications 12, 13 and 14. The tutorial reminder with code 1201 is not
     * cancelled here.
     */
    public static void checkForRemoveAlarmsOnPause(Context context) {
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        AlarmManager am;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent reminderIntent;
        PendingIntent reminderPendingIntent;

        reminderIntent = new Intent(context, UnfinishedAlarmReciever.class);
        reminderIntent.setAction(context.getString(R.string.notification_unfinished));
        int flag = 0;
        if (SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        reminderPendingIntent = PendingIntent.getBroadcast(context, 1203, reminderIntent, flag);
        if (am != null) {
            am.cancel(reminderPendingIntent);
        }

        reminderIntent = new Intent(context, TutorialFinishedAlarmReciever.class);
        reminderIntent.setAction(context.getString(R.string.notification_finished));
        reminderPendingIntent = PendingIntent.getBroadcast(context, 1205, reminderIntent, flag);
        if (am != null) {
            am.cancel(reminderPendingIntent);
        }

        // Any exception from the notification manager is swallowed, so the alarm cancels above
        // still take effect.
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(12);
            notificationManager.cancel(13);
            notificationManager.cancel(14);
        } catch (Exception ex) {

        }
    }

    /**
     * Arms reminder alarms when the app pauses. An unfinished-puzzle reminder is set 20 minutes
     * out if anything is in progress. Then either a "finished" reminder or a one-time tutorial
     * reminder is set 5 minutes out, depending on whether award 0 was earned.
     */
    public static void checkForSetAlarmsOnPause(Context context) {

        String mDailyIdUnfin = "" + SaveDataHelper.getCurrentTourn(context, "1");
        boolean dailyInProgress = SaveDataHelper.getDailyInProgress(context, mDailyIdUnfin);
        String mProIdUnfin = "" + SaveDataHelper.getCurrentTourn(context, "2");
        String mPremiumIdUnfin = "" + SaveDataHelper.getCurrentTourn(context, "3");
        boolean premiumInProgress = SaveDataHelper.getPremiumInProgress(context, mPremiumIdUnfin);
        boolean proInProgress = SaveDataHelper.getProInProgress(context, mProIdUnfin);
        AlarmManager am;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent reminderIntent;
        PendingIntent reminderPendingIntent;
        int inProgress = SaveDataHelper.getInProgressCount(context);
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        ALog.print("!!! in Progress " + inProgress + " " + (dailyInProgress) + " " + mDailyIdUnfin + " " + proInProgress + " " + premiumInProgress, 14);
        // Any unfinished daily, pro or premium tournament puzzle, or a positive in-progress count,
        // arms the reminder at 1,200,000 ms from now and resets its notification step to 0.
        if ((dailyInProgress || proInProgress || premiumInProgress || inProgress > 0)) {
            SaveDataHelper.setNotificationStepUnfin(context, 0);
            reminderIntent = new Intent(context, UnfinishedAlarmReciever.class);
            reminderIntent.setAction(context.getString(R.string.notification_unfinished));
            reminderPendingIntent = PendingIntent.getBroadcast(context, 1203, reminderIntent, flag);
            long timeSinceEpoch4 = System.currentTimeMillis() + 1000 * 60 * 20;
            if (am != null) {
                am.cancel(reminderPendingIntent);
                am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch4, reminderPendingIntent);
            }
        }
        ALog.print("TutorialAlarmReciever before set ");
        // With award 0 earned, the finished reminder is set only while fewer than two have been
        // counted today, and its step is reset to 0 each time it is armed.
        if (SaveDataHelper.getWasAward(context, 0)) {
            ALog.print("TutorialAlarmReciever before set 1 ");
            if (SaveDataHelper.getNotificationFinishedTodayCount(context) < 2) {
                am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                reminderIntent = new Intent(context, TutorialFinishedAlarmReciever.class);
                reminderIntent.setAction(context.getString(R.string.notification_finished));
                reminderPendingIntent = PendingIntent.getBroadcast(context, 1205, reminderIntent, flag);
                long timeSinceEpoch4 = System.currentTimeMillis() + 1000 * 60 * 5;
                SaveDataHelper.setNotificationFinishedTodayStep(context, 0);
                if (am != null) {
                    am.cancel(reminderPendingIntent);
                    am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch4, reminderPendingIntent);
                }
            }
        } else {
            ALog.print("TutorialAlarmReciever before set 2");
            // Without that award, the tutorial reminder is armed only while its step is still -1.
            // The step is set to 0 first, so later pauses do not arm it again.
            if (SaveDataHelper.getNotificationStepTutorial(context) == -1) {
                SaveDataHelper.setNotificationStepTutorial(context, 0);
                am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                reminderIntent = new Intent(context, TutorialAlarmReciever.class);
                reminderIntent.setAction(context.getString(R.string.notification_tutorial));
                reminderPendingIntent = PendingIntent.getBroadcast(context, 1201, reminderIntent, flag);
                long timeSinceEpoch4 = System.currentTimeMillis() + 1000 * 60 * 5;
                ALog.print("TutorialAlarmReciever 0 " + timeSinceEpoch4);
                if (am != null) {
                    am.cancel(reminderPendingIntent);
                    am.set(AlarmManager.RTC_WAKEUP, timeSinceEpoch4, reminderPendingIntent);
                }
            }
        }
    }

    /**
     * Fires the day-end receiver immediately and then every 10,000 ms until a matching
     * PendingIntent is cancelled. The action is a literal string rather than the resource used by
     * startAlarm.
     */
    public static void startTestAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent dayEndIntent = new Intent(context, DayEndFromAlarmReciever.class);
        dayEndIntent.setAction("com.cyvitia.crossword.notification");
        int flag = 0;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent dayEndPendingIntent = PendingIntent.getBroadcast(context, 1200, dayEndIntent, flag);
        if (am != null) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000L * 10L, dayEndPendingIntent);
        }
    }

    public void SendLoagcatMail(Context context) {
        File send = new File(Environment.getExternalStorageDirectory(), "logcat.txt");

        try {
            Runtime.getRuntime().exec("logcat -d -f " + send.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Open E-mail and send logfile
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"yourmail@gmail.com"});
        intent.putExtra(Intent.EXTRA_STREAM, send.getAbsolutePath());
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    public static void postStatistic(Context context, int eventNum, Map<String, Object> eventValuesPurchase) {
    }

    /**
     * Sends a free-form event name to AppsFlyer with no values and to Facebook App Events. Any
     * exception is swallowed.
     */
    public static void postStatisticNew(Context context, String eventNumString) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Map<String, Object> eventValuesPurchase = null;
            AppsFlyerLib.getInstance().trackEvent(context, eventNumString, eventValuesPurchase);
            logger.logEvent(eventNumString);
        } catch (Exception ex) {

        }
    }

    public static void postStatisticNew(Context context, int eventNum, Map<String, Object> eventValuesPurchase) {
        postStatisticNew(context, eventNum, eventValuesPurchase, 0);
    }

    /**
     * Maps an event number to named events for AppsFlyer and Facebook. Unknown numbers do nothing,
     * and an exception is logged and swallowed. levelId is read only by event 47.
     */
    public static void postStatisticNew(Context context, int eventNum, Map<String, Object> eventValuesPurchase, int levelId) {
        try {
            ALog.print("!!! postStatisticNew start " + eventNum);
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle;
            switch (eventNum) {
                // Event 5 copies each map entry into the Facebook bundle as a string. A null value
                // throws NullPointerException after AppsFlyer has already received the event. The
                // Facebook name ends with a space, so it differs from the AppsFlyer name "enter
                // tournament".
                case 5:
                    AppsFlyerLib.getInstance().trackEvent(context, "enter tournament", eventValuesPurchase);
                    bundle = new Bundle();
                    if (eventValuesPurchase != null) {
                        for (Map.Entry<String, Object> entry : eventValuesPurchase.entrySet()) {
                            bundle.putString(entry.getKey(), entry.getValue().toString());
                        }
                    }
                    logger.logEvent("enter tournament ", bundle);
                    break;
                case 0:
                    AppsFlyerLib.getInstance().trackEvent(context, "reach home screen", eventValuesPurchase);
                    logger.logEvent("reach home screen");
                    break;
                case 1:
                    AppsFlyerLib.getInstance().trackEvent(context, "start tutorial", eventValuesPurchase);
                    logger.logEvent("start tutorial");
                    break;
                case 11:
                    AppsFlyerLib.getInstance().trackEvent(context, "fb connect", eventValuesPurchase);
                    logger.logEvent("fb connect");
                    break;
                case 13:
                    AppsFlyerLib.getInstance().trackEvent(context, "af_opened_from_push_notification", eventValuesPurchase);
                    logger.logEvent("af_opened_from_push_notification");
                    break;
                case 12:
                    AppsFlyerLib.getInstance().trackEvent(context, "af_share", eventValuesPurchase);
                    logger.logEvent("af_share");
                    break;
                // The two services get different names here: AppsFlyer receives "subscribe" and
                // Facebook receives "StartTrial".
                case 6:
                    AppsFlyerLib.getInstance().trackEvent(context, "subscribe", eventValuesPurchase);
                    logger.logEvent("StartTrial");
                    break;
                case 15:
                    AppsFlyerLib.getInstance().trackEvent(context, "close tutorial without input", eventValuesPurchase);
                    logger.logEvent("close tutorial without input");
                    break;
                case 2:
                    AppsFlyerLib.getInstance().trackEvent(context, "af_tutorial_completion", eventValuesPurchase);
                    bundle = new Bundle();
                    bundle.putInt("fb_success", 1);
                    logger.logEvent("fb_mobile_tutorial_completion", bundle);
                    break;
                case 7:
                    AppsFlyerLib.getInstance().trackEvent(context, "solved 1 puzzle", eventValuesPurchase);
                    logger.logEvent("solved 1 puzzle");
                    break;
                case 8:
                    AppsFlyerLib.getInstance().trackEvent(context, "solved 5 puzzles", eventValuesPurchase);
                    logger.logEvent("solved 5 puzzles");
                    break;
                case 9:
                    AppsFlyerLib.getInstance().trackEvent(context, "solved 10 puzzles", eventValuesPurchase);
                    logger.logEvent("solved 10 puzzles");
                    break;
                case 14:
                    AppsFlyerLib.getInstance().trackEvent(context, "unsubscribe before charge", eventValuesPurchase);
                    logger.logEvent("unsubscribe before charge");
                    break;
                case 16:
                    AppsFlyerLib.getInstance().trackEvent(context, "unsubscribe after 1 charge", eventValuesPurchase);
                    logger.logEvent("unsubscribe after 1 charge");
                    break;
                case 17:
                    AppsFlyerLib.getInstance().trackEvent(context, "unsubscribe after 2 charge", eventValuesPurchase);
                    logger.logEvent("unsubscribe after 2 charge");
                    break;
                case 18:
                    AppsFlyerLib.getInstance().trackEvent(context, "unsubscribe after 3 charge", eventValuesPurchase);
                    logger.logEvent("unsubscribe after 3 charge");
                    break;
                // Event 10 goes only to AppsFlyer. Facebook purchases are reported through
                // postStatisticFb instead.
                case 10:
                    AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValuesPurchase);
                    break;
                case 22:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 1", eventValuesPurchase);
                    logger.logEvent("Started Level 1");
                    break;
                case 23:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 2", eventValuesPurchase);
                    logger.logEvent("Started Level 2");
                    break;
                case 24:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 3", eventValuesPurchase);
                    logger.logEvent("Started Level 3");
                    break;
                case 25:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 10", eventValuesPurchase);
                    logger.logEvent("Started Level 10");
                    break;
                case 26:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 30", eventValuesPurchase);
                    logger.logEvent("Started Level 30");
                    break;
                case 27:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 50", eventValuesPurchase);
                    logger.logEvent("Started Level 50");
                    break;
                case 28:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 1", eventValuesPurchase);
                    logger.logEvent("Finished Level 1");
                    break;
                case 29:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 2", eventValuesPurchase);
                    logger.logEvent("Finished Level 2");
                    break;
                case 30:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 3", eventValuesPurchase);
                    logger.logEvent("Finished Level 3");
                    break;
                case 31:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 10", eventValuesPurchase);
                    logger.logEvent("Finished Level 10");
                    break;
                case 32:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 30", eventValuesPurchase);
                    logger.logEvent("Finished Level 30");
                    break;
                case 33:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 50", eventValuesPurchase);
                    logger.logEvent("Finished Level 50");
                    break;
                case 34:
                    AppsFlyerLib.getInstance().trackEvent(context, "Start tutorial stage 2", eventValuesPurchase);
                    logger.logEvent("Start tutorial stage 2");
                    break;
                case 35:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 4", eventValuesPurchase);
                    logger.logEvent("Started Level 4");
                    break;
                case 36:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 5", eventValuesPurchase);
                    logger.logEvent("Started Level 5");
                    break;
                case 37:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 6", eventValuesPurchase);
                    logger.logEvent("Started Level 6");
                    break;
                case 38:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 7", eventValuesPurchase);
                    logger.logEvent("Started Level 7");
                    break;
                case 39:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 8", eventValuesPurchase);
                    logger.logEvent("Started Level 8");
                    break;
                case 40:
                    AppsFlyerLib.getInstance().trackEvent(context, "Started Level 9", eventValuesPurchase);
                    logger.logEvent("Started Level 9");
                    break;
                case 41:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 4", eventValuesPurchase);
                    logger.logEvent("Finished Level 4");
                    break;
                case 42:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 5", eventValuesPurchase);
                    logger.logEvent("Finished Level 5");
                    break;
                case 43:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 6", eventValuesPurchase);
                    logger.logEvent("Finished Level 6");
                    break;
                case 44:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 7", eventValuesPurchase);
                    logger.logEvent("Finished Level 7");
                    break;
                case 45:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 8", eventValuesPurchase);
                    logger.logEvent("Finished Level 8");
                    break;
                case 46:
                    AppsFlyerLib.getInstance().trackEvent(context, "Finished Level 9", eventValuesPurchase);
                    logger.logEvent("Finished Level 9");
                    break;
                // Event 47 reports "No mistake till 20 level" for levelId 21 and above, and "First
                // error level N" otherwise. Example: levelId 7 sends "First error level 7".
                case 47:
                    if (levelId >= 21) {
                        AppsFlyerLib.getInstance().trackEvent(context, "No mistake till 20 level", eventValuesPurchase);
                        logger.logEvent("No mistake till 20 level");
                        ALog.print("Utils No mistake till 20 level");
                    } else {
                        AppsFlyerLib.getInstance().trackEvent(context, "First error level " + levelId, eventValuesPurchase);
                        logger.logEvent("First error level " + levelId);
                        ALog.print("Utils First error level " + levelId);
                    }
                    break;
                default:
                    break;
            }
            ALog.print("!!! postStatisticNew end " + eventNum);
        } catch (Exception ex) {
            ALog.print("!!! postStatisticNew error " + eventNum + " " + ex.getMessage());
        }
    }

    /**
     * Sends a purchase to Facebook. If purchaseData contains "subs", a "Subscribe" event is sent
     * with the price as its value. Otherwise logPurchase is used with the currency fixed to USD,
     * while the currency passed in travels only in the fb_currency parameter. Exceptions are not
     * caught here.
     */
    public static void postStatisticFb(Context context, String purchaseData, float price, String currency, String sku) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString("fb_order_id", sku);
        params.putString("fb_currency", currency);
        if (purchaseData.contains("subs")) {
            logger.logEvent("Subscribe", price, params);
        } else {
            logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), params);
        }
    }

    public static void postDeltaDna(final Context context, final String eventName, final Map<String, ?> parameters, final Map<String, JSONObject> parametersJ, final String className) {
        postDeltaDna(context, eventName, parameters, parametersJ, className, true);
    }

    public static void postDeltaDna(final Context context, final String eventName, final Map<String, ?> parameters, final Map<String, JSONObject> parametersJ, final String className, boolean resend) {
        boolean ddna = Const.IS_DDNA;
    }

    /**
     * Formats a UTC timestamp as "yyyy-MM-dd HH:mm:ss.SSS". The date comes from the UTC calendar
     * getters, and the clock parts come from remainders of the raw milliseconds. Example:
     * 90,061,001 gives day part 3,661,001, which becomes 01:01:01, and milliseconds 1, padded to
     * "001", so the result is "1970-01-02 01:01:01.001".
     */
    public static String getTimestamp(long time) {
        String year = "" + Utils.getYearByMillis(time);
        String month = "" + (Utils.getMonthByMillis(time) + 1);
        String day = "" + Utils.getDayByMillis(time);
        // Remainders of epoch milliseconds give UTC clock fields because days since the epoch are
        // exactly 86,400,000 ms apart. A negative input would give negative parts.
        String hour = "" + ((time % (24L * 60 * 60 * 1000)) / 1000 / 60 / 60);
        String minute = "" + ((time % (60 * 60 * 1000)) / 1000 / 60);
        String second = "" + ((time % (60 * 1000)) / 1000);
        String milliseconds = "" + (time % 1000);
        if (month.length() < 2) {
            month = "0" + month;
        }
        if (day.length() < 2) {
            day = "0" + day;
        }
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        if (second.length() < 2) {
            second = "0" + second;
        }
        // Two padding steps bring the milliseconds to three digits: "1" becomes "01" and then
        // "001", and "12" becomes "012".
        if (milliseconds.length() < 2) {
            milliseconds = "0" + milliseconds;
        }
        if (milliseconds.length() < 3) {
            milliseconds = "0" + milliseconds;
        }
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + "." + milliseconds;
    }

    private static String getLocale(Context context) {
        String locale = "en_US";
        try {
            locale = context.getResources().getConfiguration().locale.toString();
        } catch (Exception ex) {

        }
        if (locale.length() > 6) {
            locale = "en_US";
        }
        return locale;
    }

    private static String getLanguage(Context context) {
        String locale = "?";
        try {
            locale = context.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception ex) {

        }
        return locale;
    }

    private static String getFbId() {
        String id = "?";
        try {
            Profile profile = Profile.getCurrentProfile();
            id = profile.getId();
        } catch (Exception ex) {

        }
        return id;
    }

    private static String getVersion(Context context) {
        String versionName = "?";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static DisplayMetrics updateDm(DisplayMetrics dm, Context context) {
        DisplayMetrics dm2 = new DisplayMetrics();

        return dm;
    }

    /**
     * These three flags only ever move to true in this class. mFromTime is shared by both save
     * methods, so a time signal received for one also counts for the other.
     */
    private static boolean mFromTime = false;
    private static boolean mFromGuest = false;
    private static boolean mFromFB = false;

    /**
     * Latches the time and guest signals in any order across calls. The first call after both have
     * arrived stores today's free puzzle. Passing false never clears a latch.
     */
    public static void saveTodayFreePuzzle(Context context, boolean fromTime, boolean fromGuest) {
        if (fromTime) {
            mFromTime = fromTime;
        }
        if (fromGuest) {
            mFromGuest = fromGuest;
        }
        if (mFromGuest && mFromTime) {
            setFirstTodayPuzzle(context);
        }
    }

    /**
     * Only for the guest profile, and only while no first puzzle is stored (value 0). It finds
     * today's start the same way as getTodayBeginTime but backs off three days before walking
     * forward. It then stores that start minus one day plus DIFF_TIME_2.
     */
    public static void setFirstTodayPuzzle(Context context) {
        if (SaveDataHelper.getProfileID(context).equals("default_user_new_new")) {
            if (SaveDataHelper.getWasFirstTodayPuzzle(context) == 0) {
                int dayIndex = (int) ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - Const.START_TIME - Const.DIFF_TIME_4) / 1000 / 60 / 60 / 24);
                dayIndex -= 3;
                long todayBeginTime = 0;
                if (todayBeginTime == 0) {
                    while (todayBeginTime + Const.DIFF_TIME_4 < System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context)) {
                        dayIndex++;
                        todayBeginTime = Const.START_TIME + (dayIndex * 1000L * 60L * 60L * 24L);
                    }
                }
                // The stored value is what isTodayPuzzleFirst and isYesterdayPuzzleFirst compare
                // against.
                SaveDataHelper.setWasFirstTodayPuzzle(context, todayBeginTime - (1000L * 60L * 60L * 24L) + Const.DIFF_TIME_2);
            }
        }
    }

    /**
     * The same latch as saveTodayFreePuzzle, for the Facebook signal. Both latches feed one stored
     * value, so whichever method stores first wins.
     */
    public static void saveTodayFBFreePuzzle(Context context, boolean fromTime, boolean fromFB) {
        if (fromTime) {
            mFromTime = fromTime;
        }
        if (fromFB) {
            mFromFB = fromFB;
        }
        if (mFromFB && mFromTime) {
            setFirstFBTodayPuzzle(context);
        }
    }

    /**
     * Mirrors setFirstTodayPuzzle but applies only to non-guest profiles.
     */
    public static void setFirstFBTodayPuzzle(Context context) {
        if (!SaveDataHelper.getProfileID(context).equals("default_user_new_new")) {
            if (SaveDataHelper.getWasFirstTodayPuzzle(context) == 0) {
                int dayIndex = (int) ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - Const.START_TIME - Const.DIFF_TIME_4) / 1000 / 60 / 60 / 24);
                dayIndex -= 3;
                long todayBeginTime = 0;
                if (todayBeginTime == 0) {
                    while (todayBeginTime + Const.DIFF_TIME_4 < System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context)) {
                        dayIndex++;
                        todayBeginTime = Const.START_TIME + (dayIndex * 1000L * 60L * 60L * 24L);
                    }
                }
                SaveDataHelper.setWasFirstTodayPuzzle(context, todayBeginTime - (1000L * 60L * 60L * 24L) + Const.DIFF_TIME_2);
            }
        }
    }


    public static boolean isNowFirstTodayPuzzle(Context ctx) {
        return false;
    }

    public static boolean isTodayPuzzleComplete(Context ctx) {
        return true;
    }

    public static boolean isUnlocked(Context ctx, int year, int month, int type) {
        return true;
    }

    /**
     * Returns true when (year, month) is at or before the month preceding the server install date.
     * month is zero-based, like Calendar.MONTH.
     */
    public static boolean isTwoMonth(Context ctx, int year, int month) {
        int startMonth = (int) (Utils.getMonthByMillis(SaveDataHelper.getServerInstallDate(ctx)));
        int startMonth2 = startMonth;
        int startYear2 = (int) (Utils.getYearByMillis(SaveDataHelper.getServerInstallDate(ctx)));
        int startYear = startYear2;

        // A January install (month 0) moves the cutoff to month 11 of the previous year. Example:
        // install in January of year Y makes (Y−1, 11) true and (Y, 0) false.
        if (startMonth2 >= 1) {
            startMonth = startMonth2 - 1;
        } else {
            startMonth = startMonth2;
            startMonth += 12;
            startMonth -= 1;
            startYear = startYear2 - 1;
        }

        if (startYear < year) {
            return false;
        } else if (startYear > year) {
            return true;
        } else {
            if (startMonth >= month) {
                return true;
            }
            return false;
        }
    }

    /**
     * Floors the corrected time to a UTC day start, subtracts DIFF_TIME_3, and compares "_daily_"
     * plus that value with "_daily_" plus the stored first-puzzle value. Because of the shared
     * prefix this is a plain numeric equality.
     */
    public static boolean isTodayPuzzleFirst(Context ctx) {
        String currentLevel = "_daily_" + (((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(ctx)) / 86400000L * 86400000L - Const.DIFF_TIME_3));
        String firstLevel = "_daily_" + SaveDataHelper.getWasFirstTodayPuzzle(ctx);
        if (currentLevel.equals(firstLevel)) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison as isTodayPuzzleFirst, with the corrected time moved back one day before
     * flooring.
     */
    public static boolean isYesterdayPuzzleFirst(Context ctx) {
        String currentLevel = "_daily_" + (((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(ctx) - 86400000L) / 86400000L * 86400000L - Const.DIFF_TIME_3));
        String firstLevel = "_daily_" + SaveDataHelper.getWasFirstTodayPuzzle(ctx);
        if (currentLevel.equals(firstLevel)) {
            return true;
        }
        return false;
    }

    /**
     * The ID passed on is the bare decimal start time of yesterday's puzzle, with no "_daily_"
     * prefix.
     */
    public static boolean isYesterdayPuzzleComplete(Context ctx, int vid) {
        return SaveDataHelper.getWasFinishedCrosswordById(ctx, ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(ctx) - 86400000L) / 86400000L * 86400000L - Const.DIFF_TIME_3) + "", vid);
    }

    /**
     * month is zero-based here and is converted to the 1-based month getMillisByDate expects. Each
     * day's start is checked as a bare ID string. The method returns false at the first unfinished
     * day whose start has already passed on the corrected clock, so future days never count
     * against it.
     */
    public static boolean isFinished(Context ctx, int year, int month, int vid) {
        long timeBeforePuzzleStart = getMillisByDate(year, month + 1, 1);
        // Adding a day plus 1 ms to the month's first start before counting the days keeps the
        // argument inside the intended month.
        int lastDay = (int) (Utils.getDaysCountByMillis(timeBeforePuzzleStart + 86400000L + 1));
        long timeBeforePuzzleStart2 = getMillisByDate(year, month + 1, lastDay);
        for (int i = 0; i < lastDay; i++) {
            long start = timeBeforePuzzleStart + i * 1000L * 60L * 60L * 24L;
            boolean isComplete = SaveDataHelper.getWasFinishedCrosswordById(ctx, start + "", vid);
            // A day that has not started yet is skipped even when unfinished, so the current month
            // can return true before its end.
            if (!isComplete && start <= System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(ctx)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stamps today's begin time on each saved invitable friend whose name appears in the server
     * array. A null array returns at once.
     */
    public static void updateInvitableToday(JSONArray array, Context context) {
        if(array==null){
            return;
        }
        int invitableFriendsCount = SaveDataHelper.getInvitableFriendsCount(context);
        long todayBeginTime = getTodayBeginTime(context);
        int arrayCount = array.length();

        // Nothing is stamped when no friends are saved or the array is empty. applyInvitableFriends runs only
        // after every entry is handled; a JSONException part-way skips it.
        if (invitableFriendsCount > 0 && arrayCount > 0) {
            try {
                for (int i = 0; i < arrayCount; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    // "index" is sent as a string. A non-numeric value throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    int index = Integer.parseInt(obj.getString("index"));

                    int indexSaved = -1;

                    // Normally keeps the last saved slot whose name matches. Once a match's slot
                    // number equals the server index, later matches cannot replace it. Example:
                    // matches in slots 2 and 5 with index 2 keep slot 2, while index 7 ends at
                    // slot 5. No match leaves -1, and nothing is stamped.
                    for (int j = 0; j < invitableFriendsCount; j++) {
                        if (SaveDataHelper.getInvitableFriendName(context, j).equals(name)) {
                            if (indexSaved != index) {
                                indexSaved = j;
                            }
                        }
                    }
                    if (indexSaved >= 0) {
                        SaveDataHelper.saveInvitableFriendDate(context, indexSaved, todayBeginTime);
                    }
                }
                SaveDataHelper.applyInvitableFriends(context);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the begin time of the current puzzle day. It estimates the day index from
     * START_TIME, backs off one day, and walks forward until the day's start plus DIFF_TIME_4
     * reaches the corrected now. The result is that start minus one day plus DIFF_TIME_2.
     * Invitable stamps, paid checks and getInvitedToday all compare against this exact value.
     */
    public static long getTodayBeginTime(Context context) {
        ALog.print("!!! refreshTodayButtons getTodayBeginTime 1 ");
        int dayIndex = (int) ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - Const.DIFF_TIME_4 - Const.START_TIME) / 1000 / 60 / 60 / 24);
        long todayBeginTime = 0;
        if (todayBeginTime == 0) {
            // Backing off one day guarantees that the loop starts at or below the target index,
            // because the floor-division estimate can be one too high.
            dayIndex -= 1;
            todayBeginTime = Const.START_TIME + (dayIndex * 1000L * 60L * 60L * 24L);
            ALog.print("!!! refreshTodayButtons getTodayBeginTime 2 " + dayIndex + " " + todayBeginTime);
            while (todayBeginTime + Const.DIFF_TIME_4 < System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context)) {
                dayIndex++;
                todayBeginTime = Const.START_TIME + (dayIndex * 1000L * 60L * 60L * 24L);
            }
        }
        // The day-length subtraction and DIFF_TIME_2 shift are the same adjustment that
        // setFirstTodayPuzzle applies to its stored value.
        todayBeginTime = todayBeginTime - (1000L * 60L * 60L * 24L) + Const.DIFF_TIME_2;
        ALog.print("!!! refreshTodayButtons getTodayBeginTime 3 " + dayIndex + " " + todayBeginTime);

        return todayBeginTime;
    }

    /**
     * Computes the same value as getTodayBeginTime, but compares against the corrected now minus
     * 10,000 ms. For the first ten seconds after a day boundary it therefore still returns the
     * previous day's begin time.
     */
    public static long getTodayBeginTimeMinus(Context context) {
        int dayIndex = (int) ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - Const.START_TIME - Const.DIFF_TIME_4) / 1000 / 60 / 60 / 24);
        dayIndex -= 3;
        long todayBeginTime = 0;
        if (todayBeginTime == 0) {
            // The three-day back-off means this loop runs three to four times for a correct
            // estimate.
            while (todayBeginTime + Const.DIFF_TIME_4 < System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - 10000L) {
                dayIndex++;
                todayBeginTime = Const.START_TIME + (dayIndex * 1000L * 60L * 60L * 24L);
            }
        }
        todayBeginTime = todayBeginTime - (1000L * 60L * 60L * 24L) + Const.DIFF_TIME_2;
        return todayBeginTime;
    }

    /**
     * Computes the same value as getTodayBeginTimeMinus, including the 10-second lag.
     */
    public static long getTodayBeginTimeMinutes(Context context, long diffTime) {
        int dayIndex = (int) ((System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - Const.START_TIME - Const.DIFF_TIME_4) / 1000 / 60 / 60 / 24);
        dayIndex -= 3;
        long todayBeginTime = 0;
        if (todayBeginTime == 0) {
            while (todayBeginTime + Const.DIFF_TIME_4 < System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context) - 10000L) {
                dayIndex++;
                todayBeginTime = Const.START_TIME + (dayIndex * 1000L * 60L * 60L * 24L);
            }
        }
        todayBeginTime = todayBeginTime - (1000L * 60L * 60L * 24L) + Const.DIFF_TIME_2;
        return todayBeginTime;
    }

    /**
     * Counts the saved invitable friends whose stamped date equals today's begin time, as written
     * by updateInvitableToday. It returns 0 when none are saved.
     */
    public static int getInvitedToday(Context context) {
        int invitableFriendsCount = SaveDataHelper.getInvitableFriendsCount(context);
        int invitedCount = 0;
        long todayBeginTime = Utils.getTodayBeginTime(context);
        if (invitableFriendsCount > 0) {
            for (int i = 0; i < invitableFriendsCount; i++) {
                if (todayBeginTime == SaveDataHelper.getInvitableFriendDate(context, i)) {
                    invitedCount++;
                }
            }
        }
        return invitedCount;
    }

    /**
     * The Facebook user ID is used only when it is non-negative and the profile is not the guest
     * one. Otherwise the guest user ID is returned.
     */
    public static int getUserId(Context context) {
        int userId = 0;
        if (SaveDataHelper.getFbUserId(context) >= 0 && !SaveDataHelper.getProfileID(context).equals("default_user_new_new")) {
            userId = SaveDataHelper.getFbUserId(context);
        } else {
            userId = SaveDataHelper.getGuestUserId(context);
        }
        if (userId > 0) {
            boolean ddna = Const.IS_DDNA;
        }
        return userId;
    }

    /**
     * Refills one energy per full minute past the stored timer, up to the stored energy size. A
     * timer of 0 means no refill is pending. Each step moves the local timer on by 60,000 ms
     * whether or not energy was added.
     */
    public static void checkEnergyRestore(Context context) {
        long timeNow = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);
        long energyTimer = SaveDataHelper.getEnergyTimer(context);
        if (energyTimer > 0) {
            boolean wasRefilled = false;
            // Example: timer T, corrected now T+185,000, energy 3 of 5. The first two steps add
            // energy and save timers T+60,000 and T+120,000. The third step only moves the local
            // timer to T+180,000. The server then receives T+180,000 and energy 5.
            while (energyTimer + 1000L * 60L < timeNow) {
                int energyCount = SaveDataHelper.getEnergyCount(context);
                if (energyCount < SaveDataHelper.getEnergySize(context)) {
                    energyTimer += 1000L * 60L;
                    SaveDataHelper.setEnergyTimer(context, energyTimer);
                    energyCount += 1;
                    SaveDataHelper.setEnergyCount(energyCount, context);
                    wasRefilled = true;
                } else {
                    energyTimer += 1000L * 60L;
                }
            }

            // The server is told about the timer and the energy count only when at least one unit
            // was added in this call.
            if (wasRefilled) {
                RequestsHelper helper = new RequestsHelper(context);
                helper.postEnergyTime(getUserId(context) + "", energyTimer + "");

                RequestsHelper helper2 = new RequestsHelper(context);
                helper2.postEnergy(getUserId(context) + "", SaveDataHelper.getEnergyCount(context) + "");
            } else {
                // With no refill and full energy, the stored timer is reset to 0 and a 0 timer is
                // posted. The next call then returns at once until something sets a timer again.
                if (SaveDataHelper.getEnergyTimer(context) != 0 && SaveDataHelper.getEnergyCount(context) >= SaveDataHelper.getEnergySize(context)) {
                    SaveDataHelper.setEnergyTimer(context, 0);

                    RequestsHelper helper = new RequestsHelper(context);
                    helper.postEnergyTime(getUserId(context) + "", 0 + "");

                    RequestsHelper helper2 = new RequestsHelper(context);
                    helper2.postEnergy(getUserId(context) + "", SaveDataHelper.getEnergyCount(context) + "");
                }
            }
        }
    }

    /**
     * Builds MiniCrossData from a JSON object with "grid" and "lines". Grid cells are flattened
     * row by row into one list of number and letter pairs. A JSON error, including an empty grid,
     * returns null.
     */
    public static MiniCrossData parseMiniCross(JSONObject object, String localId) {
        MiniCrossData mData = null;
        ArrayList<MiniCrossDataGrid> grid = new ArrayList<>();
        ArrayList<MiniCrossDataLines> lines = new ArrayList<>();
        try {

            JSONArray arrayGrid = object.getJSONArray("grid");
            JSONArray arrayLines = object.getJSONArray("lines");

            int gridSizeX = arrayGrid.length();
            // gridSizeX is the number of rows and gridSizeY the length of the first row. Later
            // rows are not checked against it.
            int gridSizeY = arrayGrid.getJSONArray(0).length();


            for (int i = 0; i < arrayGrid.length(); i++) {
                JSONArray internalArray = arrayGrid.getJSONArray(i);
                for (int j = 0; j < internalArray.length(); j++) {
                    JSONObject record = internalArray.getJSONObject(j);
                    String number = record.getString("number");
                    String letter = record.getString("letter");
                    grid.add(new MiniCrossDataGrid(number, letter));
                }
            }
            for (int i = 0; i < arrayLines.length(); i++) {
                JSONObject line = arrayLines.getJSONObject(i);
                String number = line.getString("number");
                String letter = line.getString("letter");
                String lineName = line.getString("word");
                String lineHint = line.getString("hint");
                String imageUrl = "";

                // The image URL is read from "image" when present, otherwise from "image_url". A
                // line with neither throws, and the whole result is null.
                if (line.has("image")) {
                    imageUrl = line.getString("image");
                } else {
                    imageUrl = line.getString("image_url");
                }
                lines.add(new MiniCrossDataLines(letter, number, lineName, lineHint, imageUrl));
            }

            mData = new MiniCrossData(localId, gridSizeX, gridSizeY, grid, lines);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mData;
    }

    /**
     * Builds PieData from "main" plus the "normal" and "extra" string arrays, keeping their order.
     * Any missing key returns null.
     */
    public static PieData parsePie(JSONObject object, String todayId) {
        PieData mData = null;
        ArrayList<String> normal = new ArrayList<>();
        ArrayList<String> extra = new ArrayList<>();
        try {
            JSONArray arrayNormal = object.getJSONArray("normal");
            JSONArray arrayExtra = object.getJSONArray("extra");
            String main = object.getString("main");
            for (int i = 0; i < arrayNormal.length(); i++) {
                String s = arrayNormal.getString(i);
                normal.add(s);
            }
            for (int i = 0; i < arrayExtra.length(); i++) {
                String s = arrayExtra.getString(i);
                extra.add(s);
            }
            mData = new PieData(todayId, main, normal, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }

    /**
     * Case-insensitive substring check on Build.BRAND, so brand strings that merely contain
     * "lenovo" also match.
     */
    public static boolean isLenovo() {
        if (Build.BRAND.toLowerCase().contains("lenovo")) {
            return true;
        }
        return false;
    }

    /**
     * RSA-encrypts the UTF-8 bytes of text with the bundled public key and returns them in Base64.
     * Null or empty text returns "". Any failure also returns "", including a null key from
     * getRsaPublic or text too long for one RSA block.
     */
    public static String encrypt(Context context, String text) {
        ALog.print("!!! Encone before 22 ");
        String result = "";
        try {
            if (text != null && text.length() > 0) {
                PublicKey publicKey = Utils.getRsaPublic(context);
                ALog.print("!!! Encone before 23 " + publicKey);
                // PKCS#1 v1.5 padding limits the input to the key length in bytes minus 11.
                // Example: a 2048-bit key accepts at most 245 bytes.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                ALog.print("!!! Encone before 24 " + cipher);
                byte[] encoded = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
                ALog.print("!!! Encone before 25 " + encoded);
                // Base64.DEFAULT inserts line breaks every 76 characters and ends with a newline,
                // so the result contains "\n" characters.
                result = android.util.Base64.encodeToString(encoded, android.util.Base64.DEFAULT);
            }
        } catch (Exception ex) {
            ALog.print("!!! Encone before 26 Exception " + ex.getMessage());
        }
        return result;
    }

    /**
     * Loads the public key from the raw resource users_api_v4_crt on every call. It reads the
     * lines, drops the first and last when both start with dashes, and joins the rest. It then
     * decodes the result as Base64 X.509 SubjectPublicKeyInfo bytes. Any failure is logged and
     * returns null.
     */
    public static PublicKey getRsaPublic(Context context) {

        try {
            ALog.print("!!! Encone before 221");
            InputStream inputStream = context.getResources().openRawResource(R.raw.users_api_v4_crt);

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            List<String> lines = new ArrayList<String>();
            try {
                while ((line = br.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                br.close();
            }

            // strip the PEM header and footer lines
            if (lines.size() > 1
                    && lines.get(0).startsWith("-----")
                    && lines.get(lines.size() - 1).startsWith("-----")) {
                lines.remove(0);
                lines.remove(lines.size() - 1);
            }
            ALog.print("!!! Encone before 222");
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators, so line breaks inside the Base64 body do not
            // reach the decoder.
            for (String aline : lines) {
                sb.append(aline);
            }
            String rsaPublicKey = sb.toString();
            ALog.print("!!! Encone before 223");
            // This is the unqualified Base64 class visible from this package, not the
            // android.util.Base64 that encrypt uses for output.
            byte[] rsaPublicKeyBytes = Base64.decode(rsaPublicKey);
            ALog.print("!!! Encone before 224");
            // X509EncodedKeySpec expects a SubjectPublicKeyInfo encoding. The resource must
            // contain such a key block for generatePublic to succeed.
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(rsaPublicKeyBytes);
            ALog.print("!!! Encone before 225");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            ALog.print("!!! Encone before 226");
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
            ALog.print("!!! Encone before 227 " + publicKey);
            return publicKey;
        } catch (Exception ex) {
            ALog.print("!!! Encone before 228 " + ex.getMessage());

        }
        return null;
    }

    public static String md5(String toEncrypt) {
        return "";
    }
}
