/*
 * Provides the fixed opening and closing text of a GPX 1.1 document, a process-wide source of
 * increasing path IDs, and a reader that returns a file's text line by line. The header opens the
 * gpx element and its metadata block, and the footer closes the gpx element, so any text written
 * between them becomes the element's body.
 */
package com.norderen.android.mapapp.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class GpxUtils {

    public static final String HEADERDATA = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
            + "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"MapApp Topo\">\n"
            + "\t<metadata>\n"
            + "\t\t<link href=\"http://www.topo-maker.example\">\n"
            + "\t\t\t<text>Example Cartography Ltd</text>\n"
            + "\t\t</link>\n" + "\t</metadata>\n";

    public static final String FOOTERDATA = "</gpx>\n";

    private static long lastPathID;

    /**
     * Millisecond clock value, or one more than the last ID given, so no ID repeats in the process.
     */
    public static synchronized long getNewPathID()
    {
        // Two calls within the same millisecond at clock 1000 return 1000 and then 1001, and a
        // clock that falls behind the last ID still yields a larger value.
        lastPathID = Math.max(System.currentTimeMillis(), lastPathID + 1);
        return lastPathID;
    }

    public static String getGPXFileContent(File file) throws IOException
    {
        String lineString = "";

        URL gpxFileURL;
        gpxFileURL = file.toURI().toURL();

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gpxFileURL.openStream(), "UTF-8"))) {
            StringBuffer content = new StringBuffer(lineString.length());
            while ((lineString = bufferedReader.readLine()) != null) {
                // Each line is trimmed and then ends with a newline, so indentation is dropped and
                // a last line without one gains it; an empty file gives an empty string.
                content.append(lineString.trim()).append("\n");
            }
            return content.toString();
        }

    }

}
