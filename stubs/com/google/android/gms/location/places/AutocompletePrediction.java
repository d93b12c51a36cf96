// Stand-in for com.google.android.gms.location.places.AutocompletePrediction (the Places SDK of Google Play
// services, not served by any Maven registry): one place that matches an autocomplete query.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {

    CharSequence getPrimaryText(CharacterStyle matchStyle);
}
