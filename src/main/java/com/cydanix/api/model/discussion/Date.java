/*
 * Wraps a single long value, given as seconds since the epoch, that cannot change after
 * construction.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;

public class Date implements Serializable {

    private final long mEpochSecond;

    public Date(long epochSecond) {
        mEpochSecond = epochSecond;
    }

    public long getEpochSecond() {
        return mEpochSecond;
    }
}
