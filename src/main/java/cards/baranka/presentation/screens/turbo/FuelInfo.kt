/*
 * Shows one fuel type's name and prices in an already inflated row and reflects whether it is
 * selected. The constructor fills the texts, attaches a click handler that reports the row's tag
 * and applies the initial selection state. Selecting writes the fuel data and a litre count into
 * the shared RefuelOrder object, while deselecting only restyles the row. Only one row should be
 * selected at a time, so the caller must deselect the others.
 */
package cards.baranka.presentation.screens.turbo

import android.graphics.Paint
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cards.baranka.R
import cards.baranka.data.local.RefuelOrder
import cards.baranka.presentation.utils.formatAmount
import cards.baranka.presentation.utils.toBigDecimalSafe
import java.math.BigDecimal
import java.math.RoundingMode

class FuelInfo(private val root: View,
               tag: String,
               private val fuelPrice: BigDecimal?,
               private val fuelDiscountPrice: BigDecimal?,
               private var isActive: Boolean,
               val fuelTypeName: String?,
               val fuelTypeId: Long?,
               val fuelType: String?,
               clickListener: (String) -> Unit) {

    /**
     * The view lookups are declared before the init block, so they are already set when it runs.
     */
    private val fuelInfoContainer = root.findViewById<RelativeLayout>(R.id.fuel_info_container)
    private val fuelInfo = root.findViewById<RelativeLayout>(R.id.fuel_info)
    private val tvFuelType = root.findViewById<TextView>(R.id.fuel_type)
    private val tvFuelPrice = root.findViewById<TextView>(R.id.fuel_price)
    private val tvFuelDiscountPrice = root.findViewById<TextView>(R.id.fuel_discount_price)
    private val rbFuelSelect = root.findViewById<ImageButton>(R.id.fuel_select)

    /**
     * Reads back the tag that init stored on the select button, so it matches the constructor
     * argument.
     */
    val tag: String
        get() = rbFuelSelect.tag as String

    fun fuelInfoView(): RelativeLayout {
        return fuelInfo
    }

    fun active(): Boolean {
        return isActive
    }

    init {
        tvFuelType.text = fuelTypeName
        // The main price shows the discounted price when there is one, otherwise the regular
        // price.
        tvFuelPrice.text = formatAmount(fuelDiscountPrice ?: fuelPrice)
        // The second field shows the regular price only when a discount exists, and init strikes
        // it through.
        tvFuelDiscountPrice.text = if (fuelDiscountPrice != null) formatAmount(fuelPrice, null) else null
        tvFuelDiscountPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        // Inside init, `tag` is the constructor parameter, so the click reports the row's own tag.
        fuelInfo.setOnClickListener { clickListener(tag) }
        rbFuelSelect.tag = tag

        // Applies the initial style and, for an active row, fills the order data as well.
        changeSelection(isActive)
    }

    /**
     * Меняет визуальное отображение выбора типа топлива,
     * а также обновлляет данные в заказе
     *
     * @param selected признак выбоа/снятия выбора
     */
    fun changeSelection(selected: Boolean) {

        // Selecting overwrites the shared order fields, and deselecting leaves the last values in
        // place.
        this.isActive = selected
        if (selected) {
            RefuelOrder.selectedFuelType = fuelTypeName ?: "Не выбрано"
            RefuelOrder.selectedFuelTypeValue = fuelType ?: ""
            RefuelOrder.selectedFuelCost = fuelPrice?.toString() ?: ""
            RefuelOrder.selectedDiscountFuelCost = fuelDiscountPrice?.toString() ?: ""
            // A missing id is stored as 0.
            RefuelOrder.selectedFuelTypeId = fuelTypeId ?: 0L
            // The result keeps the larger scale of the amount and the price, e.g. "1000" / 52.30
            // gives 19.12 with HALF_EVEN.
            val price = toBigDecimalSafe(selectedFuelPrice)?.takeIf { it.signum() != 0 }
            // A zero price becomes null, so divide never gets a zero divisor, which would throw
            // ArithmeticException.
            RefuelOrder.orderCountLiters = price?.let { toBigDecimalSafe(RefuelOrder.orderAmount)?.let { amount -> amount.divide(it,
                    maxOf(amount.scale(), it.scale()), RoundingMode.HALF_EVEN) } }.toString()

            changeStyle(R.drawable.layout_corners_all_blue, R.color.white, R.mipmap.ic_fuel_select_enabled, R.color.white50)
        } else {
            changeStyle(R.drawable.layout_corners_all, R.color.taxi_text, R.mipmap.ic_fuel_select_disabled, R.color.refuel_restyle_gray)
        }
    }

    /**
     * The same drawable is used as the background of both the select button and the row container.
     */
    private fun changeStyle(backgroundColor: Int, textColor: Int, image: Int, textColorDiscount: Int) {
        tvFuelPrice.setTextColor(ContextCompat.getColor(root.context, textColor))
        tvFuelType.setTextColor(ContextCompat.getColor(root.context, textColor))
        tvFuelDiscountPrice.setTextColor(ContextCompat.getColor(root.context, textColorDiscount))
        rbFuelSelect.background = ContextCompat.getDrawable(root.context, backgroundColor)
        rbFuelSelect.setImageResource(image)
        fuelInfoContainer.background = ContextCompat.getDrawable(root.context, backgroundColor)
    }
}
