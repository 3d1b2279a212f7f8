package live.ram.monitor.ui.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.preference.g_2;
import androidx.recyclerview.widget.RecyclerView;

import live.ram.monitor.R;

/**
 * Base class for the settings screens; subclasses load their own preference XML.
 */
public class BasePreferenceFragment extends g_2 {

    @Override
    public void a(Bundle bundle, String rootKey) {

    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        RecyclerView recyclerView = this.J().findViewById(R.id.recycler_view);
        // Start and end margins share one dimension, so the divider is inset equally on both
        // sides.
        recyclerView.a(new RowDividerDecoration(this.j(),
                C().getDimensionPixelSize(R.dimen.row_preferences_margin_horizontal),
                C().getDimensionPixelSize(R.dimen.row_preferences_margin_horizontal)));
    }

    // The built-in divider is disabled; RowDividerDecoration draws the rows' dividers instead.
    @Override
    public void e(int height) {
        super.e(0);
    }

    /**
     * The passed drawable is ignored and a transparent one goes to super instead.
     */
    @Override
    public void a(Drawable divider) {
        super.a(new ColorDrawable(Color.TRANSPARENT));
    }
}
