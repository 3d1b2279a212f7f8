/*
 * Checks that the RAM graph screen shows the memory usage summary, draws the stored usage history
 * as line segments scaled to total RAM, and refreshes the summary after one second of main-looper
 * time. The shared AppSettings history and max usage are seeded before the activity is built, then
 * the graph view is laid out and drawn onto a canvas whose Robolectric shadow records each drawn
 * line.
 */
package live.ram.monitor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

import app.monitor.util.MemoryMonitor;
import live.ram.monitor.AppTestCase;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;

public class RAMGraphActivityTest extends AppTestCase {

    @Test
    public void graphDrawsUsageAndRefreshesTheSummaryEachSecond() {
        long total = MemoryMonitor.Instance.getTotalMemory();
        AppSettings.Instance.usageHistory = new double[]{total / 2.0, total / 4.0, 0};
        AppSettings.Instance.setMaxRamUsage(total / 2);
        RAMGraphActivity activity = Robolectric.buildActivity(RAMGraphActivity.class).setup().get();
        idle();
        TextView summary = activity.findViewById(R.id.usage_summary);
        assertEquals(MemoryMonitor.Instance.getUsageSummary(), summary.getText().toString());

        View graph = activity.findViewById(R.id.usage_graph);
        // Gives the view a 100 by 100 size, so all expected coordinates fall in 0 to 100.
        graph.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas();
        graph.draw(canvas);
        // The newest sample at the right edge, the top of the view is total RAM.
        ShadowCanvas drawn = shadowOf(canvas);
        // Three samples give one segment per adjacent pair, so two lines, 50 pixels apart on x.
        assertEquals(2, drawn.getLinePaintHistoryCount());
        ShadowCanvas.LinePaintHistoryEvent newest = drawn.getDrawnLine(0);
        // T/2 of total T maps to y = 100 - 50 = 50, and T/4 maps to y = 75.
        assertEquals("100.0,50.0 -> 50.0,75.0", newest.startX + "," + newest.startY + " -> " + newest.stopX + "," + newest.stopY);
        ShadowCanvas.LinePaintHistoryEvent oldest = drawn.getDrawnLine(1);
        assertEquals("50.0,75.0 -> 0.0,100.0", oldest.startX + "," + oldest.startY + " -> " + oldest.stopX + "," + oldest.stopY);

        // Changes a setting before advancing the looper, so the next check compares against the
        // summary computed after the one-second refresh.
        AppSettings.Instance.setMaxRamUsage(total / 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MemoryMonitor.Instance.getUsageSummary(), summary.getText().toString());
    }
}
