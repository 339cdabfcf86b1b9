/*
 * Wraps one bookmarked item, which may carry a solution, an AI formula result or a PDF, and makes
 * it Parcelable. Each optional child is written inline right after a 1/0 presence int. The reader
 * hands the same parcel to that child's CREATOR, so the child consumes exactly its own fields
 * before the parent continues. equals and hashCode both cover all eight fields.
 */
package app.db.bookmark

import android.os.Parcel
import android.os.Parcelable
import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.db.solution.SolutionItem

class BookmarkItemEntity(
    @JvmField var itemType: Int = 0,
    @JvmField var itemId: Long = 0,
    var solutionItemEntity: SolutionItem? = null,
    @JvmField var sourceType: Int = 0,
    @JvmField var sceneType: Int = 0,
    @JvmField var order: Long = 9,
    var aiFormula: AiSolutionEntity? = null,
    var pdfEntity: PdfEntity? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookmarkItemEntity> {
            override fun createFromParcel(parcel: Parcel): BookmarkItemEntity {
                // The argument expressions run in the order written, matching writeToParcel. A 0
                // flag means the child was null and none of its bytes follow.
                return BookmarkItemEntity(
                    itemType = parcel.readInt(),
                    itemId = parcel.readLong(),
                    solutionItemEntity = if (parcel.readInt() == 0) null else SolutionItem.CREATOR.createFromParcel(
                        parcel
                    ),
                    sourceType = parcel.readInt(),
                    sceneType = parcel.readInt(),
                    order = parcel.readLong(),
                    aiFormula = if (parcel.readInt() == 0) null else AiSolutionEntity.CREATOR.createFromParcel(
                        parcel
                    ),
                    pdfEntity = if(parcel.readInt() == 0) null else PdfEntity.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<BookmarkItemEntity?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * The order here is the wire format: itemType, itemId, the solution flag and body, sourceType,
     * sceneType, order, the formula flag and body, then the PDF flag and body. Any change must
     * also be made in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemType)
        parcel.writeLong(itemId)
        if (solutionItemEntity != null) {
            parcel.writeInt(1)
            solutionItemEntity!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(sourceType)
        parcel.writeInt(sceneType)
        parcel.writeLong(order)
        if (aiFormula != null) {
            parcel.writeInt(1)
            aiFormula!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (pdfEntity != null) {
            parcel.writeInt(1)
            // PdfEntity.writeToParcel appends its own flagged fields, and PdfEntity.CREATOR reads
            // them back in the same order.
            pdfEntity!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkItemEntity) return false
        return itemType == other.itemType && itemId == other.itemId && solutionItemEntity == other.solutionItemEntity
            && sourceType == other.sourceType && sceneType == other.sceneType
            && order == other.order && aiFormula == other.aiFormula
            && pdfEntity == other.pdfEntity
    }

    override fun hashCode(): Int {
        // Long fields go through Long.hashCode, and each child adds 0 when null. With itemType = 1
        // and itemId = 5, the first step yields 31 * 1 + 5 = 36.
        var result = itemType
        result = 31 * result + itemId.hashCode()
        result = 31 * result + (solutionItemEntity?.hashCode() ?: 0)
        result = 31 * result + sourceType
        result = 31 * result + sceneType
        result = 31 * result + order.hashCode()
        result = 31 * result + (aiFormula?.hashCode() ?: 0)
        result = 31 * result + (pdfEntity?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookmarkItemEntity(itemType=$itemType, itemId=$itemId, solutionItemEntity=$solutionItemEntity, sourceType=$sourceType, sceneType=$sceneType, order=$order, aiFormula=$aiFormula, pdfEntity=$pdfEntity)"
    }

}
