package com.vk.push.core.network.data.model

/** The body of the host list and master requests: this app. */
internal class HostListRequest(val appInfo: AppInfoRemote)

/** The host app this app should bind to. */
internal class HostListResponse(val host: String)

/** The master host app. */
internal class MasterResponse(val master: String)

/** Every host app the push service knows. */
class AllExistingHostListResponse(val hosts: List<String>)
