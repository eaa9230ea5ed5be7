/*
 * Keeps one shared list of named group coordinates and merges placemark XML into it. The parser
 * reads each name and comma-separated longitude,latitude,altitude text, and builds one
 * GroupCoordinate per closing Placemark tag. updateIndividualsFromFile matches those by alias
 * against the shared list, moving existing entries and appending the rest, while getIndividuals
 * returns a new list holding the same entries.
 */
package com.norderen.android.mapapp.map;

import android.util.Xml;

import com.norderen.android.mapapp.purchase.datacontract.GroupCoordinate;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Process-wide holder of group member coordinates, reached through getInstance.
 */
public class IndividualCollection {

	public List<GroupCoordinate> individuals;
	private static final String GPX_INDIVIDUALS_FILE_PATH_DIR = "userdata" + File.separator + "waypoints";
	private static IndividualCollection _instance;

	private IndividualCollection() {
		individuals = new ArrayList<GroupCoordinate>();
	}

	public static IndividualCollection getInstance() {
		if (_instance == null)
			_instance = new IndividualCollection();

		return _instance;
	}

	public List<GroupCoordinate> getIndividuals() {
		return new ArrayList<GroupCoordinate>(individuals);
	}

	public static List<GroupCoordinate> deserializeIndividualsFromString(String data)
			throws XmlPullParserException, IOException {
		List<GroupCoordinate> individualCoordinates = new ArrayList<GroupCoordinate>();
		XmlPullParser parser = Xml.newPullParser();

		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(new StringReader(data));

		String longitude = "", latitude = "", altitude = "";
		String alias = "";
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (parser.getEventType() == XmlPullParser.START_TAG && name.equals("name")) {
				parser.next();
				alias = parser.getText();
			}
			else if (parser.getEventType() == XmlPullParser.START_TAG && name.equals("coordinates")) {
				parser.next();
				// A value such as "10.5,59.9,0" splits into three parts; any other count keeps the
				// earlier strings, so a Placemark without a valid triple reaches
				// Double.parseDouble("") and throws NumberFormatException.
				String[] coord = parser.getText().split(",");
				if (coord.length == 3) {
					longitude = coord[0];
					latitude = coord[1];
					altitude = coord[2];
				}
			}

			if (parser.getEventType() == XmlPullParser.END_TAG && name.equals("Placemark")) {

				double lon = Double.parseDouble(longitude);
				double lat = Double.parseDouble(latitude);
				// the altitude is only validated, it is not stored
				if (!(altitude == null || altitude.equals("")))
					Double.parseDouble(altitude);

				if (alias == null)
					alias = "";
				// Latitude is passed before longitude, the reverse of the text order, and altitude
				// is always 0.
				GroupCoordinate coordinate = new GroupCoordinate(alias, lat, lon, 0);
				individualCoordinates.add(coordinate);

				// Cleared so the next Placemark does not inherit this one's name or position.
				longitude = "";
				latitude = "";
				altitude = "";
				alias = "";
			}
		}

		return individualCoordinates;
	}

	public void updateIndividualsFromFile(String data) throws IOException,
			XmlPullParserException, ParseException {
		List<GroupCoordinate> deSerializedIndividuals = deserializeIndividualsFromString(data);
		List<GroupCoordinate> newIndividuals = new ArrayList<GroupCoordinate>();
		for (GroupCoordinate c : deSerializedIndividuals) {

			boolean coordinateAlreadyExists = false;
			for (GroupCoordinate existing : individuals) {

				// Only the first entry with an equal alias is updated. For existing A and incoming
				// A, B, B, A moves and B is added twice, because incoming entries are not checked
				// against each other.
				if (c.alias.equals(existing.alias)) {
					existing.latitude = c.latitude;
					existing.longitude = c.longitude;
					coordinateAlreadyExists = true;
					break;
				}
			}

			if (!coordinateAlreadyExists)
				newIndividuals.add(c);
		}

		// Appended after the scan, so an entry added here is not matched against later incoming
		// entries in the same call.
		for (GroupCoordinate individual : newIndividuals)
			individuals.add(individual);
		
	}
}
