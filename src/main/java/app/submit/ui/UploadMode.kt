/*
 * Seven upload modes; their declaration order fixes each constant's ordinal.
 */
package app.submit.ui

enum class UploadMode {
    Default,
    EmSdk,
    Crop,
    SaveAndUpload,
    Submit,
    Load,
    Exceed,
}
