package dynamic.install.listener

/** The requesting screen's listener: told when the user must confirm the download. */
interface FeatureListener {
    fun onConfirmationRequired() {}
}
