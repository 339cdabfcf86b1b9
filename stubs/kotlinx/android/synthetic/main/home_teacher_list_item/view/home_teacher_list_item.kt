// Stand-in for the Kotlin Android Extensions synthetic views of layout home_teacher_list_item (the plugin is
// gone from current Kotlin): each property finds its view by id under the given view.
package kotlinx.android.synthetic.main.home_teacher_list_item.view

import android.view.View
import com.ss.android.tutoring.R

val View.iv_subject: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.iv_subject)
val View.root_view: android.widget.LinearLayout get() = findViewById(R.id.root_view)
val View.tv_add_time: android.widget.TextView get() = findViewById(R.id.tv_add_time)
val View.tv_ask_type: android.widget.TextView get() = findViewById(R.id.tv_ask_type)
val View.tv_grade: android.widget.TextView get() = findViewById(R.id.tv_grade)
val View.tv_max_price: android.widget.TextView get() = findViewById(R.id.tv_max_price)
val View.tv_price_result: android.widget.TextView get() = findViewById(R.id.tv_price_result)
val View.tv_question_type: android.widget.TextView get() = findViewById(R.id.tv_question_type)
val View.tv_subject: android.widget.TextView get() = findViewById(R.id.tv_subject)
val View.tv_subject_describe: android.widget.TextView get() = findViewById(R.id.tv_subject_describe)
val View.tv_subject_state: android.widget.TextView get() = findViewById(R.id.tv_subject_state)
val View.tv_subject_sub_oncall_state: android.widget.TextView get() = findViewById(R.id.tv_subject_sub_oncall_state)
val View.tv_subject_sub_state: android.widget.TextView get() = findViewById(R.id.tv_subject_sub_state)
