package applicationsui

import homeui.HomeUiItem
import java.math.BigDecimal
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel

/** An application (an operation on a balance) as a row: title, description and amount. */
data class ApplicationItem(val id: Long, val title: String, val description: String, val amount: BigDecimal) : HomeUiItem() {
    override val key get() = id

    constructor(model: ApplicationModel) : this(model.id, model.title, model.description, model.amount)
}
