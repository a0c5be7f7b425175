/*
 * Opens the real application window once through Main.main with no arguments and drives it as a
 * user would: filling the form, clicking buttons and menu items, answering option panes and
 * reading what components show. Every Swing access goes through onEdt, which runs code on the
 * event dispatch thread and waits for its result, and waitFor polls such a check until it yields a
 * value that is neither null nor false. Buttons that open a modal dialog are clicked with
 * clickLater, because a waiting click would block until the dialog closed; the test then finds the
 * dialog by title and answers it. Components are found by walking the component tree and matching
 * visible text, and idle waits until the application has no running task. The frame is shared, so
 * each test sets the whole form itself.
 */
package de.pd.pjim2.controller.gui;

import static de.pd.pjim2.TestSupport.copy;
import static de.pd.pjim2.TestSupport.exitStatus;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pd.pjim2.Main;
import de.pd.pjim2.bean.PJParameters;
import de.pd.pjim2.controller.PJConsoleController;
import de.pd.pjim2.controller.PJImageController;
import de.pd.pjim2.controller.PJWindowController;
import de.pd.pjim2.log.ConsoleLogger;
import de.pd.pjim2.util.SettingsUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window jobs, driven through the main window as Main opens it (needs an X display). */
class MainWindowTest {

	/**
	 * Static because one window serves all tests; its form and dialogs carry over between tests.
	 */
	private static JFrame frame;

	@TempDir
	Path tmp;

	@BeforeAll
	static void openWindow() throws Exception {
		// Main.main returns while the window is still being shown, so the frame is polled until it
		// is showing.
		Main.main(new String[0]);
		frame = waitFor(() -> PJWindowController.getApplication().getMainFrame().isShowing()
				? PJWindowController.getApplication().getMainFrame() : null);
	}

	/**
	 * The FutureTask carries the result back from the event dispatch thread; get rethrows any
	 * failure as an ExecutionException whose cause is the original exception.
	 */
	private static <T> T onEdt(Callable<T> pCode) throws Exception {
		FutureTask<T> task = new FutureTask<T>(pCode);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Clicks without waiting, for buttons that open a modal dialog. */
	private static void clickLater(AbstractButton pButton) {
		SwingUtilities.invokeLater(pButton::doClick);
	}

	private static void click(AbstractButton pButton) throws Exception {
		onEdt(() -> {
			pButton.doClick();
			return null;
		});
	}

	/**
	 * 200 tries 50 ms apart give about ten seconds before timing out; Boolean.FALSE counts as not
	 * yet, so boolean checks work too.
	 */
	private static <T> T waitFor(Callable<T> pCondition) throws Exception {
		for (int i = 0; i < 200; i++) {
			T found = onEdt(pCondition);
			if (found != null && !Boolean.FALSE.equals(found)) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Depth-first search in component order, nested containers included; tests rely on this order
	 * when they take the first, second or third match.
	 */
	private static <T extends Component> List<T> all(Container pRoot, Class<T> pType, Predicate<T> pTest) {
		List<T> found = new ArrayList<T>();
		for (Component c : pRoot.getComponents()) {
			if (pType.isInstance(c) && pTest.test(pType.cast(c))) {
				found.add(pType.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, pType, pTest));
			}
		}
		return found;
	}

	private static <T extends Component> T find(Container pRoot, Class<T> pType, Predicate<T> pTest) {
		List<T> found = all(pRoot, pType, pTest);
		return found.isEmpty() ? null : found.get(0);
	}

	private static JButton button(Container pRoot, String pText) {
		return find(pRoot, JButton.class, b -> pText.equals(b.getText()));
	}

	/**
	 * Each menu bar child is cast to JMenu and each entry to AbstractButton, so the menus must
	 * hold only such items.
	 */
	private static AbstractButton menuItem(String pText) {
		for (Component menu : frame.getJMenuBar().getComponents()) {
			for (Component item : ((JMenu) menu).getMenuComponents()) {
				if (pText.equals(((AbstractButton) item).getText())) {
					return (AbstractButton) item;
				}
			}
		}
		return null;
	}

	/**
	 * Only showing dialogs whose title matches exactly are found.
	 */
	private static JDialog dialog(String pTitle) throws Exception {
		return waitFor(() -> (JDialog) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof JDialog && w.isShowing() && pTitle.equals(((JDialog) w).getTitle()))
				.findFirst().orElse(null));
	}

	/** Waits for the option pane with this title, clicks pAnswer and returns its message. */
	private static Object answer(String pTitle, String pAnswer) throws Exception {
		JDialog d = dialog(pTitle);
		// The message is read before clicking, because the click closes the pane.
		Object message = onEdt(() -> find(d, JOptionPane.class, p -> true).getMessage());
		click(button(d, pAnswer));
		return message;
	}

	/** Waits until no Prepare or Process task is running. */
	private static void idle() throws Exception {
		// An empty task list means Prepare or Process has finished, so the next form change does
		// not race a running task.
		waitFor(() -> PJWindowController.getApplication().getContext().getTaskService().getTasks().isEmpty());
	}

	private static void form(Object pDir, String pOffset, String... pChecked) throws Exception {
		onEdt(() -> {
			// The first text field in tree order is the folder, the second the offset.
			find(frame, JTextField.class, f -> true).setText(pDir.toString());
			for (JCheckBox box : all(frame, JCheckBox.class, b -> true)) {
				// A box is clicked only when its state differs from the wanted one, so boxes named
				// in pChecked end selected and all others cleared; doClick also fires the box's
				// listeners.
				if (box.isSelected() != Arrays.asList(pChecked).contains(box.getText())) {
					box.doClick();
				}
			}
			all(frame, JTextField.class, f -> true).get(1).setText(pOffset);
			return null;
		});
	}

	private static void prepare() throws Exception {
		// A valid form opens no pane, so the click can wait here.
		click(button(frame, "Prepare"));
		idle();
	}

	@Test
	void mainWindowShowsTitleMenusAndButtons() throws Exception {
		assertEquals("pjim2", frame.getTitle());
		for (String text : new String[] { "Browse", "Prepare", "Process", "Cancel" }) {
			assertNotNull(button(frame, text), text);
		}
		for (String text : new String[] { "Settings", "Exit", "User Guide", "About" }) {
			assertNotNull(menuItem(text), text);
		}
	}

	@Test
	void formChecksItsInput() throws Exception {
		// Each invalid form shows its own error pane: no folder, no option chosen, an offset of
		// "x", a missing folder and, below, a regular file instead of a folder.
		form("", "0", "Move");
		clickLater(button(frame, "Prepare"));
		assertEquals("Please select a directory", answer("Error", "OK"));
		idle();
		form(tmp, "0");
		clickLater(button(frame, "Prepare"));
		assertEquals("Please select at least one option", answer("Error", "OK"));
		idle();
		form(tmp, "x", "Rename");
		clickLater(button(frame, "Prepare"));
		assertEquals("Please enter only a numeric value for Offset", answer("Error", "OK"));
		idle();
		form(tmp.resolve("missing"), "0", "Move");
		clickLater(button(frame, "Prepare"));
		assertEquals("The selected directory does not exist", answer("Error", "OK"));
		idle();
		form(copy("photos", tmp).resolve("a.jpg"), "0", "Move");
		clickLater(button(frame, "Prepare"));
		assertEquals("The selected directory does not exist", answer("Error", "OK"));
		idle();
		// After the errors Prepare can be clicked again.
		assertTrue(button(frame, "Prepare").isEnabled());

		clickLater(button(frame, "Browse"));
		// The file chooser may sit in any showing window, so all of them are searched.
		JFileChooser chooser = waitFor(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.map(w -> find(w, JFileChooser.class, c -> true)).filter(c -> c != null).findFirst().orElse(null));
		onEdt(() -> {
			chooser.setSelectedFile(tmp.toFile());
			chooser.approveSelection();
			return null;
		});
		// Approving the chooser writes the chosen path into the folder field.
		waitFor(() -> find(frame, JTextField.class, f -> true).getText().equals(tmp.toString()));
	}

	@Test
	void prepareShowsAPanelPerFolderWithChanges() throws Exception {
		Path photos = copy("photos", tmp);
		// Rotate alone finds nothing to change in these photos.
		form(photos, "0", "Rotate");
		clickLater(button(frame, "Prepare"));
		assertTrue(answer("No changes found", "OK").toString().contains("No changes found"));
		idle();

		form(photos, "0", "Move", "Rename", "Scan Subdirectories");
		prepare();

		List<FolderIconPanel> panels = onEdt(() -> all(frame, FolderIconPanel.class, p -> true));
		// With subfolders scanned, one panel appears per folder with changes: the top folder's
		// three dated images to move, and one image to rename in the subfolder.
		assertEquals(2, panels.size());
		assertTrue(find(panels.get(0), JLabel.class, l -> true).getText().contains("To Move:</b></td><td>3"));
		assertTrue(find(panels.get(1), JLabel.class, l -> true).getText().contains("To Rename:</b></td><td>1"));
		assertNotNull(button(panels.get(0), "Changes"));
		assertNotNull(button(panels.get(0), "Open folder"));
		assertTrue(button(frame, "Process").isEnabled());
	}

	@Test
	void changesDialogShowsTableAndThumbnails() throws Exception {
		Path photos = copy("photos", tmp);
		form(photos, "0", "Rename");
		prepare();
		// a.jpg is deleted after the scan, so its row stays but its picture can no longer load.
		Files.delete(photos.resolve("a.jpg"));

		clickLater(waitFor(() -> button(frame, "Changes")));
		// Three rename rows, since nodate.jpg gets none and the subfolder is not scanned.
		JDialog changes = dialog("3 Changes in photos");
		JXTable table = find(changes, JXTable.class, t -> true);
		assertEquals(3, table.getRowCount());
		assertEquals("c.JPEG", table.getValueAt(2, 0));
		assertEquals("img_2011_10_02__08_00_00.JPEG", table.getValueAt(2, 1));

		// Sorted by name from Z to A: c.JPEG comes first and the missing a.jpg last.
		onEdt(() -> {
			// Descending by old name gives c.JPEG, b.jpg, a.jpg, so row 2 is now the deleted
			// a.jpg.
			table.setSortOrder(0, SortOrder.DESCENDING);
			table.setRowSelectionInterval(2, 2);
			return null;
		});
		waitFor(() -> find(changes, JLabel.class, l -> "Could not load image".equals(l.getText())));
		onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			return null;
		});
		// The thumbnail of c.JPEG is 180 pixels wide.
		waitFor(() -> find(changes, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() == 180));
		// A double click (click count 2) five pixels into the first cell of row 0, posted later
		// because it opens a modal dialog showing c.JPEG 600 pixels wide.
		SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, table.getCellRect(0, 0, true).y + 2, 2, false)));
		JDialog full = dialog("c.JPEG");
		waitFor(() -> find(full, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() == 600));
		onEdt(() -> {
			// Both dialogs are disposed so later title lookups cannot find them.
			full.dispose();
			changes.dispose();
			return null;
		});
	}

	@Test
	void processWorksThroughThePreparedChanges() throws Exception {
		Path photos = copy("photos", tmp);
		form(photos, "0", "Move", "Rename", "Scan Subdirectories");
		// Records every repaint that Prepare and Process ask for from another thread than the
		// event dispatch thread.
		List<String> offEdt = new CopyOnWriteArrayList<String>();
		// The replacement manager notes the class of each component whose repaint was asked for
		// from another thread, and is removed in finally so it does not outlive this test.
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent pComp, int pX, int pY, int pW, int pH) {
				if (!SwingUtilities.isEventDispatchThread()) {
					offEdt.add(pComp.getClass().getName());
				}
				super.addDirtyRegion(pComp, pX, pY, pW, pH);
			}
		});
		try {
			prepare();

			clickLater(button(frame, "Process"));
			// Yes confirms the prepared changes and starts processing.
			answer("Proceed?", "Yes");
		} finally {
			RepaintManager.setCurrentManager(null);
		}
		List<ProcessedFolderPanel> done = waitFor(() -> {
			// A folder counts as done once its panel hides its progress bar.
			List<ProcessedFolderPanel> panels = all(frame, ProcessedFolderPanel.class, p -> !p.getProgBar().isVisible());
			return panels.size() == 2 ? panels : null;
		});
		idle();
		// No repaint came from a background thread.
		assertEquals(List.of(), offEdt);

		for (ProcessedFolderPanel panel : done) {
			assertNotNull(find(panel, JLabel.class, l -> l.isVisible() && l.getIcon() != null));
		}
		assertTrue(Files.exists(photos.resolve("2011_10_01_Oct_Sat/img_2011_10_01__17_15_07_seq01.jpg")));
		assertTrue(Files.exists(photos.resolve("sub/2012_01_05_Jan_Thu/img_2012_01_05__10_20_30.jpg")));
	}

	@Test
	void settingsArePreviewedSavedAndUsedByLaterScans() throws Exception {
		// Save writes settings.xml in the working directory; it is deleted in finally so the
		// changed pattern does not stay for later runs.
		File stored = new File("settings.xml");
		try {
			clickLater(menuItem("Settings"));
			JDialog settings = dialog("Settings");
			List<JTextField> fields = onEdt(() -> all(settings, JTextField.class, f -> true));
			// The third text field holds the file name pattern.
			assertEquals("yyyy_MM_dd__kk_mm_ss", fields.get(2).getText());
			// q is not a SimpleDateFormat letter, so the preview reports a parse error.
			fields.get(2).setText("yyyy_q");
			click(button(settings, "Preview"));
			assertNotNull(find(settings, JLabel.class, l -> l.getText().contains("Error parsing the pattern!")));
			fields.get(2).setText("yyyyMMdd");
			click(button(settings, "Preview"));
			// The preview uses the current date, so the expected name is built the same way.
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			assertNotNull(find(settings, JLabel.class, l -> l.getText().contains("File:</b> img_" + today + ".jpg")));
			click(button(settings, "Save"));
			assertFalse(settings.isShowing());
			assertTrue(stored.exists());

			PJParameters params = new PJParameters();
			params.setSrcDir(copy("photos", tmp).toString());
			params.setRenameImages(true);
			// A new controller uses the saved pattern: c.JPEG, the third image, taken on 2 Oct
			// 2011, becomes img_20111002.JPEG.
			assertEquals("img_20111002.JPEG", new PJImageController(new ConsoleLogger(), new PJConsoleController())
					.prepare(params).getFolders().get(0).getImages().get(2)
					.getDstFile().getName());

			clickLater(menuItem("Settings"));
			JDialog again = dialog("Settings");
			JTextField pattern = onEdt(() -> all(again, JTextField.class, f -> true).get(2));
			assertEquals("yyyyMMdd", pattern.getText());
			// Reset to Defaults only changes the field; Cancel discards it, so the stored pattern
			// stays yyyyMMdd.
			click(button(again, "Reset to Defaults"));
			assertEquals("yyyy_MM_dd__kk_mm_ss", pattern.getText());
			click(button(again, "Cancel"));
			assertEquals("yyyyMMdd", SettingsUtil.getSettings().getFilenamePattern());
		} finally {
			stored.delete();
		}
	}

	@Test
	void aboutShowsIconTitleAndVendor() throws Exception {
		// About shows an icon, the program name as a heading and the vendor label, and Close hides
		// it.
		clickLater(menuItem("About"));
		JDialog about = dialog("About");
		assertNotNull(find(about, JLabel.class, l -> l.getIcon() != null));
		assertNotNull(find(about, JLabel.class, l -> "<html><h2>pjim2</h2>".equals(l.getText())));
		assertNotNull(find(about, JLabel.class, l -> "pd".equals(l.getText())));
		click(button(about, "Close"));
		assertFalse(about.isShowing());
	}

	@Test
	void userGuideShowsTheGuideWithItsPicture() throws Exception {
		clickLater(menuItem("User Guide"));
		JDialog guide = dialog("User Guide");
		// The expected image source is built from the same class path resource, so the check holds
		// wherever the resources are stored.
		String picture = getClass().getResource("/de/pd/pjim2/controller/resources/workspace.jpg").toURI().toString();
		JLabel html = find(guide, JLabel.class, l -> l.getText() != null && l.getText().contains("<img"));
		assertTrue(html.getText().contains("<img src='" + picture + "'>"));
		assertTrue(html.getText().contains("Scan Subdirectories"));
		click(button(guide, "Close"));
		assertFalse(guide.isShowing());
	}

	@Test
	void exitEndsTheProgram() throws Exception {
		// Exit runs inside exitStatus; the ExitException thrown on the event dispatch thread comes
		// back as the cause of an ExecutionException, and exitStatus finds it in the cause chain.
		assertEquals(0, exitStatus(() -> click(menuItem("Exit"))));
	}
}
