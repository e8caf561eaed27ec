package cards.baranka.presentation.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cards.baranka.R
import cards.baranka.data.local.AppPage
import cards.baranka.data.local.UserInfo

/**
 * Base of the activities opened from the side menu: the page's layout under a header with a back
 * button and the page's title (the server's title of [getCurrentAppPage]).
 */
abstract class GenericActivityNavBar : AppCompatActivity() {

    abstract fun getCurrentAppPage(): AppPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_generic_nav_bar)
        findViewById<ImageButton>(R.id.nav_bar_back).setOnClickListener { finish() }
    }

    /** The page's own layout goes under the header. */
    override fun setContentView(layoutResID: Int) {
        val content = findViewById<FrameLayout>(R.id.nav_bar_content)
        content.removeAllViews()
        layoutInflater.inflate(layoutResID, content, true)
    }

    fun setNavbarTitle(title: String?) {
        findViewById<TextView>(R.id.nav_bar_title).text = title
    }

    /** The server's title of [appPage], else the page's own. */
    fun getTitleFromAppPage(appPage: AppPage): String =
        UserInfo.appPages?.pages?.firstOrNull { it.type == appPage.type }?.title ?: appPage.lastTitle

    fun setHeaderColor(color: Int) {
        findViewById<View>(R.id.nav_bar_header).setBackgroundColor(color)
    }

    fun setHeaderVisibility(isVisible: Boolean) {
        findViewById<View>(R.id.nav_bar_header).visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
