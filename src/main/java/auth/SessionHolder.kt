package auth

/** The signed-in session: ending it forgets the user's tokens. */
interface SessionHolder {
    fun reset()
}
