package navigation

/** Moves between a wallet screen's destinations. */
interface IRouter
