package com.cydanix.tracker.queue;

import java.io.File;
import java.io.IOException;

/**
 * File-backed queue of event batches; survives a restart of the app.
 * The work is done by Tape's QueueFile.
 */
public class QueueFile extends AbsQueueFile {

    /**
     * Every method forwards unchanged to this Tape queue, which keeps the batches on disk.
     */
    private final com.squareup.tape.QueueFile mQueueFile;

    public QueueFile(File file) throws IOException {
        mQueueFile = new com.squareup.tape.QueueFile(file);
    }

    @Override
    public void add(byte[] bytes) throws IOException {
        mQueueFile.add(bytes);
    }

    @Override
    public byte[] peek() throws IOException {
        return mQueueFile.peek();
    }

    /**
     * Drops the head entry, so call it only after the batch returned by peek() has been handled.
     */
    @Override
    public void remove() throws IOException {
        mQueueFile.remove();
    }

    @Override
    public boolean isEmpty() {
        return mQueueFile.isEmpty();
    }

    @Override
    public int size() {
        return mQueueFile.size();
    }
}
