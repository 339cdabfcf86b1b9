/*
 * Click actions for the grade and subject dialog, with the dialog as owner. Clearing drops both
 * selections and redraws. Confirming requires a grade first and then a subject, showing a toast
 * for whichever is missing. With both chosen, it hands them to the dialog's callback, which is
 * cast to AskTeacherActivity's picker listener; there they are stored on the activity, saved to
 * the default key-value repo, shown on the select button and used to fetch coupons.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import submit.succeed.GradeClassSelectDialog;
import app.ui.toast.ToastUtils;
import app.base.BaseApplication;
import app.util.keva.KevaManager;
import app.util.keva.KevaRepo;
import app.profile.model.GradeData;
import app.profile.model.SubjectData;
import com.bytedance.common.utility.Logger;
import com.fenrozo.business.submit.tutoring.AskTeacherActivity;
import com.ss.android.tutoring.R;

/**
 * Click handler of the grade and subject dialog: kind 0 clears the selection, kind 1
 * confirms it.
 */
public final class SubjectGradeSelectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final int kind;
  public final Object owner;

  @Override
  public final Object invoke(final Object receiver) {
    switch (this.kind) {
      default: {
        throw null;
      }
      case (int)0: {
        // A null receiver fails with NullPointerException before the dialog is touched.
        if (receiver == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe("$receiver");
          throw null;
        }
        final GradeClassSelectDialog dialog = (GradeClassSelectDialog)this.owner;
        dialog.selectedGrade = null;
        dialog.selectedSubject = null;
        dialog.refreshView();
        return kotlin.Unit.INSTANCE;
      }
      case (int)1: {
        if (receiver == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe("$receiver");
          throw null;
        }
        final GradeClassSelectDialog dialog = (GradeClassSelectDialog)this.owner;
        final GradeData selectedGrade = dialog.selectedGrade;
        // The grade is checked first, so with neither chosen only the grade toast appears and the
        // dialog stays unchanged.
        if (selectedGrade == null) {
          final ToastUtils instance = ToastUtils.INSTANCE;
          final String string = BaseApplication.Companion.getAppContext().getString(R.string.submit_select_toast_select_grade_class);
          kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "BaseApplication.instance\u2026toast_select_grade_class)");
          instance.show(string);
        }
        else {
          final SubjectData selectedSubject = dialog.selectedSubject;
          if (selectedSubject == null) {
            final ToastUtils instance = ToastUtils.INSTANCE;
            final String string = BaseApplication.Companion.getAppContext().getString(R.string.submit_select_toast_select_class);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "BaseApplication.instance\u2026elect_toast_select_class)");
            instance.show(string);
          }
          else {
            // With no callback nothing is stored, but the dialog is still refreshed.
            final GradeClassSelectDialog.Callback adapter = dialog.selectCallback;
            if (adapter != null) {
              // The cast assumes the callback is AskTeacherActivity's picker listener.
              final AskTeacherActivity.GradePickerListener gradePickerListener = (AskTeacherActivity.GradePickerListener)adapter;
              // A changed subject or grade resets the quiz.
              final SubjectData previousSubject = gradePickerListener.activity.selectedSubject;
              // Compares against the previous selection before it is overwritten below. Example: a
              // previous subject id 3 and a new id 5 reset quizId to 0. Equal subject ids fall
              // through to the grade check, and with no previous subject only a grade change
              // resets it.
              if (previousSubject != null && previousSubject.id != selectedSubject.id) {
                gradePickerListener.activity.quizId = 0L;
              }
              else {
                final GradeData previousGrade = gradePickerListener.activity.selectedGrade;
                if (previousGrade != null && previousGrade.id != selectedGrade.id) {
                  gradePickerListener.activity.quizId = 0L;
                }
              }
              // Assigned only after the comparison above, which needs the old values.
              gradePickerListener.activity.selectedGrade = selectedGrade;
              gradePickerListener.activity.selectedSubject = selectedSubject;
              // String.valueOf turns a null name into the text "null".
              gradePickerListener.activity.gradeName = String.valueOf(selectedGrade.name);
              gradePickerListener.activity.subjectName = String.valueOf(selectedSubject.name);
              // The saved names are the same strings just assigned to the activity.
              final KevaRepo openRepo = KevaManager.instance.openRepo(BaseApplication.Companion.getAppContext(), "default_sp");
              openRepo.putString("key_subject_name", gradePickerListener.activity.subjectName);
              openRepo.putString("key_grade_name", gradePickerListener.activity.gradeName);
              openRepo.putLong("key_subject_id", selectedSubject.id);
              openRepo.putLong("key_grade_id", selectedGrade.id);
              final View view = gradePickerListener.activity.findViewById(R.id.tv_select_grade_class);
              kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "this@AskTeacherActivity.\u2026id.tv_select_grade_class)");
              final TextView textView = (TextView)view;
              final Fragment fragment = gradePickerListener.fragment;
              final Object[] array = new Object[2];
              array[0] = gradePickerListener.activity.gradeName;
              array[1] = gradePickerListener.activity.subjectName;
              // The format string takes the grade name first and the subject name second.
              textView.setText((CharSequence)fragment.getString(R.string.submit_select_grade_class_btn_selected, array));
              // Called only after the activity's grade and subject fields are updated.
              gradePickerListener.activity.fetchCoupons();
              final StringBuilder sb = new StringBuilder();
              sb.append("selected succeed, callback: [");
              sb.append(gradePickerListener.activity.gradeName);
              sb.append('/');
              sb.append(gradePickerListener.activity.subjectName);
              sb.append('/');
              sb.append(selectedGrade.id);
              sb.append("] price=");
              sb.append(gradePickerListener.activity.price);
              Logger.d("AskTeacherActivity", sb.toString());
            }
            dialog.refreshView();
          }
        }
        return kotlin.Unit.INSTANCE;
      }
    }
  }

  public SubjectGradeSelectAction(final int kind, final Object owner) {
    super(1);
    this.kind = kind;
    this.owner = owner;
  }
}
