/*
 * A photo-searched item that can be sent in a Parcel, written and read field by field in
 * constructor order. searchId uses writeValue and readValue so that a null survives the trip.
 * solutionItem is written as a nested Parcelable and read back with SolutionItem's class loader.
 */
package app.cache.solution

import android.os.Parcel
import android.os.Parcelable
import app.db.solution.SolutionItem

/**
 * One row of SolutionEntity: an item found by a photo search, with the search it came from.
 */
class ItemDetailHolder(
    @JvmField var autoId: Long = 0,
    @JvmField var userId: String? = null,
    @JvmField var searchId: Long? = null,
    @JvmField var image: String? = null,
    var itemId: Long = 0,
    @JvmField var indexInResponse: Int = 0,
    @JvmField var solutionItem: SolutionItem? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(autoId)
        parcel.writeString(userId)
        // writeValue records the value's type along with it, so null and a Long both read back as
        // they were; the reader casts the result to Long?.
        parcel.writeValue(searchId)
        parcel.writeString(image)
        parcel.writeLong(itemId)
        parcel.writeInt(indexInResponse)
        parcel.writeParcelable(solutionItem, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemDetailHolder> {
            // The arguments are positional and must follow the write order above, since autoId and
            // itemId are both longs and a swap would still compile.
            override fun createFromParcel(parcel: Parcel): ItemDetailHolder = ItemDetailHolder(
                parcel.readLong(),
                parcel.readString(),
                parcel.readValue(Long::class.java.classLoader) as Long?,
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readParcelable(SolutionItem::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ItemDetailHolder?> = arrayOfNulls(size)
        }
    }
}
