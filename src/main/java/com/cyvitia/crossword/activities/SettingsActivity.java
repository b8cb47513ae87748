package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.MusicHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

/**
 * Settings screen, opened by ProfileActivity for result 101. One check box per stored setting:
 * sound (MusicHelper), skipping solved clues and filled cells when moving in the grid
 * (GameDataHelper), tournament and daily reminders and bonus notices (the alarm receivers). Each
 * box shows the SaveDataHelper value and writes it back at once, so readers see it on their next
 * check. Back closes the screen with no result, so ProfileActivity stays open.
 */
public class SettingsActivity extends ParentActivity {

    private MusicHelper musicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(ContentViewHelper.getLayout(this, "activity_settings"));
        musicHelper = CrosswordApplication.getMusicHelper();

        findViewById(R.id.btn_profile_header_back).setSoundEffectsEnabled(false);
        findViewById(R.id.btn_profile_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicHelper.playClick();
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

        bind(R.id.settings_sound, SaveDataHelper.getSettingsSound(this), 0);
        bind(R.id.settings_clues, SaveDataHelper.getSettingsClues(this), 1);
        bind(R.id.settings_cells, SaveDataHelper.getSettingsCells(this), 2);
        bind(R.id.settings_reminder, SaveDataHelper.getSettingsReminder(this), 3);
        bind(R.id.settings_reminder_daily, SaveDataHelper.getSettingsReminderDaily(this), 4);
        bind(R.id.settings_bonus, SaveDataHelper.getSettingsBonus(this), 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coins may have changed in the shop opened from the header.
        ((TextView) findViewById(R.id.profile_coins)).setText("" + SaveDataHelper.getCoinsCount(this));
    }

    private void bind(int boxId, boolean value, final int setting) {
        CheckBox box = (CheckBox) findViewById(boxId);
        box.setSoundEffectsEnabled(false);
        box.setChecked(value);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                save(setting, isChecked);
                // After saving, so switching sound off is silent and switching it on clicks.
                musicHelper.playClick();
            }
        });
    }

    private void save(int setting, boolean value) {
        switch (setting) {
            case 0:
                SaveDataHelper.setSettingsSound(this, value);
                break;
            case 1:
                SaveDataHelper.setSettingsClues(this, value);
                break;
            case 2:
                SaveDataHelper.setSettingsCells(this, value);
                break;
            case 3:
                SaveDataHelper.setSettingsReminder(this, value);
                break;
            case 4:
                SaveDataHelper.setSettingsReminderDaily(this, value);
                break;
            case 5:
                SaveDataHelper.setSettingsBonus(this, value);
                break;
        }
    }
}
