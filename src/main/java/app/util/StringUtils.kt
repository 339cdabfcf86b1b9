package app.util

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import com.bytedance.common.utility.Logger

/** String building, string resources and text colours shared across the app. */
object StringUtils {

    @JvmStatic
    fun newBuilder(start: String?): StringBuilder = StringBuilder(start ?: "")

    @JvmStatic
    fun newStringBuilder(start: String?): StringBuilder = newBuilder(start)

    /** A builder holding first followed by second. */
    @JvmStatic
    fun newBuilderOf(first: String?, second: String?): StringBuilder = newBuilder(first).append(second ?: "")

    /** All parts joined as text (a null part adds "null", as StringBuilder does). */
    @JvmStatic
    fun concat(vararg parts: Any?): String = concatToBuilder(*parts).toString()

    @JvmStatic
    fun concatAll(vararg parts: Any?): String = concat(*parts)

    @JvmStatic
    fun concatBuilder(vararg parts: Any?): StringBuilder = concatToBuilder(*parts)

    @JvmStatic
    fun concatToBuilder(vararg parts: Any?): StringBuilder {
        val sb = StringBuilder()
        for (p in parts) sb.append(p)
        return sb
    }

    @JvmStatic
    fun format(vararg parts: Any?): String = concat(*parts)

    /** Appends the parts to builder and returns its text. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, vararg parts: Any?): String {
        for (p in parts) builder.append(p)
        return builder.toString()
    }

    /** Appends value to builder and logs the text under tag. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, tag: String?) {
        Logger.d(tag ?: "StringUtils", builder.append(value).toString())
    }

    /** The app's package name followed by suffix, built in builder. */
    @JvmStatic
    fun appendToPackage(context: Context, builder: StringBuilder, suffix: String?): String =
        builder.append(context.packageName).append(suffix ?: "").toString()

    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = BaseApplication.instance.getString(id, *args)

    @JvmStatic
    fun getStringRes(context: Context, id: Int): String = context.getString(id)

    @JvmStatic
    fun setTextColorRes(context: Context?, colorRes: Int, view: TextView?) {
        if (context != null && view != null) view.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    @JvmStatic
    fun setTextColor(context: Context?, colorRes: Int, view: TextView?) = setTextColorRes(context, colorRes, view)

    @JvmStatic
    fun setTextColorFromRes(context: Context?, colorRes: Int, view: TextView?) = setTextColorRes(context, colorRes, view)

    @JvmStatic
    fun applyTextColor(context: Context?, colorRes: Int, view: TextView?) = setTextColorRes(context, colorRes, view)
}
