/*
 * Provides Gson deserializers for three API envelopes, each with error, result and response
 * fields, where response may arrive as a JSON object or a JSON array. Each deserializer reads
 * error and result itself. It builds the payload only when response has the shape it expects and
 * leaves it null otherwise. They take effect once registered for their types on a GsonBuilder, and
 * a missing envelope field makes the parse throw.
 */
package cards.baranka.data.server.deserializer

import cards.baranka.data.dataModels.ApiResponseClientInfo
import cards.baranka.data.dataModels.ApiResponseGetClientParks
import cards.baranka.data.dataModels.CardBalanceRes
import cards.baranka.data.dataModels.ClientPark

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

var cardBalanceDeserializer: JsonDeserializer<CardBalanceRes> = JsonDeserializer { json, _, _ ->

    val jsonObject = json.asJsonObject
    val response = jsonObject.get("response")
    // an array in "response" means there is no balance object
    val responseObject: JsonObject? = if (response.isJsonArray) null else response.asJsonObject

    val error = jsonObject.getAsJsonPrimitive("error").asString
    val balanceRes = if (responseObject != null) {
        CardBalanceRes.Response(
            balance = responseObject.getAsJsonPrimitive("balance").asString
        )
    } else null
    // Unlike the other two envelopes, result is read as a boolean here: a true literal or the
    // string "true" gives true, and any other string gives false.
    val result = jsonObject.getAsJsonPrimitive("result").asBoolean

    CardBalanceRes(
        error = error,
        response = balanceRes,
        result = result
    )
}

var clientInfoDeserializer: JsonDeserializer<ApiResponseClientInfo> = JsonDeserializer { json, _, _ ->

    val jsonObject = json.asJsonObject
    val response = jsonObject.get("response")
    val responseObject: JsonObject? = if (response.isJsonArray) null else response.asJsonObject

    ApiResponseClientInfo().apply {
        error = jsonObject.getAsJsonPrimitive("error").asString
        result = jsonObject.getAsJsonPrimitive("result").asString
        this.response = if (responseObject != null) {
            // A fresh Gson with no registered adapters parses the nested client info by
            // reflection.
            Gson().fromJson(responseObject, ApiResponseClientInfo.ClientInfo::class.java)
        } else null
    }
}

var clientParksDeserializer: JsonDeserializer<ApiResponseGetClientParks> = JsonDeserializer { json, _, _ ->

    val jsonObject = json.asJsonObject
    val response = jsonObject.get("response")
    // Here the array is the expected shape, so an object in response yields a null list.
    val responseList: JsonArray? = if (response.isJsonArray) response.asJsonArray else null

    ApiResponseGetClientParks().apply {
        error = jsonObject.getAsJsonPrimitive("error").asString
        result = jsonObject.getAsJsonPrimitive("result").asString
        this.response = if (responseList != null) {
            // The anonymous TypeToken subclass keeps the List<ClientPark> element type, which
            // erasure would otherwise lose.
            val listType = object : TypeToken<List<ClientPark>>() {}.type
            Gson().fromJson(responseList, listType)
        } else  null
    }
}
