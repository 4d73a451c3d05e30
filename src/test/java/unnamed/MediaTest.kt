package unnamed

import android.app.Application
import com.google.android.gms.internal.ads.zzv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// BufferPool's size rounding comes from ExoPlayer's Util, which reads Android's Build.VERSION.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaTest {
    @Test
    fun bufferPoolAllocatesReleasesAndTrims() {
        // Two 16-byte slices are preallocated in one array, so the third gets its own 16-byte
        // array. 3 × 16 = 48 bytes are counted.
        val pool = BufferPool(true, 16, 2)
        val slices = List(3) { pool.allocate() }
        assertEquals(48, pool.totalBytesAllocated)
        // The first two slices share one array, at offsets 0 and 16.
        assertEquals(listOf(16, 0), slices.take(2).map { it.offset }.sortedDescending())
        val extra = slices.single { it.data.size == 16 }
        slices.forEach(pool::release)
        // Released slices no longer count as allocated.
        assertEquals(0, pool.totalBytesAllocated)
        // Resetting trims to nothing: the extra slice goes, the two of the preallocated array stay.
        pool.setTargetSize(64)
        pool.reset()
        val again = List(3) { pool.allocate() }
        // Two slices come back over a 32-byte array, and the third is a new one.
        assertEquals(2, again.count { it.data.size == 32 })
        again.forEach { assertNotSame(extra, it) }
        // Chains the slices in list order, ending in null, so they can be released in one call.
        val linked = again.foldRight(null as BufferAllocator.Node?) { slice, next ->
            object : BufferAllocator.Node {
                override fun getSlice() = slice
                override fun next() = next
            }
        }
        pool.releaseLinked(linked)
        assertEquals(0, pool.totalBytesAllocated)
        // The slice released last, at the end of the chain, is handed out first.
        assertSame(again.last(), pool.allocate())
    }

    // A DTS core header: sync word, frame fields, channel arrangement, sample-frequency index
    // (13: 48 kHz), rate index (15: 768 kbit/s), flags, LFE.
    private fun header(channelIndex: Int, lfe: Int): ByteArray {
        // The fields below take 32 + 28 + 6 + 4 + 5 + 10 + 2 = 87 bits of the 128, and the
        // remaining bits stay zero.
        val data = ByteArray(16)
        ParsableBits(data, data.size).apply {
            putInt(0x7FFE8001, 32)
            skipBits(28)
            putInt(channelIndex, 6)
            putInt(13, 4)
            putInt(15, 5)
            skipBits(10)
            putInt(lfe, 2)
        }
        return data
    }

    @Test
    fun audioHeaderParses() {
        val drm = zzv()
        val format = AudioHeaderParser.parse(header(9, 1), "track", "en", drm)
        assertEquals("audio/vnd.dts", format.sampleMimeType)
        // The DRM data is passed through as the same instance.
        assertSame(drm, format.drmInitData)
        assertEquals("track", format.id)
        assertEquals("en", format.language)
        // Channel index 9 with LFE set gives 6 channels.
        assertEquals(6, format.channelCount)
        assertEquals(48000, format.sampleRate)
        assertEquals(768000, format.peakBitrate)
        // 14-bit packing: each 16-bit word carries 14 bits of the stream under 2 spare bits.
        val stream = ParsableBits(header(9, 1), 16)
        // Nine 16-bit words carry 9 × 14 = 126 bits of the header.
        val packed = ByteArray(18)
        ParsableBits(packed, packed.size).apply { repeat(9) { skipBits(2); putInt(stream.readBits(14), 14) } }
        val unpacked = AudioHeaderParser.parse(packed, null, null, null)
        assertEquals(listOf(48000, 768000, 6), listOf(unpacked.sampleRate, unpacked.peakBitrate, unpacked.channelCount))
        // Byte-swapped 16-bit words give the same header; a channel index past the table is unknown.
        val swapped = header(1, 0)
        // Swaps each pair of bytes in place.
        for (i in swapped.indices step 2) swapped[i] = swapped[i + 1].also { swapped[i + 1] = swapped[i] }
        assertEquals(2, AudioHeaderParser.parse(swapped, null, null, null).channelCount)
        // 63 is the largest 6-bit index.
        assertEquals(-1, AudioHeaderParser.parse(header(63, 0), null, null, null).channelCount)
    }
}
