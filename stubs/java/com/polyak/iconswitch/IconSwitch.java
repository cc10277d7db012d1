// Stand-in for the two-icon switch widget library (com.polyak.iconswitch.IconSwitch), which is not
// served here: a plain view that keeps which side is checked.
package com.polyak.iconswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IconSwitch extends View {

    private Checked mChecked = Checked.LEFT;

    public IconSwitch(Context context) {
        super(context);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the side; nothing is drawn, unlike the real widget.
     */
    public void setChecked(Checked checked) {
        mChecked = checked;
    }

    public enum Checked {
        LEFT, RIGHT
    }
}
