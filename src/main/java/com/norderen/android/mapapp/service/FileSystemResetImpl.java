package com.norderen.android.mapapp.service;

import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.data.Progress;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileSystemResetImpl implements FileSystemReset {

    private static final String TAG = "FileSystemResetImpl";

    private final RegionsRepository regionsRepository = RegionsRepository.getInstance();
    private FileAgent fileAgent;
    private MapAppLogger logger;

    @Inject
    public FileSystemResetImpl() {
        fileAgent = new FileAgent();
        logger = new MapAppLogger();
    }

    /**
     * Resets repositories (e.g. RegionRepository) persisted in the files system
     *      and deletes ALL data in the app folder that is not referenced in any of the repositories.
     */
    @Override
    public void reset() {
        List<String> fileNamesToKeep = new ArrayList<>();

        // This must run before the names are collected. It prunes the region repository, so only
        // the regions it keeps are protected from deletion.
        List<String> countryNamesAndISOs = resetCountryRepository();
        ArrayList<String> mapPartNames = RegionMapPartsRepository.getInstance().getDownloadedMapPartNames();

        fileNamesToKeep.addAll(countryNamesAndISOs);
        fileNamesToKeep.addAll(mapPartNames);
        // .nomedia and userdata are in no repository but must survive the wipe.
        fileNamesToKeep.add(".nomedia");
        fileNamesToKeep.add("userdata");

        log(fileNamesToKeep);

        // Everything under APP_PATH that is not in this list is deleted. A name missing from the
        // list means that file is lost.
        fileAgent.deleteAllExcept(fileNamesToKeep, Globals.APP_PATH);
    }

    /**
     * Deletes everything but finished downloads in the repository.
     * Also sets the current region to none if no finished downloads exist.
     *
     * @return names of files and directories relevant for the repository
     */
    private List<String> resetCountryRepository()
    {
        regionsRepository.deleteAllExceptProgressDone();

        List<Country> regions =
                regionsRepository.getRegionByProgress(Progress.DONE);

        // When no region is left, the current region would refer to deleted data, so it is
        // cleared.
        if (regions.size() == 0) {
            regionsRepository.clearCurrentRegion();
        }

        List<String> fileNames = new ArrayList<>();

        // Each kept region protects two names: its ISO and its overview name.
        for (Country country : regions) {
            fileNames.add(country.getIso());
            fileNames.add(country.getOverviewName());
        }

        return fileNames;
    }

    private void log(List<String> fileNamesToKeep) {
        // An empty list logs nothing, and the delete in reset still runs.
        if (fileNamesToKeep.size() == 0) {
            return;
        }

        String message = "Excluding files and mapParts: " + fileNamesToKeep.toString();
        logger.logInfo(TAG, message);
    }
}
