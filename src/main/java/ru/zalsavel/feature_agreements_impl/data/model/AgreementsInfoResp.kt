/*
 * Immutable response model for an agreements screen, made of page content plus a list of
 * agreements; each nested type is marked for Moshi to generate its own JSON adapter.
 */
package ru.zalsavel.feature_agreements_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AgreementsInfoResp(
    val page: PageResp,
    val agreements: List<AgreementResp>
) {

    @JsonClass(generateAdapter = true)
    internal data class PageResp(
        val title: String,
        val image: String,
        val description: String,
        val placeholders: List<PlaceholderResp>,
        val buttons: ButtonsResp
    ) {

        /**
         * link is the only nullable property in this tree; every other property is non-null.
         */
        @JsonClass(generateAdapter = true)
        internal data class PlaceholderResp(
            val id: String,
            val text: String,
            val link: String?
        )

        @JsonClass(generateAdapter = true)
        internal data class ButtonsResp(
            val primary: PrimaryResp
        ) {

            @JsonClass(generateAdapter = true)
            internal data class PrimaryResp(
                val text: String
            )
        }
    }

    /**
     * id is a Long, so ids beyond the Int range are kept intact.
     */
    @JsonClass(generateAdapter = true)
    internal data class AgreementResp(
        val id: Long,
        val title: String
    )
}
