/*
 * Describes one full-width list row that shows a QuestionItem in a QuestionCardView built in code,
 * with an optional CardListener for clicks. The setters coverLayout(...) and onItemClick(...)
 * report the change through onMutation, and coverLayout(...) also records in a BitSet that it was
 * called. addTo throws if that record is missing. Binding pushes both values onto the view, either
 * in full or, given the model previously bound there, only where they differ. equals and hashCode
 * use the same fields as that diff, and unbind clears the listener from the view.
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

public class HomeStudentItemModel extends EpoxyModel implements GeneratedModel, HomeStudentItemModelBuilder {
  /**
   * equals returns false whenever the other model has this set, whatever its other fields hold.
   */
  public OnModelBoundListener onModelBoundListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that coverLayout(...) was called and is checked by addTo; no shown code sets bit
   * 1, so onItemClick stays optional.
   */
  public final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  public QuestionItem coverLayout;

  public CardListener onItemClick = null;

  /**
   * A previous model of another class gets a full bindFields; otherwise only changed fields are
   * pushed, e.g. same coverLayout but a listener going from null to set calls only bindClick.
   */
  @Override
  public void bind(Object view, EpoxyModel previousModel) {
    QuestionCardView object = (QuestionCardView) view;
    if (!(previousModel instanceof HomeStudentItemModel)) {
      bindFields(object);
      return;
    }
    HomeStudentItemModel that = (HomeStudentItemModel) previousModel;
    if ((this.coverLayout != null ? !this.coverLayout.equals(that.coverLayout) : that.coverLayout != null)) {
      object.setCoverLayout(coverLayout);
    }
    // Listeners are compared only by whether they are null, as in equals and hashCode, so
    // replacing one non-null listener with another does not call bindClick here.
    if (((this.onItemClick == null) != (that.onItemClick == null))) {
      object.bindClick(onItemClick);
    }
  }

  @Override
  public int getDefaultLayout() {
    // Views come from buildView(ViewGroup), so no layout id exists.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Four constant zero terms precede the fields, and the listener adds only 1 or 0, e.g. super
   * hash h, null coverLayout and a listener give 31^6·h + 1, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + ((coverLayout != null ? coverLayout.hashCode() : 0));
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

  /**
   * Passing null detaches this model's CardListener from the view once it is unbound.
   */
  @Override
  public void unbind(Object object) {
    ((QuestionCardView) object).bindClick(null);
  }

  /**
   * Narrows the return type so id(...) chains with coverLayout(...) and onItemClick(...).
   */
  @Override
  public HomeStudentItemModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * The view is made in code, filling the parent's width and wrapping its content's height.
   */
  @Override
  public View buildView(ViewGroup parent) {
    QuestionCardView v = new QuestionCardView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  public HomeStudentItemModel coverLayout(QuestionItem coverLayout) {
    if (coverLayout == null) {
      throw new IllegalArgumentException("coverLayout cannot be null");
    }
    // The bit is set before onMutation and the write, so a non-null value always marks the field
    // as assigned.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.coverLayout = coverLayout;
    return this;
  }

  /**
   * Null is accepted and binds no click handler; the BitSet is left untouched.
   */
  public HomeStudentItemModel onItemClick(CardListener onItemClick) {
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

  /**
   * Used by bind(Object, EpoxyModel) when there is no comparable previous model; performs the same
   * steps as bind(Object).
   */
  public void bindFields(QuestionCardView object) {
    object.setCoverLayout(coverLayout);
    object.bindClick(onItemClick);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HomeStudentItemModel)) return false;
    // Checking super first covers the state held by EpoxyModel, such as the id, before this
    // class's fields.
    if (!super.equals(o)) return false;
    HomeStudentItemModel that = (HomeStudentItemModel) o;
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

  /**
   * The model is added before the check, so a model whose coverLayout(...) was never called fails
   * here with IllegalStateException.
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
    QuestionCardView view = (QuestionCardView) object;
    view.setCoverLayout(coverLayout);
    view.bindClick(onItemClick);
  }

  /**
   * Throws if the model's state differs from when it was added, naming the adapter position in the
   * message.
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
   * Returning the total makes the row take a whole line, e.g. 3 of 3 spans in a three-column grid.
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
