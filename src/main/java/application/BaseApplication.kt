package application

import android.app.Application

/** The Application base of both wallet programs; each program's WalletApp does its own start. */
abstract class BaseApplication : Application()
