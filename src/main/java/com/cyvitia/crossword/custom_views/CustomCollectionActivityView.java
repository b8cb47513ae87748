/*
 * Hosts the collection grid: it inflates its layout, fills a GridView with a new
 * CollectionListAdapter, and passes a tapped cell's position to the callback given to setCallback.
 * The header height and text size come from screen metrics captured once at inflation. resume
 * rebuilds the adapter and its click listener.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.adapters.CollectionListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackForBonusView;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.utils.Const;

public class CustomCollectionActivityView extends FrameLayout {

    private Context mContext;
    private GridView mGrid;
    private CollectionListAdapter adapter;
    private CallbackForBonusView mCallback;

    private boolean mNeedShow = false;
    private int mScreenSize;
    private int mScreenHeight;
    private int mScreenDpi;
    private boolean mWasOpened = false;
    private boolean mWasUpperTime = false;
    private DisplayMetrics dm;
    private AnimationDrawable mHelpStep1AnimationHandH;
    private long lastTime = 0;

    /**
     * Logs around the normal draw; setWillNotDraw(false) in inflateView is what lets this run for
     * a FrameLayout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ALog.print("Bonus_ onDraw 9 ");
        super.onDraw(canvas);
        ALog.print("Bonus_ onDraw 10 ");
    }

    public CustomCollectionActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public CustomCollectionActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public CustomCollectionActivityView(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * Always measures through super. lastTime moves forward only when more than 100 ms have passed
     * since it was last set, so a burst of measure passes keeps the timestamp of the first pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        ALog.print("CollectionListAdapter onMeasure start");
        long currentTime = System.currentTimeMillis();
        if(lastTime + 100 < currentTime ) {
            ALog.print("CollectionListAdapter onMeasure 1 " + lastTime + " " + currentTime);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            lastTime = currentTime;
        } else {
            ALog.print("CollectionListAdapter onMeasure 2 " + lastTime + " " + currentTime);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        ALog.print("CollectionListAdapter onMeasure end");
    }

    private void inflateView(Context context){
        mContext = context;

        setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "custom_collection_view"), this);

        dm = getResources().getDisplayMetrics();
        mScreenSize = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDpi = dm.densityDpi;

        // Runs before the sizing below and sets mGrid and adapter, which resume checks for.
        refreshList();

        // The header strip is 8% of the screen width, for example 1080*80/1000 = 86 px. The text
        // size set after it uses float math with no truncation: width/45, scaled by DEFAULT_DPI
        // over densityDpi, then by height/width and 9/16 (which cancel on a 16:9 screen), then by
        // TEXT_SCALE.
        LinearLayout.LayoutParams halfScreen = (LinearLayout.LayoutParams) findViewById(R.id.main_start_today_bg).getLayoutParams();
        halfScreen.height = (mScreenSize * 80 / 1000);
        findViewById(R.id.main_start_today_bg).setLayoutParams(halfScreen);

        ((TextView)findViewById(R.id.main_start_today_text)).setTextSize(CrosswordApplication.TEXT_SCALE * mScreenSize / 15f / 3f * Const.DEFAULT_DPI / mScreenDpi * mScreenHeight / mScreenSize * 9f / 16f);
    }

    /**
     * Each call builds a new adapter and click listener instead of reusing the old ones.
     */
    private void refreshList() {
        ALog.print("!!! refreshList CollectionListAdapter 1");
        mGrid = (GridView) findViewById(R.id.grid_collection);
        adapter = null;
        adapter = new CollectionListAdapter(mContext, R.layout.collection_item, null);
        ALog.print("!!! refreshList CollectionListAdapter 2");
        mGrid.setAdapter(adapter);

        mGrid.setScrollingCacheEnabled(false);
        ALog.print("!!! refreshList CollectionListAdapter 3");
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ALog.print("onItemClick " + position + " " + id);
                // Taps before setCallback are ignored; the callback receives the position together
                // with an empty string.
                if (mCallback != null){
                    mCallback.callbackDecCoinsCount(position, "");
                }
            }
        });

        ViewGroup.LayoutParams params = mGrid.getLayoutParams();

        dm = getResources().getDisplayMetrics();
        // The height is twenty times a third of the screen width, with the integer division first:
        // 1080/3*20 = 7200 px.
        params.height = dm.widthPixels /3*20;
        params.width =dm.widthPixels;
        mGrid.setLayoutParams(params);
        ALog.print("!!! refreshList CollectionListAdapter  " + params.height);
    }

    public void setCallback(CallbackForBonusView callback) {
        mCallback = callback;
    }

    /**
     * Rebuilds only once inflateView has created the grid and the adapter.
     */
    public void resume(){
        ALog.print("!!! Splash onResume 1_0_1 ");
        if (adapter != null && mGrid != null)
            refreshList();
    }

    public void startShowing() {
        mNeedShow = true;
    }

    public void stopShowing() {
        mNeedShow = false;
    }
}
