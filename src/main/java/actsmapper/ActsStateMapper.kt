package actsmapper

/** Given to the acts' list by the program's injector; the list builds its rows itself. */
class ActsStateMapper
