/*
 * Declares the customParagraph block type, which is matched against a block's type name in
 * editor.js JSON.
 */
package ru.zalsavel.feature_referrals.presentation.jsadapter.model

import work.upstarts.editorjskit.models.EJAbstractBlockType

enum class ReferralCustomParagraphBlockType(
    override val jsonName: String
) : EJAbstractBlockType {

    CUSTOM_PARAGRAPH("customParagraph");

}
