package app.event.home

/** Posted when the user comes to the main screen's Home tab (selected or selected again). */
class HomeTabEvent
