package ru.zalsavel.core.view.error

/**
 * Outcome of processing input, with three distinct values.
 */
enum class ProcessInputResult {
    /**
     * Нет ошибок валидации
     */
    NO_VALIDATION_ERROR,

    /**
     * Ошибок не найдено
     */
    NOT_FOUND,

    /**
     * Найдена ошибка валидации
     */
    FOUND
}
