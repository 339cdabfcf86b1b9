/*
 * Empty type that HomeStudentItemModel implements; it declares no methods.
 */
package app.solution.ui;

public interface HomeStudentItemModelBuilder {
}
