package share.platform

import share.model.ShareModel

/**
 * Base type for a channel that shares models of type T.
 */
abstract class ShareChannel<T : ShareModel>
