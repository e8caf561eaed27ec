package ru.zalsavel.core_circuit_breaker_impl.domain

/**
 * Wrapper holding only the Id enum; instances carry no state of their own.
 */
internal class CircuitBreakerState {
    enum class Id {

        /**
         * Предохранитель открыт. Запросы блокируются
         */
        OPEN,

        /**
         * Предохранитель закрыт. Запросы проходят.
         */
        CLOSED,

        /**
         * Запрос на защищаемый ресурс был послан и предохранитель ожидает успешного ответа
         */
        HALF_OPEN
    }
}
