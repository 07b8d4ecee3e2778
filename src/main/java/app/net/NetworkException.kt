/*
 * Exception whose message defaults to a fixed text when none is passed.
 */
package app.net

class NetworkException(override val message: String = "网络请求错误") : Exception(message)
