package io

/** The program's way for a screen to hand navigation on; the main screen holds one and asks nothing of it yet. */
interface NavigationHandler
