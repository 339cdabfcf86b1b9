package kotlinx.android.synthetic.main;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Kotlin Android Extensions runtime lookup (parts 03/04's layouts): a fragment's
 * view by id, or null while the fragment has no view.
 */
public final class P0304Views {
    private P0304Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
