/*
 * Marker interface that extends the gesture marker and adds no members.
 */
package solution.cover

import app.video.control.layer.GestureMarker

interface SolutionCoverLayerListener : GestureMarker
