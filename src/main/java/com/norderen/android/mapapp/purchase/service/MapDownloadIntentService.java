/*
 * Handles one intent at a time on the IntentService worker thread. It authenticates, then for a
 * download action registers the named map parts with the server and saves the refreshed part list.
 * It then downloads and extracts each named part in list order, refreshes client info a final
 * time, and reports the outcome through EventBus. Progress is posted as plain events, and the
 * final result is posted as one sticky DownloadProcessCompletedMessage, so a screen that
 * subscribes later still sees it.
 */
package com.norderen.android.mapapp.purchase.service;

import android.app.IntentService;
import android.content.Intent;

import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.Authentication;
import com.norderen.android.mapapp.purchase.AuthenticationResponse;
import com.norderen.android.mapapp.purchase.ClientInfo;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.datacontract.AddMapPartsResponse;
import com.norderen.android.mapapp.purchase.datacontract.GetClientInfoResponse;
import com.norderen.android.mapapp.purchase.datacontract.MapPartDto;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.AddMapPartsCommand;
import com.norderen.android.mapapp.service.ApiManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MapDownloadIntentService extends IntentService {

  /**
   * The extra is read with getStringArrayListExtra, so senders must put an ArrayList of strings
   * under this key.
   */
  static final public String EXTRA_MAP_PART_NAMES = "extra_map_part_names";
  /**
   * Only this action registers parts with the server first; any other action, such as
   * ACTION_RESTORE, goes straight to downloading parts already present in the saved client info.
   */
  static public final String ACTION_DOWNLOAD = "action_download";
  static public final String ACTION_RESTORE = "action_restore";

  private static final String TAG = "MapDownloadIntentService";

  private Downloader downloader;
  private Extracter extracter;
  private RegionMapPartsRepository regionMapPartsRepository;
  private EventBus eventBus;
  private MapAppLogger logger;
  private ApiManager.MapAppApi mapAppApi;
  private ApplicationState applicationState;

  /**
   * Both strings are used as format patterns and receive the 1-based map number and the total
   * count as arguments.
   */
  private String downloading;
  private String processing;

  public MapDownloadIntentService() {
    super("MapDownloadIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Collaborators are rebuilt on every intent; IntentService handles intents one after another,
    // so two runs never share these fields at the same time.
    logger = new MapAppLogger();
    eventBus = EventBus.getDefault();
    extracter = new Extracter();
    downloader = new Downloader(this);
    regionMapPartsRepository = RegionMapPartsRepository.getInstance();
    applicationState = ApplicationState.getInstance();
    mapAppApi = ApiManager.getMapAppApi();

    downloading = getString(R.string.PurchaseProcessDownloading);
    processing = getString(R.string.PurchaseProcessExtracting);

    run(intent.getStringArrayListExtra(EXTRA_MAP_PART_NAMES), intent.getAction());
  }

  /**
   * Every return path and the catch block post exactly one sticky completion message, with success
   * true only after all parts are done and the final refresh succeeds.
   */
  private void run(List<String> names, String action) {
    try {
      // Authentication reports failure through the Exception field instead of throwing, so its
      // message is forwarded as the failure text.
      AuthenticationResponse authResponse = Authentication.getAuthToken(this);
      if (authResponse.Exception != null) {
        eventBus.postSticky(new DownloadProcessCompletedMessage(false, authResponse.Exception.getMessage()));
        return;
      }

      if (ACTION_DOWNLOAD.equals(action)) {
        // The list is copied into an array of exactly its size; toArray fills a passed array that
        // is large enough.
        AddMapPartsCommand addMapPartsCommand = new AddMapPartsCommand();
        addMapPartsCommand.MapPartNames = new String[names.size()];
        names.toArray(addMapPartsCommand.MapPartNames);

        // execute() runs the Retrofit call synchronously, which is acceptable because this code
        // runs off the main thread.
        Response<AddMapPartsResponse> addMapPartsResponse = mapAppApi.addMapParts(addMapPartsCommand).execute();

        // isSuccessful() is false for non-2xx HTTP codes, and message() is the HTTP reason phrase.
        if (!addMapPartsResponse.isSuccessful()) {
          eventBus.postSticky(new DownloadProcessCompletedMessage(false, addMapPartsResponse.message()));
          return;
        }

        Response<GetClientInfoResponse> clientInfoResponse = mapAppApi.getClientInfo().execute();

        if (!clientInfoResponse.isSuccessful()) {
          eventBus.postSticky(new DownloadProcessCompletedMessage(false, clientInfoResponse.message()));
          return;
        }

        // The saved part list is replaced with the server's list rather than merged, so the lookup
        // below can find the parts just added.
        updateClientInfo(clientInfoResponse.body().MapParts);
      }

      // Read once before the loop; each name is matched against this array with exact,
      // case-sensitive equals.
      MapPartDto[] mapParts = applicationState.getClientInfo().MapParts;

      // i is advanced in the body so progress messages show a 1-based map number
      for (int i = 0; i < names.size(); ) {
        String name = names.get(i);
        MapPartDto mapPartDto = null;
        for (MapPartDto nextMapPart : mapParts) {
          if (name.equals(nextMapPart.getName())) {
            mapPartDto = nextMapPart;
            break;
          }
        }
        // With two names, the first pass reports map 1 of 2 and the second reports map 2 of 2.
        i++;
        int count = names.size();
        // This is an effectively final copy of i, so the progress lambda can capture it; i itself
        // is reassigned and cannot be captured.
        int mapNumber = i;

        eventBus.post(new DownloadProgressMessage(String.format(downloading, i, count), 0));

        Downloader.DownloadResult result = downloader.downloadMapPart(mapPartDto.getName(), authResponse.Token, (progress) ->
            eventBus.post(new DownloadProgressMessage(String.format(downloading, mapNumber, count), progress)));

        // A failed part ends the run; parts extracted earlier stay marked done, and the final
        // client info refresh is skipped.
        if (!result.Success) {
          eventBus.postSticky(new DownloadProcessCompletedMessage(false, "Error occurred while downloading or extracting", result.ErrorCode));
          return;
        }

        if (!extract(mapPartDto, i, count)) {
          eventBus.postSticky(new DownloadProcessCompletedMessage(false, "Error occurred while downloading or extracting"));
          return;
        }
      }

      // This second refresh runs for restore as well as download, after every part has been
      // extracted.
      Response<GetClientInfoResponse> clientInfoResponse = mapAppApi.getClientInfo().execute();

      if (!clientInfoResponse.isSuccessful()) {
        eventBus.postSticky(new DownloadProcessCompletedMessage(false, clientInfoResponse.message()));
        return;
      }

      updateClientInfo(clientInfoResponse.body().MapParts);

      eventBus.postSticky(new DownloadProcessCompletedMessage(true, null));
    } catch (Exception e) {
      // Catches network IO and runtime exceptions alike and reports them with one generic message.
      logger.logError(TAG, "Error occurred while downloading or extracting", e);
      eventBus.postSticky(new DownloadProcessCompletedMessage(false, "Error occurred while downloading or extracting"));
    }
  }

  private Downloader.DownloadResult download(MapPartDto mapPartDto, int mapNumber, int mapCount, String authToken) {
    String mapPartName = mapPartDto.getName();
    eventBus.post(new DownloadProgressMessage(String.format(downloading, mapNumber, mapCount), 0));
    return downloader.downloadMapPart(mapPartName, authToken, (progress) ->
        eventBus.post(new DownloadProgressMessage(String.format(downloading, mapNumber, mapCount), progress)));
  }

  /**
   * Runs in three steps: unpack, delete "<name>.zip" from Globals.APP_PATH, then mark the part
   * done with its changed timestamp; markDone is reached only when both earlier steps succeed.
   */
  private boolean extract(MapPartDto mapPartDto, int mapNumber, int mapCount) {
    String mapPartName = mapPartDto.getName();

    // Progress resets to 0 under the extracting label before the extracter reports its own values.
    eventBus.post(new DownloadProgressMessage(String.format(processing, mapNumber, mapCount), 0));

    if (!extracter.extract(mapPartName, (progress) ->
        eventBus.post(new DownloadProgressMessage(String.format(processing, mapNumber, mapCount), progress)))) {
      return false;
    }

    if (!extracter.delete(Globals.APP_PATH, mapPartName + ".zip")) return false;

    regionMapPartsRepository.markDone(mapPartName, mapPartDto.getChangedTimestamp());

    return true;
  }

  /**
   * Overwrites MapParts on the saved ClientInfo object and persists it through saveClientInfo.
   */
  private void updateClientInfo(MapPartDto[] mapPartsToAdd) {
    ClientInfo clientInfo = applicationState.getClientInfo();
    clientInfo.MapParts = mapPartsToAdd;
    applicationState.saveClientInfo(clientInfo);
  }

}
