// Stand-in for the remote servers that the app and its feed library talk to over HTTP (news
// categories, app configurations, feeds, videos): a small server on this machine's loopback
// that answers each path with the body that the run gives it, and records what was asked.
package localserver

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class LocalServer : Closeable {

    private class Answer(val status: Int, val body: String)

    private val answers = ConcurrentHashMap<String, Answer>()

    /** Each request as "METHOD /path?query", in arrival order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL to point the app's server setting at, ending in a slash. */
    val url: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI
            val target = uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
            requests += "${exchange.requestMethod} $target"
            // An answer given for the path and query wins over one given for the path alone.
            val answer = answers[target] ?: answers[uri.rawPath] ?: Answer(404, "")
            val bytes = answer.body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** Answers [path] (optionally with "?query") with [body] and [status] from now on. */
    fun serve(path: String, body: String, status: Int = 200) {
        answers[path] = Answer(status, body)
    }

    override fun close() = server.stop(0)
}
