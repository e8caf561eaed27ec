package referralsrouting

/** The terms screen's way back (its screen goes up its graph). */
fun interface TermsRouter {
    fun back()
}
