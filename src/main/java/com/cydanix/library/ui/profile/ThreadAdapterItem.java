/*
 * Wraps one discussion thread as a list row, identified by its thread id and compared for content
 * by the whole thread.
 */
package com.cydanix.library.ui.profile;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.internal.Objects;
import com.cydanix.api.model.discussion.Thread;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class ThreadAdapterItem implements BaseAdapterItem, Serializable {

    private Thread thread;

    public ThreadAdapterItem(Thread thread) {
        this.thread = thread;
    }

    public Thread getThread() {
        return thread;
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    @Override
    public long adapterId() {
        // Taken from the id's hashCode, so two different thread ids can share an adapter id.
        return thread.getThreadId().hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        if (baseAdapterItem instanceof ThreadAdapterItem) {
            return Objects.equal(thread.getThreadId(),
                    ((ThreadAdapterItem) baseAdapterItem).thread.getThreadId());
        }
        return false;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Casts without a type check, so it expects an item that has already passed matches.
        return Objects.equal(thread, ((ThreadAdapterItem) baseAdapterItem).thread);
    }

}
