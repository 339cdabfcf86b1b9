/*
 * Holds question, answer and hint HTML strings, each defaulting to empty.
 */
package app.html

data class ParserResult(
        var questionHtml: String = "",
        var answerHtml: String = "",
        var hintHtml: String = ""
)
