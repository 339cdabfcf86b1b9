/*
 * Holds one PDF record and lets it travel between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must walk the fields in the same order. Each nullable
 * number is preceded by an int flag: 1 when a value follows and 0 when nothing does. equals,
 * hashCode and toString all cover the same nine fields, so two entities that compare equal also
 * hash alike.
 */
package app.cache.pdf

import android.os.Parcel
import android.os.Parcelable

class PdfEntity(
    @JvmField var autoId: Int = 0,
    @JvmField var pdfId: Long? = null,
    var pdfName: String? = "",
    var pdfSrc: String? = "",
    @JvmField var collected: Boolean = false,
    var subject: Int? = null,
    @JvmField var isNew: Boolean = false,
    var grade: Int? = null,
    var groupId: Long? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PdfEntity> {
            // Kotlin evaluates named arguments in the order written, so these reads run top to
            // bottom and mirror writeToParcel step for step. Moving one argument would shift every
            // later read.
            override fun createFromParcel(parcel: Parcel): PdfEntity {
                return PdfEntity(
                    autoId = parcel.readInt(),
                    pdfId = if (parcel.readInt() != 0) parcel.readLong() else null,
                    pdfName = parcel.readString(),
                    pdfSrc = parcel.readString(),
                    collected = parcel.readInt() != 0,
                    subject = if(parcel.readInt() != 0) parcel.readInt() else null,
                    isNew =parcel.readInt() != 0,
                    grade = if(parcel.readInt() != 0) parcel.readInt() else null,
                    groupId = if(parcel.readInt() != 0) parcel.readLong() else null
                )
            }

            override fun newArray(size: Int): Array<PdfEntity?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * For example, pdfId = null writes 0 and no long, so the reader sees 0 and skips readLong,
     * while pdfId = 7 writes 1 and then 7L. Strings need no flag because writeString carries null
     * itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(autoId)
        if (pdfId != null) {
            parcel.writeInt(1)
            parcel.writeLong(pdfId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pdfName)
        parcel.writeString(pdfSrc)
        // Booleans travel as 0 or 1 ints and are read back by comparing against 0.
        parcel.writeInt(if (collected) 1 else 0)
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeInt(subject!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isNew) 1 else 0)
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeInt(grade!!)
        } else {
            parcel.writeInt(0)
        }
        if (groupId != null) {
            parcel.writeInt(1)
            parcel.writeLong(groupId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PdfEntity) return false

        return autoId == other.autoId &&
                pdfId == other.pdfId &&
                pdfName == other.pdfName &&
                pdfSrc == other.pdfSrc &&
                collected == other.collected &&
                subject == other.subject &&
                isNew == other.isNew &&
                grade == other.grade &&
                groupId == other.groupId
    }

    override fun hashCode(): Int {
        // Combines the fields with the multiplier 31, and a null counts as 0. For autoId = 1 and
        // pdfId = null the second step gives 31 * 1 + 0 = 31.
        var result = autoId
        result = 31 * result + (pdfId?.hashCode() ?: 0)
        result = 31 * result + (pdfName?.hashCode() ?: 0)
        result = 31 * result + (pdfSrc?.hashCode() ?: 0)
        result = 31 * result + (if (collected) 1 else 0)
        result = 31 * result + (subject?.hashCode() ?: 0)
        result = 31 * result + (if (isNew) 1 else 0)
        result = 31 * result + (grade?.hashCode() ?: 0)
        result = 31 * result + (groupId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PdfEntity(auto_id=$autoId, pdfId=$pdfId, pdfName=$pdfName, pdfSrc=$pdfSrc, collected=$collected, subject=$subject, isNew=$isNew, grade=$grade, groupId=$groupId)"
    }

}
