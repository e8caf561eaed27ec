package com.vk.push.core.network.data.source

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.vk.push.core.BuildConfig
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.network.exception.VkpnsRequestWithErrorBodyException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The push service's address: the setting "backend.url" (the stand-in server's in the examples). */
internal val VKPNS_BASE_URL: String get() = System.getProperty("backend.url") ?: "http://localhost:8080/"
internal val VKPNS_HOSTS_URL: String get() = VKPNS_BASE_URL + "vkpns/v1/hosts"
internal val VKPNS_MASTER_URL: String get() = VKPNS_BASE_URL + "vkpns/v1/master"
internal val VKPNS_ALL_HOSTS: String get() = VKPNS_BASE_URL + "vkpns/v1/hosts/all"

internal val pushGson = Gson()

internal fun getUserAgent(): String = "VKPNS/${BuildConfig.SDK_VERSION_NAME} (Android ${Build.VERSION.RELEASE})"

/** A JSON body of [body] for a POST. */
internal fun Request.Builder.postJson(body: Any): Request.Builder =
    post(pushGson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType()))

/**
 * Runs the request [build] makes (on the calling thread) and reads the answer as [T]. A refusal throws
 * [VkpnsRequestWithErrorBodyException] with the answer's "error", else [VkpnsRequestException].
 */
internal inline fun <reified T> pushOkHttpCall(client: OkHttpClient, build: Request.Builder.() -> Unit): T =
    client.newCall(Request.Builder().apply(build).build()).execute().use { response ->
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            val error = runCatching { JsonParser.parseString(body).asJsonObject.get("error").asString }.getOrNull()
            throw if (error != null) VkpnsRequestWithErrorBodyException(error, response.code)
            else VkpnsRequestException("Request ended with code ${response.code}", response.code)
        }
        pushGson.fromJson(body, T::class.java)
    }
