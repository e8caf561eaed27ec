package di

import androidx.fragment.app.Fragment
import application.AppComponentImpl
import javax.inject.Provider
import otp.OtpFragmentInjector

/** A screen's component, wired by hand under the program's ([singletonComponent]): what the screen's fields take. */
class FragmentComponentImpl(val singletonComponent: AppComponentImpl) : OtpFragmentInjector {

    val otpNavigatorProvider = Provider { OtpNavigator() }

    fun pinCreateNavigator(fragment: Fragment) = PinCreateNavigator(fragment)
}
