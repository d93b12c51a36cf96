/*
 * Stores an object in a RetainFragment that is found in the given FragmentManager by a tag built
 * from the owner's class name and its fragment tag, so the object lives as long as that retained
 * fragment. setObject reuses an existing holder or adds a new one through a commit.
 * getObjectOrNull reads the object back, or gives null when no holder exists.
 */
package com.cydanix.commons.retainfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Keeps an object (e.g. a presenter) of a fragment across configuration changes in a retained,
 * view-less fragment.
 */
public final class RetainFragmentHelper {

    private static final String TAG_PREFIX = "retained:";

    private RetainFragmentHelper() {
    }

    @Nullable
    public static Object getObjectOrNull(Fragment fragment, FragmentManager fragmentManager) {
        final Fragment retained = fragmentManager.findFragmentByTag(getTag(fragment));
        // Null when no holder exists or when the tag belongs to another fragment type.
        return retained instanceof RetainFragment ? ((RetainFragment) retained).object : null;
    }

    public static void setObject(Fragment fragment, FragmentManager fragmentManager, Object object) {
        final String tag = getTag(fragment);
        final Fragment found = fragmentManager.findFragmentByTag(tag);
        if (found instanceof RetainFragment) {
            ((RetainFragment) found).object = object;
        } else {
            final RetainFragment retained = new RetainFragment();
            retained.object = object;
            // commit is scheduled rather than immediate, so a lookup right after it, before the
            // transaction runs, can still return null.
            fragmentManager.beginTransaction().add(retained, tag).commit();
        }
    }

    private static String getTag(Fragment fragment) {
        // Example: a class named p.ListFragment with tag "main" gives
        // "retained:p.ListFragment:main"; an untagged fragment's tag ends in ":null", so untagged
        // fragments of one class share a single holder.
        return TAG_PREFIX + fragment.getClass().getName() + ":" + fragment.getTag();
    }

    public static class RetainFragment extends Fragment {
        private Object object;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining keeps this instance, and the object it holds, across activity recreation
            // on a configuration change.
            setRetainInstance(true);
        }
    }
}
