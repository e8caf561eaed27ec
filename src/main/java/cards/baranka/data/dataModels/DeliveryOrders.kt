package cards.baranka.data.dataModels

import com.google.gson.annotations.SerializedName

/**
 * One page of delivery orders. Gson fills these fields by reflection, so a non-null type here
 * does not stop a missing JSON key from arriving as null.
 */
data class DeliveryOrders(
    @SerializedName("items")
    val items: List<DeliveryOrderItem>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * nextAddress and currentAddress are ids of entries in addresses.
     */
    data class DeliveryOrderItem(
        @SerializedName("id")
        val id: Int,
        @SerializedName("status")
        val status: Addresse.Status,
        @SerializedName("addresses")
        val addresses: List<Addresse>,
        @SerializedName("pickup_date")
        val pickupDate: String?,
        @SerializedName("cost")
        val cost: Cost,
        @SerializedName("next_address")
        val nextAddress: Int?,
        @SerializedName("current_address")
        val currentAddress: Int?
    ) {
        data class Cost(
            @SerializedName("currency")
            val currency: Currency,
            @SerializedName("value")
            val value: String
        ) {
            data class Currency(
                @SerializedName("code")
                val code: String,
                @SerializedName("symbol")
                val symbol: String
            )
        }
    }

    data class Meta(
        @SerializedName("total")
        val total: Int
    )
}
