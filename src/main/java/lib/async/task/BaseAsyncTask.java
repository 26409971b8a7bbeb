// The app's one async task base: doInBackground on a shared pool, every other callback on the main thread.
package lib.async.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance runs once. onPreExecute runs on the main thread, then doInBackground runs on a
 * pool thread, then exactly one of onPostExecute or onCancelled runs on the main thread.
 * resultPosted keeps that last step to one call even when both call() and done() try to post.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

	// Countdowns and loads run side by side for minutes, so a thread is made whenever none is idle.
	private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
			30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
				private final AtomicInteger count = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "BaseAsyncTask #" + count.getAndIncrement());
					// Daemon threads do not keep the process alive after the main thread ends.
					thread.setDaemon(true);
					return thread;
				}
			});

	// Tasks start from Timer threads and binder threads too; callbacks always go to the main thread.
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * This is kept apart from the future's own state because cancel() sets it before cancelling
	 * the future, and a failed doInBackground sets it too.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * This lets done() tell a future cancelled before call() started, which then has no other way
	 * to post, from one whose call() already posted.
	 */
	private final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final AtomicBoolean resultPosted = new AtomicBoolean();
	/**
	 * The caller's thread writes this and the pool thread reads it in call().
	 */
	private volatile Params[] params;

	private final FutureTask<Result> future = new FutureTask<Result>(new Callable<Result>() {
		@Override
		public Result call() {
			taskInvoked.set(true);
			Result result = null;
			try {
				if (!isCancelled()) {
					result = doInBackground(params);
				}
			} catch (RuntimeException | Error e) {
				// As with android.os.AsyncTask, a failed task ends in onCancelled and the error is rethrown.
				cancelled.set(true);
				throw e;
			} finally {
				// The finally block runs even when doInBackground throws. The result is then null
				// and cancelled is true, so the main thread gets onCancelled.
				postResult(result);
			}
			return result;
		}
	}) {
		@Override
		protected void done() {
			try {
				get();
			} catch (ExecutionException e) {
				// A doInBackground failure resurfaces here on the pool thread, wrapped with its
				// original cause.
				throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
			} catch (CancellationException | InterruptedException e) {
				// Cancelled before doInBackground ran: onCancelled still reaches the main thread.
				if (!taskInvoked.get()) {
					postResult(null);
				}
			}
		}
	};

	public static Executor getThreadPoolExecutor() {
		return THREAD_POOL_EXECUTOR;
	}

	// onPreExecute runs on the main thread, then doInBackground on the given executor.
	@SafeVarargs
	public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(final Executor exec, Params... params) {
		this.params = params;
		Runnable start = new Runnable() {
			@Override
			public void run() {
				// Cancelled while this waited for the main thread: the future's done() posts onCancelled.
				if (isCancelled()) {
					return;
				}
				onPreExecute();
				// The future itself is executed, so call() and then done() run on the executor's
				// thread.
				exec.execute(future);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start.run();
		} else {
			handler.post(start);
		}
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		// The flag is set first even if the future has already finished. A result that is posted
		// but not yet run on the main thread then becomes onCancelled.
		return future.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	// As with android.os.AsyncTask, a cancelled task's background progress is dropped; progress that
	// onCancelled publishes on the main thread still comes, so it can clear the loading views.
	@SafeVarargs
	protected final void publishProgress(final Progress... values) {
		// Progress from the main thread passes this check, so onCancelled can still publish.
		if (isCancelled() && Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	private void postResult(final Result result) {
		// Only the first caller gets past this compare-and-set, whether it is call()'s finally or
		// done().
		if (!resultPosted.compareAndSet(false, true)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The flag is read when the runnable runs on the main thread, not when it was
				// posted.
				if (isCancelled()) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
			}
		});
	}

	protected void onPreExecute() {
	}

	@SuppressWarnings("unchecked")
	protected abstract Result doInBackground(Params... params);

	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}
}
