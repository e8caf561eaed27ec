/*
 * Holds the text and ticket list shown while a competition awaits its results, and flattens them
 * into a Parcel.
 */
package ru.zalsavel.feature_competition.domain.model

import android.os.Parcel
import android.os.Parcelable
import parcel.IndexedCreator
import stage.CompetitionStage

data class CompetitionAwaitingResultsStageModel(
    val title: String,
    val message: String,
    val tickets: List<String>,
) : CompetitionStage, Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes title, message, then tickets; whatever reads this back must keep that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeString(title)
        writeString(message)
        writeStringList(tickets)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompetitionAwaitingResultsStageModel> = IndexedCreator(13)
    }
}
