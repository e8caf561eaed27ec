package cards.baranka

import android.content.Context
import cards.baranka.data.local.UserInfo
import pinkman.Pinkman

/**
 * The PIN store of this program. A PIN kept in UserInfo.pinCode by an older version is moved into
 * the store (kept only as a hash there) and removed from the preferences.
 */
fun createPinkman(context: Context, userInfo: UserInfo): Pinkman {
    val pinkman = Pinkman(context)
    val oldPin = userInfo.pinCode
    if (!oldPin.isNullOrEmpty()) {
        if (!pinkman.isPinSet()) pinkman.createPin(oldPin)
        userInfo.pinCode = null
    }
    return pinkman
}
