package cards.baranka.data.bus

import android.content.Intent

/**
 * An activity result passed on through EventBus to the screens the activity hosts.
 */
class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
