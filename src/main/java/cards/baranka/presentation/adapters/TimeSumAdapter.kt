/*
 * Feeds a ListView with one row per TimeSumData, showing its time and its sum. Rows are reused
 * through convertView, and both texts are set again on every call. Item ids are plain positions,
 * so they shift whenever the list changes.
 */
package cards.baranka.presentation.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cards.baranka.R
import cards.baranka.presentation.screens.main.MainScreen

/** The times and sums of a group of transactions, one row each. */
class TimeSumAdapter(
    private val items: ArrayList<MainScreen.TimeSumData>,
    private val activity: Activity
) : BaseAdapter() {
    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = convertView ?: activity.layoutInflater.inflate(R.layout.item_time_sum, parent, false)
        row.findViewById<TextView>(R.id.time_sum_time).text = items[position].time
        row.findViewById<TextView>(R.id.time_sum_sum).text = items[position].sum
        return row
    }
}
