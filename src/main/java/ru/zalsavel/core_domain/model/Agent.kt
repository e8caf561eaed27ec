/*
 * Parcelable model that pairs an agent's id with its name, both non-null.
 */
package ru.zalsavel.core_domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Agent(
    val id: String,
    val name: String,
) : Parcelable
