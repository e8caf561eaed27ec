package navigation

/** A screen a view model sends its screen to (the self-employment screen sends none). */
interface Destination
