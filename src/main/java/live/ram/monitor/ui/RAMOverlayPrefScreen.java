package live.ram.monitor.ui;

import android.os.Bundle;

import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.ui.settings.OverlaySettingsFragment;

/**
 * Hosts the overlay properties; up goes to MainActivity, its parent in the manifest.
 */
public class RAMOverlayPrefScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new OverlaySettingsFragment())
                .commit();

        if (AppSettings.Instance.monitorServiceEnabled) {
            bindMonitorService();
        }
    }
}
