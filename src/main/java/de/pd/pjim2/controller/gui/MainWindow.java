/*
 * A Swing Application Framework window that gathers image options, runs a two-stage background job
 * through PJImageController, and shows its progress. The user picks a directory and options. The
 * Prepare button validates them and starts prepareTask, which stores the controller's
 * PJImageSearchResult in mCurrentImages. The Process button asks for confirmation and starts
 * processTask, which hands that same result back to the controller. mCurrentState is the shared
 * state that the tasks set and updateFormBasedOnStatus reads, while the ImageProcessEvent
 * callbacks post label and per-folder progress updates onto the event dispatch thread.
 */
package de.pd.pjim2.controller.gui;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.bean.PJImageFile;
import de.pd.pjim2.bean.PJImageSearchResult;
import de.pd.pjim2.bean.PJParameters;
import de.pd.pjim2.controller.PJImageController;
import de.pd.pjim2.controller.PJImageControllerException;
import de.pd.pjim2.controller.gui.dialog.AboutDialog;
import de.pd.pjim2.controller.gui.dialog.SettingsDialog;
import de.pd.pjim2.controller.gui.dialog.UserGuideDialog;
import de.pd.pjim2.event.ImageProcessEvent;
import de.pd.pjim2.log.WindowLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * The window is also the listener handed to PJImageController in the constructor, so the
 * controller's progress callbacks arrive in this object.
 */
public class MainWindow extends FrameView implements ImageProcessEvent {

  /**
   * Starts empty and is replaced by each prepare run; displayFolderChanges and processTask read
   * whatever the last successful prepare stored here.
   */
  private PJImageSearchResult mCurrentImages = new PJImageSearchResult();
  /**
   * Set in each task's constructor, so it always holds the most recently created task, and that is
   * the one cancelAction targets.
   */
  private Task<Object, Void> mCurrentTask;
  /**
   * Starts at NONE, so the first call to updateFormBasedOnStatus leaves only Prepare enabled.
   */
  private CurrentState mCurrentState = CurrentState.NONE;
  private JXPanel panelMain;
  private JXTitledPanel panelSettings;
  private JLabel lblDirectory;
  private JTextField tfDirectory;
  private JButton btnBrowse;
  private JCheckBox cbMove, cbRename, cbSubdir;
  private JPanel panelCheckboxes;
  private JCheckBox cbRotate;
  private JXTitledPanel panelBottom;
  private JScrollPane scrollPaneMain;
  private JLabel lblLoading;
  private DefaultListModel listModelLog;
  private JXBusyLabel busyLabel;
  private JButton btnProcess;
  private JButton btnCancel;
  private JButton btnPrepare;
  private PJImageController imageController;
  private JMenuBar menuBar;
  private JPanel panelProgress;
  /**
   * Displays the changes per folder. 
   */
  private JPanel panelScrollContent;
  /**
   * Mapping containing the ProcessedFolderPanels for a specific folder
   * while processing.
   */
  private Map<String, ProcessedFolderPanel> processFolderMap = new HashMap<String, ProcessedFolderPanel>();
  /**
   * Holds the offset in whole hours as text; it is parsed with Integer.parseInt only while Rename
   * is checked.
   */
  private JTextField tfOffset;

  /**
   * Transitions go NONE to PREPARING, then FINISHED_PREPARING or CANCELED_PREPARING; from
   * FINISHED_PREPARING they go to PROCESSING, then FINISHED_PROCESSING or CANCELED_PROCESSING.
   * processTask only runs from FINISHED_PREPARING.
   */
  private enum CurrentState {

    NONE,
    PREPARING,
    CANCELED_PREPARING,
    FINISHED_PREPARING,
    PROCESSING,
    FINISHED_PROCESSING,
    CANCELED_PROCESSING
  }

  /**
   * The order matters: initComponents must build the frame before resources are injected into it,
   * and it creates listModelLog, which the WindowLogger needs. The controller then gets this
   * window as its event target.
   */
  public MainWindow(Application app) {
    super(app);
    initComponents();
    Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getFrame());
    WindowLogger logger = new WindowLogger(listModelLog);
    imageController = new PJImageController(logger, this);
  }

  private void initComponents() {
    // Actions are found by the names of this class's @Action methods, so a string such as
    // "getPrepareTask" must match a method name exactly.
    ApplicationActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
    getFrame().setPreferredSize(new Dimension(620, 600));
    getFrame().setResizable(false);
    getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // The frame is packed before its size is read, so mainWidth below comes from the 620-pixel
    // preferred width.
    getFrame().pack();
    getFrame().setLocationRelativeTo(null);
    Container contentPane = getFrame().getContentPane();
    contentPane.setLayout(new GridLayout(0, 1, 0, 0));

    int mainWidth = getFrame().getWidth();

    menuBar = new JMenuBar();
    setMenuBar(menuBar);
    JMenu fileMenu = new JMenu("File");
    fileMenu.setMnemonic('F');
    JMenuItem settingsItem = new JMenuItem(actionMap.get("settingsAction"));
    settingsItem.setMnemonic('s');
    fileMenu.add(settingsItem);
    JMenuItem exitItem = new JMenuItem(actionMap.get("exitAction"));
    exitItem.setMnemonic('x');
    fileMenu.add(exitItem);

    JMenu helpMenu = new JMenu("Help");
    helpMenu.setMnemonic('H');
    JMenuItem guideItem = new JMenuItem(actionMap.get("guideAction"));
    guideItem.setText("User Guide");
    helpMenu.add(guideItem);
    JMenuItem aboutItem = new JMenuItem(actionMap.get("aboutAction"));
    aboutItem.setText("About");
    aboutItem.setMnemonic('a');
    helpMenu.add(aboutItem);

    menuBar.add(fileMenu);
    menuBar.add(helpMenu);

    panelMain = new JXPanel();
    // Rows are settings at 110px, actions at 70px, a growing workspace, and a 30px status strip
    // pushed to the bottom.
    panelMain.setLayout(new MigLayout("wrap 1, fill, ins 0", "[grow]", "[110px][70px][grow]push[30px]"));
    panelMain.setPreferredSize(new Dimension(mainWidth, 500));
    contentPane.add(panelMain);

    // SettingsPanel
    panelSettings = new JXTitledPanel("Settings");
    panelSettings.setBorder(BorderFactory.createEmptyBorder());
    panelMain.add(panelSettings, "grow");
    JPanel settingsParent = new JPanel();
    // A null layout means every child below is placed by its explicit setBounds values.
    settingsParent.setLayout(null);
    lblDirectory = new JLabel("Directory:");
    lblDirectory.setBounds(6, 12, 77, 16);
    settingsParent.add(lblDirectory);
    tfDirectory = new JTextField();
    tfDirectory.setBounds(80, 6, 380, 28);
    settingsParent.add(tfDirectory);
    btnBrowse = new JButton(actionMap.get("browseAction"));
    btnBrowse.setBounds(477, 7, 117, 29);
    btnBrowse.setText("Browse");
    settingsParent.add(btnBrowse);
    panelCheckboxes = new JPanel();
    panelCheckboxes.setBounds(0, 40, 594, 33);
    settingsParent.add(panelCheckboxes);
    cbMove = new JCheckBox("Move");
    cbMove.setToolTipText("The images will be moved into directories based on their date");
    cbRename = new JCheckBox("Rename");
    // Keeps the offset field editable only while Rename is checked, which matches getParams and
    // validate, since both read the offset only in that case.
    cbRename.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent pE) {
        JCheckBox cb = (JCheckBox) pE.getSource();
        tfOffset.setEnabled(cb.isSelected());
      }
    });
    cbRename.setToolTipText("The images will be renamed using the date pattern");
    cbRotate = new JCheckBox("Rotate");
    cbRotate.setToolTipText("The images will be automatically rotated");
    JLabel lblOffset = new JLabel("Time Offset");
    lblOffset.setFont(cbRotate.getFont());
    lblOffset.setToolTipText("The time offset in hours. E.g.: If you want to subtract the time by 1 hour, enter -1.");
    tfOffset = new JTextField();
    tfOffset.setText("0");
    tfOffset.setPreferredSize(new Dimension(50, 25));
    // Disabled at start because Rename starts unchecked.
    tfOffset.setEnabled(false);
    cbSubdir = new JCheckBox("Scan Subdirectories");
    cbSubdir.setToolTipText("Scan also subdirectories");
    panelCheckboxes.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 5));
    panelCheckboxes.add(cbMove);
    panelCheckboxes.add(cbRotate);
    panelCheckboxes.add(cbRename);
    panelCheckboxes.add(lblOffset);
    panelCheckboxes.add(tfOffset);
    panelCheckboxes.add(cbSubdir);
    panelSettings.setContentContainer(settingsParent);

    JXTitledPanel panelButtons = new JXTitledPanel("Actions");
    panelButtons.setBorder(BorderFactory.createEmptyBorder());
    panelMain.add(panelButtons, "grow");
    JPanel panelButtonsContainer = new JPanel();
    panelButtonsContainer.setLayout(null);
    btnCancel = new JButton(actionMap.get("cancelAction"));
    btnCancel.setBounds(477, 5, 117, 29);
    panelButtonsContainer.add(btnCancel);

    // The bound action returns a Task, and the framework executes whatever task it returns; a null
    // return starts nothing.
    btnPrepare = new JButton(actionMap.get("getPrepareTask"));
    btnPrepare.setBounds(10, 5, 117, 29);
    panelButtonsContainer.add(btnPrepare);

    btnProcess = new JButton(actionMap.get("getProcessTask"));
    btnProcess.setBounds(135, 5, 117, 29);
    panelButtonsContainer.add(btnProcess);
    panelButtons.setContentContainer(panelButtonsContainer);

    // bottomPanel
    panelBottom = new JXTitledPanel("Workspace");
    panelBottom.setBorder(BorderFactory.createEmptyBorder());
    // Frame height minus the heights of both titled panels minus a 90-pixel margin; it is used
    // only for the bounds of panelProgress.
    int bottomHeight = getFrame().getHeight() - panelButtons.getHeight() - panelSettings.getHeight() - 90;

    panelMain.add(panelBottom, "grow");

    // Must exist before the constructor builds the WindowLogger that writes into it.
    listModelLog = new DefaultListModel();

    panelScrollContent = new JPanel();
    scrollPaneMain = new JScrollPane(panelScrollContent);
    // Zero rows with two columns means panels fill row by row, left then right, with rows added as
    // needed.
    panelScrollContent.setLayout(new GridLayout(0, 2));
    panelScrollContent.setBackground(new Color(238, 238, 238));
    panelBottom.setContentContainer(scrollPaneMain);

    panelProgress = new JPanel();
    panelProgress.setBounds(0, getYPosAfterComponent(panelButtons, 5), mainWidth, bottomHeight);
    panelProgress.setVisible(false);

    JPanel panelStatus = new JPanel();
    panelStatus.setLayout(null);
    lblLoading = new JLabel("Loading");
    lblLoading.setBounds(10, 3, 400, 20);
    panelStatus.add(lblLoading);
    busyLabel = new JXBusyLabel();
    busyLabel.setBounds(570, 0, 30, 30);
    busyLabel.setName("busyLabel"); // NOI18N
    busyLabel.getBusyPainter().setHighlightColor(new Color(44, 61, 146).darker());
    busyLabel.getBusyPainter().setBaseColor(new Color(168, 204, 241).darker());
    busyLabel.setVisible(false);
    panelStatus.add(busyLabel);
    panelMain.add(panelStatus, "grow");

    // The state is still NONE here, so the form opens with Cancel and Process disabled.
    updateFormBasedOnStatus();
  }

  /**
   * Example: a component at y=10 with height 70 and a gap of 5 gives 85.
   */
  private int getYPosAfterComponent(Component pComp, int pVGap) {
    return pComp.getY() + pComp.getHeight() + pVGap;
  }

  @Action
  public void browseAction() {
    JFileChooser jfc = new JFileChooser();
    jfc.setMultiSelectionEnabled(false);
    jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // The typed path becomes the chooser's start folder only if it exists; otherwise the chooser
    // keeps its default folder.
    File curDir = new File(tfDirectory.getText());
    if (curDir.exists()) {
      jfc.setCurrentDirectory(curDir);
    }
    int selection = jfc.showOpenDialog(getFrame());
    if (selection == JFileChooser.APPROVE_OPTION) {
      tfDirectory.setText(jfc.getSelectedFile().getAbsolutePath());
    }
  }

  @Action
  public void exitAction() {
    System.exit(0);
  }

  @Action
  public void cancelAction() {
    // Both task classes mark themselves cancellable. cancel(true) interrupts the worker and leads
    // the framework to call the task's cancelled() hook, which also stops the controller.
    if (mCurrentTask.getUserCanCancel()) {
      System.out.println("Canceling");
      mCurrentTask.cancel(true);
    }
  }

  @Action
  public void settingsAction() {
    SettingsDialog sd = new SettingsDialog(getFrame());
    sd.setVisible(true);
  }

  @Action
  public void aboutAction() {
    AboutDialog sd = new AboutDialog(getFrame());
    sd.setVisible(true);
  }

  @Action
  public void guideAction() {
    UserGuideDialog ugd = new UserGuideDialog(getFrame());
    ugd.setVisible(true);
  }

  /**
   * validate must pass first, because parseInt throws on text such as "abc". When Rename is off,
   * the offset is left at whatever PJParameters holds by default.
   */
  private PJParameters getParams() {
    PJParameters params = new PJParameters();
    params.setSrcDir(tfDirectory.getText());
    params.setMoveImages(cbMove.isSelected());
    params.setRenameImages(cbRename.isSelected());
    params.setScanSubfolders(cbSubdir.isSelected());
    params.setRotateImages(cbRotate.isSelected());
    if (cbRename.isSelected()) {
      params.setDateTimeOffset(Integer.parseInt(tfOffset.getText()));
    }
    return params;
  }

  /**
   * Checks run in order and the first failure shows a dialog and returns false: a numeric offset
   * (only when Rename is on), a non-empty directory, then at least one of Move, Rotate or Rename.
   * Scan Subdirectories alone does not count, "-1" passes, "1.5" fails, and the directory's
   * existence is left to the controller's DIR_NOT_FOUND.
   */
  private boolean validate() {
    try {
      if (cbRename.isSelected()) {
        Integer.parseInt(tfOffset.getText());
      }
    } catch (Exception ex) {
      showErrorMessage("Error", "Please enter only a numeric value for Offset");
      return false;
    }
    if (tfDirectory.getText().length() == 0) {
      showErrorMessage("Error", "Please select a directory");
      return false;
    }
    if (!cbMove.isSelected() && !cbRotate.isSelected() && !cbRename.isSelected()) {
      showErrorMessage("Error", "Please select at least one option");
      return false;
    }
    return true;
  }

  /**
   * Disables Process, so the states that need Process enabled set it after calling loadingStopped.
   */
  private void loadingStarted() {
    busyLabel.setBusy(true);
    busyLabel.setVisible(true);
    btnProcess.setEnabled(false);
  }

  private void loadingStopped() {
    busyLabel.setBusy(false);
    busyLabel.setVisible(false);
    btnProcess.setEnabled(true);
  }

  /**
   * updateUI makes the panel redraw once its children are removed.
   */
  private void clearScrollContent() {
    panelScrollContent.removeAll();
    panelScrollContent.updateUI();
  }

  private void showErrorMessage(String pTitle, String pText) {
    JOptionPane.showMessageDialog(getFrame(), pText, pTitle, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Maps each state to the buttons and status text it allows. Cancel is enabled only while
   * preparing or processing, and Process only after a prepare that found changes; both cancelled
   * states also empty the workspace.
   */
  private void updateFormBasedOnStatus() {
    switch (mCurrentState) {
      case PREPARING:
        loadingStarted();
        btnCancel.setEnabled(true);
        btnPrepare.setEnabled(false);
        btnProcess.setEnabled(false);
        lblLoading.setText("Preparing images for processing: ");
        break;
      case CANCELED_PREPARING:
        loadingStopped();
        btnCancel.setEnabled(false);
        btnPrepare.setEnabled(true);
        btnProcess.setEnabled(false);
        lblLoading.setText("");
        clearScrollContent();
        break;
      case FINISHED_PREPARING:
        loadingStopped();
        btnCancel.setEnabled(false);
        btnPrepare.setEnabled(true);
        btnProcess.setEnabled(true);
        lblLoading.setText("");
        // With zero changes the user gets a notice and Process stays disabled, so an empty result
        // cannot be processed.
        if (mCurrentImages.getTotalChanges() == 0) {
          JOptionPane.showMessageDialog(getFrame(), "<html><b>No changes found</b><br>Please update your settings and try it again.</html>", "No changes found", JOptionPane.INFORMATION_MESSAGE);
          btnProcess.setEnabled(false);
        } else {
          displayFolderChanges();
        }
        break;
      case PROCESSING:
        loadingStarted();
        btnCancel.setEnabled(true);
        btnPrepare.setEnabled(false);
        btnProcess.setEnabled(false);
        lblLoading.setText("Processing pictures...");
        break;
      case FINISHED_PROCESSING:
        loadingStopped();
        btnCancel.setEnabled(false);
        btnPrepare.setEnabled(true);
        btnProcess.setEnabled(false);
        lblLoading.setText("");
        break;
      case CANCELED_PROCESSING:
        loadingStopped();
        btnCancel.setEnabled(false);
        btnPrepare.setEnabled(true);
        btnProcess.setEnabled(false);
        lblLoading.setText("");
        clearScrollContent();
        break;
      case NONE:
      default:
        loadingStopped();
        btnCancel.setEnabled(false);
        btnPrepare.setEnabled(true);
        btnProcess.setEnabled(false);
        lblLoading.setText("");
    }
  }

  /**
   * Adds one ChangesPanel per folder with at least one change; getPrepareTask has already emptied
   * the workspace.
   */
  private void displayFolderChanges() {
    List<PJFolderChangesBean> folders = mCurrentImages.getFolders();
    for (PJFolderChangesBean folder : folders) {
      if (folder.getTotalChanges() == 0) {
        continue;
      }
      ChangesPanel cp = new ChangesPanel(folder);
      panelScrollContent.add(cp);
    }
  }

  private boolean confirmProcess() {
    String msg = "Do you really want to proceed with the changes?";
    // Closing the dialog returns CLOSED_OPTION, which counts as a no.
    int confirmDialog = JOptionPane.showConfirmDialog(getFrame(), msg, "Proceed?", JOptionPane.YES_NO_OPTION);
    if (confirmDialog == JOptionPane.YES_OPTION) {
      return true;
    }
    return false;
  }

  /**
   * The form is checked and set to PREPARING here, on the event dispatch thread; a failed check
   * returns null, so no task runs and the form returns to NONE.
   */
  @Action
  public Task<Object, Void> getPrepareTask() {
    if (!validate()) {
      mCurrentState = CurrentState.NONE;
      updateFormBasedOnStatus();
      return null;
    }
    mCurrentState = CurrentState.PREPARING;
    updateFormBasedOnStatus();
    clearScrollContent();
    return new prepareTask(getApplication());
  }

  @Action
  public Task<Object, Void> getProcessTask() {
    // Declining returns null, so no task runs and the state and form stay as they were; the state
    // check itself happens inside processTask.
    if (!confirmProcess()) {
      return null;
    }
    clearScrollContent();
    return new processTask(getApplication());
  }

  /**
   * Lifecycle: the constructor registers the task, doInBackground runs off the event dispatch
   * thread, then one of succeeded, failed or cancelled sets the state, and finished refreshes the
   * form from it.
   */
  private class prepareTask extends Task<Object, Void> {

    public prepareTask(Application pApplication) {
      super(pApplication);
      setUserCanCancel(true);
      mCurrentTask = this;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
      PJParameters params = getParams();
      // Replaces the previous result; processTask and displayFolderChanges use this value
      // afterwards.
      mCurrentImages = imageController.prepare(params);
      return true;
    }

    @Override
    protected void failed(Throwable pCause) {
      super.failed(pCause);
      // Only the DIR_NOT_FOUND type gets a specific message; in every failure the state becomes
      // CANCELED_PREPARING, so finished clears the workspace.
      if (pCause instanceof PJImageControllerException) {
        PJImageControllerException ex = (PJImageControllerException) pCause;
        switch (ex.getExType()) {
          case DIR_NOT_FOUND:
            showErrorMessage("Error", "The selected directory does not exist");
            break;
        }
      }
      mCurrentState = CurrentState.CANCELED_PREPARING;
    }

    @Override
    protected void cancelled() {
      super.cancelled();
      // Besides interrupting the worker, the controller itself is told to stop.
      imageController.cancel();
      mCurrentState = CurrentState.CANCELED_PREPARING;
    }

    @Override
    protected void succeeded(Object pResult) {
      super.succeeded(pResult);
      // A failed check starts no task (see getPrepareTask), so a task that succeeds has prepared.
      mCurrentState = CurrentState.FINISHED_PREPARING;
      System.out.println("Got " + mCurrentImages.getTotalChanges() + "changes on " + mCurrentImages.getTotalImagesToChange() + "images");

    }

    @Override
    protected void finished() {
      super.finished();
      // Runs after every outcome, so the form always reflects the state that the preceding hook
      // set.
      updateFormBasedOnStatus();
      System.out.println("Finished");
    }
  }

  private class processTask extends Task<Object, Void> {

    public processTask(Application pApplication) {
      super(pApplication);
      setUserCanCancel(true);
      mCurrentTask = this;
    }

    @Override
    protected Object doInBackground() throws Exception {
      // Refuses to run unless a prepare has finished. With no failed override, the state stays
      // unchanged and finished redraws the form from it.
      if (!mCurrentState.equals(CurrentState.FINISHED_PREPARING)) {
        throw new IllegalStateException("Trying to process while the current state is not prepare finished!");
      }
      mCurrentState = CurrentState.PROCESSING;
      // invokeAndWait switches the form to PROCESSING on the event dispatch thread and blocks
      // until that is done, so the buttons are disabled before processing begins.
      SwingUtilities.invokeAndWait(MainWindow.this::updateFormBasedOnStatus);
      // Processes exactly the result stored by the last successful prepare.
      imageController.proccess(mCurrentImages);
      return null;
    }

    @Override
    protected void cancelled() {
      super.cancelled();

      // As in prepareTask, the controller is told to stop as well as the worker being interrupted.
      imageController.cancel();
      mCurrentState = CurrentState.CANCELED_PROCESSING;
    }

    @Override
    protected void succeeded(Object pResult) {
      super.succeeded(pResult);
      mCurrentState = CurrentState.FINISHED_PROCESSING;
    }

    @Override
    protected void finished() {
      super.finished();
      // Redraws the form from whichever state succeeded or cancelled left.
      updateFormBasedOnStatus();
    }
  }

  @Override
  public void didFinishScanning() {
  }

  @Override
  public void didFinishProcessing() {
  }

  @Override
  public void didScanFolder(PJFolderChangesBean pChangesBean) {
    if (pChangesBean.getTotalChanges() == 0) {
      return;
    }
  }

  @Override
  public void didScanImage(PJImageFile pImageFile) {
    // Called from the background job, so the label change is posted to the event dispatch thread;
    // each scanned file name follows the PREPARING prefix, e.g. "Preparing images for processing:
    // IMG_0001.jpg".
    SwingUtilities.invokeLater(() -> lblLoading.setText("Preparing images for processing: " + pImageFile.getSrcFile().getName()));
  }

  /**
   * Folders without changes get no panel. A directory seen again reuses its existing panel from
   * processFolderMap instead of creating a second one. Called by the processing task, so the
   * panels are changed on the event dispatch thread.
   */
  @Override
  public void didStartProcessingFolder(PJFolderChangesBean pFolder) {
    SwingUtilities.invokeLater(() -> {
      if (pFolder.getTotalChanges() == 0) {
        return;
      }
      System.out.println("adding " + pFolder.getDir());
      ProcessedFolderPanel folderPanel = processFolderMap.get(pFolder.getDir());
      if (folderPanel == null) {
        folderPanel = new ProcessedFolderPanel(new File(pFolder.getDir()));
        processFolderMap.put(pFolder.getDir(), folderPanel);
      }
      // Passes the number of images to change in this folder, which the panel's progress bar is
      // later compared against.
      folderPanel.startedProcessing(pFolder.getTotalImagesToChange());
      System.out.println("Max: " + folderPanel.getProgBar().getMaximum());
      // Adding a component that is already in this container moves it to the end rather than
      // duplicating it; updateUI redraws the grid.
      panelScrollContent.add(folderPanel);
      panelScrollContent.updateUI();
    });
  }

  @Override
  public void didProcessImage(String pImage) {
    SwingUtilities.invokeLater(() -> {
      // The map holds entries keyed by the directory strings stored by didStartProcessingFolder; a
      // value with no entry is ignored.
      ProcessedFolderPanel folderPanel = processFolderMap.get(pImage);
      if (folderPanel == null) {
        return;
      }
      JProgressBar progBar = folderPanel.getProgBar();
      // Advances the bar by one per call. Example: with maximum 3, the third call brings the value
      // to 3, which equals the maximum and marks the folder panel finished.
      progBar.setValue(progBar.getValue() + 1);
      System.out.println("Prog max: " + progBar.getMaximum() + " cur val " + progBar.getValue());
      if (progBar.getMaximum() == progBar.getValue()) {
        folderPanel.finishedProcessing();
      }
    });
  }
}
