package com.fenrozo.common.video.bitrate.bean

import com.google.gson.annotations.SerializedName

/**
 * One row of the bitrate table (read from JSON): the bitrate for a network speed between lower and upper.
 */
class GearSet {
    @SerializedName("network_upper")
    var networkUpper: Int = 0

    @SerializedName("network_lower")
    var networkLower: Int = 0

    @SerializedName("bit_rate")
    var bitRate: Long = 0
}
