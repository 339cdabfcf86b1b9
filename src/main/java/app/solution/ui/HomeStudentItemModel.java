package app.solution.ui;

import a.e.a.b0;
import a.e.a.k;
import a.e.a.o;
import a.e.a.r;
import a.e.a.s;

import android.view.View;
import android.view.ViewGroup;

import java.util.BitSet;

/**
 * Displays a QuestionItem in a QuestionCardView, with an optional CardListener for clicks. Click
 * listeners count only by whether one is set, in equals, hashCode and rebinding alike.
 */
public class HomeStudentItemModel extends o implements s, HomeStudentItemModelBuilder {
  public b0<HomeStudentItemModel, QuestionCardView> onModelBoundListener_epoxyGeneratedModel;

  public final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  public QuestionItem coverLayout;

  public CardListener onItemClick = null;

  @Override
  public void a(Object view, o previousModel) {
    QuestionCardView object = (QuestionCardView) view;
    // A previous model of another type gives no basis for comparison, so every field is bound.
    if (!(previousModel instanceof HomeStudentItemModel)) {
      bindFields(object);
      return;
    }
    HomeStudentItemModel that = (HomeStudentItemModel) previousModel;
    if ((this.coverLayout != null ? !this.coverLayout.equals(that.coverLayout) : that.coverLayout != null)) {
      object.setCoverLayout(coverLayout);
    }
    // Only a change between set and unset rebinds the listener, matching equals.
    if (((this.onItemClick == null) != (that.onItemClick == null))) {
      object.bindClick(onItemClick);
    }
  }

  @Override
  public int a() {
    // Views come from a(ViewGroup), so no layout id exists.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + ((coverLayout != null ? coverLayout.hashCode() : 0));
    // Any non-null listener adds 1, so two models differing only in listener instance hash the
    // same.
    result = 31 * result + ((onItemClick != null ? 1 : 0));
    return result;
  }

  @Override
  public String toString() {
    return "HomeStudentItemViewModel_{"
        + "coverLayout_QuestionWrapper=" + coverLayout
        + ", onItemClick_ClickStudentListener=" + onItemClick
        + "}"
        + super.toString();
  }

  @Override
  public void e(Object object) {
    ((QuestionCardView) object).bindClick(null);
  }

  @Override
  public HomeStudentItemModel a(long id) {
    super.a(id);
    return this;
  }

  @Override
  public View a(ViewGroup parent) {
    QuestionCardView v = new QuestionCardView(parent.getContext());
    // Cards take the full parent width and wrap their content height.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  public void bindFields(QuestionCardView object) {
    object.setCoverLayout(coverLayout);
    object.bindClick(onItemClick);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HomeStudentItemModel)) return false;
    if (!super.equals(o)) return false;
    HomeStudentItemModel that = (HomeStudentItemModel) o;
    // A model whose bound listener is set never equals another instance, even with identical
    // fields.
    if (that.onModelBoundListener_epoxyGeneratedModel != null) {
      return false;
    }
    if ((this.coverLayout != null ? !this.coverLayout.equals(that.coverLayout) : that.coverLayout != null)) {
      return false;
    }
    if (((this.onItemClick == null) != (that.onItemClick == null))) {
      return false;
    }
    return true;
  }

  @Override
  public void a(k controller) {
    controller.addInternal(this);
    b(controller);
    // Bit 0 marks coverLayout as assigned. The check runs only after the model was added, so the
    // exception comes after registration.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setCoverLayout");
    }
  }

  @Override
  public void a(Object object) {
    QuestionCardView view = (QuestionCardView) object;
    view.setCoverLayout(coverLayout);
    view.bindClick(onItemClick);
  }

  @Override
  public void a(Object object, int position) {
    a("The model was changed during the bind call.", position);
  }

  @Override
  public void a(r parent, Object object, int position) {
    a("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int a(int totalSpanCount, int position, int itemCount) {
    // Always fills every span, so each card occupies its own row.
    return totalSpanCount;
  }

  @Override
  public int c() {
    return 0;
  }
}
