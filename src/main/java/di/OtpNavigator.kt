package di

/** The code screen's way on, from the fragment component; the screen takes its one action (to the PIN) itself. */
class OtpNavigator
