/*
 * Parcelable snapshot of one item search: the submitted image, the recognized items, recommended
 * textbooks, AI solutions and several flags. The parcel carries no field names, so writeToParcel
 * and createFromParcel must handle the fields in exactly the same order. Each nullable list or
 * value is preceded by an int flag (1 present, 0 null), and each list by its size. Items and
 * textbooks are sent as Serializable, while AI solutions are sent as Parcelable.
 */
package app.search.model

import android.os.Parcel
import android.os.Parcelable
import app.cache.solution.AiSolutionEntity
import com.welsato.h.model_item.proto.Model_Item.Item
import com.welsato.h.model_item_search.proto.Model_ItemSearch.ItemSearchStatus
import com.welsato.h.model_library.proto.Model_Library.Textbook
import java.util.LinkedHashMap

data class SubmitItemSearch(
    val searchId: Long? = 0,
    var status: ItemSearchStatus? = ItemSearchStatus.UNSPECIFIED,
    // 上次的图片url
    var image: String? = null,
    // 识题的结果
    val items: MutableList<Item>? = mutableListOf(),
    // 自己上传的的url
    val localImagePath: String? = null,
    val extras: MutableMap<String, String> = mutableMapOf(),
    var showManualSolve: Boolean = false,
    val logId: String? = null,
    // 推荐书籍
    val recommendBooks: MutableList<Textbook>? = mutableListOf(),
    // 图片无效
    var invalidPicture: Boolean = false,
    // 答案解析
    var aiSolutionEntity: MutableList<AiSolutionEntity>? = mutableListOf(),
    //图片来源
    var picFrom: PicSource = PicSource.NULL
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: searchId 42 is written as the int 1 and then the long 42, while null is written
        // as a single 0.
        if (searchId != null) {
            parcel.writeInt(1)
            parcel.writeLong(searchId)
        } else {
            parcel.writeInt(0)
        }

        if (status != null) {
            parcel.writeInt(1)
            // The enum is written by name and read back with valueOf, so both sides need the same
            // constant names.
            parcel.writeString(status!!.name)
        } else {
            parcel.writeInt(0)
        }

        // No flag is needed here because writeString accepts null directly.
        parcel.writeString(image)

        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach {
                // The cast throws ClassCastException if an Item is not Serializable.
                parcel.writeSerializable(it as java.io.Serializable)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(localImagePath)
        // extras is non-null and gets no flag, only its size and then alternating keys and values;
        // for example, {a=1} is written as 1, a, 1.
        parcel.writeInt(extras.size)
        extras.forEach { (k, v) ->
            parcel.writeString(k)
            parcel.writeString(v)
        }

        // Booleans are stored as ints, with 1 for true and 0 for false.
        parcel.writeInt(if (showManualSolve) 1 else 0)

        parcel.writeString(logId)


        if (recommendBooks != null) {
            parcel.writeInt(1)
            parcel.writeInt(recommendBooks.size)
            recommendBooks.forEach {
                parcel.writeSerializable(it as java.io.Serializable)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(if(invalidPicture) 1 else 0)

        if (aiSolutionEntity != null) {
            parcel.writeInt(1)
            // aiSolutionEntity is a var, so Kotlin cannot smart-cast it after the null check; this
            // is why !! and ?. are used.
            parcel.writeInt(aiSolutionEntity!!.size)
            aiSolutionEntity?.forEach {
                    parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        // picFrom is non-null and is written by name without a presence flag.
        parcel.writeString(picFrom.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SubmitItemSearch> {
        /**
         * Kotlin evaluates the named arguments in the order they appear here. That order must
         * match the order of the writes, or the flags and values would be read out of step.
         */
        override fun createFromParcel(parcel: Parcel): SubmitItemSearch {
            return SubmitItemSearch(
                searchId = if (parcel.readInt() != 0) { parcel.readLong() } else { null },
                status =  if (parcel.readInt() != 0) { ItemSearchStatus.valueOf(parcel.readString()) } else { null },
                image = parcel.readString(),
                items =  if (parcel.readInt() != 0) {
                    // MutableList(n) runs the lambda n times in order, reading each element after
                    // its size.
                    MutableList(parcel.readInt()) { parcel.readSerializable() as Item }
                } else { null },
                localImagePath = parcel.readString(),
                extras = parcel.readInt().let { size ->
                    val map = LinkedHashMap<String, String>(size)
                    // LinkedHashMap keeps the written order, and the keys are distinct because
                    // they came from a map.
                    repeat(size) { map.put(parcel.readString(), parcel.readString()) }
                    map
                },
                showManualSolve = parcel.readInt() != 0,
                logId = parcel.readString(),
                recommendBooks =  if (parcel.readInt() != 0) {
                    MutableList(parcel.readInt()) { parcel.readSerializable()as Textbook }
                } else { null },
                invalidPicture = parcel.readInt() != 0,
                aiSolutionEntity =   if (parcel.readInt() != 0) {
                    // This class's classloader is used to resolve AiSolutionEntity while reading.
                    MutableList(parcel.readInt()) { parcel
                        .readParcelable<AiSolutionEntity>(SubmitItemSearch::class.java.classLoader)
                    as AiSolutionEntity } } else
                { null },
                picFrom = PicSource.valueOf(parcel.readString())

            )

        }

        /**
         * Required by Parcelable.Creator; every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<SubmitItemSearch?> {
            return arrayOfNulls(size)
        }
    }
}
