/*
 * Holds built-in bitrate settings that Gson parses from inline JSON when the object is first
 * accessed. One part is a default gear configuration that names 480p among six gears, from 144p to
 * 1080p. The other is a table that maps network ranges to bit rates. Only the gear configuration
 * is exposed, through getDefaultGearConfig.
 */
package app.video.bitrate

import app.video.bitrate.gear.GearConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrozo.common.video.bitrate.bean.GearSet

object BitrateConfig {
    /**
     * Parsed once, during object initialization. A malformed literal would make Gson throw and
     * fail initialization of the whole object.
     */
    private val mDefaultGearConfig: GearConfig = Gson().fromJson("{\n" +
            "    \"default_gear_name\": \"480p\",\n" +
            "    \"gear_group\": [\n" +
            "      \"144p\",\n" +
            "      \"240p\",\n" +
            "      \"360p\",\n" +
            "      \"480p\",\n" +
            "      \"720p\",\n" +
            "      \"1080p\"\n" +
            "    ]\n" +
            "  }", GearConfig::class.java)
    /**
     * Each entry maps the range from network_lower to network_upper to a bit_rate. Neighbouring
     * ranges overlap, so 175 matches both 100–200 (300000) and 150–250 (600000). The TypeToken
     * keeps the List<GearSet> element type, which erasure would otherwise lose.
     */
    private val gearSets: List<GearSet> = Gson().fromJson("[\n" +
            "    {\n" +
            "      \"network_upper\": 150,\n" +
            "      \"network_lower\": 0,\n" +
            "      \"bit_rate\": 200000\n" +
            "    },\n" +
            "    {\n" +
            "      \"network_upper\": 200,\n" +
            "      \"network_lower\": 100,\n" +
            "      \"bit_rate\": 300000\n" +
            "    },\n" +
            "    {\n" +
            "      \"network_upper\": 250,\n" +
            "      \"network_lower\": 150,\n" +
            "      \"bit_rate\": 600000\n" +
            "    },\n" +
            "    {\n" +
            "      \"network_upper\": 300,\n" +
            "      \"network_lower\": 200,\n" +
            "      \"bit_rate\": 800000\n" +
            "    },\n" +
            "    {\n" +
            "      \"network_upper\": 400,\n" +
            "      \"network_lower\": 250,\n" +
            "      \"bit_rate\": 1200000\n" +
            "    },\n" +
            "    {\n" +
            "      \"network_upper\": 500,\n" +
            "      \"network_lower\": 300,\n" +
            "      \"bit_rate\": 1600000\n" +
            "    },\n" +
            "    {\n" +
            "      \"network_upper\": 1000000,\n" +
            "      \"network_lower\": 400,\n" +
            "      \"bit_rate\": 2400000\n" +
            "    }\n" +
            "  ]", object : TypeToken<List<GearSet>>() {}.type)

    /**
     * Returns the same parsed instance on every call, not a fresh copy.
     */
    fun getDefaultGearConfig() = mDefaultGearConfig
}
