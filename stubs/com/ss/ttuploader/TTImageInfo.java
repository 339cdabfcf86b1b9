// Stand-in for the uploader SDK's image result (ttuploader TTImageInfo): the key the image store
// gave the uploaded image.
package com.ss.ttuploader;

public class TTImageInfo {
    public String mImageToskey;

    public TTImageInfo(String imageToskey) {
        this.mImageToskey = imageToskey;
    }
}
