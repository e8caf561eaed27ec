package base

/** The part every screen's state shares; the orders screen's holds nothing more of it yet. */
class BaseState
