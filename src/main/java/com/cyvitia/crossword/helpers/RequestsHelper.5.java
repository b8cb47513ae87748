package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.ConstCommon;
import com.cyvitia.crossword.utils.PostRequest;
import com.cyvitia.crossword.utils.Utils;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestsHelper {

	@SuppressWarnings("unused")
	private void updateDaysResult(Context context){
		int N = 7;

		int[] dayCount = new int[N];
		long lastTime = 0;

//old crosswords
		int i = (int) ((System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context) - Const.START_TIME - Const.DIFF_TIME_4) / (24l * 60 * 60 * 1000)) - 3;
		while (lastTime + Const.DIFF_TIME_4 < System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context)) {
			lastTime = Const.START_TIME + i * (24l * 60 * 60 * 1000);

			if (SaveDataHelper.getWasFinishedCrosswordById(context, "" + lastTime, 1)) {
				dayCount[(i+5)%7]++;
			}

			i++;
		}

//pro crosswords

		lastTime = 0;
		int i2 = (int) ((System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context) - Const.START_TIME_PRO - Const.DIFF_TIME_4) / (24l * 60 * 60 * 1000)) - 3;
		while (lastTime + Const.DIFF_TIME_4 < System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context)) {
			lastTime = Const.START_TIME_PRO + i2 * (24l * 60 * 60 * 1000);

			if (SaveDataHelper.getWasFinishedCrosswordById(context, "" + lastTime, 2)) {
				dayCount[(i2+3)%7]++;
			}

			i2++;
		}

		lastTime = 0;
		int i3 = (int) ((System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context) - Const.START_TIME_PRO - Const.DIFF_TIME_4) / (24l * 60 * 60 * 1000)) - 3;
		while (lastTime + Const.DIFF_TIME_4 < System.currentTimeMillis()- SaveDataHelper.getTimeCorrection(context)) {
			lastTime = Const.START_TIME_PRO + i3 * (24l * 60 * 60 * 1000);

			if (SaveDataHelper.getWasFinishedCrosswordById(context, "" + lastTime, 3)) {
				dayCount[(i3+3)%7]++;
			}

			i3++;
		}

		SaveDataHelper.setSolvedInWeekDayCount(context, 0, dayCount[0]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 1, dayCount[1]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 2, dayCount[2]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 3, dayCount[3]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 4, dayCount[4]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 5, dayCount[5]);
		SaveDataHelper.setSolvedInWeekDayCount(context, 6, dayCount[6]);
	}

	Context mContext;

	private String mCross = null;

	class ServerPostDataTask extends AsyncTask<String, Void, Integer> {

		Context mContext;

		public ServerPostDataTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected Integer doInBackground(String... str) {

            ALog.print("My doInBackground 37");

			try {
				PostRequest filldata = new PostRequest(mContext);

				int result = filldata.postJsonToUrl(str[0], str[1], str[2]);

				filldata.clearDb();

				return result;
			} catch (Exception e) {

			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer feed) {
		}
	}

	private CallbackFromTimeGetting callback;

	public void postAwards(final int a_award_id){
		callback = null;
		try {
            ALog.print("postAwards in " + a_award_id);

			if (a_award_id <= 2 || a_award_id >= 50){
				JSONObject sendObject = new JSONObject();

				String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
						.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

				sendObject.put("award_id", "" + a_award_id);
				sendObject.put("method", "setAward");

				sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_award_id));

				new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"https://api.wordgrid.example/api/award", sendObject.toString(), "" + user_id);
			}
		} catch (Exception e2) {

		}
	}

	public void postEnergy(final String userId, final String amount2){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("energy_now", "" + amount2);
			sendObject.put("method", "setEnergyNow");
			sendObject.put("class", "/MB/MB");

			sendObject.put("hash", Utils.md5(Const.mdKey + userId + amount2));

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/mb/game/energy/now", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postEnergyRestore(final String userId, final String amount2, final String is_free){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("energy_now", "" + amount2);
			sendObject.put("is_free", "" + is_free);
			sendObject.put("method", "setEnergyRestore");

			sendObject.put("hash", Utils.md5(Const.mdKey + userId + amount2 + is_free));

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/mb/game/energy/restore", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postEnergy6hTime(final String userId, final String amount2){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("timestamp", "" + amount2);
			sendObject.put("method", "setEnergy6hTime");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/mb/game/energy/6hrestore", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postEnergyTime(final String userId, final String amount2){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("timestamp", "" + amount2);
			sendObject.put("method", "setEnergyRestoreTime");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/mb/game/energy/timerestore", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postCalendarHelp(){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeCHelp");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/common/assist/calendar", sendObject.toString(), "" + Utils.getUserId(mContext));
		} catch (Exception e2) {

		}
	}

	public void postCalendarHelp(String userId){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeCHelp");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/common/assist/calendar", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postHelp(){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeHelp");

			new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://api.wordgrid.example/api/assist", sendObject.toString(), "" + Utils.getUserId(mContext));
		} catch (Exception e2) {

		}
	}

	public void postHelp(String userId){
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			sendObject.put("method", "completeHelp");

			new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://api.wordgrid.example/api/assist", sendObject.toString(), "" + userId);
		} catch (Exception e2) {

		}
	}

	public void postInapp(final int a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, String deltaCentralUID, final String missionID, final String original, final String signature) {
		this.mCross = missionID;
		postInapp(a_inapp_id, a_order_id, a_description, a_inapp_token, a_inapp_sku, deltaCentralUID, original, signature);
	}

	public void postInapp(final int a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, String deltaCentralUID, final String original, final String signature) {
		postInapp(a_inapp_id, a_order_id, a_description, a_inapp_token, a_inapp_sku, deltaCentralUID, original, signature, false, 0);
	}

	public void postInapp(final int a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, String deltaCentralUID, final String original, final String signature, boolean isPopup, int id_popup){

		ALog.print("!!! onConsumeFinished postInapp 1");

		postInapp3(a_inapp_id + "", a_order_id, a_description, a_inapp_token, a_inapp_sku, isPopup + "", id_popup + "");

		Map<String, String> eventParams =  new HashMap<>();

		Map<String, JSONObject> metrixEvent = new HashMap<>();

		eventParams.put("productID", a_inapp_sku);
		eventParams.put("transactionID", a_order_id);

		JSONObject productsReceived = new JSONObject();
		JSONObject productsSpent = new JSONObject();

		if (a_inapp_sku.contains("noads")) {
			eventParams.put("transactionName", "BUYING NOADS");

			JSONObject item = new JSONObject();

			try {
				item.put("itemAmount", "1");
				item.put("itemType", "NOADS");
				item.put("itemName", "NOADS");

				productsReceived.put("items", item);
			} catch (Exception e) {}
		} else {
			eventParams.put("transactionName", "BUYING COINS");

			JSONArray currency = new JSONArray();
			JSONObject j = new JSONObject();

			try {
				j.put("virtualCurrencyAmount", SaveDataHelper.getInappsPrice(mContext, a_inapp_id));
			} catch (Exception e) {
				try {
					j.put("virtualCurrencyAmount", 0);
				} catch (Exception e1) {}
			}

			try{
				j.put("virtualCurrencyType", "GRIND");
				j.put("virtualCurrencyName", "CONIS");
				currency.put(new JSONObject().put("virtualCurrency", j));

				productsReceived.put("virtualCurrencies", currency);
			} catch (Exception e){}
		}
		eventParams.put("transactionReceipt", original);
		eventParams.put("transactionReceiptSignature", signature);
		eventParams.put("transactionServer", "GOOGLE");

		// number of real currency units spent
		JSONObject j = new JSONObject();
		try {
			j.put("realCurrencyAmount", (int)(100 * Float.parseFloat(SaveDataHelper.getInappsString(mContext, a_inapp_id))));
		} catch (Exception e) {
			try {
				j.put("realCurrencyAmount", 0);
			} catch (Exception e1) {}
		}

		try {
			j.put("realCurrencyType", "USD");

			productsSpent.put("realCurrency", j);
		} catch (Exception e){}

		metrixEvent.put("productsReceived", productsReceived);
		metrixEvent.put("productsSpent", productsSpent);

		if(mCross != null)
			eventParams.put("missionID", mCross);

		if (SaveDataHelper.getSale(mContext) > 1) {
						eventParams.put("transactionType", "SALE");
			eventParams.put("offerName", SaveDataHelper.getSale(mContext) + "X");
		} else {
						eventParams.put("transactionType", "PURCHASE");
		}

		Utils.postDeltaDna(mContext, "transaction", eventParams, metrixEvent, deltaCentralUID);

		SaveDataHelper.setLastInappTime(mContext, (System.currentTimeMillis() - SaveDataHelper.getTimeCorrection(mContext)));
	}

	private void resendRequest(JSONArray resendRequest) {
		new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				"https://api.wordgrid.example/api/resend", resendRequest.toString(), "" + Utils.getUserId(mContext));
	}

	public void postInapp3(final String a_inapp_id, final String a_order_id, final String a_description, final String a_inapp_token, final String a_inapp_sku, final String isPopup, final String id_popup) {

		ALog.print("!!! onConsumeFinished postInapp 2");

		String order_id = a_order_id;

		if(ConstCommon.CROSSWORD_URL.contains("host01") && !a_order_id.contains("GPA"))
			order_id = "GPA.test.test.test" + new Random().nextInt(100000);

		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			if(user_id.equals("-1"))
				user_id = "" + SaveDataHelper.getGuestUserId(mContext);

			sendObject.put("inapp_id", "" + a_inapp_id);
			sendObject.put("order_id", "" + order_id);
			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_inapp_id + a_description + order_id));

			sendObject.put("inapp_sku", "" + a_inapp_sku);
			sendObject.put("inapp_token", "" + a_inapp_token);
			sendObject.put("popup", Boolean.parseBoolean(isPopup));
			sendObject.put("id_popup", Integer.parseInt(id_popup));

			sendObject.put("method", "saveUserInApp");

			SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 1500, "getUser");
			SaveDataHelper.setLastRequestUserTime(mContext, System.currentTimeMillis() - 1500, "getFBUser");

			SaveDataHelper.setInappProgress(mContext, true);

			new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://api.wordgrid.example/api/google/inapp", sendObject.toString(), "" + Utils.getUserId(mContext));

		} catch (Exception e2) {

		}
	}

	public void postShare(final String a_description) {
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserShare");

			new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/share", sendObject.toString(), "" + user_id);
		} catch (Exception e2) {

		}
	}

	public void postShareApp(final String a_description) {
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserShareApp");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/share", sendObject.toString(), "" + user_id);
		} catch (Exception e2) {

		}
	}

	public void postInvite(final String a_description) {
		callback = null;
		try {
			JSONObject sendObject = new JSONObject();

			String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserInvite");

			if(SaveDataHelper.getRequestsEnabled(mContext))
				new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/invite", sendObject.toString(), "" + user_id);
		} catch (Exception e2) {

		}
	}

	public void postVideo(final String a_description) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			final String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserVideo");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.wordgrid.example/api/video", sendObject.toString(), "" + user_id);
				}
			}, 1000);
		} catch (Exception e2) {

		}
	}

	public void postVideo(final String a_description, final String user_id) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			sendObject.put("user_id", user_id);

			sendObject.put("description", "" + a_description);

			sendObject.put("hash", Utils.md5(Const.mdKey + user_id + a_description));

			sendObject.put("method", "saveUserVideo");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.wordgrid.example/api/video", sendObject.toString(), "" + user_id);
				}
			}, 1000);

		} catch (Exception e2) {

		}
	}

	public void postVideoFree(final String a_description) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			final String user_id = "" + ((SaveDataHelper.getFbUserId(mContext) >= 0 && !SaveDataHelper.getProfileID(mContext).equals("default_user_new_new")) ? SaveDataHelper
					.getFbUserId(mContext) : SaveDataHelper.getGuestUserId(mContext));

			sendObject.put("description", "" + a_description);

			sendObject.put("method", "saveUserVideoFree");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new RequestHelperV5.ServerPostDataTaskV5(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://api.wordgrid.example/api/video/free", sendObject.toString(), "" + user_id);
				}
			}, 1000);
		} catch (Exception e2) {

		}
	}

	public void postVideoFree(final String a_description, final String user_id) {
		callback = null;
		try {
			final JSONObject sendObject = new JSONObject();

			sendObject.put("description", "" + a_description);

			sendObject.put("method", "saveUserVideoFree");

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (SaveDataHelper.getRequestsEnabled(mContext))
						new ServerPostDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://game.wordgrid.example/crossword/api/users_api/v4/cc/buy/video/free", sendObject.toString(), "" + user_id);
				}
			}, 1000);

		} catch (Exception e2) {

		}
	}
}
