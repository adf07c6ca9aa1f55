/*
 * A RelativeLayout subclass with only a Context constructor and no added behavior.
 */
package com.alvabex.clashofrome;

import android.content.Context;
import android.widget.RelativeLayout;

public class ChargeView extends RelativeLayout {


    public ChargeView(Context context) {
        super(context);
    }

}
