// Stand-in for the VideoShop player SDK (not served): a command from a layer to the player.
package com.ss.android.videoshop.command;

public class VideoEvent {
    public static final int ENTER_FULLSCREEN = 103;
    public static final int EXIT_FULLSCREEN = 104;
    public static final int PLAY = 207;
    public static final int PAUSE = 208;
    public static final int SEEK = 209;
    public static final int REPLAY = 214;
    public static final int SPEED = 217;
    public static final int RESOLUTION = 218;
    public static final int RETRY = 100012;

    private final int code;
    private final Object param;

    public VideoEvent(int code) {
        this(code, null);
    }

    public VideoEvent(int code, Object param) {
        this.code = code;
        this.param = param;
    }

    public int getCode() {
        return code;
    }

    public Object getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "VideoEvent(" + code + ", " + param + ")";
    }
}
