package cards.baranka.presentation.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cards.baranka.R
import cards.baranka.presentation.screens.cash.CashCheckListScreen
import cards.baranka.presentation.screens.cash.CashMainScreen

/**
 * The online cash register (side menu's CASHBOX page): a header with the page's title over the
 * cash screens in onlineCashFragmentContainer. Extra "startFragment" (a [FragmentType] ordinal)
 * says which screen comes first: the check list, else the check creation.
 */
class OnlineCashActivity : AppCompatActivity() {

    /** The cash screen an intent starts at (NONE: the screen was not started from another one). */
    enum class FragmentType { NONE, CASH_MAIN_SCREEN, CHECK_LIST }

    /** Where a check's QR screen was opened from, so deleting the check goes back there. */
    enum class LastScreen { CHECK_LIST, START_SCREEN, CASH_MAIN_SCREEN }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_cash)
        findViewById<View>(R.id.online_cash_back).setOnClickListener { finish() }
        if (savedInstanceState != null) return
        val start = intent.getIntExtra("startFragment", FragmentType.CASH_MAIN_SCREEN.ordinal)
        val screen = if (start == FragmentType.CHECK_LIST.ordinal) CashCheckListScreen.getInstance(FragmentType.NONE.ordinal)
        else CashMainScreen.getInstance()
        supportFragmentManager.beginTransaction().replace(R.id.onlineCashFragmentContainer, screen).commit()
    }

    fun setToolbarTitle(title: String?) {
        findViewById<TextView>(R.id.online_cash_title).text = title
    }

    fun setMenuHeaderVisibility(isVisible: Boolean) {
        findViewById<View>(R.id.online_cash_header).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** Back twice: out of the present cash screen and the one under it. */
    fun doubleBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        if (!isFinishing) onBackPressedDispatcher.onBackPressed()
    }
}
