/*
 * Contract for periodic work. Each run of a scheduled task returns SUCCESS or FAILURE, and the
 * interval is counted in the given time unit.
 */
package com.vk.push.core.remote.config.omicron.scheduler

import java.util.concurrent.TimeUnit

/**
 * Runs a task periodically.
 */
interface ScheduledExecutor {
    fun isActive(): Boolean

    fun schedule(task: ScheduledTask, intervalMinutes: Int, timeUnit: TimeUnit)

    fun interface ScheduledTask {
        fun execute(): TaskResult
    }

    enum class TaskResult {
        SUCCESS,
        FAILURE,
    }
}
