package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.CollectionElmentOver;
import com.cyvitia.crossword.custom_views.CustomCollectionActivityView;
import com.cyvitia.crossword.helpers.CallbackForBonusView;
import com.cyvitia.crossword.helpers.ContentViewHelper;

/**
 * Collection screen: the header and the bottom bar on tab 4 (as BonusPuzzlesActivity sets them up)
 * around CustomCollectionActivityView, the grid of 60 category tiles. Tiles unlock with the home
 * level alone (CollectionElementh: earlier categories full, the current one by percent, later ones
 * dimmed with their coin reward and "Unlock at level N"), so nothing is paid here. The grid calls
 * callbackDecCoinsCount(position, "") on a tile click; this shows that tile enlarged in
 * CollectionElmentOver over the grid until a tap or back closes it. Started from CalendarActivity
 * and by SplashActivity on STATE_COLLECTION, with GEMS / ALPHA / NAME / IMAGE.
 */
public class ActivityCollection extends ParentActivity implements CallbackForBonusView {

    private CustomCollectionActivityView collectionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(ContentViewHelper.getLayout(this, "activity_collection"));
        BonusPuzzlesActivity.initHeaderAndBottom(this, 4);

        collectionView = (CustomCollectionActivityView) findViewById(R.id.custom_collection_view);
        collectionView.setCallback(this);
        findViewById(R.id.collection_over_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrosswordApplication.getMusicHelper().playClick();
                callbackDialogShowing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        collectionView.resume();
        BonusPuzzlesActivity.showCoins(this);
    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.collection_over_container).getVisibility() == View.VISIBLE) {
            callbackDialogShowing(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BonusPuzzlesActivity.passFinishAll(this, data);
    }

    /**
     * A tile click: shows the tile at position enlarged. No coins are taken.
     */
    @Override
    public boolean callbackDecCoinsCount(int position, String unused) {
        CrosswordApplication.getMusicHelper().playClick();
        callbackDialogShowing(true);
        ((CollectionElmentOver) findViewById(R.id.collection_over)).initData(position);
        return true;
    }

    @Override
    public void callbackDialogShowing(boolean isShowing) {
        findViewById(R.id.collection_over_container).setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toSubscription(boolean isDailyPuzzle) {
    }

    @Override
    public void needUodateProgress() {
    }
}
