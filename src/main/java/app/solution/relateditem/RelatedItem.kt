/*
 * Carries a book's related items together with chapter, catalog, grade, subject and book-type
 * data, and flattens them into an Android Parcel so they can move between components.
 * writeToParcel emits the fields in one fixed order and puts an int flag of 1 or 0 before each
 * nullable list, Long or Int. The nested creator reads the same sequence back. Any field that is
 * added or reordered must change on both sides together, or later reads pick up the wrong values.
 */
package app.solution.relateditem

import android.os.Parcel
import android.os.Parcelable
import app.db.solution.SolutionItem

data class RelatedItem(
    val cover: String?,
    val name: String?,
    val count: Long,
    val items: List<SolutionItem>?,
    val chapterId: Long?,
    val catalogId: Long?,
    val grade:Int,
    val subject:Int?,
    val bookType: Int,
    val chapterName: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(cover)
            writeString(name)
            writeLong(count)
            // The list is written as a flag, then its size, then each element; a list of three
            // gives 1, 3 and three parcelables.
            val isItemNotNull = items != null
            writeInt( if (isItemNotNull) 1 else 0 )
            if (isItemNotNull) {
                writeInt(items!!.size)
                items.forEach {
                    parcel.writeParcelable(it, flags)
                }
            }
            // A flag of 1 means the Long follows; for a null id only the 0 flag is written.
            val isChapterIdNull = chapterId != null
            writeInt( if (isChapterIdNull) 1 else 0 )
            if (isChapterIdNull) {
                writeLong(chapterId!!)
            }
            val isCatalogIdNull = catalogId != null
            writeInt( if (isCatalogIdNull) 1 else 0 )
            if (isCatalogIdNull) {
                writeLong(catalogId!!)
            }
            writeInt(grade)
            val isSubjectNull = subject != null
            writeInt( if (isSubjectNull) 1 else 0 )
            if (isSubjectNull) {
                writeInt(subject!!)
            }
            writeInt(bookType)
            writeString(chapterName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = RelatedItemCreator()
    }

    class RelatedItemCreator : Parcelable.Creator<RelatedItem> {
        override fun createFromParcel(parcel: Parcel): RelatedItem {
            return parcel.run {
                val cover = readString()
                val name = readString()
                val count = readLong()
                val items = if(readInt() != 0) {
                    val itemSize = readInt()

                    val items = ArrayList<SolutionItem>(itemSize)
                    // Counts down from the written size, so a size of 0 yields an empty list
                    // rather than null.
                    var index = itemSize
                    while (index != 0) {
                        items.add(readParcelable(RelatedItem::class.java.classLoader))
                        index --
                    }
                    items
                }else {
                    null
                }
                val chapterId = if(readInt() != 0) readLong() else null
                val catalogId = if(readInt() != 0) readLong() else null
                val grade = readInt()
                val subject = if(readInt() != 0) readInt() else null
                val bookType = readInt()
                val chapterName = readString()
                RelatedItem(cover,name,count,items,chapterId,catalogId,grade,subject,bookType,chapterName)
            }
        }

        override fun newArray(size: Int): Array<RelatedItem?> {
            return arrayOfNulls(size)
        }
    }
}
