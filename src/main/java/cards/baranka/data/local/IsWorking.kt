/*
 * Pairs each work state with a display string resource and an API state number.
 */
package cards.baranka.data.local

import cards.baranka.R

enum class IsWorking(val stringId: Int, val apiStateId: Int) {
    ONLINE(R.string.is_working_online, 1),
    OFFLINE(R.string.is_working_offline, 3),
    ACTIVE_ORDER(R.string.is_working_active_order, 4);

    companion object {
        /**
         * Looks states up by API number: 1, 3 and 4 resolve, and any other number gives null.
         */
        val map: Map<Int, IsWorking> = values().associateBy { it.apiStateId }

        fun of(isActive: Boolean): IsWorking {
            return if (isActive) {
                ONLINE
            } else {
                OFFLINE
            }
        }
    }


}
