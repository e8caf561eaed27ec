package homescreen

/** The home tab's screen, the type the home ViewModel serves. */
interface HomeScreen
