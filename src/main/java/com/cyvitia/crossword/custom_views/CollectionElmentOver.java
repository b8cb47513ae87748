/*
 * Shows one collection tile: a circular progress ring over a category image and a bottom panel,
 * all sized from the screen metrics when the view is inflated. refreshLevel reads the saved home
 * level and walks the per-category end levels to find the current category and the percent done
 * within it. initData calls it again, then compares the tile's position with that category to
 * choose a full, partial or empty ring and to decide whether the image is tinted. The image is
 * loaded through DownloadImageIfNeeded, and a loader left from an earlier initData on the same
 * instance is stopped and cancelled first.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.SplashActivity;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.ContentViewHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

import java.util.Random;

public class CollectionElmentOver extends RelativeLayout {

    private Context mContext;
    MyCircleView circle;
    View loading;
    ImageView mImage;
    ImageView mImageOver;
    /**
     * Loader for the position bound last, kept so the next initData can stop and cancel it.
     */
    DownloadImageIfNeeded downloader;

    private DisplayMetrics dm;
    private int baseTextSize;
    /**
     * Written by refreshLevel and read by initData: percent is progress through the current
     * category, category is its index (capped at 60), and levelBeforeCategory is the end level of
     * the category before it.
     */
    int percent = 0;
    int home_level = 0;
    int levelBeforeCategory = 0;
    int category = 1;

    public CollectionElmentOver(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public CollectionElmentOver(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public CollectionElmentOver(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context){
        ALog.print("CollectionListAdapter getView 2_1");
        mContext = context;

        // ViewGroups skip onDraw by default, and this turns drawing back on for this layout.
        setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as root attaches the layout's children to this view, so the findViewById
        // calls below can find them.
        View view = LayoutInflater.from(mContext).inflate(ContentViewHelper.getLayout(context, "collection_item_over"), this);

        dm = getResources().getDisplayMetrics();
        // Integer steps, each truncating: on a 1080x1920 screen, 1080/10/4 gives 27, which is then
        // scaled by DEFAULT_DPI over densityDpi; the height/width and 9/16 factors roughly cancel
        // on a 16:9 screen.
        baseTextSize = (dm.widthPixels / 10);
        baseTextSize /= 4;
        baseTextSize *= Const.DEFAULT_DPI;
        baseTextSize /= dm.densityDpi;
        baseTextSize *= dm.heightPixels;
        baseTextSize /= dm.widthPixels;
        baseTextSize *= 9;
        baseTextSize /= 16;

        ALog.print("CollectionListAdapter getView 2_2");

        TextView txtBottom = (TextView) findViewById(R.id.txt_bottom);
        txtBottom.setTextSize(CrosswordApplication.TEXT_SCALE * baseTextSize * 9f / 6f);

        ALog.print("CollectionListAdapter getView 2_3");

        RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) findViewById(R.id.circle_container).getLayoutParams();
        // The ring is a square with sides of 10/17 of the screen height, for example 1920*10/17 =
        // 1129 px, and the container below is 8/7 as tall.
        circleParams.height = dm.heightPixels*10/17;
        circleParams.width = dm.heightPixels*10/17;
        findViewById(R.id.circle_container).setLayoutParams(circleParams);

        ALog.print("CollectionListAdapter getView 2_4");

        circle = (MyCircleView) findViewById(R.id.oval_bg);
        circle.setLowStroke(true);

        mImage = (ImageView) findViewById(R.id.category_item);
        mImageOver = (ImageView) findViewById(R.id.category_item_over);

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) findViewById(R.id.layout_container).getLayoutParams();
        containerParams.height = dm.heightPixels*10/17*8/7;
        containerParams.width = dm.heightPixels*10/17;
        findViewById(R.id.layout_container).setLayoutParams(containerParams);

        refreshLevel();
    }

    /**
     * Steps through categories while each one's end level is below the home level, stopping at 60.
     * Example with end levels 10, 20 and 30 and home level 15: category 0 ends at 10, so
     * levelBeforeCategory becomes 10 and category becomes 1; 20 is not below 15, so the loop
     * stops. That gives 10 levels, 15-10-1 = 4 done, and percent 40. With a home level of 0 or
     * less, only category is reset to 0.
     */
    private void refreshLevel(){
        home_level = SaveDataHelper.getHomeLevel(mContext);
        category = 0;
        if(home_level > 0) {
            while (SaveDataHelper.getHomeCrossEndLevel(mContext, category) < home_level && category < 60) {
                levelBeforeCategory = SaveDataHelper.getHomeCrossEndLevel(mContext, category);
                category++;
            }
            if (category == 60) {
                SaveDataHelper.getHomeCrossEndLevel(mContext, category);
            }
            ALog.print("redrawOval 3 " + category + " " + levelBeforeCategory);

            int levelInThisCategory = SaveDataHelper.getHomeCrossEndLevel(mContext, category) - levelBeforeCategory;
            int levelDone = home_level - levelBeforeCategory - 1;
            ALog.print("redrawOval 4 " + levelInThisCategory + " " + levelDone);
            // Guards the division when a category's end level does not exceed the previous one.
            if(levelInThisCategory > 0) {
                percent = levelDone * 100 / levelInThisCategory;
            } else {
                percent = 0;
            }
        }
    }

    /**
     * Copies the bitmap, keeping only the area inside a path from the top centre down to 15/22 of
     * the height. For percent 1 to 49, a third point on the right edge closes a wedge. The angle
     * is in whole degrees: percent 10 gives 36, and the point then sits (width/2)/tan(36°), about
     * 0.69 of the width, above the centre point. For any other percent the path is a single line
     * with no area, so nothing of the bitmap is drawn.
     */
    public static Bitmap getBitmapClippedCircle(Bitmap bitmap, int percent) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Path path = new Path();

        path.moveTo(width/2,0);
        path.lineTo(width/2,height*15/22);

        if(percent > 0 && percent < 50){
            // angle in whole degrees, converted to radians
            path.lineTo(width, height*15/22-(float)(width/2/Math.tan(Math.toRadians(percent*360/100))));
        }

        final Canvas canvas = new Canvas(outputBitmap);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return outputBitmap;
    }

    /**
     * Makes the zero-based position one-based and compares it with the current category: earlier
     * tiles get a full ring and no tint, the current tile gets the saved percent, and later tiles
     * get an empty ring. Only tinted tiles show the bottom panel.
     */
    public void initData(int position){

        ALog.print("redrawOval 2 pre " + home_level + " " + position + " " + category);
        refreshLevel();
        ALog.print("redrawOval 2 " + home_level + " " + position + " " + category);

        position ++;
        int maxCross = category;
        boolean useColor = true;

        if(position < maxCross){
            circle.setState(100);
            circle.invalidate();
            useColor = false;
        } else if(maxCross == position) {
            circle.setState(percent);
            circle.invalidate();
        } else {
            circle.setState(0);
            circle.invalidate();
        }

        // Past the last end level of category 60, every tile counts as finished, so the current
        // tile loses its tint as well.
        if(category == 60 && SaveDataHelper.getHomeCrossEndLevel(mContext, category)<home_level){
            useColor = false;
        }

        ALog.print("redrawOval 31 " + category + " " + SaveDataHelper.getHomeCrossEndLevel(mContext, category) + " " + home_level);

        int group = (position + 2) / 3;

        String src = "";

        src = SaveDataHelper.getHomeCrossImage(mContext, position);
        int filter = 0;
        if(useColor) {
            filter = SplashActivity.COLOR_FILTER;
        }

        // loading is set only below, so it is non-null here whenever an earlier call created a
        // loader.
        if(downloader != null) {
            downloader.stopPrevious();
            downloader.cancel(true);
            loading.setVisibility(GONE);
        }

        loading = findViewById(R.id.loading_progress_bar);
        downloader = new DownloadImageIfNeeded(mImage, mContext, false, loading);
        downloader.setmFilter(filter);
        // A false result means the image still has to be fetched, which runs on the shared thread
        // pool instead of the serial executor.
        if(!downloader.setWithoutExecute(src)) {
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, src);
        } else if(filter != 0) {
            // The image was set directly, so mImage holds this position's bitmap here.
            mImage.setImageBitmap(addGradient(((BitmapDrawable)mImage.getDrawable()).getBitmap()));
        }

        int prise = SaveDataHelper.getHomeCrosCoins(mContext, position);
        ALog.print("CollectionListAdapter getView 2_5");

        if(useColor) {
            ALog.print("CollectionListAdapter getView 2_6");
            findViewById(R.id.bottom_container).setVisibility(VISIBLE);

                ALog.print("CollectionListAdapter getView 2_7");
        } else {
            ALog.print("CollectionListAdapter getView 2_8");
            findViewById(R.id.bottom_container).setVisibility(GONE);
        }

        ALog.print("CollectionListAdapter getView 2_9");
    }

    /**
     * Keeps the picture's shape but replaces its colours: SRC_IN draws the gradient only where the
     * copied bitmap has alpha. The gradient runs from top to bottom and is clamped at the ends;
     * its top colour is picked at random from two on each call, and its bottom colour is fixed.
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
