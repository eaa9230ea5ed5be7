/*
 * Packs map data for transfer into a zip under the given files directory. Each entry point builds
 * a sync payload from the region and map part repositories and writes it with Gson to data.json.
 * It then zips that file together with the named region or map part files into temp.zip. Both file
 * names are fixed, so each call overwrites the files left by the previous one, and an IOException
 * is logged and becomes a null result.
 */
package com.norderen.android.mapapp.wear;

import android.content.Context;

import com.google.gson.Gson;
import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.datacontract.MapPartDto;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TransferBuilder {
    // region private fields
    private final Context context;
    private final File root;
    private final RegionsRepository regionsRepository;
    private final MapAppLogger logger;
    private final FileAgent fileAgent;
    // endregion

    // region private const
    private static final String TAG = "TransferBuilder";
    public static final String DATA_FILE = "data.json";
    public static final String TRANSFER_FILE = "temp.zip";
    // endregion

    // region ctor
    public TransferBuilder(File filesDir, FileAgent fileAgent, Context context, MapAppLogger logger) {
        this.context = context;
        regionsRepository = RegionsRepository.getInstance();
        this.root = filesDir;
        this.fileAgent = fileAgent;
        this.logger = logger;
    }
    // endregion

    // region public
    public File createRegionTransferZipFile(String region, String mapPart) {
        // buildSyncDataItem runs before the try, so its exceptions propagate instead of being
        // logged. mapPart is stored as the overview name and is also used as a file name; for
        // example, region "swe" and mapPart "p" zip data.json, root/swe and root/p.
        RegionSyncData src = new RegionSyncData(region, mapPart, buildSyncDataItem());
        File syncDataFile;
        File regionFile;
        File mapPartFile;
        try {
            syncDataFile = createDataFile(src);
            regionFile = new File(root, region);
            mapPartFile = new File(root, mapPart);
            return createTransferZipFile(syncDataFile, regionFile, mapPartFile);
        } catch (IOException e) {
            logger.logError(TAG, "createRegionTransferZipFile failed.", e);
        }

        return null;
    }

    /**
     * Package-private, with the same flow as the region variant, but the zip holds only data.json
     * and the map part file.
     */
    File createMapPartTransferZipFile(String mapPart) {
        MapPartSyncData src = new MapPartSyncData(mapPart, buildSyncDataItem());
        File syncDataFile;
        File mapPartFile;
        try {
            syncDataFile = createDataFile(src);
            mapPartFile = new File(root, mapPart);
            return createTransferZipFile(syncDataFile, mapPartFile);
        } catch (IOException e) {
            logger.logError(TAG, "createMapPartTransferZipFile failed.", e);
        }

        return null;
    }
    // endregion

    private<T> File createDataFile(T src) throws IOException {
        File dataFile = new File(root, DATA_FILE);
        final Gson gson = new Gson();
        String syncDataString = gson.toJson(src);

        // Opened with append set to false, so an earlier data.json is truncated rather than
        // extended.
        try (FileOutputStream dataFileOutputStream = new FileOutputStream(dataFile, false)) {
            dataFileOutputStream.write(syncDataString.getBytes());
        }

        return dataFile;
    }

    private File createTransferZipFile(File... files) throws IOException {
        // The returned File is always root/temp.zip, whatever files were passed in.
        File transferFile = new File(root, TRANSFER_FILE);
        fileAgent.zipToFile(files, transferFile);

        return transferFile;
    }

    SyncDataItem buildSyncDataItem()
    {
        // Regions.
        List<Country> regions = regionsRepository.getAllRegions();
        // Region ISO codes keep the order of the repository's list.
        String[] regionsArray = new String[regions.size()];
        for (int index = 0; index < regions.size(); index++) {
            regionsArray[index] = regions.get(index).getIso();
        }

        // MapPartDtos.
        List<MapPartDto> mapPartDtos = RegionMapPartsRepository.getInstance().getMapPartDtos();
        MapPartDto[] mapPartDtosArray = mapPartDtos.toArray(new MapPartDto[mapPartDtos.size()]);

        // Set everything.
        SyncDataItem item = new SyncDataItem();
        item.MapPartsDtos = mapPartDtosArray;
        item.Regions = regionsArray;
        // Needs a current region; if getCurrentRegion() returns null, this throws
        // NullPointerException before any file is written.
        item.SelectedRegion = RegionsRepository.getInstance().getCurrentRegion().getIso();

        return item;
    }

}
