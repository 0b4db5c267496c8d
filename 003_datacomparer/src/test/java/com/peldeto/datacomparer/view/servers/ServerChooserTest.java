/*
 * Tests startup and the Server chooser through CompareMain.getInitialCompareState, which reads
 * differ.json from the working directory. Each test writes that file first: bad JSON makes startup
 * open the chooser, while a config that holds a server lets startup finish at once. The chooser
 * tests add, edit and remove servers through the "Adding server" and "Edit server" forms. They
 * then read the file back to see what was saved.
 */
package com.peldeto.datacomparer.view.servers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.meta.GsonFactory;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.ServerChooserConfig;
import com.peldeto.datacomparer.model.ServerLogin;
import com.peldeto.datacomparer.view.CompareMain;
import com.peldeto.datacomparer.view.SingleQuery;
import com.peldeto.datacomparer.view.State;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerChooserTest {
    @AfterEach
    void closeWindows() {
        Ui.closeAll();
    }

    /**
     * The path is relative, so it resolves against the working directory, where the saved config
     * is read back from.
     */
    private static final Path CONFIG = Path.of("differ.json");

    private static ServerChooserConfig saved() throws Exception {
        // Reads back what the program wrote, using the same GsonFactory.
        return GsonFactory.read(CONFIG.toString(), ServerChooserConfig.class);
    }

    /**
     * Starts the program on an unreadable differ.json, which opens the Server chooser.
     */
    private static Window openChooser(AtomicReference<State> state) throws Exception {
        // Any earlier config is overwritten, so each test that opens the chooser starts from an
        // unreadable file.
        Files.writeString(CONFIG, "{ not json");
        CompareMain main = new CompareMain();
        // Startup runs through Ui.start, and the state it returns is stored for the test's waits.
        Ui.start(() -> state.set(main.getInitialCompareState()));
        return Ui.window("Server chooser");
    }

    private static void addServer(Window chooser, String label, String url) {
        Ui.click(chooser, "Add");
        Window form = Ui.window("Adding server");
        ChooseServers cs = Ui.find(form, ChooseServers.class, c -> true);
        Ui.onEdt(() -> {
            cs.serverName.setText("localhost:1433");
            cs.labelTextField.setText(label);
            // Tab 2 is the URL login, as the saved ServerLogin.URL shows; the URL field is what
            // gets checked after saving.
            cs.loginTypeTab.setSelectedIndex(2);
            cs.urlText.setText(url);
        });
        Ui.click(form, "Add");
        // Waiting for the form to close lets the chooser list the new row before the caller looks
        // for it.
        Ui.waitClosed("Adding server");
    }

    @Test
    void startWithUnreadableConfigOpensServerChooserAndRewritesIt() throws Exception {
        AtomicReference<State> state = new AtomicReference<>();
        Window chooser = openChooser(state);
        // The unreadable file has already been rewritten, with no servers, while the chooser is
        // still open.
        assertTrue(saved().getState().getServers().isEmpty());
        Ui.click(chooser, "OK");
        Ui.waitFor(() -> state.get() != null, "the start to end");
        assertTrue(state.get().isOk());
    }

    @Test
    void startWithServersOpensItemChooserAndKeepsItsChoices() throws Exception {
        ServerChooserConfig config = new ServerChooserConfig();
        Server server = Ui.server("start");
        config.getState().getServers().add(server);
        config.getState().getQueryCompare().getStates().add(new SingleQuery("SELECT 1 AS one", server));
        GsonFactory.write(CONFIG.toString(), config);

        CompareMain main = new CompareMain();
        // With a readable config holding a server, startup returns without showing the chooser, so
        // it can run directly in the test.
        State state = main.getInitialCompareState();
        assertTrue(state.isOk());
        CountDownLatch exited = new CountDownLatch(1);
        Ui.start(() -> main.getColumnsFromSources(state, exited::countDown));
        Window items = Ui.window("Choose items to compare");
        RSyntaxTextArea query = Ui.find(items, RSyntaxTextArea.class, a -> true);
        // The query stored in the config comes back in the item chooser's editor.
        assertEquals("SELECT 1 AS one", query.getText());
        Ui.click(items, "Cancel");
        assertTrue(exited.await(20, TimeUnit.SECONDS));
    }

    @Test
    void addServerShowsItWithNextIdAndSavesIt() throws Exception {
        AtomicReference<State> state = new AtomicReference<>();
        Window chooser = openChooser(state);
        addServer(chooser, "Left", "jdbc:sqlserver-standin:mem:added");
        Ui.find(chooser, JLabel.class, l -> "#0".equals(l.getText()));
        Ui.find(chooser, JLabel.class, l -> "Left".equals(l.getText()));
        addServer(chooser, "", "jdbc:sqlserver-standin:mem:unlabelled");
        // Servers show by id, #0 then #1; with an empty label, the row shows the URL instead.
        Ui.find(chooser, JLabel.class, l -> "#1".equals(l.getText()));
        Ui.find(chooser, JLabel.class, l -> "jdbc:sqlserver-standin:mem:unlabelled".equals(l.getText()));
        Ui.click(chooser, "OK");
        Ui.waitFor(() -> state.get() != null, "the start to end");

        Server first = saved().getState().getServers().get(0);
        assertEquals("Left", first.getLabel());
        assertEquals(ServerLogin.URL, first.getLoginType());
        assertEquals("jdbc:sqlserver-standin:mem:added", first.getUrl());
        // An empty label is saved as null.
        assertNull(saved().getState().getServers().get(1).getLabel());
        // The next id is 2 after two servers have been added.
        assertEquals(2, saved().getState().getId());
    }

    @Test
    void editServerFillsTheFormAndShowsTheChange() throws Exception {
        AtomicReference<State> state = new AtomicReference<>();
        Window chooser = openChooser(state);
        addServer(chooser, "Left", "jdbc:sqlserver-standin:mem:edited");
        // Edit opens a form filled from the server just added.
        Ui.click(chooser, "Edit");
        Window form = Ui.window("Edit server");
        ChooseServers cs = Ui.find(form, ChooseServers.class, c -> true);
        assertEquals("Left", cs.labelTextField.getText());
        // The form reopens on the URL tab the server was added with.
        assertEquals(2, cs.loginTypeTab.getSelectedIndex());
        assertEquals("jdbc:sqlserver-standin:mem:edited", cs.urlText.getText());
        Ui.onEdt(() -> cs.labelTextField.setText("Right"));
        // The edit form's confirm button is also labelled Add.
        Ui.click(form, "Add");
        Ui.find(chooser, JLabel.class, l -> "Right".equals(l.getText()));
        // The close box ends the start, and no form is left behind to keep the program alive.
        Ui.onEdt(() -> chooser.dispatchEvent(new WindowEvent(chooser, WindowEvent.WINDOW_CLOSING)));
        Ui.waitFor(() -> state.get() != null, "the start to end");
        // The edit is saved with the config when the chooser closes.
        assertEquals("Right", saved().getState().getServers().get(0).getLabel());
        // Every window, the forms included, must be disposed.
        Ui.waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(Window::isDisplayable), "every window to be disposed");
    }

    @Test
    void removeServerTakesItOffTheListAndTheConfig() throws Exception {
        AtomicReference<State> state = new AtomicReference<>();
        Window chooser = openChooser(state);
        addServer(chooser, "Gone", "jdbc:sqlserver-standin:mem:removed");
        Ui.click(chooser, "Remove");
        // Remove takes the row off the chooser at once, before OK.
        Ui.waitFor(() -> Ui.search(chooser, JLabel.class, l -> "Gone".equals(l.getText())) == null, "the row to go");
        Ui.click(chooser, "OK");
        Ui.waitFor(() -> state.get() != null, "the start to end");
        // The removal also reaches the saved config.
        assertTrue(saved().getState().getServers().isEmpty());
    }
}
