package app.event.home

/** Asks the home screen to reload the watch history from the server. */
class HomeHistoryRefreshEvent

/** Asks the home lists to scroll back to the top. */
class GoTopEvent

/** Posted after a sign-in started from a screen that shows its own toast for it. */
class LoginSucceedEvent
