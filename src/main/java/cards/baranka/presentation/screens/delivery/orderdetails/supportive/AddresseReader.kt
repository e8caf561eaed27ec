/*
 * Lets a view format an Addresse as one line by passing its street and house to the
 * delivery_address string resource.
 */
package cards.baranka.presentation.screens.delivery.orderdetails.supportive

import android.content.Context

import cards.baranka.R
import cards.baranka.data.dataModels.Addresse

interface AddresseReader {

    fun getStartAddress(rawAddress: Addresse, context: Context): String {
        return context.getString(R.string.delivery_address, rawAddress.address.street, rawAddress.address.house)
    }
}
