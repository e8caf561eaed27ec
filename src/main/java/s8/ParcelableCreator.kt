/*
 * Rebuilds presentation models from a Parcel, with the constructor's index choosing the model.
 * Index 12 builds an InfoMessageModel; any other index throws IllegalArgumentException from both
 * methods. The read order in each branch must match the model's writeToParcel exactly, or every
 * later field is read from the wrong position.
 */
package s8

import android.os.Parcel
import android.os.Parcelable
import ru.zalsavel.core.presentation.model.IconResource
import ru.zalsavel.core.presentation.model.InfoMessageModel
import ru.selvotec.core_utils.StringResource

/**
 * One Parcelable.Creator for the presentation models; [index] selects the model. Each branch reads
 * the fields in the order that model's writeToParcel writes them.
 */
class ParcelableCreator(private val index: Int) : Parcelable.Creator<Parcelable> {

    /**
     * Reads in write order: icon, tint colour, four string resources, then the rate-app flag. The
     * flag is stored as an int, so 0 reads as false and any other value as true.
     */
    override fun createFromParcel(source: Parcel): Parcelable = when (index) {
        12 -> InfoMessageModel(
            icon = source.readParcelable(IconResource::class.java.classLoader),
            iconTintColor = source.readInt(),
            title = source.readParcelable(StringResource::class.java.classLoader),
            messageTitle = source.readParcelable(StringResource::class.java.classLoader),
            messageSubtitle = source.readParcelable(StringResource::class.java.classLoader),
            buttonText = source.readParcelable(StringResource::class.java.classLoader),
            isRateAppDialogEnabled = source.readInt() != 0
        )
        else -> throw IllegalArgumentException("Unknown model index $index")
    }

    override fun newArray(size: Int): Array<Parcelable?> = when (index) {
        // Makes a typed InfoMessageModel array of size nulls. The unchecked cast below works at
        // run time because JVM arrays are covariant, so it can be returned as Array<Parcelable?>.
        12 -> arrayOfNulls<InfoMessageModel>(size)
        else -> throw IllegalArgumentException("Unknown model index $index")
    }.let { @Suppress("UNCHECKED_CAST") (it as Array<Parcelable?>) }
}
