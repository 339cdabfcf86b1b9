/*
 * Implements ILibraryService with answers that ignore the type: an empty fragment, one exam label,
 * zero or -1 numbers, and an empty subject name.
 */
package com.fenrozo.commonbusiness.service.library

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import com.ss.android.tutoring.R

class LibraryServiceNoop : ILibraryService {
    /**
     * With a stable sort such as sortedWith, the input order survives, so [3, 1, 2] stays [3, 1,
     * 2].
     */
    override fun getSubjectSortComparator(): Comparator<Int> {
        // treats all subjects as equal
        return Comparator { _, _ -> 0 }
    }

    override fun getExerciseListFragment(args: Bundle?): Fragment {
        return Fragment()
    }

    override fun getBookTypeString(bookType: Int): String {
        return BaseApplication.instance.getString(R.string.library_book_type_exam)
    }

    /**
     * 0 is Android's null resource id, so it names no drawable.
     */
    override fun getBookCoverBgResByType(bookType: Int): Int {
        return 0
    }

    override fun getBookCoverNameColor(bookType: Int): Int {
        return -1
    }

    override fun getBookTypeColor(bookType: Int): Int {
        return -1
    }

    override fun getSubjectNameById(subjectId: Int): String {
        return ""
    }

}
