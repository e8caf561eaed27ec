package yw

import common.ResourceProvider

/** What the schedule's view model needs besides its data: the words of its rows. */
class OrdersScheduleParams(val resources: ResourceProvider)
