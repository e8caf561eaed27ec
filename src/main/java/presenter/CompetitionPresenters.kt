package presenter

/** The registration screen's presenter, given to it by the program; the screen asks nothing of it. */
class CompetitionRegistrationPresenter

/** The tickets screen's presenter, given to it by the program; the screen asks nothing of it. */
class CompetitionTicketsPresenter
