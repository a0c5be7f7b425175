package de.pd.pjim2.controller;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.bean.PJImageFile;
import de.pd.pjim2.bean.PJImageSearchResult;
import de.pd.pjim2.bean.PJParameters;
import de.pd.pjim2.event.ImageProcessEvent;
import de.pd.pjim2.log.Logger;
import de.pd.pjim2.util.ExifUtil;
import de.pd.pjim2.util.FileUtil;
import de.pd.pjim2.util.ImageUtil;
import de.pd.pjim2.util.SettingsUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class PJImageController {

    private Logger mLogger;
    private PJParameters mParams;
    private ImageProcessEvent mProcessEvent;
    private boolean isCanceled;

    public PJImageController(Logger pLogger, ImageProcessEvent pProcEvt) {
        mLogger = pLogger;
        mProcessEvent = pProcEvt;

    }

    /**
     * Prepare the files by scanning for images and checking, if any changes
     * need to be done.
     */
    public PJImageSearchResult prepare(PJParameters pParams)
            throws PJImageControllerException {

        // Cleared on every scan so that cancelling an earlier run does not stop this one at once.
        isCanceled = false;
        // scanFolder reads the move, rename, rotate, offset and subfolder options from these
        // parameters.
        mParams = pParams;

        String srcDir = pParams.getSrcDir();

        mLogger.info("Scanning directory: " + srcDir);

        PJImageSearchResult result;

        try {
            result = scanFolder(srcDir);

        } catch (FileNotFoundException e) {
            // A missing folder at any depth of the recursive scan ends up here as DIR_NOT_FOUND,
            // with no partial result.
            throw new PJImageControllerException(PJImageControllerException.ExType.DIR_NOT_FOUND);
        }

        mLogger.info("Found " + result.getTotal() + " image files");
        mProcessEvent.didFinishScanning();

        return result;
    }

    /**
     * Process the images.
     */
    public void proccess(PJImageSearchResult pImgResult) {
        List<PJFolderChangesBean> folders = pImgResult.getFolders();
        for (PJFolderChangesBean folder : folders) {

            // cancel() is only checked between images, so an image that has started is always
            // finished.
            if (isCanceled) {
                break;
            }

            mProcessEvent.didStartProcessingFolder(folder);

            for (PJImageFile img : folder.getImages()) {

                if (isCanceled) {
                    break;
                }

                // Images with no action are skipped before didProcessImage, so they are not
                // reported to the listener.
                if (img.isDoNoAction()) {
                    continue;
                }

                String imgName = img.getSrcFile().getName();

                // Files.move does not create missing directories, so the date folder must exist
                // before the move below.
                if (img.isDoMove()) {
                    String destDir = img.getDstFile().getParent();
                    File destDirFile = new File(destDir);
                    if (!destDirFile.exists()) {
                        destDirFile.mkdir();
                        mLogger.info("Created directory " + destDir);
                    }
                }

                // Rotation works on the source path, so it must run before the rename moves the
                // file away.
                if (img.isDoRotate()) {
                    try {
                        mLogger.info("Rotating " + img.getSrcFile().getAbsolutePath());
                        ImageUtil.rotateImage(img.getSrcFile().getAbsolutePath(), img.getRotateDir());
                    } catch (Exception e) {
                        mLogger.error("Error rotating image " + imgName);
                        e.printStackTrace();
                    }
                }

                // Files.move never replaces another file; a clash or a missing folder is reported
                // and the image stays where it is.
                if (img.isDoRename() || img.isDoMove()) {
                    mLogger.info("Renaming " + imgName + " to " + img.getDstFile().getName());
                    try {
                        Files.move(img.getSrcFile().toPath(), img.getDstFile().toPath());
                    } catch (IOException e) {
                        mLogger.error("Error renaming image " + imgName);
                    }
                }

                // java.io.File is immutable, so getSrcFile() still names the old location here and
                // the source folder is reported.
                mProcessEvent.didProcessImage(img.getSrcFile().getParent());
            }
        }

        // This is sent even after a cancel, so the listener always gets a closing event.
        mProcessEvent.didFinishProcessing();
    }

    /**
     * Scan a folder (recursive, depending on the settings) and if possible add
     * the found images to the search result.
     */
    private PJImageSearchResult scanFolder(String pDir) throws FileNotFoundException {
        // Holds one bean per scanned folder. Subfolder results are added first and this folder
        // last (depth first, children before parent). A folder with no images still gets a bean.
        PJImageSearchResult ret = new PJImageSearchResult();

        File folder = new File(pDir);
        if (!folder.exists()) {
            mLogger.error("Directory " + pDir + " does not exist");
            throw new FileNotFoundException(pDir);
        }

        FileFilter filter = new JpegFilenameFilter();
        // Subdirectories are found only through this listing, so the filter has to accept
        // directories for the recursion to reach them.
        File files[] = folder.listFiles(filter);
        // A regular file or an unreadable folder gives no listing and counts as missing.
        if (files == null) {
            mLogger.error("Directory " + pDir + " could not be read");
            throw new FileNotFoundException(pDir);
        }

        PJFolderChangesBean pjfcb = new PJFolderChangesBean();
        pjfcb.setDir(folder.getAbsolutePath());
        pjfcb.setDirName(folder.getName());

        // These are the names already taken in this folder (every listed name, and those chosen
        // as rename targets). They are used to avoid giving two files the same new name.
        List<String> fileNames = new ArrayList<String>();
        for (File file : files) {
            fileNames.add(file.getName());
        }

        for (File file : files) {

            boolean isDir = file.isDirectory();

            if (isCanceled) {
                break;
            }

            if (isDir) {

                // Should we scan subfolders as well?
                if (mParams.isScanSubfolders()) {

                    PJImageSearchResult tempInner = scanFolder(file.getPath());

                    // Add the found folders in subfolders to this search result.
                    ret.addAll(tempInner.getFolders());
                }

            } else {
                PJImageFile pjimageFile = new PJImageFile();
                pjimageFile.setSrcFile(file);
                pjimageFile.setDstFile(file);

                // Remember whether the image already lies in a date-named folder.
                String lastDir = FileUtil.getLastDir(file.getParent());
                // Images already inside a date-named folder are not moved again into a nested date
                // folder.
                if (FileUtil.isDirDateFormat(lastDir)) {
                    pjimageFile.setInDateDir(true);
                }

                Date exifDate = ExifUtil.getExifDate(file);

                // The date is null, skip this file.
                if (exifDate == null) {
                    mLogger.error("Date was null for " + file.getName());
                    // Files without an EXIF date are not added to the folder and are not reported
                    // to the listener.
                    continue;
                }

                pjimageFile.setImgDate(exifDate);
                String destFolder = file.getParent();

                if (mParams.isMoveImages() && !pjimageFile.isInDateDir()) {
                    destFolder += File.separator + FileUtil.dateToFoldername(exifDate,
                            SettingsUtil.getSettings());

                    pjimageFile.setDoMove(true);
                    pjimageFile.setDstFile(new File(destFolder + File.separator + file.getName()));
                }

                /*
                 * Before we create the filename, first add any hours that have
                 * been set as DateTimeOffset to the actual EXIF date.
                 */
                int dateTimeOffset = mParams.getDateTimeOffset();
                // The offset changes only the new file name. The stored image date and the date
                // folder chosen above both use the raw EXIF date. For example, 23:30 with +2 gives
                // a name for 01:30 of the next day, while the file keeps the folder of the earlier
                // day.
                if (dateTimeOffset != 0) {
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(exifDate);
                    cal.add(Calendar.HOUR_OF_DAY, dateTimeOffset);
                    exifDate = cal.getTime();
                }

                String dateToFilename = FileUtil.dateToFilename(exifDate, SettingsUtil.getSettings(),
                        FileUtil.getFileExtension(file.getName()));
                // The check ignores case, so a name that differs only in case counts as correct
                // and is not renamed.
                boolean fileNameActual = file.getName().equalsIgnoreCase(dateToFilename);

                // Prepare the renaming.
                if (mParams.isRenameImages() && !fileNameActual) {

                    // Dir where to put. If the image is in sub-folder dates, then it should remain there.
                    if (pjimageFile.isInDateDir()) {
                        // Otherwise destFolder keeps the date folder added above when moving is
                        // on, or the source folder when it is off.
                        destFolder = file.getParent();
                    }

                    /*
                     * Check, if the file name that we want to use is not already
                     * in the list of image names that we have. If yes, continue
                     * with the next counter-modification until no conflict.
                     * The file's own name is no conflict.
                     */
                    String targetFileName = dateToFilename;
                    while (fileNames.contains(targetFileName) && !targetFileName.equals(file.getName())) {
                        targetFileName = FileUtil.getNextFilenameSequence(targetFileName);
                        // When no further sequence name exists, the original file name is used
                        // instead.
                        if (targetFileName == null) {
                            targetFileName = file.getName();
                        }
                    }

                    // Once we've found a good filename we can remember it.
                    File dstFile = new File(destFolder + File.separator +
                            targetFileName);

                    // Reserving the name makes later files with the same timestamp take the next
                    // sequence name.
                    fileNames.add(targetFileName);

                    pjimageFile.setDstFile(dstFile);
                    pjimageFile.setDoRename(true);
                }

                if (mParams.isRotateImages()) {
                    int orientation = ExifUtil.getExifOrientation(file);

                    int angle = 0;
                    // EXIF orientations 6 and 8 are the two 90-degree cases. Every other value, 3
                    // included, leaves the image unrotated.
                    if (orientation == 6 || orientation == 8) {
                        angle = orientation == 6 ? ImageUtil.ROT_90 : ImageUtil.ROT_270;

                        pjimageFile.setRotateDir(angle);
                        pjimageFile.setDoRotate(true);
                    }
                }

                pjfcb.addImage(pjimageFile);
                mProcessEvent.didScanImage(pjimageFile);
            }
        }

        ret.add(pjfcb);

        return ret;
    }

    /**
     * Cancel the current processing.
     */
    public void cancel() {
        isCanceled = true;
    }

    /**
     * Just do a preview of what will happen if the user continues.
     */
    public void printPreview(PJImageSearchResult pResult) {

        // An empty result prints nothing, not even the header.
        if (pResult.getTotal() == 0) {
            return;
        }

        for (PJFolderChangesBean folder : pResult.getFolders()) {

            List<PJImageFile> images = folder.getImages();

            mLogger.info("\n=========================");
            mLogger.info("Preview:");
            mLogger.info("=========================\n");

            // An empty string never equals a real parent path, so the header is always printed
            // before the first image of each folder.
            String lastSrcDir = "";
            for (PJImageFile img : images) {

                if (!lastSrcDir.equals(img.getSrcFile().getParent())) {
                    lastSrcDir = img.getSrcFile().getParent();
                    mLogger.info("=========================");
                    mLogger.info("Source dir:\t" + lastSrcDir);
                    // This shows the destination of the first image only. Images from the same
                    // source that go to other date folders are not listed separately here.
                    mLogger.info("Dest dir:\t" + img.getDstFile().getParent());
                    mLogger.info("=========================");
                }

                String srcName = img.getSrcFile().getName();
                String dstName = img.getDstFile().getName();

                if (img.isDoRotate()) {
                    mLogger.info("Rotate " + srcName + " " + img.getRotateDir());
                }

                if (!srcName.equals(dstName)) {
                    mLogger.info(">> " + srcName + " -> " + dstName);
                }

            }
        }
    }

}
