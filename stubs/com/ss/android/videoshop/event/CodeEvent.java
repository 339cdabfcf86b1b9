// Stand-in for the VideoShop player SDK (not served): a layer event with a code and optional data.
// The codes the stand-in's SimpleMediaView sends are listed here.
package com.ss.android.videoshop.event;

public class CodeEvent extends BaseEvent {
    public static final int RELEASE = 101;
    public static final int COMPLETED = 102;
    public static final int PLAY = 104;
    public static final int PLAYING = 105;
    public static final int PAUSE = 106;
    public static final int BUFFER_START = 107;
    public static final int BUFFER_UPDATE = 108;
    public static final int BUFFER_END = 109;
    public static final int PREPARED = 111;
    public static final int RENDER_START = 112;
    public static final int STREAM_CHANGED = 117;
    public static final int PROGRESS = 200;
    public static final int SEEK_START = 202;
    public static final int SPEED_CHANGE = 209;
    public static final int FULLSCREEN_CHANGE = 300;
    public static final int FULLSCREEN_BACK_PRESSED = 307;
    public static final int ERROR = 10009;
    public static final int RETRY = 100011;

    private final Object data;

    public CodeEvent(int code) {
        this(code, null);
    }

    public CodeEvent(int code, Object data) {
        super(code);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** The same data, under the name some layers read it by. */
    public Object getParams() {
        return data;
    }
}
