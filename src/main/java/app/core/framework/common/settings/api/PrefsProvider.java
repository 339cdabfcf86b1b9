package app.core.framework.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands the settings their SharedPreferences files, in place of Context.getSharedPreferences.
 */
public interface PrefsProvider {
   SharedPreferences getSharedPreferences(Context context, String name, int mode);
}
