/*
 * Wraps a String-to-String HashMap so it can travel in a Parcel: writeToParcel writes it with
 * writeMap, and the Parcel constructor, used by CREATOR, reads it back with readHashMap.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ParcelableStringMap implements Parcelable {
    public HashMap<String, String> params;

    public static final Creator<ParcelableStringMap> CREATOR = new Creator() {
        @Override
        public ParcelableStringMap[] newArray(int size) {
            return new ParcelableStringMap[size];
        }

        @Override
        public ParcelableStringMap createFromParcel(Parcel in) {
            return new ParcelableStringMap(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(params);
    }

    public ParcelableStringMap(Parcel in) {
        // The cast is unchecked, and a map written as null reads back as null.
        params = (HashMap<String, String>) in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Leaves params null until a caller assigns it.
     */
    public ParcelableStringMap() {
    }
}
