/*
 * Converts AuthCredentialsResp to and from a JSON object with Moshi, using one shared String
 * adapter for all four fields. fromJson fills four nullable locals in whatever order the keys
 * arrive. It builds the data class only after the object closes, so a missing key is reported once
 * the whole object has been read. toJson writes the four keys in a fixed order and rejects a null
 * value.
 */
package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
internal class AuthCredentialsRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthCredentialsResp>() {
  /**
   * Index order here is the contract with the when branches in fromJson: access_token is 0 and
   * created_at is 3, so reordering or inserting a name means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("access_token", "refresh_token", "expires_in", "created_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  override fun fromJson(reader: JsonReader): AuthCredentialsResp {
    var accessToken: String? = null
    var refreshToken: String? = null
    var expiresIn: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the object overwrites the earlier value, and a JSON null for any field
      // throws at once rather than being kept.
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
            "access_token", reader)

        1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
            "refresh_token", reader)

        2 -> expiresIn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
            "expires_in", reader)

        3 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AuthCredentialsResp(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token",
            reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token",
            reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthCredentialsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("expires_in")
    stringAdapter.toJson(writer, value_.expiresIn)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length: 21 characters of "GeneratedJsonAdapter(", 19 of the class
   * name and one closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AuthCredentialsResp").append(')')
  }
}
