package flags

import kotlinx.coroutines.flow.MutableStateFlow

/** What the program knows of this device's start: the link it was launched with (empty when none). */
object DeviceFlags {
    val launchUri = MutableStateFlow("")
}
