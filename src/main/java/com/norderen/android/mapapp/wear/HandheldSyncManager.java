/*
 * Sends map data to watch nodes over the Wearable Data Layer. Small JSON payloads go as messages:
 * sync data, the GPX request and reset. Zip files for regions and map parts are built by
 * TransferBuilder and streamed over channels by sendFile. Methods called from the listener service
 * target one node and block on Tasks.await, so they must run off the main thread. The async entry
 * points run AsyncTasks that list the connected nodes and then send to each one in turn. Failures
 * are logged or printed and not rethrown, so callers get no failure signal.
 */
package com.norderen.android.mapapp.wear;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.Waypoint;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.utils.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class HandheldSyncManager {

    private static final String TAG = "HandheldSyncManager";

    private final MapAppLogger logger;
    private final RegionsRepository regionsRepository;
    private final TransferBuilder transferBuilder;
    private final Context context;

    public HandheldSyncManager(MapAppLogger logger, RegionsRepository regionsRepository, TransferBuilder transferBuilder, Context context) {
        this.logger = logger;
        this.regionsRepository = regionsRepository;
        this.transferBuilder = transferBuilder;
        this.context = context;
    }

    public void sendRequestSyncAsync() {
        // Broadcasts the startup sync data to every connected node on a background thread.
        new StartupRequestTask().execute();
    }

    void sendStartupMapData(String nodeId) {
        logger.logInfo(TAG, "sendStartupMapData");
        // The sync data item is serialized to JSON with a default Gson.
        final String data = new Gson().toJson(transferBuilder.buildSyncDataItem());
        try {
            // Tasks.await throws IllegalStateException on the main thread, which is why the async
            // task or the listener service calls this.
            Tasks.await(Wearable.getMessageClient(context).sendMessage(nodeId, "/request-start-sync", data.getBytes()));
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void resetAsync() {
        logger.logInfo(TAG, "resetAsync");
        // Sends an empty payload on "/request-reset" to every connected node.
        new SendAsyncTask().execute("/request-reset", "");
    }

    public void sendRegion(String regionName, String nodeId) {
        try {
            // Any exception, including one from the repository lookup, falls to the catch below
            // and is only logged.
            String currentRegionName = regionsRepository.getCurrentRegion().getOverviewName();

            File zipFile = transferBuilder.createRegionTransferZipFile(regionName, currentRegionName);

            // A null zip means there is nothing to send. No channel is opened and the watch gets
            // no reply.
            if (zipFile != null) {
                // The "/region" path lets the receiver tell a region zip apart from a map-part
                // zip.
                ChannelClient.Channel channel = Tasks.await(Wearable.getChannelClient(context).openChannel(nodeId, "/region"));
                OutputStream outputStream = Tasks.await(Wearable.getChannelClient(context).getOutputStream(channel));
                // sendFile closes this output stream when it finishes, which ends the data the
                // watch reads.
                sendFile(outputStream, zipFile);
                logger.logInfo(TAG, "sendRegion sendFile done");
            }
        } catch (Exception e) {
            logger.logError(TAG, "sendRegion failed", e);
        }
    }

    public void sendMapPart(String mapPartName, String nodeId) {
        try {
            File zipFile = transferBuilder.createMapPartTransferZipFile(mapPartName);

            if (zipFile != null) {
                // Same flow as sendRegion, but the zip goes out on the "/map-part" channel path.
                ChannelClient.Channel channel = Tasks.await(Wearable.getChannelClient(context).openChannel(nodeId, "/map-part"));
                OutputStream outputStream = Tasks.await(Wearable.getChannelClient(context).getOutputStream(channel));
                sendFile(outputStream, zipFile);
                logger.logInfo(TAG, "sendMapPart sendFile done");
            }
        } catch (Exception e) {
            logger.logError(TAG, "sendMapPart failed", e);
        }
    }

    /**
     * The set removes duplicate ids. With no connected nodes it is empty, so callers loop zero
     * times and send nothing.
     */
    private Collection<String> getNodes() throws ExecutionException, InterruptedException {
        HashSet<String> results = new HashSet<>();
        for (Node node : Tasks.await(Wearable.getNodeClient(context).getConnectedNodes())) {
            results.add(node.getId());
        }
        return results;
    }

    /**
     * Collects the ids of all current waypoints and paths and sends them as GpxRequest JSON on
     * "/request-gpx-file".
     */
    public void requestGpxData(String nodeId) {
        try {
            List<Long> waypointIds = new ArrayList<>();
            for (Waypoint waypoint : WaypointCollection.getInstance().waypoints) {
                waypointIds.add(Long.valueOf(waypoint.getID()));
            }
            List<Long> pathIds = new ArrayList<>();
            for (MapPath path : PathCollection.getInstance().paths) {
                pathIds.add(Long.valueOf(path.getID()));
            }
            // Path ids go first and waypoint ids second, matching the GpxRequest constructor
            // order.
            GpxRequest gpxRequest = new GpxRequest(CollectionUtils.toLongArray(pathIds), CollectionUtils.toLongArray(waypointIds));
            final String data = new Gson().toJson(gpxRequest);
            Tasks.await(Wearable.getMessageClient(context).sendMessage(nodeId, "/request-gpx-file", data.getBytes()));
        } catch (Exception e) {
            logger.logError(TAG, "RequestGpxDataTask failed", e);
        }
    }

    /**
     * Copies the file in 16 KB chunks until read returns -1, then flushes. For example, a
     * 40,000-byte file is written as 16384, 16384 and 7232 bytes. Both streams are closed in the
     * finally block even after a failure, so the caller must not reuse os.
     */
    public void sendFile(OutputStream os, File file) {
        FileInputStream input = null;
        try {
            byte[] buf = new byte[16384];
            int len;
            input = new FileInputStream(file);
            while ((len = input.read(buf)) >= 0) {
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            logger.logError(TAG, "sendFile failed for file: " + file.getAbsolutePath(), e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Expects exactly two params: the message path first and the payload string second.
     */
    private class SendAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String path = params[0];
            String data = params[1];
            try {
                // Messages are sent one node at a time, each awaited. An exception stops delivery
                // to the remaining nodes.
                for (String node : getNodes()) {
                    Tasks.await(Wearable.getMessageClient(context).sendMessage(node, path, data.getBytes()));
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * sendStartupMapData catches its own send errors, so the Crashlytics report covers getNodes
     * failures and other runtime exceptions.
     */
    private class StartupRequestTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                for (String node : getNodes()) {
                    sendStartupMapData(node);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return null;
        }
    }
}
