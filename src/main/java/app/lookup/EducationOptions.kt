/*
 * Maps numeric grade, subject, department, question ask type and homework type codes to localized
 * strings, and sorts grade codes into school stages. gradeName and subjectName look codes up in
 * the two linked maps and fall back to an "other" string for unknown keys. The when-based labelers
 * fall back to a fixed default label instead. gradeStage checks a grade against the three grade
 * lists. Every string lookup reads resources through BaseApplication's app context.
 */
package app.lookup

import app.base.BaseApplication
import com.ss.android.tutoring.R

/**
 * Description: 教育类
 */
object EducationOptions {

    /**
     * linkedMapOf keeps insertion order, so iterating yields grades 1 to 12 and then 99, the
     * catch-all grade.
     */
    val gradeNames = linkedMapOf(
        1 to R.string.account_grade_primary_1,
        2 to R.string.account_grade_primary_2,
        3 to R.string.account_grade_primary_3,
        4 to R.string.account_grade_primary_4,
        5 to R.string.account_grade_primary_5,
        6 to R.string.account_grade_primary_6,
        7 to R.string.account_grade_middle_1,
        8 to R.string.account_grade_middle_2,
        9 to R.string.account_grade_middle_3,
        10 to R.string.account_grade_high_1,
        11 to R.string.account_grade_high_2,
        12 to R.string.account_grade_high_3,
        99 to R.string.account_grade_other,
    )

    /**
     * Holds 12 and 1000 beyond codes 1 to 9; 1000 resolves to the same string that subjectName
     * uses as its fallback.
     */
    val subjectNames = linkedMapOf(
        1 to R.string.account_subject_chinese,
        2 to R.string.account_subject_math,
        3 to R.string.account_subject_english,
        4 to R.string.account_subject_physics,
        5 to R.string.account_subject_chemistry,
        6 to R.string.account_subject_history,
        7 to R.string.account_subject_geography,
        8 to R.string.account_subject_biology,
        9 to R.string.account_subject_politics,
        12 to R.string.account_subject_science,
        1000 to R.string.account_subject_other,
    )

    /**
     * Leaves out subject 12, although subjectNames has a label for it.
     */
    fun getAllSubjects(): List<Int> {
        return listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 1000)
    }

    /**
     * Returns exactly the same codes as getAllSubjects.
     */
    fun getAllSubjectOptions(): List<Int> {
        return listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 1000)
    }

    fun primarySchoolGrades(): List<Int> {
        return listOf(1, 2, 3, 4, 5, 6)
    }

    /**
     * Mixes codes 1 to 3 with 12 and 1000.
     */
    fun coreSubjects(): List<Int> {
        return listOf(1, 2, 3, 12, 1000)
    }

    fun middleSchoolGrades(): List<Int> {
        return listOf(7, 8, 9)
    }

    fun highSchoolGrades(): List<Int> {
        return listOf(10, 11, 12)
    }

    /**
     * 获取题目类型的文案
     */
    fun askTypeLabel(ask: Int): String {
        val context = BaseApplication.getAppContext()
        // Any code outside 1 to 3 gets the video label, the same text as code 1.
        return when(ask) {
            1 -> context.getString(R.string.question_ask_type_video)
            2 -> context.getString(R.string.question_ask_type_phone)
            3 -> context.getString(R.string.question_ask_type_image)
            else -> context.getString(R.string.question_ask_type_video)
        }
    }

    /**
     * 根据年级获取教育阶段
     */
    fun gradeStage(grade: Int): Int {
        // A new list is built on each check. For example, grade 8 is found in middleSchoolGrades
        // and gives 2, while grade 99 matches no list and gives 0.
        return when {
            primarySchoolGrades().contains(grade) -> 1 // 小学
            middleSchoolGrades().contains(grade) -> 2   // 初中
            highSchoolGrades().contains(grade) -> 3     // 高中
            else -> 0
        }
    }

    fun departmentName(id: Int): String {
        val context = BaseApplication.getAppContext()
        // An unknown id reuses the grade "other" string, not a department string.
        return when(id) {
            1 -> context.getString(R.string.account_department_1)
            2 -> context.getString(R.string.account_department_2)
            3 -> context.getString(R.string.account_department_3)
            4 -> context.getString(R.string.account_department_4)
            else -> context.getString(R.string.account_grade_other)
        }
    }

    /**
     * 年级名称
     */
    fun gradeName(grade: Int): String {
        val context = BaseApplication.getAppContext()
        // A missing key, or a mapped resource id that is not positive, yields the "other" string.
        // For example, grade 13 is not in the map and falls through to account_grade_other.
        return gradeNames[grade]?.takeIf { it > 0 }?.let {
            context.getString(it)
        } ?: context.getString(R.string.account_grade_other)
    }

    fun subjectName(subject: Int): String {
        val context = BaseApplication.getAppContext()
        // Falls back the same way as gradeName, using the subject "other" string.
        return subjectNames[subject]?.takeIf { it > 0 }?.let {
            context.getString(it)
        } ?: context.getString(R.string.account_subject_other)
    }

    fun homeworkTypeLabel(type: Int): String {
        val context = BaseApplication.getAppContext()
        // Unknown types get the ask label, the same as type 1.
        return when (type) {
            1 -> context.getString(R.string.question_type_homework_ask)
            2 -> context.getString(R.string.question_type_homework_correct)
            3 -> context.getString(R.string.question_type_homework_article)
            4 -> context.getString(R.string.question_type_homework_dictation)
            else -> context.getString(R.string.question_type_homework_ask)
        }
    }
}
