/*
 * Implements ImageLoaderHandle without adding any members.
 */
package app.crash

import app.text.callbacks.ImageLoaderHandle

class QuestionRenderHook : ImageLoaderHandle {
}
