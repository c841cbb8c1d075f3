/*
 * Tracks the app's activities in creation order once registered as lifecycle callbacks.
 * onActivityCreated pushes each activity and onActivityDestroyed removes it, so the top of
 * mActivityStack is the newest live activity. The query methods read that list. The finish methods
 * call finish() on entries, which later brings onActivityDestroyed to remove them. Methods marked
 * UiThread act on the list and expect the main thread, where lifecycle callbacks arrive.
 */
package androidx.arch.app.components;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.UiThread;

import java.util.ArrayList;

/**
 * activity栈管理
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

	/**
	 * Bottom is the oldest activity and the top (last element) the newest; it is public, so
	 * outside code can change it directly.
	 */
	public final Stack<Activity> mActivityStack = new Stack<>();

	@UiThread
	private void joinActivity(Activity activity) {
		mActivityStack.push(activity);
	}

	@UiThread
	private void popActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Searching from the top removes the newest matching entry; if popToActivity already
		// popped it, lastIndexOf gives -1 and nothing changes.
		int index = mActivityStack.lastIndexOf(activity);
		if (index >= 0) {
			mActivityStack.remove(index);
		}
	}

	// 此方法非线程安全
	public final Activity beforeActivity(Activity activity) {
		int index = mActivityStack.lastIndexOf(activity);
		// Covers both an activity not in the list (-1) and the bottom one (0); e.g. with [A, B,
		// C], beforeActivity(C) gives B and beforeActivity(A) gives null.
		if (index < 1) {
			return null;
		}
		return mActivityStack.get(index - 1);
	}

	// 此方法非线程安全
	public final Activity currentActivity() {
		if (mActivityStack.isEmpty()) {
			return null;
		}
		return mActivityStack.peek();
	}

	public final String dumpStackInfo() {
		StringBuilder b = new StringBuilder();
		for (Activity act : new ArrayList<>(mActivityStack)) {
			b.append(act.getClass().getName());
			b.append("\n");
		}
		return b.toString();
	}

	@UiThread
	public final void finishActivity() {
		if (mActivityStack.isEmpty()) {
			return;
		}
		Activity act = mActivityStack.peek();
		if (act != null) {
			act.finish();
		}
	}

	@UiThread
	public final void finishAllActivity() {
		// Works on a copy because each finish() may lead to removal from mActivityStack; pop() on
		// the copy returns null once empty, which ends the loop, finishing newest first.
		Stack<Activity> stack = new Stack<>(mActivityStack);
		for (; ; ) {
			Activity act = stack.pop();
			if (act == null) {
				break;
			}
			act.finish();
		}
	}

	@UiThread
	public final void finishActivity(Class<? extends Activity> cls) {
		ArrayList<Activity> activities = new ArrayList<>(mActivityStack);
		for (Activity act : activities) {
			// Matches the exact class only, so subclasses of cls are not finished.
			if (act != null && act.getClass().equals(cls)) {
				act.finish();
			}
		}
	}

	public final Activity getActivity(Class<? extends Activity> cls) {
		ArrayList<Activity> activities = new ArrayList<>(mActivityStack);
		// Scans from the bottom, so the oldest instance of cls is returned.
		for (Activity act : activities) {
			if (act.getClass().equals(cls)) {
				return act;
			}
		}
		return null;
	}

	@UiThread
	public void popToActivity(Class<? extends Activity> cls) {
		for (; ; ) {
			// Pops the live list itself before finishing; if cls is never on top, every activity
			// is popped and finished, and peek() returning null stops the loop.
			Activity act = mActivityStack.peek();
			if (act == null) {
				break;
			}
			if (act.getClass().equals(cls)) {
				break;
			}
			mActivityStack.pop();
			act.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		joinActivity(activity);
		// 注入组件
		Faceplate.getDefault().adjustComponent(activity, savedInstanceState);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		popActivity(activity);
	}
}
