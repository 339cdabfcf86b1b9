/*
 * Three capture flags that travel through a Parcel, each encoded by hand as one int, with CREATOR
 * rebuilding the object from those ints.
 */
package app.camera.config

import android.os.Parcel
import android.os.Parcelable

data class CameraCaptureConfig(
    val needCrop: Boolean = false,
    val needPreview: Boolean = true,
    val withAlbum: Boolean = true,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 1 for true and 0 for false in the fixed order needCrop, needPreview, withAlbum;
     * createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(if (needCrop) 1 else 0)
            writeInt(if (needPreview) 1 else 0)
            writeInt(if (withAlbum) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CameraCaptureConfig> {
        /**
         * Constructor arguments are evaluated left to right, so the three reads map back to
         * needCrop, needPreview and withAlbum; any nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel): CameraCaptureConfig =
            CameraCaptureConfig(
                parcel.run {
                    readInt() != 0
                },
                parcel.run {
                    readInt() != 0
                },
                parcel.run {
                    readInt() != 0
                }
            )

        override fun newArray(size: Int): Array<CameraCaptureConfig?> =
            arrayOfNulls(size)

    }
}
