package event

/** The female member's current task banner of the message tab: its page, progress (0..1) and label; kept as JSON under normal_female_task_json. */
data class FemaleTaskEvent(val url: String? = null, val progress: Float = 0f, val label: String? = null)
