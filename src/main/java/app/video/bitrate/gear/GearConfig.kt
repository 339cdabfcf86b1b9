package app.video.bitrate.gear

import com.google.gson.annotations.SerializedName

/**
 * The quality gears the player may pick from (read from JSON): the default gear's name and the group in order.
 */
class GearConfig {
    @SerializedName("default_gear_name")
    var defaultGearName: String? = null

    @SerializedName("gear_group")
    var gearGroup: List<String>? = null
}
