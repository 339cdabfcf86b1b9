package app.event

import app.profile.model.GradeData
import app.profile.model.SubjectData

/** Posted on the EventBus once a sign-in has been stored. */
class LoginEvent(val sessionId: String = "")

/** Posted after a logout has cleared the local user. */
class LogoutEvent

/** Posted when the current account's data changed (user switched or reloaded). */
class AccountChangeEvent

/** Posted when the teacher's profile (organisation, abilities) changed. */
class TeacherChangedEvent

/** Posted when the user changed role (student / teacher). */
class SwitchRoleEvent

/** Posted when the stored user data changed. */
class UserDataChangedEvent

/** A grade was picked; needSubject asks the listener to go on to the subject choice. */
class GradeSelectedEvent(val grade: GradeData, val needSubject: Boolean = false)

/** A subject was picked. */
class SubjectSelectedEvent(val subject: SubjectData)
