/*
 * Brightness restored when the screen never recorded a prior value.
 */
@file:JvmName("MarketplaceBarcodeViewModelKt")

package cards.baranka.presentation.screens.marketplace.barcode

const val DEFAULT_BRIGHTNESS_LEVEL = 0.5f
