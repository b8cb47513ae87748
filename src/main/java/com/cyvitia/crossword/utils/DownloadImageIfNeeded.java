/*
 * Loads a bitmap for an ImageView from a local cache file, a bundled drawable or the network, and
 * shows a loader view while it waits. Callers first try setWithoutExecute or
 * prepearWithoutExecute, which only read bundled resources and the cache on the calling thread; if
 * those report false, prepearImages runs the AsyncTask. The task reads the cache unless
 * disableCache is set, downloads on a miss, writes the result back through WriteObjectFile, and
 * onPostExecute puts it in the view. The volatile stopAll flag is shared between the UI thread and
 * the worker so that stopPrevious can suppress late results.
 */
package com.cyvitia.crossword.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.ContentViewHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance is an AsyncTask, so it can be executed only once; a second execute call throws
 * IllegalStateException, and a new instance is needed per load.
 */
public class DownloadImageIfNeeded extends AsyncTask<String, Void, Bitmap> {

    /**
     * Notified on the UI thread whenever the loader is hidden, including by stopPrevious and by
     * the synchronous paths.
     */
    private CallbackFromPrepearingImages callbackHideLoader=null;

    ImageView bmImage;
    Context mContext;
    /**
     * When true, doInBackground skips the cache read and always downloads, but it still writes the
     * downloaded bitmap to the cache.
     */
    boolean disableCache;
    /**
     * Optional spinner-like view; it is made visible by the constructors that take it and set to
     * GONE once an image is shown or loading is stopped.
     */
    private View loader;
    /**
     * When set, this name replaces the URL as the source of the cache key, so several URLs can
     * share one cached file.
     */
    private String fileName;
    /**
     * The value -1 means no color filter, and it is also opaque white as an ARGB int, so white
     * cannot be requested as a filter.
     */
    private int mFilter=-1;

    public void setmFilter(int mFilter) {
        this.mFilter = mFilter;
    }

    /**
     * Keeps the application context rather than the given one, so the task does not hold a
     * reference to the caller's context while it runs.
     */
    public DownloadImageIfNeeded(ImageView bimage, Context context, boolean disableCache) {
        this.disableCache = disableCache;
        this.mContext = context.getApplicationContext();
        this.bmImage = bimage;
        loader=null;
    }


    /**
     * Shows the loader immediately at construction, before any load has started.
     */
    public DownloadImageIfNeeded(ImageView bimage, Context context, boolean disableCache, View loader) {

        this.disableCache = disableCache;
        this.mContext = context.getApplicationContext();
        this.bmImage = bimage;
        this.loader = loader;
        if(loader!=null) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the loader constructor, but it also registers the callback that hears when the
     * loader is hidden.
     */
    public DownloadImageIfNeeded(ImageView bimage, Context context, boolean disableCache, View loader, CallbackFromPrepearingImages callbackHideLoader) {
        this.callbackHideLoader=callbackHideLoader;
        this.disableCache = disableCache;
        this.mContext = context.getApplicationContext();
        this.bmImage = bimage;
        this.loader = loader;
        if(loader!=null) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the loader constructor, but the cache key is derived from fileName rather than from
     * the URL passed later.
     */
    public DownloadImageIfNeeded(ImageView bimage, Context context, boolean disableCache, View loader, String fileName) {
        this.disableCache = disableCache;
        this.mContext = context.getApplicationContext();
        this.bmImage = bimage;
        this.loader = loader;
        this.fileName = fileName;
        if(loader!=null) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any callback set by the constructor before doing the synchronous lookup.
     */
    public boolean setWithoutExecute(String urldisplay, CallbackFromPrepearingImages callbackHideLoader)
    {
        this.callbackHideLoader=callbackHideLoader;
        return setWithoutExecute(urldisplay);
    }


    /**
     * Returns true if an image was shown without network access; false means nothing was set and
     * the caller should start prepearImages.
     */
    public boolean setWithoutExecute(String urldisplay)
    {

        ALog.print("setWithoutExecute 0 "+ urldisplay);
        // Nine fixed category-logo URLs are mapped to bundled drawables category_1 to category_9,
        // so those images never touch the cache or the network.
        if(urldisplay.contains("/categories/logo")) {

            if (urldisplay.equals("http://cdn.example/game/files/categories/logo/1/1_new.png")) {
                bmImage.setImageResource(R.drawable.category_1);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;
            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/2/2_new.png")) {
                bmImage.setImageResource(R.drawable.category_2);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/3/3_new.png")) {
                bmImage.setImageResource(R.drawable.category_3);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/4/4_new.png")) {
                bmImage.setImageResource(R.drawable.category_4);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/5/5_new.png")) {
                bmImage.setImageResource(R.drawable.category_5);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/6/6_new.png")) {
                bmImage.setImageResource(R.drawable.category_6);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/7/7_new.png")) {
                bmImage.setImageResource(R.drawable.category_7);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/8/8_new.png")) {
                bmImage.setImageResource(R.drawable.category_8);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            } else if (urldisplay.equals("http://cdn.example/game/files/categories/logo/9/9_new.png")) {
                bmImage.setImageResource(R.drawable.category_9);
                if(mFilter!=-1) { bmImage.setColorFilter(mFilter); }
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                return true;

            }
        }

        ALog.print("setWithoutExecute 1 "+ urldisplay);

        // Clears any earlier stopPrevious call, so this new lookup can update the view.
        stopAll=false;
        // Tutorial images are app resources looked up by ContentViewHelper from the URL string, so
        // they are never cached or downloaded.
        if (urldisplay.contains("tutorial_image")) {
            if(bmImage!=null && !stopAll) {
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                // ContentViewHelper.getDrawable returns a resource id, which is resolved through
                // the application resources.
                bmImage.setImageDrawable(mContext.getResources().getDrawable(ContentViewHelper.getDrawable(mContext, urldisplay)));
                bmImage.setVisibility(View.VISIBLE);
            }

            ALog.print("setWithoutExecute 2");
            if(mFilter!=-1) {
                bmImage.setColorFilter(mFilter);
            }
            return true;
        }
        // A null from readBitmap is treated as a cache miss.
        Bitmap mIcon = null;
        if(fileName==null)
        {
            ALog.print("setWithoutExecute 2_1");
            mIcon=new WriteObjectFile(mContext).readBitmap(getNameNew(urldisplay));
            ALog.print("restore img 3 "+getNameNew(urldisplay));
        }
        else
        {
            ALog.print("setWithoutExecute 2_2 "+ getNameNew(fileName.toString()));
            mIcon=new WriteObjectFile(mContext).readBitmap(getNameNew(fileName.toString()));
        }

        // The view is updated only if it exists and loading was not stopped, but the method still
        // returns true on a cache hit.
        if (mIcon != null) {
            if(bmImage!=null && !stopAll) {
                if (this.loader != null) {
                    this.loader.setVisibility(View.GONE);
                }
                if (callbackHideLoader != null) {
                    callbackHideLoader.callbackIsReady(true);
                }
                bmImage.setImageBitmap(mIcon);
                bmImage.setVisibility(View.VISIBLE);
            }
            ALog.print("setWithoutExecute 3 "+ mFilter);
            if(mFilter!=-1) {

                bmImage.setColorFilter(mFilter);
            }
            return true;
        }

        ALog.print("setWithoutExecute 4");
        return false;

    }

    /**
     * Draws the original, then fills the whole canvas with one of two vertical gradients picked at
     * random; SRC_IN keeps the gradient only where the original pixels are opaque, giving the
     * image's shape in gradient color.
     */
    public Bitmap addGradient(Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(updatedBitmap);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        // A new unseeded Random on each call, so the choice between the two gradients differs from
        // call to call.
        Random r=new Random();
        Paint paint = new Paint();

        LinearGradient shader = new LinearGradient(0, 0, 0, height, 0xFFF0D252, 0xFFF07305, Shader.TileMode.CLAMP);
        if(r.nextBoolean())
        {
            shader=new LinearGradient(0, 0, 0, height, 0xFFF052D2, 0xFFF07305, Shader.TileMode.CLAMP);

        }

        paint.setShader(shader);
        // SRC_IN multiplies the gradient by the destination alpha, so transparent areas of the
        // original stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);
        return updatedBitmap;
    }

    /**
     * Checks without touching the view; it decodes the cached bitmap to test that it exists, and
     * returns true only when it exists and a target view was given.
     */
    public boolean prepearWithoutExecute(String urldisplay)
    {
        if (urldisplay.contains("tutorial_image")) {
            return true;
        }
        Bitmap mIcon11 = null;
        if(fileName==null) {
            mIcon11 = new WriteObjectFile(mContext).readBitmap(getNameNew(urldisplay));
        }
        else
        {
            mIcon11 = new WriteObjectFile(mContext).readBitmap(getNameNew(fileName.toString()));
        }

        if(bmImage!=null) {
            if (mIcon11 != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on a worker thread: it tries the cache, then downloads, then writes to the cache. It
     * returns the bitmap, or null if it was stopped or every attempt failed.
     */
    @Override
    protected Bitmap doInBackground(String... urls0) {
        ALog.print("My doInBackground 44 "+ urls0[0]);
        ALog.print("doInBackground 1");

        ALog.print("doInBackground 2");
        Bitmap mIcon11 = null;
        String urls=urls0[0];
        ALog.print("doInBackground 3 "+ urls);
        // Tutorial images come from resources, so returning null here leaves the view to
        // setWithoutExecute.
        if (urls.contains("tutorial_image")) {
            ALog.print("doInBackground 4");
            return null;
        }

        ALog.print("doInBackground 5");
        try {

            try {
                ALog.print("disableCache 1");
                // Errors while reading the cache are caught here, so they fall through to a
                // download instead of aborting the task.
                if (!disableCache) {
                    ALog.print("disableCache 2 "+fileName);

                    ALog.print("disableCache 3 " + getNameNew(urls));

                    if (fileName == null) {
                        mIcon11 = new WriteObjectFile(mContext).readBitmap(getNameNew(urls));
                        ALog.print("restore img 5 " +mIcon11);
                    } else {
                        mIcon11 = new WriteObjectFile(mContext).readBitmap(getNameNew(fileName.toString()));
                    }
                    ALog.print("disableCache 3_1 " + mIcon11);
                    // On a cache hit, the method returns before the cache-write step, so cached
                    // files are not rewritten.
                    if (mIcon11 != null) {
                        if (mCallback != null) {
                            mCallback.callbackIsReady(true);
                        }
                        return mIcon11;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            ALog.print("disableCache 4");
            InputStream inputStream;
            // Checked before and after the network work, because stopPrevious may run on the UI
            // thread at any time.
            if(stopAll)
            {
                return null;
            }
            ALog.print("disableCache 5");
            // From API 20 up, a plain URL stream is used; older devices go through
            // HttpsURLConnection for https URLs.
            if (Build.VERSION.SDK_INT >= 20) {
                ALog.print("disableCache 5_1 "+ urls);

                inputStream = new java.net.URL(urls).openStream();
                ALog.print("disableCache 5_2");
                try {
                    mIcon11 = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                ALog.print("disableCache 5_3");
            } else {
                // An IOException in this block leaves mIcon11 null, which triggers the second
                // attempt below.
                URL url = null;
                try {
                    url = new URL(urls);
                    HttpsURLConnection urlConnection=null;

                    // The test is a substring match, so any URL containing "https" anywhere takes
                    // this branch.
                    if(urls.contains("https"))
                    {
                        // Older devices need the custom TLS socket factory; fall back to a plain stream on failure
                        try {
                            urlConnection = (HttpsURLConnection) url.openConnection();
                            urlConnection.setDoInput(true);
                            if (Build.VERSION.SDK_INT < 21)

                            {urlConnection.setSSLSocketFactory(new TLSSocketFactory());}
                            urlConnection.connect();
                            inputStream = urlConnection.getInputStream();
                        } catch (Exception e) {
                            inputStream = new java.net.URL(urls).openStream();
                        }

                        // decodeStream returns null for data it cannot decode; this stream is not
                        // closed in this block.
                        mIcon11 = BitmapFactory.decodeStream(inputStream);

                    }
                    else
                    {
                        inputStream = new java.net.URL(urls).openStream();

                        mIcon11 = BitmapFactory.decodeStream(inputStream);
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
            ALog.print("disableCache 6");
            // Second attempt with a fresh connection when the first one produced no bitmap. Both
            // of its branches return directly, so a bitmap obtained here is not written to the
            // cache.
            if (mIcon11 == null) {
                ALog.print("disableCache 7");
                if(stopAll)
                {
                    return null;
                }
                ALog.print("disableCache 8");
                // A malformed URL or a failed connection here throws into the outer catch, which
                // then continues to the cache-write step.
                URL url = new URL(urls);
                // On this branch, the cast to HttpsURLConnection fails for plain http URLs, and
                // the exception goes to the outer catch.
                if (Build.VERSION.SDK_INT < 20) {

                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    if (Build.VERSION.SDK_INT < 21)
                    {urlConnection.setSSLSocketFactory(new TLSSocketFactory());}
                    InputStream in = urlConnection.getInputStream();
                    try {
                        mIcon11 = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        urlConnection.disconnect();
                    }
                    // mCallback is invoked here on the worker thread, not on the UI thread.
                    if (mCallback != null) {
                        mCallback.callbackIsReady(true);
                    }
                    return mIcon11;
                } else {
                    // The connection is not explicitly disconnected in this branch; only the
                    // stream is closed in finally.
                    InputStream in = url.openConnection().getInputStream();
                    try {
                        mIcon11 = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (mCallback != null) {
                        mCallback.callbackIsReady(true);
                    }
                    ALog.print("disableCache 9");
                    return mIcon11;
                }
            }

        } catch (Exception e) {
            ALog.print("disableCache 10 "+e.getMessage());
            e.printStackTrace();
        }
        // If loading was stopped, nothing is cached and neither callback fires.
        if(stopAll)
        {
            ALog.print("disableCache 11");
            return null;
        }
        // Reached after a successful first download, or after the outer catch. The write uses the
        // same key rule as the reads, so later setWithoutExecute calls find the file.
        try {
            ALog.print("disableCache 12 "+ getNameNew(urls));
            if (fileName == null) {

                ALog.print("restore img 1 ");
                // mIsBonus is passed through as stored by prepearImages, or as its default true.
                new WriteObjectFile(mContext).writeBitmap(mIcon11, mIsBonus, getNameNew(urls));
            } else {
                ALog.print("restore img 2 ");
                new WriteObjectFile(mContext).writeBitmap(mIcon11, mIsBonus, getNameNew(fileName.toString()));
            }
        } catch (Exception e) {
            ALog.print("restore img 4 error "+e.getMessage());
            ALog.print("disableCache 13 "+e.getMessage());
            e.printStackTrace();
        }

        // This notification also runs on the worker thread, whether or not a bitmap was obtained.
        if (mCallback != null) {
            mCallback.callbackIsReady(true);
        }

        return mIcon11;
    }

    // Builds the cache file name from a URL or file name, shortened when too long
    private String getNameNew(String urls) {
        // Removes the characters / & ? . = and : before appending ".png". Inputs that differ only
        // in those characters therefore share one cache file.
        String name = urls.replace("/", "");
        name = name.replace("&", "");
        name = name.replace("?", "");
        name = name.replace(".", "");
        name = name.replace("=", "");
        name = name.replace(":", "");
        name = name + ".png";
        ALog.print("restore img size " + name.length());
        // Names over 140 characters keep the first 40 and the 100 characters that end just before
        // the final one. For a 200-character name, this is indices 0–39 plus 99–198, giving 140
        // characters without the last character.
        if (name.length() > 140) {
            name = name.substring(0, 40) + name.substring((name.length() - 101), (name.length() - 1));
        }
        ALog.print("restore img size new " + name.length() + " " + name);
        return name;
    }


    /**
     * Set by prepearImages only on a cache miss, and notified from doInBackground on the worker
     * thread.
     */
    CallbackFromPrepearingImages mCallback = null;
    /**
     * Forwarded unchanged to WriteObjectFile.writeBitmap.
     */
    boolean mIsBonus = true;

    /**
     * Runs on the UI thread before doInBackground, so a stopPrevious call made before execution is
     * cleared.
     */
    @Override
    protected void onPreExecute() {
        stopAll=false;
    }

    /**
     * Runs on the UI thread. A null result or a stopped load leaves the view and the loader
     * untouched.
     */
    @Override
    protected void onPostExecute(Bitmap result) {

        ALog.print("disableCache 14 "+ result+" "+bmImage);
        // These nested checks mean the loader is hidden and callbackHideLoader is notified only
        // when a non-null bitmap is actually displayed.
        if (bmImage != null ) {
            ALog.print("disableCache 14 1 ");
            if (!stopAll) {
                ALog.print("disableCache 14 2 ");
                if (result != null) {
                    ALog.print("disableCache 14 3 ");
                    if (this.loader != null) {
                        this.loader.setVisibility(View.GONE);
                    }
                    if (callbackHideLoader != null) {
                        callbackHideLoader.callbackIsReady(true);
                    }

                    Bitmap bit11 = result;
                    ALog.print("disableCache 14 4 ");
                    bmImage.setImageBitmap(bit11);
                    bmImage.setVisibility(View.VISIBLE);
                    if(mFilter!=-1) {
                        bmImage.setColorFilter(mFilter);
                    }
                }
            }

        }
    }


    /**
     * Checks the cache synchronously and starts the background task only on a miss, so callback
     * fires either immediately on this thread or later from the worker thread.
     */
    public void prepearImages(String path, boolean isBonus, CallbackFromPrepearingImages callback) {
        ALog.print("prepearImages 1 " + path);
        // The callback fires here, but control continues, so a tutorial path also goes through the
        // cache check below.
        if (path.contains("tutorial_image")) {
            callback.callbackIsReady(true);
        }

        Bitmap mIcon11 = null;
        ALog.print("prepearImages 2 ");
        if (fileName == null) {
            mIcon11 = new WriteObjectFile(mContext).readBitmap(getNameNew(path));
        } else {
            mIcon11 = new WriteObjectFile(mContext).readBitmap(getNameNew(fileName.toString()));
        }
        ALog.print("prepearImages 3 " + mIcon11);
        // On a cache hit, the task is not executed and mCallback stays unset; the caller is
        // expected to show the image through setWithoutExecute.
        if (mIcon11 != null) {
            callback.callbackIsReady(true);
        } else {
            ALog.print("prepearImages 4 ");
            // Stored before execution, so doInBackground reads the values set here.
            mCallback = callback;
            mIsBonus = isBonus;

            // THREAD_POOL_EXECUTOR lets several image loads run in parallel instead of queuing on
            // the serial default executor.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        }
    }

    /**
     * Volatile because it is written on the UI thread and read in doInBackground on a worker
     * thread.
     */
    private volatile boolean stopAll=false;
    /**
     * Stops this load from updating the view or the cache. It does not interrupt a network read in
     * progress; doInBackground only checks the flag between steps.
     */
    public void stopPrevious() {
        stopAll=true;
        if(this.loader!=null)
        {
            this.loader.setVisibility(View.GONE);
        }
        if (callbackHideLoader != null) {
            callbackHideLoader.callbackIsReady(true);
        }
    }
}
