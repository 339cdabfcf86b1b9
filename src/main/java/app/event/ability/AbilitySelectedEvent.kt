package app.event.ability

import app.profile.model.GradeWithSubjects

/** A teacher picked the grades and subjects they answer. */
class AbilitySelectedEvent(val abilities: List<GradeWithSubjects>)
