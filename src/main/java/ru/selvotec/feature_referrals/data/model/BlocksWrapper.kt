/*
 * Moshi model for a JSON object whose blocks array holds Editor.js blocks.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonClass
import work.upstarts.editorjskit.models.EJBlock

@JsonClass(generateAdapter = true)
data class BlocksWrapper(val blocks: List<EJBlock>)
