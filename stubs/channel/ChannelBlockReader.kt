/*
 * Stand-in for the APK channel reader library, which no registry here serves: reads the channel
 * block (id 0x71777777) that the packaging step writes into the APK Signing Block, as its text.
 */
package stubs.channel

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A channel and the extra values written beside it.
 */
class ChannelInfo(val channel: String?, val extraInfo: Map<String, String>)

object ChannelBlockReader {
    private const val CHANNEL_BLOCK_ID = 0x71777777
    private const val EOCD_SIGNATURE = 0x06054b50
    private const val SIGNING_BLOCK_MAGIC = "APK Sig Block 42"

    /**
     * The channel block's text, or null when the file has none or can't be read.
     */
    fun getRaw(apk: File?): String? {
        if (apk == null || !apk.isFile) return null
        return try {
            RandomAccessFile(apk, "r").use { readChannelBlock(it) }
        } catch (e: IOException) {
            null
        }
    }

    private fun readChannelBlock(file: RandomAccessFile): String? {
        // End of central directory record: 22 bytes plus a comment of up to 65535 bytes
        val tailLength = minOf(file.length(), 22L + 0xFFFF).toInt()
        val tail = ByteArray(tailLength)
        file.seek(file.length() - tailLength)
        file.readFully(tail)
        val tailBuffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
        val eocd = (tailLength - 22 downTo 0).firstOrNull { tailBuffer.getInt(it) == EOCD_SIGNATURE } ?: return null
        val centralDirectory = tailBuffer.getInt(eocd + 16).toLong() and 0xFFFFFFFFL
        if (centralDirectory < 24) return null

        // The signing block ends right before the central directory: its size, then the magic
        val footer = ByteArray(24)
        file.seek(centralDirectory - 24)
        file.readFully(footer)
        if (String(footer, 8, 16, Charsets.US_ASCII) != SIGNING_BLOCK_MAGIC) return null
        val blockSize = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0)

        // ID-value pairs: a length (8 bytes, counting the id), the id (4 bytes), the value
        var position = centralDirectory - blockSize
        val end = centralDirectory - 24
        while (position + 12 <= end) {
            file.seek(position)
            val length = java.lang.Long.reverseBytes(file.readLong())
            val id = Integer.reverseBytes(file.readInt())
            if (length < 4 || position + 8 + length > end) return null
            if (id == CHANNEL_BLOCK_ID) {
                val value = ByteArray((length - 4).toInt())
                file.readFully(value)
                return String(value, Charsets.UTF_8)
            }
            position += 8 + length
        }
        return null
    }
}
