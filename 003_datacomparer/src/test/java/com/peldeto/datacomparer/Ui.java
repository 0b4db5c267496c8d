package com.peldeto.datacomparer;

import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.ServerLogin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test: the program's code runs on a thread of its own, as
 * main runs it, and the test finds its windows by title and its buttons by text. Also makes
 * stand-in databases.
 */
public final class Ui {
    private static final AtomicInteger IDS = new AtomicInteger(100);
    private static volatile Throwable failure;

    private Ui() {
    }

    public static Thread start(Runnable program) {
        failure = null;
        Thread t = new Thread(program, "program");
        t.setDaemon(true);
        t.setUncaughtExceptionHandler((thread, e) -> failure = e);
        t.start();
        return t;
    }

    public static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20_000;
        while (!onEdt(condition::getAsBoolean)) {
            if (failure != null) {
                throw new AssertionError("The program failed", failure);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    /**
     * Disposes every window until none is left showing, as closing one may open the next.
     */
    public static void closeAll() {
        waitFor(() -> {
            boolean none = true;
            for (Window w : Window.getWindows()) {
                none &= !w.isShowing();
                w.dispose();
            }
            return none;
        }, "the windows to close");
    }

    public static Window window(String title) {
        Window[] found = new Window[1];
        waitFor(() -> (found[0] = showing(title)) != null, "window " + title);
        return found[0];
    }

    public static void waitClosed(String title) {
        waitFor(() -> showing(title) == null, "window " + title + " to close");
    }

    private static Window showing(String title) {
        for (Window w : Window.getWindows()) {
            String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
            if (w.isShowing() && title.equals(t)) {
                return w;
            }
        }
        return null;
    }

    /**
     * The first showing component of the type that matches, searched depth first.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
        Object[] found = new Object[1];
        waitFor(() -> (found[0] = search(root, type, match)) != null, type.getSimpleName() + " in " + root.getName());
        return type.cast(found[0]);
    }

    public static <T extends Component> T search(Container root, Class<T> type, Predicate<T> match) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing() && match.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T inner = search((Container) c, type, match);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * Clicks later on the event thread, so a click that opens a modal dialog does not block.
     */
    public static void click(Container root, String text) {
        AbstractButton b = button(root, text);
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T> T onEdt(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
        try {
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void onEdt(Runnable r) {
        onEdt(() -> {
            r.run();
            return null;
        });
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A server of the SQL Server stand-in on a new in-memory database named name, made by the
     * given statements.
     */
    public static Server server(String name, String... sql) throws Exception {
        Server s = new Server();
        s.setLoginType(ServerLogin.URL);
        s.setUrl("jdbc:sqlserver-standin:mem:" + name);
        s.setId(IDS.incrementAndGet());
        try (Connection c = DriverManager.getConnection(s.getUrl()); Statement st = c.createStatement()) {
            for (String statement : sql) {
                st.execute(statement);
            }
        }
        return s;
    }
}
