/*
 * Sends JSON requests to the game server with HttpURLConnection, turns the replies into return
 * values, and queues some failed writes in a local store so they can be sent again later. Each
 * public method opens one connection (GET or POST, 10-second timeouts, and an X-Token, Bearer or
 * no auth header depending on the method), sends the request, and reads a 200/201 body into the
 * shared json field. It then parses that text, usually taking the "result" object when one exists.
 * Codes 497 and 499 start token renewal through RequestsHelper; 497 is also produced locally when
 * no token is stored. Writes that fail on the network or on auth go through saveBadRequestV4 into
 * saveBadRequest, which flattens them into a MissedRequestDescription for dbHelper.
 */
package com.cyvitia.crossword.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvitia.crossword.activities.ProfileActivity;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.DoubleTime;
import com.cyvitia.crossword.data.JSONAndString;
import com.cyvitia.crossword.data.MissedRequestDescription;
import com.cyvitia.crossword.data.SixTimes;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;
import com.cyvitia.crossword.helpers.MissedRequestsDBHelper;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest {

	/**
	 * Holds the last parsed response object; every method reassigns it in its parse step, so it
	 * always reflects the most recent call on this instance.
	 */
	private JSONObject jObj = null;
	/**
	 * Holds the raw response text, starting empty. It is written only on a 200/201 reply or when a
	 * method builds the missing-token error itself. After any other outcome it still holds the
	 * previous call's text (empty on a fresh instance), and each parse step reads it regardless.
	 */
	private String json = "";

	private Context mContext;

	/**
	 * The store of missed requests, shared through the application. postJsonToUrl calls its remove
	 * methods before sending, and saveBadRequest calls remove and then insertRequest.
	 */
	private MissedRequestsDBHelper dbHelper;

	/**
	 * Binds the instance to a Context, which every SaveDataHelper, RequestsHelper and Utils call
	 * below receives, and fetches the shared missed-request store once.
	 */
	public PostRequest(Context context) {
		this.mContext = context;
		this.dbHelper = CrosswordApplication.getMissedRequestsDB(mContext);
	}

	public void clearDb() {}
	
	/**
	 * Sends one request for user_id and reports the result as an int. It returns 1 when the result
	 * has save true; 0 when save is false or getCategories data is unchanged; -1 otherwise,
	 * including errors and unparseable replies. Along the way it may encrypt the body, renew the
	 * token, and queue the request for resending. The request's "method" value drives every
	 * branch.
	 */
	public int postJsonToUrl(String url, String jsonString, String user_id){
		ALog.print("!!! postJsonToUrl " + url + " " + jsonString + " " + user_id);
		String type = "";
		boolean isEncoded = false;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// If jsonString has no "method" or is not JSON, getString or the constructor throws,
			// the empty catch swallows it, type stays empty and the body goes out unencrypted.
			type = jsonObj.getString("method");
			// payloads of these methods are sent encrypted
			if (type.equals("setAward") || type.equals("setCalendarMonthUnlockFree") || type.equals("setAward") || type.equals("saveUserInApp") ||
					type.equals("saveUserInvite") || 
					type.equals("saveUserOfferWall") ||
					type.equals("saveUserShare") ||
					type.equals("saveUserVideo") || 
					type.equals("saveUserVideoFree") || 
					type.equals("saveFreeBonus") || 
					type.equals("savePuzzleVideo") || 
					type.equals("setEnergyNow") || 
					type.equals("setLock") || 
					type.equals("setUnlock") || 
					type.equals("saveUserMiniGame")) {
				isEncoded = true;
			}
		} catch (Exception ex) {
			
		}

		// Before sending, the same remove calls that saveBadRequest makes before inserting are
		// made here, keyed by method, user and puzzle fields. If a required key such as cross_id
		// is missing, getString throws and the catch ends this step silently.
		try {
			JSONObject jObjTmp = new JSONObject(jsonString);
			if (jObjTmp.getString("method").equals("saveUserCrossStatus")) {
				dbHelper.removeCross(jObjTmp.getString("method"), user_id, jObjTmp.getString("cross_id"), jObjTmp.getString("type_puzzle"));
			}
			if (jObjTmp.getString("method").equals("saveProUserCrossStatus")) {
				dbHelper.removeCross(jObjTmp.getString("method"), user_id, jObjTmp.getString("cross_id"), jObjTmp.getString("type_puzzle"));
			}
			if (jObjTmp.getString("method").equals("saveUserProgressMiniGame")) {
				dbHelper.removeMini(jObjTmp.getString("method"), user_id, jObjTmp.getString("cross_id"));
			}
			if (jObjTmp.getString("method").equals("userLastLogin")) {
				dbHelper.removeLogin(jObjTmp.getString("method"), user_id);
			}
			if (jObjTmp.getString("method").equals("openUserCross")) {
				dbHelper.removeOpen(jObjTmp.getString("method"), user_id, jObjTmp.getString("cross_id"), jObjTmp.getString("type_puzzle"), jObjTmp.getString("place"));
			}
		} catch (Exception ex) {
			
		}

		// completeCHelp and getCategories are sent as GET with no body. Every other method is a
		// POST whose body is the form field request.
		boolean filter = false;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);

			String jsonMethod = jsonObj.getString("method");
			if (jsonMethod.equals("completeCHelp") || jsonMethod.equals("getCategories")) {
				filter = true;
			}
		} catch (Exception ex) {

		}

		HttpURLConnection urlConnection = null;
		boolean repeat = false;
		// typeRequest only reaches 2 in this method, just before the connection is opened. The
		// IOException handler compares it against 8.
		int typeRequest = 0;
	    try {
	        URL urlPost = new URL(url);

	        // The token is looked up per user_id. An empty string means none is stored for that
	        // user.
	        String token = SaveDataHelper.getToken(mContext, user_id);

	        typeRequest = 2;
	        urlConnection = (HttpURLConnection) urlPost.openConnection();

			ALog.print("!!! postJsonToUrl 1 " + filter);
			if (filter) {
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
			} else {
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
			}

			urlConnection.setUseCaches(false);
	        // Both timeouts are 10000 ms, so a stalled connect or a stalled read each end after 10
	        // seconds with a SocketTimeoutException, which goes to the IOException handler.
	        urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// With no token, nothing is sent. A JSON error with code 497 is written into json so
			// the response handling below takes the renewal path and, for listed methods, queues
			// the request just as a server rejection would.
			if (token.length() == 0) {
				ALog.print("!!! postJsonToUrl 2 ");
				json = new JSONObject().put("error", true).put("code", "497").toString();
			} else {
				ALog.print("!!! postJsonToUrl 3 ");
				urlConnection.setRequestProperty ("X-Token", token);

				// The connection is opened explicitly before getOutputStream so that the X-Token
				// header set just above is included.
				urlConnection.connect();
				if (!filter) {
					DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());

					byte[] bytes;
					if (isEncoded) {
						// Encrypted methods send the Utils.encrypt output instead of the plain
						// JSON.
						String encText = Utils.encrypt(mContext, jsonString);
						ALog.print("!!! Encone before 1 " + encText);

						// Carriage returns, line feeds and spaces are stripped. The
						// single-argument URLEncoder.encode, which uses the platform default
						// charset, then percent-escapes characters such as + and & so the form
						// parser does not split the value.
						encText = encText.replaceAll("\r", "");
						encText = encText.replaceAll("\n", "");
						encText = encText.replaceAll(" ", "");
						encText = URLEncoder.encode(encText);

						ALog.print("!!! Encone after 1 " + encText);

						JSONObject jBody = new JSONObject();
						jBody.put("data", encText);

						// The body becomes request={"data":"<escaped text>"}, and the JSON wrapper
						// itself is not URL-encoded.
						String str_post = "request=" + jBody.toString();
						bytes = str_post.getBytes("UTF-8");
					} else {
						// On the plain path the JSON goes out as is, without URL encoding,
						// prefixed only by request=.
						String str_post = "request=" + jsonString;
						bytes = str_post.getBytes("UTF-8");
					}

					writer.write(bytes, 0, bytes.length);

					writer.flush();
					writer.close();
				}

				// getResponseCode finishes sending and blocks until the status line arrives or the
				// 10-second read timeout fires.
				int status = urlConnection.getResponseCode();
				System.out.println("!!! postJsonToUrl status " + status + " " + url + " " + jsonString);
				// Only 200 and 201 replies are read. Any other status leaves json as it was and
				// does not set repeat.
				if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line = "";
						while ((line = reader.readLine()) != null) {
							// Each line is appended with a trailing newline, so a one-line reply
							// {"a":1} becomes {"a":1} followed by a line feed, which the
							// JSONObject parser accepts.
							sb.append((new StringBuilder()).append(line).append("\n").toString());
						}
						reader.close();
						json = sb.toString();
					} catch (Exception error) {
						System.out.println("!!! postJsonToUrl error 1 " + error.getMessage());
					}
				}
			}

	    } catch (MalformedURLException error) {
	          System.out.println("!!! postJsonToUrl error 2 " + error.getMessage());
	          error.printStackTrace();
	    } catch (IOException error) {
	    	// Any IOException marks the request for queueing unless it is a socket timeout with
	    	// typeRequest at 8 or more. Here typeRequest is 0 or 2, so the timeout exception does
	    	// not apply.
	    	repeat = true;
	    	System.out.println("!!! postJsonToUrl error 3 " + error.getMessage());

	    	if (error.toString() != null) {
	    		if (error.toString().contains("java.net.SocketTimeoutException") && typeRequest >= 8) {
	    			repeat = false;
				}
			}

	        error.printStackTrace();
	    } catch (Exception error){
			System.out.println("!!! postJsonToUrl error 4 " + error.getMessage());
			error.printStackTrace();
		} 	    finally {
	        // The connection is released on every path, including after a caught exception.
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }

		String method = "";
		try {
			// The method name is read again for the result handling below. If jsonString is not
			// JSON, it stays empty and no method-specific branch matches.
			method = new JSONObject(jsonString).getString("method");
		} catch (Exception ex) {

		}

	    System.out.println("!!! postJsonToUrl json " + json);
		boolean auth = false;
		try {
			// When json is empty, the auth check is skipped, but repeat from a network failure can
			// still queue the request below. Non-JSON text makes the constructor throw, which
			// skips both the auth check and the queueing.
			if (json.toString().length() > 0) {
				jObj = new JSONObject(json);
				JSONObject jResult = null;
				// Replies either wrap their payload in "result" or carry it at the top level; the
				// fallback keeps the whole object when "result" is absent or not an object.
				try {
					jResult = jObj.getJSONObject("result");
				} catch (Exception error) {
					jResult = jObj;
				}
				if (jResult.has("error") && jResult.has("code")) {
					String err_code = jResult.getString("code");
					if (err_code.equals("499") || err_code.equals("497")) {
						auth = true;
						// Renewal reuses the user's stored static token. The stored last-request
						// time for showUserUpLevel is set 600000 ms (10 minutes) into the past.
						new RequestsHelper(mContext).postForToken(user_id, SaveDataHelper.getStaticToken(mContext, user_id));
						SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000, "showUserUpLevel");
					}
				}
			}

			// requests that failed on the network or on authorization are stored to be resent later
			if (auth || repeat) {
				// The request is queued only if its method matches one of the names below; any
				// other method that fails is dropped. Each matching branch passes the same name it
				// tested, so exactly one saveBadRequestV4 call happens per request.
				JSONObject obj = new JSONObject(jsonString);
				ALog.print("to save " + obj.get("method"));
				if (obj.get("method").equals("openPaidUserCross")) {
					saveBadRequestV4("openPaidUserCross", obj, url, user_id);
				}
				if (obj.get("method").equals("setProUnlockPaymentsUser")) {
					saveBadRequestV4("setProUnlockPaymentsUser", obj, url, user_id);
				}
				if (obj.get("method").equals("setProUnlockUser")) {
					saveBadRequestV4("setProUnlockUser", obj, url, user_id);
				}
				if (obj.get("method").equals("setProUnlockToday")) {
					saveBadRequestV4("setProUnlockToday", obj, url, user_id);
				}
				if (obj.get("method").equals("setProPuzzleDates")) {
					saveBadRequestV4("setProPuzzleDates", obj, url, user_id);
				}
				if (obj.get("method").equals("setProPuzzleTimePopup")) {
					saveBadRequestV4("setProPuzzleTimePopup", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserCross")) {
					saveBadRequestV4("saveUserCross", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserPiggy")) {
					saveBadRequestV4("saveUserPiggy", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserMiniGame")) {
					saveBadRequestV4("saveUserMiniGame", obj, url, user_id);
				}
				if (obj.get("method").equals("saveProUserCross")) {
					saveBadRequestV4("saveProUserCross", obj, url, user_id);
				}
				if (obj.get("method").equals("setProCalSolvedUser")) {
					saveBadRequestV4("setProCalSolvedUser", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserCrossStatus")) {
					saveBadRequestV4("saveUserCrossStatus", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserProgressMiniGame")) {
					saveBadRequestV4("saveUserProgressMiniGame", obj, url, user_id);
				}
				if (obj.get("method").equals("saveProUserCrossStatus")) {
					saveBadRequestV4("saveProUserCrossStatus", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserAward")) {
					saveBadRequestV4("saveUserAward", obj, url, user_id);
				}
				if (obj.get("method").equals("setAward")) {
					saveBadRequestV4("setAward", obj, url, user_id);
				}
				if (obj.get("method").equals("setEnergyRestoreTime")) {
					saveBadRequestV4("setEnergyRestoreTime", obj, url, user_id);
				}
				if (obj.get("method").equals("setEnergy6hTime")) {
					saveBadRequestV4("setEnergy6hTime", obj, url, user_id);
				}
				if (obj.get("method").equals("setEnergyRestore")) {
					saveBadRequestV4("setEnergyRestore", obj, url, user_id);
				}
				if (obj.get("method").equals("setEnergyNow")) {
					saveBadRequestV4("setEnergyNow", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserOfferWall")) {
					saveBadRequestV4("saveUserOfferWall", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserVideo")) {
					saveBadRequestV4("saveUserVideo", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserVideoFree")) {
					saveBadRequestV4("saveUserVideoFree", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserInterstitial")) {
					saveBadRequestV4("saveUserInterstitial", obj, url, user_id);
				}
				if (obj.get("method").equals("savePuzzleVideo")) {
					saveBadRequestV4("savePuzzleVideo", obj, url, user_id);
				}
				if (obj.get("method").equals("setToken")) {
					saveBadRequestV4("setToken", obj, url, user_id);
				}
				if (obj.get("method").equals("setCalendarMonthUnlock")) {
					saveBadRequestV4("setCalendarMonthUnlock", obj, url, user_id);
				}
				if (obj.get("method").equals("setCalendarMonthUnlockFree")) {
					saveBadRequestV4("setCalendarMonthUnlockFree", obj, url, user_id);
				}
				if (obj.get("method").equals("setTourn")) {
					saveBadRequestV4("setTourn", obj, url, user_id);
				}
				if (obj.get("method").equals("storeAddTimeFree")) {
					saveBadRequestV4("storeAddTimeFree", obj, url, user_id);
				}
				if (obj.get("method").equals("storeAddTime")) {
					saveBadRequestV4("storeAddTime", obj, url, user_id);
				}
				if (obj.get("method").equals("storeAttempt")) {
					saveBadRequestV4("storeAttempt", obj, url, user_id);
				}
				if (obj.get("method").equals("storeAttemptFree")) {
					saveBadRequestV4("storeAttemptFree", obj, url, user_id);
				}
				if (obj.get("method").equals("storeAttemptHome")) {
					saveBadRequestV4("storeAttemptHome", obj, url, user_id);
				}
				if (obj.get("method").equals("storeAttemptHomeFree")) {
					saveBadRequestV4("storeAttemptHomeFree", obj, url, user_id);
				}
				if (obj.get("method").equals("saveFreeBonus")) {
					saveBadRequestV4("saveFreeBonus", obj, url, user_id);
				}
				if (obj.get("method").equals("setHint")) {
					saveBadRequestV4("setHint", obj, url, user_id);
				}
				if (obj.get("method").equals("storeProCrossHint")) {
					saveBadRequestV4("storeProCrossHint", obj, url, user_id);
				}
				if (obj.get("method").equals("saveUserInApp")) {
					saveBadRequestV4("saveUserInApp", obj, url, user_id);
				}
				if (obj.get("method").equals("userLastLogin")) {
					saveBadRequestV4("userLastLogin", obj, url, user_id);
				}
				if (obj.get("method").equals("setStarterPackBase")) {
					saveBadRequestV4("setStarterPackBase", obj, url, user_id);
				}

				if (obj.get("method").equals("setUnlockMiniGame")) {
					saveBadRequestV4("setUnlockMiniGame", obj, url, user_id);
				}
				if (obj.get("method").equals("setLockMiniGame")) {
					saveBadRequestV4("setLockMiniGame", obj, url, user_id);
				}


				if (obj.get("method").equals("openUserCross")) {
					saveBadRequestV4("openUserCross", obj, url, user_id);
				}
				if (obj.get("method").equals("completeCHelp")) {
					saveBadRequestV4("completeCHelp", obj, url, user_id);
				}
				if (obj.get("method").equals("completeHelp")) {
					saveBadRequestV4("completeHelp", obj, url, user_id);
				}
			}
		} catch (JSONException e) {

		}

		ALog.print("getCategories 3 ");
		try {
			// The reply is parsed a second time to pick the return value. An empty json makes the
			// constructor throw, and the catch leads to the final -1.
			jObj = new JSONObject(json);
			JSONObject jResult = null;
			try {
				jResult = jObj.getJSONObject("result");
			} catch (Exception e) {
				jResult = jObj;
			}
			ALog.print("getCategories 4 " + method);
			// Any result carrying "error", whether it came from the server or was the local 497,
			// returns -1 even after renewal and queueing.
			if (jResult.has("error")) {
                return -1;
			} else {
				if (method.equals("getTopByDay")) {
		            return -1;
				} else if (method.equals("getCategories")){
					// The request time for getCategories is recorded before the hash check, so it
					// is updated even when nothing changed.
					SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis(), "getCategories");
					ALog.print("getCategories 5 " + jResult);
					// The int String.hashCode of the result is widened to long and compared with
					// the stored hash. When they are equal, the method returns 0 without saving.
					// When they differ, it stores the new hash, saves the categories and returns
					// -1. For example, stored 42 and new 42 gives 0, while stored 42 and new 7
					// saves and returns -1.
					long hash = jResult.toString().hashCode();
					if (hash != SaveDataHelper.getLastRequestHash(mContext, "getCategories")) {
						SaveDataHelper.setLastRequestHash(mContext, hash, "getCategories");
						saveCategories(jResult.getJSONArray("result"));
					} else {
						return 0;
					}
					return -1;
		        }else if (jResult.has("cross_data")) {
		        	new JSONObject(jsonString);
		    	} else if (jResult.has("save")){
		    		// getBoolean throws if "save" is not a boolean or a "true"/"false" string, and
		    		// the catch then yields -1.
		    		boolean r = jResult.getBoolean("save");
		    		if (r) {
						return 1;
					} else {
						return 0;
					}
		        }
			}
		} catch (JSONException e) {
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}
	    
	    // Reached by getTopByDay, cross_data replies, results with no matching key, and parse
	    // failures.
	    return -1;
	}
	
	/**
	 * Each category's id, end_level and coins are written through SaveDataHelper.addHomeCategory,
	 * and applyHomeCategory runs once after the loop. A JSONException on any element skips the
	 * rest, including the apply call. A null or empty array does nothing.
	 */
	private void saveCategories(JSONArray array) {
		if (array != null)
			if (array.length() > 0)
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObj = array.getJSONObject(i);
						int id = jObj.getInt("id");
						int level = jObj.getInt("end_level");
						// The coins value is passed as the final argument of addHomeCategory, the
						// parameter the local name calls time.
						int time = jObj.getInt("coins");
						// The image path from the server is appended to a fixed host prefix to
						// form the image URL.
						String url = "http://game.puzzles.example" + jObj.getString("image");
						SaveDataHelper.addHomeCategory(mContext, id, level, url, time);
					}
					SaveDataHelper.applyHomeCategory(mContext);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	}
	
	/**
	 * Posts request=<json> with no auth header and maps the reply to a DoubleTime. The branch is
	 * chosen by the "method" key inside the server's reply object (jObj), not by the request. A
	 * missing key or unmatched method yields null.
	 */
	public DoubleTime postJsonToUrlForWeeklyAverage(String url, String jsonString){
		
		HttpURLConnection urlConnection = null;
	    try {
	        URL urlPost = new URL(url);

	        urlConnection = (HttpURLConnection) urlPost.openConnection();
	        urlConnection.setRequestMethod("POST");
	        urlConnection.setDoOutput(true);
	        urlConnection.setUseCaches(false);
	        urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        urlConnection.connect();
	        
	        DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
	        String str_post = "request="+jsonString;

	        byte[] bytes = str_post.getBytes("UTF-8");
	        writer.write(bytes, 0, bytes.length);
	        
	        writer.flush(); 
	        writer.close();

	        int status = urlConnection.getResponseCode();

	        if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
	            StringBuilder sb = new StringBuilder();
	            String line = "";
	            while ((line = reader.readLine()) != null) {
	              sb.append(line+"\n");
	              }
	            reader.close();
	            json = sb.toString();
	            }
	        
	  
	    } catch (MalformedURLException error) {

	        error.printStackTrace();
	    } catch (IOException error) {

	        error.printStackTrace();
	    } catch (Exception error){

			error.printStackTrace();
		} 	    finally {
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }
		
		try {
			jObj = new JSONObject(json);
			JSONObject jResult = null;
			try {
				jResult = jObj.getJSONObject("result");
			} catch (Exception error) {
				jResult = jObj;
			}

		    // If the reply has an error, the result depends on its method. registerUser and
		    // registerFbUser give (-4, 0) and any other method gives null. When the reply has no
		    // "method" key, get throws and the catch also gives null.
		    if (jResult.has("error")) {
				if (jObj.get("method").equals("registerUser")) {
					return new DoubleTime(-4L, 0L);
				}
				if (jObj.get("method").equals("registerFbUser")) {
					return new DoubleTime(-4L, 0L);
				}
		    	    return null;
		     }
			 else if (jObj.getString("method").equals("getAvgAndTopTimesByDay")){
		    	 // The first value is top_time and the second is avg_time, both parsed from
		    	 // strings. A non-numeric string throws NumberFormatException, which is not caught
		    	 // here and so reaches the caller.
		    	 return new DoubleTime(Long.parseLong(jResult.getString("top_time")), Long.parseLong(jResult.getString("avg_time")));
		     } else if (jObj.getString("method").equals("getDailyBestTimeForFb")){
				 return new DoubleTime(Long.parseLong(jResult.getString("time")), Long.parseLong(jResult.getString("place")));
		     }
			 else if (jObj.getString("method").equals("getTopByDay") || jObj.getString("method").equals("getTopByDayByFbId")){
		    	 // Both halves carry the same avg_time. For example, "95" gives DoubleTime(95,
		    	 // 95).
		    	 return new DoubleTime(Long.parseLong(jResult.getString("avg_time")), Long.parseLong(jResult.getString("avg_time")));
		     } else  if (jObj.getString("method").equals("getFinishedCount")){
		    	 // total and bonus are parsed independently, and a failure sets that value to 0.
		    	 // For example, total "12" and bonus "x" gives (12, 0). Without a "total" key, the
		    	 // branch falls through to null.
		    	 if (jResult.has("total")) {
					 long user = 0;
					 try {
						 user = Long.parseLong(jResult.getString("total"));
					 } catch (Exception ex) {

					 }
					 long total = 0;
					 try {
						 total = Long.parseLong(jResult.getString("bonus"));
					 } catch (Exception ex) {

					 }

					 return new DoubleTime(user, total);
				 }
		     } else if (jObj.getString("method").equals("registerFbUser")) {
		    	 ALog.print("!!! already_exist 3 " + jResult);
		    	 // exist is 1 only when already_exist is present and false. setIsNewFb then
		    	 // receives true when exist is 1 and false when it is 0.
		    	 int exist = 0;
		    	 if (jResult.has("already_exist") && !jResult.getBoolean("already_exist")) {
		    		 exist = 1;
		    	 } else {
		    		 exist = 0;
		    	 }
		    	 ALog.print("!!! already_exist 4 " + exist);
		    	 if (exist == 1) {
		    		 SaveDataHelper.setIsNewFb(mContext, true);
		    	 } else {
		    		 SaveDataHelper.setIsNewFb(mContext, false);
		    	 }

		    	 if (jResult.has("user_id")) {
		    		 // The result is DoubleTime(user_id, exist), so a new account with id 15 gives
		    		 // (15, 1). Without "user_id" the method returns null, though setIsNewFb has
		    		 // already been written.
		    		 int id = Integer.parseInt(jResult.getString("user_id"));
		    		 return new DoubleTime(id, exist);
		    	 }
		     } else if (jObj.getString("method").equals("registerUser")) {
		    	 if (jResult.has("user_id")) {
					 int balance = 0;
					 if (jResult.has("balance")) {
						 balance = Integer.parseInt(jResult.getString("balance"));
					 }

		    		 // registerUser gives (user_id, balance), with balance 0 when absent, and gems
		    		 // is set on the result only when the reply has it.
		    		 DoubleTime doubleTimes = new DoubleTime(Integer.parseInt(jResult.getString("user_id")), balance);
					 if (jResult.has("gems")) {
						 doubleTimes.setGems(Integer.parseInt(jResult.getString("gems")));
					 }
					 return doubleTimes;
		    	 }
		     }

	
		} catch (JSONException e) {
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}
	  
	     return null;
	}

	/**
	 * Posts request=<json> without a token and reads three per-slot average times for fb_id. It
	 * uses the reply's "method" and needs it to be getAvgTimesByDayByFbId; any other case returns
	 * null.
	 */
	public SixTimes postJsonToUrlForWeeklyAverageNew(String url, String jsonString, String fb_id){

		HttpURLConnection urlConnection = null;
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			String type = jsonObj.getString("method");
			if (type.equals("getAvgTimes") || type.equals("getAvgTimesByDay") || type.equals("getAvgTimesByDayByFbId")) {

			}
		} catch (Exception ex) {

		}
		try {
			URL urlPost = new URL(url);

			urlConnection = (HttpURLConnection) urlPost.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.connect();

			DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
			String str_post = "request="+jsonString;

			byte[] bytes = str_post.getBytes("UTF-8");
			writer.write(bytes, 0, bytes.length);

			writer.flush();
			writer.close();

			int status = urlConnection.getResponseCode();

			if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					sb.append(line+"\n");
				}
				reader.close();
				json = sb.toString();
			}


		} catch (MalformedURLException error) {

			error.printStackTrace();
		} catch (IOException error) {

			error.printStackTrace();
		} catch (Exception error){

			error.printStackTrace();
		} 	    finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		try {
			jObj = new JSONObject(json);

			JSONObject jResult = null;
			try {
				jResult = jObj.getJSONObject("result");
			} catch (Exception error) {
				jResult = jObj;
			}

			if (jResult.has("error")) {
				return null;
			}
			else if (jObj.getString("method").equals("getAvgTimesByDayByFbId") && fb_id != null) {
				if (jResult.has(fb_id)) {
					long time1 = 0;
					if (jResult.getJSONObject(fb_id).getJSONObject("1").has("avg_time")) {
						try {
							time1 = Long.parseLong(jResult.getJSONObject(fb_id).getJSONObject("1").getString("avg_time"));
						} catch (Exception ex) {

						}
					}
					long time2 = 0;
					if (jResult.getJSONObject(fb_id).getJSONObject("2").has("avg_time")) {
						try {
							time2 = Long.parseLong(jResult.getJSONObject(fb_id).getJSONObject("2").getString("avg_time"));
						} catch (Exception ex) {

						}
					}
					long time3 = 0;
					if (jResult.getJSONObject(fb_id).getJSONObject("3").has("avg_time")) {
						try {
							time3 = Long.parseLong(jResult.getJSONObject(fb_id).getJSONObject("3").getString("avg_time"));
						} catch (Exception ex) {

						}
					}

					// The three slot times are passed twice to fill all six SixTimes values. For
					// example, 10, 20, 30 gives (10, 20, 30, 10, 20, 30).
					return new SixTimes(time1, time2, time3, time1, time2, time3);
				}
			}

		} catch (JSONException e) {
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}

		return null;
	}
	
	/**
	 * Posts request=<json> without a token and returns the reply's "result" array. It returns null
	 * if that key is absent or not an array, or if json is empty or not JSON.
	 */
	public JSONArray postJsonToUrlForLeaderboardFriends(String url, String jsonString){
		
		HttpURLConnection urlConnection = null;
	    try {
	        URL urlPost = new URL(url);

	        urlConnection = (HttpURLConnection) urlPost.openConnection();
	        urlConnection.setRequestMethod("POST");
	        urlConnection.setDoOutput(true);
	        urlConnection.setUseCaches(false);
	        urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        urlConnection.connect();
	        
	        DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
	        String str_post = "request="+jsonString;

	        byte[] bytes = str_post.getBytes("UTF-8");
	        writer.write(bytes, 0, bytes.length);
	        
	        writer.flush(); 
	        writer.close();

	        int status = urlConnection.getResponseCode();

	        if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
	            StringBuilder sb = new StringBuilder();
	            String line = "";
	            while ((line = reader.readLine()) != null) {
	              sb.append(line+"\n");
	              }
	            reader.close();
	            json = sb.toString();
	            }
	        
	  
	    } catch (MalformedURLException error) {

	        error.printStackTrace();
	    } catch (IOException error) {

	        error.printStackTrace();
	    } catch (Exception error){

			error.printStackTrace();
		} 	    finally {
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }
		
		try {
			jObj = new JSONObject(json);

			return jObj.getJSONArray("result");
	     
	
		} catch (JSONException e) {
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}
	  
	     return null;
	}

	/**
	 * Delegates with no callback, so any token renewal triggered by the reply runs without
	 * notifying a caller.
	 */
	public JSONAndString postJsonToUrlForJsonV4(String url, String jsonString){
		return postJsonToUrlForJsonV4(url, jsonString, null);
	}

	/**
	 * Sends a request with a Bearer token and returns the reply tagged with the request's method
	 * name. It returns null when the method is not listed below or the reply does not parse. The
	 * optional callback is passed on to the token-renewal calls.
	 */
	public JSONAndString postJsonToUrlForJsonV4(String url, String jsonString, CallbackFromUserUpdated callbackCoins){

		HttpURLConnection urlConnection = null;
		String type = "";
		ALog.print("WEEKLY 2 " + url + " " + jsonString);
		boolean isGetUser = false;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			type = jsonObj.getString("method");
			// The methods listed here are sent as GET without a body. All others are POSTed.
			if (type.equals("getWeeklyPlace") || type.equals("getWeeklyStatus") || type.equals("getInvitedToday") || type.equals("getBonusForInvited") ||
					type.equals("getDailyPlace") || type.equals("getWeeklyPlace") || type.equals("getUser") || type.equals("getWeeklyStatusForUser")) {
				isGetUser = true;
				ALog.print("WEEKLY 3");
			}
		} catch (Exception ex) {

		}
		try {
			URL urlPost = new URL(url);

			urlConnection = (HttpURLConnection) urlPost.openConnection();

			if (isGetUser) {
				urlConnection.setRequestMethod("GET");
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				urlConnection.setDoOutput(false);
				ALog.print("WEEKLY 3_1");
			} else {
				// The POST path sends the request as a raw JSON body with an application/json
				// content type instead of the request= form field used elsewhere.
				urlConnection.setRequestProperty("Content-Type", "application/json");
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				ALog.print("WEEKLY 3_2");
			}
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			SaveDataHelper.getToken(mContext, "" + Utils.getUserId(mContext));
			ALog.print("WEEKLY 3_3");
			// The Bearer token is keyed by the current user id from Utils. The header is set even
			// when the token is empty, but in that case the connection is never used.
			String tokenV5 = SaveDataHelper.getTokenV5(mContext, Utils.getUserId(mContext) + "");
			ALog.print("WEEKLY 3_3_1");
			urlConnection.setRequestProperty("Authorization", "Bearer " + tokenV5);

			if (tokenV5.length() == 0) {
				json = new JSONObject().put("error", true).put("code", "497").toString();
			} else {
				ALog.print("WEEKLY 3_3_2 " + urlConnection + " " + urlConnection.toString());
				urlConnection.connect();
				ALog.print("WEEKLY 3_3_3");
				if (!isGetUser) {
					ALog.print("WEEKLY 3_3_4");
					DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
					ALog.print("WEEKLY 3_3_5");
					ALog.print("WEEKLY 3_3_5_1 " + jsonString);
					// The body is the plain JSON text encoded as UTF-8, with no form prefix.
					String str_post = jsonString + "";
					byte[] bytes = str_post.getBytes("UTF-8");
					writer.write(bytes, 0, bytes.length);
					ALog.print("WEEKLY 3_3_6");
					writer.flush();
					writer.close();
					ALog.print("WEEKLY 3_3_7");
				}

				int status = urlConnection.getResponseCode();
				ALog.print("WEEKLY 3_4 " + status);
				if (type.equals("getUser")) {
					ALog.print("!!! award  4_5 " + status);
				}
				if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append((new StringBuilder()).append(line).append("\n").toString());
					}
					reader.close();
					json = sb.toString();
				}
			}

		} catch (MalformedURLException error) {

			ALog.print("WEEKLY 3 error 1 " + error.getMessage() );
			error.printStackTrace();
		} catch (IOException error) {
			ALog.print("WEEKLY 3 error 2 " + error.getMessage());
			error.printStackTrace();
		} catch (Exception error){
			ALog.print("WEEKLY 3 error 3 " + error.getMessage() + " " + error.toString());
			error.printStackTrace();
		} 	    finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		try {
			ALog.print("WEEKLY 4 " + type + " " + json);
			// getUser replies are parsed as they arrive. All other replies are wrapped in a new
			// object so callers find the payload under "result".
			if (type.equals("getUser")) {
				jObj = new JSONObject(json);
			} else {
				// For example, user id 12 and json {"place":3} become
				// {"user_id":12,"result":{"place":3}}. If json is empty, the text ends in
				// "result":} and parsing throws, so the method returns null.
				JSONObject jSucc = new JSONObject("{" + "\"user_id\":" + Utils.getUserId(mContext) + "," + "\"result\":" + json + "}");
				jObj = jSucc;
			}
			boolean getUserResend = false;
			if (type.equals("getWeeklyStatus") || type.equals("getDailyBestTime")) {
				ALog.print("WEEKLY 4_1");
			}
			// The error and code lookups below run on the top level of jObj. For a wrapped reply,
			// that top level holds only user_id and result.
			JSONObject jResult = jObj;
			ALog.print("WEEKLY 4_2");
			if (jResult.has("error")) {
				if (jResult.has("code")) {
					String err_code = jResult.getString("code");
					if (err_code.equals("499") || err_code.equals("497")) {
						// For getUser, a non-empty static token is exchanged through postForToken.
						// Without one, a static token is requested for the Facebook user id when
						// it is above 0, otherwise for the guest id, using the real profile id.
						if (type.equals("getUser")) {
							String oldToken = SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext));
							if (oldToken.length() > 0) {
								ALog.print("!!! Encone before 20 1 " + callbackCoins + " " + Utils.getUserId(mContext));
								new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", oldToken, callbackCoins);
							} else  {
								if (SaveDataHelper.getFbUserId(mContext) > 0) {
									new RequestsHelper(mContext).postForStaticToken("" + SaveDataHelper.getFbUserId(mContext), SaveDataHelper.getRealProfileID(mContext), callbackCoins);
								} else {
									new RequestsHelper(mContext).postForStaticToken("" + SaveDataHelper.getGuestUserId(mContext), SaveDataHelper.getRealProfileID(mContext), callbackCoins);
								}
							}
							getUserResend = true;
						} else if (type.equals("getDailyPlace")) {
							String oldToken = SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext));
							if (oldToken.length() > 0) {
								if (callbackCoins != null) {
									ALog.print("!!! Encone before 20 2 ");
									new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", oldToken, callbackCoins);
								} else {
									new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", oldToken);
								}
							}
							getUserResend = true;
						} else if (type.equals("getCurrentWeeklyPlace")) {
							String oldToken = SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext));
							if (oldToken.length() > 0) {
								if (callbackCoins != null) {
									ALog.print("!!! Encone before 20 2 ");
									new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", oldToken, callbackCoins);
								} else {
									new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", oldToken);
								}
							}
							getUserResend = true;
						}
						// After any 497/499 error, whatever the method, the last request time for
						// showUserUpLevel is moved 600000 ms (10 minutes) into the past.
						SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000, "showUserUpLevel");
					}
				}
			}

			ALog.print("WEEKLY 5");
			if (type.equals("getAllUserCrossStatus")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getAllUserCrossStatus");

				return jsonNstring;
			} else if (type.equals("getUser")) {
				ALog.print("!!! award  4_6 " + getUserResend);
				JSONAndString jsonNstring = new JSONAndString();
				// After renewal, getUser returns only {"resend":true} instead of the error reply,
				// which tells the caller to issue the request again.
				if (getUserResend) {
					jsonNstring.setJson(new JSONObject().put("resend", true));
				} else {
					jsonNstring.setJson(jObj);
				}
				jsonNstring.setString("getUser");
				ALog.print("!!! award  4_7 " + jObj);
				return jsonNstring;
			} else if (type.equals("getProAllUserCrossStatus")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getProAllUserCrossStatus");
				return jsonNstring;
			} else if (type.equals("getWeeklyStatusInFbUsers")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getWeeklyStatusInFbUsers");
				return jsonNstring;
			}
			ALog.print("WEEKLY 6");
			if (type.equals("getWeeklyStatus")) {
				ALog.print("WEEKLY 7");
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getWeeklyStatus");
				ALog.print("WEEKLY 8");
				return jsonNstring;
			}else if (type.equals("getDailyBestTime")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getDailyBestTime");
				return jsonNstring;
			}
			else if (type.equals("getWeeklyStatusForFbUser")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getWeeklyStatusForFbUser");
				return jsonNstring;
			}
			else if (type.equals("getBestTimeStatusByDay")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				// This method is tagged "-1" instead of its own name, unlike every other branch.
				jsonNstring.setString("-1");
				return jsonNstring;
			}
			else if (type.equals("getWeeklyPlace")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getWeeklyPlace");
				return jsonNstring;
			}
			else if (type.equals("getPrices")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getPrices");
				return jsonNstring;
			}
			else if (type.equals("getPopupDelay")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getPopupDelay");
				return jsonNstring;
			}
			else if (type.equals("getBonusForInvited")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getBonusForInvited");
				return jsonNstring;
			} else if (type.equals("getWeeklyStatusForUser")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getWeeklyStatusForUser");
				return jsonNstring;
			} else if (type.equals("getDailyPlace")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getDailyPlace");
				return jsonNstring;
			} else if (type.equals("getInvitedToday")) {
				JSONAndString jsonNstring = new JSONAndString();
				jsonNstring.setJson(jObj);
				jsonNstring.setString("getInvitedToday");
				return jsonNstring;
			} else
				return null;

		} catch (JSONException e) {
			ALog.print("WEEKLY Error " + e.getMessage());
			ALog.print("V5 Error Get data from server " + e.toString());
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}

		return null;
	}

	/**
	 * Sends a request with a Bearer token and returns the reply tagged with the request's method.
	 * For getCommon, an auth error schedules a delayed reload instead of returning the error. The
	 * token is read once, before the connection is opened.
	 */
	public JSONAndString postJsonToUrlForCommonJson(String url, String jsonString){

		HttpURLConnection urlConnection = null;
		String type = "";
		SaveDataHelper.getToken(mContext, "" + Utils.getUserId(mContext));
		String tokenV5 = SaveDataHelper.getTokenV5(mContext, "" + Utils.getUserId(mContext));
		ALog.print("!!! !!! Encone postJsonToUrlForCommonJson " + jsonString);

		boolean isGetUser = false;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			type = jsonObj.getString("method");
			// The methods listed here are sent as GET without a body. All others are POSTed as a
			// form.
			if (type.equals("showUserUpLevel") || type.equals("getBestTimes") ||
					type.equals("getDailyTournNow") || type.equals("getSettingsTourn") || type.equals("getIntermResult") || type.equals("showUserAward") || type.equals("getAvgAndTopTimesByAllDays")) {
				isGetUser = true;
			}
		} catch (Exception ex) {

		}
		try {
			URL urlPost = new URL(url);

			urlConnection = (HttpURLConnection) urlPost.openConnection();
			if (isGetUser) {
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
			} else {
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
			}
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 1 ");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 2 ");
			// An empty token skips the network and stores a 497 error, which routes to the renewal
			// branch below.
			if (tokenV5.length() == 0) {
				json = new JSONObject().put("error", true).put("code", "497").toString();
				ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3 ");
			} else {
				ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 4 ");
				urlConnection.setRequestProperty("Authorization", "Bearer " + tokenV5);
				urlConnection.connect();
				if (!isGetUser) {
					DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());

					// writeBytes writes only the low byte of each char. Unlike the UTF-8 encoding
					// the other methods use, this sends characters outside Latin-1 as that low
					// byte.
					writer.writeBytes("request=" + jsonString);

					writer.flush();
					writer.close();
				}

				int status = urlConnection.getResponseCode();
				ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 5 " + status + " " + jsonString);
				if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append((new StringBuilder()).append(line).append("\n").toString());
					}
					reader.close();
					json = sb.toString();
				}
			}
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3_1 ");
			// header values are walked through but not used
			Map<String, List<String>> map = urlConnection.getHeaderFields();
			for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				Iterator<String> ite = entry.getValue().iterator();
				String valueOut = "";
				while (ite.hasNext()) {
					valueOut += ite.next() + ",";
				}
			}

		} catch (MalformedURLException error) {
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in error 1  " + error.getMessage() + " " + jsonString);
			error.printStackTrace();
			Map<String, List<String>> map = urlConnection.getHeaderFields();
			for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				Iterator<String> ite = entry.getValue().iterator();
				String valueOut = "";
				while (ite.hasNext()) {
					valueOut += ite.next() + ",";
				}
			}
		} catch (IOException error) {
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in error 2  " + error.getMessage() + " " + jsonString);
			error.printStackTrace();

			Map<String, List<String>> map = urlConnection.getHeaderFields();
			for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				Iterator<String> ite = entry.getValue().iterator();
				String valueOut = "";
				while (ite.hasNext()) {
					valueOut += ite.next() + ",";
				}
			}
		} catch (Exception error){
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in error 3  " + error.getMessage() + " " + jsonString);
			error.printStackTrace();

			Map<String, List<String>> map = urlConnection.getHeaderFields();
			for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				Iterator<String> ite = entry.getValue().iterator();
				String valueOut = "";
				while (ite.hasNext()) {
					valueOut += ite.next() + ",";
				}
			}
		} 	    finally {
			if (urlConnection != null) {

				urlConnection.disconnect();
			}
		}

		try {
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3_2 " + json + " " + jsonString);
			jObj = new JSONObject(json);


			JSONObject jRes = null;
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3_2_1 ");
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3_2_2 ");
			// These methods keep the whole reply object. All others take the "result" object when
			// it exists.
			if (type.equals("showUserUpLevel") || type.equals("showUserAward") || type.equals("getCurrentDataMiniGame") || type.equals("getLevels") || type.equals("getLevels")) {
				jRes = jObj;
			} else {
				ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3_2_3 " + jObj);
				try {
					jRes = jObj.getJSONObject("result");
				} catch (Exception error) {
					jRes = jObj;
				}

			}

			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3_3 ");
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson result 1 " + jRes);
			if (jRes.has("error")) {
				if (jRes.has("code")) {
					String err_code = jRes.getString("code");
					if (err_code.equals("499") || err_code.equals("497")) {
						ALog.print("!!! !!! Encone postJsonToUrlForCommonJson result 2  postForToken " + Utils.getUserId(mContext) + " " + type);
						// Every method except getCommon renews the token and then moves stored
						// request times into the past relative to now. showUserUpLevel and
						// getDailyTournNow go back 600000 ms (10 minutes), getSettingsTourn 120000
						// ms, getIntermResult 115000 ms, and getAvgAndTopTimesByAllDays 3600000 ms
						// (one hour).
						if (!type.equals("getCommon")) {
							new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext)));
							SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000, "showUserUpLevel");
							SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 120000, "getSettingsTourn");
							SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 120000 + 5000, "getIntermResult");
							SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000, "getDailyTournNow");
							SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 3600000, "getAvgAndTopTimesByAllDays");
						} else {
							try {
								// The token is captured before renewal starts so the delayed check
								// can tell whether postForToken has stored a new one.
								final String tokenOld = SaveDataHelper.getToken(mContext, "" + Utils.getUserId(mContext));
								new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext)));
								ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon token before");
								// The check is posted to the main looper, so it runs on the UI
								// thread 3000 ms later, whichever thread called this method.
								Handler watchdog = new Handler(Looper.getMainLooper());

								// after a delay, reload the day's data once a new token has arrived
								watchdog.postDelayed(new Runnable() {
									public void run() {
										ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon token in");
										String tokenNew = SaveDataHelper.getToken(mContext, "" + Utils.getUserId(mContext));
										// Nothing happens if the token is still unchanged after 3
										// seconds. A changed, non-empty token reloads the day's
										// common data. A changed but empty token only asks
										// ProfileActivity for coins.
										if (!tokenOld.equals(tokenNew)) {
											if (tokenNew.length() > 0) {
												ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon token");
												// The day is computed from the current time minus
												// the stored time correction, so the date matches
												// the corrected clock, not the raw device clock.
												long now = System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext);
												// The date is built as year-month-day with one added
												// to the month value, and month and day are
												// zero-padded to two digits. For example, a month
												// value of 2 and day 7 become 03 and 07.
												new RequestsHelper(mContext).getCommonInfoFBNew(
														Utils.getYearByMillis(now) + "-" +
																(("" + (Utils.getMonthByMillis(now) + 1)).length() < 2 ? "0" : "") +
																(Utils.getMonthByMillis(now) + 1) + "-" +
																(("" + Utils.getDayByMillis(now)).length() < 2 ? "0" : "") +
																Utils.getDayByMillis(now),
														new CallbackFromPrepearingImages() {
															@Override
															public void callbackIsReady(boolean ready) {

															}
														},
														new CallbackFromPrepearingImages() {
															@Override
															public void callbackIsReady(boolean ready) {

															}
														},
														new CallbackFromPrepearingImages() {
															@Override
															public void callbackIsReady(boolean ready) {
																try {
																	// The stored context is cast to SplashActivity. If
																	// that fails with ClassCastException, the code tries
																	// ProfileActivity, and if that also fails it only
																	// logs.
																	final SplashActivity activity = (SplashActivity) mContext;
																	activity.refreshTodayButtons();
																} catch (Exception ex) {
																	ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon error 2 " + ex.getMessage());

																	try {
																		final ProfileActivity activity = (ProfileActivity) mContext;
																		activity.callForCoins();
																	} catch (Exception exx) {
																		ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon error 22 " + exx.getMessage());
																	}
																}
															}
														});
											} else {
												ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon refreshProgressContainer");

												try {
													final ProfileActivity activity = (ProfileActivity) mContext;
													activity.callForCoins();
												} catch (Exception exx) {
													ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon error 32 " + exx.getMessage());
												}
											}
										}
									}
								}, 3000);
								// This marker is returned at once, before the delayed check runs,
								// so the caller sees {"resend":true} tagged getCommon while the
								// reload is still pending.
								JSONAndString jsonNstring = new JSONAndString();
								jsonNstring.setJson(new JSONObject().put("resend", true));
								jsonNstring.setString("getCommon");
								ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon ");
								return jsonNstring;
							} catch (Exception ex) {
								ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in getCommon token error " + ex.getMessage());
								return null;
							}
						}
					}
				}
				// Any other error, including 497/499 for non-getCommon methods after renewal,
				// returns null.
				return null;
			} else {
				if (type.equals("getCategories")) {
					JSONAndString jsonNstring = new JSONAndString();
					// Every success branch returns the whole parsed reply, jObj, not the unwrapped
					// jRes.
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getCategories");

					return jsonNstring;
				} else if (type.equals("getCurrentDataMiniGame")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getCurrentDataMiniGame");

					return jsonNstring;
				} else if (type.equals("getPicturePuzzle")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getPicturePuzzle");

					return jsonNstring;
				} else if (type.equals("getWord4Pics")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getWord4Pics");

					return jsonNstring;
				} else if (type.equals("getMiniPuzzle")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getMiniPuzzle");

					return jsonNstring;
				} else if (type.equals("getMedievalMini")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getMedievalMini");

					return jsonNstring;
				} else if (type.equals("getLevels")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getLevels");

					return jsonNstring;
				} else if (type.equals("getCommon")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getCommon");

					return jsonNstring;
				} else if (type.equals("getAvgAndTopTimesByAllDays")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getAvgAndTopTimesByAllDays");

					return jsonNstring;
				} else if (type.equals("getBestTimes")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getBestTimes");

					return jsonNstring;
				} else if (type.equals("getSettingsTourn")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getSettingsTourn");

					return jsonNstring;
				} else if (type.equals("getIntermResult")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getIntermResult");

					return jsonNstring;
				} else if (type.equals("getDailyTournNow")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("getDailyTournNow");

					return jsonNstring;
				} else if (type.equals("showUserAward")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("showUserAward");

					return jsonNstring;
				} else if (type.equals("setUnlockMiniGame")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("setUnlockMiniGame");

					return jsonNstring;
				} else if (type.equals("setLockMiniGame")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("setLockMiniGame");

					return jsonNstring;
				} else if (type.equals("showUserUpLevel")) {
					JSONAndString jsonNstring = new JSONAndString();
					jsonNstring.setJson(jObj);
					jsonNstring.setString("showUserUpLevel");

					return jsonNstring;
				} else
					return null;
			}

		} catch (JSONException e) {
			ALog.print("!!! !!! Encone postJsonToUrlForCommonJson in 3_2 error " + e.toString() + " " + jsonString);
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}

		return null;
	}

	/**
	 * Copies one failed request into a MissedRequestDescription and inserts it through dbHelper.
	 * Several different JSON keys share the same description field, chosen by the first present
	 * key in each if/else chain. For example, award_id, pro_puzzle_open_count and energy_now all
	 * fill awardsId, in that order of preference.
	 */
	public void saveBadRequest(String type, JSONObject obj) {
			try {
				MissedRequestDescription description = new MissedRequestDescription();
				description.setRequestName(type);
				if (obj.has("url")) {
					description.setUrl(obj.getString("url"));
				}
				if (obj.has("award_id")) {
					description.setAwardsId(obj.getString("award_id"));
				} else if (obj.has("pro_puzzle_open_count")) {
					description.setAwardsId(obj.getString("pro_puzzle_open_count"));
				} else if (obj.has("energy_now")) {
					description.setAwardsId(obj.getString("energy_now"));
				}
				// free_today is checked outside the awardsId chain, so when present it overwrites
				// whatever award_id or the other keys stored there.
				if (obj.has("free_today")) {
					description.setAwardsId(obj.getString("free_today"));
				}
				if (obj.has("hint_id")) {
					description.setHintId(obj.getString("hint_id"));
				} else if (obj.has("pro_popup_date")) {
					description.setHintId(obj.getString("pro_popup_date"));
				} else if (obj.has("place")) {
					description.setHintId(obj.getString("place"));
				} else if (obj.has("num")) {
					description.setHintId(obj.getString("num"));
				}
				if (obj.has("amount")) {
					description.setAmount(obj.getString("amount"));
				} else if (obj.has("pro_cal_solved_count")) {
					description.setAmount(obj.getString("pro_cal_solved_count"));
				} else if (obj.has("coins")) {
					description.setAmount(obj.getString("coins"));
				} else if (obj.has("percent")) {
					description.setAmount(obj.getString("percent"));
				} else if (obj.has("set_id")) {
					description.setAmount(obj.getString("set_id"));
				} else if (obj.has("i")) {
					description.setAmount(obj.getString("i"));
				} else if (obj.has("id_popup")) {
					description.setAmount(obj.getString("id_popup"));
				}
				if (obj.has("app_id")) {
					description.setAppId(obj.getString("app_id"));
				} else if (obj.has("game_id")) {
					description.setAppId(obj.getString("game_id"));
				}
				if (obj.has("ip")) {
					description.setIp(obj.getString("ip"));
				} else if (obj.has("pro_unlock_count")) {
					description.setIp(obj.getString("pro_unlock_count"));
				}
				if (obj.has("guest_user_id")) {
					description.setGuestUserId(obj.getString("guest_user_id"));
				} else if (obj.has("pro_unlock_date")) {
					description.setGuestUserId(obj.getString("pro_unlock_date"));
				}
				if (obj.has("fb_id")) {
					description.setFbId(obj.getString("fb_id"));
				}
				if (obj.has("user_id")) {
					description.setUserId(obj.getString("user_id"));
				}
				if (obj.has("cross_id")) {
					description.setCrossId(obj.getString("cross_id"));
				} else if (obj.has("level_id")) {
					description.setCrossId(obj.getString("level_id"));
				}
				if (obj.has("cross_data")) {
					description.setCrossData(obj.getString("cross_data"));
				} else if (obj.has("data")) {
					description.setCrossData(obj.getString("data"));
				}
				if (obj.has("type_puzzle")) {
					description.setType(obj.getString("type_puzzle"));
				} else if (obj.has("type")) {
					description.setType(obj.getString("type"));
				}
				// This chain mostly fills time, but price and month write to amount and only when
				// none of the earlier time keys exist. For example, an object with coins 5, price
				// 10 and no time keys ends with amount 10.
				if (obj.has("time")) {
					description.setTime(obj.getString("time"));
				} else if (obj.has("time_ms")) {
					description.setTime(obj.getString("time_ms"));
				} else if (obj.has("timestamp")) {
					description.setTime(obj.getString("timestamp"));
				} else if (obj.has("start_pack_time")) {
					description.setTime(obj.getString("start_pack_time"));
				} else if (obj.has("price")) {
					description.setAmount(obj.getString("price"));
				} else if (obj.has("month")) {
					description.setAmount(obj.getString("month"));
				} else if (obj.has("piggy_num")) {
					description.setTime(obj.getString("piggy_num"));
				}
				if (obj.has("see_wrong")) {
					description.setSeeWrong(obj.getString("see_wrong"));
				} else if (obj.has("is_free")) {
					description.setSeeWrong(obj.getString("is_free"));
				} else if (obj.has("popup")) {
					description.setSeeWrong(obj.getString("popup"));
				}
				if (obj.has("see_wrong_showing")) {
					description.setSeeWrongStatus(obj.getString("see_wrong_showing"));
				}
				if (obj.has("letters_status")) {
					description.setLetterStatus(obj.getString("letters_status"));
				} else if (obj.has("pro_install_date")) {
					description.setLetterStatus(obj.getString("pro_install_date"));
				}
				if (obj.has("paid_status")) {
					description.setPaidStatus(obj.getString("paid_status"));
				}

				if (obj.has("inapp_id")) {
					description.setInappId(obj.getString("inapp_id"));
				}
				if (obj.has("inapp_sku")) {
					description.setInappSku(obj.getString("inapp_sku"));
				}
				if (obj.has("inapp_token")) {
					description.setInappToken(obj.getString("inapp_token"));
				}

				if (obj.has("order")) {
					description.setOrderId(obj.getString("order"));
				}
				// is_free also fills seeWrong above. With no description key, it is copied into
				// both fields.
				if (obj.has("description")) {
					description.setDescription(obj.getString("description"));
				} else if (obj.has("is_free")) {
					description.setDescription(obj.getString("is_free"));
				} else if (obj.has("token")) {
					description.setDescription(obj.getString("token"));
				}

				// For these four request types, a matching stored entry is removed before
				// insertRequest. This keys the removal on the description's user, puzzle and type
				// fields, filled above from the JSON.
				if (type.equals("saveUserCrossStatus")) {
					dbHelper.removeCross(type, description.getUserId(), description.getCrossId(), description.getType());
				}
				if (type.equals("saveUserProgressMiniGame")) {
					dbHelper.removeMini(type, description.getUserId(), description.getCrossId());
				}
				if (type.equals("saveProUserCrossStatus")) {
					dbHelper.removeCross(type, description.getUserId(), description.getCrossId(), description.getType());
				}
				if (type.equals("userLastLogin")) {
					dbHelper.removeLogin(type, description.getUserId());
				}

				if (obj.has("hint_h10_count")) {
					description.setCrossTotalHintTenCount(obj.getString("hint_h10_count"));
				}
				if (obj.has("hint_rv_count")) {
					description.setCrossRevealCount(obj.getString("hint_rv_count"));
				}

				if (obj.has("c_free_hint_h10")) {
					description.setCrossFreeTenCount(obj.getString("c_free_hint_h10"));
				}

				if (obj.has("c_free_hint_rv")) {
					description.setCrossFreeRevealCount(obj.getString("c_free_hint_rv"));
				}
				if (obj.has("in_progress")) {
					description.setCrossStatus(obj.getString("in_progress"));
				}

				// A JSONException anywhere above skips the insert, and the request is not stored.
				dbHelper.insertRequest(description);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	/**
	 * Adds user_id and url into the caller's JSON object, which changes it in place, and stores it
	 * only for the current account. For example, with Facebook id 0 and guest id 57, userId "57"
	 * is stored and "58" is not.
	 */
	public void saveBadRequestV4(String type, JSONObject obj, String url, String userId) {
		try {
			obj.put("user_id", userId);
			obj.put("url", url);
		} catch (JSONException e) {

		}
		if (userId.equals(SaveDataHelper.getFbUserId(mContext) + "") || (userId.equals(SaveDataHelper.getGuestUserId(mContext) + ""))) {
			saveBadRequest(type, obj);
		}
	}

	public DoubleTime postJsonToUrlForWeeklyAverageV4(String url, String jsonString){
		return postJsonToUrlForWeeklyAverageV4(url, jsonString, null);
	}

	/**
	 * Posts request=<json> without a token. It handles registration, login and token replies: it
	 * saves the returned tokens, may start renewal or a user-data reload, and returns a DoubleTime
	 * for user replies. Token-only replies return null, and any error returns (-4, 0).
	 */
	public DoubleTime postJsonToUrlForWeeklyAverageV4(String url, String jsonString, CallbackFromUserUpdated callbackCoins){

		boolean repeat = false;
		int typeRequest = 0;
		HttpURLConnection urlConnection = null;
		ALog.print("!!! !!! Encone 0 1 " + url + " " + jsonString);
		try {
			URL urlPost = new URL(url);

			typeRequest = 2;
			urlConnection = (HttpURLConnection) urlPost.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.connect();

			DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
			String str_post = "request="+jsonString;

			byte[] bytes = str_post.getBytes("UTF-8");
			writer.write(bytes, 0, bytes.length);

			writer.flush();
			writer.close();

			int status = urlConnection.getResponseCode();
			ALog.print("!!! !!! Encone status 1 " + status + " " + url + " " + jsonString);

			if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
				// typeRequest becomes 8 once a 200/201 status is received. A timeout after this
				// point happens while reading the body and is not marked for queueing.
				typeRequest = 8;
				ALog.print("!!! !!! Encone BufferedReader 1 ");
				BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = "";
				ALog.print("!!! !!! Encone BufferedReader 2 ");
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
					ALog.print("!!! !!! Encone BufferedReader 3 " + line);
				}
				reader.close();
				json = sb.toString();
				ALog.print("!!! !!! Encone BufferedReader 4 " + json.toString());
			}


		} catch (MalformedURLException error) {
			error.printStackTrace ();
		} catch (IOException error) {

			// Any IOException sets repeat except a socket timeout after the status arrived.
			if (error.toString() != null) {
				if (error.toString().contains("java.net.SocketTimeoutException") && typeRequest >= 8) {
					repeat = false;
				} else {
					repeat = true;
				}
			} else {
				repeat = true;
			}

			error.printStackTrace();
		} catch (Exception error){

			error.printStackTrace();
		} 	    finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		try {
			ALog.print("!!! !!! Encone status 2_pre " + json.toString());
			jObj = new JSONObject(json);

			ALog.print("!!! !!! Encone status 2 " + jObj + " " + url + " " + jsonString);

			JSONObject jResult = null;
			try {
				jResult = jObj.getJSONObject("result");
			} catch (Exception error) {
				jResult = jObj;
			}

			if (jResult.has("error")) {
				if (jResult.has("code")) {
					String err_code = jResult.getString("code");
					// This method also treats code 412 as an auth failure. With a callback,
					// renewal is chained to it, and showUserUpLevel's last request time is moved
					// 10 minutes back.
					if (err_code.equals("499") || err_code.equals("497") || err_code.equals("412")) {
						if (callbackCoins != null) {
							ALog.print("!!! Encone before 20 2 ");
							new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext)), callbackCoins);
						} else {
							new RequestsHelper(mContext).postForToken(Utils.getUserId(mContext) + "", SaveDataHelper.getStaticToken(mContext, "" + Utils.getUserId(mContext)));
						}
						SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000, "showUserUpLevel");
					}
				}
				return new DoubleTime(-4L, 0L);
			}
			else  {
				ALog.print("!!! already_exist 1 " + jResult);

				if (jResult.has("already_exist")) {
					int exist = 0;

					// exist is 1 only when already_exist is false, so a new Facebook account gives
					// (user_id, 1) and an existing one gives (user_id, 0).
					if (jResult.has("already_exist") && !jResult.getBoolean("already_exist")) {
						exist = 1;
					}
					ALog.print("!!! already_exist 2 " + exist);
					if (exist == 1) {
						SaveDataHelper.setIsNewFb(mContext, true);
					} else {
						SaveDataHelper.setIsNewFb(mContext, false);
					}

					if (jResult.has("user_id")) {
						final int id = Integer.parseInt(jResult.getString("user_id"));
						// When the reply includes a token, it is stored as the user's static token
						// and exchanged right away. Without one, the id becomes the Facebook user
						// id, the help flow is marked finished, and a static token is requested.
						if (jResult.has("token")) {
							SaveDataHelper.setStaticToken(mContext, jResult.getString("user_id"), jResult.getString("token"));
							new RequestsHelper(mContext).postForToken(jResult.getString("user_id"), jResult.getString("token"));
						} else {
							SaveDataHelper.setFbUserId(mContext, Integer.parseInt(jResult.getString("user_id")));
							SaveDataHelper.setHelpStep(mContext, Const.helpSteps.FINISH);
							new RequestsHelper(mContext).postForStaticToken(jResult.getString("user_id"), SaveDataHelper.getRealProfileID(mContext), callbackCoins);
						}
						return new DoubleTime(id, exist);
					}
				} else {

					if (jResult.has("user_id")) {
						ALog.print("!!! !!! Encone status 3 " + jResult);

						int balance = 0;
						if (jResult.has("balance")) {
							balance = Integer.parseInt(jResult.getString("balance"));
						}

						// For example, user_id "20", balance "300" and gems "5" give
						// DoubleTime(20, 300) with gems 5. The token, if present, is then stored
						// and exchanged.
						DoubleTime doubleTimes = new DoubleTime(Integer.parseInt(jResult.getString("user_id")), balance);
						if (jResult.has("gems")) {
							doubleTimes.setGems(Integer.parseInt(jResult.getString("gems")));
						}
						ALog.print("!!! !!! Encone status 4 " + jResult);
						if (jResult.has("token")) {
							SaveDataHelper.setStaticToken(mContext, jResult.getString("user_id"), jResult.getString("token"));
							ALog.print("!!! !!! Encone status 5 " + jResult);
							new RequestsHelper(mContext).postForToken(jResult.getString("user_id"), jResult.getString("token"));
						}
						return doubleTimes;
					} else {
						if (jResult.has("token")) {
							JSONObject jsonObj = new JSONObject(jsonString);
							// The token and its lifetime are stored under the user_id taken from
							// the request, not from the reply. A request without user_id makes
							// getString throw, so nothing is stored.
							String type_code = jsonObj.getString("user_id");

							SaveDataHelper.setToken(mContext, type_code + "", jResult.getString("token"));
							// The lifetime text is stored unchanged, and the alarm receives it
							// multiplied by 1000. For example, "3600" becomes 3600000 ms.
							SaveDataHelper.setTokenTime(mContext, type_code + "", jResult.getString("lifetime"));
							// TokenAlarmReceiver renews the token when its lifetime (seconds) runs out.
							Utils.startTokenAlarm(mContext, Long.parseLong(jResult.getString("lifetime")) * 1000L);
							if (callbackCoins != null) {
								new RequestsHelper(mContext).getCurrentUserData(callbackCoins);
							}
						}
					}

				}

				// Queueing runs only when the reply parses without an error. Only storeCrossHint
				// requests are queued here, under the current user id from Utils.
				if (repeat) {
					JSONObject obj = new JSONObject(jsonString);
					ALog.print("to save storeCrossHint 1 " + obj.get("method"));

					if (obj.get("method").equals("storeCrossHint")) {
						saveBadRequestV4("storeCrossHint", obj, url, Utils.getUserId(mContext) + "");
					}
				}

				return null;
			}

		} catch (JSONException e) {
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}

		return null;
	}

	/**
	 * Posts request=<json> without a token. If the reply carries a token, it is stored as
	 * user_id's static token and passed to postForToken along with the callback. The return value
	 * is null on every path.
	 */
	public DoubleTime postJsonToUrlForTokenV4(String url, String jsonString, String user_id, CallbackFromUserUpdated callbackCoins) {
		ALog.print("!!! Encone before 20 3 0 " + jsonString);
		HttpURLConnection urlConnection = null;
		try {
			URL urlPost = new URL(url);

			urlConnection = (HttpURLConnection) urlPost.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.connect();

			DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
			String str_post = "request="+jsonString;

			byte[] bytes = str_post.getBytes("UTF-8");
			writer.write(bytes, 0, bytes.length);

			writer.flush();
			writer.close();

			int status = urlConnection.getResponseCode();
			ALog.print("!!! Encone before 20 3 1 " + status);
			if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					sb.append(line+"\n");
				}
				reader.close();
				json = sb.toString();
			}


		} catch (MalformedURLException error) {

			error.printStackTrace();
		} catch (IOException error) {

			error.printStackTrace();
		} catch (Exception error){

			error.printStackTrace();
		} 	    finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		try {
			jObj = new JSONObject(json);


			JSONObject jResult = null;
			try {
				jResult = jObj.getJSONObject("result");
			} catch (Exception error) {
				jResult = jObj;
			}

			if (jResult.has("token")) {
				SaveDataHelper.setStaticToken(mContext, user_id + "", jResult.getString("token"));
				ALog.print("!!! Encone before 20 3 ");
				new RequestsHelper(mContext).postForToken(user_id + "", jResult.getString("token"), callbackCoins);
			}


		} catch (JSONException e) {
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}

		return null;
	}

	/**
	 * Sends with the X-Token of user_id and reads three per-slot average times for fb_id. Unlike
	 * the older variant, it does not check the reply's method.
	 */
	public SixTimes postJsonToUrlForWeeklyAverageNewV4(String url, String jsonString, String fb_id, String user_id){

		HttpURLConnection urlConnection = null;
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			String type = jsonObj.getString("method");
			if (type.equals("getAvgTimes") || type.equals("getAvgTimesByDay") || type.equals("getAvgTimesByDayByFbId")) {

			}
		} catch (Exception ex) {

		}
		try {
			URL urlPost = new URL(url);

			urlConnection = (HttpURLConnection) urlPost.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String token = SaveDataHelper.getToken(mContext, user_id);

			// With no token, nothing is sent, and the locally built 497 error leads to renewal and
			// a null return.
			if (token.length() == 0) {
				json = new JSONObject().put("error", true).put("code", "497").toString();
			} else {
				urlConnection.setRequestProperty("X-Token", token);
				urlConnection.connect();

				DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
				String str_post = "request="+jsonString;

				byte[] bytes = str_post.getBytes("UTF-8");
				writer.write(bytes, 0, bytes.length);

				writer.flush();
				writer.close();

				int status = urlConnection.getResponseCode();

				if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					reader.close();
					json = sb.toString();
				}
			}

		} catch (MalformedURLException error) {

			error.printStackTrace();
		} catch (IOException error) {

			error.printStackTrace();
		} catch (Exception error){

			error.printStackTrace();
		} 	    finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		try {
			jObj = new JSONObject(json);

			JSONObject jResult = null;
			try {
				jResult = jObj.getJSONObject("result");
			} catch (Exception error) {
				jResult = jObj;
			}

			// Any error returns null. Only codes 497/499 also renew user_id's token and move
			// showUserUpLevel's last request time 10 minutes back.
			if (jResult.has("error")) {
				if (jResult.has("code")) {
					String err_code = jResult.getString("code");
					if (err_code.equals("499") || err_code.equals("497")) {
						new RequestsHelper(mContext).postForToken(user_id, SaveDataHelper.getStaticToken(mContext, user_id));
						SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000, "showUserUpLevel");
					}
				}
				return null;
			}
			else if (fb_id != null) {
				if (jResult.has(fb_id)) {
					long time1 = 0;
					if (jResult.getJSONObject(fb_id).getJSONObject("1").has("avg_time")) {
						try {
							time1 = Long.parseLong(jResult.getJSONObject(fb_id).getJSONObject("1").getString("avg_time"));
						} catch (Exception ex) {

						}
					}
					long time2 = 0;
					if (jResult.getJSONObject(fb_id).getJSONObject("2").has("avg_time")) {
						try {
							time2 = Long.parseLong(jResult.getJSONObject(fb_id).getJSONObject("2").getString("avg_time"));
						} catch (Exception ex) {

						}
					}
					long time3 = 0;
					if (jResult.getJSONObject(fb_id).getJSONObject("3").has("avg_time")) {
						try {
							time3 = Long.parseLong(jResult.getJSONObject(fb_id).getJSONObject("3").getString("avg_time"));
						} catch (Exception ex) {

						}
					}

					return new SixTimes(time1, time2, time3, time1, time2, time3);
				}
			}

		} catch (JSONException e) {
			Log.e("Get data from server", "Error parsing data "+e.toString());

		}

		return null;
	}

	/**
	 * Sends with the X-Token of user_id and may queue a storeCrossHint request after a network or
	 * auth failure. The return value is -1 on every path.
	 */
	public int postJsonToUrlV4(String url, String jsonString, String user_id){

		HttpURLConnection urlConnection = null;
		boolean repeat = false;
		int typeRequest = 0;
		ALog.print("to save storeCrossHint 3 started 1 " + repeat);
		try {
			URL urlPost = new URL(url);

			String token = SaveDataHelper.getToken(mContext, user_id);

			// typeRequest records how far the send got: 2 before opening, then 3 to 7 through
			// connect, write, flush and close. The IOException handler reads it.
			typeRequest = 2;
			urlConnection = (HttpURLConnection) urlPost.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			if (token.length() == 0) {
				json = new JSONObject().put("error", true).put("code", "497").toString();
			} else {
				urlConnection.setRequestProperty ("X-Token", token);
				typeRequest = 3;
				urlConnection.connect();

				DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());

				String str_post = "request="+jsonString;

				byte[] bytes = str_post.getBytes("UTF-8");
				typeRequest = 4;
				writer.write(bytes, 0, bytes.length);
				typeRequest = 5;

				writer.flush();
				typeRequest = 6;
				writer.close();
				typeRequest = 7;

				int status = urlConnection.getResponseCode();
				ALog.print("to save storeCrossHint 3 started 2 " + status);
				if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line = "";
						while ((line = reader.readLine()) != null) {
							sb.append(line+"\n");
						}
						reader.close();
						json = sb.toString();
					} catch (Exception ex) {

					}
				}
			}

		} catch (MalformedURLException error) {
			ALog.print("to save storeCrossHint 3 started 3 ");
			error.printStackTrace();
		} catch (IOException error) {
			ALog.print("to save storeCrossHint 3 started 4 ");
			ALog.print("to save storeCrossHint 3 started 5 " + error.toString());
			if (error.toString() != null) {
				if (error.toString().contains("java.net.SocketTimeoutException") && typeRequest >= 8) {
					ALog.print("to save storeCrossHint 3 started 6 ");
					repeat = true;
				}
			}
			// XOR with true inverts repeat. It becomes false only if the check above set it for a
			// timeout at stage 8 or later. Every other IOException leaves repeat true.
			repeat = repeat ^ true;
			ALog.print("to save storeCrossHint 3 started 7 " + (repeat ^ true) + " " + repeat);

			error.printStackTrace();
		} catch (Exception ex) {
			ALog.print("to save storeCrossHint 3 started 8 ");
			ex.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		boolean auth = false;
		try {
			if (json.toString().length() > 0) {
				jObj = new JSONObject(json);

				JSONObject jResult = null;
				try {
					jResult = jObj.getJSONObject("result");
				} catch (Exception error) {
					jResult = jObj;
				}
				if (jResult.has("error") && jResult.has("code")) {
					String err_code = jResult.getString("code");
					if (err_code.equals("499") || err_code.equals("497")) {
						auth = true;
						new RequestsHelper(mContext).postForToken(user_id, SaveDataHelper.getStaticToken(mContext, user_id));
						SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 600000, "showUserUpLevel");
					}
				}
			}

			// an authorization failure also stores the request to be resent later
			if (auth) {
				repeat = true;
			}

			ALog.print("to save storeCrossHint 3 started 9 " + repeat);
			// Only storeCrossHint requests are queued. All others are dropped even when repeat is
			// set.
			if (repeat) {
				JSONObject obj = new JSONObject(jsonString);
				ALog.print("to save storeCrossHint 3 started 10 " + obj);
				if (obj.get("method").equals("storeCrossHint")) {
					ALog.print("to save storeCrossHint 3 started 11 ");
					saveBadRequestV4("storeCrossHint", obj, url, user_id);
					return -1;
				}
			}
		} catch (JSONException e) {
			ALog.print("to save storeCrossHint 3 started 12 " + e.getMessage());

		}


		return -1;
	}

}
