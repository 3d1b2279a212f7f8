package live.ram.monitor.application;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The floating text box in the WindowManager, styled from AppSettings. Only LiveMonitorService
 * touches it, on the main thread.
 */
public enum OverlayWindow {

    Instance;

    /**
     * Declaration order is the list order of OverlaySettingsFragment, which uses the ordinal.
     */
    public enum Position {
        TOP_LEFT(Gravity.TOP | Gravity.LEFT),
        TOP_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
        TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
        SCREEN_LEFT(Gravity.CENTER_VERTICAL | Gravity.LEFT),
        SCREEN_CENTER(Gravity.CENTER),
        SCREEN_RIGHT(Gravity.CENTER_VERTICAL | Gravity.RIGHT),
        BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
        BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

        public final int gravity;

        Position(int gravity) {
            this.gravity = gravity;
        }
    }

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private TextView overlayView;

    public void initWindowParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;

        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = AppSettings.Instance.overlayPosition.gravity;
    }

    public void addOverlayView() {
        Context context = MyApplication.getAppContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        overlayView = new TextView(context);
        applySettings();

        windowManager.addView(overlayView, windowParams);
    }

    public void removeOverlayView() {
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    public void setOverlayText(String text) {
        overlayView.setText(text);
    }

    public void updateOverlayPosition() {
        windowParams.gravity = AppSettings.Instance.overlayPosition.gravity;
        windowManager.updateViewLayout(overlayView, windowParams);
    }

    public void applyTextColor() {
        overlayView.setTextColor(AppSettings.Instance.overlayTextColor);
    }

    public void applyTextSize() {
        overlayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.Instance.overlayFontSize);
    }

    /**
     * A new background starts opaque, so the transparency is applied to it again.
     */
    public void applyBackgroundColor() {
        overlayView.setBackgroundColor(AppSettings.Instance.overlayBackgroundColor);
        applyAlpha();
    }

    /**
     * The transparency setting, 0 to 255, is the background's alpha; the text stays opaque.
     */
    public void applyAlpha() {
        overlayView.getBackground().setAlpha(AppSettings.Instance.overlayTransparency);
    }

    public void applySettings() {
        applyTextColor();
        applyTextSize();
        applyBackgroundColor();
    }
}
