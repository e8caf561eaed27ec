/*
 * Four kinds of info row that the profile can show.
 */
package ru.zalsavel.feature_profile_impl.profile.presentation.model

enum class ProfileInfoRowItemType {
    FULL_NAME,
    PHONE,
    INN,
    EMAIL
}
