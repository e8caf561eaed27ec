package di

import android.net.Uri
import result.Result
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TopicModel

/** What a new ticket needs: the file the user picked, and sending it (its topic, text and that file, if any). */
interface TicketCreationDependencies {
    fun pickedFile(uri: Uri): PickedFile

    suspend fun createTicket(topic: TopicModel, text: String, attachment: PickedFile?): Result<TicketModel>
}

/** A file the user picked to send (a content uri with its name, size and type). */
data class PickedFile(val uri: String, val name: String, val size: Long, val mimeType: String)
