/*
 * Checks municipal weather warnings and builds an HTML summary that groups areas sharing the same
 * warning text. Depending on the mode passed to execute, it then posts a notification, shows a
 * menu icon, or hides both, and saves the summary in shared preferences. The asynchronous path
 * follows the same order as the forecast check: onPreExecute, doInBackground on a single-thread
 * executor, then onPostExecute posted to the main looper. GetInfoToDialog is a separate
 * synchronous parser for an item-based feed that writes titles into preferences.
 * InputStreamToString is the HTTP helper used for the fetch. Both paths write the shared
 * DMIMessage and DMIVarslerAktiv fields.
 */
package vcam.dk.Notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.GetExtDialogAsyncTask;
import vcam.dk.vejrdmidanmark.MainActivity;

public class CheckWarningsMunicipalities
{
	private final Context mContext;
	Warnings warnings;
	private String response="";
	String title = "";
	String link = "";
	String description = "";
	String pubDate = "";
	/**
	 * On the asynchronous path this holds the mode ("Noti", "Menu" or other); GetInfoToDialog
	 * overwrites it with a result code.
	 */
	String Status = "OK";
	String temp = "";
	String LinkEnd ="";
	String ISO = "utf-8";
	/**
	 * TitleCountInfo numbers the preference keys "title0", "title1" and so on written by
	 * GetInfoToDialog.
	 */
	int TitleCountInfo = 0;
	int DescriptionCountInfo = 0;
	int LinkCountInfo = 0;
	/**
	 * Counts items across GetInfoToDialog calls; it is never reset here, so its single-item check
	 * depends on earlier calls.
	 */
	int ItemCountInfo = 0;
	/**
	 * Static and reassigned by every constructor, so all instances read the same preferences
	 * object.
	 */
	static SharedPreferences preferences;
	String DMIMessage = "";
	Boolean DMIVarslerAktiv=false;
	private final ExecutorService executors;

	public CheckWarningsMunicipalities(Context context) {
		this.mContext = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		executors = Executors.newSingleThreadExecutor();
	}

	private void startBackground(String... params) {
		onPreExecute();
		executors.execute(new Runnable() {
			@Override
			public void run() {
				doInBackground(params);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(warnings);
					}
				});
			}
		});
	}

	public void execute(String... params) {
		startBackground(params);
	}

	public void shutdown() {
		// Clears the same MainActivity flag that onPreExecute sets and onPostExecute clears.
		MainActivity.CheckNewsTaskTestRunning = false;
		executors.shutdown();
	}

	public boolean isShutdown() {
		return executors.isShutdown();
	}

	public void onPreExecute() {
		MainActivity.CheckNewsTaskTestRunning = true;
		DMIVarslerAktiv=false;
	}

	public void doInBackground(String... params)
	{
		warnings = new Warnings();
		// Only the Danish country code fetches; the default is "DK" when the preference is unset.
		if(preferences.getString("CountryCode", "DK").equals("DK")) {
			Status = params[0];
			ISO = "utf-8";
			TitleCountInfo = 0;
			DescriptionCountInfo = 0;
			LinkCountInfo = 0;
			String indhold = "";
			LinkEnd="/";
			// The helper returns a "ConnectionFailed" string instead of JSON on network failure;
			// if the parser rejects it with JSONException, the no-warnings message is set.
			indhold = InputStreamToString("https://www.dmi.dk/dmidk_byvejrWS/rest/warnings/municipalities/Danmark");
			try {
				warnings = JSONWarningsParser.getWarnings(indhold);
			} catch (JSONException ignored) {
				DMIVarslerAktiv=false;
				DMIMessage="Ingen yderligere varsler";
			}
		}else {
			DMIVarslerAktiv=false;
			DMIMessage="Ingen yderligere varsler";
		}
		}

		protected void onPostExecute(Warnings result) {
			MainActivity.CheckNewsTaskTestRunning = false;
			String Headline="";
		try {
			String.valueOf(warnings.currentCondition.get_overviewIssuedString());
		} catch (Exception ignored){}
		try {
			// String.valueOf turns a null title into "null", which triggers the fallback to the
			// first warning title.
			Headline = String.valueOf(warnings.currentCondition.get_title());
			if(Headline.contains("null")){
				Headline = String.valueOf(warnings.currentCondition.get_warningTitle().get(0));
			}
		} catch (Exception ignored){}
			// At least one area marks warnings as active and empties the message so that only this
			// run's groups are appended.
			if(warnings.currentCondition.get_area().size()>=1) {
				DMIVarslerAktiv = true;
				DMIMessage="";
			}else{
				DMIVarslerAktiv=false;
				DMIMessage="Ingen yderligere varsler";
			}
			String area="";
			String warningTitle="";
			String warningText="";
			String additionalText="";
			String peiod="";
			ArrayList<String> tempTitle = new ArrayList<>();
			ArrayList<String> tempArea = new ArrayList<>();
			ArrayList<String> tempInfo = new ArrayList<>();
			// Each field is read per index in its own try block; when a list is shorter than the
			// area list, the value from the previous index is kept.
			for(int i=0;i<warnings.currentCondition.get_area().size();i++) {
				try {
					area = String.valueOf(warnings.currentCondition.get_area().get(i));
				} catch (Exception ignored){}
				try {
					warningText = String.valueOf(warnings.currentCondition.get_warningText().get(i));
				} catch (Exception ignored){}
				try {
					warningTitle = String.valueOf(warnings.currentCondition.get_warningTitle().get(i));
				} catch (Exception ignored){}
				try {
					additionalText = String.valueOf(warnings.currentCondition.get_additionalText().get(i));
				} catch (Exception ignored){}
				try {
					peiod = String.valueOf(warnings.currentCondition.get_peiod().get(i));
				} catch (Exception ignored){}
				// Groups areas by an info key built from period and text. When the key already
				// exists, the area is appended to that group unless it is already listed. For
				// example, areas A and B with identical period and text end up as one group "A,
				// B". When a new key is added inside this loop, the growing size lets later j
				// steps reach it, but the area is already present, so nothing is appended twice.
				if(tempInfo.size()>0){
					for(int j=0;j<tempInfo.size();j++){
						// With no warning title, the warning text becomes the heading and is left
						// out of the info key.
						if(warningTitle.equals("")) {
							if (tempInfo.contains("</p><p>" + peiod + "</p><p>" + additionalText + "<p><br><br>")){
								if(tempInfo.get(j).equals("</p><p>" + peiod + "</p><p>" + additionalText + "<p><br><br>")) {
									String temp2 = tempArea.get(j);
									if (!Arrays.asList(temp2.split(", ")).contains(area)) {
										tempArea.set(j, temp2 + ", " + area);
									}
								}
							}else{
								tempArea.add(area);
								tempInfo.add("</p><p>" + peiod + "</p><p>" + additionalText + "<p><br><br>");
								// The fixed heading prefix is added only when the text does not
								// already contain the marker that is checked.
								if(warningText.contains("DMI")) {
									tempTitle.add("<h3>" + warningText + "</h3><p>");
								}else{
									tempTitle.add("<h3>DMI varsel om " + warningText + "</h3><p>");
								}
							}
						}else{
							if (tempInfo.contains("</p><p>" + peiod + "</p><p>" + warningText + "<p><p>" + additionalText + "<p><br><br>")){
								if(tempInfo.get(j).equals("</p><p>" + peiod + "</p><p>" + warningText + "<p><p>" + additionalText + "<p><br><br>")) {
									String temp2 = tempArea.get(j);
									if (!Arrays.asList(temp2.split(", ")).contains(area)) {
										tempArea.set(j, temp2 + ", " + area);
									}
								}
							}else{
								tempArea.add(area);
								tempInfo.add("</p><p>" + peiod + "</p><p>" + warningText + "<p><p>" + additionalText + "<p><br><br>");
								if(warningTitle.contains("DMI")) {
									tempTitle.add("<h3>" + warningTitle + "</h3><p>");
								}else{
									tempTitle.add("<h3>DMI varsel om " + warningTitle + "</h3><p>");
								}
							}
						}
					}
				}else{
					if(warningTitle.equals("")) {
						tempInfo.add("</p><p>" + peiod + "</p><p>" + additionalText + "<p><br><br>");
						if(warningText.contains("DMI")) {
							tempTitle.add("<h3>" + warningText + "</h3><p>");
						}else{
							tempTitle.add("<h3>DMI varsel om " + warningText + "</h3><p>");
						}
					}else {
						tempInfo.add("</p><p>" + peiod + "</p><p>" + warningText + "<p><p>" + additionalText + "<p><br><br>");
						if(warningTitle.contains("DMI")) {
							tempTitle.add("<h3>" + warningTitle + "</h3><p>");
						}else{
							tempTitle.add("<h3>DMI varsel om " + warningTitle + "</h3><p>");
						}
					}
					tempArea.add(area);
				}
			}
			for(int z=0;z<tempInfo.size();z++) {
				// Areas are sorted case-insensitively. Each area whose name occurs anywhere in the
				// city preference is bolded, and each one is followed by ", ".
				List<String> areaArray = new ArrayList<>(Arrays.asList(tempArea.get(z).split(", ")));
				Collections.sort(areaArray, String.CASE_INSENSITIVE_ORDER);
				String temp2="";
				for (int z2=0;z2<areaArray.size();z2++) {
					if (preferences.getString("CityToShowAlertsNew2", "Alle byer%%%").contains(areaArray.get(z2))) {
						temp2 = temp2 + "<b>"+areaArray.get(z2) + "</b>, ";
					}else {
						temp2 = temp2 + areaArray.get(z2) + ", ";
					}
				}
				// DMIMessage was emptied above when there are warnings, so it holds this run's alone.
				DMIMessage = DMIMessage + tempTitle.get(z) + temp2 + tempInfo.get(z);
			}
			// Notifies only when warnings are active, the summary differs from the last notified
			// one, and it contains a selected city. Saving it under both keys stops the same
			// summary from notifying again.
			if (Status.equals("Noti") && (DMIVarslerAktiv && !preferences.getString("DMIMessageNoti", "").equals(DMIMessage)) && Default.DMIVarselContainCitySelected(DMIMessage,preferences)) {
				ShowNoti.Notification(mContext, "Varsel om farligt vejr", Headline, "");
				DMIVarslerAktiv=false;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("DMIMessageNoti", DMIMessage);
				editor.putString("DMIMessage", DMIMessage);
				editor.putBoolean("ShowMenuIconVarsler", true);
				editor.commit();
			} else if (Status.equals("Menu") && DMIVarslerAktiv) {
				DMIVarslerAktiv=false;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("DMIMessage", DMIMessage);
				editor.putBoolean("ShowMenuIconVarsler", true);
				editor.commit();
				if (MainActivity.Menu != null) {
					try {
						MainActivity.Menu.getItem(0).setVisible(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (MainActivity.Menu != null && !DMIVarslerAktiv) {
				try {
					ShowNoti.cancelNotification(mContext);
					MainActivity.Menu.getItem(0).setVisible(false);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("DMIMessage", DMIMessage);
					editor.putBoolean("ShowMenuIconVarsler", false);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		MainActivity.CheckNewsTaskTestRunning = false;
		}

	/**
	 * Runs synchronously on the calling thread. It fetches the address, turns h3 headings into
	 * title tags, joins all item bodies, empties guid contents, saves each title to preferences
	 * and reformats descriptions. Each failure returns a descriptive status code; on success it
	 * returns whatever Status already held.
	 */
	public String GetInfoToDialog(Context context, String fulladdress) {
		SharedPreferences.Editor editor = preferences.edit();
		response = "";
		response = GetExtDialogAsyncTask.readInputStreamToString(fulladdress);
		response = response.replace("<h3>", "<title>");
		response = response.replace("</h3>", "</title>");
		DMIMessage="";
			try {
			if(response.contains("<item>")) {
				int i = 0;
				int i1 = 0;
				try {
					// Concatenates item bodies without separators, so
					// "<item>x</item><item>y</item>" yields "xy"; the search resumes one character
					// past each closing tag.
					while ((i = response.indexOf("<item>", i1)) != -1) {
						i = i + 6;
						i1 = response.indexOf("</item>", i);
						DMIMessage = DMIMessage + response.substring(i, i1);
						i1 = i1 + 1;
						ItemCountInfo++;
					}
				} catch (Exception e) {
					Status = "IndexOutOfBoundsException Title";
					return Status;
				}
				if(DMIMessage.contains("<guid>")) {
					int from3 = 0;
					int startQuote3;
					int endQuote3;
					try {
						// Cuts out the text between the guid tags but keeps the tags, so
						// "<guid>abc</guid>" becomes "<guid></guid>"; the search restarts right
						// after the opening tag.
						while ((startQuote3 = DMIMessage.indexOf("<guid>", from3)) != -1) {
							startQuote3 = startQuote3 + 6;
							endQuote3 = DMIMessage.indexOf("</guid>", startQuote3);
							DMIMessage = DMIMessage.substring(0, startQuote3) + DMIMessage.substring(endQuote3);
							from3 = startQuote3;
						}
					} catch (Exception e) {
						Status = "IndexOutOfBoundsException Title";
						return Status;
					}
				}
				if (!DMIMessage.contains("<title>")) {
					((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ShowNoti.MY_NOTIFICATION_ID);
					Status = "ResponsNotContains Title";
					return Status;
				} else {
					int from = 0;
					int startQuote;
					int endQuote;
					try {
						while ((startQuote = DMIMessage.indexOf("<title>", from)) != -1) {
							startQuote = startQuote + 7;
							endQuote = DMIMessage.indexOf("</title>", startQuote);
							temp = DMIMessage.substring(startQuote, endQuote);
							// A single item whose title contains "yderligere" is treated as no
							// warnings: the notification is cancelled and the method returns
							// before saving anything.
							if (ItemCountInfo == 1 && temp.contains("yderligere")) {
								((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ShowNoti.MY_NOTIFICATION_ID);
								Status = "Respons Ingen yderligere varsler";
								return Status;
							}
							// Committed per title, so the titles saved before a later failure
							// remain in preferences.
							editor.putString("title" + TitleCountInfo, temp);
							editor.commit();
							from = endQuote + 1;
							TitleCountInfo++;
							DMIVarslerAktiv=true;
						}
					} catch (Exception e) {
						Status = "IndexOutOfBoundsException Title";
						return Status;
					}
				}
				if (DMIMessage.contains("<description>")) {
					int from = 0;
					int startQuote;
					int endQuote;
					try {
						while ((startQuote = DMIMessage.indexOf("<description>", from)) != -1) {
							startQuote = startQuote + 13;
							endQuote = DMIMessage.indexOf("</description>", startQuote);
							temp = DMIMessage.substring(startQuote, endQuote);
							// Four spaces become two line breaks, and each "Gyldig til" starts on
							// a new line.
							temp = temp.replace("    ", "<br/><br/>");
							temp = temp.replace("Gyldig til", "<br/>Gyldig til");
							// String.replace substitutes every identical occurrence of the
							// original description, not only the one at this position.
							DMIMessage = DMIMessage.replace(DMIMessage.substring(startQuote, endQuote), temp);
							DMIVarslerAktiv=true;
							from = endQuote + 1;
						}
					} catch (Exception e) {
						Status = "IndexOutOfBoundsException Description";
						return Status;
					}
				} else {
					Status = "ResponsNotContains Description";
					return Status;
				}
			}else{
				Status = "ResponsNotContains Item";
				return Status;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return Status;
	}

    /**
     * Performs a GET with a browser User-Agent and four-second connect and read timeouts. It picks
     * an HTTPS or plain connection by whether the URL contains "https". The result is
     * "ConnectionFailed" on a non-accepted status or an IOException, and "ConnectionFailed " plus
     * the exception for other errors.
     */
    public static String InputStreamToString(String Weburl){
		String responseText = "ConnectionFailed";
		BufferedInputStream bufferedInputStream = null;
		HttpURLConnection urlConnection = null;
		HttpsURLConnection httpsURLConnection = null;

		StringBuffer buffer = new StringBuffer();
		try {
			URL url = new URL(Weburl);
			if(Weburl.contains("https")) {
				httpsURLConnection = (HttpsURLConnection) url.openConnection();
				httpsURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
				httpsURLConnection.setConnectTimeout(4000);
				httpsURLConnection.setReadTimeout(4000);
				httpsURLConnection.connect();

				// Accepts status 200 or 203 as a readable response.
				if (httpsURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK || httpsURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK || httpsURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
					bufferedInputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));

					String inputLine = "";
					// readLine drops line terminators, so the lines are joined with no newline
					// between them.
					while ((inputLine = bufferedReader.readLine()) != null) {
						buffer.append(inputLine);
					}
					responseText = buffer.toString();
				} else {
					httpsURLConnection.disconnect();
				}
			}else{
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
				urlConnection.setConnectTimeout(4000);
				urlConnection.setReadTimeout(4000);
				urlConnection.connect();

				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
					bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));

					String inputLine = "";
					while ((inputLine = bufferedReader.readLine()) != null) {
						buffer.append(inputLine);
					}
					responseText = buffer.toString();
				} else {
					urlConnection.disconnect();
				}
			}
		} catch (IOException ignored){
		} catch (Exception e) {
			responseText = "ConnectionFailed " + e;
		} finally {
			// If opening the connection failed, the connection is null and disconnect throws,
			// which this catch absorbs.
			try {
				if(Weburl.contains("https")) {
					httpsURLConnection.disconnect();
				}else {
					urlConnection.disconnect();
				}
			} catch (Exception ignored){}
			try {
				if(bufferedInputStream != null)
					bufferedInputStream.close();
			} catch (IOException ignored){}
		}
		return responseText;
	}
}
