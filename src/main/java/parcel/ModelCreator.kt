/*
 * Rebuilds six core entity models from a Parcel, one per index from 7 to 12, and throws
 * IllegalArgumentException for any other index. A story group reads its stories inline through a
 * nested index-12 creator, so the whole group comes from one stream.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import ru.zalsavel.core.domain.entity.BankModel
import ru.zalsavel.core.domain.entity.CoordinatesModel
import ru.zalsavel.core.domain.entity.IconModel
import ru.zalsavel.core.domain.entity.ImageModel
import ru.zalsavel.core.domain.entity.StoryGroup
import ru.zalsavel.core.domain.entity.StoryItem

/**
 * One Parcelable.Creator for the core entity models; [index] selects the model. Each branch reads
 * the fields in the order that model's writeToParcel writes them.
 */
class ModelCreator(private val index: Int) : Parcelable.Creator<Parcelable> {

    override fun createFromParcel(source: Parcel): Parcelable = when (index) {
        7 -> BankModel(source.readString()!!, source.readString()!!, source.readString()!!)
        8 -> CoordinatesModel(source.readDouble(), source.readDouble())
        // The string may be null, and the int after it is the flag, with non-zero meaning true.
        9 -> IconModel(source.readString(), source.readInt() != 0)
        10 -> ImageModel(source.readString()!!, source.readString()!!)
        11 -> StoryGroup(
            id = source.readLong(),
            title = source.readString()!!,
            preview = source.readString()!!,
            stories = ArrayList<StoryItem>().apply {
                // A count comes first, then that many stories in sequence. For example, a count of
                // 2 reads two complete StoryItems before the viewed flag.
                repeat(source.readInt()) { add(ModelCreator(12).createFromParcel(source) as StoryItem) }
            },
            viewed = source.readInt() != 0
        )
        // isLiked takes one or two ints. A 0 alone gives null. A 1 is followed by a second int
        // that gives true when non-zero, so 1,0 gives false.
        12 -> StoryItem(
            id = source.readLong(),
            title = source.readString()!!,
            description = source.readString()!!,
            preview = source.readString()!!,
            detailPicture = source.readString()!!,
            isLiked = if (source.readInt() == 0) null else source.readInt() != 0,
            button = source.readString()
        )
        else -> throw IllegalArgumentException("Unknown model index $index")
    }

    override fun newArray(size: Int): Array<Parcelable?> = when (index) {
        7 -> arrayOfNulls<BankModel>(size)
        8 -> arrayOfNulls<CoordinatesModel>(size)
        9 -> arrayOfNulls<IconModel>(size)
        10 -> arrayOfNulls<ImageModel>(size)
        11 -> arrayOfNulls<StoryGroup>(size)
        12 -> arrayOfNulls<StoryItem>(size)
        else -> throw IllegalArgumentException("Unknown model index $index")
    }.let { @Suppress("UNCHECKED_CAST") (it as Array<Parcelable?>) }
}
