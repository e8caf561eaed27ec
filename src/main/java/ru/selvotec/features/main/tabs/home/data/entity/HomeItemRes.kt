/*
 * Wraps a JSON response whose only field is a list of ModuleItem.
 */
package ru.selvotec.features.main.tabs.home.data.entity

import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.ModuleItem

@JsonClass(generateAdapter = true)
data class HomeItemRes(val modules: List<ModuleItem>)
