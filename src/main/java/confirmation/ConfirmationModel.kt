package confirmation

/** A company change waiting for the user's confirmation. */
class ConfirmationModel
