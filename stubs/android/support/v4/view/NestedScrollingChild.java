// Stand-in for the Android support library (com.android.support, not on Maven Central), which the
// refresh layout (io.github.scwang90:refresh-layout-kernel, built against it) links to: each class
// hands its work to the AndroidX class of the same name, as the jetifier would.
package android.support.v4.view;

public interface NestedScrollingChild {
}
