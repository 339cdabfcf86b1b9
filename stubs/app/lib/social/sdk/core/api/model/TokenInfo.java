// Stand-in for the social share SDK's recognised-token info: what a token the user copied points
// at (type, title, button text, cover images, the sharing user), shown by the token sign-in dialogs.
package app.lib.social.sdk.core.api.model;

import java.util.List;

public class TokenInfo {
    public int shareType;
    public int picCount;
    public String title;
    public String buttonText;
    public List<Image> imageList;
    public User userInfo;

    public int getShareType() {
        return shareType;
    }

    public int getPicCount() {
        return picCount;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public static class Image {
        public String url;

        public String getUrl() {
            return url;
        }
    }

    public static class User {
        public String name;

        public String getName() {
            return name;
        }
    }
}
