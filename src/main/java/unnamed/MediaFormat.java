/*
 * A fixed record of a FormatBuilder's fields. The constructor is package-private, so only code in
 * this package can make one.
 */
package unnamed;

import androidx.annotation.Nullable;

/** The format of a media track, made by {@link FormatBuilder}; -1 means not known. */
public final class MediaFormat {
    @Nullable public final String id;
    @Nullable public final String sampleMimeType;
    public final int sampleRate;
    public final int channelCount;
    public final int peakBitrate;
    @Nullable public final Object drmInitData;
    @Nullable public final String language;

    /**
     * Copies the builder's fields as they are at this moment, so later assignments to the builder
     * leave this format unchanged.
     */
    MediaFormat(FormatBuilder builder) {
        id = builder.id;
        sampleMimeType = builder.sampleMimeType;
        sampleRate = builder.sampleRate;
        channelCount = builder.channelCount;
        peakBitrate = builder.peakBitrate;
        drmInitData = builder.drmInitData;
        language = builder.language;
    }
}
