/*
 * Shows the front side of a crossword card: a canvas-drawn letter grid and an optional picture
 * laid over it. onCreateView inflates the layout once, keeps the root view and its child views
 * across later calls, and runs a first sizing pass from the screen width. initGridLayout computes
 * the cell size, places the grid view in its container and wires two touch handlers; taps on the
 * grid or the picture reach MainActivity only when the saved help step is FINISH, OFF or
 * STEP11_NEW. The activity then pushes letters through update and toggles the picture through
 * invertShowingImageState, which may download it on a background executor.
 */
package com.cyvitia.crossword.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.custom_views.GameGridViewWithCanvas;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;
import com.cyvitia.crossword.utils.Utils;

public class CardFrontFragment extends Fragment {

    private View rootView;

    private boolean isAttached = false;

    ImageView mImage;
    GridLayout gridLayout;
    GameGridViewWithCanvas mGridImage;
    Letters [][] mLettersTable;
    Context mContext;
    ImageView mImageCapture;

    private int mLastW;

    private float mNumberSize;
    private int mScreenWidth;
    private int mScreenWidth2;
    private int mScreenHeight;
    private int mWidth;
    private boolean mAdded;
    private boolean mInited = false;
    private RelativeLayout mLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached root view stops a second inflation and a second grid view. The first
        // initGridLayout call passes 0, which uses the screen width and leaves mInited false, so a
        // later call with a measured width still runs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_card_front, container,
                    false);
            mContext = rootView.getContext();

            gridLayout = (GridLayout) rootView.findViewById(R.id.grid);
            mImage = (ImageView) rootView.findViewById(R.id.image);
            mLayout = (RelativeLayout) rootView.findViewById(R.id.grid_image_container);
            mImageCapture = (ImageView) rootView.findViewById(R.id.image_capture);
            mGridImage = new GameGridViewWithCanvas(mContext);
            initGridLayout(0);

        }



        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A positive real_w replaces the screen width and locks further calls out; 0 can be repeated.
     * With real_w 1000 and a LINE_SIZE of 10, mWidth is 100 pixels per cell.
     */
    public void initGridLayout(int real_w) {
        if(mInited){
            return;
        }
        if(real_w>0) {
            mInited = true;
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Stretches the shared container to the full display size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rootView.findViewById(R.id.container_common).getLayoutParams();

        final int wtmp = displayMetrics.widthPixels;
        final int htmp = displayMetrics.heightPixels;
        layoutParams.width = wtmp;
        layoutParams.height = htmp;
        mLastW = real_w > 0 ? real_w: wtmp;
        mWidth = (real_w > 0 ? real_w: wtmp)/CrosswordApplication.LINE_SIZE;
        mScreenWidth =  real_w > 0 ? real_w: wtmp;
        mScreenWidth2 = wtmp;
        mScreenHeight = htmp;

        // The two divisions are integer divisions: a width of 1080 gives 83 and then 10, which is
        // then scaled by DEFAULT_DPI over the device density.
        mNumberSize = (wtmp / 13 / 8) * Const.DEFAULT_DPI / displayMetrics.densityDpi;

        mGridImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){

                // Row comes from Y divided by the cell size, and column from X minus the centering
                // offset. With screen 1080, grid 1000 and cells of 100, the offset is 40, so a tap
                // at x 240 is column 2. Returning false leaves the event unconsumed.
                if(SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.FINISH || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.OFF || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {
                    int navigationBarHeight = Utils.getNavBarHeight(mContext, mScreenWidth2, mScreenHeight);
                    // horizontal offset of the centered grid
                    int addSide = (mScreenWidth2 - mScreenWidth) / 2;

                    ((MainActivity) getActivity()).clicked((int) event.getY()/mWidth, ((int) event.getX()-addSide)/mWidth, false, false);
                }
                return false;
            }
        });
        // Clearing first lets repeat calls re-add the same grid view, which would otherwise still
        // have a parent.
        mLayout.removeAllViews();
        mLayout.addView(mGridImage);

        mImage.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  CrosswordApplication.getMusicHelper().playClick();
                  if(SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.FINISH || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.OFF || SaveDataHelper.getHelpStep(mContext) == Const.helpSteps.STEP11_NEW) {
                      // Hides the picture before asking the activity for help step 3.
                      mImage.setVisibility(View.GONE);
                      ((MainActivity) getActivity()).tryShowHelpStep3();
                  }
              }
          });
        resizeGrid();
        rootView.invalidate();
        mGridImage.invalidate();
        gridLayout.invalidate();
        mLayout.invalidate();
    }


    public ImageView getmImageCapture() {
        return mImageCapture;
    }

    /**
     * Picks show or hide from the current visibility.
     */
    public void invertShowingImageState(String url){
        ALog.print("!!! invertShowingImageState 1_1");
        if(!isImageShowing()) {
            ALog.print("!!! invertShowingImageState 1_2");
            showImage(url);
            ALog.print("!!! invertShowingImageState 1_3");
        } else {
            ALog.print("!!! invertShowingImageState 1_4");
            hideImage();
            ALog.print("!!! invertShowingImageState 1_5");
        }
    }

    /**
     * VISIBLE and INVISIBLE both count as showing; only GONE counts as hidden.
     */
    public boolean isImageShowing(){
        if(mImage.getVisibility() == View.GONE) {
            return false;
        } else {
            return true;
        }
    }

    public void hideImage(){
        mImage.setVisibility(View.GONE);
    }

    public void showImage(String url){
        try {
            ALog.print("!!! invertShowingImageState 1_2_1 "+url);
            // A second DownloadImageIfNeeded runs on the thread pool only when setWithoutExecute
            // returns false. Exceptions are passed only to ALog.
            if (!(new DownloadImageIfNeeded(mImage, getActivity(), false).setWithoutExecute(url))) {
                ALog.print("!!! invertShowingImageState 1_2_2");
                new DownloadImageIfNeeded(mImage, getActivity(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                ALog.print("!!! invertShowingImageState 1_2_3");
            }
        } catch (Exception e) {

            ALog.print("!!! invertShowingImageState 1_2_4 "+e.getMessage());
        }
    }

   public void update(Letters [][] lettersTables, boolean onlyColors, boolean isShowWrongSelected ) {
        int navigationBarHeight = Utils.getNavBarHeight(mContext, mScreenWidth2, mScreenHeight);
        // Passes the screen width, the grid's pixel width, and the centering offset. The grid's
        // pixel width is the cell size times LINE_SIZE, which integer division can leave smaller
        // than mScreenWidth.
        mGridImage.setScreenWidth(mScreenWidth, mWidth * CrosswordApplication.LINE_SIZE, (mScreenWidth2 - mScreenWidth)/2);
        mGridImage.setLettersTable(lettersTables);
        mGridImage.setIsShowWrongSelected(isShowWrongSelected);
        mGridImage.invalidate();
    }
    public void resizeGrid() {
        // mLastW is set in initGridLayout, so this recomputes the same cell size from the last
        // width used.
        if(mLastW > 0) {
            mWidth = (mLastW) / CrosswordApplication.LINE_SIZE;
        }
        mGridImage.setScreenWidth(mScreenWidth, mWidth * CrosswordApplication.LINE_SIZE, (mScreenWidth2 - mScreenWidth)/2);
        mGridImage.invalidate();
    }

    public GridLayout getGridLayout(){
        return gridLayout;
    }

    public GameGridViewWithCanvas getGridImage(){
        return mGridImage;
    }

}
