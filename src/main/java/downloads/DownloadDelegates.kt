/*
 * Binds a DownloadProgressItem row of the shared DiffItem list: its two views are looked up once
 * when the row is created, and each bind writes the item's values into them.
 */
package downloads

import android.widget.ProgressBar
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import items.DownloadProgressItem

/** A file being downloaded: its name and progress. */
fun downloadProgressDelegate() = adapterDelegate<DownloadProgressItem, DiffItem>(R.layout.item_download_progress) {
    val name = itemView.findViewById<TextView>(R.id.tvDownloadName)
    val progress = itemView.findViewById<ProgressBar>(R.id.pbDownload)
    // Each bind sets both values, so a reused row never shows an earlier item's name or progress.
    bind {
        name.text = item.name
        progress.progress = item.progress
    }
}
