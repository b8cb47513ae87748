package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestsHelper {

	Context mContext;
	private CallbackFromTimeGetting callback;
	private CallbackFromHintDialog mCallbackAwards;

	public void postHint(int id_hint, int num_free, boolean is_saved, int num_saved) {
		callback = null;

		try {

			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();

			String user_id = ""+(SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));
			String current_level_id = ""+SaveDataHelper.getCrosswordIdByDate(mContext, SaveDataHelper.getCrosswordID(mContext), 1);
			String new_id_hint = "";
			String i_cross = "0";
			String type_puzzle = "";

			if (SaveDataHelper.getCrosswordID(mContext).contains("pro_")) {
				current_level_id = ""+SaveDataHelper.getCrosswordIdByDate(mContext, SaveDataHelper.getCrosswordID(mContext), 2);
				id_hint = id_hint + 6;
				jsondata.put("type_puzzle", 2);
				type_puzzle = "2";
			} else if (SaveDataHelper.getCrosswordID(mContext).contains("premium_")) {
				current_level_id = ""+SaveDataHelper.getCrosswordIdByDate(mContext, SaveDataHelper.getCrosswordID(mContext), 3);
				id_hint = id_hint + 9;
				jsondata.put("type_puzzle", 3);
				type_puzzle = "3";
			} else {
				jsondata.put("type_puzzle", 1);
				type_puzzle = "1";
			}

			jsondata.put("cross_id", ""+current_level_id);

			if (num_saved != 0 && !is_saved) {
				i_cross = ""+(num_free-1);
				JSONArray nums = new JSONArray();
				nums.put(num_free - 1);
				jsondata.put("i", nums);
			} else {
				JSONArray nums = new JSONArray();
				nums.put(0);
				jsondata.put("i", nums);
			}

			new_id_hint = ""+id_hint;

			jsondata.put("hint_id", ""+new_id_hint);

			jsonobj.put("method", "storeCrossHint");
			jsonobj.put("class", "UsersApi_Common");

			String saved_str = ""+is_saved;
			String id_hint_str = ""+id_hint;
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + current_level_id + new_id_hint + saved_str ));

			jsonobj.put("data", jsondata);
			if (Utils.isInternet(mContext)) {
				resendRequests();
			}

			ALog.print("hint postHint pre 2");

			postHint(id_hint_str, user_id, i_cross, current_level_id, type_puzzle, saved_str);

		} catch (Exception e) {
		}
	}

	public void postHintHome(int id_hint, int num_free, boolean is_saved, int num_saved) {
		callback = null;

		try {

			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();

			String user_id = ""+(SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));
			String current_level_id = ""+SaveDataHelper.getCurrentLevelId(mContext);
			String new_id_hint = "";
			String i_cross = "0";

			jsondata.put("cross_id", ""+current_level_id);

			if (num_saved != 0 && !is_saved) {
				i_cross = ""+(num_free-1);
				JSONArray nums = new JSONArray();
				nums.put(num_free - 1);
				jsondata.put("i", nums);
			} else {
				JSONArray nums = new JSONArray();
				nums.put(0);
				jsondata.put("i", nums);
			}

			new_id_hint = ""+id_hint;

			jsondata.put("hint_id", ""+new_id_hint);

			jsonobj.put("method", "storeCrossHint");
			jsonobj.put("class", "UsersApi_Common");

			String saved_str = ""+is_saved;
			String id_hint_str = ""+id_hint;
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + current_level_id + id_hint_str + saved_str ));

			jsonobj.put("data", jsondata);
			if (Utils.isInternet(mContext)) {
				resendRequests();
			}

			ALog.print("hint postHint pre 1");

			postHint(id_hint_str, user_id, i_cross, current_level_id, "5", saved_str);

		} catch (Exception e) {
		}
	}

	public void postAttempt(String type_puzzle, boolean isAvailableFree, String userId) {
		callback = null;

		try {
			ALog.print("!!! postAttempt 1 ");
			String user_id = userId == null ? (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext)+"" : SaveDataHelper.getGuestUserId(mContext)+"") : userId;
			ALog.print("!!! postAttempt 2 ");
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("type_puzzle", "" + type_puzzle);

			ALog.print("!!! postAttempt 3 "+jsonobj+" "+isAvailableFree);
			if (isAvailableFree) {
				jsonobj.put("method", "storeAttemptFree");
			} else {
				jsonobj.put("method", "storeAttempt");
			}

			if (!isAvailableFree) {

				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/attempts",
								jsonobj.toString(),
								Utils.getUserId(mContext)+"");
			}


		} catch (Exception e) {
		}
	}

	public void postAttemptHome(String type_puzzle, boolean isAvailableFree, String userId) {
		callback = null;

		try {
			ALog.print("!!! postAttempt 1 ");
			String user_id = userId == null ? (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext)+"" : SaveDataHelper.getGuestUserId(mContext)+"") : userId;
			ALog.print("!!! postAttempt 2 ");
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("type_puzzle", "" + type_puzzle);

			ALog.print("!!! postAttempt 3 "+jsonobj+" "+isAvailableFree);
			if (isAvailableFree) {
				jsonobj.put("method", "storeAttemptHomeFree");
			} else {
				jsonobj.put("method", "storeAttemptHome");
			}

			if (!isAvailableFree) {

				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/attempts_home",
								jsonobj.toString(),
								Utils.getUserId(mContext)+"");
			}


		} catch (Exception e) {
		}
	}

	public void postTime(String type_puzzle, boolean isAvailableFree, String userId) {
		callback = null;

		try {
			String user_id = userId == null ? (SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new") ? SaveDataHelper.getFbUserId(mContext)+"" : SaveDataHelper.getGuestUserId(mContext)+"") : userId;
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("type_puzzle", "" + type_puzzle);

			if (isAvailableFree) {
				jsonobj.put("method", "storeAddTimeFree");
			} else {
				jsonobj.put("method", "storeAddTime");
			}

			if (!isAvailableFree) {

				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/time",
								jsonobj.toString(),
								Utils.getUserId(mContext)+"");
			}


		} catch (Exception e) {
		}
	}

	public void postLogin() {
		postLogin(true);
	}

	public void postLogin(boolean setFirstSessionToFalse) {
		try{
			if (setFirstSessionToFalse && SaveDataHelper.getIsFirstSession(mContext)) {
				SaveDataHelper.setIsFirstSession(mContext, false);
			}
			JSONObject jsondata = new JSONObject();
			String version = "";
			try {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			jsondata.put("app_ver", version+" ver");
			jsondata.put("platform", "android");

			jsondata.put("method", "userLastLogin");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				if (SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) + 1000*60*60*6 < System.currentTimeMillis() || SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) > System.currentTimeMillis()) {
					SaveDataHelper.setLastRequestUserTime(mContext, SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)), "account_session"+Utils.getUserId(mContext));
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/session",
									jsondata.toString(),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postLoginFB() {
		try{
			JSONObject jsondata = new JSONObject();
			String version = "";
			try {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			jsondata.put("app_ver", version+" ver");
			jsondata.put("platform", "android");

			jsondata.put("method", "userLastLogin");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				if (SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) + 1000*60*60*6 < System.currentTimeMillis() || SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)) > System.currentTimeMillis()) {
					SaveDataHelper.setLastRequestUserTime(mContext, SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+Utils.getUserId(mContext)), "account_session"+Utils.getUserId(mContext));
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/session",
									jsondata.toString(),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postLogin(String id) {
		try{
			JSONObject jsondata = new JSONObject();
			String version = "";
			try {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			jsondata.put("app_ver", version+" ver");
			jsondata.put("platform", "android");

			jsondata.put("method", "userLastLogin");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				if (SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+id) + 1000*60*60*6 < System.currentTimeMillis() ||
						SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+id) > System.currentTimeMillis()) {
					SaveDataHelper.setLastRequestUserTime(mContext, SaveDataHelper.getLastRequestUserTime(mContext, "account_session"+id), "account_session"+id);
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/session",
									jsondata.toString(),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postOpen(String place_id, String user, String cross_id, String type_puzzle) {
		try{
			ALog.print("pauseTimer resumeTimer 7 openUserCross");
			JSONObject jsondata = new JSONObject();
			jsondata.put("cross_id", cross_id);
			jsondata.put("type_puzzle", type_puzzle);
			jsondata.put("place", place_id+"");
			jsondata.put("method", "openUserCross");
			if (SaveDataHelper.getRequestsEnabled(mContext) || type_puzzle.equals("5")) {
				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/open",
								jsondata.toString(),
								Utils.getUserId(mContext)+"");
			}
		} catch (Exception e) {
		}
	}

	public void postLockMinigame(String user_id, String time, String game_id) {
		try{
			JSONObject jsondata = new JSONObject();
			jsondata.put("game_id", game_id);
			jsondata.put("time", time);
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + game_id + time));
			jsondata.put("method", "setLockMiniGame");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/mb/game/lock",
								jsondata.toString(),
								user_id+"");
			}


		} catch (Exception e) {
		}
	}

	public void postUnLockMinigame(String user_id, String price, String game_id) {
		try{
			JSONObject jsondata = new JSONObject();
			jsondata.put("game_id", game_id);
			jsondata.put("price", price);
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + game_id + price));
			jsondata.put("method", "setUnlockMiniGame");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/mb/game/unlock",
								jsondata.toString(),
								user_id+"");
			}

		} catch (Exception e) {
		}
	}

	public void postForAwards(String userId, CallbackFromHintDialog callback) {
		ALog.print("!!! checkForAllNewAwards postForAwards 1");
		mCallbackAwards = callback;
		try {
			CrosswordApplication.getV5RequestsHelper().setCallbackAwards(mCallbackAwards);
		} catch (Exception e) {

		}
	}

	public void postForLevelUp(String userId) {
		try {
			long test = SaveDataHelper.getLastRequestUserTime(mContext, "showUserUpLevel");

			// skip if a level-up request was made within the last two minutes
			if (!((test + 120000) > System.currentTimeMillis() && test < System.currentTimeMillis())) {

				SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis()-120000+3000, "showUserUpLevel");

				JSONObject jsonobj = new JSONObject();
				jsonobj.put("method", "showUserUpLevel");

				if (SaveDataHelper.getRequestsEnabled(mContext)) {
					new ServerGetCommonAllV4(mContext, SaveDataHelper.getProfileID(mContext), "showUserUpLevel").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonobj.toString(),
							"http://game.puzzle-service.example/crossword/api/users_api/v4/cc/account/level");
				}
			}
		} catch (Exception e) {
		}
	}

	public void postHint(String id_hint, String user_id, String i_cross, String cross_id, String type_puzzle, String is_free) {
		ALog.print("hint postHint " + id_hint + " " + i_cross);
		callback = null;

		try {
			JSONObject jsonobj = new JSONObject();
			JSONObject jsondata = new JSONObject();
			jsonobj.put("hint_id", "" + id_hint);
			jsonobj.put("cross_id", "" + cross_id);
			jsonobj.put("type_puzzle", "" + type_puzzle);
			JSONArray nums = new JSONArray("[" + i_cross + "]");
			jsondata.put("i", nums);
			jsonobj.put("i", nums);
			jsonobj.put("method", "storeCrossHint");
			ALog.print("to save storeCrossHint 3 started");
			String url = is_free.equals("true") ? "http://game.puzzle-service.example/crossword/api/users_api/v4/hint/free"
					: "https://api.puzzle-service.example/api/hint";
			new RequestHelperV5.ServerPostDataTaskV5(mContext)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							url,
							jsonobj.toString(),
							Utils.getUserId(mContext)+"");
		} catch (Exception e) {
		}
	}

	public void postFreeBonus(String user_id, String price, String num) {
		if (Utils.isInternet(mContext)) {
			resendRequests();
		}
		callback = null;

		try {
			SaveDataHelper.setBonusCoinsNeedToShow(mContext, false);
			JSONObject jsondata = new JSONObject();
			jsondata.put("price", "" + price);
			jsondata.put("num", "" + num);
			jsondata.put("hash", Utils.md5(Const.mdKey + user_id + price + num));
			jsondata.put("method", "saveFreeBonus");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/cc/buy/bonus",
								jsondata.toString(),
								user_id+"");
			}
		} catch (Exception e) {
		}
	}

	public void postMindHint(String user_id, String cross_id, String price) {
		callback = null;

		try {
			JSONObject jsondata = new JSONObject();
			jsondata.put("level_id", "" + cross_id);
			jsondata.put("price", "" + price);
			jsondata.put("method", "setHint");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new ServerPostDataTask(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.puzzle-service.example/crossword/api/users_api/v4/mb/pay/hint",
								jsondata.toString(),
								user_id+"");
			}
		} catch (Exception e) {
		}
	}

	public void postTourn(String place_id, String user_id, String type_puzzle) {
		callback = null;

		try {
			JSONObject jsondata = new JSONObject();
			if (place_id.equals("0")) {
				jsondata.put("place", "1");
			} else {
				jsondata.put("place", place_id+"");
			}
			jsondata.put("type_puzzle", "" + type_puzzle);
			jsondata.put("method", "setTourn");

			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				new RequestHelperV5.ServerPostDataTaskV5(mContext)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.puzzle-service.example/api/entry",
								jsondata.toString(),
								Utils.getUserId(mContext)+"");
			}
		} catch (Exception e) {
		}
	}

	public void postTournToSave(String place_id, String user_id, String type_puzzle, int lastPrice, String lastId, int newEnterNum) {
		callback = null;

		try {
			JSONObject jsondata = new JSONObject();
			if (place_id.equals("0")) {
				jsondata.put("place", "1");
			} else {
				jsondata.put("place", place_id+"");
			}
			jsondata.put("type_puzzle", "" + type_puzzle);
			jsondata.put("method", "setTourn");

			// the entry request is stored here and sent later by postTournSaved()
			if (SaveDataHelper.getRequestsEnabled(mContext)) {
				SaveDataHelper.setTournToSend(mContext, true);
				SaveDataHelper.setTournToSendObject(mContext, jsondata.toString());
				SaveDataHelper.setTournToSendId(mContext, user_id+"");
				SaveDataHelper.setTournToSendLastPrice(mContext, lastPrice);
				SaveDataHelper.setTournToSendLastCrossId(mContext, lastId);
				SaveDataHelper.setTournToSendLastEnterNum(mContext, newEnterNum);
			}
		} catch (Exception e) {
		}
	}

	public void postTournSaved() {
		callback = null;

		try {
			if (SaveDataHelper.getTournToSend(mContext)) {
				SaveDataHelper.setTournToSend(mContext, false);
				if (SaveDataHelper.getRequestsEnabled(mContext)) {
					SaveDataHelper.setEnterNum(mContext, SaveDataHelper.getTournToSendLastCrossId(mContext), SaveDataHelper.getTournToSendLastEnterNum(mContext));
					new RequestHelperV5.ServerPostDataTaskV5(mContext)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									"https://api.puzzle-service.example/api/entry",
									SaveDataHelper.getTournToSendObject(mContext),
									Utils.getUserId(mContext)+"");
				}
			}
		} catch (Exception e) {
		}
	}

	class ServerPostDataTask extends AsyncTask<String, Void, Integer> {

		Context mContext;

		public ServerPostDataTask(Context context) {
			mContext = context;
		}


		@Override
		protected Integer doInBackground(String... args) {
			ALog.print("My doInBackground 37");
			try{
				PostRequest postrequest = new PostRequest(mContext);
				int result = postrequest.postJsonToUrl(args[0],args[1], args[2]);
				postrequest.clearDb();

				return result;

			} catch (Exception e) {
				return -1;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {

		}

	}

}
