// Stand-in for the video-editor SDK's encode settings (vesdk VEVideoEncodeSettings) and its builder
// (VEVideoEncodeSettings.b): output size and encoder values; plain fields, no encoder behind them.
package com.ss.android.vesdk;

import com.ss.android.vesdk.settings.VEVideoCompileEncodeSettings;
import org.json.JSONObject;

public class VEVideoEncodeSettings {
    public enum BitrateMode { ENCODE_BITRATE_ABR, ENCODE_BITRATE_CRF, ENCODE_BITRATE_QP, ENCODE_BITRATE_VBR }

    public int usage;
    public int width = 576;
    public int height = 1024;
    public int resizeMode;
    public String externalSettingsJsonStr;
    public boolean isSupportHWEncoder;
    public int bps = 4 * 1000 * 1000;
    public int encodeProfile;
    public int gopSize = 35;
    public BitrateMode bitrateMode = BitrateMode.ENCODE_BITRATE_CRF;
    public int swCRF = 15;
    public int swMaxrate = 5 * 1000 * 1000;
    public int swPreset;
    public boolean isOptCrf;
    public boolean isOptCrfRencode;
    public VEVideoCompileEncodeSettings mVideoCompileEncodeSetting;
    public VEVideoCompileEncodeSettings mVideoWatermarkCompileEncodeSetting;

    @Override
    public String toString() {
        return "VEVideoEncodeSettings{usage=" + usage + ", " + width + "x" + height + ", bps=" + bps
                + ", gop=" + gopSize + ", mode=" + bitrateMode + ", crf=" + swCRF + "}";
    }

    /** The builder: b_3 is the settings it builds. */
    public static class b {
        public final VEVideoEncodeSettings b_3 = new VEVideoEncodeSettings();

        public b(int usage) {
            b_3.usage = usage;
        }

        /** Sets the output size. */
        public b a(int width, int height) {
            b_3.width = width;
            b_3.height = height;
            return this;
        }

        /** Compile settings read from an external JSON object. */
        public VEVideoCompileEncodeSettings b(JSONObject json) {
            return VEVideoCompileEncodeSettings.fromJson(json);
        }
    }
}
