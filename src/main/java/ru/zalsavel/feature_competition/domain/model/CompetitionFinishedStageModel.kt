/*
 * Holds a finished competition's title, tickets, winners and an optional message, and flattens
 * them into a Parcel.
 */
package ru.zalsavel.feature_competition.domain.model

import android.os.Parcel
import android.os.Parcelable
import parcel.IndexedCreator
import stage.CompetitionStage

data class CompetitionFinishedStageModel(
    val title: String,
    val tickets: List<String>,
    val winners: List<String>,
    val message: String?,
) : CompetitionStage, Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order is title, tickets, winners, message; a null message is written as a null string,
     * which Parcel.writeString accepts.
     */
    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeString(title)
        writeStringList(tickets)
        writeStringList(winners)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompetitionFinishedStageModel> = IndexedCreator(14)
    }
}
