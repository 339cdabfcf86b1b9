/*
 * A fixed set of share targets that can be passed through a Parcel. Writing stores only the
 * constant's name, and reading looks it up with valueOf.
 */
package app.share.model

import android.os.Parcel
import android.os.Parcelable

public enum class ShareChannel(key: String) : Parcelable {
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    WHATSAPP("whatsapp"),
    WHATSAPP_CONTACT("whatsapp_contact"),
    XENDER("xender"),
    FACEBOOK_STORY("facebook_story"),
    KAKAO_TALK("kakao_talk"),
    KAKAO_STORY("kakao_story"),
    EMAIL("email"),
    FB_MESSAGER("fb_messager"),
    SYSTEM("system"),
    LINE("line"),
    MESSAGE("message"),
    INS("ins"),
    YOUTUBE("youtube");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<ShareChannel> {
        override fun createFromParcel(parcel: Parcel): ShareChannel {
            // valueOf throws for a string that matches no constant, and the non-null assertion
            // throws when the parcel holds null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShareChannel?> {
            return arrayOfNulls(size)
        }
    }
}
