/*
 * Builds the home screen for a visitor who is not logged in: the question tab list and the header
 * view. createHeadView inflates the header, wires the user-info area to guest login and the camera
 * view to photo capture, shows the submit guide once, and attaches a lifecycle observer to the
 * fragment. That observer runs the camera animation and answer banner only between resume and
 * pause. While registered on the default EventBus, it refreshes the avatar and name whenever an
 * account change event arrives.
 */
package com.fenrozo.business.home.tutoring.strategy;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.analytics.sdk.tracker.api.EventTracker;
import app.main.business.home.SubmitGuide;
import app.main.business.home.tutoring.banner.AnswerBannerViewModel;
import app.main.business.home.tutoring.strategy.HomeStrategy;
import app.main.business.home.tutoring.strategy.SubmitGuideLayoutListener;
import app.event.AccountChangeEvent;
import app.main.core.fragment.BaseFragment;
import app.db.entity.UserEntity;
import app.main.infra.common.context.AppContextHolder;
import app.main.infra.common.storage.KeyValueStore;
import app.main.infra.common.storage.KeyValueStores;
import app.platform.service.registry.ServiceRegistry;
import app.tracking.model.event.TrackEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welsato.h.model_solution.proto.Model_Solution;
import com.fenrozo.business.home.CircleAnimView;
import com.fenrozo.commonbusiness.service.account.user.IUserService;
import com.fenrozo.commonbusiness.service.submit.ISubmitService;
import com.ss.android.tutoring.R;

import java.util.ArrayList;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeVisitorStrategy implements HomeStrategy {
    /**
     * Status value paired with the people-asking tab; unlike the other two tabs, it is a fixed int
     * here rather than taken from Model_Solution.QuestionStatus.
     */
    public final int peoplesAskingStatus = -2;

    @Override
    public ArrayList<Pair<String, Integer>> getQuestionTabs() {
        // Returns three title/status pairs in display order: people asking, answering, all. Titles
        // are read from the application context's resources, so no activity is needed.
        Resources resources = AppContextHolder.INSTANCE.getContext().getResources();
        ArrayList<Pair<String, Integer>> arrayList = new ArrayList<>();
        String askingTitle = resources.getString(R.string.home_visitor_peoples_asking);
        int askingStatus = this.peoplesAskingStatus;
        arrayList.add(new Pair<>(askingTitle, askingStatus));
        String answeringTitle = resources.getString(R.string.home_visitor_answering);
        Model_Solution.QuestionStatus answeringStatus = Model_Solution.QuestionStatus.QuestionStatus_Answering;
        arrayList.add(new Pair<>(answeringTitle, answeringStatus.getValue()));
        String allTitle = resources.getString(R.string.home_student_answer_all);
        Model_Solution.QuestionStatus allStatus = Model_Solution.QuestionStatus.QuestionStatus_All;
        arrayList.add(new Pair<>(allTitle, allStatus.getValue()));
        return arrayList;
    }

    @Override
    public View createHeadView(Activity activity, BaseFragment baseFragment) {
        // Inflated without a parent and not attached, so the caller must add the returned view to
        // a container; its user-info row is then wired to GuestLoginListener so a tap starts
        // login.
        View headView = LayoutInflater.from(activity).inflate(R.layout.home_student_head, (ViewGroup) null, false);
        ((LinearLayout) headView.findViewById(R.id.ll_user_info)).setOnClickListener(new GuestLoginListener(activity));
        CircleAnimView circleAnimView = (CircleAnimView) headView.findViewById(R.id.home_camera_view);
        circleAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Capture is started first and the photo-launch event is logged after it, once per
                // tap.
                ServiceRegistry.getService(ISubmitService.class).startCaptureAndSubmitForResult(activity);
                HomeVisitorStrategy.this.logPhotoLaunch();
            }
        });
        KeyValueStore prefs = KeyValueStores.INSTANCE.getStore(AppContextHolder.INSTANCE.getContext(), "default_sp");
        // The submit guide is shown only once, as soon as the camera view has been laid out.
        if (!prefs.getBoolean("home_page_submit_guide_shown", false)) {
            // If the camera view already has a valid layout, the guide can be anchored now;
            // otherwise SubmitGuideLayoutListener receives the later layout change along with the
            // fragment and store.
            if (ViewCompat.isLaidOut(circleAnimView) && !circleAnimView.isLayoutRequested()) {
                FragmentManager fragmentManager = baseFragment.getFragmentManager();
                // The shown flag is written only after the guide is shown; with no fragment
                // manager nothing is stored, so the check runs again the next time a header is
                // created.
                if (fragmentManager != null) {
                    new SubmitGuide().show(circleAnimView, fragmentManager);
                    prefs.putBoolean("home_page_submit_guide_shown", true);
                }
            } else {
                circleAnimView.addOnLayoutChangeListener(new SubmitGuideLayoutListener(baseFragment, prefs));
            }
        }
        // The banner is bound to the same header view, and both it and the camera view are handed
        // to the observer so their work follows the fragment's lifecycle.
        AnswerBannerViewModel answerBannerViewModel = new AnswerBannerViewModel();
        answerBannerViewModel.bind(headView);
        baseFragment.getLifecycle().addObserver(new VisitorObservable(circleAnimView, answerBannerViewModel, headView));
        return headView;
    }

    /**
     * Lifecycle observer tied to one header view. It registers itself on the default EventBus when
     * constructed and unregisters on ON_DESTROY, so each instance receives account changes for as
     * long as its fragment lives.
     */
    public static final class VisitorObservable implements LifecycleObserver {
        public final AnswerBannerViewModel answerBannerViewModel;
        public final CircleAnimView circleAnimView;
        public final View viewRoot;

        public VisitorObservable(CircleAnimView circleAnimView, AnswerBannerViewModel answerBannerViewModel, View viewRoot) {
            this.circleAnimView = circleAnimView;
            this.answerBannerViewModel = answerBannerViewModel;
            this.viewRoot = viewRoot;
            EventBus.getDefault().register(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public final void onDestroy() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Pause and resume are paired: the camera animation and banner stop when the fragment
         * leaves the foreground and restart when it returns.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public final void onPause() {
            this.circleAnimView.stopAnim();
            this.answerBannerViewModel.pause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public final void onResume() {
            this.circleAnimView.startAnim();
            this.answerBannerViewModel.resume();
        }

        /**
         * Delivered on the main thread because it touches views. The avatar is replaced only when
         * a current user exists; with no user, the old image stays.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onAccountChange(AccountChangeEvent event) {
            String userName;
            IUserService userService = ServiceRegistry.getService(IUserService.class);
            UserEntity currentUser = userService.getCurrentUser();
            if (currentUser != null) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) this.viewRoot.findViewById(R.id.drawee_view_avatar);
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setUri(currentUser.getAvatar());
                builder.setAutoPlayAnimations(true);
                AbstractDraweeController controller = builder.build();
                simpleDraweeView.setController(controller);
            }
            View userNameView = this.viewRoot.findViewById(R.id.tv_user_name);
            TextView textView = (TextView) userNameView;
            IUserService userService2 = ServiceRegistry.getService(IUserService.class);
            UserEntity currentUser2 = userService2.getCurrentUser();
            // The name falls back to an empty string when there is no user or the nickname is
            // null, so the previous name is cleared rather than left showing.
            if (currentUser2 == null || (userName = currentUser2.getNickName()) == null) {
                userName = "";
            }
            textView.setText(userName);
        }
    }

    /**
     * Records one photo-launch event; called from the camera view's click handler after capture
     * starts.
     */
    public final void logPhotoLaunch() {
        EventTracker.onEvent(TrackEvent.create("questioner_photo_launch"));
    }
}
