// Stand-in for the programs' servers, which can't be had here: an okhttp MockWebServer on this machine that answers
// each request from a JSON file in a folder and records every request it received in that folder.
//   <folder>/<method>/<path>.json           answers with 200, e.g. post/api/v1/auth/otp.json for POST /api/v1/auth/otp
//   <folder>/<method>/<path>.<code>.json    answers with that status (e.g. post/api/v1/auth/otp/confirm.422.json)
//   no file                                 404 with {"error":"no stand-in answer for <METHOD> <path>"}
//   <folder>/requests.jsonl                 one line a request: {"method","path","body"}
package backend

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import java.io.File

class StandInServer(private val folder: File) {
    private val server = MockWebServer()

    /** The base URL the programs' API setting points at, ending in "/". */
    val url: String get() = server.url("/").toString()

    fun start(): StandInServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start()
        return this
    }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val method = request.method.orEmpty()
        val path = request.requestUrl?.encodedPath ?: "/"
        val body = request.body.readUtf8()
        synchronized(this) {
            File(folder, "requests.jsonl").appendText(
                JSONObject().put("method", method).put("path", path).put("body", body).toString() + "\n"
            )
        }
        val base = File(File(folder, method.lowercase()), path.trim('/'))
        val ok = File(base.path + ".json")
        val file = if (ok.isFile) ok else base.parentFile?.listFiles { f ->
            f.name.matches(Regex(Regex.escape(base.name) + "\\.\\d{3}\\.json"))
        }?.firstOrNull()
        if (file == null) {
            val error = JSONObject().put("error", "no stand-in answer for $method $path")
            return MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json").setBody(error.toString())
        }
        val code = if (file == ok) 200 else file.name.removeSuffix(".json").substringAfterLast('.').toInt()
        return MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(file.readText())
    }
}
