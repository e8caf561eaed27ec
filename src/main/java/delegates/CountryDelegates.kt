package delegates

import android.annotation.SuppressLint
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import country.Country
import diff.DiffItem
import ru.selvotec.feature_user_identification_api.domain.model.SelectedCountry

/** The list's last row of the passport's countries: another country, by its name. */
object CountryActionItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/** A country (its flag when the app has one; marked when chosen); a tap picks it. */
@SuppressLint("DiscouragedApi")
fun countryAdapterDelegate(onClick: (Country) -> Unit) = adapterDelegate<Country, DiffItem>(R.layout.item_country) {
    val name = itemView as TextView
    itemView.setOnClickListener { onClick(item) }
    bind {
        name.text = item.name()
        val flag = context.resources.getIdentifier("ic_country_flag_${item.code().lowercase()}", "drawable", context.packageName)
        val check = if (item is SelectedCountry) R.drawable.ic_check_rounded else 0
        name.setCompoundDrawablesWithIntrinsicBounds(flag, 0, check, 0)
    }
}

/** "Another country": a tap looks for it by name. */
fun countryActionAdapterDelegate(onClick: () -> Unit) = adapterDelegate<CountryActionItem, DiffItem>(R.layout.item_country) {
    itemView.setOnClickListener { onClick() }
    bind { (itemView as TextView).setText(R.string.identification_countries_other) }
}
