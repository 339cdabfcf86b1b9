/*
 * Whole-page states, set by the reducers and by updateFooter in the view model.
 */
package app.solution.list

enum class PageState{
    DEFAULT, CONTENT, EMPTY, ERROR, LOADING;
}
