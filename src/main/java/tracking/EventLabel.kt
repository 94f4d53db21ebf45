package tracking

/** The label of a tracked event. */
data class EventLabel(val value: String)
