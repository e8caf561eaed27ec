package stage

/** One stage of a competition as the screens show it. */
interface CompetitionStage
