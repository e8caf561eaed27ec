// Stand-in for the programs' servers, which can't be had here: an okhttp MockWebServer on this machine that answers
// each request from a JSON file in a folder and records every request it received in that folder.
//   <folder>/<method>/<path>.json           answers with 200, e.g. post/api/v1/auth/otp.json for POST /api/v1/auth/otp
//   <folder>/<method>/<path>.<code>.json    answers with that status (a 3-digit code, e.g. post/api/v1/auth/otp/confirm.422.json)
//   <folder>/<method>/<path>.<n>.json       answers from the n-th request to that method and path on (n 2 to 99; the
//   <folder>/<method>/<path>.<n>.<code>.json  plain files are n 1), e.g. get/api/v1/companies.2.json the 2nd, 3rd...
//   no file                                 404 with {"error":"no stand-in answer for <METHOD> <path>"}
//   <folder>/requests.jsonl                 one line a request: {"method","path","query","authorization","body"}
package backend

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import java.io.File

class StandInServer(private val folder: File) {
    private val server = MockWebServer()
    private val counts = HashMap<String, Int>()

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
        val n = synchronized(this) {
            File(folder, "requests.jsonl").appendText(
                JSONObject().put("method", method).put("path", path).put("query", request.requestUrl?.encodedQuery ?: JSONObject.NULL)
                    .put("authorization", request.getHeader("Authorization") ?: JSONObject.NULL).put("body", body).toString() + "\n"
            )
            counts.merge("$method $path", 1, Int::plus)!!
        }
        val base = File(File(folder, method.lowercase()), path.trim('/'))
        // The file of the highest request number up to n: <name>[.<n>][.<code>].json
        val pattern = Regex(Regex.escape(base.name) + "(?:\\.(\\d{1,2}))?(?:\\.(\\d{3}))?\\.json")
        val file = base.parentFile?.listFiles()?.mapNotNull { f -> pattern.matchEntire(f.name)?.let { f to it } }
            ?.filter { (_, m) -> (m.groupValues[1].toIntOrNull() ?: 1) <= n }
            ?.maxWithOrNull(compareBy({ (_, m) -> m.groupValues[1].toIntOrNull() ?: 1 }, { (_, m) -> m.groupValues[2].isEmpty() }))
        if (file == null) {
            val error = JSONObject().put("error", "no stand-in answer for $method $path")
            return MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json").setBody(error.toString())
        }
        val code = file.second.groupValues[2].toIntOrNull() ?: 200
        return MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(file.first.readText())
    }
}
