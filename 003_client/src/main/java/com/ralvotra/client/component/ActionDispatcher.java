package com.ralvotra.client.component;

import java.util.Timer;
import java.util.TimerTask;

public class ActionDispatcher {

    private static ActionDispatcher dispatcher = new ActionDispatcher();
    
    private Timer timer;
    
    public static void run(Runnable r) {
        run(r, 100);
    }

    /**
     * A null runnable is ignored, and a negative delay falls back to 10 ms.
     */
    public static void run(Runnable r, int delay) {
        if (r == null) return;
            
        int delay0 = (delay >= 0 ? delay : 10);
        dispatcher.run0(r, delay0);
    }
    
    private ActionDispatcher() {
        timer = new Timer();
    }

    void run0(Runnable r, int delay) {
        timer.schedule(new ActionTask(r), delay);
    }
    
    /**
     * Runs on the single Timer thread, not the Swing event thread. The task is cancelled and
     * purged first so the shared timer's queue does not keep spent tasks. A runnable that throws
     * has its trace printed, and the timer lives on for later dispatches.
     */
    void executeTask(final ActionTask task) {
        task.cancel();
        timer.purge();
        
        try {
            task.runnable.run();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    
    private class ActionTask extends TimerTask {

        Runnable runnable;
        
        ActionTask(Runnable r) {
            this.runnable = r;
        }
        
        @Override
        public void run() {
            executeTask(this);
        }
        
    }
    
}
