package app.common.state

import android.os.Bundle

/**
 * What a presenter restores from: the page's arguments or intent extras (an empty bundle when the
 * page has none), read as bundle, extras or args.
 */
class StateBundle(source: Bundle?) {
    val bundle: Bundle = source ?: Bundle()

    val extras: Bundle
        get() = bundle

    val args: Bundle
        get() = bundle
}
