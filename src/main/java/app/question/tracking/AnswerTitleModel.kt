/*
 * Binds a title row where one flag, showSpec, drives both the ask-type label and the answer-spec
 * layout, and taps on that layout open a guidance page through the router. bindView only toggles
 * visibility and attaches the listener. The listener keeps no state, so a single object serves
 * every instance.
 */
package app.question.tracking

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseApplication
import app.router.Router
import com.ss.android.tutoring.R

class AnswerTitleModel(val showSpec: Boolean, val askTag: String) : DetailModel<Any?>(null) {
    override fun getLayoutRes(): Int = R.layout.tutor_detail_my_answer_title_model

    override fun bindView(view: View?) {
        if (showSpec) {
            view?.findViewById<TextView>(R.id.ask_type)
                    ?.apply { visibility = View.VISIBLE }
                    ?.setText(askTag)
        } else {
            // When showSpec is false the label becomes INVISIBLE and so keeps its space, while the
            // spec layout below becomes GONE and gives its space up.
            view?.findViewById<TextView>(R.id.ask_type)
                    ?.visibility = View.INVISIBLE
        }
        val answerSpecLayout: LinearLayout? = view?.findViewById(R.id.my_answer_title_answer_spec_layout)
        answerSpecLayout?.visibility = if (showSpec) {
            View.VISIBLE
        } else {
            View.GONE
        }
        answerSpecLayout?.setOnClickListener(AnswerSpecClickListener)
    }

    object AnswerSpecClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // 前往回答问题攻略界面
            val intentRouteToSimplePage = Router.buildRoute(v.context, "//account/about_simple_url")
            // All three extras are put on the route's intent before open() launches it, so they
            // travel with that launch.
            intentRouteToSimplePage.intent.putExtra("url", "https://static.example/obj/AnswerRule.html")
            intentRouteToSimplePage.intent.putExtra("page_name", "answer_spec_page")
            intentRouteToSimplePage.intent.putExtra("title", BaseApplication.instance.resources.getString(R.string.tutor_detail_answer_specification))
            intentRouteToSimplePage.open()
        }
    }
}
