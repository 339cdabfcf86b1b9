/*
 * Adapts SharedPreferences to the Prefs interface using the file name + ".sp". The configured
 * provider supplies that file when it can, and the context supplies it otherwise. Reads catch
 * exceptions, report them and return a default. Writes collect in one editor and are saved only
 * when apply is called.
 */
package app.storage.prefs;

import app.core.framework.common.service.manager.ServiceLocator;
import com.sdk.settings.api.core.storage.Prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.services.apm.api.IEnsure;

public class PrefsWrapper implements Prefs {

    public SharedPreferences prefs;
    /**
     * Created once in the constructor and shared by every put until apply.
     */
    public SharedPreferences.Editor editor;
    public IEnsure ensure;

    public PrefsWrapper(Context context, String name) {
        SettingsConfigProvider configProvider = ServiceLocator.getService(SettingsConfigProvider.class);
        // The context is used when the provider, its config or the preferences that config returns
        // are null.
        if (configProvider != null && configProvider.getConfig() != null) {
            prefs = configProvider.getConfig().getSharedPreferences(context, name + ".sp", Context.MODE_PRIVATE);
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences(name + ".sp", Context.MODE_PRIVATE);
        }
        editor = prefs.edit();
        ensure = ServiceLocator.getService(IEnsure.class);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public boolean getBoolean(String key) {
        // False is returned both for a missing key and for a failed read, for example when the
        // stored value is not a boolean.
        boolean result = false;
        try {
            result = prefs.getBoolean(key, false);
        } catch (Exception e) {
            reportException(e);
        }
        return result;
    }

    @Override
    public String getString(String key) {
        // A missing key and a failed read both yield "", so use contains to tell them apart from a
        // stored empty string.
        String result = "";
        try {
            result = prefs.getString(key, "");
        } catch (Exception e) {
            reportException(e);
        }
        return result;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    @Override
    public void putString(String key, String value) {
        editor.putString(key, value);
    }


    @Override
    public void apply() {
        // Persists every put made through the shared editor since the last apply.
        this.editor.apply();
    }

    public final void reportException(Exception ex) {
        // When no IEnsure service was found, exceptions from reads are dropped without any report.
        if (ensure != null) {
            ensure.reportLogException(ex);
        }
    }
}
