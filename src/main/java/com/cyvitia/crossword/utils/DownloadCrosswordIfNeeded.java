/*
 * Fetches crossword, bonus, training and server-time JSON for a request key. It uses a copy in the
 * app's files directory when one is asked for and holds enough keys. The key becomes a cache file
 * name by stripping slashes, ampersands, question marks, dots, equals signs and colons, and every
 * method repeats that rule so reads, writes and deletes meet on one file. getJSONFromUrl maps the
 * key to an endpoint and to GET or POST, while getJSONArrFromUrl expects a result array and wraps
 * it. Both keep their result in the shared fields jObj and jsonString, so a value left by an
 * earlier call on the same instance can carry into the next one.
 */
package com.cyvitia.crossword.utils;

import android.content.Context;
import android.util.Log;

import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCrosswordIfNeeded {

    /**
     * Log tag for the Log.e calls in the error paths.
     */
    final String TAG = "JsonParser.java";

    /**
     * Last parsed result, shared by every method; each cache-read path sets it to null first, but
     * the network paths test and reuse whatever it holds.
     */
    JSONObject jObj = null;
    /**
     * Raw body of the last response with status 200 or 201; it starts empty and is replaced only
     * on such a response, so after a failed request it still holds the earlier body.
     */
    String jsonString = "";

    /**
     * Works in a fixed order: cache check, request, parse, cache write, print. It returns the
     * cached or fetched object, or null when neither could be obtained.
     */
    public JSONObject getJSONFromUrl(String url, int timeout, Context context,boolean isTrainCrossword,boolean needDownloadOnlyJSON,boolean isNeedShowToastChooseFile) {

        ALog.print("requestActualTime 4 getCurrentTimeMillis 5");

        try {
            // The cache is consulted only for non-training keys when needDownloadOnlyJSON is true.
            // For the level key the current home level is appended, so each level gets its own
            // file; at level 3 the name ends in _3.json.
            if (!isTrainCrossword && needDownloadOnlyJSON) {
                String fileName = url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "");
                if (url.equals(ConstCommon.CROSSWORD_URL_LEVEL))
                {
                    fileName +="_"+SaveDataHelper.getHomeLevel(context);
                }

                String fileName2 =  fileName + ".json";
                jObj = null;
                File f = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + fileName2);
                if ( f.exists()) {
                    // JSONObject.length counts top-level keys, so a cached object with six or more
                    // keys is returned at once. One that parses with five or fewer stays in jObj,
                    // which is then non-null, so the request below is skipped.
                    if ((jObj = new JSONObject(new WriteObjectFile(context).readObject(fileName2).toString())).length() > 5) {
                        return jObj;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs only while jObj is still null; answer 1 selects GET, and answer 0 keeps
        // POST.
        if (jObj == null) {
            DataOutputStream wr;
            URL obj = null;
            JSONObject params = new JSONObject();
            int answer = 0;
            String url2 = "http://game.puzzle-app.example/crossword/api/users_api/v3/";
            JSONObject request = new JSONObject();

            try {
                // A key containing time.php asks for the server game time by GET.
                if (url.contains("time.php")) {
                    url2 = "https://api.puzzle-app.example/api/time/game";
                    request.put("method", "getGameTime");
                    answer = 1;
                } else {
                    ALog.print("requestActualTime urlString "+url);

                    ALog.print("requestActualTime urlString IN 0 ");
                    if (url.equals(ConstCommon.CROSSWORD_URL_BONUS) || (url.equals(ConstCommon.CROSSWORD_URL_SPECIAL)) || url.equals(ConstCommon.CROSSWORD_URL_LEVEL)) {
                        ALog.print("requestActualTime urlString IN 1 ");
                        if (url.equals(ConstCommon.CROSSWORD_URL_BONUS)) {
                            ALog.print("requestActualTime urlString IN 2 ");
                            params.put("date", "now");
                            request.put("method", "getBonusesCross");
                            url2 = "https://api.puzzle-app.example/api/bonus";
                            answer = 1;
                        } else {
                            ALog.print("requestActualTime urlString IN 3 ");

                            // The level branch leaves answer at 0, so the per-level home endpoint
                            // is called by POST with the request body written below.
                            if (url.equals(ConstCommon.CROSSWORD_URL_LEVEL)) {
                                int level = SaveDataHelper.getHomeLevel(context);
                                params.put("level", ""+level);
                                request.put("method", "getHomeCross ");
                                url2 = "https://api.puzzle-app.example/api/home/"+level;
                            }else
                            {
                                ALog.print("requestActualTime urlString IN 4 ");
                                ALog.print("!! cc/puzzles/special_offer_puzzle " + url);
                                params.put("date", "now");
                                request.put("method", "getSpecialOfferCross");
                                url2 = "https://game.puzzle-app.example/crossword/api/users_api/v4/cc/puzzles/special_offer_puzzle";
                                answer = 1;
                            }
                        }
                    } else {
                        if (url.equals(ConstCommon.CROSSWORD_URL_TRAIN)) {
                            ALog.print("requestActualTime urlString IN 5 ");
                            params.put("date", "now");
                            request.put("method", "getTrainingPuzzles");
                            url2 = "https://game.puzzle-app.example/crossword/api/users_api/v4/cc/puzzles/training";
                            answer = 1;
                        } else {
                            long currTime = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(context);
                            String year_month_day = Utils.getYearMonthDayByMillis(currTime);
                            params.put("user_id", "" + Utils.getUserId(context));
                            // The last ten characters of the key are taken as the date and put
                            // into the calendar path. A key shorter than ten characters throws
                            // here and lands in the catch, which restores the POST endpoint.
                            params.put("date", url.substring(url.length() - 10));
                            String type_puzzle = "1";
                            // Puzzle type is 2 for a key containing ?pro, 3 for ?premium and 1
                            // otherwise, with ?pro checked first; a key with ?premium gives a path
                            // under calendar/3/.
                            if (url.contains("?pro")) {
                                type_puzzle = "2";
                                params.put("type_puzzle", 2);
                            } else if (url.contains("?premium")) {
                                type_puzzle = "3";
                                params.put("type_puzzle", 3);
                            } else {
                                params.put("type_puzzle", 1);
                            }
                            ALog.print("requestActualTime urlString IN 6 ");
                            request.put("method", "getDailyCross");
                            url2 = "https://api.puzzle-app.example/api/calendar/" + type_puzzle + "/" + url.substring(url.length() - 10);
                            answer = 1;
                        }
                    }


                }
            } catch (Exception e) {
                // fall back to the old POST endpoint
                url2 = "https://game.puzzle-app.example/crossword/api/users_api/v3/";
                // Resetting answer to 0 makes the fallback go out as POST with whatever request
                // holds at that point.
                answer = 0;
            }

            try {


                ALog.print("requestActualTime 4 getCurrentTimeMillis 6");
                obj = new URL(url2);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                // GET requests send no body; POST needs doOutput enabled before the output stream
                // is opened below.
                if (answer!=0) {
                    con.setRequestMethod("GET");
                    con.setDoOutput(false);
                } else {
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                }

                con.setUseCaches(false);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Connect and read share the same timeout value, in milliseconds.
                con.setConnectTimeout(timeout);
                con.setReadTimeout(timeout);
                // Each request from this method carries the bearer token stored for the current
                // user id.
                con.setRequestProperty("Authorization", "Bearer " + SaveDataHelper.getTokenV5(context, "" + Utils.getUserId(context)));

                con.connect();


                // Only POST writes a body: request= followed by the request JSON as UTF-8 bytes.
                // An encoding failure is swallowed, and the stream is still flushed and closed.
                if (answer==0) {
                    wr = new DataOutputStream(con.getOutputStream());
                    try {
                        String requestJS = "request=" + request.toString();
                        byte[] outputInBytes2 = requestJS.getBytes("UTF-8");
                        wr.write(outputInBytes2, 0, outputInBytes2.length);
                    } catch (Exception e) {
                    }

                    wr.flush();
                    wr.close();
                }
                int code = con.getResponseCode();

                ALog.print("requestActualTime 4 getCurrentTimeMillis 7 "+code+" "+obj);
                // Only 200 and 201 bodies are read; any other code leaves jsonString unchanged.
                // The connection is disconnected only on this path.
                if ((code == 200 || code == 201)) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    try {
                        StringBuilder sb = new StringBuilder();
                        String line = "";
                        while ((line = rd.readLine()) != null) {
                            // readLine drops line breaks, so a newline is appended after each
                            // line, the last one included.
                            sb.append(line + "\n");
                        }
                        jsonString = sb.toString();
                    } finally {
                        rd.close();
                        con.disconnect();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ALog.print("requestActualTime 4 getCurrentTimeMillis 8 error 1  "+e.getMessage());
                Log.e(TAG, "Error converting result, encoding " + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                ALog.print("requestActualTime 4 getCurrentTimeMillis 8 error 2  "+e.getMessage());
                Log.e(TAG, "Error converting result " + e.toString());
            }
        }

        try {
            ALog.print("requestActualTime 4 getCurrentTimeMillis 9  "+jsonString);
            // Bodies of five characters or fewer are not parsed. A body that is not a JSON object
            // is parsed as an array and wrapped under the crosswords key. If that also fails, the
            // JSONException is caught below and jObj keeps its earlier value.
            if (jsonString.length() > 5) {
                ALog.print("requestActualTime 4 getCurrentTimeMillis 10  "+jsonString);
                try {
                    jObj = new JSONObject(jsonString);
                }catch (Exception e)
                {
                    ALog.print("requestActualTime 4 getCurrentTimeMillis Error 10  "+e.getMessage());

                    // TODO: REMOVE THIS KOSTIL
                    jObj = new JSONObject().put("crosswords", new JSONArray(jsonString));
                }
            }
        } catch (JSONException e) {
            ALog.print("requestActualTime 4 getCurrentTimeMillis 8 error 3  "+e.getMessage());
            Log.e(TAG, "Error parsing data, working as with array now " + e.toString());
        }



        try {
            // Writes the result back under the same name the read above used, for non-training
            // keys whose body is longer than eight characters; a null jObj throws here and is
            // caught.
            if (!isTrainCrossword && jsonString.length() > 8) {
                String fileName = url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "");
                if (url.equals(ConstCommon.CROSSWORD_URL_LEVEL))
                {
                    fileName +="_"+SaveDataHelper.getHomeLevel(context);
                }


                WriteObjectFile writeObjectFile = new WriteObjectFile(context);
                writeObjectFile.writeObject(jObj.toString(), fileName + ".json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A non-null result is also printed to stdout through create.
        if (jObj!=null)
        {
            create(context,"get_1_"+System.currentTimeMillis()+".json",jObj.toString());
        }

        return jObj;
    }


    /**
     * Works like getJSONFromUrl but for list endpoints. The cache name has no level suffix and the
     * request carries no Authorization header. The response object must hold a result array, which
     * is returned wrapped under the crosswords key.
     */
    public JSONObject getJSONArrFromUrl(String url, int timeout, Context context,boolean isTrainCrossword,boolean needDownloadOnlyJSON,boolean isNeedShowToastChooseFile) {
        try {
            if (!isTrainCrossword && needDownloadOnlyJSON) {
                String fileName2 = url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json";
                jObj = null;
                File f = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + fileName2);
                if ( f.exists()) {
                    if ((jObj = new JSONObject(new WriteObjectFile(context).readObject(fileName2).toString())).length() > 5) {
                        return jObj;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jObj == null) {

            URL obj;
            JSONObject params = new JSONObject();
            JSONObject request = new JSONObject();

            // Only the training key uses GET on the training endpoint; every other key is sent by
            // POST to the default endpoint.
            boolean isTrain = url.equals(ConstCommon.CROSSWORD_URL_TRAIN);

            try {
                if (isTrain) {

                    request.put("method", "getTrainingPuzzles");
                }
            } catch (Exception e) {
            }

            try {

                // The request always carries an empty data object. The method name is set only for
                // training, which goes by GET, so a POST body here holds just data.
                request.put("data", params);

            } catch (Exception e) {
            }

            try {
                obj = new URL("http://game.puzzle-app.example/crossword/api/users_api/v3/");
                // The training key swaps in its own endpoint; obj is the POST endpoint for every
                // other key.
                HttpURLConnection con = (HttpURLConnection) (isTrain ? new URL("http://game.puzzle-app.example/crossword/api/users_api/v4/cc/puzzles/training") : obj).openConnection();

                if (isTrain) {
                    con.setRequestMethod("GET");
                    con.setDoOutput(false);
                } else {
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                }

                con.setUseCaches(false);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setConnectTimeout(timeout);
                con.setReadTimeout(timeout);


                con.connect();

                DataOutputStream wr;
                if (!isTrain) {

                    // POST request
                    wr = new DataOutputStream(con.getOutputStream());
                    try {
                        String requestJS = "request=" + request.toString();
                        byte[] outputInBytes2 = requestJS.getBytes("UTF-8");
                        wr.write(outputInBytes2, 0, outputInBytes2.length);
                    } catch (Exception e) {
                    }

                    wr.flush();
                    wr.close();

                }

                int code = con.getResponseCode();
                if ((code == 200 || code == 201)) {

                    BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    try {
                        StringBuilder sb = new StringBuilder();
                        String line = "";
                        while ((line = rd.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        jsonString = sb.toString();
                    } finally {
                        rd.close();
                        con.disconnect();
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e(TAG, "Error converting result, encoding " + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Error converting result " + e.toString());
            }
        }

        try {
            if (jsonString.length() > 5) {

                // The response must be an object with a result array; any other shape throws
                // JSONException and leaves jObj as it was.
                jObj = new JSONObject().put("crosswords", new JSONObject(jsonString).getJSONArray("result"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing data, working as with array now " + e.toString());
        }


        try {
            // Caches under the key's stripped name with no level suffix, matching the read at the
            // top of this method.
            if (!isTrainCrossword && jsonString.length() > 8) {
                String fileName = url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "");

                WriteObjectFile writeObjectFile = new WriteObjectFile(context);
                writeObjectFile.writeObject(jObj.toString(), fileName + ".json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (jObj!=null)
        {
            create(context,"get_2_"+System.currentTimeMillis()+".json",jObj.toString());
        }

        return jObj;
    }

    // Prints the data to stdout in chunks of 900 characters
    private boolean create(Context context, String filename, String data)
    {
        int dataCounter = 900;
        // The loop runs length/900 + 1 times. For 1800 characters, i=0 prints 0 to 899. At i=1 the
        // check 1800 < 1800 fails, so it prints from 900 to the end. At i=2 it prints an empty
        // chunk. An empty string prints one bare !!! line.
        for(int i = 0;i<=data.length()/dataCounter;i++)
        {
            if ((i+1)*dataCounter<data.length()) {
                System.out.println("!!!"+data.substring(i * dataCounter, (i + 1) * dataCounter));
            }else
            {
                System.out.println("!!!"+data.substring(i * dataCounter));
            }
        }

        // Always returns true; only data is printed.
        return true;
    }


    /**
     * Reads only the cached copy and never uses the network; the name gets no level suffix. With
     * more than five keys the object returns at once, and with five or fewer it is still returned
     * after the check. It is null when the file is missing or cannot be read or parsed.
     */
    public JSONObject getJSONFromUrlWithoutDownloading(String url, Context context)
    {
        try {
            jObj = null;

            String fileName2 = url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json";
            File f = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + fileName2);
            if ( f.exists()) {
                // The name is built again from url with the same stripping, so it equals
                // fileName2.
                if ((jObj = new JSONObject(new WriteObjectFile(context).readObject(url.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json").toString())).length() > 5) {
                    return jObj;
                }
            }

        } catch (Exception e) {
            // The exception is only printed, and jObj stays null because the failed assignment
            // never happened.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.e(TAG, "Error converting result " + e1.toString());
            }
        }
        return jObj;
    }

    /**
     * Deletes the cache file for a key, stripping it the same way. No level suffix is added, so it
     * matches names built as in getJSONArrFromUrl and getJSONFromUrlWithoutDownloading.
     */
    public void removeFile(Context context, String filename)
    {

        WriteObjectFile writeObjectFile = new WriteObjectFile(context);

        writeObjectFile.deleteFile(filename.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json");

    }

}
