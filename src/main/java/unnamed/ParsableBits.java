package unnamed;

import com.google.android.exoplayer2.util.Assertions;

/** Reads and writes a byte array bit by bit, most significant bit first. */
public final class ParsableBits {
    private byte[] data;
    private int byteLimit;
    private int bitPosition;

    public ParsableBits(byte[] data, int limit) {
        reset(data, limit);
    }

    /** Starts over on {@code data}, of which the first {@code limit} bytes are read. */
    public void reset(byte[] data, int limit) {
        // The array is kept, not copied: reads and writes use the caller's bytes.
        this.data = data;
        this.byteLimit = limit;
        this.bitPosition = 0;
    }

    public int bitsLeft() {
        // For example, limit 3 gives 24 bits, and after reading 5 there are 19 left.
        return byteLimit * 8 - bitPosition;
    }

    public void skipBits(int numBits) {
        Assertions.checkArgument(numBits <= bitsLeft());
        bitPosition += numBits;
    }

    /** Reads up to 32 bits as an unsigned value. */
    public int readBits(int numBits) {
        Assertions.checkArgument(numBits <= bitsLeft());
        int value = 0;
        for (int i = 0; i < numBits; i++, bitPosition++) {
            // bitPosition >> 3 picks the byte, and 7 minus the low three bits makes the byte's top
            // bit come first. &1 drops sign extension. Three bits of 0xA0 read as 0b101 = 5. With
            // 32 bits, a set first bit makes the int negative.
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }

    /** Writes the low {@code numBits} bits of {@code value} at the position and moves past them. */
    public void putInt(int value, int numBits) {
        Assertions.checkArgument(numBits <= bitsLeft());
        for (int i = numBits - 1; i >= 0; i--, bitPosition++) {
            // Only the addressed bit changes; the byte's other bits stay. putInt(5, 3) at position
            // 0 on 0x00 gives 0xA0.
            int mask = 1 << (7 - (bitPosition & 7));
            int index = bitPosition >> 3;
            data[index] = (byte) (((value >> i) & 1) != 0 ? data[index] | mask : data[index] & ~mask);
        }
    }
}
