package mappers

/** Given to the employers' dialog by the program's injector; the dialog builds its rows itself. */
class AgentsMapper
