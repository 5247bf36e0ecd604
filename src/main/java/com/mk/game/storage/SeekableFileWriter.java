/*
 * Writes a file through a buffer and can reposition and fsync it. RandomAccessFile,
 * FileOutputStream and BufferedOutputStream all share one file descriptor, so they share one file
 * position. Callers open through open, then write, seek and sync, and finally close.
 */
package com.mk.game.storage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SeekableFileWriter {
    private final RandomAccessFile randomAccessFile;
    private final FileDescriptor fileDescriptor;
    private final  BufferedOutputStream bufferedOutput;

    private SeekableFileWriter(File file) throws IOException {
        // Mode rw creates a missing file and keeps existing content.
        randomAccessFile = new RandomAccessFile( file,"rw");
        fileDescriptor = randomAccessFile.getFD();
        bufferedOutput = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()));
    }

    /**
     * Bytes stay in the buffer until a flush, seek, sync or close writes them at the shared
     * position.
     */
    public void write(byte[] bytes, int offset, int length) throws IOException {
        bufferedOutput.write(bytes, offset, length);
    }

    /**
     * Flushing first is required; sync on the descriptor only forces bytes the OS already holds,
     * not ones still in the buffer.
     */
    public void syncToDisk() throws IOException {
        bufferedOutput.flush();
        fileDescriptor.sync();
    }

    /**
     * Closing the buffered stream flushes it before the RandomAccessFile is closed.
     */
    public void close() throws IOException {
        bufferedOutput.close();
        randomAccessFile.close();
    }

    /**
     * Flushes first, so bytes still buffered land at the old position, then moves the shared file
     * position.
     */
    public void seek(long offset) throws IOException {
        bufferedOutput.flush();
        randomAccessFile.seek(offset);
    }

    public static SeekableFileWriter open(File file) throws IOException {
        return new SeekableFileWriter(file);
    }
}
