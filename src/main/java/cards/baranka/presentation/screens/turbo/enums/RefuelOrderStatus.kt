/*
 * Pairs each order status with a lowercase code and a Russian display label; some statuses share a
 * label, such as FAILED and CANCELLED.
 */
package cards.baranka.presentation.screens.turbo.enums

enum class RefuelOrderStatus(val description: String, val transcription: String) {
    NEW("new", "Новая"),
    SUBMITTED("submitted", "Новая"),
    FILLING("filling", "Начата"),
    STARTED("started", "Начата"),
    COMPLETED("completed", "Выполнена"),
    CANCELLED("cancelled", "Отменена"),
    FAILED("failed", "Отменена"),
    UNKNOWN("unknown", "Неизвестно")
}
