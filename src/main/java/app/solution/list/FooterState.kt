/*
 * States of the list footer, which shows paging progress or the end of the list.
 */
package app.solution.list

enum class FooterState{
    PAGING, HIDE, NO_MORE, ERROR, LOADING;
}
