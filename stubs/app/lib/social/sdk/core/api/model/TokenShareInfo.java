// Stand-in for the social share SDK's token share info: the token the share server made for one
// share (its dialog title, the token text the user copies, a description).
package app.lib.social.sdk.core.api.model;

import com.google.gson.annotations.SerializedName;

public class TokenShareInfo {
    @SerializedName("title")
    public String title;
    @SerializedName("token")
    public String token;
    @SerializedName("description")
    public String description;
}
