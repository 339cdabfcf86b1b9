// Stand-in for the share SDK's image loader SPI, which the app implements.
package share.spi;

import share.api.ImageCallback;

public interface ImageLoader {
    void download(String url, ImageCallback callback);
}
