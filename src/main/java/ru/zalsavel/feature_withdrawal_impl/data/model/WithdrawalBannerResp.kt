package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ImageResp

/**
 * СУЩНОСТЬ БАННЕРА ВЫВОДА — DTO сообщения и баннера вывода средств.
 */
@JsonClass(generateAdapter = true)
data class WithdrawalBannerResp(val message: String?, val banner: BannerResp?) {
    /**
     * Nested banner: id and image are required, and url may be absent or null.
     */
    @JsonClass(generateAdapter = true)
    data class BannerResp(val id: String, val image: ImageResp, val url: String?)
}
