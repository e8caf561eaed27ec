package ru.zalsavel.core_circuit_breaker_impl.domain.logger

/**
 * Логгер для паттерна Circuit Breaker
 */
interface CircuitBreakerLogger {

    /**
     * Статус
     */
    enum class State(val value: String) {

        /** Предохранитель активирован. Запросы заблокированы. */
        OPEN("open"),

        /** Предохранитель сброшен. Запросы проходят. */
        CLOSED("closed"),

        /**
         * В предыдущий раз был получен успешный ответ на запрос.
         * Предохранитель находится в состоянии ожидания.
         */
        HALF_OPEN("half-open")
    }

    /**
     * Событие
     */
    sealed class Event {

        /**
         * RequestCompleted has no subclasses here and only scopes the Response enum. Each Response
         * carries a lowercase string in value, kept separate from the constant name.
         */
        sealed class RequestCompleted : Event() {

            /**
             * Ответ на запрос
             */
            enum class Response(val value: String) {

                /** Успех */
                SUCCEEDED("succeeded"),

                /** Запрос заблокирован */
                BLOCKED("blocked"),

                /** Не удалось получиться ответ */
                FAILED("failed")
            }
        }
    }
}
