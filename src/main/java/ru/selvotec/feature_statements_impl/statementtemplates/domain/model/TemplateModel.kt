/*
 * Parcelable statement template carrying its agent and group ids, an author-comment flag and
 * ordered placeholders, which Parcelize writes along with it.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateModel(
    val id: String,
    val name: String,
    val description: String,
    val agentId: String,
    val groupId: String,
    val isAuthorCommentEnabled: Boolean,
    val placeholders: List<PlaceholderModel>
) : Parcelable
