package data

import contacts.ContactItem
import contacts.ContactsEmptyItem
import contacts.ContactsHeaderItem
import domain.PendingState
import ru.selvotec.feature_contacts.data.ContactsApi

/** The support contacts as rows: whose they are, then each contact, or that there is none. A failed request throws. */
class ContactsRepository(private val api: ContactsApi) {
    suspend fun getContacts(): PendingState {
        val response = api.getContacts()
        val contacts = response.items.orEmpty().map { ContactItem(it.title, it.link) }
        return PendingState(listOfNotNull(response.name?.let { ContactsHeaderItem(it) }) + contacts.ifEmpty { listOf(ContactsEmptyItem) })
    }
}
