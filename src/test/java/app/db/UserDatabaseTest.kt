package app.db

import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import account.avatar.MeTabStart
import app.cache.solution.HistoryEntity
import app.login.store.LoginSession
import app.home.recent.HomeFragment
import com.fenrozo.business.main.tab.BottomTabLayout
import com.google.gson.JsonObject
import com.fenrozo.commonbusiness.feed.allfeed.widget.BookmarkView
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** Bookmarks and the local stores (C5): each user has a database of their own, opened when the app loads the user. */
@RunWith(RobolectricTestRunner::class)
class UserDatabaseTest {

    /** Room refuses queries on the main thread, as the app's own callers know. */
    private fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun history(itemId: Long) = HistoryEntity().apply {
        timestamp = 1000L + itemId
        type = 2
        this.itemId = itemId
    }

    @Test
    fun aSignedInUsersRecentlyWatchedIsKeptInTheirOwnStore() {
        val backend = MeTabStart.freshStart()
        backend.store.add("items", JsonObject().apply {
            addProperty("itemId", 21L)
            add("bundler", JsonObject().apply { addProperty("content", "Prime numbers") })
        })
        backend.store.add("watch_history", JsonObject().apply {
            addProperty("type", 2)
            addProperty("itemId", 21L)
        })
        // a student signs in from the start; Home's recent section loads the history
        val (main, _) = MeTabStart.open(backend, "13800138003", 1)
        main.findViewById<BottomTabLayout>(R.id.tab_layout).getChildAt(0).performClick()
        val home = main.supportFragmentManager.findFragmentByTag("home_fragment") as HomeFragment
        assertNotNull(MeTabStart.waitFor { home.recentAdapter.itemCount.takeIf { it == 1 } })

        // the list's first entries are kept in the signed-in user's own database
        assertEquals(LoginSession.getUserId().toString(), UserDatabase.instance!!.userId)
        val kept = MeTabStart.waitFor { onWorker { AppDatabases.watchHistoryDao!!.all }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(21L), kept!!.map { it.itemId })
        MeTabStart.close(backend)
    }

    @Test
    fun eachUserKeepsTheirOwnHistory() {
        val app = RuntimeEnvironment.getApplication()
        // the account service's initUserData opens the store of the signed-in user (none yet: user 0)
        UserDatabase.setActiveUser("0")
        assertNotNull(AppDatabases.database)
        assertEquals("0", UserDatabase.instance!!.userId)
        onWorker { AppDatabases.database!!.watchHistoryDao().insertAll(listOf(history(5))) }
        assertTrue(app.getDatabasePath("legend_0.db").exists())

        // signing in as 42 opens legend_42.db; the visitor's store is dropped
        UserDatabase.switchUser("42")
        val user42 = AppDatabases.database!!
        assertTrue(onWorker { user42.watchHistoryDao().all }.isEmpty())
        onWorker { user42.watchHistoryDao().insertAll(listOf(history(7))) }
        assertTrue(onWorker { !app.getDatabasePath("legend_0.db").exists() })

        // another user sees none of it; coming back finds it again
        UserDatabase.switchUser("43")
        assertTrue(onWorker { AppDatabases.database!!.watchHistoryDao().all }.isEmpty())
        UserDatabase.switchUser("42")
        assertEquals(listOf(7L), onWorker { AppDatabases.database!!.watchHistoryDao().all.map { it.itemId } })
        // the same user again keeps the open store
        UserDatabase.switchUser("42")
        assertTrue(AppDatabases.database === UserDatabase.instance!!.database)
    }

    @Test
    fun bookmarkButtonShowsTheStateAndItsLabelOnlyWhenAsked() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val plain = BookmarkView(activity)
        assertEquals(View.VISIBLE, plain.findViewById<TextView>(R.id.tv_book_mark).visibility)
        plain.setCollected(true)
        assertEquals(R.drawable.feed_icon_bookmark, shadowOf(plain.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId)
        plain.setCollected(false)
        assertEquals(R.drawable.feed_icon_bookmark_add, shadowOf(plain.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId)

        val attrs: AttributeSet = Robolectric.buildAttributeSet().addAttribute(R.attr.show_bookmark, "false").build()
        val iconOnly = BookmarkView(activity, attrs)
        assertEquals(View.GONE, iconOnly.findViewById<TextView>(R.id.tv_book_mark).visibility)
        val density = activity.resources.displayMetrics.density
        assertEquals((32 * density + 0.5f).toInt(), iconOnly.findViewById<ImageView>(R.id.iv_icon).layoutParams.width)
        assertFalse(iconOnly.findViewById<ImageView>(R.id.iv_icon).layoutParams.width == plain.findViewById<ImageView>(R.id.iv_icon).layoutParams.width)
    }
}
