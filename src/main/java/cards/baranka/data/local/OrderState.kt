package cards.baranka.data.local

/**
 * State of a taxi order; apiStateId is what updateClientOrderState sends, active tells whether the
 * driver is busy with the order.
 */
enum class OrderState(val apiStateId: Int, val active: Boolean) {
    NONE(0, false),
    ACCEPT_ORDER(1, true),
    TO_CLIENT(2, true),
    WAITING_CLIENT(3, true),
    WITH_CLIENT(4, true),
    FINISHED(5, false),
    CANCEL_ACCEPT(6, false),
    CANCELLED_BY_DRIVER(7, false)
}
