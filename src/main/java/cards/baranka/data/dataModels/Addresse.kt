/*
 * Holds one delivery address record as Gson reads it from JSON: the address with coordinates,
 * contact, declared cost, status and history entries, each nested class matching one JSON object
 * by its snake_case keys.
 */
package cards.baranka.data.dataModels

import com.google.gson.annotations.SerializedName

/**
 * Gson does not run Kotlin's null checks, so a key missing from the JSON can leave a non-null
 * field null.
 */
data class Addresse (
    @SerializedName("address")
    val address: Address,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("contacts")
    val contacts: Contacts,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("declared_cost")
    val declaredCost: DeclaredCost,
    @SerializedName("history")
    val history: List<History>,
    @SerializedName("id")
    val id: Int,
    @SerializedName("status")
    val status: Status,
    @SerializedName("type")
    val type: String,
    @SerializedName("updated_at")
    val updatedAt: String
) {
    data class Address(
        @SerializedName("city")
        val city: String,
        @SerializedName("comment")
        val comment: String?,
        @SerializedName("coordinates")
        val coordinates: Coordinates,
        @SerializedName("flat")
        val flat: String,
        @SerializedName("house")
        val house: String,
        @SerializedName("street")
        val street: String
    ) {
        data class Coordinates(
            @SerializedName("lat")
            val lat: Double,
            @SerializedName("lon")
            val lon: Double
        )
    }

    data class Contacts(
        @SerializedName("name")
        val name: String,
        @SerializedName("phone")
        val phone: String
    )

    /**
     * Currency reuses the type from DeliveryOrders so both records share one shape; the amount
     * stays a string as sent and must be parsed before any arithmetic.
     */
    data class DeclaredCost(
        @SerializedName("currency")
        val currency: DeliveryOrders.DeliveryOrderItem.Cost.Currency,
        @SerializedName("value")
        val value: String
    )

    /**
     * Meta has no fixed shape: Gson fills an Any with maps, lists, strings, doubles or null,
     * depending on the JSON.
     */
    data class History(
        @SerializedName("meta")
        val meta: Any?,
        @SerializedName("title")
        val title: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("value")
        val value: String
    )

    data class Status(
        @SerializedName("title")
        val title: String,
        @SerializedName("value")
        val value: String
    )
}
