package examples

import backend.StandInServer
import com.vk.push.common.HostInfoProvider
import com.vk.push.common.PushSettings
import com.vk.push.core.network.data.source.MasterHostApi
import com.vk.push.core.remote.config.omicron.retriever.OkHttpRequestExecutor
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The push client (com.vk.push) as an app's push SDK uses it against the push service (the stand-in server, at the
 * setting backend.url): the host list and the master host (MasterHostApi, POST with this app's package and key),
 * all known hosts (GET), a refused call, and the remote config fetched through OkHttpRequestExecutor.
 *   mvn -q test -Dtest=PushExample
 */
@RunWith(RobolectricTestRunner::class)
class PushExample {
    @get:Rule val folder = TemporaryFolder()

    private fun answer(path: String, json: String) = File(folder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    @Test fun calls() {
        answer("post/vkpns/v1/hosts.json", """{"host":"com.example.pushhost"}""")
        answer("post/vkpns/v1/master.json", """{"master":"com.example.pushhost"}""")
        answer("get/vkpns/v1/hosts/all.json", """{"hosts":["com.example.pushhost","com.vk.push.arbiter"]}""")
        answer("get/vkpns/v1/config.json", """{"update_interval_minutes":60}""")
        val server = StandInServer(folder.root).start()
        System.setProperty("backend.url", server.url)
        val app = object : HostInfoProvider {
            override fun getPackageName() = "cards.baranka"
            override fun getPushSettings() = object : PushSettings {
                override fun getAppServerKey() = "BASE64-APP-SERVER-KEY"
            }
        }
        val api = MasterHostApi(OkHttpClient(), app)
        runBlocking {
            println("host list: ${api.getHostList(listOf("com.example.pushhost", "com.vk.push.arbiter"))}")
            println("master: ${api.getMaster(listOf("com.example.pushhost"))}")
            println("all hosts: ${api.getAllExistingHostList().map { it.hosts }}")
            File(folder.root, "post/vkpns/v1/master.json").delete()
            println("master, refused: ${api.getMaster(emptyList())}")
        }
        OkHttpRequestExecutor(false).execute(Request.Builder().url(server.url + "vkpns/v1/config").build())
            .use { println("remote config: ${it.code} ${it.body?.string()}") }
        println("the push service received:\n" + File(folder.root, "requests.jsonl").readText())
        System.clearProperty("backend.url")
        server.shutdown()
    }
}
