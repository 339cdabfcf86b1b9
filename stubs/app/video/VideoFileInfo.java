// Stand-in for the video-editor SDK's video-file info (size, rotation, frame rate, bitrate).
package app.video;

public class VideoFileInfo {
    public int width;
    public int height;
    public int rotation;
    public int frameRate;
    public int bitrate;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getRotation() { return rotation; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
}
