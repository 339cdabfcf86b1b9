/*
 * Pairs a BooleanProvider tab container with the TabCallback for that tab.
 */
package app.solution.detail

import app.solution.state.BooleanProvider

data class SolutionBucket(
        val tabEntityContainer: BooleanProvider,
        val fragment: TabCallback
)
