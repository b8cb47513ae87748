/*
 * Shows one selectable friend row in an invite list: an avatar, a name and a checkbox, sized from
 * the screen's pixel metrics at construction. The view is built empty and filled by init. Init can
 * be called again to rebind the same view to another person, resetting the separator, image, name
 * and checked state each time. Checkbox changes go to the CallbackFromCheckbox passed to init.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.CallbackFromCheckbox;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

public class TopTimesInvitableView extends RelativeLayout {


    private final Context mContext;
    private String userName;
    private String imageUrl;
    private boolean isLast;
    private boolean isSelected;

    private final int screenDpi;
    private int screenSize;
    private int screenHeight;
    private final ImageView puzzleIconView;
    private TextView txtViewName;
    private CheckBox checkSelection;
    private RelativeLayout puzzleCommonContainer;

    public TopTimesInvitableView(Context context) {
        super(context);
        LayoutInflater svc = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater.from(context)
                .inflate(R.layout.top_times_invite_user_view, this);
        puzzleIconView = (ImageView) findViewById(R.id.profile_image);
        txtViewName = (TextView) findViewById(R.id.txt_user_name);
        checkSelection = (CheckBox) findViewById(R.id.user_selected);

        puzzleCommonContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mContext = context;

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenSize = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDpi = dm.densityDpi;

        // Sizes depend only on the screen, so they are set once here; per-person data waits for
        // init.
        initSizes();
    }

    /**
     * The separator is hidden for the last row and shown for every other row.
     */
    public void init(String url, String name, boolean _isLast, final CallbackFromCheckbox callback, boolean _isSelected) {

        isSelected = _isSelected;
        isLast = _isLast;
        imageUrl = url;
        userName = name;

        // Both branches are needed because a reused view may still have its separator hidden from
        // an earlier last-row binding.
        if(isLast) {
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
        } else {
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);
        }

        if (!(new DownloadImageIfNeeded(puzzleIconView, mContext, false)
                .setWithoutExecute("" + url))) {
            new DownloadImageIfNeeded(puzzleIconView, mContext, false)
                    .execute(new String[]{"" + url});
        }

        txtViewName.setText(name);


        // The old listener is removed before setChecked so that restoring the saved state does not
        // fire the previous binding's callback. The new listener then reports only later changes.
        checkSelection.setOnCheckedChangeListener(null);
        checkSelection.setChecked(isSelected);
        checkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callback.callbackChecked(isChecked);
            }
        });
    }

    /**
     * If the box was unchecked and init has run, this fires init's listener, which passes true to
     * the callback.
     */
    public void setChecked() {
        checkSelection.setChecked(true);
    }

    private void initSizes() {
        try {
            // Setting container size to all elements inside

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) puzzleCommonContainer.getLayoutParams();
            // Same row height as the friend rows: 277 pixels for a 1080-pixel width.
            params.height = (screenSize / 4) * 37 / 36;
            puzzleCommonContainer.setLayoutParams(params);

        } catch (Exception e) {

        }

        txtViewName.setTextSize(CrosswordApplication.TEXT_SCALE * (screenSize)/ 13 * 6/12 * Const.DEFAULT_DPI/ screenDpi * screenHeight/screenSize * (float)9/(float)16);

        try {

            ViewGroup.LayoutParams params =  checkSelection.getLayoutParams();
            // Square box two-thirds of the row height: for a 1080-pixel width, 277/3 = 92, then
            // 184 pixels. On an exception the layout's own size stays.
            params.height = (screenSize / 4) * 37 / 36 / 3 * 2;
            params.width = (screenSize / 4) * 37 / 36 / 3 * 2;
            checkSelection.setLayoutParams(params);

        } catch ( Exception e ) {}
    }
}
