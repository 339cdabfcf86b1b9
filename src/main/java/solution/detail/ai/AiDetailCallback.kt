/*
 * Empty interface that extends PageCallback and adds no members of its own.
 */
package solution.detail.ai

import app.solution.detail.PageCallback

interface AiDetailCallback : PageCallback {

}
