package tm

import application.AppComponentImpl
import dagger.hilt.android.components.ServiceComponent
import zq.PushComponent

/** A service's component, wired by hand under the program's ([appComponent]). */
class ComponentImpl(val appComponent: AppComponentImpl) : ServiceComponent, PushComponent
