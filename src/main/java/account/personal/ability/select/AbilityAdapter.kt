/*
 * Backs a selection grid in which each ProfileCommonSelectData row picks its holder through its
 * type field: 1 and 2 are grid cells, 3 is a title, 4 is a class cell and anything else is an
 * empty view. Binding draws the row, attaches a click handler and, for grid cells, fixes the width
 * to a third of the screen after the gaps. Clicks go through selectListener, treated as a
 * SelectCommonFragment whose selectType chooses a single grade, a single subject or ability
 * subjects with verified ones locked on. Selection lives in the isSelected flags of the shared row
 * objects, so a click rewrites those flags, redraws the fragment's adapter and, when the fragment
 * has no action bar, reports the choice at once.
 */
package account.personal.ability.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import account.avatar.SelectCommonFragment
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.profile.model.GradeData
import app.profile.model.ProfileCommonSelectData
import app.profile.model.SubjectData
import base.utils.createLazy
import app.util.DensityUtils
import com.ss.android.tutoring.R

/**
 * items is public and mutable; addItems appends to it, and copyItems hands out a snapshot whose
 * elements are the same row objects.
 */
class AbilityAdapter constructor(
    private val context: Context,
    val items: MutableList<ProfileCommonSelectData<Any?>> = mutableListOf(),
    private val selectListener: ItemMarker? = null
) : RecyclerView.Adapter<AbstractItemHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns a new list holding the same row objects, so setting isSelected on its elements
     * changes this adapter's rows, while adding to or removing from the copy does not.
     */
    fun copyItems(): List<ProfileCommonSelectData<Any?>> {
        return items.toList()
    }

    /**
     * Appends without any notify call, so the caller has to notify the RecyclerView afterwards.
     */
    fun addItems(newItems: List<ProfileCommonSelectData<Any?>>) {
        items += newItems
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Returns null instead of throwing for out-of-range positions, including
     * RecyclerView.NO_POSITION (-1); onBindViewHolder and AbilityItemDecoration both rely on this.
     */
    fun getItemAt(position: Int): ProfileCommonSelectData<Any?>? {
        return if (position >= 0 && position < itemCount) items[position] else null
    }

    /**
     * Types 1 and 2 inflate the same cell layout but get different holders, and an unmatched type
     * gets a bare View that draws nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): AbstractItemHolder {
        return when (type) {
            1 -> AbilityGradeHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.account_personal_common_select_item,
                    parent,
                    false
                )
            )
            2 -> NameItemHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.account_personal_common_select_item,
                    parent,
                    false
                )
            )
            3 -> AbilityGradeTitleHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.account_personal_common_ability_grade_select_item,
                    parent,
                    false
                )
            )
            4 -> AbilityClassHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.account_personal_common_ability_class_select_item,
                    parent,
                    false
                )
            )
            else -> AbilityEmptyHolder(this, View(context))
        }
    }

    override fun onBindViewHolder(holder: AbstractItemHolder, position: Int) {
        val data = getItemAt(position) ?: return

        holder.bindData(data, position)
        // position is captured at bind time and compared against indexes in the fragment's adapter
        // list.
        CommonUtils.setOnClickListenerSafe(holder.itemView) {
            selectListener?.also {
                val selectCommonFragment: SelectCommonFragment = it as SelectCommonFragment
                when (selectCommonFragment.selectType) {
                    1 -> {
                        val gradeData = data.data
                        if (gradeData is GradeData) {
                            var isChanged = false
                            var adapter = selectCommonFragment.adapter
                            // Only the tapped index ends up selected. isChanged stays true once
                            // any flag flips, so tapping a grade that is already selected skips
                            // the redraw.
                            adapter?.copyItems()?.forEachIndexed { index, d ->
                                val beforeSelect = d.isSelected
                                d.isSelected = (position == index)
                                if (isChanged || beforeSelect != d.isSelected) {
                                    isChanged = true
                                }
                            }
                            if (isChanged) {
                                adapter?.notifyDataSetChanged()
                            }
                            // With an action bar the choice is only marked here; without one the
                            // grade is reported straight away.
                            if (!selectCommonFragment.needActionBar) {
                                selectCommonFragment.onGradeSelected(gradeData)
                            }
                        }
                    }
                    2 -> {
                        val subjectData = data.data
                        if (subjectData is SubjectData) {
                            var isChanged = false
                            var adapter = selectCommonFragment.adapter
                            // Runs the same single-choice pass as for grades, applied to subject
                            // rows.
                            adapter?.copyItems()?.forEachIndexed { index, d ->
                                val beforeSelect = d.isSelected
                                d.isSelected = (position == index)
                                if (isChanged || beforeSelect != d.isSelected) {
                                    isChanged = true
                                }
                            }
                            if (isChanged) {
                                adapter?.notifyDataSetChanged()
                            }
                            if (!selectCommonFragment.needActionBar) {
                                selectCommonFragment.onSubjectSelected(subjectData)
                            }
                        }
                    }
                    3 -> {
                        // A row that is not a subject ends the handler without touching any flags.
                        val subjectData = data.data as? SubjectData ?: return@also
                        var isChanged = false
                        var adapter = selectCommonFragment.adapter
                        // Verified subjects always stay selected; in multi-select mode the tapped item toggles
                        adapter?.copyItems()?.forEachIndexed { index, d ->
                            val isVerifiedSubject = (d.data as? SubjectData)?.status == 2
                            // Counting a verified row as already selected means that forcing its
                            // flag to true never marks the list changed. Example in multi-select:
                            // an unverified row at the tapped index 2 goes from false to true and
                            // the list redraws, while a verified row whose flag was false becomes
                            // true without a redraw.
                            val beforeSelect = d.isSelected || isVerifiedSubject
                            d.isSelected = if (isVerifiedSubject) {
                                true
                            } else if (selectCommonFragment.isMultipleSelect) {
                                if (position != index) d.isSelected else !d.isSelected
                            } else {
                                position == index
                            }
                            if (isChanged || beforeSelect != d.isSelected) {
                                isChanged = true
                            }
                        }
                        if (isChanged) {
                            adapter?.notifyDataSetChanged()
                        }
                        // Without an action bar, every tap submits the full set of current ability
                        // selections that the fragment collects.
                        if (!selectCommonFragment.needActionBar) {
                            selectCommonFragment.submitAbilities(selectCommonFragment.collectAbilitySelections())
                        }
                    }
                }
            }
        }
        // Only grid cells get the fixed width; titles and empty rows keep their layout width.
        if (holder is AbilityGradeHolder || holder is NameItemHolder || holder is AbilityClassHolder) {
            holder.itemView.layoutParams.width = itemWidth.value
        }
    }

    companion object {

        // Three items per row with four 16dp gaps
        private val itemWidth = createLazy {
            // Adding 0.5 before toInt rounds to the nearest pixel. Example: a 1080px screen where
            // 16dp is 48px gives (1080 - 192) / 3 + 0.5 = 296.5, which becomes 296px.
            val context = BaseApplication.instance
            ((DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 16f) * 4) / 3 + 0.5f).toInt()
        }
    }
}
