/*
 * Full-width list row whose SubjectCardView is built in code and shows a required
 * QuestionOrderItem. coverLayout(...) rejects null, records the call in bit 0 of the BitSet and
 * reports the change through onMutation, and addTo throws if that bit is unset. bind either sets
 * coverLayout outright or, given a previous model of the same class, only when it changed. equals
 * and hashCode follow that same field.
 */
package app.solution.ui;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import android.view.View;
import android.view.ViewGroup;

import java.util.BitSet;

/**
 * Displays a QuestionOrderItem in a SubjectCardView. It has no click listener, so coverLayout is the
 * only field bound or compared.
 */
public class HomeTeacherItemModel extends EpoxyModel implements GeneratedModel, HomeTeacherItemModelBuilder {
  /**
   * equals returns false whenever the other model has this set.
   */
  public OnModelBoundListener onModelBoundListener_epoxyGeneratedModel;

  /**
   * One bit, set only by coverLayout(...) and read by addTo to enforce that the field was
   * assigned.
   */
  public final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  public QuestionOrderItem coverLayout;

  /**
   * A previous model of another class gets a full bindCoverLayout; a previous HomeTeacherItemModel
   * with an equal coverLayout leaves the view untouched.
   */
  @Override
  public void bind(Object view, EpoxyModel previousModel) {
    SubjectCardView object = (SubjectCardView) view;
    if (!(previousModel instanceof HomeTeacherItemModel)) {
      bindCoverLayout(object);
      return;
    }
    HomeTeacherItemModel that = (HomeTeacherItemModel) previousModel;
    if ((this.coverLayout != null ? !this.coverLayout.equals(that.coverLayout) : that.coverLayout != null)) {
      object.setCoverLayout(coverLayout);
    }
  }

  @Override
  public int getDefaultLayout() {
    // Views come from buildView(ViewGroup), so no layout id exists.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * The four zero terms only scale the super hash, e.g. super hash h with null coverLayout gives
   * 31^5·h, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + ((coverLayout != null ? coverLayout.hashCode() : 0));
    return result;
  }

  @Override
  public String toString() {
    return "HomeTeacherItemViewModel_{"
        + "coverLayout_QuizOrderWrapper=" + coverLayout
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(Object object) {
    // Nothing to release for this view.
  }

  /**
   * Narrows the return type so id(...) chains with coverLayout(...).
   */
  @Override
  public HomeTeacherItemModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * The view is made in code, filling the parent's width and wrapping its content's height.
   */
  @Override
  public View buildView(ViewGroup parent) {
    SubjectCardView v = new SubjectCardView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HomeTeacherItemModel)) return false;
    // Checking super first covers the state held by EpoxyModel, such as the id, before
    // coverLayout.
    if (!super.equals(o)) return false;
    HomeTeacherItemModel that = (HomeTeacherItemModel) o;
    if (that.onModelBoundListener_epoxyGeneratedModel != null) {
      return false;
    }
    if ((this.coverLayout != null ? !this.coverLayout.equals(that.coverLayout) : that.coverLayout != null)) {
      return false;
    }
    return true;
  }

  public HomeTeacherItemModel coverLayout(QuestionOrderItem coverLayout) {
    if (coverLayout == null) {
      throw new IllegalArgumentException("coverLayout cannot be null");
    }
    // Setting the bit before the write means any accepted value counts as assigned for addTo.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.coverLayout = coverLayout;
    return this;
  }

  /**
   * Full bind for a view whose previous model was not a HomeTeacherItemModel; same effect as
   * bind(Object).
   */
  public void bindCoverLayout(SubjectCardView object) {
    object.setCoverLayout(coverLayout);
  }

  /**
   * The model is added before the check, so a missing coverLayout(...) call fails here with
   * IllegalStateException.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setCoverLayout");
    }
  }

  @Override
  public void bind(Object object) {
    ((SubjectCardView) object).setCoverLayout(coverLayout);
  }

  /**
   * Throws if the model changed while being bound, naming the adapter position.
   */
  @Override
  public void handlePostBind(Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder parent, Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Returning the total makes the row span every column, e.g. 4 of 4.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  public int getViewType() {
    return 0;
  }
}
