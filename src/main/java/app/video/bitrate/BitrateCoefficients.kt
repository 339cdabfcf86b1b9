/*
 * Supplies one fixed set of bitrate-model constants through BitrateCoefficientSet. Each getter
 * returns a literal, so every instance reports the same values.
 */
package app.video.bitrate

import common.bitrate.selector.model.BitrateCoefficientSet

class BitrateCoefficients : BitrateCoefficientSet {
    override fun getIntercept(): Double {
        return 0.0
    }

    override fun getSlope(): Double {
        return -175870.0
    }

    override fun getMinValue(): Double {
        return 100.0
    }

    override fun getCoefficient(): Double {
        return 0.0000000096104
    }

    override fun getExponent(): Double {
        return 0.29429
    }
}
