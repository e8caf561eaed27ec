package mappers

import applicationsui.ApplicationItem
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel

/** The applications as rows. */
fun List<ApplicationModel>.toApplicationItems(): List<ApplicationItem> = map { ApplicationItem(it) }
