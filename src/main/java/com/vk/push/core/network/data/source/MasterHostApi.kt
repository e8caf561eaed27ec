/*
 * Runs three VKPNS network requests on the injected dispatcher, which defaults to IO, wrapping
 * each in runCatching so any thrown exception comes back as a failed Result instead of
 * propagating. getHostList and getMaster both POST a HostListRequest built from one AppInfoRemote
 * for the current app. They differ in URL, in the extra Client-Version-Name header on the master
 * request, and in which response field they return. getAllExistingHostList sends a plain GET and
 * returns the whole parsed response. The HTTP exchange itself is handed to pushOkHttpCall with the
 * injected client.
 */
package com.vk.push.core.network.data.source

import com.vk.push.common.HostInfoProvider
import com.vk.push.core.BuildConfig
import com.vk.push.core.Constants
import com.vk.push.core.network.data.model.AllExistingHostListResponse
import com.vk.push.core.network.data.model.AppInfoRemote
import com.vk.push.core.network.data.model.HostListRequest
import com.vk.push.core.network.data.model.HostListResponse
import com.vk.push.core.network.data.model.MasterResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

class MasterHostApi(
    private val okHttpClient: OkHttpClient,
    private val hostInfoProvider: HostInfoProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Returns only the host field of the response; the installed list is used solely to set the
     * arbiter flag in the payload.
     */
    suspend fun getHostList(installedHostList: List<String>): Result<String> =
        withContext(dispatcher) {
            runCatching {
                pushOkHttpCall<HostListResponse>(okHttpClient) {
                    url(VKPNS_HOSTS_URL)
                    header("User-Agent", getUserAgent())
                    postJson(HostListRequest(getCurrentHostAppInfoRemoteList(installedHostList)))
                }.host
            }
        }

    /**
     * Unlike getHostList, this also sends the SDK version name in a header.
     */
    suspend fun getMaster(hostAppInfoList: List<String>): Result<String> =
        withContext(dispatcher) {
            runCatching {
                pushOkHttpCall<MasterResponse>(okHttpClient) {
                    url(VKPNS_MASTER_URL)
                    header("Client-Version-Name", BuildConfig.SDK_VERSION_NAME)
                    header("User-Agent", getUserAgent())
                    postJson(HostListRequest(getCurrentHostAppInfoRemoteList(hostAppInfoList)))
                }.master
            }
        }

    /**
     * Sends no User-Agent header and no body, and returns the response object unchanged.
     */
    suspend fun getAllExistingHostList(): Result<AllExistingHostListResponse> =
        withContext(dispatcher) {
            runCatching {
                pushOkHttpCall<AllExistingHostListResponse>(okHttpClient) {
                    url(VKPNS_ALL_HOSTS)
                    get()
                }
            }
        }

    /**
     * Builds one AppInfoRemote for the current app. A list containing the arbiter package name
     * gives isArbiter = true, and any other list gives false. A missing app server key falls back
     * to an empty string.
     */
    private fun getCurrentHostAppInfoRemoteList(
        installedHostList: List<String>
    ): AppInfoRemote =
        AppInfoRemote(
            hostInfoProvider.getPackageName(),
            hostInfoProvider.getPushSettings().getAppServerKey() ?: "",
            isArbiter = installedHostList.contains(Constants.MASTER_HOST_PACKAGE_NAME_ARBITER_NAME),
        )
}
