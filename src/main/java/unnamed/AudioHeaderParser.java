/*
 * Reads channel count, sample rate, peak bitrate and an LFE flag from the start of an
 * audio/vnd.dts frame and packs them into a MediaFormat through FormatBuilder. Frames whose first
 * byte is not 0x7F are first copied, byte-swapped in pairs when they start with 0xFE or 0xFF, and
 * repacked from 16-bit to 14-bit words when the swapped data starts with 0x1F. The fields are then
 * read from fixed bit offsets, and each index is mapped through a lookup table.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzv;

import java.util.Arrays;

final public class AudioHeaderParser {

  public static final int NONE = 0;

  private static final int[] CHANNEL_TABLE = new int[] {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
  private static final int[] BITRATE_TABLE = new int[] {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};
  private static final int[] SAMPLE_RATE_TABLE = new int[] {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1};

  /**
   * Reads the header fields from {@code sampleArray} into a {@link MediaFormat}.
   */
  public static MediaFormat parse(byte[] sampleArray,
      @Nullable String id, @Nullable String trackLanguage, @Nullable zzv drmInitData) {
    ParsableBits buffer;
    // Only this branch reads the caller's array directly; the other branch works on a copy, so the
    // swap and repack never change the array that was passed in.
    if (sampleArray[0] == (byte) 0x7F) {
      buffer = new ParsableBits(sampleArray, sampleArray.length);
    } else {
      sampleArray = Arrays.copyOf(sampleArray, sampleArray.length);
      // Swap the bytes of each pair.
      if (sampleArray[0] == (byte) 0xFE || sampleArray[0] == (byte) 0xFF) {
        for (int i = 0; i < sampleArray.length - 1; i += 2) {
          byte temp = sampleArray[i];
          sampleArray[i] = sampleArray[i + 1];
          sampleArray[i + 1] = temp;
        }
      }
      buffer = new ParsableBits(sampleArray, sampleArray.length);
      if (sampleArray[0] == (byte) 0x1F) {
        // Repack into 14-bit words by dropping the top 2 bits of every 16.
        ParsableBits reader = new ParsableBits(sampleArray, sampleArray.length);
        // Both ParsableBits wrap the same array; the writer gains 14 bits for every 16 the reader
        // takes, so it stays behind the data still to be read.
        while (reader.bitsLeft() >= 16) {
          reader.skipBits(2);
          buffer.putInt(reader.readBits(14), 14);
        }
      }
      // Rewinds to bit zero so the fields below are read from the start of the converted data.
      buffer.reset(sampleArray, sampleArray.length);
    }

    buffer.skipBits(60);
    int channelIndex = buffer.readBits(6);
    // The index has 6 bits (0 to 63) but the table has 16 entries, so larger indices give -1; for
    // example, index 9 gives 5 channels.
    int channelCount = channelIndex >= CHANNEL_TABLE.length ? -1 : CHANNEL_TABLE[channelIndex];
    int sampleRateIndex = buffer.readBits(4);
    // Some table entries are themselves -1, so a valid index can still give an unknown rate; index
    // 13 gives 48000.
    int sampleRate = sampleRateIndex >= SAMPLE_RATE_TABLE.length ? -1 : SAMPLE_RATE_TABLE[sampleRateIndex];
    int bitrateIndex = buffer.readBits(5);
    int bitrate = (bitrateIndex >= 29 || bitrateIndex >= BITRATE_TABLE.length)
        ? -1 : BITRATE_TABLE[bitrateIndex] * 1000 / 2;
    buffer.skipBits(10);

    boolean hasLfe = buffer.readBits(2) > 0;

    FormatBuilder builder = new FormatBuilder();
    builder.setId(id);
    builder.setSampleMimeType("audio/vnd.dts");
    builder.setSampleRate(sampleRate);
    // An unknown count stays -1 rather than becoming 0 when the LFE bit is added; for example, 5
    // channels with LFE become 6.
    builder.setChannelCount(channelCount == -1 ? -1 : channelCount + (hasLfe ? 1 : 0));
    builder.setPeakBitrate(bitrate);
    builder.setDrmInitData(drmInitData);
    builder.setLanguage(trackLanguage);
    return builder.build();
  }

}
