package main

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ru.selvotec.MainActivity
import ru.selvotec.app.WalletApp

/** The wallet's activity base: sets the layout, fills the activity's dependencies, builds its ViewModels. */
abstract class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {

    private val app get() = application as WalletApp

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = app.viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        if (this is MainActivity) app.inject(this)
        super.onCreate(savedInstanceState)
    }
}
