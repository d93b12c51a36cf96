/*
 * Supplies screen bounds of the pager and its top views.
 */
package com.cydanix.discussions.listener;

import android.graphics.Rect;

import java.util.List;

public interface ViewBoundsProvider {

    Rect getPagerBounds();

    List<Rect> getTopViewsBounds();
}
