/*
 * Swing Application Framework entry point: run launches this class as a single-frame application,
 * and the framework's startup callback then shows a MainWindow built with this instance.
 */
package de.pd.pjim2.controller;

import de.pd.pjim2.controller.gui.MainWindow;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class PJWindowController extends SingleFrameApplication {

    public void run(String[] args) {
        launch(PJWindowController.class, args);
    }

    @Override
    protected void startup() {
        show(new MainWindow(this));
    }

    public static PJWindowController getApplication() {
        return Application.getInstance(PJWindowController.class);
    }
}
