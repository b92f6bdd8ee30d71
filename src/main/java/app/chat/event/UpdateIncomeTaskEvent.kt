package app.chat.event

/** Tells the presenter's income task views that the room's task members changed, so they reload the task. */
class UpdateIncomeTaskEvent
