/*
 * Holds one seen solution item with its metadata and optional text, and lets Android pass it
 * between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * same fields in the same order, because a Parcel has no field names and is read back purely by
 * position. Nullable numbers and booleans travel through writeValue/readValue so that null
 * survives the trip. The video list and the self-action record travel as JSON strings through
 * their converters. The ContentText block is preceded by a presence flag. Equality and hashing
 * look only at itemId.
 */
package app.db.solution

import android.os.Parcel
import android.os.Parcelable
import app.db.converter.SelfActionConverter
import app.db.converter.StringListConverter
import app.db.selfaction.SelfActionEntity

/**
 * One row of SolutionItemEntity: a solved item (text or video solution) the user has seen.
 */
class SolutionItem(
    @JvmField var itemId: Long = 0,
    @JvmField var version: Int = 0,
    @JvmField var videos: List<String>? = null,
    @JvmField var collected: Boolean? = null,
    @JvmField var subject: String? = null,
    @JvmField var subjectId: Int? = null,
    @JvmField var progress: Int? = null,
    @JvmField var duration: Long? = null,
    @JvmField var bookId: Long? = null,
    @JvmField var bookName: String? = null,
    @JvmField var chapterId: Long? = null,
    @JvmField var chapterName: String? = null,
    @JvmField var catalogId: Long? = null,
    @JvmField var exerciseName: String? = null,
    @JvmField var itemNo: Int? = null,
    @JvmField var grade: Int? = null,
    @JvmField var logId: String? = null,
    @JvmField var preloadSize: Long? = null,
    @JvmField var itemAction: SelfActionEntity? = null,
    @JvmField var contentText: ContentText? = null
) : Parcelable {
    fun version(): Int = version
    fun subject(): String? = subject
    fun progress(): Int? = progress
    fun preloadSize(): Long? = preloadSize

    /**
     * Two items with the same itemId are equal even when progress, itemAction or any other field
     * differs, so sets, maps and list diffing treat them as the same entry; hashCode uses the same
     * single field to keep the equals/hashCode contract.
     */
    override fun equals(other: Any?): Boolean = other is SolutionItem && other.itemId == itemId
    override fun hashCode(): Int = itemId.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SolutionItem> {
            override fun createFromParcel(parcel: Parcel): SolutionItem {
                // Starts from the all-default constructor and fills each field in exactly the
                // order writeToParcel wrote it; reordering either side shifts every later read
                // onto the wrong bytes.
                val item = SolutionItem()
                item.itemId = parcel.readLong()
                item.version = parcel.readInt()
                // The video list arrives as the JSON string written at the matching step of
                // writeToParcel, and the same converter class turns it back into a list.
                item.videos = StringListConverter().fromJson(parcel.readString())
                // readValue returns whatever writeValue stored, including null, so the cast
                // targets the nullable type; the same pattern repeats for every boxed field below.
                item.collected = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
                item.subject = parcel.readString()
                item.subjectId = parcel.readValue(Int::class.java.classLoader) as Int?
                item.progress = parcel.readValue(Int::class.java.classLoader) as Int?
                item.duration = parcel.readValue(Long::class.java.classLoader) as Long?
                item.bookId = parcel.readValue(Long::class.java.classLoader) as Long?
                item.bookName = parcel.readString()
                item.chapterId = parcel.readValue(Long::class.java.classLoader) as Long?
                item.chapterName = parcel.readString()
                item.catalogId = parcel.readValue(Long::class.java.classLoader) as Long?
                item.exerciseName = parcel.readString()
                item.itemNo = parcel.readValue(Int::class.java.classLoader) as Int?
                item.grade = parcel.readValue(Int::class.java.classLoader) as Int?
                item.logId = parcel.readString()
                item.preloadSize = parcel.readValue(Long::class.java.classLoader) as Long?
                item.itemAction = SelfActionConverter().fromJson(parcel.readString())
                // A non-zero int means writeToParcel wrote a ContentText block; with 0 nothing
                // follows and contentText stays null.
                if (parcel.readInt() != 0) {
                    // Kotlin evaluates arguments left to right, so the ten reads run in
                    // ContentText's constructor order (version, item id, then the eight strings),
                    // which matches the write order further down.
                    item.contentText = ContentText(parcel.readInt(), parcel.readLong(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString())
                }
                return item
            }

            // Required by Parcelable.Creator so that typed arrays of this class can be
            // unparcelled; slots start as null.
            override fun newArray(size: Int): Array<SolutionItem?> = arrayOfNulls(size)
        }
    }

    /**
     * Writes fields in the fixed order that createFromParcel reads them; any field added here
     * needs a read at the same position there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeInt(version)
        parcel.writeString(StringListConverter().toJson(videos))
        parcel.writeValue(collected)
        parcel.writeString(subject)
        parcel.writeValue(subjectId)
        parcel.writeValue(progress)
        parcel.writeValue(duration)
        parcel.writeValue(bookId)
        parcel.writeString(bookName)
        parcel.writeValue(chapterId)
        parcel.writeString(chapterName)
        parcel.writeValue(catalogId)
        parcel.writeString(exerciseName)
        parcel.writeValue(itemNo)
        parcel.writeValue(grade)
        parcel.writeString(logId)
        parcel.writeValue(preloadSize)
        parcel.writeString(SelfActionConverter().toJson(itemAction))
        // Copied to a local so the null check and the field reads below see one stable reference
        // and Kotlin can smart-cast it.
        val text = contentText
        // Presence flag that createFromParcel tests before reading the text block; for example, an
        // item with no text writes 0 and ends the parcel here.
        parcel.writeInt(if (text != null) 1 else 0)
        if (text != null) {
            parcel.writeInt(text.bundlerVersion)
            parcel.writeLong(text.bundlerItemId)
            parcel.writeString(text.content)
            parcel.writeString(text.answer)
            parcel.writeString(text.hint)
            parcel.writeString(text.remark)
            parcel.writeString(text.v1Content)
            parcel.writeString(text.v1Answer)
            parcel.writeString(text.v1Hint)
            parcel.writeString(text.v1Remark)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0
}
