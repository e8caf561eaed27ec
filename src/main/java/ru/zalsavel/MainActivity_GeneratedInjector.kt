package ru.zalsavel

/** Fills MainActivity's dependencies; the program's component does it. */
interface MainActivity_GeneratedInjector {
    fun injectMainActivity(activity: MainActivity)
}
