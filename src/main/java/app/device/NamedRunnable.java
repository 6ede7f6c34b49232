package app.device;

/**
 * Runs task with the thread named name while it runs, then gives the thread its name back.
 */
public final class NamedRunnable implements Runnable {
    private final Runnable task;
    private final String name;

    public NamedRunnable(Runnable task, String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            task.run();
        } finally {
            thread.setName(old);
        }
    }
}
