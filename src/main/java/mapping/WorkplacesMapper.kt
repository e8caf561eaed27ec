package mapping

/** Given to the workplaces' screen by the program's injector; the screen builds its rows itself. */
class WorkplacesMapper
