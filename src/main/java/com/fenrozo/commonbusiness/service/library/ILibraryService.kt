package com.fenrozo.commonbusiness.service.library

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The textbook library: subjects, book types and a chapter's exercise list.
 */
interface ILibraryService {
    fun getSubjectSortComparator(): Comparator<Int>

    /** The list of a chapter's exercises, built from the catalog and chapter ids in [args]. */
    fun getExerciseListFragment(args: Bundle?): Fragment?

    fun getBookTypeString(bookType: Int): String

    fun getBookCoverBgResByType(bookType: Int): Int

    fun getBookCoverNameColor(bookType: Int): Int

    fun getBookTypeColor(bookType: Int): Int

    fun getSubjectNameById(subjectId: Int): String
}
