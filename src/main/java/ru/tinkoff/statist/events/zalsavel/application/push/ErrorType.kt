/*
 * Five push token and SDK failure points, each holding a snake_case string code.
 */
package ru.tinkoff.statist.events.zalsavel.application.push

enum class ErrorType (internal val value: String) {
    GET_TOKEN_FROM_SDK("get_token_from_sdk"),
    DELETE_TOKEN_FROM_SDK("delete_token_from_sdk"),
    SEND_TOKEN_TO_SERVER("send_token_to_server"),
    DELETE_TOKEN_FROM_SERVER("delete_token_from_server"),
    INIT_SDK("init_sdk");

    /**
     * String templates print the code: "$GET_TOKEN_FROM_SDK" gives get_token_from_sdk, while name
     * still returns GET_TOKEN_FROM_SDK.
     */
    override fun toString(): String =
        value.toString()
}
