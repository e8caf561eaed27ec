package viewmodel

/** The paging part of a paged screen's state; the applications screen keeps its cursor in its ViewModel. */
class PagingState
