package app.cache.exercise

/**
 * The ExerciseListEntity and TextBookEntity tables, see ExerciseDao.
 */
interface ExerciseDaoApi
