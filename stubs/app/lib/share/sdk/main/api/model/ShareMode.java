// Stand-in for the share SDK's share modes: a plain share, through the channel app's component,
// with a share token (text or image) or as a video.
package app.lib.share.sdk.main.api.model;

public enum ShareMode {
    NORMAL,
    SHARE_WITH_COMPONENT,
    SHARE_WITH_COMPONET_OPTIMIZE,
    SHARE_WITH_TOKEN,
    SHARE_WITH_IMAGE_TOKEN,
    SHARE_WITH_VIDEO
}
