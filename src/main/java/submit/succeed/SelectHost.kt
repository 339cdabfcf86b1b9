/*
 * Marker type for the owner passed to GradeSubjectAdapter.
 */
package submit.succeed

interface SelectHost
