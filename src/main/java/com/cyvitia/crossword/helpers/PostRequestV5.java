package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.activities.ProfileActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries its own refresh flags, plus the last callbacks handed to
 * getUserJsonFromUrlV5 and getSettingsJsonFromUrlV5. Whether an expired token triggers a new login
 * therefore depends on what this same instance has already done, and a fresh instance starts with
 * every refresh flag set to true.
 */
public class PostRequestV5 {

  /**
   * All token, timestamp and result storage goes through SaveDataHelper with this context. The
   * getCommon retry path in postJsonToUrlForCommonJsonV5 also casts it to ProfileActivity, which
   * only works when the instance was built with that activity; any other context makes that cast
   * throw, and the throw is caught and logged.
   */
  private final Context mContext;

  public PostRequestV5(Context context){
    this.mContext = context;
  }

  /**
   * Posts strJson and turns the answer into a DoubleTime. A reply with a "user" object yields that
   * user's numeric id and coin balance; an "already_exist" reply that carries a user_id yields
   * that id with 1 for a new account or 0 otherwise. Transport failures, statuses other than
   * 200/201, unparsable bodies and any other reply shape all end in null.
   */
  public DoubleTime postJsonToUrlV5(String strUrl, String strJson, CallbackFromUserUpdated callbackUserUpdated, boolean isFBRegister) {
    ALog.print("!!! v5 Encone 0 1 " + strUrl + " " + strJson);
    StringBuilder response = new StringBuilder();
    HttpURLConnection urlConnection = null;
    try {
      URL url = new URL(strUrl);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("POST");
      urlConnection.setDoOutput(true);
      urlConnection.setUseCaches(false);
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(10000);
      // Registration bodies are sent as JSON with a bearer token stored for the guest user id.
      // Other calls declare a form-encoded content type, but the body below is written unchanged
      // in both cases.
      if (!isFBRegister)
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      else{
        urlConnection.setRequestProperty("Content-Type", "application/json");
        String tokenV5 = SaveDataHelper.getTokenV5(mContext, SaveDataHelper.getGuestUserId(mContext)+"");
        urlConnection.setRequestProperty("Authorization", "Bearer " + tokenV5);
      }

      urlConnection.connect();

      DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
      String str = "";
      str += strJson;
      // The body is the UTF-8 encoding of strJson with nothing added; the empty-string
      // concatenation and toString only copy it.
      byte[] data = str.toString().getBytes("UTF-8");
      wr.write(data, 0, data.length);
      wr.flush();
      wr.close();
      int HttpResult = urlConnection.getResponseCode();
      ALog.print("!!! v5 Encone status 1 " + HttpResult + " " + strUrl + " " + strJson);
      // Only 200 and 201 bodies are read. For any other status the response stays empty, so the
      // JSON parse below throws and the method returns null.
      if (HttpResult == 200 || HttpResult == 201) {
        ALog.print("!!! v5 Encone BufferedReader 1 ");
        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        String line = null;
        ALog.print("!!! v5 Encone BufferedReader 2 ");
        while ((line = br.readLine()) != null) {
          response.append(line + "\n");
          ALog.print("!!! v5 Encone BufferedReader 3 " + line);
        }
        br.close();
        ALog.print("!!! v5 Encone BufferedReader 4 " + response.toString());
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      boolean isTimeout = false;
      if (e.toString() != null) {
        isTimeout = e.toString().contains("java.net.SocketTimeoutException");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The connection is released on every path before parsing starts, so everything after this
      // block works only from the buffered text.
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }

    try {
      ALog.print("!!! v5 Encone status 2_pre " + response.toString());
      // An empty response raises JSONException here, and the handler at the end turns that into
      // null.
      final JSONObject mainObj = new JSONObject(response.toString());
      ALog.print("!!! v5 Encone status 2 " + mainObj + " "+ strUrl + " " + strJson);
      JSONObject obj = mainObj;
      // Replies may wrap their payload in a "result" object. When that key is missing or is not an
      // object, the lookup throws, the exception is swallowed and obj stays the whole reply, so
      // both shapes are read by the same code below.
      try {
        obj = mainObj.getJSONObject("result");
      } catch (Exception e) {}
      if (obj.has("user")) {
        ALog.print("!!! v5 Encone status 3 " + obj);
        JSONObject objUser = obj.getJSONObject("user");
        int coins = 0;
        // balance is optional and defaults to 0 coins, but id is required. A non-numeric id or
        // balance throws NumberFormatException, which the JSONException handler below does not
        // catch, so it reaches the caller.
        if (objUser.has("balance")) {
          coins = Integer.parseInt(objUser.getString("balance"));
        }
        DoubleTime data = new DoubleTime(Integer.parseInt(objUser.getString("id")), coins);
        ALog.print("!!! !!! Encone status 4 " + objUser);
        // The static token is saved under the user's id and passed on before access_token is read.
        // If the lines further down throw, these steps have still happened even though the method
        // then returns null.
        if (objUser.has("token")) {
          SaveDataHelper.setStaticToken(mContext, objUser.getString("id"), objUser.getString("token"));
          ALog.print("!!! !!! Encone status 5 " + objUser);
          // the legacy token the users_api posts carry, fetched with the static token as PostRequest does
          new RequestsHelper(mContext).postForToken(objUser.getString("id"), objUser.getString("token"));
          // The V5 login runs synchronously here. Its positive callback clears mNeedRefresh2, so
          // after one successful login on this instance this path no longer refreshes; a failed
          // login leaves the flag set and a later reply tries again.
          if (mNeedRefresh2) {
            postJsonToUrlV5ForToken(new CallbackFromHintDialog() {
              @Override
              public void callbackPositive() {
                mNeedRefresh2 = false;
              }
              @Override
              public void callbackNegative() {
              }
            });
          }
        }
        // The V5 token and its expiry come from obj, the level that holds "user", not from the
        // user object itself. expiration_time is in seconds and is stored times 1000, so "1000"
        // becomes 1,000,000 ms. A missing key throws, and the method returns null after the steps
        // above.
        SaveDataHelper.setTokenV5(mContext, objUser.getString("id"), obj.getString("access_token"));
        SaveDataHelper.setTokenV5Time(mContext, objUser.getString("id"), ((long)Long.parseLong(obj.getString("expiration_time")))*1000);
        startTokenAlarm(obj.getString("expiration_time"));
        return data;

      } else if (obj.has("already_exist")) {
        int alreadyExist = 0;
        // already_exist false maps to 1 and true to 0, so the second DoubleTime value here is a
        // new-account flag, not the balance used in the user branch. Example:
        // {"result":{"already_exist":false,"user_id":"42"}} stores isNewFb true and returns (42,
        // 1).
        if (obj.has("already_exist") && obj.getBoolean("already_exist") == false) {
          alreadyExist = 1;
        } else {
          alreadyExist = 0;
        }
        ALog.print("!!! already_exist 2 " + alreadyExist);
        if (alreadyExist == 1) {
          SaveDataHelper.setIsNewFb(mContext, true);
        } else {
          SaveDataHelper.setIsNewFb(mContext, false);
        }
        // Without user_id this branch falls through to null, although isNewFb has already been
        // written. Token and expiry are each optional here, and the alarm is armed only when an
        // expiry arrives.
        if (obj.has("user_id")) {
          ALog.print("!!! already_exist 22 ");
          int userId = Integer.parseInt(obj.getString("user_id"));
          if (obj.has("access_token")) {
            SaveDataHelper.setTokenV5(mContext, userId + "", obj.getString("access_token"));
          }
          ALog.print("!!! already_exist 22 ");
          if (obj.has("expiration_time")) {
            SaveDataHelper.setTokenV5Time(mContext, userId + "", ((long) Long.parseLong(obj.getString("expiration_time"))) * 1000);
            startTokenAlarm(obj.getString("expiration_time"));
          }
          return new DoubleTime(userId, alreadyExist);
        }
      }

      return null;
    } catch (JSONException e) {
      Log.e("Get data from server", "Error parsing data " + e.toString());
    }

    return null;
  }

  /**
   * Guards the login retry in getUserJsonFromUrlV5 and getSettingsJsonFromUrlV5 and is shared by
   * both. Both callbacks clear it, so after the first refresh attempt on this instance, whether it
   * succeeds or fails, later 497 replies on those two paths no longer log in again.
   */
  private boolean mNeedRefresh = true;
  /**
   * Logs in again with the device identity and the current user id, stores the returned V5 token
   * and expiry, and arms the expiry alarm. It then calls callbackHint on the calling thread before
   * returning: callbackPositive once a token is stored, callbackNegative on transport errors,
   * statuses other than 200/201, unparsable replies, replies with neither "user" nor "user_id", or
   * missing token fields. Callers rely on this being synchronous, because their callbacks clear
   * refresh flags or re-run the original request right away.
   */
  public void postJsonToUrlV5ForToken(CallbackFromHintDialog callbackHint){
    StringBuilder response = new StringBuilder();
    HttpURLConnection urlConnection = null;
    try {
      URL url = new URL("https://api.puzzle-host.example/api/login");
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("POST");
      urlConnection.setDoOutput(true);
      urlConnection.setUseCaches(false);
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(10000);
      urlConnection.setRequestProperty("Content-Type", "application/json");
      JSONObject jsonParam = new JSONObject();
      // The app id joins the player id, the first-start time and a fixed package-style string with
      // underscores. It is sent as "app_id" next to the numeric user id.
      String devId = Utils.getPlayerId(mContext) + "_" + SaveDataHelper.getFirstStartTime(mContext) + "_" + "com.example.puzzleapp";
      jsonParam.put("app_id", devId);
      jsonParam.put("user_id", Utils.getUserId(mContext));
      // Both fields are put before connecting. A JSONException from put lands in the generic catch
      // and leaves response empty, which leads to callbackNegative.
      urlConnection.connect();
      DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
      String str = "";
      str += jsonParam;
      byte[] data = str.toString().getBytes("UTF-8");
      wr.write(data, 0, data.length);
      wr.flush();
      wr.close();
      int HttpResult = urlConnection.getResponseCode();
      ALog.print("!!! v5 Encone status 1 " + HttpResult + " " + "https://api.puzzle-host.example/api/login" + " " + jsonParam);
      if (HttpResult == 200 || HttpResult == 201) {
        ALog.print("!!! v5 Encone BufferedReader 1 ");
        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        String line = null;
        ALog.print("!!! v5 Encone BufferedReader 2 ");
        while ((line = br.readLine()) != null) {
          response.append(line + "\n");
          ALog.print("!!! v5 Encone BufferedReader 3 " + line);
        }
        br.close();
        ALog.print("!!! v5 Encone BufferedReader 4 " + response.toString());
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      boolean isTimeout = false;
      if (e.toString() != null) {
        isTimeout = e.toString().contains("java.net.SocketTimeoutException");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }

    try {
      ALog.print("!!! v5 Encone status 9_pre " + response.toString());
      final JSONObject mainObj = new JSONObject(response.toString());
      ALog.print("!!! v5 Encone status 9 " + mainObj);
      JSONObject obj = mainObj;
      try {
        obj = mainObj.getJSONObject("result");
      } catch (Exception e) {}
      // Two reply shapes are accepted: a nested user object whose id keys the token, or a flat
      // user_id. In both, access_token and expiration_time sit beside that key. A missing one
      // throws before callbackPositive runs, and control ends in callbackNegative.
      if (obj.has("user")) {
        SaveDataHelper.setTokenV5(mContext, obj.getJSONObject("user").getString("id"), obj.getString("access_token"));
        SaveDataHelper.setTokenV5Time(mContext, obj.getJSONObject("user").getString("id"), ((long)Long.parseLong(obj.getString("expiration_time")))*1000);
        startTokenAlarm(obj.getString("expiration_time"));

        callbackHint.callbackPositive();
        return;
      } else if (obj.has("user_id")){
        ALog.print("!!! v5 Encone status 9 SET " + obj + " " + Utils.getUserId(mContext));
        // The token is keyed by the user_id the server returns, not by the id that was sent. Later
        // lookups find it only under whichever id they read the token with.
        SaveDataHelper.setTokenV5(mContext, obj.getString("user_id"), obj.getString("access_token"));
        SaveDataHelper.setTokenV5Time(mContext, obj.getString("user_id"), ((long)Long.parseLong(obj.getString("expiration_time")))*1000);
        startTokenAlarm(obj.getString("expiration_time"));

        callbackHint.callbackPositive();
        return;
      }
    } catch (JSONException e) {
      Log.e("Get data from server", "Error parsing data " + e.toString());
    }

    // Every JSONException path ends here, as do replies of any other shape, so each failed login
    // reports callbackNegative exactly once.
    callbackHint.callbackNegative();
  }

  /**
   * Sends one request named by the "method" field of strJson, using the current user's V5 token,
   * and returns the full parsed reply in a JSONAndString tagged with that method name. Unknown
   * methods, transport failures, unparsable bodies and error replies give null. The exception is
   * an expired-token error on getCommon, which yields {"resend":true} tagged "getCommon" so the
   * caller knows to send again.
   */
  public JSONAndString postJsonToUrlForCommonJsonV5(String strUrl, String strJson) {
    StringBuilder response = new StringBuilder();
    HttpURLConnection urlConnection = null;
    String method = "";
    try {
      // The token is read for Utils.getUserId before anything else. An empty token skips connect
      // and the body, and a synthetic 497 error stands in for the reply.
      String tokenV5 = SaveDataHelper.getTokenV5(mContext, Utils.getUserId(mContext)+"");
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson " + strJson);
      boolean isJSON = false;
      // If strJson is not JSON or has no "method", method stays "" and the request goes as POST.
      // The reply is then discarded as an unknown method at the end, unless it is an error.
      try {
        JSONObject jsonObject = new JSONObject(strJson);
        method = jsonObject.getString("method");
        // These methods are sent as GET without a body. Every other method is a POST with the JSON
        // inside a request= form field.
        if (method.equals("showUserUpLevel") || method.equals("showUserAward") ||
                method.equals("getBestTimes") || method.equals("getDailyTournNow") || method.equals("getSettingsTourn") ||
                method.equals("getIntermResult") || method.equals("showUserAward") || method.equals("getAvgAndTopTimesByAllDays")) {
          isJSON = true;
        }
      } catch (Exception e) {}

      URL url = new URL(strUrl);
      urlConnection = (HttpURLConnection) url.openConnection();
      if (isJSON) {
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoOutput(false);
      } else {
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoOutput(true);
      }
      urlConnection.setUseCaches(false);
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(10000);
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 1 ");
      // The form content type is set on GET requests too; only POST requests write a body.
      urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 2 ");
      // A missing token is reported in the same {"error":true,"code":"497"} shape the server uses,
      // so the expired-token handling below also covers a user who has no token yet.
      if (tokenV5.length() == 0){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", true).put("code", "497");
        response.append(jsonObject.toString());
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3 ");
      } else {
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 4 ");
        urlConnection.setRequestProperty("Authorization", "Bearer " + tokenV5);
        urlConnection.connect();
        if (!isJSON) {
          DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
          // The body is the form field request= followed by the JSON text. writeBytes keeps only
          // the low eight bits of each char.
          wr.writeBytes("request=" + strJson);
          wr.flush();
          wr.close();
        }
        int HttpResult = urlConnection.getResponseCode();
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 5 " + HttpResult + " " + strJson);
        // Any other status leaves response empty, so the parse below throws and the handler
        // returns null.
        if (HttpResult == 200 || HttpResult == 201) {
          BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
          String line = null;
          while ((line = br.readLine()) != null) {
            response.append(line + "\n");
          }
          br.close();
        }
      }
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3_1 ");
    } catch (MalformedURLException e) {
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in error 1  " + e.getMessage()+" "+strJson);
      e.printStackTrace();
    } catch (IOException e) {
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in error 2  " + e.getMessage()+" "+strJson);
      e.printStackTrace();
    } catch (Exception e) {
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in error 3  " + e.getMessage()+" "+strJson);
      e.printStackTrace();
    } finally {
      if (urlConnection != null) {
        // header values are collected but not used; this also makes an unconnected request go out
        for (Map.Entry<String, List<String>> entry : urlConnection.getHeaderFields().entrySet()) {
          Iterator<String> iterator = entry.getValue().iterator();
          String headerValues = "";
          while (iterator.hasNext()) {
            headerValues = headerValues + iterator.next() + ",";
          }
        }
        urlConnection.disconnect();
      }
    }

    try {
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3_2 " + response + " " + strJson);
      final JSONObject mainObj = new JSONObject(response.toString());
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3_2_1 ");
      JSONObject result = null;
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3_2_2 ");
      // For showUserUpLevel, showUserAward, getCurrentDataMiniGame and getLevels, the empty
      // branches leave result null, so the error check reads the top level. All other methods
      // first try the "result" wrapper, and result falls back to the whole reply either way.
      if (method.equals("showUserUpLevel") || method.equals("showUserAward")) {
      } else if (method.equals("getCurrentDataMiniGame")) {
      } else if (method.equals("getLevels")) {
      } else if (method.equals("getLevels")) {
      } else {
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3_2_3 " + mainObj);
        try {
          result = mainObj.getJSONObject("result");
        } catch (Exception e) {}
      }
      if (result == null) {
        result = mainObj;
      }
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3_3 ");
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson result 1 " + result);
      // Every error reply returns null except the getCommon token case. Codes 497 and 499 both
      // count as a missing or expired token; any other code, or an error without a code, goes
      // straight to null.
      if (result.has("error")) {
        if (result.has("code")){
          String errorCode = result.getString("code");
          if (errorCode.equals("499") || errorCode.equals("497")) {
            ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson result 2  postForToken "
                  + Utils.getUserId(mContext) + " " + method);
            if (method.equals("getCommon")) {
              try {
                // tokenOld is read before the refresh call, so the delayed check can tell whether
                // the login replaced the token.
                String tokenOld = SaveDataHelper.getTokenV5(mContext, Utils.getUserId(mContext)+"");
                if (mNeedRefresh2) {
                  postJsonToUrlV5ForToken(new CallbackFromHintDialog() {
                    @Override
                    public void callbackPositive() {
                      mNeedRefresh2 = false;
                    }

                    @Override
                    public void callbackNegative() {
                    }
                  });
                }
                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon token before");
                // Three seconds later, on the main thread, the stored token is compared with
                // tokenOld. When it has changed to an empty string, callForCoins is called on the
                // ProfileActivity context; for any other context the ClassCastException is caught
                // and logged.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                  ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon token in");
                  String newTokenV5 = SaveDataHelper.getTokenV5(mContext, Utils.getUserId(mContext)+"");
                  if (!tokenOld.equals(newTokenV5)) {
                    if (newTokenV5.length() > 0) {
                      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon token ");
                      long date = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
                      int month = Utils.getMonthByMillis(date);
                      int day = Utils.getDayByMillis(date);
                      String monthText = ("" + (month + 1)).length() < 2 ? "0" : "";
                      String dayText = ("" + day).length() < 2 ? "0" : "";
                    } else {
                      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon refreshProgressContainer");
                      try {
                        ((ProfileActivity)mContext).callForCoins();
                      } catch (Exception e1){
                        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon error 32 " + e1.getMessage());
                      }
                    }
                  }
                }, 3 * 1000);
                // Instead of data, the caller gets {"resend":true} tagged "getCommon". Any
                // exception while building it returns null.
                JSONObject obj1 = new JSONObject();
                obj1.put("resend", true);
                JSONAndString obj = new JSONAndString();
                obj.setJson(obj1);
                obj.setString("getCommon");
                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon ");
                return obj;
              } catch (Exception e1) {
                ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon token error " + e1.getMessage());
                return null;
              }
            } else {
              // For every other method the token is refreshed until one login succeeds on this
              // instance (mNeedRefresh3). Then the stored request times of five methods are moved
              // into the past so they look stale: now minus 10 min for showUserUpLevel and
              // getDailyTournNow, 2 min for getSettingsTourn, and 1 h for
              // getAvgAndTopTimesByAllDays.
              if (mNeedRefresh3) {
                postJsonToUrlV5ForToken(new CallbackFromHintDialog() {
                  @Override
                  public void callbackPositive() {
                    mNeedRefresh3 = false;
                  }

                  @Override
                  public void callbackNegative() {
                  }
                });
              }
              SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 10 * 60 * 1000, "showUserUpLevel");
              SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 2 * 60 * 1000, "getSettingsTourn");
              // getIntermResult is moved back by 2 min minus 5 s, that is 115 s, the same value
              // saveResultIntermediate writes when no gold time is set.
              SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 2 * 60 * 1000 + 5 * 1000, "getIntermResult");
              SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 10 * 60 * 1000, "getDailyTournNow");
              SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 60 * 60 * 1000, "getAvgAndTopTimesByAllDays");
              return null;
            }
          }
        }
        return null;
      }

      // Each known method gets mainObj, the whole reply including any "result" wrapper, tagged
      // with its name, so callers must unwrap it themselves. showUserUpLevel and showUserAward are
      // reached here only through this chain, because their earlier branch did not return.
      if (method.equals("getCategories")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getCategories");
        return obj;
      } else if (method.equals("getCurrentDataMiniGame")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getCurrentDataMiniGame");
        return obj;
      } else if (method.equals("getPicturePuzzle")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getPicturePuzzle");
        return obj;
      } else if (method.equals("getWord4Pics")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getWord4Pics");
        return obj;
      } else if (method.equals("getMiniPuzzle")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getMiniPuzzle");
        return obj;
      } else if (method.equals("getMedievalMini")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getMedievalMini");
        return obj;
      } else if (method.equals("getLevels")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getLevels");
        return obj;
      } else if (method.equals("getCommon")) {
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in return 1");
        JSONAndString obj = new JSONAndString();
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in return 3");
        obj.setJson(mainObj);
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in return 4");
        obj.setString("getCommon");
        ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in return 5");
        return obj;
      } else if (method.equals("getAvgAndTopTimesByAllDays")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getAvgAndTopTimesByAllDays");
        return obj;
      } else if (method.equals("getBestTimes")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getBestTimes");
        return obj;
      } else if (method.equals("getSettingsTourn")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getSettingsTourn");
        return obj;
      } else if (method.equals("getIntermResult")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getIntermResult");
        return obj;
      } else if (method.equals("getDailyTournNow")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("getDailyTournNow");
        return obj;
      } else if (method.equals("showUserAward")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("showUserAward");
        return obj;
      } else if (method.equals("setUnlockMiniGame")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("setUnlockMiniGame");
        return obj;
      } else if (method.equals("setLockMiniGame")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("setLockMiniGame");
        return obj;
      } else if (method.equals("showUserUpLevel")) {
        JSONAndString obj = new JSONAndString();
        obj.setJson(mainObj);
        obj.setString("showUserUpLevel");
        return obj;
      } else {
        return null;
      }
    } catch (JSONException e) {
      ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in 3_2 error " + e.toString()+" "+strJson);
      Log.e("Get data from server", "Error parsing data " + e.toString());
    }
    return null;
  }

  /**
   * Sends one request as JSON with the bearer token stored for user_id. It returns 1 when the
   * reply says save true, 0 when it says save false or when a getCategories reply is unchanged,
   * and -1 otherwise, including errors, empty replies and handled reads. Before sending it drops
   * any queued copy of the same request. After a transport failure it queues listed methods again
   * through saveBadRequestV4.
   */
  public int postJsonToUrl(String urlString, String jsonParam, String user_id) {
    ALog.print("!!! postJsonToUrl_V5 " + urlString + " " + jsonParam + " " + user_id);

    // For methods that BadRequestsHelper keeps queued, the stored copy is removed before sending,
    // matched by method, user_id and the listed fields. If this send then fails in transport, the
    // failure branch further down saves it again. A missing cross_id, type_puzzle or place throws
    // and silently skips the remaining removals.
    try {
      JSONObject json3 = new JSONObject(jsonParam);
      String method = json3.getString("method");
      boolean goodRequest = false;
      if (method.equals("setAward")) {
        goodRequest = true;
      }
      if (method.equals("setCalendarMonthUnlockFree") || method.equals("setAward") ||
              method.equals("saveUserInApp") || method.equals("saveUserInvite") ||
              method.equals("saveUserOfferWall") || method.equals("saveUserShare") ||
              method.equals("saveUserVideo") || method.equals("saveUserVideoFree") ||
              method.equals("saveFreeBonus") || method.equals("savePuzzleVideo") ||
              method.equals("setEnergyNow") || method.equals("setLock") || method.equals("setUnlock") ||
              method.equals("saveUserMiniGame")) {
        goodRequest = true;
      }
      if (json3.getString("method").equals("saveUserCrossStatus")) {
        BadRequestsHelper.removeCross(json3.getString("method"), user_id, json3.getString("cross_id"), json3.getString("type_puzzle"), mContext);
      }
      if (json3.getString("method").equals("saveProUserCrossStatus")) {
        BadRequestsHelper.removeCross(json3.getString("method"), user_id, json3.getString("cross_id"), json3.getString("type_puzzle"), mContext);
      }
      if (json3.getString("method").equals("saveUserProgressMiniGame")) {
        BadRequestsHelper.removeMini(json3.getString("method"), user_id, json3.getString("cross_id"), mContext);
      }
      if (json3.getString("method").equals("userLastLogin")) {
        BadRequestsHelper.removeLogin(json3.getString("method"), user_id, mContext);
      }
      if (json3.getString("method").equals("openUserCross")) {
        BadRequestsHelper.removeOpen(json3.getString("method"), user_id, json3.getString("cross_id"), json3.getString("type_puzzle"), json3.getString("place"), mContext);
      }
    } catch (Exception e) {}

    StringBuilder response = new StringBuilder();
    HttpURLConnection urlConnection = null;
    boolean isGetMethod = false;
    try {
      String method = new JSONObject(jsonParam).getString("method");
      // completeCHelp and getCategories are sent as GET without a body. All others are POST with
      // the JSON as UTF-8 bytes.
      if (method.equals("completeCHelp") || method.equals("getCategories")) {
        isGetMethod = true;
      }
    } catch (Exception e) {}
    String userIdNow = user_id;

    // stage records how far the request got: 1 once the connection is opened, 3 after the headers,
    // 4 to 7 while the body is written, and 8 once the status is read. isAttemptsError decides
    // whether the request is queued again after an IOException.
    int stage = 0;
    boolean isAttemptsError = false;
    try {
      String mTokenV5;
      mTokenV5 = SaveDataHelper.getTokenV5(mContext, userIdNow);

      URL url = new URL(urlString);
      stage = 1;
      urlConnection = (HttpURLConnection) url.openConnection();
      stage = 1;

      ALog.print("!!! postJsonToUrl_V5 1 " + isGetMethod);
      if (isGetMethod) {
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoOutput(false);
      } else {
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoOutput(true);
      }

      urlConnection.setUseCaches(false);
      stage = 2;
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(10000);
      urlConnection.setRequestProperty("Content-Type", "application/json");
      stage = 3;
      // Without a token nothing is sent and a synthetic 497 error becomes the reply. This path
      // raises no IOException, so the request is not queued again, but the token refresh below is
      // triggered.
      if (mTokenV5.length() != 0) {
        ALog.print("!!! postJsonToUrl_V5 3 ");
        urlConnection.setRequestProperty("Authorization", "Bearer" + " " + mTokenV5);
        urlConnection.connect();
        ALog.print("!!! postJsonToUrl_V5 3_1");

        if (!isGetMethod) {
          DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
          String str = "";
          str += jsonParam;
          if (jsonParam.length()>1) {
            ALog.print("!!! postJsonToUrl_V5 3_4 " + jsonParam);
          }
          byte[] data = str.toString().getBytes("UTF-8");
          stage = 4;
          wr.write(data, 0, data.length);
          stage = 5;
          wr.flush();
          stage = 6;
          wr.close();
          stage = 7;
        }
        // HTTP error statuses do not throw. They leave response empty and isAttemptsError false,
        // so only transport exceptions lead to queuing again.
        int HttpResult = urlConnection.getResponseCode();
        stage = 8;
        if (HttpResult == 200 || HttpResult == 201) {
          // Errors while reading the body are swallowed here, so response may stay empty even
          // after a 200.
          try {
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
              sb.append(line + "\n");
            }
            br.close();
            response.append(sb.toString());
          } catch (Exception e) {
            System.out.println("!!! postJsonToUrl_V5 error 1 " + e.getMessage());
          }
        }
      } else {
        ALog.print("!!! postJsonToUrl_V5 2 ");
        JSONObject json = new JSONObject();
        json.put("error", true).put("code", "497");
        response.append(json.toString());
      }
    } catch (MalformedURLException e) {
      System.out.println("!!! postJsonToUrl_V5 error 2 " + e.getMessage());
      e.printStackTrace();
    } catch (IOException e) {
      System.out.println("!!! postJsonToUrl_V5 error 3 " + e.getMessage());
      boolean isTimeout = false;
      if (e.toString() != null) {
        isTimeout = e.toString().contains("java.net.SocketTimeoutException");
      }
      // Every IOException leads to queuing except a socket timeout after the status has been read
      // (stage 8 or more). Example: a timeout while the body is flushed at stage 5 sets
      // isAttemptsError true; the same timeout at stage 8 sets it false.
      isAttemptsError = !(isTimeout && stage >= 8);
      e.printStackTrace();
    } catch (Exception e) {
      System.out.println("!!! postJsonToUrl_V5 error 4 " + e.getMessage());
      e.printStackTrace();
    } finally {
      ALog.print("!!! postJsonToUrl_V5 3_3 finally ");
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }

    // The method name is parsed again because the earlier copies live inside try blocks. Invalid
    // JSON leaves it empty.
    String method = "";
    try {
      JSONObject json = new JSONObject(jsonParam);
      method = json.getString("method");
    } catch (Exception j) {}

    try {
      // Any request to an /inapp URL clears the in-app progress flag, whatever the outcome.
      // getUserJsonFromUrlV5 takes its short path only while that flag is set.
      if (urlString.contains("/inapp")) {
        SaveDataHelper.setInappProgress(mContext, false);
      }
      if (response.toString().length() > 0) {
        JSONObject result = new JSONObject(response.toString());
        JSONObject obj = result;
        try {
          obj = result.getJSONObject("result");
        } catch (Exception e) {}
        // A 497 or 499 reply triggers a login but does not resend this request. mNeedRefresh2 is
        // shared with postJsonToUrlV5 and the getCommon path, so once any of them has logged in
        // successfully, none of them logs in again on this instance.
        if (obj.has("error") && obj.has("code")) {
          String errorCode = obj.getString("code");
          if (errorCode.equals("499") || errorCode.equals("497")) {
            if (mNeedRefresh2) {
              postJsonToUrlV5ForToken(new CallbackFromHintDialog() {
                @Override
                public void callbackPositive() {
                  mNeedRefresh2 = false;
                }

                @Override
                public void callbackNegative() {
                }
              });
            }
          }
        }
      }
      // Only the listed method names are queued. Each test compares against the single method
      // value, so at most one save runs, and a method outside the list is dropped after a failed
      // send. Input that is not JSON throws here and is swallowed.
      if (isAttemptsError) {
        JSONObject json2 = new JSONObject(jsonParam);
        ALog.print("to save " + json2.get("method"));
        if (json2.get("method").equals("openPaidUserCross")) {
          saveBadRequestV4("openPaidUserCross", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setProUnlockPaymentsUser")) {
          saveBadRequestV4("setProUnlockPaymentsUser", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setProUnlockUser")) {
          saveBadRequestV4("setProUnlockUser", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setProUnlockToday")) {
          saveBadRequestV4("setProUnlockToday", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setProPuzzleDates")) {
          saveBadRequestV4("setProPuzzleDates", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setProPuzzleTimePopup")) {
          saveBadRequestV4("setProPuzzleTimePopup", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserCross")) {
          saveBadRequestV4("saveUserCross", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserPiggy")) {
          saveBadRequestV4("saveUserPiggy", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserMiniGame")) {
          saveBadRequestV4("saveUserMiniGame", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveProUserCross")) {
          saveBadRequestV4("saveProUserCross", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setProCalSolvedUser")) {
          saveBadRequestV4("setProCalSolvedUser", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserCrossStatus")) {
          saveBadRequestV4("saveUserCrossStatus", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserProgressMiniGame")) {
          saveBadRequestV4("saveUserProgressMiniGame", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveProUserCrossStatus")) {
          saveBadRequestV4("saveProUserCrossStatus", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserAward")) {
          saveBadRequestV4("saveUserAward", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setAward")) {
          saveBadRequestV4("setAward", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeCrossHint")) {
          saveBadRequestV4("storeCrossHint", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setEnergyRestoreTime")) {
          saveBadRequestV4("setEnergyRestoreTime", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setEnergy6hTime")) {
          saveBadRequestV4("setEnergy6hTime", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setEnergyRestore")) {
          saveBadRequestV4("setEnergyRestore", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setEnergyNow")) {
          saveBadRequestV4("setEnergyNow", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserOfferWall")) {
          saveBadRequestV4("saveUserOfferWall", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserVideo")) {
          saveBadRequestV4("saveUserVideo", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserVideoFree")) {
          saveBadRequestV4("saveUserVideoFree", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserInterstitial")) {
          saveBadRequestV4("saveUserInterstitial", json2, urlString, user_id);
        }
        if (json2.get("method").equals("savePuzzleVideo")) {
          saveBadRequestV4("savePuzzleVideo", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setToken")) {
          saveBadRequestV4("setToken", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setCalendarMonthUnlock")) {
          saveBadRequestV4("setCalendarMonthUnlock", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setCalendarMonthUnlockFree")) {
          saveBadRequestV4("setCalendarMonthUnlockFree", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setTourn")) {
          saveBadRequestV4("setTourn", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeAddTimeFree")) {
          saveBadRequestV4("storeAddTimeFree", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeAddTime")) {
          saveBadRequestV4("storeAddTime", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeAttempt")) {
          saveBadRequestV4("storeAttempt", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeAttemptFree")) {
          saveBadRequestV4("storeAttemptFree", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeAttemptHome")) {
          saveBadRequestV4("storeAttemptHome", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeAttemptHomeFree")) {
          saveBadRequestV4("storeAttemptHomeFree", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveFreeBonus")) {
          saveBadRequestV4("saveFreeBonus", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setHint")) {
          saveBadRequestV4("setHint", json2, urlString, user_id);
        }
        if (json2.get("method").equals("storeProCrossHint")) {
          saveBadRequestV4("storeProCrossHint", json2, urlString, user_id);
        }
        if (json2.get("method").equals("saveUserInApp")) {
          saveBadRequestV4("saveUserInApp", json2, urlString, user_id);
        }
        if (json2.get("method").equals("userLastLogin")) {
          saveBadRequestV4("userLastLogin", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setStarterPackBase")) {
          saveBadRequestV4("setStarterPackBase", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setUnlockMiniGame")) {
          saveBadRequestV4("setUnlockMiniGame", json2, urlString, user_id);
        }
        if (json2.get("method").equals("setLockMiniGame")) {
          saveBadRequestV4("setLockMiniGame", json2, urlString, user_id);
        }
        if (json2.get("method").equals("openUserCross")) {
          saveBadRequestV4("openUserCross", json2, urlString, user_id);
        }
        if (json2.get("method").equals("completeCHelp")) {
          saveBadRequestV4("completeCHelp", json2, urlString, user_id);
        }
        if (json2.get("method").equals("completeHelp")) {
          saveBadRequestV4("completeHelp", json2, urlString, user_id);
        }
      }
    } catch (JSONException e) {}
    ALog.print("getCategories 3 ");
    // An empty or non-JSON response throws here and ends in the handler's -1.
    try {
      JSONObject result = new JSONObject(response.toString());
      JSONObject obj = result;
      try {
        obj = result.getJSONObject("result");
      } catch (Exception e) {}

      ALog.print("getCategories 4 " + method);
      // Every error reply and every getTopByDay reply return -1 before any method-specific
      // storage.
      if (obj.has("error") || method.equals("getTopByDay")) {
        return -1;
      }

      // The request time is stamped first. Then the hash of the serialized payload is compared
      // with the one saved for this method, and an identical payload returns -1 with nothing
      // rewritten. The int hashCode is widened to long for storage.
      if (method.equals("getAvgAndTopTimesByAllDays")) {
        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getAvgAndTopTimesByAllDays");
        long lastRequest = obj.toString().hashCode();
        long oldRequest = SaveDataHelper.getLastRequestHash(mContext,"getAvgAndTopTimesByAllDays");
        if (lastRequest == oldRequest) {
          return -1;
        } else {
          SaveDataHelper.setLastRequestHash(mContext, lastRequest, "getAvgAndTopTimesByAllDays");
        }

        // Groups "1", "2" and "3" go to the plain, Pro and Premium setters. Within each group, day
        // keys "1" to "6" keep their number and key "7" is stored at index 0. Each value is
        // written to both the average and the top setter.
        JSONObject resultCommonAvarage = obj.getJSONObject("1");
        JSONObject resultPro = obj.getJSONObject("2");
        JSONObject resultPremium = obj.getJSONObject("3");

        String proMon = resultPro.getString("1");
        String proTue = resultPro.getString("2");
        String proWed = resultPro.getString("3");
        String proThu = resultPro.getString("4");
        String proFri = resultPro.getString("5");
        String proSat = resultPro.getString("6");
        String proSun = resultPro.getString("7");
        SaveDataHelper.setServerAverageWeekDayTimePro(mContext, (long)Long.parseLong(proMon), 1);
        SaveDataHelper.setServerTopWeekDayTimePro(mContext, (long)Long.parseLong(proMon), 1);
        SaveDataHelper.setServerAverageWeekDayTimePro(mContext, (long)Long.parseLong(proTue), 2);
        SaveDataHelper.setServerTopWeekDayTimePro(mContext, (long)Long.parseLong(proTue), 2);
        SaveDataHelper.setServerAverageWeekDayTimePro(mContext, (long)Long.parseLong(proWed), 3);
        SaveDataHelper.setServerTopWeekDayTimePro(mContext, (long)Long.parseLong(proWed), 3);
        SaveDataHelper.setServerAverageWeekDayTimePro(mContext, (long)Long.parseLong(proThu), 4);
        SaveDataHelper.setServerTopWeekDayTimePro(mContext, (long)Long.parseLong(proThu), 4);
        SaveDataHelper.setServerAverageWeekDayTimePro(mContext, (long)Long.parseLong(proFri), 5);
        SaveDataHelper.setServerTopWeekDayTimePro(mContext, (long)Long.parseLong(proFri), 5);
        SaveDataHelper.setServerAverageWeekDayTimePro(mContext, (long)Long.parseLong(proSat), 6);
        SaveDataHelper.setServerTopWeekDayTimePro(mContext, (long)Long.parseLong(proSat), 6);
        SaveDataHelper.setServerAverageWeekDayTimePro(mContext, (long)Long.parseLong(proSun), 0);
        SaveDataHelper.setServerTopWeekDayTimePro(mContext, (long)Long.parseLong(proSun), 0);

        String premiumMon = resultPremium.getString("1");
        String premiumTue = resultPremium.getString("2");
        String premiumWed = resultPremium.getString("3");
        String premiumThu = resultPremium.getString("4");
        String premiumFri = resultPremium.getString("5");
        String premiumSat = resultPremium.getString("6");
        String premiumSun = resultPremium.getString("7");
        SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, (long)Long.parseLong(premiumMon), 1);
        SaveDataHelper.setServerTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumMon), 1);
        SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, (long)Long.parseLong(premiumTue), 2);
        SaveDataHelper.setServerTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumTue), 2);
        SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, (long)Long.parseLong(premiumWed), 3);
        SaveDataHelper.setServerTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumWed), 3);
        SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, (long)Long.parseLong(premiumThu), 4);
        SaveDataHelper.setServerTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumThu), 4);
        SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, (long)Long.parseLong(premiumFri), 5);
        SaveDataHelper.setServerTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumFri), 5);
        SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSat), 6);
        SaveDataHelper.setServerTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSat), 6);
        SaveDataHelper.setServerAverageWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSun), 0);
        SaveDataHelper.setServerTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSun), 0);

        String commonMon = resultCommonAvarage.getString("1");
        String commonTue = resultCommonAvarage.getString("2");
        String commonWed = resultCommonAvarage.getString("3");
        String commonThu = resultCommonAvarage.getString("4");
        String commonFri = resultCommonAvarage.getString("5");
        String commonSat = resultCommonAvarage.getString("6");
        String commonSun = resultCommonAvarage.getString("7");
        SaveDataHelper.setServerAverageWeekDayTime(mContext, (long)Long.parseLong(commonMon), 1);
        SaveDataHelper.setServerTopWeekDayTime(mContext, (long)Long.parseLong(commonMon), 1);
        SaveDataHelper.setServerAverageWeekDayTime(mContext, (long)Long.parseLong(commonTue), 2);
        SaveDataHelper.setServerTopWeekDayTime(mContext, (long)Long.parseLong(commonTue), 2);
        SaveDataHelper.setServerAverageWeekDayTime(mContext, (long)Long.parseLong(commonWed), 3);
        SaveDataHelper.setServerTopWeekDayTime(mContext, (long)Long.parseLong(commonWed), 3);
        SaveDataHelper.setServerAverageWeekDayTime(mContext, (long)Long.parseLong(commonThu), 4);
        SaveDataHelper.setServerTopWeekDayTime(mContext, (long)Long.parseLong(commonThu), 4);
        SaveDataHelper.setServerAverageWeekDayTime(mContext, (long)Long.parseLong(commonFri), 5);
        SaveDataHelper.setServerTopWeekDayTime(mContext, (long)Long.parseLong(commonFri), 5);
        SaveDataHelper.setServerAverageWeekDayTime(mContext, (long)Long.parseLong(commonSat), 6);
        SaveDataHelper.setServerTopWeekDayTime(mContext, (long)Long.parseLong(commonSat), 6);
        SaveDataHelper.setServerAverageWeekDayTime(mContext, (long)Long.parseLong(commonSun), 0);
        SaveDataHelper.setServerTopWeekDayTime(mContext, (long)Long.parseLong(commonSun), 0);

        // apply is called once on the editor from getWeekDayTimesEditor, after all 42 setter calls
        // (3 groups, 7 days, 2 setters each).
        SaveDataHelper.getWeekDayTimesEditor(mContext).apply();
      }
      // Same hash-and-layout scheme as above, but only the common-top setters are written; it
      // matches saveResultTopTimes apart from the hash check and the callback.
      if (method.equals("getBestTimes")) {
        ALog.print("postForBestWeekly 5");
        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getBestTimes");
        long lastRequest = obj.toString().hashCode();
        long oldRequest = SaveDataHelper.getLastRequestHash(mContext,"getBestTimes");
        if (lastRequest == oldRequest) {
          return -1;
        } else {
          SaveDataHelper.setLastRequestHash(mContext, lastRequest, "getBestTimes");
        }

        ALog.print("postForBestWeekly 6");
        JSONObject resultCommonAvarage = obj.getJSONObject("1");
        JSONObject resultPro = obj.getJSONObject("2");
        JSONObject resultPremium = obj.getJSONObject("3");

        String proMon = resultPro.getString("1");
        String proTue = resultPro.getString("2");
        String proWed = resultPro.getString("3");
        String proThu = resultPro.getString("4");
        String proFri = resultPro.getString("5");
        String proSat = resultPro.getString("6");
        String proSun = resultPro.getString("7");
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proMon), 1);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proTue), 2);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proWed), 3);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proThu), 4);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proFri), 5);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proSat), 6);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proSun), 0);

        String premiumMon = resultPremium.getString("1");
        String premiumTue = resultPremium.getString("2");
        String premiumWed = resultPremium.getString("3");
        String premiumThu = resultPremium.getString("4");
        String premiumFri = resultPremium.getString("5");
        String premiumSat = resultPremium.getString("6");
        String premiumSun = resultPremium.getString("7");
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumMon), 1);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumTue), 2);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumWed), 3);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumThu), 4);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumFri), 5);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSat), 6);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSun), 0);

        ALog.print("postForBestWeekly 7");
        String commonMon = resultCommonAvarage.getString("1");
        String commonTue = resultCommonAvarage.getString("2");
        String commonWed = resultCommonAvarage.getString("3");
        String commonThu = resultCommonAvarage.getString("4");
        String commonFri = resultCommonAvarage.getString("5");
        String commonSat = resultCommonAvarage.getString("6");
        String commonSun = resultCommonAvarage.getString("7");
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonMon), 1);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonTue), 2);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonWed), 3);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonThu), 4);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonFri), 5);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonSat), 6);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonSun), 0);

        ALog.print("postForBestWeekly 8");
        SaveDataHelper.getCommonTopWeekDayTimesEditor(mContext).apply();

        ALog.print("postForBestWeekly 9");
      }

      // An unchanged payload returns 0. A changed one is saved, and the method then falls through
      // to the final -1. A "result" array cannot be unwrapped by getJSONObject, so obj is the
      // whole reply here and getJSONArray("result") reads the list.
      if (method.equals("getCategories")) {
        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCategories");
        ALog.print("getCategories 5 " + obj);
        long lastRequest = obj.toString().hashCode();
        long oldRequest = SaveDataHelper.getLastRequestHash(mContext,"getCategories");
        if (lastRequest == oldRequest) {
          return 0;
        } else {
          SaveDataHelper.setLastRequestHash(mContext, lastRequest, "getCategories");
        }

        JSONArray jsonArray = obj.getJSONArray("result");
        saveCategories(jsonArray);

      } else if (obj.has("cross_data")) {
        JSONObject json = new JSONObject(jsonParam);
        return -1;
      }else if (obj.has("save")){
        Boolean isSuccess = obj.getBoolean("save");
        if (isSuccess) {
          return 1;
        } else {
          return 0;
        }
      }
      return -1;
    } catch (JSONException e) {
      Log.e("Get data from server", "Error parsing data " + e.toString());
    }

    return -1;
  }

  /**
   * Copies the fields present in the user object into SaveDataHelper, writing each only when it
   * differs from what is stored, and finally reports the balance and award ids to callbackUser. It
   * runs from the delayed main-thread task in getUserJsonFromUrlV5, and only when the user object
   * plus user id hashes differently from last time. A JSONException in any unguarded step skips
   * everything after it, including the callback.
   */
  private void saveResultUser(JSONObject userResult) {
    ALog.print("postForBestWeekly 6 pre 9_2");
    try {
      ALog.print("!!! award  4_11 ");
      ALog.print("postForBestWeekly 6 pre 9_3");
      if (userResult.has("subscription_edate")) {
        ALog.print("postForBestWeekly 6 pre 9_4");
        // A JSON null arrives from getString as the text "null" and resets the stored end date to
        // 0. Any other value is taken as seconds and multiplied by 1000.
        if (userResult.getString("subscription_edate").equals("null")) {
          if (SaveDataHelper.getSubscriptionEndDate(mContext) != 0) {
            SaveDataHelper.setSubscriptionEndDate(mContext, 0);
          }
        } else {
          long oldDateSub = SaveDataHelper.getSubscriptionEndDate(mContext);
          long newDateSub = ((long) Long.parseLong(userResult.getString("subscription_edate")))*1000;
          // When an end date appears while the stored one is 0 and the purchase-button flag is
          // set, the flag is cleared and statistic 6 is posted once.
          if (oldDateSub == 0 && SaveDataHelper.getWasPurchaseButton(mContext)) {
            SaveDataHelper.setWasPurchaseButton(mContext, false);
            Utils.postStatisticNew(mContext, 6, null);
          }
          if (oldDateSub != newDateSub) {
            SaveDataHelper.setSubscriptionEndDate(mContext, newDateSub);
          }
        }
      }

      ALog.print("award to check in save 1 " + userResult);
      if (userResult.has("popup_inapps")) {
        JSONArray popups = userResult.getJSONArray("popup_inapps");
        // Picks at most one popup offer. The current time is the device time minus the stored
        // correction, the same corrected clock used for the token alarm.
        if (popups.length() > 0) {
          long currentDate = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
          JSONObject popup;
          long timeStartMil, timeStop, timeStart, timeStopMax = 0;
          long hour;
          int coins, popupNum, inappId;
          int index = 0;
          for (int i = 0; i < popups.length(); i++) {
            popup = popups.getJSONObject(i);
            popupNum = Integer.parseInt(popup.getString("popup_id"));
            // hour may be fractional: "1.5" gives 1.5 × 3600 × 1000 = 5,400,000 ms. time is given
            // in seconds.
            hour = (long) (Float.parseFloat(popup.getString("hour")) * 60.0F * 60.0F * 1000.0F);
            timeStartMil = Long.parseLong(popup.getString("time")) * 1000;

            // A popup qualifies when it has started (allowing 2 s of clock slack), has not yet
            // ended, and has not been checked before. Every qualifying popup is marked checked,
            // but only the one ending last is kept through index, so the others are never shown
            // later.
            if (timeStartMil < currentDate+2*1000) {
              timeStart = timeStartMil;
              timeStop = timeStart + hour;
              if (timeStop > currentDate) {
                if (!SaveDataHelper.getPopupOfferChecked(mContext, popupNum)) {
                  SaveDataHelper.setPopupOfferChecked(mContext, popupNum);
                  if (timeStopMax < timeStop) {
                    timeStopMax = timeStop;
                    index = i;
                  }
                }
              }
            }
          }

          // timeStopMax stays 0 unless something qualified, so the default index 0 is never used
          // by itself. The chosen popup's end is stored as its start plus its duration, keyed by
          // its popup number.
          if (timeStopMax > 0) {
            popup = popups.getJSONObject(index);
            hour = (long) (Float.parseFloat(popup.getString("hour")) * 60.0F * 60.0F * 1000.0F);

            timeStartMil = Long.parseLong(popup.getString("time")) * 1000;

            inappId = Integer.parseInt(popup.getString("inapp_id"));
            coins = Integer.parseInt(popup.getString("coins"));
            popupNum = Integer.parseInt(popup.getString("popup_id"));
            SaveDataHelper.setPopupOfferId(mContext, inappId);
            SaveDataHelper.setPopupOfferCoins(mContext, coins);

            SaveDataHelper.setPopupOfferNum(mContext, popupNum);
            SaveDataHelper.setPopupOfferEnd(mContext, timeStartMil + hour, popupNum);
          }
        }
      }

      ALog.print("postForBestWeekly 6 pre 9_5");
      if (userResult.has("balance_piggy")) {
        int piggyBalance = Integer.parseInt(userResult.getString("balance_piggy"));
        if (SaveDataHelper.getPiggyBalance(mContext) != piggyBalance) {
          SaveDataHelper.setPiggyBalance(mContext, piggyBalance);
        }
      }

      ALog.print("postForBestWeekly 6 pre 9_7");
      if (userResult.has("home_level")) {
        // The stored level is the server level plus 1, with "null" or "0" meaning 1. It only
        // rises, except that it drops when the new value is 2 or less while the stored one is
        // above 2. Examples: server "3" gives 4, replacing a stored 2 but not a stored 5; server
        // "1" gives 2 and does replace a stored 5.
        if (userResult.getString("home_level").equals("null") || userResult.getString("home_level").equals("0")) {
          if (SaveDataHelper.getHomeLevel(mContext)!=1)
            SaveDataHelper.setHomeLevel(mContext, 1);
        } else {
          int currentHomeLevel = Integer.parseInt(userResult.getString("home_level"))+1;
          int oldLevel = SaveDataHelper.getHomeLevel(mContext);
          if (oldLevel<currentHomeLevel ||
                  (currentHomeLevel<=2 && oldLevel>2)) {
            if (SaveDataHelper.getHomeLevel(mContext) != currentHomeLevel)
              SaveDataHelper.setHomeLevel(mContext, currentHomeLevel);
          }
        }
      }

      // Home attempts are stored under tournament type key 5. They are written only when the cost
      // or mistake count changes, so a change in with_hand alone is not stored. setTournCommit
      // then persists them.
      if (userResult.has("home_attempts")) {
        try {
          JSONObject attempts = userResult.getJSONObject("home_attempts");
          int withHandCount = Integer.parseInt(attempts.getString("with_hand"));
          int mistakesCount = Integer.parseInt(attempts.getString("mistakes_count"));
          int gemsCount = Integer.parseInt(attempts.getString("cost"));
          if (SaveDataHelper.getTournPriceAttempt(mContext, 5) != gemsCount ||
                  SaveDataHelper.getTournMistakesAvailable(mContext, 5) != mistakesCount) {
            SaveDataHelper.setTournPriceAttampt(mContext, 5 + "", gemsCount);
            SaveDataHelper.setTournMistakesAvailable(mContext, 5 + "", mistakesCount);
            SaveDataHelper.setWithHandCount(mContext, withHandCount);
            SaveDataHelper.setTournCommit(mContext);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      ALog.print("postForBestWeekly 6 pre 9_8");
      if (userResult.has("piggy_settings")) {
        try {
          ALog.print("postForBestWeekly 6 pre 9_10");
          ALog.print("piggy_settings start");
          JSONObject piggy = userResult.getJSONObject("piggy_settings");
          int start_level = Integer.parseInt(piggy.getString("start_level"));
          int words = Integer.parseInt(piggy.getString("words"));
          int coins = Integer.parseInt(piggy.getString("coins"));
          int letters = Integer.parseInt(piggy.getString("letters"));
          ALog.print("piggy_settings " + words);
          // If any one of the four values differs, all four are rewritten and committed together.
          if (SaveDataHelper.getPiggyCoinsForWord(mContext) != coins ||
                  SaveDataHelper.getPiggyHelpLetters(mContext) != letters ||
                  SaveDataHelper.getPiggyLevelStart(mContext) != start_level ||
                  SaveDataHelper.getPiggyWords(mContext) != words) {
            SaveDataHelper.setPiggyCoinsForWord(mContext, coins);
            SaveDataHelper.setPiggyHelpLetters(mContext, letters);
            SaveDataHelper.setPiggyLevelStart(mContext, start_level);
            SaveDataHelper.setPiggyWords(mContext, words);

            SaveDataHelper.setTournCommit(mContext);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // Errors in c_date are swallowed, so a bad install date does not stop the steps after it.
      // The value is in seconds and stored in ms.
      try {
        ALog.print("postForBestWeekly 6 pre 9_11");
        if (userResult.has("c_date")) {
          long date = ((long)Long.parseLong(userResult.getString("c_date")))*1000;
          if (SaveDataHelper.getServerInstallDate(mContext) != date) {
            SaveDataHelper.setServerInstallDate(mContext, date);
          }
        }
      } catch (Exception e) {}

      ALog.print("postForBestWeekly 6 pre 9_12");
      // balance gates the award list and the callback. The awards array is then required; if it is
      // absent, the throw lands in the outer handler and no callback fires.
      if (userResult.has("balance")) {
        JSONArray userAwards = userResult.getJSONArray("awards");
        ArrayList<Integer> awardsId = new ArrayList<>();
        for (int j = 0; j < userAwards.length(); j++) {
          int awardId = Integer.parseInt(userAwards.getJSONObject(j).getString("id"));
          awardsId.add(awardId);
        }
        if (userResult.has("trial")) {
          ALog.print("postForBestWeekly 6 pre 9_13");
          JSONObject trial = null;
          trial = userResult.getJSONObject("trial");
          boolean trialCharged = false;
          boolean trialIsActive = false;
          boolean isSubscription = false;
          boolean isSubscribeActive = false;
          int subscribeCount = 0;
          // Each trial flag is true only for "1" or "true".
          if (trial.getString("trial").equals("1") || trial.getString("trial").equals("true")) {
            trialCharged = true;
          }
          if (trial.getString("is_trial").equals("1") || trial.getString("is_trial").equals("true")) {
            trialIsActive = true;
          }
          if (trial.getString("status_subscription").equals("1") || trial.getString("status_subscription").equals("true")) {
            isSubscribeActive = true;
          }
          if (trial.getString("subscription").equals("1") || trial.getString("subscription").equals("true")) {
            isSubscription = true;
          }
          subscribeCount = Integer.parseInt(trial.getString("prolongation_count"));
          // && binds tighter than ||, so the test is: a subscription without a charged trial, or a
          // charged trial that is neither active nor subscribed. It is recorded only while the
          // stored value is TRIAL_CHARGE_NONE, so the first match sticks. prolongation_count 0, 1
          // and 2 map to TRIAL_CHARGE_0, _1 and _2; any other count maps to TRIAL_CHARGE_3.
          if (isSubscription && !trialCharged || trialCharged && !trialIsActive && !isSubscribeActive) {
            if (SaveDataHelper.getTrialNotContinued(mContext) == Const.TRIAL_CHARGE_NONE) {
              switch (subscribeCount) {
                case 0:
                  SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_0);
                  break;
                case 1:
                  SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_1);
                  break;
                case 2:
                  SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_2);
                  break;
                default:
                  SaveDataHelper.setTrialNotContinued(mContext, Const.TRIAL_CHARGE_3);
                  break;
              }
            }
          }
        }

        ALog.print("postForBestWeekly 6 pre 9_14");
        ALog.print("!!! award  4_15 " + userResult.getString("balance"));
        if (callbackUser != null) {
          ALog.print("postForBestWeekly 6 pre 9_15");
          // callbackUser is the callback from the latest getUserJsonFromUrlV5 call on this
          // instance. The last argument is 3 here, while the unchanged and in-app paths pass 0.
          callbackUser.callbackCallUserDataResult(Integer.parseInt(userResult.getString("balance")), awardsId, 0,0,3);
        }
        ALog.print("postForBestWeekly 6 pre 9_16");
      }
    } catch (JSONException e) {
      ALog.print("postForBestWeekly 6 pre 9 Error " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Set on each getUserJsonFromUrlV5 call and read later by saveResultUser on the main thread, so
   * with overlapping calls the most recent caller receives the result.
   */
  private CallbackFromUserUpdated callbackUser;

  /**
   * Fetches the combined user snapshot with GET and always returns null; results reach the app
   * through SaveDataHelper and through callbacks. Network work and parsing run on the calling
   * thread, and most sections are stored 10 ms later on the main thread. An expired token triggers
   * one login on this instance, and the whole method is re-run from inside the login callback.
   */
  public DoubleTime getUserJsonFromUrlV5(final String urlString, final String jsonParam, final String user_id, CallbackFromUserUpdated callbackUserRequest) {
    callbackUser = callbackUserRequest;

    ALog.print("!!! v5_get My getSettingsJsonFromUrlV5 1");
    StringBuilder response = new StringBuilder();
    ALog.print("!!! v5_get My getSettingsJsonFromUrlV5 2");
    ALog.print("!!! v5_get Encone 0 1 " + urlString + " " + jsonParam);
    HttpURLConnection urlConnection = null;

    try {
      URL url = new URL(urlString);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("GET");
      urlConnection.setDoOutput(false);
      urlConnection.setUseCaches(false);
      String tokenV5 = SaveDataHelper.getTokenV5(mContext, user_id);

      if (tokenV5.length() != 0) {
        urlConnection.setRequestProperty("Authorization", "Bearer " + tokenV5);
        urlConnection.setConnectTimeout(10 * 1000);
        urlConnection.setReadTimeout(10 * 1000);
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        urlConnection.connect();
        int HttpResult = urlConnection.getResponseCode();
        ALog.print("!!! v5_get Encone status 1 " + HttpResult + " " + urlString + " " + jsonParam);
        // A 401 is rewritten as the synthetic 497 error so the refresh check below recognizes it.
        // Other statuses leave response empty, the parse throws, and null is returned.
        if (HttpResult == 401) {
          JSONObject json = new JSONObject();
          json.put("error", true).put("code", "497");
          response.append(json.toString());
        } else if (HttpResult == 200 || HttpResult == 201) {
          ALog.print("!!! v5_get Encone BufferedReader 1 ");
          BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
          String line = null;
          ALog.print("!!! v5_get Encone BufferedReader 2 ");
          while ((line = br.readLine()) != null) {
            response.append(line + "\n");
            ALog.print("!!! v5_get Encone BufferedReader 3 " + line);
          }
          br.close();
          ALog.print("!!! v5_get Encone BufferedReader 4 " + response.toString());
        }
      } else {
        JSONObject json = new JSONObject();
        json.put("error", true).put("code", "497");
        response.append(json.toString());
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      boolean isTimeout = false;
      if (e.toString() != null) {
        isTimeout = e.toString().contains("java.net.SocketTimeoutException");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }

    try {
      ALog.print("!!! v5_get USER Encone status 2_pre " + response.toString());
      final JSONObject mainObj = new JSONObject(response.toString());
      JSONObject result = mainObj;

      //check for auth token refresh
      if (response.toString().contains("Authorization failed") || response.length() < 100 && response.toString().contains("error") && response.toString().contains("497")) {
        // The synthetic error serializes to far fewer than 100 characters, so it always matches; a
        // real reply mentioning 497 counts only when it is that short. The login callback runs
        // synchronously, so the retried call finishes inside it. Afterwards this original call
        // continues with the error object, finds no special_offer_puzzle and returns null from the
        // handler.
        if (mNeedRefresh) {
          postJsonToUrlV5ForToken(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
              mNeedRefresh = false;
              getUserJsonFromUrlV5(urlString, jsonParam, user_id, callbackUserRequest);
            }

            @Override
            public void callbackNegative() {
              mNeedRefresh = false;
            }
          });
        }
      }

      // Missing any required section (special_offer_puzzle, user with awards, weekly, toptimes or
      // interm) throws and returns null with nothing from this reply stored. stats is optional and
      // its errors are swallowed.
      final JSONObject resultOffer = result.getJSONObject("special_offer_puzzle");

      try {
        JSONObject stats = result.getJSONObject("stats");
        // A section that carries a "result" key is skipped, here and in the delayed task below,
        // and the values stored earlier stay as they are. stats is handled on the calling thread,
        // not in the delayed task.
        if (!stats.has("result")) {
          saveResultStats(stats);
        }
      } catch (Exception e) {
      }

      ALog.print("postForBestWeekly 6 pre 1");
      final JSONObject resultUser = result.getJSONObject("user");
      ALog.print("postForBestWeekly 6 pre 2");
      final JSONArray resultAwards = resultUser.getJSONArray("awards");
      ALog.print("postForBestWeekly 6 pre 3");
      final JSONObject resultWeekly = result.getJSONObject("weekly");
      ALog.print("postForBestWeekly 6 pre 4");
      final JSONObject resultTopTimes = result.getJSONObject("toptimes");
      ALog.print("postForBestWeekly 6 pre 5");
      final JSONObject resultIntermediate = result.getJSONObject("interm");
      ALog.print("postForBestWeekly 6 pre 6 " + SaveDataHelper.getInappProgress(mContext));
      // While an in-app purchase is in progress, the flag is cleared, awards are saved, and the
      // pending callbacks are fired with already stored values. The method then returns without
      // hashing or saving the other sections.
      if (SaveDataHelper.getInappProgress(mContext)) {
        SaveDataHelper.setInappProgress(mContext, false);
        saveResultAwards(resultAwards);
        if (CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyBestTimes() != null) {
          CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyBestTimes().callbackIsReady(true);
          CrosswordApplication.getV5RequestsHelper().setBestTimes(null);
        }
        if (CrosswordApplication.getV5RequestsHelper().getmCallbackTpurnInterm() != null) {
          CrosswordApplication.getV5RequestsHelper().getmCallbackTpurnInterm().callbackCallTimeResult(0);
          CrosswordApplication.getV5RequestsHelper().setCallbackTpurnInterm(null);
        }

        if (callbackUserRequest != null) {
          ALog.print("postForBestWeekly 6 pre 9_15");
          callbackUserRequest.callbackCallUserDataResult(SaveDataHelper.getCoinsCount(mContext), null,0,0,0);
        }

        // Index 9 of the serialized weekly object is the character after {"place":. For
        // {"place":[...]} it is '[' and the callback is skipped; for {"place":"12",...} it is a
        // quote, and place 12 is delivered.
        if (CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyCurrent() != null && !resultWeekly.toString().substring(9, 10).contains("[")) {
          try {
            CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyCurrent().callbackCallUserDataResult(Integer.parseInt(resultWeekly.getString("place")), null,0,0,0);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          CrosswordApplication.getV5RequestsHelper().setCallbackWeekly(null);
        }
        return null;
      }

      // Deferred 10 ms onto the main looper. Each section is saved only when the hash of its text
      // plus the user id differs from the stored one, so the same payload for another account is
      // still saved. When it is unchanged, the pending callback is fired directly so waiting
      // screens still finish.
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          ALog.print("!!! !!! Encone V5 postJsonToUrlForCommonJson in getCommon token in");
          saveResultAwards(resultAwards);
          ALog.print("postForBestWeekly 6 pre 7");
          if (!resultOffer.has("result")) {
            long lastRequest = (resultOffer.toString()+Utils.getUserId(mContext)).hashCode();
            long oldRequest = SaveDataHelper.getLastRequestHash(mContext, "resultOffer");
            if (lastRequest != oldRequest) {
              Utils.parseCrosswordsSpecial(mContext, resultOffer);
              SaveDataHelper.setLastRequestHash(mContext, lastRequest, "resultOffer");
            }
          }

          ALog.print("postForBestWeekly 6 pre 8");
          if (!resultIntermediate.has("result")) {
            long lastRequest = (resultIntermediate.toString()+Utils.getUserId(mContext)).hashCode();
            long oldRequest = SaveDataHelper.getLastRequestHash(mContext, "resultIntermediate");
            if (lastRequest != oldRequest) {
              saveResultIntermediate(resultIntermediate);
              SaveDataHelper.setLastRequestHash(mContext, lastRequest, "resultIntermediate");
            } else {
              if (CrosswordApplication.getV5RequestsHelper().getmCallbackTpurnInterm() != null) {
                CrosswordApplication.getV5RequestsHelper().getmCallbackTpurnInterm().callbackCallTimeResult(0);
                CrosswordApplication.getV5RequestsHelper().setCallbackTpurnInterm(null);
              }
            }
          }
          ALog.print("postForBestWeekly 6 pre 9 " + String.valueOf(resultUser));

          if (!resultUser.has("result")) {
            ALog.print("postForBestWeekly 6 pre 9_1");
            long lastRequest = (resultUser.toString()+Utils.getUserId(mContext)).hashCode();
            long oldRequest = SaveDataHelper.getLastRequestHash(mContext, "resultUser");
            if (lastRequest != oldRequest) {
              saveResultUser(resultUser);
              SaveDataHelper.setLastRequestHash(mContext, lastRequest, "resultUser");
            } else {
              if (callbackUserRequest != null) {
                ALog.print("postForBestWeekly 6 pre 9_15");
                callbackUserRequest.callbackCallUserDataResult(SaveDataHelper.getCoinsCount(mContext), null,0,0,0);
              }
            }
          }
          ALog.print("postForBestWeekly 6 pre 10 " + String.valueOf(resultWeekly));
          if (!resultWeekly.has("result")) {
            long lastRequest = (resultWeekly.toString()+Utils.getUserId(mContext)).hashCode();
            long oldRequest = SaveDataHelper.getLastRequestHash(mContext, "resultWeekly");
            if (lastRequest != oldRequest) {
              saveResultWeekly(resultWeekly);
              SaveDataHelper.setLastRequestHash(mContext, lastRequest, "resultWeekly");
            } else {
              if (CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyCurrent() != null && !resultWeekly.toString().startsWith("[", 9)) {
                try {
                  CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyCurrent().callbackCallUserDataResult(Integer.parseInt(resultWeekly.getString("place")), null,0,0,0);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                CrosswordApplication.getV5RequestsHelper().setCallbackWeekly(null);
              }
            }
          }
          ALog.print("postForBestWeekly 6 pre 11 " + String.valueOf(resultTopTimes));
          if (!resultTopTimes.has("result")) {
            ALog.print("postForBestWeekly 6 pre 3");
            long lastRequest = (resultTopTimes.toString()+Utils.getUserId(mContext)).hashCode();
            long oldRequest = SaveDataHelper.getLastRequestHash(mContext, "resultTopTimes");
            if (lastRequest != oldRequest) {
              saveResultTopTimes(resultTopTimes);
              SaveDataHelper.setLastRequestHash(mContext, lastRequest, "resultTopTimes");
            } else {
              if (CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyBestTimes() != null) {
                CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyBestTimes().callbackIsReady(true);
                CrosswordApplication.getV5RequestsHelper().setBestTimes(null);
              }
            }
          }
        }
      }, 10);

      return null;
    } catch (JSONException e) {
      Log.e("Get data from server", "Error parsing data " + e.toString());
    }

    return null;
  }
  /**
   * Shared by postJsonToUrlV5, postJsonToUrl and the getCommon path of
   * postJsonToUrlForCommonJsonV5, and cleared only by a successful login. After that, none of
   * those paths logs in again on this instance.
   */
  private boolean mNeedRefresh2 = true;
  /**
   * Guards the login for error replies to methods other than getCommon in
   * postJsonToUrlForCommonJsonV5, and is cleared only on success.
   */
  private boolean mNeedRefresh3 = true;
  /**
   * Uses the same GET, token and refresh scheme as getUserJsonFromUrlV5, but expects "place",
   * "categories" and "settings" and saves them in that order. It always returns null.
   * callbackUserUpdated is only passed on to the retried call.
   */
  public DoubleTime getSettingsJsonFromUrlV5(final String urlString, final String jsonParam, final CallbackFromUserUpdated
          callbackUserUpdated,
          final String user_id, final CallbackFromDailyResult callbackFromDailyResult) {
    // Replaced on every call; saveResultPlace reports to the most recent one.
    callbackPlaceDaily = callbackFromDailyResult;

    ALog.print("!!! v5_get My getSettingsJsonFromUrlV5 1");
    StringBuilder response = new StringBuilder();
    ALog.print("!!! v5_get My getSettingsJsonFromUrlV5 2");
    ALog.print("!!! v5_get Encone 0 1 " + urlString + " " + jsonParam);
    HttpURLConnection urlConnection = null;

    try {
      URL url = new URL(urlString);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("GET");
      urlConnection.setDoOutput(false);
      urlConnection.setUseCaches(false);
      String tokenV5 = SaveDataHelper.getTokenV5(mContext, user_id);

      if (tokenV5.length() != 0) {
        urlConnection.setRequestProperty("Authorization", "Bearer " + tokenV5);
        urlConnection.setConnectTimeout(10 * 1000);
        urlConnection.setReadTimeout(10 * 1000);
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        urlConnection.connect();
        int HttpResult = urlConnection.getResponseCode();
        ALog.print("!!! v5_get Encone status 1 " + HttpResult + " " + urlString + " " + jsonParam);
        if (HttpResult == 401) {
          JSONObject json = new JSONObject();
          json.put("error", true).put("code", "497");
          response.append(json.toString());
        } else if (HttpResult == 200 || HttpResult == 201) {
          ALog.print("!!! v5_get Encone BufferedReader 1 ");
          BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
          String line = null;
          ALog.print("!!! v5_get Encone BufferedReader 2 ");
          while ((line = br.readLine()) != null) {
            response.append(line + "\n");
            ALog.print("!!! v5_get Encone BufferedReader 3 " + line);
          }
          br.close();
          ALog.print("!!! v5_get Encone BufferedReader 4 " + response.toString());
        }
      } else {
        JSONObject json = new JSONObject();
        json.put("error", true).put("code", "497");
        response.append(json.toString());
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      boolean isTimeout = false;
      if (e.toString() != null) {
        isTimeout = e.toString().contains("java.net.SocketTimeoutException");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }

    try {
      ALog.print("!!! v5_get Encone status 2_pre 0 " + response.toString());
      final JSONObject mainObj = new JSONObject(response.toString());
      JSONObject result = mainObj;

      //check for auth token refresh
      if (response.toString().contains("Authorization failed") || response.length() < 100 && response.toString().contains("error") && response.toString().contains("497")) {
        if (mNeedRefresh) {
          postJsonToUrlV5ForToken(new CallbackFromHintDialog() {
            @Override
            public void callbackPositive() {
              mNeedRefresh = false;
              getSettingsJsonFromUrlV5(urlString, jsonParam, callbackUserUpdated, user_id, callbackFromDailyResult);
            }

            @Override
            public void callbackNegative() {
              mNeedRefresh = false;
            }
          });
        }
      }

      ALog.print("!!! v5_get Encone status 2_pre 1 ");
      // All three sections are read before any is saved, so a missing key stores nothing. Each
      // save method catches its own JSON errors, so a failure inside one still lets the later
      // saves run.
      JSONArray resultPlace = result.getJSONArray("place");
      ALog.print("!!! v5_get Encone status 2_pre 2 ");
      JSONArray resultCategories = result.getJSONArray("categories");
      ALog.print("!!! v5_get Encone status 2_pre 3 ");
      JSONObject resultSettings = result.getJSONObject("settings");
      ALog.print("!!! v5_get Encone status 2_pre 4 ");
      saveResultPlace(resultPlace);
      ALog.print("!!! v5_get Encone status 2_pre 5 ");
      saveCategories(resultCategories);
      ALog.print("!!! v5_get Encone status 2_pre 6 ");
      saveTournSettings(resultSettings);
      ALog.print("!!! v5_get Encone status 2_pre 7 ");

    } catch (JSONException e) {
      ALog.print("!!! v5_get Encone status 2_pre Error " + e.getMessage());
      Log.e("Get data from server", "Error parsing data " + e.toString());
    }
    return null;
  }

  /**
   * Stores nine tournament times: groups "1" to "3", each with gold, silver and bronze at
   * positions 1, 2 and 3. Any missing key aborts before anything is stored, and then the callback
   * does not fire.
   */
  private void saveResultIntermediate(JSONObject usersResult) {
      try {
        JSONObject offer1 = usersResult.getJSONObject("1");
        JSONObject offer1Gold = offer1.getJSONObject("gold");
        JSONObject offer1Silver = offer1.getJSONObject("silver");
        JSONObject offer1Bronze = offer1.getJSONObject("bronze");
        JSONObject offer2 = usersResult.getJSONObject("2");
        JSONObject offer2Gold = offer2.getJSONObject("gold");
        JSONObject offer2Silver = offer2.getJSONObject("silver");
        JSONObject offer2Bronze = offer2.getJSONObject("bronze");
        JSONObject offer3 = usersResult.getJSONObject("3");
        JSONObject offer3Gold = offer3.getJSONObject("gold");
        JSONObject offer3Silver = offer3.getJSONObject("silver");
        JSONObject offer3Bronze = offer3.getJSONObject("bronze");

        String offer1GoldText = offer1Gold.getString("time");
        String offer1SilverText = offer1Silver.getString("time");
        String offer1BronzeText = offer1Bronze.getString("time");

        String offer2GoldText = offer2Gold.getString("time");
        String offer2SilverText = offer2Silver.getString("time");
        String offer2BronzeText = offer2Bronze.getString("time");

        String offer3GoldText = offer3Gold.getString("time");
        String offer3SilverText = offer3Silver.getString("time");
        String offer3BronzeText = offer3Bronze.getString("time");

        // When group 1 has a gold time, the request is stamped now. Otherwise it is stamped 115 s
        // in the past, the same backdating the error path in postJsonToUrlForCommonJsonV5 uses.
        if (!offer1GoldText.equals("null")) {
          SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getIntermResult");
        } else {
          SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 2 * 60 * 1000 + 5 * 1000, "getIntermResult");
        }

        SaveDataHelper.setTournTime(mContext, 1, 1, offer1GoldText);
        SaveDataHelper.setTournTime(mContext, 1, 2, offer1SilverText);
        SaveDataHelper.setTournTime(mContext, 1, 3, offer1BronzeText);

        SaveDataHelper.setTournTime(mContext, 2, 1, offer2GoldText);
        SaveDataHelper.setTournTime(mContext, 2, 2, offer2SilverText);
        SaveDataHelper.setTournTime(mContext, 2, 3, offer2BronzeText);

        SaveDataHelper.setTournTime(mContext, 3, 1, offer3GoldText);
        SaveDataHelper.setTournTime(mContext, 3, 2, offer3SilverText);
        SaveDataHelper.setTournTime(mContext, 3, 3, offer3BronzeText);

        // The pending callback fires once and is then cleared, so a later save does not notify it
        // again.
        if (CrosswordApplication.getV5RequestsHelper().getmCallbackTpurnInterm() != null) {
          CrosswordApplication.getV5RequestsHelper().getmCallbackTpurnInterm().callbackCallTimeResult(0);
          CrosswordApplication.getV5RequestsHelper().setCallbackTpurnInterm(null);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  private void saveResultWeekly(JSONObject usersResult) {
    try {
      // Stamps the weekly request time under the key "getCurrentWeeklyPlace " exactly as written,
      // with its trailing space. The place goes to the callback unless character 9 is '['.
      SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCurrentWeeklyPlace ");
      if (CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyCurrent() != null && !usersResult.toString().startsWith("[", 9)) {
        CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyCurrent().callbackCallUserDataResult(Integer.parseInt(usersResult.getString("place")), null,0,0,0);
        CrosswordApplication.getV5RequestsHelper().setCallbackWeekly(null);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same layout as getBestTimes in postJsonToUrl: group "1" is common, "2" Pro and "3" Premium,
   * and day key "7" is stored at index 0. There is no hash check here, because the caller has
   * already compared hashes.
   */
  private void saveResultTopTimes(JSONObject usersResult) {
      try {
        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getBestTimes");
        ALog.print("postForBestWeekly 6");
        JSONObject resultCommonAvarage = usersResult.getJSONObject("1");
        JSONObject resultPro = usersResult.getJSONObject("2");
        JSONObject resultPremium = usersResult.getJSONObject("3");

        String proMon = resultPro.getString("1");
        String proTue = resultPro.getString("2");
        String proWed = resultPro.getString("3");
        String proThu = resultPro.getString("4");
        String proFri = resultPro.getString("5");
        String proSat = resultPro.getString("6");
        String proSun = resultPro.getString("7");
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proMon), 1);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proTue), 2);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proWed), 3);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proThu), 4);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proFri), 5);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proSat), 6);
        SaveDataHelper.setServerCommonTopWeekDayTimePro(mContext, (long)Long.parseLong(proSun), 0);

        String premiumMon = resultPremium.getString("1");
        String premiumTue = resultPremium.getString("2");
        String premiumWed = resultPremium.getString("3");
        String premiumThu = resultPremium.getString("4");
        String premiumFri = resultPremium.getString("5");
        String premiumSat = resultPremium.getString("6");
        String premiumSun = resultPremium.getString("7");
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumMon), 1);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumTue), 2);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumWed), 3);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumThu), 4);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumFri), 5);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSat), 6);
        SaveDataHelper.setServerCommonTopWeekDayTimePremium(mContext, (long)Long.parseLong(premiumSun), 0);

        ALog.print("postForBestWeekly 7");
        String commonMon = resultCommonAvarage.getString("1");
        String commonTue = resultCommonAvarage.getString("2");
        String commonWed = resultCommonAvarage.getString("3");
        String commonThu = resultCommonAvarage.getString("4");
        String commonFri = resultCommonAvarage.getString("5");
        String commonSat = resultCommonAvarage.getString("6");
        String commonSun = resultCommonAvarage.getString("7");
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonMon), 1);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonTue), 2);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonWed), 3);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonThu), 4);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonFri), 5);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonSat), 6);
        SaveDataHelper.setServerCommonTopWeekDayTime(mContext, (long)Long.parseLong(commonSun), 0);

        ALog.print("postForBestWeekly 8");
        SaveDataHelper.getCommonTopWeekDayTimesEditor(mContext).apply();

        if (CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyBestTimes() != null) {
          CrosswordApplication.getV5RequestsHelper().getmCallbackWeeklyBestTimes().callbackIsReady(true);
          CrosswordApplication.getV5RequestsHelper().setBestTimes(null);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  /**
   * Called directly from getUserJsonFromUrlV5 on the calling thread. An unchanged stats payload
   * only fires the pending place callback. A changed one stores time and place for tournament
   * types 1 to 3.
   */
  private void saveResultStats(JSONObject statsResult) {
    try {
      SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getDailyTournNow");
      long lastRequest = statsResult.toString().hashCode();
      long oldRequest = SaveDataHelper.getLastRequestHash(mContext, "getDailyTournNow");
        if (lastRequest == oldRequest) {

          if (CrosswordApplication.getV5RequestsHelper().getmCallbackFromPlace() != null) {
            CrosswordApplication.getV5RequestsHelper().getmCallbackFromPlace().callbackCallPlaceResult();
            CrosswordApplication.getV5RequestsHelper().setCallbackUserPlace(null);
          }

          return;
        } else {
          SaveDataHelper.setLastRequestHash(mContext, lastRequest, "getDailyTournNow");
        }
        JSONObject timesSimple = statsResult.getJSONObject("1");
        JSONObject timesAdvanced = statsResult.getJSONObject("2");
        JSONObject timesPro = statsResult.getJSONObject("3");

        String timeTextSimple = timesSimple.getString("time");
        String placeTextSimple = timesSimple.getString("place");
        String timeTextAdvanced = timesAdvanced.getString("time");
        String placeTextAdvanced = timesAdvanced.getString("place");
        String timeTextPro = timesPro.getString("time");
        String placeTextPro = timesPro.getString("place");
        // A place of "false" or "0" is stored as "--".
        if (placeTextSimple.equals("false") || placeTextSimple.equals("0")) {
          placeTextSimple = "--";
        }
        if (placeTextAdvanced.equals("false") || placeTextAdvanced.equals("0")) {
          placeTextAdvanced = "--";
        }
        if (placeTextPro.equals("false") || placeTextPro.equals("0")) {
          placeTextPro = "--";
        }
        SaveDataHelper.setUserTournTime(mContext, 1, timeTextSimple);
        SaveDataHelper.setUserTournTime(mContext, 2, timeTextAdvanced);
        SaveDataHelper.setUserTournTime(mContext, 3, timeTextPro);

        SaveDataHelper.setUserTournPlace(mContext, 1, placeTextSimple);
        SaveDataHelper.setUserTournPlace(mContext, 2, placeTextAdvanced);
        SaveDataHelper.setUserTournPlace(mContext, 3, placeTextPro);

        if (CrosswordApplication.getV5RequestsHelper().getmCallbackFromPlace() != null) {
          CrosswordApplication.getV5RequestsHelper().getmCallbackFromPlace().callbackCallPlaceResult();
          CrosswordApplication.getV5RequestsHelper().setCallbackUserPlace(null);
        }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets a show flag for every award with status "0" except AWARD_MY_SYBSCRIBE, then answers the
   * pending awards callback once: positive if anything was flagged, negative otherwise. A
   * malformed entry aborts the loop, and then the callback is not answered or cleared.
   */
  private void saveResultAwards(JSONArray usersResult) {
    try {
      ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards " + usersResult.toString());
      boolean isAwardShow = false;
      for (int j=0; j<usersResult.length(); j++) {
        ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards in for 1");
        JSONObject userAward = usersResult.getJSONObject(j);
        ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards in for 2 " + userAward.toString());
        String userAwardStatus = userAward.getString("status");
        ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards in for 3 " + userAwardStatus);
        if (userAwardStatus.equals("0")) {
          ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards in for 4 ");
          int awardId = Integer.parseInt(userAward.getString("id"));
          ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards in for 5 ");
          if (awardId != MainActivity.AWARD_MY_SYBSCRIBE) {
            ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards in for 6 ");
            SaveDataHelper.setWasAwardToShow(mContext, true, awardId);
            ALog.print("award to show set " + awardId);
            isAwardShow = true;
          }
          ALog.print("!!! checkForAllNewAwards showUserAward saveResultAwards in for 7 ");
        }
      }
      ALog.print("!!! checkForAllNewAwards showUserAward 2 " + isAwardShow + " " + usersResult.toString());
      if (CrosswordApplication.getV5RequestsHelper().getmCallbackAwards() != null) {
        ALog.print("!!! checkForAllNewAwards showUserAward 3");
        if (isAwardShow) {
          ALog.print("!!! checkForAllNewAwards showUserAward 4");
          CrosswordApplication.getV5RequestsHelper().getmCallbackAwards().callbackPositive();
        } else {
          ALog.print("!!! checkForAllNewAwards showUserAward 5");
          CrosswordApplication.getV5RequestsHelper().getmCallbackAwards().callbackNegative();
        }
        CrosswordApplication.getV5RequestsHelper().setCallbackAwards(null);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private CallbackFromDailyResult callbackPlaceDaily;

  /**
   * Reads the daily tournament result for types 1, 2 and 3 from at most the first three entries
   * and reports all of them in one callback. A type with no entry keeps place 0, price 0, prize 1
   * and an empty date. Any parse error is logged and the callback is skipped.
   */
  private void saveResultPlace(JSONArray resultJson) {
    if (resultJson.length() > 0) {
      ALog.print("getDailyPlace set 3 " + System.currentTimeMillis(), 14);
      SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getDailyPlace");

              try {
                int placeSimple, placeAdvance, placePro, priceSimple, priceAdvance, pricePro, prizeSimple, prizeAdvance, prizePro;
                String dateSimple = "";
                String dateAdvance = "";
                String datePro = "";
                ALog.print("tournament result " + resultJson + " " + (System.currentTimeMillis()-SaveDataHelper.getTimeCorrection(mContext)));
                JSONObject object = null;
                // setup simple
                placeSimple = 0;
                priceSimple = 0;
                prizeSimple = 1;
                // For each type, entries 0, 1 and 2 are checked in order, and the first with a
                // matching type_puzzle wins. Example: entries of types [3, 1] give the simple
                // result from index 1, the pro result from index 0, and defaults for advanced.
                if (resultJson.length() > 0) {
                  object = resultJson.getJSONObject(0);
                  boolean isOk = false;
                  if (Integer.parseInt(object.getString("type_puzzle")) == 1) {
                    isOk = true;
                  } else if (resultJson.length()>1) {
                    object = resultJson.getJSONObject(1);
                    if (Integer.parseInt(object.getString("type_puzzle")) == 1) {
                      isOk = true;
                    } else if (resultJson.length()>2) {
                      object = resultJson.getJSONObject(2);
                      if (Integer.parseInt(object.getString("type_puzzle")) == 1) {
                        isOk = true;
                      }
                    }
                  }
                  if (isOk) {
                    priceSimple = Integer.parseInt(object.getString("price"));
                    placeSimple = Integer.parseInt(object.getString("place"));
                    prizeSimple = Integer.parseInt(object.getString("type_prize"));
                    dateSimple = object.getString("c_date");
                    try {
                      long date = Long.parseLong(dateSimple) * 1000;
                      int month = Utils.getMonthByMillis(date);
                      int day = Utils.getDayByMillis(date);
                      // Pads month and day to two digits: month 2 and day 5 give "-03-05" after
                      // the year, since month + 1 is written. If the date cannot be formatted, the
                      // raw c_date text is kept.
                      String monthText = ("" + (month + 1)).length() < 2 ? "0" : "";
                      String dayText = ("" + day).length() < 2 ? "0" : "";
                      dateSimple = Utils.getYearByMillis(date) + "-" + monthText + (month + 1) + "-" + dayText + day;
                    } catch (Exception e) {}
                  }
                }
                // setup advanced
                placeAdvance = 0;
                priceAdvance = 0;
                prizeAdvance = 1;
                if (resultJson.length() > 0) {
                  object = resultJson.getJSONObject(0);
                  boolean isOk = false;
                  if (Integer.parseInt(object.getString("type_puzzle")) == 2) {
                    isOk = true;
                  } else if (resultJson.length()>1) {
                    object = resultJson.getJSONObject(1);
                    if (Integer.parseInt(object.getString("type_puzzle")) == 2) {
                      isOk = true;
                    } else if (resultJson.length()>2) {
                      object = resultJson.getJSONObject(2);
                      if (Integer.parseInt(object.getString("type_puzzle")) == 2) {
                        isOk = true;
                      }
                    }
                  }
                  if (isOk) {
                    priceAdvance = Integer.parseInt(object.getString("price"));
                    placeAdvance = Integer.parseInt(object.getString("place"));
                    prizeAdvance = Integer.parseInt(object.getString("type_prize"));
                    dateAdvance = object.getString("c_date");
                    try {
                      long date = Long.parseLong(dateAdvance) * 1000;
                      int month = Utils.getMonthByMillis(date);
                      int day = Utils.getDayByMillis(date);
                      String monthText = ("" + (month + 1)).length() < 2 ? "0" : "";
                      String dayText = ("" + day).length() < 2 ? "0" : "";
                      dateAdvance = Utils.getYearByMillis(date) + "-" + monthText + (month + 1) + "-" + dayText + day;
                    } catch (Exception e) {}
                  }
                }
                // setup pro
                placePro = 0;
                pricePro = 0;
                prizePro = 1;
                if (resultJson.length() > 0) {
                  object = resultJson.getJSONObject(0);
                  boolean isOk = false;
                  if (Integer.parseInt(object.getString("type_puzzle")) == 3) {
                    isOk = true;
                  } else if (resultJson.length()>1) {
                    object = resultJson.getJSONObject(1);
                    if (Integer.parseInt(object.getString("type_puzzle")) == 3) {
                      isOk = true;
                    } else if (resultJson.length()>2) {
                      object = resultJson.getJSONObject(2);
                      if (Integer.parseInt(object.getString("type_puzzle")) == 3) {
                        isOk = true;
                      }
                    }
                  }
                  if (isOk) {
                    pricePro = Integer.parseInt(object.getString("price"));
                    placePro = Integer.parseInt(object.getString("place"));
                    prizePro = Integer.parseInt(object.getString("type_prize"));
                    datePro = object.getString("c_date");
                    try {
                      long date = Long.parseLong(datePro) * 1000;
                      int month = Utils.getMonthByMillis(date);
                      int day = Utils.getDayByMillis(date);
                      String monthText = ("" + (month + 1)).length() < 2 ? "0" : "";
                      String dayText = ("" + day).length() < 2 ? "0" : "";
                      datePro = Utils.getYearByMillis(date) + "-" + monthText + (month + 1) + "-" + dayText + day;
                    } catch (Exception e) {}
                  }
                }

                ALog.print("tournament result before callback");
                if (callbackPlaceDaily != null) {
                  callbackPlaceDaily.callbackCallDailyResult(placeSimple, placeAdvance, placePro, priceSimple, priceAdvance, pricePro, prizeSimple, prizeAdvance, prizePro, dateSimple, dateAdvance, datePro);
                }
              } catch (Exception e) {
                ALog.print("!!! v5_get ERROR 1 " + e.getMessage());
              }
            }

  }

  /**
   * Adds every category in the array, appending each image path to a fixed base address, then
   * calls applyHomeCategory once. A null or empty array does nothing, and an error mid-loop skips
   * the apply.
   */
  private void saveCategories(JSONArray result) {
    if (result != null) {
      if (result.length() > 0) {
        try {
          for (int i = 0; i < result.length(); i++) {
            JSONObject levelMain = result.getJSONObject(i);
            int levelId = levelMain.getInt("id");
            int levelPuzzles = levelMain.getInt("end_level");
            int priceToUnlock = levelMain.getInt("coins");
            String imageUrl = "http://game.puzzle-host.example" + levelMain.getString("image");
            SaveDataHelper.addHomeCategory(mContext, levelId, levelPuzzles, imageUrl, priceToUnlock);
          }
          SaveDataHelper.applyHomeCategory(mContext);
        } catch (JSONException e) {
          e.printStackTrace();
          ALog.print("!!! v5_get ERROR 3 " + e.getMessage());
        }
      }
    }
  }

  /**
   * Forwards a failed request to BadRequestsHelper.saveBadRequestV5 with this instance's context,
   * keeping the method name, the JSON, the URL and the user id together.
   */
  private void saveBadRequestV4(String name, JSONObject json, String urlString, String user_id){
    BadRequestsHelper.saveBadRequestV5(name, json, urlString, user_id, mContext);
  }

  /**
   * Stores tournament place, price, time and attempt settings, keyed by name or place plus "_"
   * plus type_puzzle, or by type_puzzle alone. Example: name "A" with type_puzzle "2" is stored
   * under "A_2". setTournCommit runs once at the end, after all four arrays.
   */
  private void saveTournSettings(JSONObject usersResult) {
    if (usersResult != null) {
      try {
        ALog.print("!!! Splash onResume 0_4_ v5_get Encone status saveTournSettings 1 ");
        SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getSettingsTourn");

        JSONArray placeJson = usersResult.getJSONArray("place");
        JSONArray priceJson = usersResult.getJSONArray("price");
        int placeLength = placeJson.length();
        int priceLength = priceJson.length();
        ALog.print("!!! Splash onResume 0_4_ v5_get Encone status saveTournSettings 2 ");
        for (int i = 0; i < placeLength; i++) {
          String typePuzzle = placeJson.getJSONObject(i).getString("type_puzzle");
          int placeStage = Integer.parseInt(placeJson.getJSONObject(i).getString("start"));
          int placeEnd = Integer.parseInt(placeJson.getJSONObject(i).getString("end"));
          int xpToOpen = Integer.parseInt(placeJson.getJSONObject(i).getString("xp"));
          int gemsToOpen = Integer.parseInt(placeJson.getJSONObject(i).getString("price"));
          String placeText = placeJson.getJSONObject(i).getString("name");
          SaveDataHelper.setTournPlaceStart(mContext, placeText+"_"+typePuzzle, placeStage);
          SaveDataHelper.setTournPlaceEnd(mContext, placeText+"_"+typePuzzle, placeEnd);
          SaveDataHelper.setTournPlaceXp(mContext, placeText+"_"+typePuzzle, xpToOpen);
          SaveDataHelper.setTournPlacePrice(mContext, placeText+"_"+typePuzzle, gemsToOpen);
        }
        for (int i = 0; i < priceLength; i++) {
          String typePuzzle = priceJson.getJSONObject(i).getString("type_puzzle");
          String placeText = priceJson.getJSONObject(i).getString("place");
          int gemsToOpen = Integer.parseInt(priceJson.getJSONObject(i).getString("price"));
          SaveDataHelper.setTournPriceToOpen(mContext, placeText+"_"+typePuzzle, gemsToOpen);
        }

        ALog.print("!!! Splash onResume 0_4_ v5_get Encone status saveTournSettings 3 ");
        JSONArray commonTimes = usersResult.getJSONArray("times");

        ALog.print("!!! Splash onResume 0_4_ v5_get pre 1 commonTimes ");
        for (int i=0; i<commonTimes.length(); i++) {
          ALog.print("!!! Splash onResume 0_4_ in for " + i);
          String typePuzzle = commonTimes.getJSONObject(i).getString("type_puzzle");
          // default_time and additional_time arrive in seconds and are stored in ms, so "30"
          // becomes 30,000.
          long commonTimeToStart = ((long)Long.parseLong(commonTimes.getJSONObject(i).getString("default_time"))) * 1000;
          long commonTimeToAdd = ((long)Long.parseLong(commonTimes.getJSONObject(i).getString("additional_time"))) * 1000;
          int commonPriceToAdd = Integer.parseInt(commonTimes.getJSONObject(i).getString("cost"));

          SaveDataHelper.setTournPriceToAddTime(mContext, typePuzzle + "", commonPriceToAdd);
          SaveDataHelper.setTournTimeToAdd(mContext, typePuzzle + "", commonTimeToAdd);
          SaveDataHelper.setTournTimeAtStart(mContext, typePuzzle + "", commonTimeToStart);
        }

        JSONArray attempLength = usersResult.getJSONArray("attempts");
        for (int i=0; i<attempLength.length(); i++) {
          String typePuzzle = attempLength.getJSONObject(i).getString("type_puzzle");
          int commonMaxTmps = Integer.parseInt(attempLength.getJSONObject(i).getString("mistakes_count"));
          int commonPriceToAdd = Integer.parseInt(attempLength.getJSONObject(i).getString("cost"));
          SaveDataHelper.setTournPriceAttampt(mContext, typePuzzle + "", commonPriceToAdd);
          SaveDataHelper.setTournMistakesAvailable(mContext, typePuzzle + "", commonMaxTmps);
        }
        ALog.print("!!! Splash onResume 0_4_ commit pre ");
        SaveDataHelper.setTournCommit(mContext);
        ALog.print("!!! Splash onResume 0_4_ commit after ");
      } catch (JSONException e) {
        e.printStackTrace();
        ALog.print("!!! Splash onResume 0_4_ v5_get ERROR 2 " + e.getMessage());
      }
    }
  }

  /** Arms TokenAlarmReceiver for when a token expires (expiration time in seconds, server clock). */
  private void startTokenAlarm(String expirationSeconds) {
    // Passes the milliseconds left until expiry: for an expiry of "5000" s and a corrected now of
    // 4,400,000 ms, the result is 600,000 ms. An expiry already in the past gives a negative
    // value.
    Utils.startTokenAlarm(mContext, Long.parseLong(expirationSeconds) * 1000 - (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)));
  }
}
