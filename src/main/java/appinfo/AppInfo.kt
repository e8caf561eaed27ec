package appinfo

import android.content.Context
import android.os.Build
import ru.zalsavel.core_utils.model.InstallSource

/** Facts about the installed app. */
class AppInfo(private val context: Context) {

    /** The store that installed the app, by the installer's package; another installer is a file install. */
    val installSource: InstallSource
        get() = when (installer()) {
            null -> InstallSource.UNKNOWN
            "com.android.vending" -> InstallSource.GOOGLE_PLAY
            "ru.vk.store" -> InstallSource.RU_STORE
            "com.huawei.appmarket" -> InstallSource.APP_GALLERY
            else -> InstallSource.FILE_SYSTEM
        }

    private fun installer(): String? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()
}
