/*
 * RecyclerView adapter shared by the grade and subject grids, picking GradeHolder, SubjectHolder
 * or EmptyHolder from each item's type. On bind it also installs the tap handler, which treats the
 * host as the GradeClassSelectDialog, updates its selection, moves the isSelected flag to the
 * tapped row and refreshes only when a flag changed. Grade taps also clear the subject choice and
 * reload the subject grid.
 */
package submit.succeed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.common.util.setOnClickListenerSafe
import app.profile.model.GradeData
import app.profile.model.ProfileCommonSelectData
import app.profile.model.SubjectData
import app.util.DensityUtils
import app.util.StringUtils
import com.ss.android.tutoring.R

class GradeSubjectAdapter(
    @JvmField val context: Context,
    @JvmField val items: MutableList<ProfileCommonSelectData<Any>> = mutableListOf(),
    @JvmField val host: SelectHost? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Returns a new list of the same item objects, so flag changes made through it reach the
     * adapter's rows.
     */
    fun getItems(): List<ProfileCommonSelectData<Any>> {
        return items.toList()
    }

    /**
     * The type is 1 for grades, 2 for subjects; any other value gets an EmptyHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> GradeHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.submit_bottom_dialog_select_item,
                    parent,
                    false
                )
            )

            2 -> SubjectHolder(
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.submit_bottom_dialog_select_item,
                        parent,
                        false
                    )
            )

            else -> EmptyHolder(this, View(context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder that onCreateViewHolder returns is an ItemHolder, so this cast holds.
        val itemHolder = holder as ItemHolder
        // Positions outside the list bind nothing and set no click handler.
        val item = if (position in 0 until itemCount) items[position] else null
        item?.let { data ->
            itemHolder.bind(data, position)
            holder.itemView.setOnClickListenerSafe {
                host?.let { h ->
                    h as GradeClassSelectDialog
                    when (val it = data.data) {
                        is GradeData -> {
                            h.selectedGrade = it
                            val gradeLog = StringUtils.newBuilder("select grade ")
                                .append(h.selectedGrade?.id).append(", name is ")
                            StringUtils.appendAndLog(gradeLog, h.selectedGrade?.name, "GradeClassSelectDialog")
                            // Clearing the initial ids before the reload keeps loadItems(2) from
                            // reselecting a subject of the old grade.
                            h.selectedSubject = null
                            h.initialSubjectId = null
                            h.initialGradeId = null
                            h.loadItems(2, gradeId = it.id, isEnable = true)
                            // only refresh when the selection actually moved
                            var changed = false
                            // position is the tapped row's index when it was bound; e.g. with row
                            // 0 selected, tapping row 2 clears row 0, sets row 2 and changed
                            // becomes true.
                            h.gradeAdapter?.getItems()?.forEachIndexed { gradeIndex, d ->
                                val wasSelected = d.isSelected
                                d.isSelected = position == gradeIndex
                                changed = changed || wasSelected != d.isSelected
                            }
                            if (changed) {
                                h.gradeAdapter?.notifyDataSetChanged()
                            }
                        }

                        is SubjectData -> {
                            h.selectedSubject = it
                            val subjectLog = StringUtils.newBuilder("select class ")
                                .append(h.selectedSubject?.id).append(", name is ")
                            StringUtils.appendAndLog(subjectLog, h.selectedSubject?.name, "GradeClassSelectDialog")
                            var changed = false
                            h.subjectAdapter?.getItems()?.forEachIndexed { classIndex, d ->
                                val wasSelected = d.isSelected
                                d.isSelected = position == classIndex
                                changed = changed || wasSelected != d.isSelected
                            }
                            if (changed) {
                                h.subjectAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            if (holder is GradeHolder || holder is SubjectHolder) {
                // Grade and subject rows get the shared fixed width; empty rows keep their own
                // layout.
                holder.itemView.layoutParams.width = itemWidth.value
            }
        }
    }

    companion object {
        // three items per row with 16dp spacing
        @JvmField
        val itemWidth = lazy {
            val context = BaseApplication.appContext
            val width = DensityUtils.getScreenWidth(context)
            ((width - DensityUtils.dpToPx(context, 16F) * 4) / 3 + 0.5f).toInt()
        }
    }
}
