package update

/** Holds the main screen's in-app update manager; nothing in this build checks for updates, so it carries none yet. */
class UpdateManagerHolder
