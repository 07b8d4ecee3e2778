/*
 * Video settings for the base ScanTask run, which saves a file on a listed extension or on a
 * content type in the MIME list.
 */
package app.scan

import java.io.File

class VideoScanner(file: File, category: Int) : ScanTask(file, category) {
    val videoExtensions = listOf("3gp", "mp4", "mkv", "webm")
    val videoMimeTypes = listOf("video/3gpp", "video/mpeg4", "video/webm")
    /**
     * Matched against the text after the first dot, so ".nomedia" or "x.thumb" is skipped before
     * any other check.
     */
    val excludedNames = listOf("thumb", "nomedia")

    override fun getExcludedExtensions(): List<String> {
        return excludedNames
    }

    override fun getMimeTypes(): List<String> {
        return videoMimeTypes
    }

    override fun getExtensions(): List<String> {
        return videoExtensions
    }


}
