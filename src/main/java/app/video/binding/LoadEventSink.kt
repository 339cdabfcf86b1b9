/*
 * Empty marker interface that VideoLoadHandler implements so it can be handed to
 * VideoLoadStateMachine.
 */
package app.video.binding

interface LoadEventSink
