// Stand-in for androidx.core.view.ViewCompat (androidx.core is served, but its resources clash with
// support-compat 27's in the one aapt run): the member flexbox 3.0.0's FlexboxLayout calls, on the platform's View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
