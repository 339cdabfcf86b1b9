package app.common.threads

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * One shared Gson for the local stores' JSON columns and the request payloads.
 */
object GsonUtils {
    @JvmStatic
    val gson: Gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = gson.fromJson(json, type)
}
