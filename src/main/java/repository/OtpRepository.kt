package repository

import datasource.OtpDataSource

/** The sign-in's codes (see OtpDataSource). */
class OtpRepository : OtpDataSource
