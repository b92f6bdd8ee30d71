/*
 * Event data class holding an id and a matchPresenter flag.
 */
package app.event

data class EventSingleTeamPeach(val id: String,val matchPresenter: Boolean)
