package live.ram.monitor.application;

/**
 * Start, stop, pause and resume hooks for a monitor component.
 */
public interface MonitorLifecycle {

    void start();

    void stop();

    void pause();

    void resume();

}
