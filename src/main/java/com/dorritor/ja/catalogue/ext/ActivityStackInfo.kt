/*
 * Formats a running task's base and top activity class names and activity count into one
 * brace-delimited summary string.
 */
package com.dorritor.ja.catalogue.ext

import android.app.ActivityManager

internal class ActivityStackInfo protected constructor() : (ActivityManager.RunningTaskInfo) -> String {
    override fun invoke(task: ActivityManager.RunningTaskInfo): String {
        // A missing component appears as the text "null" in the template.
        val baseName = task.baseActivity?.className
        val topName = task.topActivity?.className
        val numActivities = task.numActivities
        return "{baseActivity: $baseName, topActivity: $topName, numActivities: $numActivities}"
    }
}
