/*
 * Base preference screen that swaps the library's built-in list divider for a
 * RowDividerDecoration, inset on both sides by the same horizontal row margin. onViewCreated finds
 * the preference RecyclerView once the superclass has built the view. Both divider overrides
 * ignore the argument they receive, so the built-in divider always stays zero-height and
 * transparent.
 */
package live.ram.monitor.ui.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import live.ram.monitor.R;

public class BasePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // super.onViewCreated has already run, so getView() returns the inflated list; the start
        // and end insets both come from row_preferences_margin_horizontal.
        RecyclerView recyclerView = this.getView().findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RowDividerDecoration(this.getActivity(),
                getResources().getDimensionPixelSize(R.dimen.row_preferences_margin_horizontal),
                getResources().getDimensionPixelSize(R.dimen.row_preferences_margin_horizontal)));
    }

    // The built-in divider is disabled; RowDividerDecoration draws the rows' dividers instead.
    @Override
    public void setDividerHeight(int height) {
        super.setDividerHeight(0);
    }

    @Override
    public void setDivider(Drawable divider) {
        // The drawable passed in is discarded on every call.
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }
}
