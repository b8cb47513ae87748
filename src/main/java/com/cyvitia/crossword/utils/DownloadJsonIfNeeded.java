/*
 * Fetches a JSON document with an HTTP GET and keeps a copy in the app's internal files directory,
 * so later calls can serve it without the network. getJSONFromUrl can try that copy first;
 * otherwise it downloads, parses the body as an object or wraps a top-level array, and rewrites
 * the copy. getJSONFromUrlWithoutDownloading only reads the copy, and removeFile deletes it. All
 * three derive the file name from the URL in the same way and go through WriteObjectFile, which
 * stores the JSON text as a serialized String.
 */
package com.cyvitia.crossword.utils;

import android.content.Context;
import android.util.Log;

import com.cyvitia.crossword.helpers.ALog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadJsonIfNeeded {
	 
    final String TAG = "JsonParser.java";
    JSONObject jObj = null;
    String jsonString = ""; 
 
    public DownloadJsonIfNeeded() {
 
    }
 
    /**
     * timeout is in milliseconds and is used for both connecting and reading. disableCache skips
     * both the cache read and the cache write, while loadingFromCache controls only the read.
     */
    public JSONObject getJSONFromUrl(String url, int timeout, Context context, boolean disableCache, boolean loadingFromCache, boolean needReturn) {
        jObj = null;
        jsonString = "";
        try {
        	if(!disableCache && loadingFromCache) {
        		// a broken cache file falls back to downloading
        		try {
	    			String saveFilePath = context.getApplicationContext().getFilesDir().getAbsolutePath() 
						+ "/"
						+ url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "")
						+ ".json";
	    			File file = new File(saveFilePath);
	    			jObj = null;
	    			if(file.exists()) {
	    				WriteObjectFile writer = new WriteObjectFile(context);
	    	            // If readObject returns null, the toString call throws, jObj stays null
	    	            // and the code goes on to the download below.
	    	            jObj = new JSONObject(writer.readObject(url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json").toString());
	    	            // A cached object is returned early only if it has more than five keys.
	    	            if(jObj.length() > 5) {
	    	            	return jObj;
	    	            }
	    			} 
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
    		}
        	if(jObj == null) {
	            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
	            
	            urlConnection.setRequestMethod("GET");
	            urlConnection.setRequestProperty("Content-length", "0");
	            urlConnection.setUseCaches (false);
	            urlConnection.setAllowUserInteraction (false);
	            // A timeout raises an IOException, which is logged below and leaves jsonString
	            // empty.
	            urlConnection.setConnectTimeout(timeout);
	            urlConnection.setReadTimeout(timeout);
	            try {
	            
	            urlConnection.connect();
	
	            //Status
	            int status = urlConnection.getResponseCode();
	
	            // Only 200 and 201 read a body; any other status leaves jsonString empty.
	            switch (status) {
	            case 200:
	            case 201:
	            	BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			        StringBuilder sb = new StringBuilder();
			        String line;
			        try {
			        while ((line = bufferedReader.readLine()) != null) {
			            // readLine strips line endings, so each line is rejoined with "\n", and
			            // JSON parsing ignores that whitespace.
			            sb.append(line+"\n");
			        }
			        } finally {
			        bufferedReader.close();
			        }
	            jsonString = sb.toString();
        		}
	            } finally {
	            	urlConnection.disconnect();
	            }
        	}
        } catch (final UnsupportedEncodingException e) {
        	e.printStackTrace();
        	Log.e(TAG, "Error converting result, encoding " + e.toString());
        } catch (final IOException e) {
        	e.printStackTrace();
        	Log.e(TAG, "Error converting result " + e.toString());
        }
        
        // try parse the string to a JSON object
        try {
        	// After a failed or non-2xx download, jsonString is empty, so both parses fail and
        	// jObj keeps its earlier value.
        	jObj = new JSONObject(jsonString);
        } catch (final JSONException e) {
        	// we got JSON array
        	Log.e(TAG, "Error parsing data, working as with array now " + e.toString());
        	try {
	        	JSONObject replacer = new JSONObject();
				JSONArray array = new JSONArray(jsonString);
				// put returns the same wrapper object, so a top-level array [...] is returned as
				// {"crosswords": [...]}.
				jObj = replacer.put("crosswords", array);
			} catch (JSONException ex) {
				Log.e(TAG, "Error parsing data " + ex.toString());
			}
        }
        try{
            // Only a body longer than eight characters is cached. What gets stored is the parsed
            // object written back out as text, so an array response is cached in its wrapped form.
            if(!disableCache && jsonString.length() > 8){
                WriteObjectFile writer = new WriteObjectFile(context);
	            writer.writeObject(jObj.toString(), url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json");
            } 
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return jObj;
    }
    
    /**
     * Reads only the cached copy, using the same name rule. It returns null when the file is
     * missing or unreadable, and otherwise returns the parsed object whatever its key count,
     * because the early return and the final return give the same jObj.
     */
    public JSONObject getJSONFromUrlWithoutDownloading(String url, Context context) {
    	try {
    		ALog.print("getJSONFromUrlWithoutDownloading 1 " + url);
    		try {
    			jObj = null;
    			String saveFilePath = context.getApplicationContext().getFilesDir().getAbsolutePath() 
						+ "/" 
						+ url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "")
						+ ".json";
    			File file = new File(saveFilePath);
    			ALog.print("getJSONFromUrlWithoutDownloading 2 " + file.exists() + " " + file.getPath());
    			if(file.exists()) {
    				WriteObjectFile writer = new WriteObjectFile(context);
    	            jObj = new JSONObject(writer.readObject(url.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json").toString());
    	            ALog.print("getJSONFromUrlWithoutDownloading 3 " + jObj.toString());
    	            if(jObj.length() > 5) {
    	            	return jObj;
    	            }
    			} 
    		} catch (Exception e) {
    			ALog.print("getJSONFromUrlWithoutDownloading 4 " + e.getMessage());
    			e.printStackTrace();
    		}
	    } catch (final Exception e) {
	    	e.printStackTrace();
	    	ALog.print("getJSONFromUrlWithoutDownloading 5 " + e.getMessage());
	    	Log.e(TAG, "Error converting result " + e.toString());
	    }
		return jObj;
    }
    
    /**
     * After this, a getJSONFromUrl call for the same URL finds no file and has to download.
     */
    public void removeFile(Context context, String url) {
    	WriteObjectFile writer = new WriteObjectFile(context);
    	writer.deleteFile(url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "")+".json");
    }
}
