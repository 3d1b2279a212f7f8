package live.ram.monitor.application;

/**
 * Hooks that apply a newly stored overlay setting to the running monitor.
 */
public interface MonitorLifecycle {

    void applyAlpha();

    void applyTextSize();

    void applyTextColor();

    void applyBackgroundColor();

}
