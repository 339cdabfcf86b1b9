/*
 * The two result page kinds: the home page and the no-result page.
 */
package app.search.model

enum class ResultPage {
    HOME_PAGE,
    NO_RESULT_PAGE,
}
