package mapping

/** Held by the payslips screen; the screen builds its rows itself. */
class PayslipsMapper
