/*
 * A Wearable listener service that answers requests from a connected watch node. onCreate builds
 * the logger, a TransferBuilder rooted in the app's external files directory, a
 * HandheldSyncManager and a GpxHandler, and every callback relies on them. Incoming messages are
 * routed by path to the sync manager, which replies to the node that sent each one. Channels
 * opened on "/transfer-gpx-file" pass their input stream to GpxHandler. Every opened channel is
 * closed afterwards, whatever its path.
 */
package com.norderen.android.mapapp.wear;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * Handles messages and channels from connected wearable nodes.
 */
public class DataLayerListenerService extends WearableListenerService {

    private static final String TAG = "DataLayerListenerService";

    private MapAppLogger logger;
    private HandheldSyncManager handheldSyncManager;
    private GpxHandler gpxHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        logger = new MapAppLogger();
        FileAgent fileAgent = new FileAgent();

        // The app-specific external files directory is the root TransferBuilder uses for the files
        // it prepares.
        File rootDir = getExternalFilesDir(null);

        TransferBuilder transferBuilder = new TransferBuilder(rootDir, fileAgent, this, logger);

        this.handheldSyncManager = new HandheldSyncManager(logger, RegionsRepository.getInstance(), transferBuilder, this);

        this.gpxHandler = new GpxHandler(logger);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        logger.logInfo(TAG, "onMessageReceived, path: " + path);

        // Paths not listed below are logged above and otherwise ignored.
        switch (path) {
            case "/request-startup":
                // Map data is sent before GPX data is requested. Both calls go to the sender and
                // block this callback until they finish.
                handheldSyncManager.sendStartupMapData(messageEvent.getSourceNodeId());
                handheldSyncManager.requestGpxData(messageEvent.getSourceNodeId());
                break;
            case "/get-region":
                // The payload bytes are decoded with the platform default charset. This must match
                // how the watch encoded the name.
                String regionName = new String(messageEvent.getData());
                handheldSyncManager.sendRegion(regionName, messageEvent.getSourceNodeId());
                break;
            case "/get-map-part":
                String mapPartName = new String(messageEvent.getData());
                handheldSyncManager.sendMapPart(mapPartName, messageEvent.getSourceNodeId());
                break;
        }
    }

    @Override
    public void onChannelOpened(ChannelClient.Channel channel) {
        String path = channel.getPath();
        logger.logInfo(TAG, "onChannelOpened, path: " + path);
        try {
            // A channel on any other path gets no handling and is closed straight away by the
            // finally block.
            if (path.equals("/transfer-gpx-file")) {
                // getInputStream returns null if opening the stream failed, and that null is
                // passed to append.
                gpxHandler.append(getInputStream(channel));
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            try {
                // Waits until the close completes before the callback returns.
                Tasks.await(Wearable.getChannelClient(this).close(channel));
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks until the channel's input stream is available. Returns null if the task fails or the
     * wait is interrupted.
     */
    private InputStream getInputStream(ChannelClient.Channel channel) {
        try {
            return Tasks.await(Wearable.getChannelClient(this).getInputStream(channel));
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
