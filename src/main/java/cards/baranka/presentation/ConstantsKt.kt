/*
 * Keeps app-wide string keys, on-screen labels, a Russian Locale and map zoom limits in one Kotlin
 * file, which Java code sees as the class ConstantsKt.
 */
@file:JvmName("ConstantsKt")

package cards.baranka.presentation

import java.util.Locale

/* USE THIS FILE FOR GLOBAL APP CONSTANTS*/
const val EMPTY_STRING = ""

/**
 * It is still compiled, so existing uses keep working but get a deprecation warning.
 */
@Deprecated("Don't use global const, create local where you need it")
const val SPACE = " "

const val DEFAULT_ENCODING = "utf-8"

const val MARKET_WEB_URL = "https://play.google.com/store/apps/details?id="
const val MARKET_NATIVE_URL = "market://details?id="
const val SLASH = "/"

const val LITERS_LITERAL = "л"
const val COMMENT_FROM = "COMMENT_FROM"
const val COMMENT_TO = "COMMENT_TO"

val RUSSIAN_LOCALE = Locale("ru")

const val ONLINE_KEY = "KEY_IS_ONLINE"

// Order type
const val ORDER_TYPE = "TYPE"
/**
 * The name says CANCELLED, but the value has one L, so compare against the constant and not a
 * typed literal.
 */
const val ORDER_TYPE_NEW_ORDER_CANCELLED = "CANCELED"
const val ORDER_TYPE_NEW_ORDER = "NEW_ORDER"
const val ORDER_TYPE_NEW_ORDER_REJECT = "NEW_ORDER_REJECT"
const val ORDER_ID = "ID"

// Order timestamp
const val ORDER_TIMESTAMP = "TIMESTAMP"
const val STATUS = "status"
const val COST = "cost"
const val VOLUME = "volume"

// Price type
const val ORDER_PRICE_TYPE = "ORDER_PRICE_TYPE"
const val ORDER_FIX_PRICE = "FIX_PRICE"

// Order from and destination addresses
const val ORDER_FROM_ADDRESS = "FROM"
const val ORDER_TO_ADDRESS = "TO"

const val REFUEL_STATUS_UPDATE = "REFUEL_STATUS_UPDATE"

// Refuel column type
const val GAS_COLUMN = "Колонка"
const val FUEL_TAB_HEADER = "ТОПЛИВО"
const val GAS_TAB_HEADER = "ГАЗ"

const val CAR_CATEGORIES = "CAR_CATEGORIES"

// PIN-code operations
const val NOT_SELECTED = "Не выбрано"
const val ENTER_PIN_CODE_TEXT = "Введите ПИН-код"
const val ENTER_CODE_FROM_SMS_TEXT = "Введите код подтверждения"

/**
 * Zoom runs from 10 to 18, with steps of 1 or 0.1 given by the two DIF values below.
 */
const val MAP_ZOOM_MIN_DEFAULT = 10F
const val MAP_ZOOM_MAX_DEFAULT = 18F
const val MAP_ZOOM_DIF = 1F
const val MAP_ZOOM_DIF_10 = 0.1F

const val RECIPIENT_PHONE = "RECIPIENT_PHONE"
const val ORDER_CLIENT_NUMBER = "CLIENT_PHONE"
