/*
 * Empty EventBase subclass that marks error events only by its type.
 */
package app.events

import event.EventBase

class ErrorEvent : EventBase() {
}
