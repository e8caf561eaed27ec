package com.vk.push.core

object Constants {
    /** The package of the host app that arbitrates which host app is the master. */
    const val MASTER_HOST_PACKAGE_NAME_ARBITER_NAME = "com.vk.push.arbiter"
}
