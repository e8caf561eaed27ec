package mapping

/** Given to the statements tab by the program's injector; the tab builds its rows itself. */
class StatementsMapper
