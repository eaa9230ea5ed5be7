/*
 * Downloads a country's overview package and its two text files, then unpacks the package and
 * marks that region as done and current. Steps run in a fixed order: authenticate, look up the
 * country, record its overview name, download, extract, delete the zip, then update the region.
 * Progress goes out as plain RegionDownloadProgressMessage events, and the result goes out as one
 * sticky DownloadProcessCompletedMessage.
 */
package com.norderen.android.mapapp.purchase.service;

import android.app.IntentService;
import android.content.Intent;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.Authentication;
import com.norderen.android.mapapp.purchase.AuthenticationResponse;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.data.Progress;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.datacontract.GetCountryResponse;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class RegionDownloadIntentService extends IntentService {

  static final public String EXTRA_REGION = "extra-region";
  private static final String TAG = "RegionDownloadIntentService";
  private Downloader downloader;

  private Extracter extracter;
  private RegionsRepository regionsRepository;
  private IPurchaseRepository purchaseRepository;
  /**
   * Unlike the other collaborators, this one is set when the field is declared instead of in
   * onHandleIntent.
   */
  private EventBus eventBus = EventBus.getDefault();
  private MapAppLogger logger;

  private String downloading;
  private String processing;

  public RegionDownloadIntentService() {
    super("RegionDownloadIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    logger = new MapAppLogger();
    regionsRepository = RegionsRepository.getInstance();
    purchaseRepository = new PurchaseRepository();
    extracter = new Extracter();
    downloader = new Downloader(this);

    // These resources are posted unchanged as progress labels and are not used as format patterns.
    downloading = getString(R.string.ProcessDownloading);
    processing = getString(R.string.ProcessExtracting);

    String regionOrCountry = intent.getStringExtra(EXTRA_REGION);

    initializeDownloadProcess(regionOrCountry);
  }

  private void initializeDownloadProcess(String regionOrCountry) {
    try {
      logger.logInfo(TAG, "Trying to download region " + regionOrCountry);
      AuthenticationResponse authResponse = Authentication.getAuthToken(this);

      if (authResponse.Exception != null) {
        eventBus.postSticky(new DownloadProcessCompletedMessage(false, authResponse.Exception.getMessage()));
        return;
      }

      GetCountryResponse country = purchaseRepository.getCountrySync(regionOrCountry);

      // The overview name is stored under the requested code before any download starts.
      regionsRepository.updateRegion(regionOrCountry, country.getOverviewName());

      Downloader.DownloadResult result = download(country, authResponse.Token);

      // The default resource is replaced by result.ErrorRes when present; for example, a null
      // ErrorRes posts the OverviewMapDownloadError text. Both branches forward ErrorCode.
      if (!result.Success) {
        String errorMessage = getString(R.string.OverviewMapDownloadError);
        if (result.ErrorRes != null) {
          errorMessage = getString(result.ErrorRes);
          eventBus.postSticky(new DownloadProcessCompletedMessage(false, errorMessage, result.ErrorCode));
        } else {
          eventBus.postSticky(new DownloadProcessCompletedMessage(false, errorMessage, result.ErrorCode));
        }

        // The warning is logged with a null throwable, because the failure came back as a result
        // instead of an exception.
        logger.logWarning(TAG, "Error occurred while downloading or extracting: " + errorMessage, null);
        return;
      }

      if (!extract(country)) {
        eventBus.postSticky(new DownloadProcessCompletedMessage(false, getString(R.string.OverviewMapExtractError)));
        return;
      }

      eventBus.postSticky(new DownloadProcessCompletedMessage(true, null));
    } catch (IOException e) {
      logger.logError(TAG, "Error occurred while downloading or extracting", e);
      eventBus.postSticky(new DownloadProcessCompletedMessage(false, getString(R.string.OverviewMapDownloadError)));
    }
  }

  /**
   * Three downloads run in order: package, KDTree.txt, then Maps.txt. The first failure returns at
   * once, so Maps.txt is not fetched when KDTree.txt fails. Only the package download reports
   * progress.
   */
  private Downloader.DownloadResult download(GetCountryResponse country, String authToken) throws IOException {
    eventBus.post(new RegionDownloadProgressMessage(downloading, 0));

    Downloader.DownloadResult packageResult = downloader.downloadCountryPackage(country.getCountry(), country.getOverviewName(), authToken, (progress) ->
        eventBus.post(new RegionDownloadProgressMessage(downloading, progress)));

    if (!packageResult.Success) return packageResult;

    Downloader.DownloadResult kdTreeResult = downloader.downloadCountryFile(country.getCountry(), "KDTree.txt", authToken);

    if (!kdTreeResult.Success) return kdTreeResult;

    return downloader.downloadCountryFile(country.getCountry(), "Maps.txt", authToken);
  }

  /**
   * The archive name equals the overview name; with PurchaseRepository, getCountry() returns the
   * requested code unchanged.
   */
  private boolean extract(GetCountryResponse country) throws IOException {
    eventBus.post(new RegionDownloadProgressMessage(processing, 0));

    if (!extracter.extract(country.getOverviewName(), (progress) -> eventBus.post(new RegionDownloadProgressMessage(processing, progress)))) {
      return false;
    }

    if (!extracter.delete(Globals.APP_PATH, country.getOverviewName() + ".zip")) return false;


    // The region is marked DONE and made current only after the extract and the zip delete both
    // succeed.
    regionsRepository.updateRegion(country.getCountry(), Progress.DONE);
    regionsRepository.setCurrentRegion(country.getCountry());
    return true;
  }

}
