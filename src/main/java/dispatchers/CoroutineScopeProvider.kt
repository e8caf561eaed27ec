package dispatchers

/** Where a screen's long-running work may run beyond the screen. */
class CoroutineScopeProvider
