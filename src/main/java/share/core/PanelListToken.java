/*
 * Gson TypeToken that captures ArrayList<PanelInfo>, so a stored panel list can be read back with
 * its element type.
 */
package share.core;

import com.bytedance.ug.sdk.share.impl.network.model.PanelInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PanelListToken extends TypeToken<ArrayList<PanelInfo>>
{
	public PanelListToken(ShareSdkManager shareReporter) {
		super();
	}
}
