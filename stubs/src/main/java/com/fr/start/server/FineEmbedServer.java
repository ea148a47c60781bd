/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.start.server;

import com.fr.event.EventDispatcher;
import com.fr.event.Null;
import com.fr.log.FineLoggerFactory;

/**
 * The designer's embedded server. What starting and stopping does is given by the launcher
 * ({@link #setEngine(Engine)}): by default only the running state changes. Listeners hear
 * {@link EmbedServerEvent}s around each start and stop.
 */
public class FineEmbedServer {

    /** What starts and stops the server. */
    public interface Engine {

        void start() throws Exception;

        void stop() throws Exception;
    }

    private static volatile Engine engine;
    private static volatile boolean running;

    private FineEmbedServer() {
    }

    public static void setEngine(Engine serverEngine) {
        engine = serverEngine;
    }

    public static boolean isRunning() {
        return running;
    }

    public static synchronized void start() {
        if (running) {
            return;
        }
        EventDispatcher.fire(EmbedServerEvent.BeforeStart, Null.INSTANCE);
        try {
            if (engine != null) {
                engine.start();
            }
            running = true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return;
        }
        EventDispatcher.fire(EmbedServerEvent.AfterStart, Null.INSTANCE);
    }

    public static synchronized void stop() {
        if (!running) {
            return;
        }
        EventDispatcher.fire(EmbedServerEvent.BeforeStop, Null.INSTANCE);
        try {
            if (engine != null) {
                engine.stop();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        running = false;
        EventDispatcher.fire(EmbedServerEvent.AfterStop, Null.INSTANCE);
    }
}
