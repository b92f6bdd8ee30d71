/*
 * A second BaseEvent subtype with no fields, kept separate from EmptyStub so handlers can tell the
 * two apart by type.
 */
package ui.stub

import eventbus.BaseEvent

class EmptyStubAlt: BaseEvent()
