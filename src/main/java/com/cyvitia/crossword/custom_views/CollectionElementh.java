/*
 * A list item for one category of a crossword collection: a circular progress ring, the category
 * image and, for categories not yet reached, a coin reward and an unlock level. initData sizes the
 * children from the screen width and calls refreshLevel to find the category that holds the saved
 * home level. It then compares that category with the item's 1-based index to fill the ring fully,
 * partly or not at all. Last, it stops any earlier image download held by this view, starts a new
 * one and keeps both images hidden until the download callback fires.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

import java.util.Random;

public class CollectionElementh extends RelativeLayout {

    private Context mContext;

    DownloadImageIfNeeded downloader;

    private DisplayMetrics dm;

    private int baseTextSize;

    ImageView mImage, mImageOver;
    MyCircleView circle;
    View loading;

    /**
     * Progress through the current category, 0 to 100; refreshLevel sets it only when the home
     * level is positive.
     */
    int percent = 0;
    int home_level = 0;
    int levelBeforeCategory = 0;
    /**
     * Index of the category that holds the home level, found by refreshLevel; initData compares
     * item positions with it as position + 1.
     */
    int category = 1;

    public CollectionElementh(Context context) {
        super(context);
        inflateView(context);
    }

    public CollectionElementh(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public CollectionElementh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public void inflateView(Context context) {

        ALog.print("CollectionListAdapter getView 2_1");

        mContext = context;

        LayoutInflater service = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "collection_item"), this);
    }

    /**
     * Walks categories from 0 while a category's end level is below the home level, stopping at
     * 60, and keeps the end level of the last category passed. Example: end levels 10 and 25 for
     * categories 0 and 1, with home level 18, stop at category 1 with levelBeforeCategory 10. That
     * gives (18 - 10 - 1) * 100 / (25 - 10) = 700 / 15 = 46 percent.
     */
    private void refreshLevel() {

        home_level = SaveDataHelper.getHomeLevel(mContext);
        category = 0;


        if (home_level > 0) {

            while (SaveDataHelper.getHomeCrossEndLevel(mContext, category) < home_level) {
                if (category < 60) {
                    levelBeforeCategory = SaveDataHelper.getHomeCrossEndLevel(mContext, category);
                    category++;
                } else
                    break;
            }

            // particular case
            if (category == 60) {
                SaveDataHelper.getHomeCrossEndLevel(mContext, category);
            }

            ALog.print("redrawOval 3 " + category + " " + levelBeforeCategory);
            int levelAllCategory = SaveDataHelper.getHomeCrossEndLevel(mContext, category) - levelBeforeCategory;
            int levelCurrentCategory = home_level - levelBeforeCategory - 1;

            ALog.print("redrawOval 4 " + levelAllCategory + " " + levelCurrentCategory);

            // Guards the division when the category's end level is not above the previous one.
            if (levelAllCategory > 0)
                percent = (int)(levelCurrentCategory * 100 / levelAllCategory);
            else
                percent = 0;
        }
    }

    /**
     * Clips a copy of the bitmap to a path from top centre down to 15/22 of the height. For
     * percent 1 to 49 the path then runs to the right edge at a height set by the angle: 25
     * percent gives 90 degrees, whose huge tangent puts that end point almost level at 15/22 of
     * the height. For any other percent the path is one vertical segment that encloses no area.
     */
    public static Bitmap getBitmapClippedCircle(Bitmap bitmap, int percent) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Path path = new Path();
        path.moveTo(width / 2, 0);
        path.lineTo(width / 2, height * 15 / 22);
        int angle = percent * 360 / 100;
        double rad =  angle * (Math.PI / 180.0D);
        if(percent > 0 && percent < 50) {
            path.lineTo((float) (width), (float) (height * 15 / 22) - (float) ((width / 2) / Math.tan(rad)));
        }
        final Canvas canvas = new Canvas(outputBitmap);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);

        return outputBitmap;
    }

    public void initDataTemp(int position) {
    }

    public void initData(int position) {

        dm = getResources().getDisplayMetrics();
        // Same integer formula as in CloseCrossElementView; each division truncates.
        baseTextSize = ((dm.widthPixels / 10 / 4 * Const.DEFAULT_DPI) / dm.densityDpi) * dm.heightPixels / dm.widthPixels * 9 / 16;

        ALog.print("CollectionListAdapter getView 2_2");
        LinearLayout.LayoutParams coinsParams = (LinearLayout.LayoutParams) findViewById(R.id.img_coins).getLayoutParams();
        // The coin icon is a square one 42nd of the screen width: 1080 / 3 / 2 / 7 = 25 pixels.
        coinsParams.height = dm.widthPixels / 3 / 2 / 7;
        coinsParams.width = dm.widthPixels / 3 / 2 / 7;
        findViewById(R.id.img_coins).setLayoutParams(coinsParams);

        ((TextView)findViewById(R.id.txt_bottom)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 4 / 6);

        ((TextView)findViewById(R.id.txt_coins)).setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 4 / 7);

        ALog.print("CollectionListAdapter getView 2_3");
        LayoutParams ovalContainerParams = (LayoutParams) findViewById(R.id.circle_container).getLayoutParams();
        // The ring container is a square a third of the screen width, 360 pixels on a 1080-pixel
        // screen.
        ovalContainerParams.height = dm.widthPixels / 3;
        ovalContainerParams.width = dm.widthPixels / 3;
        findViewById(R.id.circle_container).setLayoutParams(ovalContainerParams);

        ALog.print("CollectionListAdapter getView 2_4");
        circle = (MyCircleView) findViewById(R.id.oval_bg);

        mImage = (ImageView) findViewById(R.id.category_item);
        mImageOver = (ImageView) findViewById(R.id.category_item_over);

        RelativeLayout.LayoutParams containerParams = (LayoutParams) findViewById(R.id.layout_container).getLayoutParams();
        // A third of the screen wide and 8/7 of that tall: 360 wide gives 2880 / 7 = 411 pixels.
        containerParams.height = dm.widthPixels / 3 * 8 / 7;
        containerParams.width = dm.widthPixels / 3;
        findViewById(R.id.layout_container).setLayoutParams(containerParams);

        // Must run before the ring state below, which reads category and percent.
        refreshLevel();
        ALog.print("redrawOval 2 " + home_level + " " + position + " " + category);
        // With category 3, positions 0 and 1 are full, position 2 shows percent, and later
        // positions are empty.
        if (position + 1 < category) {
            // full
            circle.setState(100);
            circle.invalidate();
        } else {
            if (category == position + 1) {
                // calc
                circle.setState(percent);
                circle.invalidate();
            } else {
                // empty
                circle.setState(0);
                circle.invalidate();
            }
        }

        // particular case
        boolean isMaster = true;
        // At the cap of 60, a home level past that category's end clears isMaster, so the item
        // gets no lock filter or reward banner.
        if(category == 60)
        {
            if(SaveDataHelper.getHomeCrossEndLevel(mContext, category) < home_level)
                isMaster = false;
        }

        ALog.print("redrawOval 31 " + category + " " + SaveDataHelper.getHomeCrossEndLevel(mContext, category) + " " + home_level);
        int cNumber = ((position + 3) / 3);
        int id = position + 1;

        final String imgUrl = SaveDataHelper.getHomeCrossImage(mContext, id);

        int mFilter = 0x00000000;
        // Items at or after the current category get the splash colour filter; the rest get
        // 0x00000000.
        if (position + 1 >= category && isMaster)
            mFilter = SplashActivity.COLOR_FILTER;

        // This view can be bound again to another position, so an earlier download is stopped and
        // cancelled first. loading is read here only after a download has started, and that start
        // has already set it.
        if(downloader != null) {
            downloader.stopPrevious();
            downloader.cancel(true);
            loading.setVisibility(View.GONE);
        }

        findViewById(R.id.loading_progress_bar).setVisibility(View.VISIBLE);
        loading = findViewById(R.id.loading_progress_bar);
        ALog.print("!!! loading onSystemUiVisibilityChange pre 0");

        // Both images stay hidden until the downloader's callback makes them visible, whatever
        // isExist reports.
        mImage.setVisibility(View.INVISIBLE);
        mImageOver.setVisibility(View.INVISIBLE);

        CallbackFromPrepearingImages callback = new CallbackFromPrepearingImages() {
            @Override
            public void callbackIsReady(boolean isExist) {// callback from downloader
                mImage.setVisibility(VISIBLE);
                mImageOver.setVisibility(VISIBLE);
            }};

        downloader = new DownloadImageIfNeeded(mImage, mContext, false, loading, callback);
        downloader.setmFilter(mFilter);

        // When setWithoutExecute returns false, the download runs on the thread pool executor, so
        // items load in parallel instead of through AsyncTask's serial default.
        if(!downloader.setWithoutExecute(imgUrl, callback))
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imgUrl);

        ALog.print("redrawOval 51 " + category + " " + home_level + " " + position + " " + imgUrl);

        int coins = SaveDataHelper.getHomeCrosCoins(mContext, position + 1);
        ALog.print("CollectionListAdapter getView 2_5");

        if (position + 1 >= category && isMaster) { // not yet reached: show reward and unlock level
            ALog.print("CollectionListAdapter getView 2_6");
            // The unlock text shows one past the end level of this item's category: an end level
            // of 25 reads "Unlock at level 26".
            findViewById(R.id.bottom_container).setVisibility(VISIBLE);
            findViewById(R.id.top_container).setVisibility(VISIBLE);
            ((TextView)findViewById(R.id.txt_coins)).setText("+" + (coins) + " ");
            ((TextView)findViewById(R.id.txt_bottom)).setText(" Unlock at level " + (SaveDataHelper.getHomeCrossEndLevel(mContext, position + 1) + 1) + " ");
            ALog.print("CollectionListAdapter getView 2_7");
        } else {
            ALog.print("CollectionListAdapter getView 2_8");
            findViewById(R.id.bottom_container).setVisibility(View.GONE);
            findViewById(R.id.top_container).setVisibility(View.GONE);
        }
        ALog.print("CollectionListAdapter getView 2_9");
    }

    /**
     * Recolours the bitmap with a vertical gradient. SRC_IN keeps the original alpha shape and
     * takes colour from the gradient, which ends in the same orange and starts at one of two
     * colours chosen at random on each call.
     */
    public Bitmap addGradient(Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(updatedBitmap);

        canvas.drawBitmap(originalBitmap, 0, 0, null);
        Random r = new Random();
        Paint paint = new Paint();

        LinearGradient shader = new LinearGradient(0, 0, 0, height, 0xFFF0D252, 0xFFF07305, Shader.TileMode.CLAMP);
        if(r.nextBoolean())
            shader = new LinearGradient(0, 0, 0, height, 0xFFF052D2, 0xFFF07305, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);

        return updatedBitmap;
    }
}
