// Stand-in for the share SDK's WeChat image callback: the bytes of a loaded share image, null when
// there is none.
package app.share.weixin.image;

public interface BitmapCallback {
    void onBytes(byte[] bytes);
}
