package ND

/** Marks an event handler method (EventBus's Subscribe). */
typealias l_2 = org.greenrobot.eventbus.Subscribe
