/*
 * Order-finishing payload whose price defaults to 1000000 when omitted, serialized under Gson
 * names.
 */
package cards.baranka.presentation.screens.taxi

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class FinishOrder(
        @SerializedName("price")
        val price: BigDecimal = BigDecimal(1000000),
        @SerializedName("paymentType")
        val paymentType: PaymentType
)
