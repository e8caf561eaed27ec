package ru.tinkoff.events.kit.storage

/**
 * Категории свойств
 */
public enum class UserPropertyCategory(public val textRepresentation: String) {
    /**
     * Стандартные свойства
     */
    DEFAULT("default"),

    /**
     * A/B группы
     */
    AB_GROUP("abGroup"),

    /**
     * Feature флаги
     */
    FEATURE_FLAG("featureFlag");

    /**
     * An empty companion lets extension functions be declared on the enum type.
     */
    public companion object
}
