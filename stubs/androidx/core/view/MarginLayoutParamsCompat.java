// Stand-in for androidx.core.view.MarginLayoutParamsCompat (androidx.core is served, but its resources clash with
// support-compat 27's in the one aapt run): the members flexbox 3.0.0's FlexboxLayout calls, on the platform's params.
package androidx.core.view;

import android.view.ViewGroup;

public class MarginLayoutParamsCompat {

    public static int getMarginStart(ViewGroup.MarginLayoutParams params) {
        return params.getMarginStart();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
        return params.getMarginEnd();
    }
}
