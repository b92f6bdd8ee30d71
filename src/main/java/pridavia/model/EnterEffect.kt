package pridavia.model

/** The enter-room effect the view model emits is the state the enter banner shows. */
typealias EnterEffect = effectstate.EnterRoomEffectState
