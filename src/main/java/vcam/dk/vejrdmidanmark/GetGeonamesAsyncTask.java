/*
 * Turns a typed place name into coordinates, a postcode and a country code, saves them in the
 * default shared preferences and passes them to MainActivity.UpdateWeatherCurrentLocation. execute
 * runs onPreExecute on the caller's thread, doInBackground on a single-thread executor and
 * onPostExecute on the main looper, and the steps share results through instance and static
 * fields. GeoNames search is asked first; Danish Dataforsyningen lookups, a built-in postcode list
 * and Google geocoding fill gaps. A failed value is a string containing "Error", and onPostExecute
 * tests for that before storing or forwarding anything. When the lookup fails and the preference
 * flag GetGeonamesAsyncTask_RunOnlyOne is false, onPostExecute sets the flag and starts one new
 * task with the first word of the name; with the flag set, doInBackground may use its Danish
 * fallbacks, and onPostExecute clears the flag.
 */
package vcam.dk.vejrdmidanmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGeonamesAsyncTask {
	/**
	 * The executor is shut down as soon as its one task is queued, so each instance can run a
	 * single lookup; a second execute on the same instance is rejected by the executor.
	 */
	private  final ExecutorService executors;
	SharedPreferences preferences;
	String DefaultText = "", DataGeoLatLon = "", DataGeoLonLat = "", PostCode = "", CountryCode = "";
	/**
	 * Static, so a newer instance overwrites the raw name. It keeps the text as typed, before
	 * encoding, for the postcode list search, the " - " check and the retry.
	 */
	static String CityNameTemp = "";
	public static String Geonameid = "";
	public static String Lat;
	public static String Lon;
	/**
	 * Shared by every instance and created anew by each constructor; all writes in this class go
	 * through it.
	 */
	static SharedPreferences.Editor editor;
	private static Context mContext;
	/**
	 * SammeBySomSidst is true when the encoded name equals the stored one. In that case
	 * doInBackground reads saved coordinates instead of querying, and onPostExecute stores nothing
	 * and sends an empty postcode.
	 */
	Boolean RunOnlyOne = false, SammeBySomSidst = false;

	public GetGeonamesAsyncTask(Context context) {
		mContext = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
		executors = Executors.newSingleThreadExecutor();
	}

	private void startBackground(final String... url) {
		onPreExecute();
		// The run goes on this task's own thread, which ends after it. onPreExecute runs on the
		// caller's thread, and onPostExecute is posted to the main thread.
		executors.execute(new Runnable() {
			@Override
			public void run() {
				doInBackground(url);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onPostExecute();
					}
				});
			}
		});
		// shutdown lets the already queued task finish but takes no more, so the thread ends after
		// this run.
		executors.shutdown();
	}

	public void execute(final String... urls) {
		startBackground(urls);
	}

	/**
	 * Clears the running flag at once; a task already queued still runs, because shutdown does not
	 * interrupt it.
	 */
	public void shutdown() {
		MainActivity.myTaskGeonamesRunning = false;
		executors.shutdown();
	}

	public boolean isShutdown() {
		return executors.isShutdown();
	}

	public void onPreExecute() {
		if (MainActivity.DebugMode) {
			String TimeStamp = preferences.getString("Debug_TimeStamp", "");
			Date date = new Date();
			SimpleDateFormat now = new SimpleDateFormat("HH:mm:ss.SS");
			TimeStamp += "\nGetGeoNam_1: " + now.format(date);
			GetGeonamesAsyncTask.editor.putString("Debug_TimeStamp", TimeStamp);
			GetGeonamesAsyncTask.editor.commit();
			// Touches a view, so this works only when execute is called on the main thread.
			MainActivity.mtextViewAppVersion.setText(TimeStamp);
		}
		MainActivity.myTaskGeonamesRunning = true;
	}

	public void doInBackground(String... url) {
		// The first argument is a place name, not an address to fetch; calling with no argument
		// throws here.
		DefaultText = url[0];
		CityNameTemp = DefaultText; //Bruges til at tjekke by, efter listens gennemløb.
		// Any name containing these two city names is reduced to that name with a fixed postcode.
		// The non-empty PostCode then keeps the later postcode-list search from running.
		if (DefaultText.contains("København")) {
			DefaultText = "København";
			PostCode = "1000";
		} else if (DefaultText.contains("Frederiksberg")) {
			DefaultText = "Frederiksberg";
			PostCode = "2000";
		}

		if (DefaultText.contains(",")) {
			// Text after the first comma, with spaces removed: "Aarhus C, DK" gives "DK". The
			// GeoNames result replaces it unless the same-city path is taken, where it is the only
			// country code sent on.
			CountryCode = DefaultText.substring(DefaultText.indexOf(",") + 1);
			CountryCode = CountryCode.replace(" ", "");
		}

		// Only spaces are encoded: "Aarhus C, DK" becomes "Aarhus%20C,%20DK", and other characters
		// go into the URLs as they are.
		DefaultText = DefaultText.replace(" ", "%20");

		// The stored name is the %20-encoded form, so the comparison is against encoded text. It
		// is written before any lookup, and removed again below when every service fails, so the
		// same name is then looked up anew.
		String LastSelectetCityGeonames = preferences.getString("LastSelectetCityGeonames", "");

		//Der skal også være et Check på adresse/postnummer. Lige nu vil den IKKE opdatere, hvis der inttast et andet postnummer, men samme by
		if (LastSelectetCityGeonames.equals(DefaultText))
			SammeBySomSidst = true;
		else {
			SammeBySomSidst = false;
			GetGeonamesAsyncTask.editor.putString("LastSelectetCityGeonames", DefaultText);
			GetGeonamesAsyncTask.editor.commit();
		}

		if (!SammeBySomSidst) {
			//Geoname ----------------------------------------------------------
			String UrlGeonames = "https://secure.geonames.org/search?q=" + DefaultText + "&maxRows=10&username=YOUR_GEONAMES_USERNAME";
			String[] LatLon = GetLatLonGeonameIdContryCode(GetExtDialogAsyncTask.readInputStreamToString(UrlGeonames));
			Lat = LatLon[0];
			Lon = LatLon[1];
			Geonameid = LatLon[2];
			CountryCode = LatLon[3];

			// Built for appending after a lat= parameter, e.g. "56.15&lon=10.21". It holds "Error"
			// only when Lat or Lon does.
			DataGeoLatLon = Lat + "&lon=" + Lon;
			DataGeoLonLat = Lon + "&lat=" + Lat;


			//Geonames fejl, men postnummer OG dkPostnummer burger findes; og postnummer skal HELT OPLAGT KUN BRUGES TIL DK!
			if (preferences.getBoolean("GetGeonamesAsyncTask_RunOnlyOne", false) && DataGeoLatLon.contains("Error")) {

				if (DefaultText.contains(",")) {
					DefaultText = DefaultText.substring(0, DefaultText.indexOf(",")).trim();
				}


				String UrlDataForsyningen = "https://api.dataforsyningen.dk/postnumre/autocomplete?q=" + DefaultText;
				String[] DataforsyningenLatLongDKpost = GetLatLonPostnummer(GetExtDialogAsyncTask.readInputStreamToString(UrlDataForsyningen));
				Lat = DataforsyningenLatLongDKpost[0];
				Lon = DataforsyningenLatLongDKpost[1];
				PostCode = DataforsyningenLatLongDKpost[2];
				// Dataforsyningen covers Denmark only, so the country is fixed whether or not the
				// lookup worked.
				CountryCode = "DK";

				if (Lat.contains("Error")) {
					//Hvis Dataforsyningen fejler, så hent Latitude/Longitud fra Gogle...
					String[] google_geocode = getPostcodeFromCityName(DefaultText);
					if (!google_geocode[0].equals("")) { // Google knows none either: the Error marks stay
						Lat = google_geocode[0];
						Lon = google_geocode[1];
					}
				}

				//Dataforsyningen gav intet postnummer, så det hentes fra Google
				if (PostCode.contains("Error") && !Lat.contains("Error")) {
					//Google geocode ----------------------------------------------------------
					String[] google_geocode = getPostcode(Lat, Lon);
					PostCode = google_geocode[0];
					CountryCode = google_geocode[1];
				}
				DataGeoLatLon = Lat + "&lon=" + Lon;
				DataGeoLonLat = Lon + "&lat=" + Lat;
			}
			if (DataGeoLatLon.contains("Error")) GetGeonamesAsyncTask.editor.remove("LastSelectetCityGeonames").commit();

			//dkpostnummer ----------------------------------------------------------
			//KUN hvis landet = Danmark (DK)
			if (!CityNameTemp.contains(" - ") && PostCode.equals("") && CountryCode.equals("DK")) {
				//Tjek om indtastede by findes på listen
				String CityList_Search = CityNameTemp;
				if (CityList_Search.contains(",")) {
					CityList_Search = CityNameTemp.substring(0, CityNameTemp.indexOf(",")).trim();
				}
				// The first list entry that contains the search text as a substring wins, so a
				// short name can match inside a longer one; its digits are taken as the postcode.
				String[] splitList = Default.GetPostnummerListName().split(";");
				for (int i = 0; i < splitList.length; i++) {
					if (splitList[i].contains(CityList_Search)) {
						PostCode = Default.removeNonDigits(splitList[i]);
						break;
					}
				}
				//Hvis ikke fundet, så prøv først deslen før evt. komme.
				if (PostCode.equals("")) {
					//gi det et forsøg med delvis søgning og kun første del, hvis der er komme eller blanke
					if (CityNameTemp.contains(" "))
						CityList_Search = CityNameTemp.substring(0, CityNameTemp.indexOf(" ")).trim();

					CityList_Search = CityList_Search.replace(",", "");
					for (int i = 0; i < splitList.length; i++) {
						if (splitList[i].contains(CityList_Search)) {
							PostCode = Default.removeNonDigits(splitList[i]);
							break;
						}
					}
				}


				// Reverse lookups from the coordinates, in order: GeoNames nearby postal codes,
				// then Dataforsyningen (x is longitude, y latitude), then Google. Each is tried
				// only while the postcode still holds "Error".
				if (PostCode.equals("") && !Lat.contains("Error")) {
					String UrlGeonames2 = "https://secure.geonames.org/findNearbyPostalCodes?lat=" + Lat + "&lng=" + Lon + "&username=YOUR_GEONAMES_USERNAME";
					String[] PostNr2 = GetPostalcodeContryCode(GetExtDialogAsyncTask.readInputStreamToString(UrlGeonames2));
					PostCode = PostNr2[0];
					CountryCode = PostNr2[1];

					//GeoNames gav intet postnummer, så prøv Dataforsyningen
					if (PostCode.contains("Error") && !Lat.contains("Error")) {
						//dataforsyningen ----------------------------------------------------------
						String UrlDataForsyningen2 = "https://api.dataforsyningen.dk/adgangsadresser/reverse?x=" + Lon + "&y=" + Lat + "&struktur=mini";
						String[] DataforsyningenLatLongDKpost = GetPostnummer(GetExtDialogAsyncTask.readInputStreamToString(UrlDataForsyningen2));
						PostCode = DataforsyningenLatLongDKpost[0];
						CountryCode = DataforsyningenLatLongDKpost[1];
					}

					//Dataforsyningen gav intet postnummer, så prøv Google
					if (PostCode.contains("Error") && !Lat.contains("Error")) {
						//Google geocode ----------------------------------------------------------
						String[] google_geocode = getPostcode(Lat, Lon);
						PostCode = google_geocode[0];
						CountryCode = google_geocode[1];
					}
				}
			}
		} else {
			//Samme by som sidst: brug de gemte koordinater
			DataGeoLatLon = preferences.getString("DataGeoLatLng", "");
			DataGeoLonLat = preferences.getString("DataGeoLonLat", "");
		}
	}


	public void onPostExecute() {
		// Only the first failure retries; the retry inherits the set flag, so it ends in the else
		// branch and cannot start another.
		if (!(preferences.getBoolean("GetGeonamesAsyncTask_RunOnlyOne", false)) && DataGeoLatLon.contains("Error")) {

			editor.putBoolean("GetGeonamesAsyncTask_RunOnlyOne", true);
			editor.commit();

			try {
				// "Aarhus C, DK" is retried as "Aarhus".
				String by = CityNameTemp;
				if (by.contains(" "))
					by = CityNameTemp.substring(0, CityNameTemp.indexOf(" ")).trim();

				// Replaces the task held by MainActivity; the running flag stays true until the
				// retry finishes.
				MainActivity.myTaskGeonames = new GetGeonamesAsyncTask(mContext);
				MainActivity.myTaskGeonames.execute(by);

			}
			//Hvis byen ikke er sat
			catch (IndexOutOfBoundsException ex) {
			}
		} else {

			// The postcode slot depends on the input. "8000 - Aarhus C" yields "8000" and DK. A DK
			// result uses PostCode, after Default.CheckZipCode. Any other country gets the
			// GeoNames id.
			String ZipCode;
			if (!SammeBySomSidst) {
				if (CityNameTemp.contains(" - ")) {
					ZipCode = Default.removeNonDigits(CityNameTemp);
					ZipCode = Default.CheckZipCode(ZipCode);
					CountryCode = "DK";
				} else if (CountryCode.equals("DK")) {
					ZipCode = Default.CheckZipCode(PostCode);
					PostCode = ZipCode;
				} else {
					ZipCode = Geonameid;
				}

				// Fields holding "Error" are not written, so the earlier stored value for that key
				// stays.
				if (!ZipCode.contains("Error"))
					editor.putString("Adresse_PostCode", ZipCode);

				if (!Lat.contains("Error"))
					editor.putString("MyLat", "" + Lat);

				if (!Lon.contains("Error"))
					editor.putString("MyLong", "" + Lon);

				if (!DataGeoLatLon.contains("Error"))
					editor.putString("DataGeoLatLng", DataGeoLatLon);

				if (!DataGeoLonLat.contains("Error"))
					editor.putString("DataGeoLonLat", DataGeoLonLat);

				if (!CountryCode.contains("Error"))
					editor.putString("CountryCode", CountryCode);

				editor.commit();
			} else {
				ZipCode = "";
			}

			// Cleared on every non-retry path, so a later failed name may again retry once.
			editor.putBoolean("GetGeonamesAsyncTask_RunOnlyOne", false);
			editor.commit();


			// Slots: 0 is lat&lon, 1 is always empty, 2 is the postcode or GeoNames id, 3 is the
			// country code, 4 is lon&lat. A failed value is sent as "".
			String[] CurrentLocation = new String[5];
			CurrentLocation[0] = "";
			CurrentLocation[1] = "";
			CurrentLocation[2] = "";
			CurrentLocation[3] = "";
			CurrentLocation[4] = "";

			if (!DataGeoLatLon.contains("Error"))
				CurrentLocation[0] = DataGeoLatLon;
			CurrentLocation[1] = "";
			if (!ZipCode.contains("Error"))
				CurrentLocation[2] = ZipCode;
			if (!CountryCode.contains("Error"))
				CurrentLocation[3] = CountryCode;
			if (!DataGeoLonLat.contains("Error"))
				CurrentLocation[4] = DataGeoLonLat;

			MainActivity.UpdateWeatherCurrentLocation(CurrentLocation);

			MainActivity.myTaskGeonamesRunning = false;
		}

		if (MainActivity.DebugMode) {
			String TimeStamp = preferences.getString("Debug_TimeStamp", "");
			Date date = new Date();
			SimpleDateFormat now = new SimpleDateFormat("HH:mm:ss.SS");
			TimeStamp += "\nGetGeoNam_2: " + now.format(date);
			editor.putString("Debug_TimeStamp", TimeStamp);
			editor.commit();
			MainActivity.mtextViewAppVersion.setText(TimeStamp);
		}
	}

	/**
	 * Scans the XML as text and takes the first <lat>, <lng>, <geonameId> and <countryCode>, which
	 * belong to the first search hit; each added number is the length of the opening tag. If a
	 * substring call throws, the slots not yet filled stay null.
	 */
	public static String[] GetLatLonGeonameIdContryCode(String result) {
		String[] RetunLatLong = new String[4];

		// "Error" is returned only when a lat or lng tag is missing; a missing geonameId or
		// countryCode tag does not cause it.
		if (result.contains("<lat>") && result.contains("<lng>")) {
			try {
				String TempString;
				TempString = result.substring(result.indexOf("<lat>") + 5);          //Position fsat på <lat>
				RetunLatLong[0] = TempString.substring(0, TempString.indexOf("</lat>")).trim();

				TempString = result.substring(result.indexOf("<lng>") + 5);          //Position fsat på <lng>. Der er 5 tegn med i start-tegnet
				RetunLatLong[1] = TempString.substring(0, TempString.indexOf("</lng>")).trim();

				TempString = result.substring(result.indexOf("<geonameId>") + 11);    //Position fsat på <geonameId>. Der er 11 tegn med i start-tegnet
				RetunLatLong[2] = TempString.substring(0, TempString.indexOf("</geonameId>")).trim();

				TempString = result.substring(result.indexOf("<countryCode>") + 13);    //Position fsat på <countryCode>. Der er 13 tegn med i start-tegnet
				RetunLatLong[3] = TempString.substring(0, TempString.indexOf("</countryCode>")).trim();


			} catch (IndexOutOfBoundsException ex) {
			}
		} else {
			RetunLatLong[0] = "Error_GetGeonamesAsyncTask";
			RetunLatLong[1] = "Error_GetGeonamesAsyncTask";
			RetunLatLong[2] = "Error_GetGeonamesAsyncTask";
			RetunLatLong[3] = "Error_GetGeonamesAsyncTask";
		}

		return RetunLatLong;
	}

	public static String[] GetPostalcodeContryCode(String result) {
		String[] RetunLatLong = new String[2];

		// The test is for the bare word, without the angle brackets, and the first postal code in
		// the response is taken.
		if (result.contains("postalcode")) {
			try {

				String TempString;

				TempString = result.substring(result.indexOf("<postalcode>") + 12);    //Position fsat på <postalcode>. Der er 12 tegn med i start-tegnet
				RetunLatLong[0] = TempString.substring(0, TempString.indexOf("</postalcode>")).trim();

				TempString = result.substring(result.indexOf("<countryCode>") + 13);    //Position fsat på <countryCode>. Der er 13 tegn med i start-tegnet
				RetunLatLong[1] = TempString.substring(0, TempString.indexOf("</countryCode>")).trim();
			} catch (IndexOutOfBoundsException ex) {
			}
		} else {
			RetunLatLong[0] = "Error_api.geonames.org/findNearbyPostalCodes";
			RetunLatLong[1] = "Error_api.geonames.org/findNearbyPostalCodes";
		}

		return RetunLatLong;
	}


	/**
	 * Reads JSON as text: each value runs from after the key up to the next comma, e.g.
	 * "visueltcenter_y": 56.15, gives "56.15". The y centre is latitude and x longitude. The
	 * postcode is the first key ending in nr, with its quotes stripped.
	 */
	public static String[] GetLatLonPostnummer(String result) {
		String[] RetunLatLong = new String[3];

		if (result.contains("visueltcenter_y") && result.contains("visueltcenter_x")) {
			try {
				String TempString;
				TempString = result.substring(result.indexOf("visueltcenter_y\":") + 17);          //Position fsat på <visueltcenter_y\
				RetunLatLong[0] = TempString.substring(0, TempString.indexOf(",")).trim().replace(" ", "");

				TempString = result.substring(result.indexOf("visueltcenter_x\":") + 17);          //Position fsat på <visueltcenter_x\
				RetunLatLong[1] = TempString.substring(0, TempString.indexOf(",")).trim().replace(" ", "");

				TempString = result.substring(result.indexOf("nr\":") + 4);    //Position fsat på <nr\.
				RetunLatLong[2] = TempString.substring(0, TempString.indexOf(",")).trim().replace("\"", "");
			} catch (IndexOutOfBoundsException ex) {
			}
		} else {
			RetunLatLong[0] = "Error_api.dataforsyningen.dk";
			RetunLatLong[1] = "Error_api.dataforsyningen.dk";
			RetunLatLong[2] = "Error_api.dataforsyningen.dk";
		}

		return RetunLatLong;
	}

	/**
	 * Only the first two slots are set. On failure the country is "" rather than an "Error" value.
	 */
	public static String[] GetPostnummer(String result) {
		String[] RetunLatLong = new String[3];

		if (result.contains("postnr")) {
			try {
				String TempString;
				TempString = result.substring(result.indexOf("postnr\":") + 8);          //Position fsat på <nr\
				RetunLatLong[0] = TempString.substring(0, TempString.indexOf(",")).trim().replace(" ", "").replace("\"","");
				RetunLatLong[1] = "DK"; //Postnummer KUN for DK!

			} catch (IndexOutOfBoundsException ex) {
			}
		} else {
			RetunLatLong[0] = "Error_api.dataforsyningen.dk";
			RetunLatLong[1] = "";
		}

		return RetunLatLong;
	}


	/**
	 * Uses only the first result. The "types" array is read as its text and searched with
	 * contains; if several components match, the last one wins. A JSON failure returns "" values,
	 * not "Error".
	 */
	public String[] getPostcode(final String lat, final String lng) {
		String postal_code = "";
		String country = "";

		JSONObject object = getLocationInfo(lat, lng);
		String formatedAddress;

		try {
			formatedAddress = object.getJSONArray("results").getJSONObject(0).getString("formatted_address");


			JSONArray jsonObjArray = object.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");

			for (int i = 0; i < jsonObjArray.length(); i++) {
				String type_look = jsonObjArray.getJSONObject(i).getString("types");

				if (type_look.contains("postal_code"))
					postal_code = jsonObjArray.getJSONObject(i).getString("long_name");

				if (type_look.contains("country"))
					country = jsonObjArray.getJSONObject(i).getString("short_name");
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new String[]{postal_code, country};
	}

	/**
	 * If the response does not parse, an empty object is returned, and getJSONArray("results") in
	 * the caller then throws a JSONException, which the caller catches.
	 */
	public JSONObject getLocationInfo(String lat, String lng) {

		JSONObject jsonObj = new JSONObject();
		try {
			String url = "https://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
			String UrlRespons = GetExtDialogAsyncTask.readInputStreamToString(url);

			jsonObj = new JSONObject(UrlRespons);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

	/**
	 * The loop overwrites on each result, so the last result's coordinates are returned. If there
	 * is no result, both are "", which the caller tests.
	 */
	public String[] getPostcodeFromCityName(final String CityName) {
		String latitude = "";
		String longitude = "";

		JSONObject object = getLocationInfoFromCity(CityName);
		try {
			JSONArray jsonObjArray = object.getJSONArray("results");
			for (int i = 0; i < jsonObjArray.length(); i++) {
				JSONObject externalJsonObject = jsonObjArray.getJSONObject(i);
				JSONObject geometryJsonObject = externalJsonObject.getJSONObject("geometry");
				JSONObject locationJsonObject = geometryJsonObject.getJSONObject("location");
				latitude = locationJsonObject.getString("lat");
				longitude = locationJsonObject.getString("lng");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new String[]{latitude, longitude};
	}

	public JSONObject getLocationInfoFromCity(String CityName) {
		JSONObject jsonObj = new JSONObject();
		try {
			// The name arrives already %20-encoded and cut at the first comma by doInBackground.
			String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + CityName + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
			String UrlRespons = GetExtDialogAsyncTask.readInputStreamToString(url);

			jsonObj = new JSONObject(UrlRespons);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}
}
