/*
 * Custom Editor.js block types, each exposing through jsonName the type string used in block JSON.
 */
package ru.zalsavel.core_editorjs.data

import work.upstarts.editorjskit.models.EJAbstractBlockType

/**
 * Тип блока для редактора
 */
enum class EditorJsBlockType(
    override val jsonName: String,
) : EJAbstractBlockType {
    LINK_BUTTON("linkButton"),

    ICON_LIST("iconList"),
}
