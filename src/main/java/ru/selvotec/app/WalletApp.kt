package ru.selvotec.app

import application.BaseApplication

/**
 * All behaviour comes from BaseApplication.
 */
class WalletApp : BaseApplication()
