package kotlinx.android.synthetic.main;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Kotlin Android Extensions runtime lookup in fragments: a fragment's
 * view by id, or null while the fragment has no view.
 */
public final class FragmentViews {
    private FragmentViews() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
