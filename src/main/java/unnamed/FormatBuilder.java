/*
 * A mutable builder for MediaFormat. Each setter stores one field and returns the builder for
 * chaining, and build passes the builder itself to the MediaFormat constructor, which reads its
 * package-visible fields.
 */
package unnamed;

import androidx.annotation.Nullable;

/** Collects the fields of a {@link MediaFormat}. */
public final class FormatBuilder {
    @Nullable String id;
    @Nullable String sampleMimeType;
    /**
     * -1 marks an integer field that was never set; sampleRate, channelCount and peakBitrate keep
     * it unless their setter runs.
     */
    int sampleRate = -1;
    int channelCount = -1;
    int peakBitrate = -1;
    @Nullable Object drmInitData;
    @Nullable String language;

    public FormatBuilder setId(@Nullable String id) {
        this.id = id;
        return this;
    }

    public FormatBuilder setSampleMimeType(@Nullable String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
        return this;
    }

    public FormatBuilder setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public FormatBuilder setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    public FormatBuilder setPeakBitrate(int peakBitrate) {
        this.peakBitrate = peakBitrate;
        return this;
    }

    public FormatBuilder setDrmInitData(@Nullable Object drmInitData) {
        this.drmInitData = drmInitData;
        return this;
    }

    public FormatBuilder setLanguage(@Nullable String language) {
        this.language = language;
        return this;
    }

    /**
     * build can be called more than once; each call creates a new MediaFormat from the current
     * fields.
     */
    public MediaFormat build() {
        return new MediaFormat(this);
    }
}
