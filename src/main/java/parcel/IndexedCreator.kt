/*
 * Rebuilds one of two competition stage models from a Parcel, chosen by index 13 or 14. The result
 * is cast to the caller's T without a check, so a T that doesn't match the index fails only where
 * the value is used.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import ru.zalsavel.feature_competition.domain.model.CompetitionAwaitingResultsStageModel
import ru.zalsavel.feature_competition.domain.model.CompetitionFinishedStageModel

/**
 * One Parcelable.Creator for the competition stage models; [index] selects the model. Each branch
 * reads the fields in the order that model's writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST")
class IndexedCreator<T>(private val index: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(source: Parcel): T = when (index) {
        // Each !! throws NullPointerException when the parcel holds a null at that place.
        13 -> CompetitionAwaitingResultsStageModel(
            title = source.readString()!!,
            message = source.readString()!!,
            tickets = source.createStringArrayList()!!
        )
        // The field order differs from index 13: both lists come before the message, and only the
        // message may be null.
        14 -> CompetitionFinishedStageModel(
            title = source.readString()!!,
            tickets = source.createStringArrayList()!!,
            winners = source.createStringArrayList()!!,
            message = source.readString()
        )
        else -> throw IllegalArgumentException("Unknown model index $index")
    } as T

    override fun newArray(size: Int): Array<T?> = when (index) {
        13 -> arrayOfNulls<CompetitionAwaitingResultsStageModel>(size)
        14 -> arrayOfNulls<CompetitionFinishedStageModel>(size)
        else -> throw IllegalArgumentException("Unknown model index $index")
    } as Array<T?>
}
