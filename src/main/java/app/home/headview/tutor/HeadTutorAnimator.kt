/*
 * Drives two self-repeating main-thread loops on the header's tutor card. SwitchTutorTask moves to
 * the next tutor every 3600 ms, cross-fading two background views and two name views and swapping
 * the photo. ShowAnswerTask replaces the answer line with a random sentence every 5400 ms.
 * bindViews must run before startAnimation, as both tasks use its lateinit views. startAnimation
 * posts each task once, each task re-posts itself, and stopAnimation removes both pending posts.
 */
package app.home.headview.tutor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseApplication
import com.ss.android.tutoring.R
import java.util.Random

class HeadTutorAnimator {
    private lateinit var tutorPhotoView: ImageView
    private lateinit var firstBgView: ImageView
    private lateinit var secondBgView: ImageView
    private lateinit var firstNameView: TextView
    private lateinit var secondNameView: TextView
    private lateinit var answerView: TextView
    /**
     * Grows by one per switch and is reset by bindViews; with six tutors, index 7 picks tutors[1].
     */
    private var currentIndex = 0
    private val tutors: Array<FadeWrapper> = arrayOf(
        FadeWrapper(R.drawable.icon_head_tutor_photo_1, R.drawable.icon_head_tutor_bg_blue, R.string.home_header_tutor_name_1),
        FadeWrapper(R.drawable.icon_head_tutor_photo_2, R.drawable.icon_head_tutor_bg_brown, R.string.home_header_tutor_name_2),
        FadeWrapper(R.drawable.icon_head_tutor_photo_3, R.drawable.icon_head_tutor_bg_blue, R.string.home_header_tutor_name_3),
        FadeWrapper(R.drawable.icon_head_tutor_photo_4, R.drawable.icon_head_tutor_bg_blue, R.string.home_header_tutor_name_4),
        FadeWrapper(R.drawable.icon_head_tutor_photo_5, R.drawable.icon_head_tutor_bg_green, R.string.home_header_tutor_name_5),
        FadeWrapper(R.drawable.icon_head_tutor_photo_6, R.drawable.icon_head_tutor_bg_blue, R.string.home_header_tutor_name_6)
    )
    private val schoolNames: Array<String> = arrayOf(
        "四川大学",
        "南京大学",
        "北辰教育",
        "复旦大学",
        "厦门大学",
        "华东师范大学",
        "学博士训练营",
        "中国海洋大学"
    )
    private val askerNames: Array<String> = arrayOf(
        "张**",
        "彭**",
        "木**",
        "小**",
        "张**",
        "李**",
        "王**",
        "朱**",
        "周**",
        "刘**",
        "高**",
        "赖**"
    )
    private val answererNames: Array<String> = arrayOf(
        "张**",
        "李**",
        "王**",
        "肖**",
        "朱**",
        "曹**",
        "赵**",
        "南**",
        "萌**",
        "车**",
        "吴**",
        "郑**",
        "孙**"
    )
    private val questionTexts: Array<String> = arrayOf(
        "五年级数学问题",
        "六年级语文问题",
        "三年级数学问题",
        "三年级英语问题",
        "初三英语问题",
        "高二物理问题",
        "高一数学问题",
        "二年级数学问题",
        "初一英语问题",
        "高三物理问题",
        "四年级数学问题",
        "四年级英语问题",
        "六年级数学问题"
    )
    /**
     * Only guards startAnimation; the tasks never check it, so stopping depends on removing their
     * posts.
     */
    private var running = false
    private val switchTutorTask = SwitchTutorTask()
    private val showAnswerTask = ShowAnswerTask()

    fun stopAnimation() {
        running = false
        BaseApplication.mainHandler.removeCallbacks(switchTutorTask)
        BaseApplication.mainHandler.removeCallbacks(showAnswerTask)
    }

    fun startAnimation() {
        if (!running) {
            BaseApplication.mainHandler.postDelayed(switchTutorTask, 3600L)
            BaseApplication.mainHandler.postDelayed(showAnswerTask, 5400L)
            running = true
        }
    }

    /**
     * Each of the four picks is independent, so an entry listed twice in an array comes up more
     * often.
     */
    fun buildAnswerText(): String {
        var part1 = schoolNames[randomIndex(schoolNames.size)]
        val asker = askerNames[randomIndex(askerNames.size)]
        val answerer = answererNames[randomIndex(answererNames.size)]
        val question = questionTexts[randomIndex(questionTexts.size)]
        return part1 + "的" + asker + "回答了" + answerer + "的" + question
    }

    /**
     * Returns 0 to bound - 1; bound must be positive, so no array may be empty.
     */
    private fun randomIndex(bound: Int): Int {
        return Random().nextInt(bound)
    }

    /**
     * The end action runs only if the animation ends normally, not when cancelled.
     */
    fun fadeView(view: View, alpha: Float, duration: Long, action: () -> Unit = {}) {
        view.animate().alpha(alpha).setDuration(duration).withEndAction { action() }.start()
    }

    fun bindViews(
        ivTutorPhoto: ImageView,
        ivFirstBg: ImageView,
        ivSecondBg: ImageView,
        tvFirstName: TextView,
        tvSecondName: TextView,
        tvAnswer: TextView
    ) {
        tutorPhotoView = ivTutorPhoto
        firstBgView = ivFirstBg
        secondBgView = ivSecondBg
        firstNameView = tvFirstName
        secondNameView = tvSecondName
        answerView = tvAnswer
        // Places photo and answer at their resting offsets with a first answer. Resetting
        // currentIndex makes the first switch show tutors[1].
        tutorPhotoView.setTranslationX(photoOffsetX)
        answerView.setTranslationY(answerOffsetY)
        answerView.setText(buildAnswerText())
        currentIndex = 0
    }

    inner class SwitchTutorTask : Runnable {
        override fun run() {
            currentIndex++
            val tutor = tutors[currentIndex % tutors.size]
            // The background at alpha 0 takes the new image, then each fades to 1 minus its alpha.
            // With first at 0 and second at 1, first shows the new tutor and second fades out;
            // next time they swap. The 400 ms fade ends long before the 3600 ms repeat.
            if (firstBgView.alpha == 0.0f) {
                firstBgView.setImageResource(tutor.bgResId)
            } else {
                secondBgView.setImageResource(tutor.bgResId)
            }
            fadeView(firstBgView, 1.0f - firstBgView.alpha, 400L)
            fadeView(secondBgView, 1.0f - secondBgView.alpha, 400L)
            if (firstNameView.alpha == 0.0f) {
                firstNameView.setText(tutor.nameResId)
            } else {
                secondNameView.setText(tutor.nameResId)
            }
            fadeView(firstNameView, 1.0f - firstNameView.alpha, 400L)
            fadeView(secondNameView, 1.0f - secondNameView.alpha, 400L)
            // Only after the 200 ms fade-out is the image swapped and slid from 0 to photoOffsetX
            // while fading in.
            fadeView(tutorPhotoView, 0.0f, 200L) {
                tutorPhotoView.setImageResource(tutor.photoResId)
                tutorPhotoView.setTranslationX(0f)
                tutorPhotoView.animate()
                    .alpha(1f)
                    .translationX(photoOffsetX)
                    .setDuration(400L)
                    .start()
            }
            BaseApplication.mainHandler.postDelayed(switchTutorTask, 3600L)
        }
    }

    inner class ShowAnswerTask : Runnable {
        override fun run() {
            // Resets to transparent, unshifted and 80% scale so each answer rises and grows into
            // place over 600 ms.
            answerView.setAlpha(0.0f)
            answerView.setTranslationY(0.0f)
            answerView.setScaleX(0.8f)
            answerView.setScaleY(0.8f)
            answerView.setText(buildAnswerText())
            answerView.animate()
                .alpha(1.0f)
                .translationY(answerOffsetY)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(600L)
                .start()
            BaseApplication.mainHandler.postDelayed(showAnswerTask, 5400L)
        }
    }

    companion object {
        /**
         * Computed once on first use, so BaseApplication.instance must exist by then. Density
         * times 30 is truncated, then negated: density 2.75 gives -82 px.
         */
        private val photoOffsetX: Float = -(BaseApplication.instance.resources.displayMetrics.density * 30).toInt().toFloat()
        /**
         * Same rule with 26: density 3 gives -78 px, lifting the answer.
         */
        private val answerOffsetY: Float = -(BaseApplication.instance.resources.displayMetrics.density * 26).toInt().toFloat()
    }
}
