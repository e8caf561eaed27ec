/*
 * Runs a ScheduledTask as a periodic WorkManager job that needs a network connection and is kept
 * under one unique work name, and reports whether that job is in one of the listed states.
 * schedule stores the task in a companion field before enqueueing. Each PeriodicWorker reads that
 * field once, when it is constructed. A worker that finds no task asks for a retry. The task's
 * SUCCESS maps to success, any other result to retry, and the worker gives up with failure after
 * more than five runs.
 */
package com.vk.push.core.remote.config.omicron.scheduler

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class WorkManagerScheduledExecutor(
    val workManager: WorkManager,
) : ScheduledExecutor {

    /**
     * Blocks on the WorkInfo future and checks only the first entry; an execution or interruption
     * error is printed and reported as not active.
     */
    override fun isActive(): Boolean {
        try {
            val workInfo = workManager.getWorkInfosForUniqueWork(OMICRON_WORK_ID).get()
            if (!workInfo.isNullOrEmpty()) {
                val status = workInfo[0].state
                for (it in activeStates) {
                    if (it == status) {
                        return true
                    }
                }
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return false
    }

    override fun schedule(task: ScheduledExecutor.ScheduledTask, intervalMinutes: Int, timeUnit: TimeUnit) {
        // An active job is cancelled first, and the REPLACE policy at enqueue also replaces any
        // remaining work under the same name.
        if (isActive()) {
            workManager.cancelUniqueWork(OMICRON_WORK_ID)
        }
        // Set before enqueueing so that a worker started by the new request finds the task.
        scheduledTask = task
        // The interval is always interpreted in minutes
        val workRequestBuilder = PeriodicWorkRequest.Builder(
            PeriodicWorker::class.java,
            intervalMinutes.toLong(),
            TimeUnit.MINUTES
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )

        workManager.enqueueUniquePeriodicWork(
            OMICRON_WORK_ID,
            ExistingPeriodicWorkPolicy.REPLACE,
            workRequestBuilder.build()
        )
    }

    class PeriodicWorker(
        context: Context,
        params: WorkerParameters
    ) : Worker(context, params) {

        /**
         * Read once at construction, so a later schedule call does not change the task of an
         * already created worker.
         */
        val task = scheduledTask

        override fun doWork(): Result {
            // runAttemptCount starts at 0, so runs 0 through 5 execute the task and the seventh
            // run returns failure without executing it.
            if (runAttemptCount > 5) {
                return Result.failure()
            }
            if (task == null) {
                return Result.retry()
            }
            return if (task.execute() == ScheduledExecutor.TaskResult.SUCCESS) {
                Result.success()
            } else {
                Result.retry()
            }
        }
    }

    companion object {
        private const val OMICRON_WORK_ID = "push_sdk_omicron_update_work"

        // Work states that count as the work still being scheduled
        val activeStates = arrayOf(
            WorkInfo.State.ENQUEUED,
            WorkInfo.State.RUNNING,
            WorkInfo.State.FAILED
        )
        /**
         * Held only in process memory, so it stays null in a new process until schedule is called
         * there.
         */
        var scheduledTask: ScheduledExecutor.ScheduledTask? = null
    }
}
