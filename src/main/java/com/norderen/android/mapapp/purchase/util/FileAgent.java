/*
 * Extracts and builds zip archives, deletes files, and creates the app's storage folders under
 * Globals.APP_PATH. unzip reads entries from a ZipInputStream and writes each one under targetPath
 * + fileName, reporting progress in ten-percent steps to a Downloader listener. zipToFile walks
 * files and directories through recursiveWrite and writeZipEntry into one ZipOutputStream.
 * ensureFileSystemSetup must create the base directory before the folders inside it, because those
 * are made with single-level mkdir. Failures in unzip are sent to Crashlytics and rethrown, while
 * most other methods ignore or only print their errors.
 */
package com.norderen.android.mapapp.purchase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.service.Downloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileAgent {

    private static final int BUFFER_SIZE = 1024;

    private MapAppLogger logger = new MapAppLogger();
    private static final String TAG = "FileAgent";

    /**
     * Returns true only once at least one file entry has been written, so an archive that holds
     * only directory entries returns false. Progress is measured against the length of targetPath
     * + fileName + ".zip", not of _zipFile.
     */
    public boolean unzip(String _zipFile, String _targetPath, String fileName, Downloader.OnProgressChangedListener _onDownloadProgressChange) throws IOException
    {
        boolean succeed=false;
        BufferedOutputStream _dest=null;
        FileInputStream _fis=null;
        ZipInputStream _zis=null;
        ZipEntry _entry=null;

        int totalBytesRead = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        int currentProgress = 0;
        int zipFileSize = (int) new File(_targetPath + fileName + ".zip").length();
        // Every extracted path is checked against this canonical base. For example, with base
        // /data/maps/x, the entry "../y" resolves to /data/maps/y and is rejected.
        String _basePath = new File(_targetPath + fileName).getCanonicalPath();

        _fis = new FileInputStream(_zipFile);
        _zis = new ZipInputStream(new BufferedInputStream(_fis, BUFFER_SIZE));

        try {
            while ((_entry = _zis.getNextEntry()) != null) {
                String _filePath = _targetPath + fileName + "/" + _entry.getName();
                File _fileOrDirectory = new File(_filePath);
                String _canonicalPath = _fileOrDirectory.getCanonicalPath();
                // The separator is appended so that a sibling such as /data/maps/x2 does not pass
                // a plain prefix test against /data/maps/x.
                if (!_canonicalPath.equals(_basePath)
                        && !_canonicalPath.startsWith(_basePath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + _entry.getName());
                }

                if(_entry.isDirectory())
                {
                    if(!_fileOrDirectory.isDirectory()){
                        _fileOrDirectory.mkdirs();
                    }
                }
                else
                {

                    // The parent is created even when the archive has no directory entry before
                    // its files.
                    File parent_dir = _fileOrDirectory.getParentFile();
                    if(parent_dir != null)
                    {
                        if(!parent_dir.isDirectory())
                        {
                            parent_dir.mkdirs();
                        }
                    }

                    // false truncates any existing file, so re-extracting over old data replaces
                    // it rather than appending to it.
                    FileOutputStream _fos = new FileOutputStream(_fileOrDirectory, false);
                    _dest = new BufferedOutputStream(_fos, BUFFER_SIZE);
                    try {
                        int count = 0;
                        while ((count = _zis.read(buf, 0, BUFFER_SIZE)) != -1) {
                            _dest.write(buf, 0, count);
                        }
                        // The compressed size is added after the entry has been read in full. The
                        // sum is clamped so the percentage never goes over 100.
                        totalBytesRead += _entry.getCompressedSize();
                        if (totalBytesRead > zipFileSize){
                            totalBytesRead = zipFileSize;
                        }

                        // Progress is reported in rounded steps of ten percent
                        int tenPercentFigure = 0;
                        // If zipFileSize is 0, the clamp makes this 0.0 / 0, which is NaN, and the
                        // cast turns that into 0.
                        int newProgress = (int) ((((double)totalBytesRead / zipFileSize)) * 100);
                        // Adding 5 before the integer division rounds to the nearest ten: 44 gives
                        // 40, and 45 gives 50. The listener is called only when that rounded step
                        // changes.
                        tenPercentFigure = ((newProgress + 5) / 10 ) * 10;

                        if (tenPercentFigure != currentProgress) {
                            _onDownloadProgressChange.onProgressChanged(tenPercentFigure);
                            currentProgress = tenPercentFigure;
                        }

                        _zis.closeEntry();

                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        throw ex;
                    } finally {
                        try {
                            _dest.flush();
                            _dest.close();
                        } catch (IOException ex) {

                        }
                    }
                    succeed=true;
                }
            }
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);

            throw ex;
        } finally {
            try {
                // Closing the zip stream also closes the BufferedInputStream and FileInputStream
                // under it.
                _zis.close();
            } catch (IOException ex) {

            }
        }
        return succeed;
    }

    /**
     * Any existing archive is removed first, so the output holds only the files passed in.
     * finish() writes the central directory before close(). An archive left without it could not
     * be read.
     */
    public void zipToFile(File[] _files, File destFile) throws IOException {
        if (destFile.exists()){
            destFile.delete();
        }

        ZipOutputStream _zip=null;

        try {
            _zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
            recursiveWrite(_files, _zip, "");

        } finally{
            if(_zip != null) {
                try {
                    _zip.finish();
                    _zip.close();
                } catch (IOException e) {
                    throw e;
                }
            }

        }
    }

    /**
     * Top-level files go at the archive root. Files inside a directory get that directory's path
     * below the top level as a prefix.
     */
    private void recursiveWrite(File[] _files, ZipOutputStream zip, String path) throws IOException {

        for(File _file : _files){
            if(_file.isDirectory()){
                // The directory name and a separator are added to the prefix. For example, a
                // top-level folder "maps" holding "a.txt" gives the entry "maps/a.txt".
                recursiveWrite(_file.listFiles(), zip, path + _file.getName() + File.separator);
            }
            else{
                writeZipEntry(zip, _file, path);

            }
        }

    }

    private void writeZipEntry(ZipOutputStream zip, File _file, String path) throws IOException {

        FileInputStream _fis=new FileInputStream(_file);
        BufferedInputStream _bis=new BufferedInputStream(_fis, BUFFER_SIZE);

        try {
            int count = 0;
            byte data[] = new byte[BUFFER_SIZE];

            // No closeEntry is called here. putNextEntry closes the previous entry, and finish()
            // in zipToFile closes the last one.
            zip.putNextEntry(new ZipEntry(path + _file.getName()));

            while ((count = _bis.read(data, 0 , BUFFER_SIZE)) != -1)
            {
                zip.write(data, 0, count);
            }
        } catch (Exception e) {
            throw e;
        } finally{
            try {
                _bis.close();
            } catch (IOException e) {
                e.toString();
            }
        }
    }

    /**
     * File.delete fails, and so the method returns false, for a missing path and for a non-empty
     * directory. Both outcomes go through MapAppLogger, with no exception.
     */
    public boolean delete(String folderPath, String fileName) {
        File filePath = new File(folderPath, fileName);
        boolean deleted = filePath.delete();
        if (deleted){
            logger.logInfo(TAG, String.format("Successfully deleted uri: %s", filePath.getAbsolutePath()));
        } else {
            logger.logError(TAG, String.format("Delet failed for uri: %s", filePath.getAbsolutePath()), null);
        }

        return deleted;
    }

    public void deleteAllExcept(List<String> filesToKeep, String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists()) {
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles != null) {
                for (File file : listOfFiles) {
                    String filename = file.getName();
                    boolean keepFile = false;
                    for (String keepFilename : filesToKeep) {
                        // Names must match exactly and are compared only with direct children of
                        // the folder. Nested contents are never checked on their own.
                        if (keepFilename.equals(filename)) {
                            keepFile = true;
                            break;
                        }
                    }
                    if (!keepFile) {
                        if (file.isDirectory()) {
                            // A directory is removed by an external "rm -r" process. exec does not
                            // wait for it, so the directory may still exist when the method
                            // returns, and its exit status is never read.
                            String[] linuxCommand = {"rm", "-r", file.getPath()};
                            Runtime rt = Runtime.getRuntime();
                            try {
                                rt.exec(linuxCommand);
                            } catch (IOException e) {
                            }
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs one heading, then the names of the folder's direct children at debug level. Nothing is
     * logged for the children when the folder does not exist.
     */
    public static void listFiles(String message, String folderPath) {

        File folder = new File(folderPath);

        Log.d(TAG, message);
        if (folder.exists()) {
            File[] listOfFiles = folder.listFiles();
            for (File file : listOfFiles) {
                Log.d(TAG, file.getName());
            }
        }
    }

    public void ensureFileSystemSetup() {

        // create base directory if it is not yet created
        tryCreateBaseDirectory();

        //Create a .nomedia file in the base directory
        createFileIfNotExists(Globals.APP_PATH, ".nomedia");

        //Create user editable data folders if they don't already exist
        File userEditableDataFolder = createDirIfNotExists(Globals.APP_PATH + "userdata");
        //User directories for waypoints and paths
        createDirIfNotExists(userEditableDataFolder.getAbsolutePath() + "/waypoints");
        createDirIfNotExists(userEditableDataFolder.getAbsolutePath() + "/paths");
    }

    /**
     * The File is returned even when createNewFile failed. Callers must check exists() if they
     * depend on the file being there.
     */
    public File createFileIfNotExists(String path, String fileName) {
        File file = new File(path, fileName);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns the File whether or not mkdir succeeded. If the parent does not exist, mkdir fails
     * and nothing is created.
     */
    public File createDirIfNotExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    private void tryCreateBaseDirectory(){

        File extDir = new File(Globals.APP_PATH);
        if (!extDir.exists()) {
            extDir.mkdir();
        }
    }

    /**
     * Returns null only when the app's own package cannot be found. FileProvider requires the
     * authority built here to match a provider declared for the app.
     */
    public static Uri getUriForFile(Context context, File file){

        // Fetch package name dynamically
        PackageInfo info;
        String packageName = "";
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return FileProvider.getUriForFile(context, packageName + ".provider", file);
    }
}
