/*
 * A Robolectric test of HttpPoster.postJson against a local JDK HttpServer: it checks the posted
 * body, the success body and failure codes for an HTTP error and a refused connection. The post
 * helper returns the callback tags as soon as postJson returns, so the test relies on the callback
 * running before postJson returns.
 */
package com.kwai.monitor.http

import com.kwai.monitor.error.ResponseError
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HttpPosterTest {
    private fun post(url: String, json: String = "{}"): List<String> {
        val got = mutableListOf<String>()
        HttpPoster().postJson(url, json, object : PostCallback {
            override fun onSuccess(body: String) { got.add("ok:$body") }
            override fun onFailure(error: ResponseError) { got.add("fail:${error.code}:${error.message}") }
        })
        return got
    }

    @Test
    fun postJson() {
        var posted = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ok") { ex ->
            posted = ex.requestBody.readBytes().decodeToString()
            val body = "a\nb\n\nc".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.createContext("/gone") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            assertEquals(listOf("ok:ab"), post("$base/ok", "{\"event\":1}"))
            // The handler saw exactly the JSON that was posted.
            assertEquals("{\"event\":1}", posted)
            // A 404 with no body fails with the status code and the reason phrase.
            assertEquals(listOf("fail:404:Not Found"), post("$base/gone"))
        } finally {
            server.stop(0)
        }
        // The port is bound and released at once, so connections to it are refused and the failure
        // carries code -1.
        val closed = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        val failed = post("http://127.0.0.1:$closed/ok")
        assertTrue(failed.toString(), failed.size == 1 && failed[0].startsWith("fail:-1:"))
    }
}
