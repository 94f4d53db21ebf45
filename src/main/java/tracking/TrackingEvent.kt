package tracking

/** One analytics event; [timestamp] is in milliseconds. */
data class TrackingEvent(
    val category: String?,
    val action: String?,
    val label: EventLabel?,
    val value: Long?,
    val timestamp: Long
)
