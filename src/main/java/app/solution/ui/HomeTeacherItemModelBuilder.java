/*
 * Empty type that HomeTeacherItemModel implements; it declares no methods.
 */
package app.solution.ui;

public interface HomeTeacherItemModelBuilder {
}
