// Stand-in for the TTVideoEngine SDK's resolution enum (com.ss.ttvideoengine.Resolution), which is not served.
package com.ss.ttvideoengine;

public enum Resolution {
    Undefine("", ""),
    Standard("360p", "medium"),
    High("480p", "higher"),
    SuperHigh("720p", "highest"),
    ExtremelyHigh("1080p", "original"),
    FourK("4k", "4k"),
    HDR("hdr", "hdr"),
    Auto("auto", "auto");

    private final String videoName;
    private final String audioName;

    Resolution(String videoName, String audioName) {
        this.videoName = videoName;
        this.audioName = audioName;
    }

    /** The resolutions a stream can be encoded in, lowest first (no Undefine, no Auto). */
    public static Resolution[] getAllResolutions() {
        return new Resolution[]{Standard, High, SuperHigh, ExtremelyHigh, FourK, HDR};
    }

    /** The definition name for a stream type: {@link com.ss.ttvideoengine.model.VideoRef#TYPE_VIDEO} gives "720p"... */
    public String toString(int type) {
        return type == com.ss.ttvideoengine.model.VideoRef.TYPE_AUDIO ? audioName : videoName;
    }

    /** The resolution whose video definition is this name, else null. */
    public static Resolution fromDefinition(String definition) {
        if (definition == null) return null;
        for (Resolution r : values()) {
            if (r != Undefine && r.videoName.equalsIgnoreCase(definition)) return r;
        }
        return null;
    }
}
