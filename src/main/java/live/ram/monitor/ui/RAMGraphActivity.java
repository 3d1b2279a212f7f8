package live.ram.monitor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.monitor.util.MemoryMonitor;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;

/**
 * Draws the recent RAM usage against total RAM, with the peak summary, redrawn each second.
 */
public class RAMGraphActivity extends BaseActivity {

    private final Handler handler = new Handler();

    private TextView summaryView;
    private View graphView;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            summaryView.setText(MemoryMonitor.Instance.getUsageSummary());
            graphView.invalidate();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        summaryView = findViewById(R.id.usage_summary);
        graphView = findViewById(R.id.usage_graph);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(redraw);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(redraw);
    }

    /**
     * usageHistory index 0 is the newest sample, drawn at the right edge; the top is total RAM.
     */
    public static class GraphView extends View {

        private final Paint paint = new Paint();

        public GraphView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.rgb(46, 160, 67));
            paint.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double[] history = AppSettings.Instance.usageHistory;
            double total = MemoryMonitor.Instance.getTotalMemory();
            if (history == null || history.length < 2 || total <= 0) {
                return;
            }

            float step = (float) getWidth() / (history.length - 1);
            for (int i = 1; i < history.length; i++) {
                canvas.drawLine(getWidth() - (i - 1) * step, (float) (getHeight() * (1 - history[i - 1] / total)),
                        getWidth() - i * step, (float) (getHeight() * (1 - history[i] / total)), paint);
            }
        }
    }
}
