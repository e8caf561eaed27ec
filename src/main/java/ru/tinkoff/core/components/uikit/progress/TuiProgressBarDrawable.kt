package ru.tinkoff.core.components.uikit.progress

/**
 * TuiProgressBarDrawable
 *
 * Модуль ProgressBar
 *
 * Класс описания прогресс бара
 */
internal class TuiProgressBarDrawable {
    /**
     * Тип контурной структуры прогресс бара
     */
    internal enum class RectType {
        /**
         * Only ROUND rounds both ends; the others differ in which end, if any, is rounded.
         */
        RECTANGLE, //ровный примоугольник
        STRAIGHT_END, //прямое скругление только с конца
        STRAIGHT_START, //прямое скругление только с начала
        ROUND //полное скругление с обоих сторон
    }
}
