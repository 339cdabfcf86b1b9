/*
 * Holds three home screen switches read from JSON keys. The document view starts off, while
 * popular books and chapter quiz start on, and create() returns a fresh instance with those
 * defaults.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

// home configs
class HomeSettings : DefaultProvider<HomeSettings> {
    @SerializedName("home_show_document")
    var homeShowDocument: Boolean = false

    @SerializedName("home_show_popular_books")
    var homeShowPopularBooks: Boolean = true

    @SerializedName("home_show_chapter_quiz")
    var homeShowChapterQuiz: Boolean = true

    override fun create(): HomeSettings = HomeSettings()
}
