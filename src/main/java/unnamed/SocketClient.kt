/*
 * Contract for a text socket connection that uses OkHttp's Response type. It covers connecting,
 * sending and closing, one listener setter per event, and a readyState holding one of four
 * connection states.
 */
package unnamed

import okhttp3.Response

interface SocketClient {

    enum class ReadyState {
        CONNECTING,
        OPEN,
        CLOSING,
        CLOSED
    }

    val readyState: ReadyState

    fun connect()

    fun send(data: String)

    fun close(code: Int, reason: String)

    fun setOnOpen(listener: () -> Unit)

    fun setOnFailure(listener: (t: Throwable, response: Response) -> Unit)

    fun setOnMessage(listener: (message: String) -> Unit)

    fun setOnClosing(listener: (code: Int) -> Unit)
}
