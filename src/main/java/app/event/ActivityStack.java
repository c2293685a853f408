/*
 * Keeps a process-wide stack of Activity objects so they can all be finished together. Callers
 * push an activity when it starts and remove it when it is destroyed. finishAll finishes every
 * non-null entry and drops it from the stack.
 */
package app.event;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    public Stack<Activity> activities = new Stack<>();
    public static ActivityStack instance;

    // 单例模式
    public static ActivityStack getInstance() {
        // Checked both outside and inside the class lock, so only one instance is created when
        // several threads race on the first call.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }
    // 入栈操作
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }

        activities.add(activity);
    }
    // 销毁的Activity从栈中移除
    public void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }
    // 关闭所有Activity栈中的Activity
    public void finishAll() {
        try {
            if (activities != null && activities.size() > 0) {
                // Finished activities are collected here and removed after the loop, so the stack
                // is not changed while it is being iterated; null entries stay in the stack.
                Stack<Activity> finishes = new Stack<>();
                for (Activity activity : activities) {
                    if (activity != null) {
                        finishes.add(activity);
                        activity.finish();
                    }
                }
                activities.removeAll(finishes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
