/*
 * Declares an event type with no fields, which can carry nothing on the event bus beyond its type.
 */
package ui.stub

import eventbus.BaseEvent

class EmptyStub: BaseEvent()
