/*
 * Keeps one process-wide stack of open activities so they can be finished one at a time, by class,
 * or all at once. The only instance comes from a holder class. The stack itself is created on the
 * first push, so finishActivity and finishActivityByClass rely on push having run before them.
 */
package app.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private ActivityStack() {
    }

    private Stack<Activity> stack;


    public static final ActivityStack getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        /**
         * Holder is initialised only when getInstance first reads it, so the instance is built on
         * first use under the JVM's class-initialisation lock.
         */
        private static final ActivityStack instance = new ActivityStack();
    }

    public void push(Activity activity) {
        if (stack == null) {
            stack = new Stack<Activity>();
        }
        stack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // An activity that is already finishing is neither finished again nor removed here;
            // remove handles that case.
            stack.remove(activity);
        }
    }

    public void finishActivityByClass(Class<?> cls) {
        Iterator<Activity> itr = stack.iterator();
        while (itr.hasNext()) {
            Activity a = itr.next();
            if (a.getClass().equals(cls)) {
                finishActivity(a);
                // Stops at the first match, so only the earliest pushed instance of the class is
                // finished, and the iterator is not used after finishActivity changes the stack.
                break;
            }
        }
    }

    public void finishAll() {
        if (stack != null) {
            for (Activity activity : stack) {
                activity.finish();
            }
            // The stack is cleared after the loop rather than during it, because removing while
            // iterating would throw.
            stack.clear();
        }
    }


    public void remove(Activity activity) {
        if (stack != null) {
            stack.remove(activity);
        }
    }
}
