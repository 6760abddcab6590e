/*
 * Decodes one frame of a video, given as a ParcelFileDescriptor, into a pooled Bitmap. Two disk
 * options choose the frame: a holds the time in microseconds and defaults to -1, and b holds the
 * seek mode and defaults to null. Their key updaters write those values into the cache key, so
 * different frames cache separately. decode validates a, gets a fresh retriever from the factory
 * in e, picks the matching getFrameAtTime overload, releases the retriever and closes the
 * descriptor. handles checks whether the descriptor can be opened as a data source at all.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class VideoBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {

    /**
     * A long indicating the time position (in microseconds) to get a frame from,
     * or {@link MediaMetadataRetriever#getFrameAtTime()} if not set.
     */
    public static final Option<Long> a = Option.disk(
            "com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame",
            -1L,
            new Option.CacheKeyUpdater<Long>() {
                // One 8-byte buffer is shared by every update on this static option, so writes to
                // it are synchronized.
                private final ByteBuffer a = ByteBuffer.allocate(8);

                @Override
                public void update(
                        byte[] keyBytes,
                        Long value,
                        MessageDigest messageDigest) {
                    messageDigest.update(keyBytes);
                    synchronized (a) {
                        ((Buffer) a).position(0);
                        // The key bytes are hashed first, then the value as 8 big-endian bytes.
                        // For example, 1000000 becomes 00 00 00 00 00 0F 42 40.
                        messageDigest.update(a.putLong(value).array());
                    }
                }
            }
    );

    /**
     * Determines which method to use to get a frame. Can be one of the
     * {@link MediaMetadataRetriever#OPTION_PREVIOUS_SYNC},
     * {@link MediaMetadataRetriever#OPTION_NEXT_SYNC},
     * {@link MediaMetadataRetriever#OPTION_CLOSEST_SYNC},
     * or {@link MediaMetadataRetriever#OPTION_CLOSEST} values that are defined in
     * {@link MediaMetadataRetriever}.
     * @see MediaMetadataRetriever#getFrameAtTime(long, int)
     */
    public static final Option<Integer> b = Option.disk(
            "com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.FrameOption",
            null,
            new Option.CacheKeyUpdater<Integer>() {
                private final ByteBuffer a = ByteBuffer.allocate(4);

                @Override
                public void update(
                        byte[] keyBytes,
                        Integer value,
                        MessageDigest messageDigest) {
                    // A null option adds nothing, not even the key bytes, so an unset seek mode
                    // leaves the cache key unchanged.
                    if (value == null) {
                        return;
                    }

                    messageDigest.update(keyBytes);
                    synchronized (a) {
                        ((Buffer) a).position(0);
                        messageDigest.update(a.putInt(value).array());
                    }
                }
            }
    );

    /**
     * The default factory, shared by every decoder built through the public constructor.
     */
    private static final MediaMetadataRetrieverFactory c =
            new MediaMetadataRetrieverFactory();

    private final BitmapPool d;
    private final MediaMetadataRetrieverFactory e;

    public VideoBitmapDecoder(final BitmapPool bitmapPool) {
        this(bitmapPool, c);
    }

    /**
     * Takes any factory in place of the shared default.
     */
    VideoBitmapDecoder(BitmapPool bitmapPool, MediaMetadataRetrieverFactory retrieverFactory) {
        this.d = bitmapPool;
        this.e = retrieverFactory;
    }

    @Override
    public Resource<Bitmap> decode(ParcelFileDescriptor resource, int outWidth, int outHeight,
                                   Options options) throws IOException {
        // Only values of at least 0, or exactly -1, are accepted. For example, -5 throws, 0 asks
        // for the first frame, and -1 means no specific time.
        long frameTimeMicros = options.get(a);
        if (frameTimeMicros < 0 && frameTimeMicros != -1) {
            throw new IllegalArgumentException("Requested frame must be non-negative, or DEFAULT_FRAME, given: "
                    + frameTimeMicros);
        }
        Integer frameOption = options.get(b);

        MediaMetadataRetriever mediaMetadataRetriever = e.a();
        Bitmap result;
        try {
            mediaMetadataRetriever.setDataSource(resource.getFileDescriptor());
            // The overload depends on the options. -1 uses the no-argument call. A time with no
            // seek mode uses only the time. Both set, such as 2000000 with OPTION_CLOSEST, asks
            // for the frame closest to 2 seconds.
            if (frameTimeMicros == -1) {
                result = mediaMetadataRetriever.getFrameAtTime();
            } else if (frameOption == null) {
                result = mediaMetadataRetriever.getFrameAtTime(frameTimeMicros);
            } else {
                result = mediaMetadataRetriever.getFrameAtTime(frameTimeMicros, frameOption);
            }
        } finally {
            // Released in finally so the native retriever is freed even when setDataSource or
            // frame extraction throws.
            mediaMetadataRetriever.release();
        }
        // After a successful decode the descriptor is closed here, so the caller must not reuse
        // it.
        resource.close();
        return BitmapResource.obtain(result, d);
    }

    @Override
    public boolean handles(ParcelFileDescriptor source, Options options) {
        // Probes with a fresh retriever and keeps no result. A descriptor that setDataSource
        // accepts counts as handled.
        MediaMetadataRetriever retriever = this.e.a();
        try {
            retriever.setDataSource(source.getFileDescriptor());
        } catch (RuntimeException e) {
            return false;
        } finally {
            retriever.release();
        }
        return true;
    }

    /**
     * Each call to a returns a new retriever, so decode and handles never share one.
     */
    static class MediaMetadataRetrieverFactory {
        public MediaMetadataRetriever a() {
            return new MediaMetadataRetriever();
        }
    }
}
