/*
 * Maps grade and board string resource ids to numeric codes. The code 100 covers both the listed
 * "other" entries and any id not in the maps. JvmName exposes these to Java as ClassCodeMappings
 * static members.
 */
@file:JvmName("ClassCodeMappings")

package app.main.business.account.profile.classcode

import com.ss.android.tutoring.R

val gradeCodes: Map<Int, Int> = mapOf(
    R.string.account_class_12 to 12,
    R.string.account_class_11 to 11,
    R.string.account_class_10 to 10,
    R.string.account_class_9 to 9,
    R.string.account_class_8 to 8,
    R.string.account_class_7 to 7,
    R.string.account_class_6 to 6,
    R.string.account_class_other to 100
)

/**
 * Board codes are not contiguous: ICSE is 19 and the other state board is 100.
 */
val boardCodes: Map<Int, Int> = mapOf(
    R.string.account_board_central_board to 1,
    R.string.account_board_up_board to 2,
    R.string.account_board_bihar_board to 3,
    R.string.account_board_telangana_board to 4,
    R.string.account_board_gujarat_board to 5,
    R.string.account_board_maharashtra_board to 6,
    R.string.account_west_bengal_board to 7,
    R.string.account_board_madhya_pradesh_board to 8,
    R.string.account_board_rajasthan_board to 9,
    R.string.account_board_karnataka_state_board to 10,
    R.string.account_board_odisha_state_board to 11,
    R.string.account_board_andhra_state_board to 12,
    R.string.account_board_tamil_nadu_state_board to 13,
    R.string.account_board_haryana_board_state_board to 14,
    R.string.account_board_other_state_board to 100,
    R.string.account_board_icse to 19
)

/**
 * Takes a string resource id, not a board number. An unknown id yields 100, the same as the
 * other-state-board entry.
 */
fun getBoardCode(i: Int): Int {
    return boardCodes[i] ?: 100
}

/**
 * Also keyed by string resource id. An unknown id yields 100, the same as the other-class entry.
 */
fun getGradeCode(i: Int): Int {
    return gradeCodes[i] ?: 100
}
