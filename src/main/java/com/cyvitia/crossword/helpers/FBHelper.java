/*
 * Wraps Facebook SDK calls for sharing a link to the app and for sending app requests to a list of
 * friend ids. shareAppInfo builds a quoted link post, shows the share dialog and reports success
 * back to the SplashActivity that launched it. sendInvite builds a Graph API request. When the
 * current access token lacks publish permission, it first asks for a login with that permission
 * and sends the request only after that login succeeds.
 */
package com.cyvitia.crossword.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class FBHelper {
    
    
    public static void shareStory(final Activity activity, String dayInWeek, String time, int dayNum, boolean isBonus, String bonusName, String bonusImageUrl) {
	    if (isBonus) {
	        bonusImageUrl.length();
	    }
    }
    
    
    /**
     * True only when a current token exists and its permissions include "publish_actions". A
     * logged-out user gives false, which sends sendInvite through the login path.
     */
    private static boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();        
        return  accessToken != null &&
        	accessToken.getPermissions().contains("publish_actions");
    }
    
    /**
     * activity must be a SplashActivity: its callback manager receives the dialog result, and its
     * onShareSuccess is called after a successful share.
     */
    public static void shareAppInfo(final Activity activity){
		
		
		// When the share dialog cannot present link content, the method does nothing.
		if(ShareDialog.canShow(ShareLinkContent.class)) {
	        
	        ShareHashtag hash = new ShareHashtag.Builder().setHashtag("crossword").build();  
	        
	        String qoute1 = "Daily Free Crossword Puzzles Online! \n" +
	        				" Don't miss this great FREE online game." +
	        				" Over 1 million people plays " + activity.getString(R.string.app_name) + " daily." 
	        				+ " Join them and get fun training for your brain!";
	        
	        
			
			ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setQuote(qoute1).setContentUrl(Uri.parse("http://www.puzzle-game.example/")).build();
			ShareDialog shareDialog = new ShareDialog(activity);
	    	// The callback is registered before show, so the dialog result reaches it through the
	    	// activity's callback manager; cancel and error are ignored.
	    	shareDialog.registerCallback(((SplashActivity) activity).getCallbackManager(), new FacebookCallback<Sharer.Result>() {
	                
				@Override
				public void onCancel() {
					
				}

				@Override
				public void onError(FacebookException error) {
					
				}

				@Override
				public void onSuccess(Sharer.Result result) {
					((SplashActivity) activity).onShareSuccess();
					
				}
			});
	    	
	    	shareDialog.show(shareLinkContent);
	    }
	}
    
    
    public void sendInvite(final Activity activity, ArrayList<String> fbIdsToPrefillArray) {
        Bundle params = new Bundle();
        params.putString("message", "Come play Crossword Champ with me");
        params.putString("frictionless", "1");
	
        StringBuilder mStringBuilder = new StringBuilder();
        if (fbIdsToPrefillArray != null) {
            // size starts at the list length and drops by one per id, so it is positive for every
            // element and all ids are appended; the ids a, b, c give "a,b,c," before the trim.
            int size = fbIdsToPrefillArray.size();
            for (String id : fbIdsToPrefillArray) {
                if (size > 0) {
                    mStringBuilder.append(id).append(",");
                }
                size--;
            }
            // drop the trailing comma
            int lastIndexOf = mStringBuilder.lastIndexOf(",");
            // Guards the empty list, where no comma exists and lastIndexOf returns -1.
            if (lastIndexOf >= 0) {
                mStringBuilder.replace(lastIndexOf, lastIndexOf + 1, "");
            }
            // With a null list neither "to" nor "app_id" is set, and the request path carries an
            // empty recipient string.
            params.putString("to" , mStringBuilder.toString());
            params.putString("app_id", "YOUR_FACEBOOK_APP_ID");
        }
	
        // Any exception while building or sending the request is caught and dropped, so callers
        // get no failure signal.
        try {
            // The request captures the current token now but is sent later, either immediately
            // below or from the login callback.
            final GraphRequest req = new GraphRequest(AccessToken.getCurrentAccessToken(), 
        	    								 "/apprequests?message=ComeAndPlay&to="
        	    								 + mStringBuilder.toString(), 
        	    								 params, 
        	    								 HttpMethod.POST, 
        	    								 new GraphRequest.Callback() {
        			        @Override
        			        public void onCompleted(GraphResponse response) {
        			        }
        			}); 
            
            if ( ! hasPublishPermission()) {
                // Registers on the static SplashActivity.callbackManager, which must receive
                // activity results for onSuccess to fire. The request runs only after a successful
                // login.
                LoginManager.getInstance().registerCallback(SplashActivity.callbackManager, new FacebookCallback<LoginResult>() {
                                 
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        req.executeAsync();
                    }
            	    
                    @Override
                    public void onCancel() {}
            			     
                    @Override
            	    public void onError(FacebookException exception) {}
                });
		        
                // Must follow the registration above, because the login result is delivered to the
                // callback registered at that moment.
                LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
            } else {
                req.executeAsync();
            }
        } catch (Exception e) {
        	
        }
    }
    
    
    
    private void test(Context context, ArrayList<String> fbIdsToPrefillArray) {
        Bundle params = new Bundle();
        params.putString("message", "Try this "+context.getString(R.string.app_name)+" on your Android phone and never miss to wish your facebook friend even when you are offline.");
        if (fbIdsToPrefillArray != null) {
            StringBuilder mStringBuilder = new StringBuilder();
            // Caps the recipients: with 60 ids, only the first 50 are joined.
            int maxSizeOfArray = 50; // at most 50 ids are added
            for (String id : fbIdsToPrefillArray) {
                if (maxSizeOfArray > 0) {
                    mStringBuilder.append(id).append(",");
                }
                maxSizeOfArray--;
            }
            int lastIndexOf = mStringBuilder.lastIndexOf(",");
            mStringBuilder.replace(lastIndexOf, lastIndexOf + 1, "");
            params.putString("to" , mStringBuilder.toString());
            params.putString("app_id", "YOUR_FACEBOOK_APP_ID");
        }
    }
}
