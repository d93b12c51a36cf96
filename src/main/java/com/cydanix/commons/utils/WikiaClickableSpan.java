/*
 * Clickable span that opens its stored URL through IntentUtils.startUrlActivity with the clicked
 * view's context, passing ignoreMainPage along unchanged.
 */
package com.cydanix.commons.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public class WikiaClickableSpan extends ClickableSpan {

    private String url;
    private boolean ignoreMainPage;

    public WikiaClickableSpan(String url, boolean ignoreMainPage) {
        this.url = url;
        this.ignoreMainPage = ignoreMainPage;
    }

    @Override
    public void onClick(View widget) {
        IntentUtils.startUrlActivity(widget.getContext(), url, ignoreMainPage);
    }
}
