/*
 * Groups subjects under a DepartmentData grade; equality is by reference, not value.
 */
package app.profile.model

class GradeWithSubjects(
    val grade: DepartmentData,
    val subjects: List<SubjectData>
)
