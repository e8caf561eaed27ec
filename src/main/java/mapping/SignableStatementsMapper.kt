package mapping

/** Given to the statements-to-sign screen by the program's injector; the screen builds its rows itself. */
class SignableStatementsMapper
