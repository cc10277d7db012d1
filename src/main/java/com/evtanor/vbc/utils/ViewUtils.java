/*
 * Bitmap and visibility helpers for views, centred on a blur. blur scales the source's size down
 * (by 0.2 unless a scale is given) and passes it to blurView, which runs the RenderScript blur
 * intrinsic on a small copy and returns it still at the reduced size. scaleBitmap resizes with
 * filtering, and viewVisibleGone hides with GONE.
 */
package com.evtanor.vbc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class ViewUtils {

    /**
     * Default downscale for blur: a 1000x500 source is blurred at 200x100, so the fixed radius
     * covers more of the picture.
     */
    private static final float BITMAP_SCALE = 0.2f;
    /**
     * Radius in pixels for ScriptIntrinsicBlur, whose accepted range tops out at 25, making this
     * the strongest setting.
     */
    private static final float BLUR_RADIUS = 25f;


    public static int dpi2px(Context context, float dpi) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dpi * density);
    }

    public static int viewVisibleGone(boolean state){
        return state ? View.VISIBLE : View.GONE;
    }

    public static Bitmap convertViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    public static Bitmap scaleBitmap(Bitmap srcBitmap, float scale){
        // Rounds each side, e.g. 301 px at scale 0.5 gives 151. A scale that rounds a side to 0
        // makes createScaledBitmap throw IllegalArgumentException.
        int width = Math.round(srcBitmap.getWidth() * scale);
        int height = Math.round(srcBitmap.getHeight() * scale);
        return Bitmap.createScaledBitmap(srcBitmap, width, height, true);
    }

    public static Bitmap blur(Context context, Bitmap srcBitmap){
        int width = Math.round(srcBitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(srcBitmap.getHeight() * BITMAP_SCALE);
        return blurView(width, height, BLUR_RADIUS, srcBitmap, context);
    }

    public static Bitmap blur(Context context, Bitmap srcBitmap, float bitmapScale){
        int width = Math.round(srcBitmap.getWidth() * bitmapScale);
        int height = Math.round(srcBitmap.getHeight() * bitmapScale);
        return blurView(width, height, BLUR_RADIUS, srcBitmap, context);
    }
    private static Bitmap blurView(int width, int height, float radius, Bitmap srcBitmap, Context context) {
        // Scaled without filtering. The U8_4 element below expects four 8-bit channels per pixel,
        // as in ARGB_8888 bitmaps.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Allocations wrap both bitmaps. The radius and input have to be set before forEach writes
        // the blurred pixels into tmpOut, and copyTo then moves them back into outputBitmap.
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius);

        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }


}
