/*
 * Replacement for the app's HTTP library com.michael.corelib (written here, from its callers).
 */
package com.michael.corelib.coreutils;

import android.app.ActivityThread;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the process-wide single instances. getInstance makes a subclass's instance through its
 * no-argument constructor (protected will do) and runs its init with the application's context
 * before handing it out; an instance made for another application object (a new one under test)
 * is made again.
 */
public abstract class SingleInstanceBase {

    private static final Map<Class<?>, SingleInstanceBase> sInstances =
            new HashMap<Class<?>, SingleInstanceBase>();

    private Context mContext;

    protected abstract void init(Context context);

    public static <T extends SingleInstanceBase> T getInstance(Class<T> type) {
        // The application is looked up before the lock is taken: while it is being made, its
        // onCreate asks for single instances itself.
        Context application = ActivityThread.currentApplication();
        synchronized (SingleInstanceBase.class) {
            return getInstance(type, application);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends SingleInstanceBase> T getInstance(Class<T> type, Context application) {
        SingleInstanceBase instance = sInstances.get(type);
        if (instance == null || instance.mContext != application) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + type.getName(), e);
            }
            instance.mContext = application;
            instance.init(application);
            sInstances.put(type, instance);
        }
        return (T) instance;
    }
}
