package ar

import ru.zalsavel.core_push_api.PushServiceType

/** The push service the messages come from. */
class MessageSource(val type: PushServiceType = PushServiceType.FIREBASE)
