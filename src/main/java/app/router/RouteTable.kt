package app.router

/**
 * Route string -> the activity that hosts it, by class name, so that a route whose activity is not
 * in the build yet is known and simply does not open. The manifest declares each of these
 * activities. A part that brings in a host for a route adds its line here.
 */
object RouteTable {

    @JvmField
    val routes: MutableMap<String, String> = linkedMapOf(
        "//home/home_main" to "com.fenrozo.business.main.MainActivity",
        "//home/launcher" to "com.fenrozo.business.main.splash.SplashActivity",
        "//account/login" to "com.fenrozo.business.account.login.page.LoginActivity",
        "//account/about" to "com.fenrozo.business.account.about.AboutActivity",
        "//account/about_simple_url" to "com.fenrozo.business.account.about.AboutUrlBrowserActivity",
        "//account/personal" to "com.fenrozo.business.account.userinfo.page.PersonalActivity",
        "//account/profile" to "com.fenrozo.business.account.userinfo.page.PersonalProfileActivity",
        "//account/order" to "com.fenrozo.business.account.orders.PersonalOrdersActivity",
        "//common/browser_activity" to "com.fenrozo.business.ad.CommonWebActivity",
        "//common/no_bar_browser" to "com.fenrozo.business.ad.VipCenterWebActivity",
        "//solution/detail" to "com.fenrozo.business.solution.view.SolutionDetailActivity",
        "//solution/search_no_result" to "com.fenrozo.business.solution.result.SolutionNoAnswerActivity",
        "//solution/original" to "com.fenrozo.business.solution.view.OriginalQuestionActivity",
        "//solution/chapter" to "com.fenrozo.business.solution.view.SolutionChapterExerciseActivity",
        "//tutor/question_detail" to "com.ss.android.tutoring.detail.TutorDetailActivity",
        "//online_answer/answer_detail" to "com.ss.android.tutoring.detail.TutorDetailActivity",
        "//debug/debug" to "com.fenrozo.business.debug.DebugPanelActivity"
    )

    /**
     * The host activity's class name for a route ("//host/path", with or without a query), or null
     * when no screen is known for it.
     */
    @JvmStatic
    fun activityFor(route: String): String? = routes[route.substringBefore('?').trimEnd('/')]
}
