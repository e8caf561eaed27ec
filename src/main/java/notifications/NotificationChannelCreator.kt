package notifications

import android.content.Context

/**
 * Creates the program's notification channels in [context] (the start does it for each
 * ru.zalsavel.core_notification.NotificationChannel); [kind] and [recreate] are as the start passes them.
 */
class NotificationChannelCreator(val context: Context, val kind: Int, val recreate: Boolean)
