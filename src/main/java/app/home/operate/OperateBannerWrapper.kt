/*
 * Parcelable description of one banner: its click type plus five resource ids, written and read as
 * six ints.
 */
package app.home.operate

import android.os.Parcel
import android.os.Parcelable

data class OperateBannerWrapper(val operateType: Int,
                                val bgResId: Int,
                                val iconResId: Int,
                                val textContentResId: Int,
                                val textColorResId: Int,
                                val arrowResId: Int) : Parcelable {
    /**
     * Write order must equal the read order in createFromParcel, since fields are positional;
     * swapping two lines would mis-assign resources.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(operateType)
        dest.writeInt(bgResId)
        dest.writeInt(iconResId)
        dest.writeInt(textContentResId)
        dest.writeInt(textColorResId)
        dest.writeInt(arrowResId)
    }

    /**
     * Zero because no file descriptors are carried.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the platform finds it as the class's static CREATOR field when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<OperateBannerWrapper> {
        override fun createFromParcel(source: Parcel): OperateBannerWrapper {
            return OperateBannerWrapper(source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt())
        }

        override fun newArray(size: Int): Array<OperateBannerWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
