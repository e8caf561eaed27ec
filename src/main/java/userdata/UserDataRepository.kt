package userdata

/** The user's own data as the More tab may need it. */
class UserDataRepository
