package ru.zalsavel.feature_profile_impl.profile.presentation.model

/** The profile's top row: the user's full name; a tap edits it. */
data class ProfileHeaderItem(val fullName: String)

/** One of the user's details; a tap edits it when it can be edited. */
data class ProfileInfoRowItem(val type: ProfileInfoRowItemType, val value: String)

/** The row that ends the session. */
object ProfileLogoutItem
