// Stand-in for the video-editor SDK's compile mode (what a VideoCompiler compile does).
package app.video;

public enum CompileMode {
    NORMAL,
    COMPRESS
}
