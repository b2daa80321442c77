package com.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities, oldest first. */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager get() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity that is not of the given class. */
    public void finishActivitiesWithoutTarget(Class<?> target) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != target) {
                activity.finish();
            }
        }
    }
}
