package cards.baranka.data.repo

/**
 * The support tickets' repository (repositoryModule). Its requests belong to the tickets screen,
 * which the first commit does not hold.
 */
class TicketsRepo
