/*
 * Enumerates the two answer kinds, QUESTION and AI_SOLVE.
 */
package app.submit.ui

enum class AnswerType {
    QUESTION,
    AI_SOLVE;
}
