package datasource

/** The sign-in's codes, as a screen's router holds them (the self-employment screen asks nothing of it). */
interface OtpDataSource
