package base

/** The paging part of a paged screen's state; the vacations screen keeps its pages in its ViewModel. */
class PageState
