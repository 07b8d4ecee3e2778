/*
 * Supplies the image lists and size filter to the base scan run, which saves a file over 10 KiB
 * when its extension is listed or its guessed MIME type matches.
 */
package app.scan

import java.io.File

class ImageScanner(file: File, category: Int) : ScanTask(file, category) {
    val imageExtensions = listOf("jpg", "png", "bmp", "jpeg", "gif")
    /**
     * A file is skipped only when all the text after its first dot equals one of these.
     */
    val excludedNames = listOf("thumb", "nomedia")
    val imageMimeTypes = listOf("image/jpeg", "image/png", "image/bmp", "image/gif")

    override fun shouldScan(file: File): Boolean {
        // Files of 10 KiB (10 × 1024 = 10240 bytes) or less are skipped before the extension and
        // MIME checks.
        return file.length() > 10 * 1024
    }

    override fun getExcludedExtensions(): List<String> {
        return excludedNames
    }

    override fun getMimeTypes(): List<String> {
        return imageMimeTypes
    }

    override fun getExtensions(): List<String> {
        return imageExtensions
    }
}
