/*
 * Carries the settings for one update check. A Builder collects them as public fields, and the
 * constructor copies the request, task class, source and listener into final fields that
 * UpdateManager and UpdateTask read later.
 */
package app.update;

import android.content.Context;
import app.update.model.RequestSpec;
import app.update.task.UpdateCallback;
import app.update.task.UpdateListener;
import app.update.task.UpdateOptions;
import app.update.task.UpdateSource;
import app.update.task.UpdateTask;

public class AppUpdater {

    /**
     * UpdateManager creates this class with newInstance, so it needs an accessible no-argument
     * constructor.
     */
    public final Class<? extends UpdateTask> taskClass;
    public final UpdateListener listener;
    public final RequestSpec request;
    public final UpdateSource source;

    public void check() {

    }

    public AppUpdater(Builder builder) {
        Context appContext = builder.context;
        UpdateCallback callback = builder.callback;
        request = builder.request;
        taskClass = builder.taskClass;

        source = builder.source;
        listener = builder.listener;
        String tag = builder.tag;
        Class<? extends Object> extra = builder.extra;
        UpdateOptions options = builder.options;
    }

    /**
     * Only the context is set through the constructor; every other setting is assigned to its
     * public field before the builder goes to AppUpdater.
     */
    public static class Builder {
        public Context context;
        public RequestSpec request;
        public Class<? extends UpdateTask> taskClass;

        public UpdateSource source;
        public UpdateCallback callback;
        public UpdateListener listener;

        public String tag;
        public Class<? extends Object> extra;
        public UpdateOptions options;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
