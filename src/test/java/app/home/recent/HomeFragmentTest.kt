package app.home.recent

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import account.avatar.MeTabStart
import android.os.Looper
import app.home.pager.FragmentListAdapter
import app.home.pager.HomeListFragment
import app.solution.list.BookListViewModel
import app.solution.list.FooterState
import app.solution.list.PageState
import app.solution.ui.QuestionCardView
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.splash.AppStart
import com.airbnb.mvrx.withState
import com.fenrozo.business.home.tutoring.video.FullScreenVideoActivity
import com.fenrozo.business.main.tab.BottomTabLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Home tab (C1), its question and order lists with paging (C2) and the teacher's intro video (C6). */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : BackendTestBase() {

    private lateinit var backend: BackendServer

    @Before
    fun freshStart() {
        backend = AppStart.fresh()
    }

    private fun question(qid: Long, info: String, status: Int = 2) = JsonObject().apply {
        addProperty("qid", qid)
        addProperty("info", info)
        addProperty("status", status)
        addProperty("grade", 3)
        addProperty("subject", 1)
        addProperty("questionType", 1)
    }

    /** One picture, at an address of the stand-in back end. */
    private fun pics(server: BackendServer) = JsonArray().apply {
        add(JsonObject().apply { add("urlList", JsonArray().apply { add(server.url() + "pic.jpg") }) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun homeTabFromTheStartShowsTheVisitorHeaderTabsAndOthersQuestions() {
        backend.store.add("questions", question(1, "How do I add fractions?"))
        backend.store.add("questions", question(2, "What is a prime number?", status = 3).apply { add("pics", pics(backend)) })

        val main = AppStart.toMainAsVisitor()
        val home = main.supportFragmentManager.findFragmentByTag("home_fragment") as HomeFragment
        val root = home.requireView()
        // the visitor's header and navigation
        assertNotNull(root.findViewById<View>(R.id.head_student_visitor_layout_fade_banner))
        assertNotNull(root.findViewById<View>(R.id.navigation_student_visitor_iv_ask_question))
        // the answer line, raised by its animation, is drawn below the teacher's name
        val name = root.findViewById<View>(R.id.head_student_visitor_tv_tutor_first_name)
        val answer = root.findViewById<View>(R.id.head_student_visitor_tv_answer)
        assertTrue(answer.top + answer.translationY >= name.bottom)
        // the three question tabs
        val tabs = root.findViewById<TabLayout>(R.id.home_main_tab_layout_question)
        val titles = (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.home_fragment_tab_tv_content).text.toString()
        }
        assertEquals(listOf("Others are asking", "Being answered", "All"), titles)

        // the first page lists everyone's questions, newest first, as question cards
        val pager = root.findViewById<ViewPager>(R.id.home_main_viewpager_question)
        val first = (pager.adapter as FragmentListAdapter).fragments[0] as HomeListFragment
        val list = first.requireView().findViewById<RecyclerView>(R.id.prv_list)
        assertNotNull("both questions show", waitFor { first.mViewModel.studentQuestions.takeIf { it.size == 2 } })
        assertEquals(listOf("What is a prime number?", "How do I add fractions?"), first.mViewModel.studentQuestions.map { it.info })
        waitFor { list.adapter?.itemCount?.takeIf { it >= 2 } }
        assertEquals(PageState.CONTENT, withState(first.mViewModel) { it.pageState })
        // each is a question card
        val holder = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(0))
        list.adapter!!.bindViewHolder(holder, 0)
        val card = holder.itemView as QuestionCardView
        assertEquals("What is a prime number?", card.findViewById<TextView>(R.id.tv_subject_describe).text.toString())
        // with its picture; recycled for the next question, which has none, the card drops that picture
        val picture = card.findViewById<SimpleDraweeView>(R.id.iv_subject)
        assertNotNull(picture.controller)
        list.adapter!!.onViewRecycled(holder)
        list.adapter!!.bindViewHolder(holder, 1)
        assertEquals("How do I add fractions?", card.findViewById<TextView>(R.id.tv_subject_describe).text.toString())
        assertNull(picture.controller)

        // a visitor's own lists ask nothing of the back end: they stay empty
        val answering = (pager.adapter as FragmentListAdapter).fragments[1] as HomeListFragment
        waitFor { withState(answering.mViewModel) { it.pageState }.takeIf { it == PageState.EMPTY } }
        assertEquals(PageState.EMPTY, withState(answering.mViewModel) { it.pageState })
        assertFalse(backend.calls.any { it.path.endsWith("/question/list") })

        // a tab chosen later takes the selected look (as the first had), and the first gives it up
        fun tabText(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.home_fragment_tab_tv_content)
        val selectedSize = tabText(0).textSize
        tabs.getTabAt(1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(selectedSize, tabText(1).textSize)
        assertTrue(tabText(1).typeface?.isBold == true)
        assertTrue(tabText(0).textSize < selectedSize)
    }

    @Test
    fun listsPageTwentyAtATimeUntilTheLastPage() {
        for (i in 1L..25L) backend.store.add("questions", question(i, "Question $i"))
        val main = AppStart.toMainAsVisitor()
        val home = main.supportFragmentManager.findFragmentByTag("home_fragment") as HomeFragment
        val pager = home.requireView().findViewById<ViewPager>(R.id.home_main_viewpager_question)
        val first = (pager.adapter as FragmentListAdapter).fragments[0] as HomeListFragment
        val vm: BookListViewModel = first.mViewModel

        // the first page: twenty, and the footer asks for more
        waitFor { vm.studentQuestions.size.takeIf { it == 20 } }
        assertEquals(20, vm.studentQuestions.size)
        assertTrue(vm.studentHasMore)
        assertEquals(FooterState.PAGING, withState(vm) { it.footerState })

        // scrolling to the footer loads the next page: the last five; no more after that
        val list = first.requireView().findViewById<RecyclerView>(R.id.prv_list)
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { vm.studentQuestions.size.takeIf { it == 25 } }
        assertEquals((25L downTo 1L).toList(), vm.studentQuestions.map { it.qid })
        assertFalse(vm.studentHasMore)
        waitFor { withState(vm) { it.footerState }.takeIf { it == FooterState.NO_MORE } }
        assertEquals(FooterState.NO_MORE, withState(vm) { it.footerState })
        assertEquals(25, withState(vm) { it.bookModels.size })

        // a refresh starts again from the first page
        vm.refresh()
        waitFor { vm.studentQuestions.size.takeIf { it == 20 } }
        assertEquals(20, vm.studentQuestions.size)

        // the next page asked for twice before the first answer is in (the list scrolled to its end
        // again, after a refresh, while the network had not answered): the later ask replaces the
        // earlier, and the page shows once
        vm.loadMore()
        vm.loadMore()
        waitFor { vm.studentQuestions.size.takeIf { it >= 25 } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals((25L downTo 1L).toList(), vm.studentQuestions.map { it.qid })
    }

    @Test
    fun aSignedInStudentsOwnListsAskForTheirTabsStatus() {
        val server = MeTabStart.freshStart()
        server.store.add("questions", question(71, "Waiting for a teacher"))
        server.store.add("questions", question(72, "Answered already", status = 3))
        val (main, _) = MeTabStart.open(server, "13800138001", 1)
        main.findViewById<BottomTabLayout>(R.id.tab_layout).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = (main.findViewById<ViewPager>(R.id.home_main_viewpager_question).adapter as FragmentListAdapter).fragments
        fun qids(page: Int) = waitFor { (pages[page] as HomeListFragment).mViewModel.studentQuestions.map { it.qid }.takeIf { it.isNotEmpty() } }
        // "being answered" leaves out what is answered; "all" holds both, newest first
        assertEquals(listOf(71L), qids(1))
        assertEquals(listOf(72L, 71L), qids(2))
        MeTabStart.close(backend)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // at the default density, which the home head's animator keeps once for the process
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun teachersOrderCardsShowTheirWordsApartAndTheRewardWhole() {
        val server = MeTabStart.freshStart()
        // a phone-answer dictation and a picture-answer homework question (with a picture), waiting to be picked up
        for ((ordid, types) in listOf(63L to (4 to 2), 64L to (1 to 3))) server.store.add("orders", JsonObject().apply {
            addProperty("ordid", ordid)
            addProperty("status", 2)
            add("quiz", question(ordid, "Order $ordid").apply {
                addProperty("questionType", types.first)
                addProperty("answerType", types.second)
                if (ordid == 64L) add("pics", pics(server))
            })
        })
        val (main, _) = MeTabStart.open(server, "13800138002", 2)
        main.findViewById<BottomTabLayout>(R.id.tab_layout).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<ViewPager>(R.id.home_main_viewpager_question)
        val toPickUp = (pager.adapter as FragmentListAdapter).fragments[0] as HomeListFragment
        waitFor { toPickUp.mViewModel.teacherOrders.takeIf { it.size == 2 } }
        val list = toPickUp.requireView().findViewById<RecyclerView>(R.id.prv_list)
        val adapter = waitFor { list.adapter?.takeIf { it.itemCount >= 2 } }!!
        for (position in 0..1) {
            val card = adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
            card.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            card.layout(0, 0, card.measuredWidth, card.measuredHeight)
            fun texts(vararg ids: Int) = ids.map { card.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }
            // each row's words stand apart, on one line each
            for (row in listOf(texts(R.id.tv_grade, R.id.tv_subject, R.id.tv_question_type, R.id.tv_ask_type),
                    texts(R.id.tv_subject_sub_oncall_state, R.id.tv_add_time))) {
                row.zipWithNext { a, b -> assertTrue("${a.text} | ${b.text}", a.right < b.left) }
                row.forEach { assertEquals(it.text.toString(), 1, it.lineCount) }
            }
            // the reward pair shows whole inside the card
            val (label, amount) = texts(R.id.tv_max_price, R.id.tv_price_result)
            assertEquals("\u6700\u9ad8\u5956\u52b1 \u00a50.00", "${label.text} ${amount.text}")
            assertTrue(label.right < amount.left && amount.right <= (amount.parent as View).width)
            assertEquals(1, amount.lineCount)
        }
        // a card recycled from the order with a picture to the next, which has none, drops that picture
        val recycled = adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }
        val picture = recycled.itemView.findViewById<SimpleDraweeView>(R.id.iv_subject)
        assertNotNull(picture.controller)
        adapter.onViewRecycled(recycled)
        adapter.bindViewHolder(recycled, 1)
        assertNull(picture.controller)
        MeTabStart.close(backend)
    }

    @Test
    fun teachersIntroVideoOpensFullScreen() {
        // a teacher signs in with a code; the next start opens main, where home shows the teacher's header
        val server = MeTabStart.freshStart()
        for ((ordid, status) in listOf(61L to 2, 62L to 3)) server.store.add("orders", JsonObject().apply {
            addProperty("ordid", ordid)
            addProperty("status", status)
            add("quiz", question(ordid, "Order $ordid", status))
        })
        val (main, _) = MeTabStart.open(server, "13800138002", 2)
        main.findViewById<BottomTabLayout>(R.id.tab_layout).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the teacher's first list holds the orders to pick up (C2), not those picked up
        val pager = main.findViewById<ViewPager>(R.id.home_main_viewpager_question)
        val toPickUp = ((pager.adapter as FragmentListAdapter).fragments[0] as HomeListFragment).mViewModel
        assertEquals(listOf(61L), waitFor { toPickUp.teacherOrders.map { it.ordid }.takeIf { it.isNotEmpty() } })
        main.findViewById<View>(R.id.head_teacher_iv_teacher_video).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, opened.component?.className)

        val video = Robolectric.buildActivity(FullScreenVideoActivity::class.java, opened).setup().get()
        assertNotNull(video.findViewById<View>(R.id.video_layout))
        video.findViewById<View>(R.id.tool_bar).let { assertNotNull(it) }
        MeTabStart.close(backend)
    }
}
