/*
 * Zero-argument actions for an AnswerDetailFragment, chosen by index: 0 picks a video through the
 * fragment's activity, 1 opens the gallery, and 2 validates the answer and asks for confirmation
 * before publishing. For index 2, the adapter items are scanned for the first text, video and
 * photo items, and the quiz order decides whether a video or uploaded images are required. A
 * failing check shows a toast instead of the dialog. On success, a standard hint dialog is shown
 * whose positive button runs PublishAnswerAction with the collected items.
 */
package unnamed;

import answerdetail.AnswerDetailFragment;
import answerdetail.PublishAnswerAction;
import app.activity.StandardDialogFragment;
import app.base.BaseApplication;
import app.question.tracking.EditTextItem;
import app.question.tracking.ModelAddVideoPage;
import app.question.tracking.SelectPhotoViewModel;
import app.ui.toast.ToastUtils;

import com.welsato.h.model_solution.proto.Model_Solution;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubmitQuizAnswerLambda extends Lambda<Unit> implements Function0<Unit> {
    public final int index;
    public final Object target;

    @Override
    public final Unit invoke() {
        int i = this.index;
        // Stays null and serves only as the fallback when no video item exists, so a missing item
        // counts as having no output path.
        String str = null;
        if (i != 0) {
            // Starts at 1 and is set to 0 by any failed check; only a nonzero value leads to the
            // confirmation dialog.
            int valid = 1;
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                AnswerDetailFragment answerDetailFragment = (AnswerDetailFragment) this.target;
                // Each scan walks the whole adapter list and keeps the first instance of one type.
                // firstOrNull gives null when none exists, so a list with no EditTextItem passes a
                // null text item to the publish action.
                Iterable iterable = answerDetailFragment.getAdapter().getItems();
                ArrayList arrayList = new ArrayList<>();
                for (Object it1 : iterable) {
                    if (it1 instanceof EditTextItem) {
                        arrayList.add(it1);
                    }
                }
                EditTextItem editTextItem = (EditTextItem) CollectionsKt.firstOrNull(arrayList);
                Iterable iterable2 = answerDetailFragment.getAdapter().getItems();
                ArrayList arrayList2 = new ArrayList<>();
                for (Object it2 : iterable2) {
                    if (it2 instanceof ModelAddVideoPage) {
                        arrayList2.add(it2);
                    }
                }
                ModelAddVideoPage videoItem = (ModelAddVideoPage) CollectionsKt.firstOrNull(arrayList2);
                Iterable iterable3 = answerDetailFragment.getAdapter().getItems();
                ArrayList arrayList3 = new ArrayList<>();
                for (Object it3 : iterable3) {
                    if (it3 instanceof SelectPhotoViewModel) {
                        arrayList3.add(it3);
                    }
                }
                SelectPhotoViewModel photoItem = (SelectPhotoViewModel) CollectionsKt.firstOrNull(arrayList3);
                Iterable iterable4 = answerDetailFragment.getAdapter().getItems();
                ArrayList arrayList4 = new ArrayList<>();
                for (Object it4 : iterable4) {
                    if (it4 instanceof ModelAddVideoPage) {
                        arrayList4.add(it4);
                    }
                }
                // The video and photo items are looked up a second time; these second results
                // drive the checks, while the first results are passed to PublishAnswerAction.
                ModelAddVideoPage videoItem2 = (ModelAddVideoPage) CollectionsKt.firstOrNull(arrayList4);
                Iterable iterable5 = answerDetailFragment.getAdapter().getItems();
                ArrayList arrayList5 = new ArrayList<>();
                for (Object it5 : iterable5) {
                    if (it5 instanceof SelectPhotoViewModel) {
                        arrayList5.add(it5);
                    }
                }
                SelectPhotoViewModel photoItem2 = (SelectPhotoViewModel) CollectionsKt.firstOrNull(arrayList5);
                Model_Solution.QuizOrder quizOrder = answerDetailFragment.getQuizOrder();
                // Break check skips the image check. With answerType 3, control goes straight to
                // the image check. Otherwise questionType 4 also goes there, and any other quiz,
                // or a missing quiz order, takes the video check instead. With questionType 4 and
                // another answerType, the image step finds answerType not 3 and passes with no
                // check.
                check: {
                    Model_Solution.SlnQuestion quiz;
                    if (quizOrder == null || (quiz = quizOrder.quiz) == null || quiz.answerType != 3) {
                        Model_Solution.QuizOrder quizOrder2 = answerDetailFragment.getQuizOrder();
                        Model_Solution.SlnQuestion quiz2;
                        if (quizOrder2 == null || (quiz2 = quizOrder2.quiz) == null || quiz2.questionType != 4) {
                            // A missing video item and a null output path both fail with a toast.
                            if ((videoItem2 != null ? videoItem2.getOutputPath() : str) == null) {
                                ToastUtils.INSTANCE.show(BaseApplication.Companion.getInstance(), "\u8bf7\u4e0a\u4f20\u7b54\u9898\u89c6\u9891");
                                valid = 0;
                            }
                            break check;
                        }
                    }
                    Model_Solution.QuizOrder quizOrder3 = answerDetailFragment.getQuizOrder();
                    if (quizOrder3 != null) {
                        Model_Solution.SlnQuestion quiz3 = quizOrder3.quiz;
                        if (quiz3 != null && quiz3.answerType == 3 && photoItem2 != null) {
                            List<String> uploadKeys = photoItem2.getUploadKeys();
                            // Only a non-null empty key list fails; a null key list or a missing
                            // photo item passes.
                            if (uploadKeys != null && uploadKeys.isEmpty()) {
                                ToastUtils.INSTANCE.show(BaseApplication.Companion.getInstance(), "\u8bf7\u4e0a\u4f20\u56fe\u7247");
                                valid = 0;
                            }
                        }
                    }
                }
                if (valid != 0) {
                    StandardDialogFragment dialog = new StandardDialogFragment();
                    // Binds the dialog to the hint layout with its title, message, positive and
                    // negative view ids.
                    StandardDialogFragment.populateParams(dialog, R.layout.ui_standard_dialog_hint, null, null,
                            Integer.valueOf(R.id.hint_dialog_tv_title),
                            Integer.valueOf(R.id.hint_dialog_tv_hint_msg), null,
                            Integer.valueOf(R.id.hint_dialog_tv_positive),
                            Integer.valueOf(R.id.hint_dialog_tv_negative), null);
                    // Read before the dialog is filled in; when the fragment is not attached the
                    // manager is null and the configured dialog is never shown.
                    FragmentManager fragmentManager = answerDetailFragment.getFragmentManager();
                    dialog.getSettings().setTitleText("\u89e3\u7b54\u5b8c\u6210\uff1f");
                    dialog.setMessage("\u4f60\u5df2\u7ecf\u89e3\u7b54\u5b8c\u6210\uff1f\u662f\u5426\u786e\u8ba4\u53d1\u5e03\u7b54\u6848");
                    dialog.getSettings().setNegativeText("\u53d6\u6d88");
                    dialog.setPositiveText("\u786e\u5b9a");
                    // Receives the text, video and photo items from the first scans, any of which
                    // may be null.
                    dialog.setPositiveCallback(new PublishAnswerAction(answerDetailFragment, editTextItem, videoItem, photoItem));
                    if (fragmentManager != null) {
                        dialog.show(fragmentManager, "");
                    }
                }
                return Unit.INSTANCE;
            } else {
                ((AnswerDetailFragment) this.target).openGallery();
                return Unit.INSTANCE;
            }
        } else {
            AnswerDetailFragment fragment = (AnswerDetailFragment) this.target;
            FragmentActivity activity = fragment.getActivity();
            // A fragment without an activity throws NullPointerException here instead of calling
            // pickVideo.
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            fragment.pickVideo(activity);
            return Unit.INSTANCE;
        }
    }

    public SubmitQuizAnswerLambda(int i, Object obj) {
        super(0);
        this.index = i;
        this.target = obj;
    }
}
