package mapping

/** Given to the acts screen by the program's injector; the screen builds its rows itself. */
class ActGroupsMapper
