package com.norderen.android.mapapp.wear;

/**
 * Values with a leading slash are message paths and the others are data keys. REQUEST_LOGS and
 * REQUEST_CLEAR_LOGS have no slash. REQUEST_LOGS_TIMESTAMP_KEY has one despite its KEY suffix.
 */
public class WearApiKeyPath {
    /***
     * Send messages
     * ***/
    // Request ws items and paths - request ws Items and paths from main device
    public static final String REQUEST_WEARABLE_MAP_ITEMS_PATH = "/request-wearable-map-items-path";
    // Response ws items and paths - Send ws items and paths to wearable
    public static final String RESPONSE_WEARABLE_MAP_ITEMS_PATH = "/response-wearable-map-items-path";
    // Request ws start sync - Request ws start
    public static final String REQUEST_WEARABLE_START_SYNC = "/request-wearable-start-sync";
    // Request start sync - Request start
    public static final String REQUEST_START_SYNC = "/request-start-sync";
    // Send region
    public static final String REGION_PATH = "/region";
    /**
     * Keys used with REGION_PATH messages.
     */
    public static final String REGION_KEY = "region";
    public static final String REGION_NAME_KEY = "region-name";
    public static final String REGION_OVERVIEW_NAME_KEY = "region-overview-name";
    public static final String REGION_MAPS_FILE_KEY = "region-maps-file";
    public static final String REGION_KDTREE_FILE_KEY = "region-kdtree";
    // Send Map Part
    public static final String MAP_PART_PATH = "/map-part";
    /**
     * Keys used with MAP_PART_PATH messages.
     */
    public static final String MAP_PART_KEY = "map-part";
    public static final String MAP_PART_NAME_KEY = "map-part-name-key";
    public static final String MAP_PARTS_ARRAY_LIST_KEY = "map-parts-array-list-key";
    public static final String MAP_PARTS_ARRAY = "map-parts-array";
    public static final String ALL_SYNC_DATA_KEY = "all-sync-data";
    public static final String HAS_REGION = "has-region";
    // Sync (contains information about what regions and map parts there are on device)
    public static final String SYNC_PATH = "/sync";
    /**
     * Used with SYNC_PATH to mark the sync as finished.
     */
    public static final String SYNC_COMPLETE = "sync-complete";
    // Get Region (Requests a region) - request a specific region
    public static final String GET_REGION = "/get-region";
    // Get Map Part - Request a specific map part
    public static final String GET_MAP_PART = "/get-map-part";

    /** Fetch Logs **/
    // Request Logs
    public static final String REQUEST_LOGS = "request-logs";
    /**
     * This value starts with a slash; keep it exactly as is wherever it is matched.
     */
    public static final String REQUEST_LOGS_TIMESTAMP_KEY = "/request-logs-timestamp";
    // Upload Logs
    public static final String UPLOAD_LOGS_PATH = "/upload-logs";
    public static final String UPLOAD_LOGS_DATA = "upload-logs-data";
    // Request Clear Logs
    public static final String REQUEST_CLEAR_LOGS = "request-clear-logs";

    /** Fetch GPX **/
    // Request GPX
    public static final String REQUEST_GPX_FILE = "/request-gpx-file";
    // Transfer GPX
    public static final String TRANSFER_GPX_FILE_PATH = "/transfer-gpx-file";
    /**
     * Key for the GPX payload sent on TRANSFER_GPX_FILE_PATH.
     */
    public static final String TRANSFER_GPX_FILE_DATA = "transfer-gpx-file-data";
    public static final String REQUEST_STARTUP = "/request-startup";
    public static final String REQUEST_RESET = "/request-reset";
}
