/*
 * Subclasses BaseEvent and adds no members of its own.
 */
package eventbus

class EventBusDelegate(): BaseEvent() {

}
