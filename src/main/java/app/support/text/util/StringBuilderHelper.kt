package app.support.text.util

object StringBuilderHelper {
    /**
     * A builder that starts with the given text.
     */
    @JvmStatic
    fun builderOf(text: String): StringBuilder = StringBuilder(text)
}
