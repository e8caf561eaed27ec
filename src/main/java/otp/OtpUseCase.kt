package otp

import moresections.MoreSectionItem

/** The More tab's sections. */
interface OtpUseCase {
    /** The sections, asked for again when [isForceUpdate] or not had yet; the last ones when the server can't be reached. */
    suspend fun getMoreSections(isForceUpdate: Boolean): List<MoreSectionItem>
}
