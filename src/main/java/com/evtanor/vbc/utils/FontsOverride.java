package com.evtanor.vbc.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Static helpers that swap the app's typeface, either globally through a Typeface static field or
 * per view by walking a layout tree.
 */
public class FontsOverride {

    /**
     * Use this method in your custom application method:
     * <p/>
     * <pre>
     * {@code
     *  public class CustomApplication extends Application {
     *
     *      &#064;Override
     *      public void onCreate() {
     *          super.onCreate();
     *          FontsOverride.setDefaultFont(this, "DEFAULT", "georgia.ttf");
     *      }
     *  }
     * }
     * </pre>
     *
     * @param context An android context
     * @param staticTypefaceFieldName The name of the typeface static field to override
     * @param fontAssetName the name of the font asset name
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, final String fontAssetName) {

        // The asset is loaded before the field name is checked, so a wrong field name still costs
        // a font load, and a bad asset name fails here.
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    /**
     * @param staticTypefaceFieldName The name of the typeface static field to override
     * @param r the typeface to store in that field
     */
    protected static void replaceFont(String staticTypefaceFieldName, Typeface r) {

        try {

            // The field is static, so null is passed as the target. A field name that Typeface
            // lacks, or one that refuses access, is silently ignored.
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, r);

        } catch (NoSuchFieldException e) {
            // do nothing, font will not be overridden
        } catch (IllegalAccessException e) {
            // do nothing, font will not be overridden
        }

    }

    /**
     * When applyToOtherViews is true, children that are neither TextView nor ViewGroup also get the font if they
     * expose a public setTypeface(Typeface). Nested groups are always walked with applyToOtherViews set to true,
     * whatever the caller passed.
     */
    public static void setAppFont(Context mContext, ViewGroup mContainer, String fontPath, boolean applyToOtherViews) {
        // The typeface is loaded from assets again on every call, including each recursive one.
        Typeface mFont = Typeface.createFromAsset(mContext.getAssets(), fontPath);
        if (mContainer == null || mFont == null) return;

        final int mCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < mCount; ++i) {
            final View mChild = mContainer.getChildAt(i);
            if (mChild instanceof TextView) {
                // Set the font if it is a TextView.
                ((TextView) mChild).setTypeface(mFont);                
            } else if (mChild instanceof ViewGroup) {
                // Recursively attempt another ViewGroup.
                setAppFont(mContext, (ViewGroup) mChild, fontPath, true);
            } else if(applyToOtherViews){
                try {
                    // Any failure here is swallowed, so views without a matching setTypeface keep
                    // their font.
                    Method method = mChild.getClass().getMethod("setTypeface", Typeface.class);
                    method.invoke(mChild ,mFont);
                } catch (Exception e) {
                }
            }
        }
    }

}
