/*
 * Adapts a plain InputStream or a file into a CachedStream that counts the bytes read through it.
 * Both constructors wrap the source in a counting stream, so size() reports bytes consumed so far,
 * not the full length, and is zero until the stream is read. cancel and save do nothing, and
 * createdTime is the moment of wrapping.
 */
package si.garratia.inuit.android.serverapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class CachedStreamWrapper implements CachedStream {
    private final InputStream stream;
    private final long createdTime;

    public CachedStreamWrapper(InputStream stream) {
        // Both constructors must store a SizedStream, because size() casts the field to that
        // interface.
        this.stream = new SizeCountingStream(stream);
        this.createdTime = System.currentTimeMillis();
    }

    public CachedStreamWrapper(File file) throws FileNotFoundException {
        this.stream = new SizeCountingFileStream(file);
        this.createdTime = System.currentTimeMillis();
    }

    @Override
    public void cancel() {
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public InputStream getInputStream() {
        return stream;
    }

    @Override
    public void save() {
    }

    @Override
    public long size() {
        // The cast holds because the field only ever holds SizeCountingStream or
        // SizeCountingFileStream.
        return ((SizedStream) stream).getSize();
    }

    private interface SizedStream {
        long getSize();
    }

    private static class SizeCountingFileStream extends FileInputStream implements SizedStream {
        private long size;

        SizeCountingFileStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public int read() throws IOException {
            int ret = super.read();

            // -1 marks end of stream and must not be added; reading 4096 bytes, then 100, then -1
            // leaves size at 4196.
            if (ret > -1) {
                size += 1;
            }

            return ret;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int ret = super.read(buffer, offset, length);

            // A bulk read may return 0 when length is 0; that adds nothing.
            if (ret > -1) {
                size += ret;
            }

            return ret;
        }
    }

    /**
     * InputStream's default skip is built on read, so skipped bytes are counted as well.
     */
    private static class SizeCountingStream extends InputStream implements SizedStream {
        private long size;
        private InputStream source;

        SizeCountingStream(InputStream source) {
            this.source = source;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public int read() throws IOException {
            int ret = source.read();

            if (ret > -1) {
                size += 1;
            }

            return ret;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int ret = source.read(buffer, offset, length);

            if (ret > -1) {
                size += ret;
            }

            return ret;
        }

        /**
         * Closing forwards to the wrapped source, which this stream owns from then on.
         */
        @Override
        public void close() throws IOException {
            source.close();
        }
    }
}
