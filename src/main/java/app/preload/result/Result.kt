package app.preload.result

import org.json.JSONObject

/**
 * A settings result handed to the listeners that `app.preload.Preloader` holds: the server settings
 * of the last answer (null when none came).
 */
class Result(val settings: JSONObject?)
