// Stand-in for the video-editor SDK's compile encoder settings (vesdk VEVideoCompileEncodeSettings):
// the hardware and software encoder values a compile uses; plain fields.
package com.ss.android.vesdk.settings;

import org.json.JSONObject;

public class VEVideoCompileEncodeSettings {
    public boolean isSupportHWEncoder;
    public boolean useHWEncoder;
    public boolean isOptCrf;
    public boolean isCrfRencode;
    public boolean isSpeedModeSW;
    public boolean isOptCrfSW;
    public HWEncodeSetting mHWEncodeSetting = new HWEncodeSetting();
    public SWEncodeSetting mSWEncodeSetting = new SWEncodeSetting();

    public static class HWEncodeSetting {
        public int mBitrate;
        public int mProfile;
        public int mGop;
    }

    public static class SWEncodeSetting {
        public int mBitrateMode;
        public int mBps;
        public int mCrf;
        public int mMaxRate;
        public int mPreset;
        public int mProfile;
        public int mGop;
    }

    /** Reads the settings from an external JSON object ("hw" and "sw" objects, "use_hw"). */
    public static VEVideoCompileEncodeSettings fromJson(JSONObject json) {
        VEVideoCompileEncodeSettings s = new VEVideoCompileEncodeSettings();
        // isSupportHWEncoder simply copies use_hw; a missing key, or a missing hw or sw object,
        // leaves 0 or false.
        s.useHWEncoder = json.optBoolean("use_hw", false);
        s.isSupportHWEncoder = s.useHWEncoder;
        JSONObject hw = json.optJSONObject("hw");
        if (hw != null) {
            s.mHWEncodeSetting.mBitrate = hw.optInt("bitrate");
            s.mHWEncodeSetting.mProfile = hw.optInt("profile");
            s.mHWEncodeSetting.mGop = hw.optInt("gop");
        }
        JSONObject sw = json.optJSONObject("sw");
        if (sw != null) {
            s.mSWEncodeSetting.mBitrateMode = sw.optInt("bitrate_mode");
            s.mSWEncodeSetting.mBps = sw.optInt("bps");
            s.mSWEncodeSetting.mCrf = sw.optInt("crf");
            s.mSWEncodeSetting.mMaxRate = sw.optInt("maxrate");
            s.mSWEncodeSetting.mPreset = sw.optInt("preset");
            s.mSWEncodeSetting.mProfile = sw.optInt("profile");
            s.mSWEncodeSetting.mGop = sw.optInt("gop");
        }
        return s;
    }
}
