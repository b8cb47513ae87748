/*
 * Draws the view's bitmap drawable as a framed picture. onDraw takes the drawable's bitmap, makes
 * a mutable ARGB_8888 copy, passes it with the view's size to getCroppedBitmap, and draws the
 * result centred in the view. getCroppedBitmap scales the picture to a fixed share of the view
 * along the bitmap's longer side. It pads the other side by the same pixel margins, so the frame
 * bands are equally thick all round. It then layers the masked picture, two coloured bands and a
 * corner close icon into a new bitmap, which is rebuilt on every draw.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.crossword.R;

public class SquareImagesView extends ImageView {

    /**
     * Used only to read the two border colours in getCroppedBitmap.
     */
    private Context mContext;

    public SquareImagesView(Context context) {
        super(context);
        mContext = context;
    }

    public SquareImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SquareImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        // Before layout the size is zero, and getCroppedBitmap would then ask Bitmap.createBitmap
        // for a zero-sized bitmap, which it rejects with an exception.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // The cast requires the drawable to be a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        if (bitmap == null) {
            return;
        }

        // The copy hands getCroppedBitmap a mutable ARGB_8888 bitmap whatever the source bitmap's
        // config is.
        Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        int w = getWidth();
        int h = getHeight();

        Bitmap roundBitmap = getCroppedBitmap(b, w, h);

        // Integer halving of the leftover space centres the frame; with an odd leftover, the extra
        // pixel goes to the right or bottom.
        canvas.drawBitmap(roundBitmap, (w - roundBitmap.getWidth()) / 2, (h - roundBitmap.getHeight()) / 2, null);
    }

    /**
     * Scales the bitmap into a rounded rect framed by a yellow and a red border,
     * with the close button drawn in the top right corner.
     */
    public Bitmap getCroppedBitmap(Bitmap bmp, int w, int h) {

        // Share of the view taken by the picture along the bitmap's longer side. The band
        // fractions below are slightly larger, so each rectangle encloses the one before it.
        float koef = 0.8666667f;

        int crossX = getWidth() * 93 / 1080;
        int crossY = getHeight() * 98 / 1080;

        // outer size (newWidth/newHeight), red border (2), yellow border (1), image (3)
        int newWidth3;
        int newHeight3;
        int newWidth1;
        int newHeight1;
        int newWidth2;
        int newHeight2;
        int newWidth;
        int newHeight;
        // Example with a 500x500 view and a 200x100 bitmap (else branch): the widths are 472, 448,
        // 437 and 433. The picture height is (int)(2.5*100*0.8666667) = 216, and the band heights
        // are 216+4 = 220, 216+15 = 231 and 216+39 = 255. The output is 472x255, with each band
        // the same thickness on every side.
        if (bmp.getHeight() > bmp.getWidth()) {
            newHeight = (int) ((float) (h) * 0.9444444f);
            newHeight2 = (int) ((float) (h) * 0.8962963f);
            newHeight1 = (int) ((float) (h) * 0.8740741f);
            newHeight3 = (int) ((float) (h) * koef);
            newWidth3 = (int) ((float) (h) * bmp.getWidth() / bmp.getHeight() * koef);

            newWidth1 = newHeight1 - newHeight3 + newWidth3;
            newWidth2 = newHeight2 - newHeight3 + newWidth3;
            newWidth = newHeight - newHeight3 + newWidth3;
        } else {
            newWidth = (int) ((float) (w) * 0.9444444f);
            newWidth2 = (int) ((float) (w) * 0.8962963f);
            newWidth1 = (int) ((float) (w) * 0.8740741f);

            newWidth3 = (int) ((float) (w) * koef);
            newHeight3 = (int) ((float) (w) / bmp.getWidth() * bmp.getHeight() * koef);

            newHeight1 = newHeight3 + (newWidth1 - newWidth3);
            newHeight2 = newWidth2 - newWidth3 + newHeight3;
            newHeight = newWidth - newWidth3 + newHeight3;
        }


        Bitmap newbmp = Bitmap.createScaledBitmap(bmp, newWidth3, newHeight3, false);
        // The close icon is sized in proportion to the view's width and height, not to the framed
        // picture.
        Bitmap crossBM = BitmapFactory.decodeResource(getResources(), R.drawable.btn_close_border);
        Bitmap cross2 = Bitmap.createScaledBitmap(crossBM, crossX, crossY, false);

        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        final Paint paint2 = new Paint();

        // Each rectangle is centred in the output by offsetting it by half its difference from the
        // outer size. rectF3 is the largest and is filled red below, rectF2 is the middle one and
        // is filled yellow, and rectF bounds the picture.
        final RectF rectF3 = new RectF((newWidth - newWidth2) / 2, (newHeight - newHeight2) / 2, newWidth2 + (newWidth - newWidth2) / 2, newHeight2 + (newHeight - newHeight2) / 2);
        final RectF rectF2 = new RectF((newWidth - newWidth1) / 2, (newHeight - newHeight1) / 2, newWidth1 + (newWidth - newWidth1) / 2, newHeight1 + (newHeight - newHeight1) / 2);
        int redBorderX = (newWidth - newWidth3) / 2;
        final RectF rectF = new RectF(redBorderX, (newHeight - newHeight3) / 2, newWidth3 + redBorderX, newHeight3 + (newHeight - newHeight3) / 2);
        // w/32 is integer division, so the corner radius moves in whole pixels; the outermost band
        // uses w/30.
        final float roundPx = w / 32;

        // Drawn with the default opaque black paint, this rounded rectangle serves only as a mask
        // for the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint2);

        // SRC_IN keeps the picture only where the mask is opaque, which rounds its corners.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(newbmp, (float) redBorderX, (float) ((newHeight - newHeight3) / 2), paint2);

        // DST_OVER paints behind what is already there, so the yellow and then the red rectangle
        // show only as rings outside the picture, with red outermost.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        paint2.setColor(mContext.getResources().getColor(R.color.colorBorderYellow));
        canvas.drawRoundRect(rectF2, roundPx, roundPx, paint2);

        paint2.setColor(mContext.getResources().getColor(R.color.colorBorderRed));
        canvas.drawRoundRect(rectF3, w / 30, w / 30, paint2);

        // Back in SRC_OVER, the close icon is drawn on top, flush with the output's top right
        // corner.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(cross2, (float) (newWidth - crossX), 0f, paint2);

        return output;
    }
}
