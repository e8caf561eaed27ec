package zq

/** What the push service takes from its component (the program's, under it). */
interface PushComponent
