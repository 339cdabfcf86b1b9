/*
 * A formula row that can be sent in a Parcel and read under the detail page's names. writeToParcel
 * and CREATOR.createFromParcel use the same field order: autoId, formulaId, formulaText,
 * answerText, image, createTime, solutions, itemAction, collected. Each nullable Long is written
 * as a presence int, 1 or 0, followed by the long only when it is present. The step list and the
 * item action are written as JSON strings that the converters parse back into objects.
 */
package app.cache.solution

import android.os.Parcel
import android.os.Parcelable
import app.common.threads.GsonUtils
import app.db.converter.AiSolutionConverter
import app.db.converter.SelfActionConverter
import app.db.selfaction.SelfActionEntity

/**
 * One row of AiSolutionEntity: a formula the AI solved from a photo, with its steps.
 */
data class AiSolutionEntity(
    @JvmField var autoId: Int = 0,
    @JvmField var formulaId: Long? = null,
    @JvmField var formulaText: String? = null,
    var answerText: String? = null,
    @JvmField var image: String? = null,
    var createTime: Long? = null,
    @JvmField var solutions: List<AiSolutionItemEntity>? = null,
    @JvmField var itemAction: SelfActionEntity? = null,
    @JvmField var collected: Boolean = false
) : Parcelable {
    /** The detail page's names for the stored fields: the formula's id, its image, its text and answer. */
    val id: Long?
        get() = formulaId
    val imageUrl: String?
        get() = image
    val questionText: String?
        get() = formulaText
    val formula: String?
        get() = answerText

    /** The stored steps as one answer: each step's title is its name and its content its formula. */
    val answers: List<AiSolutionAnswer>?
        get() = solutions?.let { steps -> listOf(AiSolutionAnswer(null, null, steps.map { OralStep(it.title, it.content) })) }
    /**
     * Another name for answers. It is null when solutions is null; otherwise it holds one answer
     * whose steps keep the stored order.
     */
    val items: List<AiSolutionAnswer>?
        get() = answers

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AiSolutionEntity> {
            override fun createFromParcel(parcel: Parcel): AiSolutionEntity {
                // The reads must follow writeToParcel's order exactly. A presence int of 0 leaves
                // formulaId or createTime null without reading a long, so the fields after it stay
                // aligned.
                return AiSolutionEntity(
                    autoId = parcel.readInt(),
                    formulaId = if (parcel.readInt() != 0) parcel.readLong() else null,
                    formulaText = parcel.readString(),
                    answerText = parcel.readString(),
                    image = parcel.readString(),
                    createTime = if (parcel.readInt() != 0) parcel.readLong() else null,
                    solutions = AiSolutionConverter().fromJson(parcel.readString()),
                    itemAction = SelfActionConverter().fromJson(parcel.readString()),
                    collected = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AiSolutionEntity?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(autoId)
        // A 0 here means no long follows. For example, a null formulaId writes only the 0, and the
        // next value in the parcel is formulaText.
        parcel.writeInt(if (formulaId != null) 1 else 0)
        formulaId?.let { parcel.writeLong(it) }
        parcel.writeString(formulaText)
        parcel.writeString(answerText)
        parcel.writeString(image)
        parcel.writeInt(if (createTime != null) 1 else 0)
        createTime?.let { parcel.writeLong(it) }
        // The steps are written as the converter's JSON string and read back by the same
        // converter. A null list stays null if the converter maps null to null.
        parcel.writeString(AiSolutionConverter().toJson(solutions))
        parcel.writeString(itemAction?.let { GsonUtils.toJson(it) })
        // Written as 1 or 0; createFromParcel turns any nonzero int back into true.
        parcel.writeInt(if (collected) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
