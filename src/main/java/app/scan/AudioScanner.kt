/*
 * Audio settings for the base ScanTask run. A listed extension saves the file, and other files are
 * checked against the MIME list.
 */
package app.scan

import java.io.File

class AudioScanner(file: File, category: Int) : ScanTask(file, category) {
    val audioExtensions = listOf("aac", "flac", "mp3", "wav", "ogg")
    val audioMimeTypes = listOf("audio/aac", "audio/mp3", "audio/wav", "audio/ogg")
    /**
     * Compared case-sensitively with the text after the first dot, so "a.thumb" is skipped.
     */
    val excludedNames = listOf("thumb", "nomedia")

    override fun getExtensions(): List<String> {
        return audioExtensions
    }

    override fun getMimeTypes(): List<String> {
        return audioMimeTypes
    }

    override fun getExcludedExtensions(): List<String> {
        return excludedNames
    }
}
