/*
 * Declares a queue of byte arrays with add, peek and remove, plus empty and size checks. Storage
 * operations may throw IOException.
 */
package com.cydanix.tracker.queue;

import java.io.IOException;

public abstract class AbsQueueFile {

    public abstract void add(byte[] bytes) throws IOException;

    public abstract byte[] peek() throws IOException;

    public abstract void remove() throws IOException;

    public abstract boolean isEmpty();

    public abstract int size();
}
