package di

/** The sign-in screen's way on (to the code's screen); wallet2's graph holds none of its destinations yet. */
class AuthNavigator
