/*
 * Binds a teacher card with an avatar, a nickname, up to three subject tags plus an overflow tag,
 * and a click that opens the teacher's profile route. The four tag views are looked up again on
 * every bindView, and their text and visibility are reset each time, so a recycled view shows no
 * leftovers.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import app.lookup.EducationOptions
import app.router.Router
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.model_solution.proto.Model_Solution
import com.ss.android.tutoring.R

class TeacherProfileItem(teacher: Model_Solution.SolutionTeacher?) :
    DetailModel<Model_Solution.SolutionTeacher?>(teacher) {

    val tagViews = mutableListOf<TextView>()
    override fun bindView(view: View?) {
        tagViews.clear()
        // view must be non-null here; the add order fixes tag_more at index 3.
        tagViews.add(view!!.findViewById(R.id.tag_0))
        tagViews.add(view.findViewById(R.id.tag_1))
        tagViews.add(view.findViewById(R.id.tag_2))
        tagViews.add(view.findViewById(R.id.tag_more))

        val iconView = view.findViewById<SimpleDraweeView>(R.id.teacher_avatar)
        val url = item?.userInfo?.icon
        iconView.setImageURI(url)
        val userName = item?.userInfo?.nickName
        val nameView = view.findViewById<TextView>(R.id.teacher_name)
        // Uses a fixed default label when the nickname is null or empty.
        nameView.text = if (userName.isNullOrEmpty()) "答疑师" else userName
        val subjects = item?.preferSubjects
        if (subjects != null) {
            subjects.take(3).forEachIndexed { index, subjectInfo ->
                tagViews[index].text =
                    EducationOptions.departmentName(subjectInfo.department) + EducationOptions.subjectName(
                        subjectInfo.subject
                    )
            }
        }
        val sz = subjects?.size ?: 0
        // Visibility is reset first because an earlier bind may have hidden tags. With sz = 5,
        // tag_more reads "+2". With sz = 1, tag_1, tag_2 and tag_more become INVISIBLE and keep
        // their space.
        tagViews.forEach { it.visibility = View.VISIBLE }
        if (sz > 3) {
            tagViews[3].text = "+${sz - 3}"
        } else {
            for (i in sz until tagViews.size) {
                tagViews[i].visibility = View.INVISIBLE
            }
        }
        view.setOnClickListener {
            Router.route(it.context, "//account/profile").apply {
                intent.putExtra(
                    "KEY_TEACHER_USER_ID", item?.userInfo?.userId
                )
            }.start()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_teacher_profile
    }
}
