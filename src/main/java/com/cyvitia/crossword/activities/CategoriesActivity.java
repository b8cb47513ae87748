package com.cyvitia.crossword.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.custom_views.CategoriesElementhView;
import com.cyvitia.crossword.custom_views.LevelsElementView;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;

/**
 * Categories, then levels, of one mini game (extra "MINI_GAME": "1", "3" or "2") in its current
 * set. Categories are the stored positions 1..20 that have an id; a category up to the saved
 * current one opens its levels. Levels before the saved current level are solved, the current one
 * is open, later ones are locked. An open level of game "1" starts MindBlasterMiniCrossActivity
 * with MINI_GAME, CATEGORY and LEVEL as Strings; the other games have no game screen here.
 * Categories and levels are re-requested from the server and the list is redrawn when they arrive;
 * rows show the names (and category pictures) that RequestsHelper stored from the server.
 */
public class CategoriesActivity extends BaseActivityWithInApps {

    private ListView mList;
    private String mGame;
    private int mSet;
    /** Category whose levels are shown; 0 while the categories are shown. */
    private int mCategory = 0;

    private final CallbackFromPrepearingImages mRefresh = new CallbackFromPrepearingImages() {
        @Override
        public void callbackIsReady(boolean isReady) {
            showList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        mGame = getIntent().getStringExtra("MINI_GAME");
        mSet = SaveDataHelper.getCurrentSet(this, mGame);
        mList = (ListView) findViewById(R.id.scroll_container);

        findViewById(R.id.btn_profile_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicHelper.playClick();
                onBackPressed();
            }
        });

        new RequestsHelper(this).postForCategories(mGame, "" + mSet, mRefresh);
    }

    @Override
    public void onBackPressed() {
        if (mCategory > 0) {
            mCategory = 0;
            showList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void updateTexts() {
        ((TextView) findViewById(R.id.profile_coins)).setText("" + SaveDataHelper.getGemsCount(this));
        showList();
    }

    private String categoryId(int category) {
        return SaveDataHelper.getGameSetCategoryId(this, "" + mSet, mGame, "" + category);
    }

    private void openCategory(int category) {
        mCategory = category;
        new RequestsHelper(this).postForLevels(categoryId(category), "" + mSet, mGame, "" + category, mRefresh);
        showList();
    }

    private void startLevel(int level) {
        Intent intent = new Intent(getApplicationContext(), MindBlasterMiniCrossActivity.class);
        intent.putExtra("MINI_GAME", mGame);
        intent.putExtra("CATEGORY", "" + mCategory);
        intent.putExtra("LEVEL", "" + level);
        startActivity(intent);
    }

    /**
     * Rebuilds the adapter, so the recycled rows always match the kind of list shown.
     */
    private void showList() {
        final boolean levels = mCategory > 0;
        final int currentCategory = SaveDataHelper.getCurrentCategory(this, mGame);
        final int currentLevel = SaveDataHelper.getCurrentLevel(this, mGame);
        int count = 0;
        if (levels) {
            count = SaveDataHelper.getGameSetCategoryLevels(this, "" + mSet, mGame, "" + mCategory);
            ((TextView) findViewById(R.id.txt_calendar)).setText("CATEGORY " + mCategory);
        } else {
            while (count < 20 && categoryId(count + 1).length() > 0) {
                count++;
            }
            ((TextView) findViewById(R.id.txt_calendar)).setText("CATEGORIES");
        }
        final int rows = count;

        mList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final int pos = position + 1;
                if (!levels) {
                    CategoriesElementhView row = convertView != null ? (CategoriesElementhView) convertView : new CategoriesElementhView(CategoriesActivity.this);
                    row.init(SaveDataHelper.getGameSetCategoryImage(CategoriesActivity.this, "" + mSet, mGame, "" + pos),
                            SaveDataHelper.getGameSetCategoryName(CategoriesActivity.this, "" + mSet, mGame, "" + pos),
                            SaveDataHelper.getGameSetCategoryLevels(CategoriesActivity.this, "" + mSet, mGame, "" + pos) + " levels",
                            "", "", "", pos <= currentCategory, pos == rows);
                    row.getBg().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            musicHelper.playClick();
                            openCategory(pos);
                        }
                    });
                    return row;
                }
                boolean solved = mCategory < currentCategory || pos < currentLevel;
                boolean open = solved || pos == currentLevel;
                LevelsElementView row = convertView != null ? (LevelsElementView) convertView : new LevelsElementView(CategoriesActivity.this);
                row.init(solved ? android.R.drawable.star_big_on : 0, SaveDataHelper.getLevelName(CategoriesActivity.this, categoryId(mCategory), "" + pos), 0, solved, open && "1".equals(mGame), pos == rows);
                row.getBg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        musicHelper.playClick();
                        startLevel(pos);
                    }
                });
                return row;
            }
        });
    }
}
