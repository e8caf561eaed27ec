package ru.selvotec.core_utils

import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** Text for the UI that is either a string resource (with format arguments) or a ready string. */
sealed class StringResource : Parcelable {

    @Parcelize
    data class IntResource(val args: @RawValue List<Any>, @StringRes val resId: Int) : StringResource() {
        constructor(@StringRes resId: Int) : this(emptyList(), resId)
    }

    @Parcelize
    data class TextResource(val text: String) : StringResource()

    @Parcelize
    data object Empty : StringResource()
}

fun Context.resolveString(resource: StringResource): String = when (resource) {
    is StringResource.IntResource -> getString(resource.resId, *resource.args.toTypedArray())
    is StringResource.TextResource -> resource.text
    StringResource.Empty -> ""
}

fun String.toStringResource(): StringResource = StringResource.TextResource(this)

fun @receiver:StringRes Int.toStringResource(): StringResource = StringResource.IntResource(this)

/** A ready string as UI text. */
fun textResource(text: String): StringResource = StringResource.TextResource(text)

/** The text, as [context]'s resources give it. */
@JvmName("resolveIn")
fun resolve(context: Context, resource: StringResource): String = context.resolveString(resource)

/** The text in [context]'s words. */
fun asString(context: Context, resource: StringResource): String = context.resolveString(resource)

/** A string resource as UI text. */
fun stringResourceOf(@StringRes id: Int): StringResource = StringResource.IntResource(id)

/** A ready string as UI text. */
fun plainStringResourceOf(text: String): StringResource = StringResource.TextResource(text)
