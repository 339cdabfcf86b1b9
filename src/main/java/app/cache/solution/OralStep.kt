package app.cache.solution

/**
 * One step of an AI solution as the detail page shows it: the step's name, its formula and an
 * optional remark.
 */
data class OralStep(val name: String?, val formula: String?, val remark: String? = null) {
    /** The formula this step arrives at, read by the step before it as its next step. */
    val content: String?
        get() = formula

    fun displayText(): String = name ?: ""
}

/**
 * One way of solving a formula: the question type, the name of its solving step and its steps.
 */
class AiSolutionAnswer(val questionType: String?, val stepName: String?, val oralSteps: List<OralStep>) {
    val steps: List<OralStep>
        get() = oralSteps
}
