package cards.baranka.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R

/**
 * One wheel of the date picker: repeats [list] endlessly, so row position p shows list[p % size].
 * Month wheels hold 0..11 (Calendar.MONTH) and show the month's name.
 */
class CalendarRecyclerAdapter(private var list: List<Int>, private val isMonth: Boolean) :
    RecyclerView.Adapter<CalendarRecyclerAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvItem: TextView = view.findViewById(R.id.tvItem)
    }

    fun setList(list: List<Int>) {
        this.list = list
        notifyDataSetChanged()
    }

    /** The value (day, month index or year) of the row at [position]. */
    fun getItemText(position: Int): Int = list[position % list.size]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_calendar, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val value = getItemText(position)
        holder.tvItem.text = if (isMonth) MONTHS[value] else value.toString()
        holder.tvItem.setTextColor(holder.itemView.context.getColor(R.color.semitransparent))
    }

    override fun getItemCount(): Int = Int.MAX_VALUE

    private companion object {
        val MONTHS = arrayOf("Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
            "Сентябрь", "Октябрь", "Ноябрь", "Декабрь")
    }
}
