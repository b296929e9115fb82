/*
 * Base for runnable tasks that receive a parameter string when built and must also implement stop.
 */
package itez.core.runtime.task;

public abstract class ETask implements Runnable {
    protected String params;

    public ETask(String params) {
        this.params = params;
    }

    public abstract void stop();

}
