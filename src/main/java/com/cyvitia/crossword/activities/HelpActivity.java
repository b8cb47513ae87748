/*
 * Shows the help screen with a header holding a back button, a coin counter that opens the shop,
 * and a calendar label. onCreate sets up music volume, the Facebook SDK and immersive full screen,
 * then sizes the text from screen metrics. notifyProfile fills the coin counter for the logged-in
 * Facebook profile or for a fixed default key. The callback passed to the coin lookup runs
 * notifyProfile again, so the label can be redrawn later.
 */
package com.cyvitia.crossword.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

public class HelpActivity extends Activity {

	private ImageButton btnBack;
	private TextView txtUserCoins;
	private TextView textCalendar;

	private int mScreenSize;
	private int mScreenDpi;
	private int mScreenHeight;

	private MusicHelper musicHelper;

	/**
	 * The isReady flag is ignored; any call re-reads the profile and redraws the coin count.
	 */
	private CallbackFromPrepearingImages callbackFbRegistred = new CallbackFromPrepearingImages() {

		@Override
		public void callbackIsReady(boolean isReady) {
			notifyProfile();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		musicHelper = CrosswordApplication.getMusicHelper();

		// Exceptions from SDK setup are swallowed, so the screen still opens if initialization
		// throws.
		try {
			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.sdkInitialize(getApplicationContext());
			}
		} catch (Exception e) {
		}

		// Called by hand before setContentView so the immersive flags apply at once, without
		// waiting for the first real focus event.
		onWindowFocusChanged(true);
		setContentView(ContentViewHelper.getLayout(this, "activity_help"));

		btnBack = (ImageButton) findViewById(R.id.btn_profile_header_back);

		txtUserCoins = (TextView) findViewById(R.id.profile_coins);

		btnBack.setSoundEffectsEnabled(false);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				musicHelper.playClick();
				HelpActivity.this.finish();
			}
		});

		((ImageButton) findViewById(R.id.btn_profile_header_coins))
				.setSoundEffectsEnabled(false);
		((ImageButton) findViewById(R.id.btn_profile_header_coins))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent nextAct = new Intent(getApplicationContext(),
								ShopActivitySuper.class);
						nextAct.putExtra("GEMS", false);
						startActivity(nextAct);
					}
				});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		mScreenSize = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;
		mScreenDpi = displayMetrics.densityDpi;

		// setTextSize takes sp. Dividing by densityDpi offsets density, and height/width*9/16 is 1
		// on a 16:9 portrait screen. For example, 1920/1080*9/16 = 1, and the factor grows on
		// taller screens.
		txtUserCoins.setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize
				/ 11.0f / 4.0f * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight
				/ mScreenSize * 9.0f / 16.0f);

		textCalendar = (TextView) findViewById(R.id.txt_calendar);
		// Same scaling as the coin label, with widthPixels/122*3 as the base size instead of
		// width/11/4.
		textCalendar.setTextSize(CrosswordApplication.TEXT_SCALE
				* displayMetrics.widthPixels / 122.0f * 3.0f * Const.DEFAULT_DPI
				/ displayMetrics.densityDpi * displayMetrics.heightPixels
				/ displayMetrics.widthPixels * 9.0f / 16.0f);

		notifyProfile();
	}

	private void notifyProfile() {
		String id = "";
		String name = "";
		String surname = "";

		// Profile.getCurrentProfile returns null when no Facebook user is logged in, so the else
		// branch counts coins under a fixed key.
		Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			id = profile.getId();
			name = profile.getFirstName();
			surname = profile.getLastName();
			// Stored as "first last" with one space between the parts.
			SaveDataHelper.setFBName(HelpActivity.this, name + " " + surname);

			Utils utils = new Utils();

			// Shows whatever getCoinsCount returns right away; callbackFbRegistred lets it ask for
			// a refresh later.
			txtUserCoins.setText(""
					+ utils.getCoinsCount(id, HelpActivity.this,
							callbackFbRegistred));
		} else {
			Utils utils = new Utils();
			txtUserCoins.setText(""
					+ utils.getCoinsCount("default_user_new_new",
							HelpActivity.this, callbackFbRegistred));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@TargetApi(19)
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The immersive sticky flag needs API 19, so older devices keep their default system bars.
		if (Build.VERSION.SDK_INT < 19) {
			return;
		}

		// Flags are set only when focus is gained; losing focus leaves them unchanged.
		if (hasFocus) {
			// Immersive full screen mode
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LOW_PROFILE
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																			// nav
																			// bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide
																		// status
																		// bar
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
