package routing

import navigation.IRouter

/** The wallet's router: screens navigate with their own NavController, so it has no members of its own yet. */
class Router : IRouter
