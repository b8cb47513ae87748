package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.AwardsListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.AwardsListTop;
import com.cyvitia.crossword.custom_views.DialogAward;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

/**
 * Awards screen, opened with no extras from CalendarActivity and WeeklyActivity: a header with back
 * and the coin count, and the server's awards (AwardsListAdapter rows under an AwardsListTop that
 * shows earned / total). The rows are AwardsListElementViews, which need this activity as their
 * context: callAward() claims the rate award through DialogAward showType 4 (it credits the award's
 * price once and posts ids up to 3), whose continue button calls notifyProfile(); callClose(event)
 * closes the screen so the player can go and earn an award of events 2 to 8.
 */
public class AwardsActivity extends ParentActivity {

    /** The rate award, as AwardsListElementView checks it before calling callAward(). */
    private static final int RATE_AWARD_ID = 2;

    private AwardsListAdapter adapter;
    private AwardsListTop listTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(ContentViewHelper.getLayout(this, "activity_awards"));

        findViewById(R.id.btn_profile_header_back).setSoundEffectsEnabled(false);
        findViewById(R.id.btn_profile_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrosswordApplication.getMusicHelper().playClick();
                finish();
            }
        });
        findViewById(R.id.btn_profile_header_coins).setSoundEffectsEnabled(false);
        findViewById(R.id.btn_profile_header_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                intent.putExtra("GEMS", false);
                startActivity(intent);
            }
        });

        ListView listView = (ListView) findViewById(R.id.awards_list_container);
        listTop = new AwardsListTop(this);
        listView.addHeaderView(listTop, null, false);
        adapter = new AwardsListAdapter(this, R.layout.awards_element_view);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyProfile();
    }

    /**
     * Shows the award dialog for the rate award; DialogAward pays it if it is not held yet.
     */
    public void callAward() {
        ALog.print("AWARDS callAward");
        DialogAward dialogAward = (DialogAward) findViewById(R.id.dialog_award);
        dialogAward.setVisibility(View.VISIBLE);
        dialogAward.inflateView(this, SaveDataHelper.getAwardsName(this, RATE_AWARD_ID), RATE_AWARD_ID, 4);
        notifyProfile();
    }

    public void callClose(int event) {
        ALog.print("AWARDS callClose " + event);
        finish();
    }

    /**
     * Re-reads the coins and the earned count and redraws the rows.
     */
    public void notifyProfile() {
        ((TextView) findViewById(R.id.profile_coins)).setText("" + SaveDataHelper.getCoinsCount(this));
        int total = SaveDataHelper.getAwardsCountTotal(this);
        int earned = 0;
        for (int i = 0; i < total; i++) {
            if (SaveDataHelper.getWasAward(this, SaveDataHelper.getIdByNum(this, i))) {
                earned++;
            }
        }
        ((TextView) listTop.findViewById(R.id.txt_scroll_progress)).setText(earned + "/" + total);
        adapter.notifyDataSetChanged();
    }
}
