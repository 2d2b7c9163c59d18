package com.privonor.playsomething.service.task;

import android.os.AsyncTask;

/**
 * Runs a task on the thread-pool executor, so it does not wait behind the tasks started with
 * execute().
 */
public class AsyncTaskCompat {
	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
