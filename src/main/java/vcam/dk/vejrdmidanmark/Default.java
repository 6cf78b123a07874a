/*
 * Static helpers for an Android weather app: rating prompts through the Play review API with a
 * store-link fallback, small number and string utilities, date-field formatting, and hand-written
 * scanners that pull labels, ids, country codes and coordinates out of JSON-like response text
 * into ";"-terminated strings. It also holds preference-backed dialogs for the tide station and
 * alert areas, and builders that return whole HTML pages or fragments as strings. The dialogs and
 * their readers are linked by SharedPreferences keys: DialogSelectTidevandCity writes the "_New"
 * tide keys that LoadTidevand reads, and DialogCityAlert writes "CityToShowAlertsNew2", which
 * DMIVarselContainCitySelected checks. GetHtmlDataCity passes Danish postal codes through
 * CheckZipCode before putting them into image links. State shared across calls is the static
 * ShowHtml, which both page builders embed, plus static fields of MainActivity that several
 * methods read or set.
 */
package vcam.dk.vejrdmidanmark;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import vcam.dk.vejrdmidanmark.DMI.DMIImage;
import vcam.dk.vejrdmidanmark.DMINinjo.TideVand_GetDMINinjo;

/**
 * Every member is static, so methods are called as Default.name, with the caller's Context and
 * preferences passed in.
 */
public
class Default
{


	/**
	 * HTML placed inside the "table_hourly" div by GetHtmlDataCity and GetHtmlDataWorld at the
	 * moment they build a page. Changing it afterwards does not alter a page string already
	 * returned, and the empty default gives an empty div.
	 */
	public static String ShowHtml = "";


	/**
	 * Asks the Play review API for a review flow. Once that request completes, it either shows the
	 * in-app review sheet over mActivity or, if the request failed, opens the store listing
	 * through redirectToPlayStore. Both steps are asynchronous, so the method returns before any
	 * dialog appears, and callers get no result back.
	 */
	public static void showRateApp(Context mContext, Activity mActivity) {
		ReviewManager manager = ReviewManagerFactory.create(mContext);
		Task<ReviewInfo> request = manager.requestReviewFlow();

		request.addOnCompleteListener(task -> {
			// Only a successful request carries a ReviewInfo to launch with; any failed request
			// falls through to the store link in the else branch.
			if(task.isSuccessful())
			{
				// ok, we get the review info object
				ReviewInfo reviewInfo = task.getResult();

				// Launching needs an Activity rather than a plain Context, which is why the method
				// takes both.
				Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);

				flow.addOnCompleteListener(task2 -> {
					// This flow is completed, this does not mean the user interacted on the dialog.
					// Whether they did or not, we can not tell.
					// No matter what, just end the flow.
				});
			} else
				// we received an error
				redirectToPlayStore(mContext);
		});
	}

	/**
	 * Opens this app's own store page, derived from the package name, so the link follows whatever
	 * package id the build has. The market: scheme is tried first because the store app handles
	 * it.
	 */
	public static void redirectToPlayStore(Context mContext) {
		String appPackageName = mContext.getPackageName();
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			// Reached when no installed app handles market: URIs; a browser can handle the https
			// form of the same page instead.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Runs the same review flow as showRateApp, but with explicit listener classes and a single
	 * Context that must itself be an Activity, since it is cast for launchReviewFlow. When either
	 * the request or the launch fails, it opens the store page with history-free, new-task flags.
	 * If no app can handle that link, it shows a toast; there is no https fallback here.
	 */
	public static void RateApp(Context mContext) //Code til at sende brugen til Google Store:
	{
		try {
			ReviewManager manager = ReviewManagerFactory.create(mContext);
			manager.requestReviewFlow()
					.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
						public void onComplete(Task<ReviewInfo> requestTask) {
							// An unsuccessful request does nothing in this branch; the failure
							// listener registered further down handles it, so the fallback runs
							// once rather than twice.
							if(requestTask.isSuccessful()) {
								ReviewInfo reviewInfo = requestTask.getResult();

								// The cast throws ClassCastException when mContext is an
								// application or service context rather than an Activity.
								manager
										.launchReviewFlow((Activity) mContext, reviewInfo)
										.addOnFailureListener(new OnFailureListener() {

											// Runs only when the review sheet could not be
											// launched; the user is sent to the store listing
											// instead.
											public void onFailure(Exception launchException) {
												final Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
												final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

												// NEW_TASK lets the intent start even from a
												// non-Activity context. NO_HISTORY keeps the store
												// screen out of the back stack once the user leaves
												// it, and NEW_DOCUMENT opens it as its own entry in
												// recents.
												rateAppIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
														Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
														Intent.FLAG_ACTIVITY_NEW_TASK);
												try {
													mContext.startActivity(rateAppIntent);
												} catch(ActivityNotFoundException e) {
													// Shown when no app on the device can handle market:
													// links, so the user sees why nothing opened.
													Toast.makeText(mContext, "Error Launch Google Play", Toast.LENGTH_LONG)
															.show();
												}
											}

										})
										.addOnCompleteListener(new OnCompleteListener<Void>() {

													public void onComplete(Task<Void> launchTask) {
													}

												}
										);

							}
						}
					})

					.addOnFailureListener(new OnFailureListener() {
											  // Runs when the review request itself fails. It
											  // applies the same store-link fallback as the launch
											  // failure above, so both failure points end on the
											  // listing.
											  public void onFailure(Exception requestException) {
												  final Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
												  final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

												  rateAppIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
														  Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
														  Intent.FLAG_ACTIVITY_NEW_TASK);
												  try {
													  mContext.startActivity(rateAppIntent);
												  } catch(ActivityNotFoundException e) {
													  Toast.makeText(mContext, "Error Launch Google Play", Toast.LENGTH_LONG)
															  .show();
												  }

											  }
										  }
					);
		} catch(ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts dp to pixels by multiplying with the display density and truncating toward zero: 10
	 * dp at density 2.625 gives 26.25, returned as 26. Fractions are dropped rather than rounded,
	 * so small values can lose almost a whole pixel.
	 */
	public static int getDensityScale(Context mContext, float dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

		return (int) (dp * (displayMetrics.density));
	}

	/**
	 * Decodes the drawable resource and scales it to exactly w by h pixels regardless of its
	 * aspect ratio. It then rotates the result by grader degrees and wraps it in a BitmapDrawable
	 * that uses the context's resources for density. Example: a 200x100 bitmap with w=50 and h=50
	 * gets scale factors 0.25 and 0.5, so both axes end at 50 pixels before rotation.
	 */
	public static Drawable resizeImage(Context mContext, int resId, int w, int h, float grader) {
		// load the original BitMap
		Bitmap bitmapOrg = BitmapFactory.decodeResource(mContext.getResources(), resId);

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		// calculate the scale
		float scaleWidth = ((float) w) / width;
		// The cast to float matters: with int division, 50/200 would be 0 and collapse the image.
		float scaleHeight = ((float) h) / height;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// rotate the Bitmap
		matrix.postRotate(grader);

		// createBitmap applies the combined scale-then-rotate matrix to the whole source and sizes
		// the new bitmap to the transformed bounds, so a rotation that is not a multiple of 90
		// degrees yields a larger bitmap than w by h. The final true enables filtering for
		// smoother scaling.
		final Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);

		// make a Drawable from Bitmap to allow to set the BitMap
		return new BitmapDrawable(mContext.getResources(), resizedBitmap);
	}


	/**
	 * Adds every element with int arithmetic, so a total beyond Integer.MAX_VALUE wraps to a
	 * negative number. An empty list returns 0, and a null element throws NullPointerException on
	 * unboxing.
	 */
	public static int SumAlleInt(List<Integer> mynumber) {
		int result = 0;

		for(int i : mynumber) {
			result = result + i;
		}

		return result;
	}

	/**
	 * Double counterpart of SumAlleInt: an empty list gives 0.0, and very large totals lose
	 * precision instead of wrapping.
	 */
	public static double SumAlleDouble(List<Double> mynumber) {
		double result = 0;

		for(double i : mynumber) {
			result = result + i;
		}

		return result;
	}

	/**
	 * Parses each string as an int, silently skipping any that fail, and returns the largest
	 * parsed value. When nothing parses, Collections.max throws on the empty list and the catch
	 * leaves 0, so 0 can also mean "no number found". Example: ["3", "x", "-7"] gives 3.
	 */
	public static int FindBiggestNumberString(List<String> mynumber) {
		ArrayList<Integer> numbers = new ArrayList<Integer>();

		for(int i = 0; i < mynumber.size(); i++) {
			try {
				// Integer.parseInt rejects decimals and surrounding spaces, so " 5" and "5.0" are
				// skipped rather than counted.
				numbers.add(Integer.parseInt(mynumber.get(i)));
			} catch(Exception E) {
			}
		}
		int result = 0;
		try {
			result = Collections.max(numbers);
		} catch(Exception E) {
		}
		return result;
	}

	/**
	 * Mirror of FindBiggestNumberString using the minimum: ["3", "x", "-7"] gives -7, and a list
	 * with no parseable entry gives 0.
	 */
	public static int FindLowestNumberString(List<String> mynumber) {
		ArrayList<Integer> numbers = new ArrayList<Integer>();

		for(int i = 0; i < mynumber.size(); i++) {
			try {
				numbers.add(Integer.parseInt(mynumber.get(i)));
			} catch(Exception E) {
			}
		}
		int result = 0;
		try {
			result = Collections.min(numbers);
		} catch(Exception E) {
		}
		return result;
	}


	/**
	 * Counts non-empty strings case-insensitively and returns the most frequent one in lower case,
	 * e.g. ["Sol", "sol", "Regn"] gives "sol". Because the comparison below is strict, a tie keeps
	 * whichever tied entry the HashMap iterates first, and that order is not defined.
	 */
	public static String findPopularString(List<String> a) {
		Map<String, Integer> counter = new HashMap<String, Integer>();

		for(String i : a) {
			if(i.length() > 0)//ensure that it is not empty
			{
				//ensure all is lowcase to count
				String s = i.toLowerCase();


				// A missing key means this is the first sighting, so counting starts from zero
				// before the pre-increment stores 1.
				Integer count = counter.get(s);
				if(count == null) {
					count = new Integer(0);
				}
				counter.put(s, ++count);
			}
		}

		// Stays null when the list was empty or every string in it was empty; the catch below
		// turns that case into "".
		Map.Entry<String, Integer> mostPopular = null;
		for(Map.Entry<String, Integer> e : counter.entrySet()) {
			if(mostPopular == null || mostPopular.getValue() < e.getValue()) {
				mostPopular = e;
			}
		}
		// getKey on a null entry throws NullPointerException, which is caught, logged to the
		// console, and turned into an empty result.
		try {
			return mostPopular.getKey();
		} catch(NullPointerException E) {
			System.out.println("Cannot find most popular value at the List. Maybe all strings are empty");
			return "";
		}
	}

	/**
	 * Returns the integer that occurs most often. The stored counts start at 0 for a first
	 * occurrence, one below the true count, but every key is offset the same way, so the ranking
	 * is unchanged: [4, 7, 7] stores {4:0, 7:1} and returns 7. Ties go to the first tied entry the
	 * unordered map yields, and an empty list makes Collections.max throw NoSuchElementException.
	 */
	public static int getPopularElement(List<Integer> a) {
		Map<Integer, Integer> m = new HashMap<Integer, Integer>();
		//Loop for count of all elements in the list
		for(int element : a) {
			Integer integer = m.get(element);
			m.put(element, (integer == null) ? 0 : integer + 1);
		}
		return Collections.max(m.entrySet(), new Comparator<Map.Entry<Integer, Integer>>() {
			@Override
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		}).getKey();
	}

	/**
	 * Parses datecv with the pattern froma and returns one field chosen by a keyword in
	 * choosendaytype. It returns "" when parsing fails or no keyword matches. With UTC true, the
	 * input is read as UTC and the output fields are produced in the device's default zone, so
	 * 12:00 UTC comes out as 14:00 on a device two hours ahead of UTC.
	 */
	public static String convertTimeToDay(String datecv, String froma, String choosendaytype, Boolean UTC) {


		String result = "";

		// Parser for the input: pinned to UTC when the flag is set, otherwise the default zone.
		SimpleDateFormat formatter = new SimpleDateFormat(froma, Locale.getDefault());
		if(UTC)
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat formatter2 = new SimpleDateFormat(froma, Locale.getDefault());
		if(UTC)
			formatter2.setTimeZone(TimeZone.getDefault());

		try {

			Date date = formatter.parse(datecv);
			// Round-trips the parsed instant through the default-zone formatter with the same
			// pattern; every field below is formatted in the default zone.
			if(UTC)
				date = formatter2.parse(formatter2.format(date));


			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// The order of these checks matters because they use contains. "houreMinut" also
			// contains "houre", and "dayOfTheWeek" and "day_short" both contain "day", so the
			// longer keywords must be tested first. For example, "houreMinut" yields "14:05",
			// while "houre" alone yields "14".
			if(choosendaytype.contains("houreMinut")) {
				String houre = (String) DateFormat.format("HH", date);
				String minutt = (String) DateFormat.format("mm", date);
				result = houre + ":" + minutt;
			} else if(choosendaytype.contains("houre")) {
				String houre = (String) DateFormat.format("HH", date);
				result = houre;
			} else if(choosendaytype.contains("dayOfTheWeek")) {
				String dayOfTheWeek = (String) DateFormat.format("EEEE", date);
				// Upper-cases only the first letter of the locale's full weekday name, e.g. a
				// lower-case "mandag" becomes "Mandag"; names that are already capitalized are
				// unaffected.
				dayOfTheWeek = Character.toUpperCase(dayOfTheWeek.charAt(0)) + dayOfTheWeek.substring(1);
				result = dayOfTheWeek;
			} else if(choosendaytype.contains("day_short")) {
				// Uses the locale's short weekday name from the Calendar, which was set to the
				// same parsed instant above.
				String dayOfTheWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
				result = dayOfTheWeek;
			} else if(choosendaytype.contains("day")) {
				String day = (String) DateFormat.format("dd", date);
				result = day;
			} else if(choosendaytype.contains("monthString")) {
				String monthString = (String) DateFormat.format("MMM", date);
				result = monthString;
			} else if(choosendaytype.contains("monthNumber")) {
				String monthNumber = (String) DateFormat.format("MM", date);
				result = monthNumber;
			} else if(choosendaytype.contains("year")) {
				String year = (String) DateFormat.format("yyyy", date);
				result = year;
			}

		} catch(ParseException e) {
		}
		// Parse failures are swallowed, so callers receive "" both for bad input and for an
		// unknown keyword.
		return result;
	}

	/**
	 * Returns true for anything Float.parseFloat accepts, so "12", "12.5", "-3" and "1e3" all
	 * return true, while "", "12,5" and "abc" return false.
	 */
	public static boolean isIntNumber(String num) {
		try {
			Float.parseFloat(num);
		} catch(NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Converts a decimal string by hand. An optional leading '-' sets the sign; then the running
	 * value is multiplied by 10 and each character's offset from '0' is added. "-42" gives 4, then
	 * 42, then -42. An empty string throws at charAt(0), and there is no range check, so values
	 * past the int range wrap.
	 */
	public static int strToInt(String str) {
		int i = 0;
		int num = 0;
		boolean isNeg = false;

		// Check for negative sign; if it's there, set the isNeg flag
		if(str.charAt(0) == '-') {
			isNeg = true;
			i = 1;
		}

		// Process each character of the string;
		while(i < str.length()) {
			num *= 10;
			// Subtracting '0' turns a digit character into its value: '7' - '0' is 7.
			num += str.charAt(i++) - '0'; // Minus the ASCII code of '0' to get the value of the charAt(i++).
		}

		if(isNeg)
			num = -num;
		return num;
	}


	/**
	 * Keeps only digits, dots and commas, so "12,5 °C" becomes "12,5" and "-3" becomes "3". Null
	 * and empty input both return "".
	 */
	public static String removeNonDigits(String data) {
		if(data == null || data.length() == 0) {
			return "";
		}
		return data.replaceAll("[^0-9.,]", "");
	}


	/**
	 * Truncates mText to at most mint characters: ("Aarhus", 3) gives "Aar", and shorter text is
	 * returned as is. A null mText throws, and a negative mint makes substring throw.
	 */
	static String toLitteString(String mText, int mint) {
		String result = "";
		if(mText.length() > mint) {
			result = mText.substring(0, mint);
		} else
			result = mText;
		return result;
	}


	/**
	 * Opens url in whatever app handles ACTION_VIEW for it and shows a Danish toast if starting
	 * that activity fails.
	 */
	public static void openUrlExternal(Context mcontext, String url) {
		// Set before the external activity starts, and left set even if starting fails below.
		MainActivity.DoNotCloseApp = true;
		Intent browserIntent1 = new Intent(Intent.ACTION_VIEW);
		// NO_HISTORY drops the opened activity from the back stack once it is left; NEW_TASK is
		// required when mcontext is not an Activity.
		browserIntent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		browserIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		browserIntent1.setData(Uri.parse(url));
		try {
			mcontext.startActivity(browserIntent1);
		} catch(Exception e) {
			// Any exception while starting, not only a missing browser, ends in this same toast.
			Toast.makeText(mcontext, "Fejl, vi kunne ikke finde nogen Webbrowser", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Maps display density to the Android bucket name using lower bounds checked from the highest
	 * down. A density of 2.625 falls in "xhdpi" (>= 2.0), and 0.75 falls through to "ldpi".
	 */
	public static String getDensityName(Context mContext) {
		float density = mContext.getResources().getDisplayMetrics().density;
		if(density >= 4.0) {
			return "xxxhdpi";
		}
		if(density >= 3.0) {
			return "xxhdpi";
		}
		if(density >= 2.0) {
			return "xhdpi";
		}
		if(density >= 1.5) {
			return "hdpi";
		}
		if(density >= 1.0) {
			return "mdpi";
		}
		return "ldpi";
	}


	/**
	 * Logs density and pixel figures of the default display under the statically imported
	 * ContentValues TAG, whose value is "ContentValues". The context must be an Activity, since it
	 * is cast to reach its WindowManager.
	 */
	public static void printSecreenInfo(Context mContext) {
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// densityDpi is the integer density value, while xdpi and ydpi are the physical pixels per
		// inch along each axis.
		Log.i(TAG, "density :" + outMetrics.density);
		Log.i(TAG, "D density :" + outMetrics.densityDpi);
		Log.i(TAG, "width pix :" + outMetrics.widthPixels);
		Log.i(TAG, "xdpi :" + outMetrics.xdpi);
		Log.i(TAG, "ydpi :" + outMetrics.ydpi);
	}


	/**
	 * Collects every value of a "label":"..." pair in text order, each followed by ";", e.g.
	 * {"label":"Aarhus"},{"label":"Odense"} gives "Aarhus;Odense;". The lists from these Get...
	 * scanners line up index by index only when every record carries each key once.
	 */
	public static String GetCityNames(String AppCodeCode) {

		String AppCodeCitys = "";
		if(AppCodeCode.contains("label\":\"")) {
			int position = 0;
			try {
				// The search restarts from the end of the previous value, so each key occurrence
				// is read once; the loop ends when no further key is found.
				while((position = AppCodeCode.indexOf("label\":\"", position)) != -1) {
					// The key text is 8 characters long, so position + 8 is the first character of
					// the value, and slut ends up one past its closing quote. If there is no
					// closing quote, slut becomes 0, substring throws, and the catch returns what
					// was collected before.
					int slut = AppCodeCode.indexOf("\"", position + 8) + 1;
					// Stripping backslashes undoes escaped slashes, so "A\/B" becomes "A/B".
					String AppCodeString = AppCodeCode.substring(position + 8, slut - 1);
					AppCodeString = AppCodeString.replace("\\", "");

					AppCodeCitys += AppCodeString + ";";
					position = slut;
				}
			} catch(IndexOutOfBoundsException e) {
			}
		}
		return AppCodeCitys;
	}

	/**
	 * Collects the raw value after each "id": up to the next comma; the key is 4 characters, so
	 * position + 4 starts the value. It then reshapes two numeric forms, exponent and decimal.
	 * Each result is followed by ";", and a value that cannot be reshaped contributes an empty
	 * entry, so the number of entries still equals the number of matches.
	 */
	public static String GetCityID(String AppCodeCode) {

		String AppCodeID = "";
		if(AppCodeCode.contains("id\":")) {
			int position = 0;
			try {
				while((position = AppCodeCode.indexOf("id\":", position)) != -1) {
					int slut = AppCodeCode.indexOf(",", position + 4) + 1;
					String AppCodeString = AppCodeCode.substring(position + 4, slut - 1);
					AppCodeString = AppCodeString.replace("\\", "");
					// Exponent form keeps the part after the first "00" and before "E", padded
					// with zeros to four characters. Example "1.00123E4": "00" at index 2 leaves
					// "123E4", cutting at "E" gives "123", and padding gives "1230". Each padding
					// step fires only while the length is at most 3, so at most three zeros are
					// added.
					if(AppCodeString.contains("E")) {
						try {
							int slet = AppCodeString.indexOf("00") + 2;
							AppCodeString = AppCodeString.substring(slet);
							slet = AppCodeString.indexOf("E");
							AppCodeString = AppCodeString.substring(0, slet).trim();
							if(AppCodeString.length() <= 3)
								AppCodeString += "0";
							if(AppCodeString.length() <= 3)
								AppCodeString += "0";
							if(AppCodeString.length() <= 3)
								AppCodeString += "0";
						} catch(IndexOutOfBoundsException e) {
							AppCodeString = "";
						}
					} else if(AppCodeString.contains(".")) {
						// Decimal form keeps everything before the dot, so "123.0" becomes "123".
						try {
							int slet = AppCodeString.indexOf("") + 0;
							AppCodeString = AppCodeString.substring(slet);
							slet = AppCodeString.indexOf(".");
							AppCodeString = AppCodeString.substring(0, slet).trim();
						} catch(IndexOutOfBoundsException e) {
							AppCodeString = "";
						}
					}
					// Entries are appended even when empty, so a failed reshape still occupies its
					// slot in the list.
					AppCodeID += AppCodeString + ";";
					position = slut;
				}
			} catch(IndexOutOfBoundsException e) {
			}
		}
		return AppCodeID;
	}

	/**
	 * Same scan as GetCityNames, for "country_code":"..." values. The key is 15 characters, hence
	 * position + 15, and each code ends at the next quote, e.g. "country_code":"DK" yields "DK;".
	 */
	public static String GetCountryCode(String AppCodeCode) {

		String AppCodeCountryCodes = "";
		if(AppCodeCode.contains("country_code\":\"")) {

			int position = 0;
			try {
				while((position = AppCodeCode.indexOf("country_code\":\"", position)) != -1) {
					int slut = AppCodeCode.indexOf("\"", position + 15) + 1;
					String AppCodeString = AppCodeCode.substring(position + 15, slut - 1);
					AppCodeString = AppCodeString.replace("\\", "");

					AppCodeCountryCodes += AppCodeString + ";";
					position = slut;
				}
			} catch(IndexOutOfBoundsException e) {
			}
		}
		return AppCodeCountryCodes;
	}

	/**
	 * Reads each number after "longitude": up to the next comma; the key is 11 characters. For
	 * example, "longitude":9.92, gives "9.92;".
	 */
	public static String GetCityLon(String AppCodeCode) {

		String AppCodeLon = "";
		if(AppCodeCode.contains("longitude\":")) {
			int position = 0;
			try {
				while((position = AppCodeCode.indexOf("longitude\":", position)) != -1) {
					int slut = AppCodeCode.indexOf(",", position + 11) + 1;
					String AppCodeString = AppCodeCode.substring(position + 11, slut - 1);
					AppCodeString = AppCodeString.replace("\\", "");
					AppCodeLon += AppCodeString + ";";
					position = slut;
				}
			} catch(IndexOutOfBoundsException e) {
			}
		}
		return AppCodeLon;
	}

	/**
	 * Latitude twin of GetCityLon with a 10-character key. Entries appear in text order, so index
	 * i pairs with index i of the longitude list when each record holds both keys.
	 */
	public static String GetCityLat(String AppCodeCode) {

		String AppCodeLat = "";
		if(AppCodeCode.contains("latitude\":")) {
			int position = 0;
			try {
				while((position = AppCodeCode.indexOf("latitude\":", position)) != -1) {
					int slut = AppCodeCode.indexOf(",", position + 10) + 1;
					String AppCodeString = AppCodeCode.substring(position + 10, slut - 1);
					AppCodeString = AppCodeString.replace("\\", "");
					AppCodeLat += AppCodeString + ";";
					position = slut;
				}
			} catch(IndexOutOfBoundsException e) {
			}
		}
		return AppCodeLat;
	}

	/**
	 * Collects the quoted text after each ,"/ sequence, i.e. string values that start with a
	 * slash, as ";"-terminated entries. position + 2 is the slash itself, and slut is one past the
	 * closing quote. Example: ...,"/a/",...,"/b/" gives "/b/;".
	 */
	public static String GetYRLink(String AppCodeCode) {

		String AppCodeLinks = "";
		if(AppCodeCode.contains(",\"/")) {
			int start = 0;
			int position;
			try {
				while((position = AppCodeCode.indexOf(",\"/", start)) != -1) {
					int slut = AppCodeCode.indexOf("\"", position + 2) + 1;
					// The first match is skipped
					if(start > 0) {
						String AppCodeString = AppCodeCode.substring(position + 2, slut - 1);
						AppCodeString = AppCodeString.replace("\\", "");
						AppCodeLinks += AppCodeString + ";";
					}
					// Moving start past the closing quote both continues the search and makes
					// start non-zero, which is the test that keeps every match after the first.
					start = slut;
				}
			} catch(IndexOutOfBoundsException e) {
			}
		}
		return AppCodeLinks;
	}

	/**
	 * For each [...] group after the first, produces an entry of the form "first quoted value,
	 * three characters before the closing "]". Example group ["Name","X","ABC"]: stringGet is
	 * "Name", the tail is ABC"], and removing quotes and ] gives "Name, ABC;".
	 */
	public static String GetYRName(String AppCodeCode) {

		String AppCodeNames = "";
		if(AppCodeCode.contains("[\"")) {
			int start = 0;
			int position;
			try {
				while((position = AppCodeCode.indexOf("[", start)) != -1) {
					// slut is one past the first ] after the opening bracket. In a later group
					// without a closing ], slut becomes 0, substring throws, and the scan ends
					// with the entries gathered so far.
					int slut = AppCodeCode.indexOf("]", position + 1) + 1;
					// The first match is skipped
					if(start > 0) {
						// Includes the closing ] so that the lookup for "] below can find it.
						String AppCodeString = AppCodeCode.substring(position + 1, slut);
						AppCodeString = AppCodeString.replace("\\", "");
						String stringGet = AppCodeString;
						// stringGet becomes the trimmed text between the first two quotes in the
						// group, i.e. the first item's value.
						stringGet = stringGet.substring(stringGet.indexOf("\"") + 1);
						stringGet = stringGet.substring(0, stringGet.indexOf("\"")).trim();
						// Takes the three characters before the closing "], which for a longer
						// last item are its last three characters. If fewer than three characters
						// precede "] in the group, the start index is negative, substring throws,
						// and the scan stops.
						AppCodeString = stringGet + ", " + AppCodeString.substring(AppCodeString.indexOf("\"]") - 3).replace("\"", "").replace("]", "");
						AppCodeNames += AppCodeString + ";";
					}
					// Resuming after the closing bracket makes start non-zero, which is the
					// condition for keeping the groups that follow.
					start = slut + 1;
				}
			} catch(IndexOutOfBoundsException e) {
			}
		}
		return AppCodeNames;
	}


	/**
	 * Tidevand_Name and Tidevand_ID must have the same order and length, because the tapped index
	 * picks from both. The choice is saved under the "_New" keys, which LoadTidevand reads.
	 */
	public static void DialogSelectTidevandCity(Context mContext, SharedPreferences sharedpreferences) {
		// The editor is created once and captured by the click listener, so every tap writes
		// through the same editor.
		SharedPreferences.Editor editor = sharedpreferences.edit();

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme_1);
		builder.setTitle(mContext.getString(R.string.Dialog_SelectTidevandCity));
		// Names are read when the dialog is built; the matching IDs are read only on click, from
		// the parallel array.
		final String[] CitysTideName = mContext.getResources().getStringArray(R.array.Tidevand_Name);
		builder.setItems(CitysTideName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String[] CitysTideId = mContext.getResources().getStringArray(R.array.Tidevand_ID);
				// Enabling the tide section is committed together with the chosen station, so a
				// selection is not stored without switching the feature on.
				editor.putBoolean("ShowTidevand", true);
				editor.putString("CitysTideName_New", CitysTideName[item]);
				editor.putString("CitysTideID_New", CitysTideId[item]);
				// commit writes synchronously, so the new name and ID are already stored when the
				// task below is started.
				editor.commit();
				TideVand_GetDMINinjo DMI_this = new TideVand_GetDMINinjo(mContext);
				DMI_this.execute("");
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Reads the tide choice from sharedpreferences and updates MainActivity's static title and
	 * setup views. With no stored name it shows the setup prompt. Otherwise it hides the prompt,
	 * titles the section with the station name, and hands a chart URL plus image2 and rt1 to
	 * DMIImage.LoadImageFcoo. SmallTide selects a 400x100 chart covering 24 hours back and 24
	 * ahead without an info box; otherwise the chart is 600x400, with 48 hours ahead and an info
	 * box.
	 */
	public static void LoadTidevand(Context mContext, SharedPreferences sharedpreferences, ImageView image2, RelativeLayout rt1, Boolean SmallTide) {
		String tidevand = sharedpreferences.getString("CitysTideName_New", "");
		if(tidevand.equals(""))//No city selected yet
		{
			MainActivity.FCOO_Title.setText("Tidevand");
			MainActivity.Setup_Tidevand.setVisibility(View.VISIBLE);
		} else {
			MainActivity.Setup_Tidevand.setVisibility(View.GONE);
			MainActivity.FCOO_Title.setText("Tidevand for " + tidevand);
			if(SmallTide) {
				// The station ID falls back to "KOEBENHAVN" when a name is stored but no ID is.
				DMIImage.LoadImageFcoo("http://chart.fcoo.dk/station_timeseries.asp?LANG=DA&USER=DEFAULT&PARAMID=SeaLvl&WIDTH=400&HEIGHT=100&FORECASTMODE=1&HEADER=0&NOLOGO=1&MODE=0&INFOBOX=0&FORECASTPERIOD=24&HINDCASTPERIOD=24&MODE=popup&ID=" + sharedpreferences.getString("CitysTideID_New", "KOEBENHAVN"), image2, rt1);
			} else {
				DMIImage.LoadImageFcoo("http://chart.fcoo.dk/station_timeseries.asp?LANG=DA&USER=DEFAULT&PARAMID=SeaLvl&WIDTH=600&HEIGHT=400&FORECASTMODE=1&HEADER=0&NOLOGO=1&MODE=0&INFOBOX=1&FORECASTPERIOD=48&HINDCASTPERIOD=24&MODE=popup&ID=" + sharedpreferences.getString("CitysTideID_New", "KOEBENHAVN"), image2, rt1);
			}
		}
	}


	/**
	 * Shows a one-time prompt about alerts, using the default preferences rather than a passed-in
	 * file. The "DialogVarslingPermissionShow" flag starts true, and either button sets it false,
	 * so after an answer the prompt is not shown again. Closing the dialog without pressing a
	 * button leaves the flag true, and the next call shows the prompt again.
	 */
	public static void DialogVarslingPermissionMessage(Context mContext, Activity mActivity) {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = defaultPrefs.edit();

		boolean Shown = defaultPrefs.getBoolean("DialogVarslingPermissionShow", true);

		if(Shown) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, R.style.MyDialogTheme_1);
			builder.setTitle(mContext.getString(R.string.Dialog_VarslingPermissionTitle));
			builder.setMessage(mContext.getString(R.string.Dialog_VarslingPermissionMessage));

			// Yes stores the opt-in, shows the data-sharing screen, then requests notification
			// permission.
			builder.setPositiveButton(mContext.getString(R.string.Dialog_VarslingPermissionYes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Both preference writes are committed synchronously before the follow-up
					// calls below.
					editor.putBoolean("DialogVarslingPermissionShow", false);
					editor.putBoolean("CheckBoxAlertsState", true);
					editor.commit();

					Datasharing_settings.ShowDataShare(mContext, mActivity);

					// Set immediately before the permission request, as openUrlExternal does
					// before handing off to another app.
					MainActivity.DoNotCloseApp = true;
					Permissions.askNotificationPermission(mContext, mActivity);
					dialog.cancel();
				}
			});
			// No stores the opt-out, still shows the data-sharing screen, and cancels the
			// scheduled job through MainActivity.Cancel_scheduleJob.
			builder.setNegativeButton(mContext.getString(R.string.Dialog_VarslingPermissionNo), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					editor.putBoolean("DialogVarslingPermissionShow", false);
					editor.putBoolean("CheckBoxAlertsState", false);
					editor.commit();

					Datasharing_settings.ShowDataShare(mContext, mActivity);

					MainActivity.Cancel_scheduleJob(mContext);
					dialog.cancel();
				}
			});

			android.app.AlertDialog alert = builder.create();

			alert.show();
		}
	}

	/**
	 * Shows a multi-choice list of alert areas. Each row's checked state is saved by position
	 * under "AlertNew2" + index and defaults to checked. After every tap, the method rebuilds
	 * "CityToShowAlertsNew2", the "%%%"-joined list of checked names that
	 * DMIVarselContainCitySelected reads. Index 0, "Alle byer", acts as a master switch for the
	 * other rows.
	 */
	public static void DialogCityAlert(Context mContext, SharedPreferences sharedpreferences) {


		// An entry's position in this array is its preference key, so inserting or reordering
		// names shifts which saved boolean each name picks up; new names belong at the end.
		// DMIVarselContainCitySelected also matches these names as text.
		String[] CityAlertName = {
				"Alle byer",
				"Aabenraa",
				"Aalborg",
				"Aarhus",
				"Albertslund",
				"Allerød",
				"Assens",
				"Ballerup",
				"Billund",
				"Brøndby",
				"Brønderslev",
				"Christiansø",
				"Dragør",
				"Egedal",
				"Esbjerg",
				"Faaborg-Midtfyn",
				"Fanø",
				"Favrskov",
				"Faxe",
				"Fredensborg",
				"Fredericia",
				"Frederiksberg",
				"Frederikshavn",
				"Frederikssund",
				"Furesø",
				"Gentofte",
				"Gladsaxe",
				"Glostrup",
				"Greve",
				"Gribskov",
				"Guldborgsund",
				"Haderslev",
				"Halsnæs",
				"Hedensted",
				"Helsingør",
				"Herlev",
				"Herning",
				"Hillerød",
				"Hjørring",
				"Holbæk",
				"Holstebro",
				"Horsens",
				"Hvidovre",
				"Høje Taastrup",
				"Hørsholm",
				"Ikast-Brande",
				"Ishøj",
				"Jammerbugt",
				"Kalundborg",
				"Kerteminde",
				"Kolding",
				"København",
				"Køge",
				"Langeland",
				"Lejre",
				"Lemvig",
				"Lolland",
				"Lyngby-Taarbæk",
				"Læsø",
				"Mariagerfjord",
				"Middelfart",
				"Morsø",
				"Norddjurs",
				"Nordfyn",
				"Nyborg",
				"Næstved",
				"Odder",
				"Odense",
				"Odsherred",
				"Randers",
				"Rebild",
				"Ringkøbing-Skjern",
				"Ringsted",
				"Roskilde",
				"Rudersdal",
				"Rødovre",
				"Samsø",
				"Silkeborg",
				"Skanderborg",
				"Skive",
				"Slagelse",
				"Solrød",
				"Sorø",
				"Stevns",
				"Struer",
				"Svendborg",
				"Syddjurs",
				"Sønderborg",
				"Thisted",
				"Tårnby",
				"Vallensbæk",
				"Varde",
				"Vejen",
				"Vejle",
				"Vesthimmerland",
				"Viborg",
				"Vordingborg",
				"Ærø",
				"Tønder",
				"Vadehavet",
				"Centrale Vestkyst",
				"Skagerraks kyst",
				"Vestlige kattegat",
				"Århus Bugt",
				"Nordlige LilleBælt",
				"Sydlige Lillebælt",
				"Nordfyns kyst",
				"Vestlige Storebælt",
				"Sydfynske Øhav",
				"Lolland-Falsters sydkyst",
				"Smålandsfarvandet",
				"Østlige Storebælt",
				"Sejrø Bugt",
				"Nordsjællands kyst",
				"Øresund",
				"Sydøstsjællands kyst",
				"Bornholms kyst"
		};
		// Loaded before the builder so the list opens with the saved ticks; the listener writes
		// back into this same array, which the saveNames loop reads.
		boolean[] CityAlertState = new boolean[CityAlertName.length];

		for(int i = 0; i < CityAlertState.length; i++) {
			CityAlertState[i] = sharedpreferences.getBoolean("AlertNew2" + i, true);
		}
		// One-element arrays let the anonymous listener change these values, since captured locals
		// must be effectively final. Showfirsttime limits the info dialog to once per opening of
		// this list.
		Boolean[] Showfirsttime = new Boolean[1];
		Showfirsttime[0] = true;
		Boolean[] isChanged = new Boolean[1];
		isChanged[0] = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme_1);
		builder.setTitle(mContext.getString(R.string.Dialog_SelectCityAlert));
		builder.setMultiChoiceItems(CityAlertName, CityAlertState, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				isChanged[0] = true;

				SharedPreferences.Editor editor = sharedpreferences.edit();
				// Checking "Alle byer" ticks every other row in the array, in the visible list and
				// in the preferences.
				if(isChecked && which == 0) {
					for(int i = 1; i < CityAlertName.length; i++) {
						CityAlertState[i] = true;
						((AlertDialog) dialog).getListView().setItemChecked(i, true);
						editor.putBoolean("AlertNew2" + i, true);
					}
				} else if(!isChecked && which == 0) {
					// Unchecking "Alle byer" clears every row, and the explanatory message appears
					// if it has not already appeared during this opening.
					for(int i = 1; i < CityAlertName.length; i++) {
						CityAlertState[i] = false;
						((AlertDialog) dialog).getListView().setItemChecked(i, false);
						editor.putBoolean("AlertNew2" + i, false);
					}

					if(Showfirsttime[0]) {
						Default.DialogCityAlertMessage(mContext);
						Showfirsttime[0] = false;
					}


				} else {
					// Any tap on an individual row, checked or not, unticks "Alle byer", so a
					// hand-edited set is not marked as all.
					CityAlertState[0] = false;
					((AlertDialog) dialog).getListView().setItemChecked(0, false);
					editor.putBoolean("AlertNew20", false);

					if(Showfirsttime[0]) {
						Default.DialogCityAlertMessage(mContext);
						Showfirsttime[0] = false;
					}
				}
				// Applied after the branches so that the tapped row itself, including row 0, ends
				// with the state the user chose.
				CityAlertState[which] = isChecked;
				editor.putBoolean("AlertNew2" + which, isChecked);
				editor.commit();

				// Rebuilt from scratch from the state array. Ticked names are appended in list
				// order with "%%%" after each: Aarhus and Odense ticked gives
				// "Aarhus%%%Odense%%%", and nothing ticked gives "". The replace for unticked rows
				// removes an exact "name%%%" only if it is already present.
				String saveNames = "";
				for(int i = 0; i < CityAlertName.length; i++) {
					if(CityAlertState[i]) {
						saveNames += CityAlertName[i].toString() + "%%%";
					} else {
						saveNames = saveNames.replace(CityAlertName[i].toString() + "%%%", "");
					}
				}
				editor.putString("CityToShowAlertsNew2", saveNames);
				editor.commit();
			}

		});
		// Closing needs no save step, because every tap has already committed.
		builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Plain informational dialog whose OK button only dismisses it; DialogCityAlert shows it the
	 * first time the selection is narrowed during an opening.
	 */
	public static void DialogCityAlertMessage(Context mContext) {

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, R.style.MyDialogTheme_1);
		builder.setTitle(mContext.getString(android.R.string.dialog_alert_title));
		builder.setMessage(mContext.getString(R.string.Dialog_SelectCityAlertMessage));

		builder.setPositiveButton(android.R.string.ok, null).create();
		builder.create().show();

	}


	/**
	 * Decides whether an alert whose area text is checkwithcity should be shown. The stored
	 * selection defaults to "Alle byer%%%". If it contains "ALLE BYER", or is empty (as when
	 * nothing is ticked), everything is accepted. Otherwise the alert is accepted if any selected
	 * name appears inside the area text, ignoring case: selection "Odense%%%" accepts "Odense
	 * Kommune".
	 */
	public static Boolean DMIVarselContainCitySelected(String checkwithcity, SharedPreferences sharedpreferences2)
	{
		Boolean result = false;
		String CityToShowAlertsNew = sharedpreferences2.getString("CityToShowAlertsNew2", "Alle byer%%%").toUpperCase();
		checkwithcity = checkwithcity.toUpperCase();
		if(CityToShowAlertsNew.contains("ALLE BYER") || CityToShowAlertsNew.equals(""))
		{
			//So all is correct
			result = true;
		}
		else
		{
			// A "%%||%%" separator is treated like "%%%". split drops trailing empty strings, so
			// the final "%%%" adds no empty name; an empty name would be contained in every text
			// and accept everything.
			String[] SepareText = CityToShowAlertsNew.replace("%%||%%", "%%%").split("%%%");
			for (int i = 0; i < SepareText.length; i++)
			{
				// This is a substring match, so a short selected name also matches longer area
				// texts that contain it. Any match sets the result, and the loop does not stop
				// early.
				if(checkwithcity.contains(SepareText[i].toUpperCase()))
				{
					result = true;
				}
			}
		}

		return result;
	}


	/**
	 * Builds the forecast page for the stored location. The page holds three image links, for the
	 * dag1, dag3_9 and dag10_15 charts, chosen by country, link source and the uncertainty
	 * setting, followed by the hourly-table div filled from ShowHtml.
	 */
	public static String GetHtmlDataCity(SharedPreferences sharedpreferences) {
		// The defaults "1000" and "DK" apply when nothing is stored.
		String code = sharedpreferences.getString("Adresse_PostCode", "1000");
		String CountryCode = sharedpreferences.getString("CountryCode", "DK");
		// Only Danish codes are normalized, e.g. "2300" becomes "1000"; other countries pass their
		// code unchanged into the world links below.
		if(CountryCode.equals("DK"))
			code = CheckZipCode(code);
		String DMIGrafLink_1 = "";
		String DMIGrafLink_more = "";
		String GeneralImages = "";
		// "DMI", the default, uses the servlet host directly. Any other value wraps the same
		// request as a URL-encoded parameter to the proxy page, so "&", "=", ":" and "/" inside it
		// appear as %26, %3D, %3A and %2F.
		if(sharedpreferences.getString("DMIOldGrafLink", "DMI").equals("DMI")) {
			DMIGrafLink_1 = "https://servlet.dmi.dk/byvejr/servlet/byvejr_dag1?mode=long&by=" + code + "";
			DMIGrafLink_more = "https://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag3_9&by=" + code + "";
			GeneralImages = "https://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag10_15&by=" + code + "";
		} else {
			DMIGrafLink_1 = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr_dag1%3Fby%3D" + code + "%26" + "mode%3Dlong";
			DMIGrafLink_more = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + code + "%26tabel%3Ddag3_9";
			GeneralImages = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + code + "%26tabel%3Ddag10_15";
		}
		// Uncertainty, on by default, replaces all three links with versions carrying eps=true, so
		// these assignments must stay after the plain ones.
		if(sharedpreferences.getBoolean("CheckBoxUncertaintyState", true)) {
			if(sharedpreferences.getString("DMIOldGrafLink", "DMI").equals("DMI")) {
				DMIGrafLink_1 = "https://servlet.dmi.dk/byvejr/servlet/byvejr_dag1?mode=long&by=" + code + "&mode=long&eps=true";
				DMIGrafLink_more = "https://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag3_9&by=" + code + "&mode=long&eps=true";
				GeneralImages = "https://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag10_15&by=" + code + "&mode=long&eps=true";
			} else {
				DMIGrafLink_1 = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr_dag1%3Fby%3D" + code + "%26" + "mode%3Dlong%26eps%3Dtrue";
				DMIGrafLink_more = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + code + "%26tabel%3Ddag3_9" + "%26eps=true";
				GeneralImages = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + code + "%26tabel%3Ddag10_15" + "%26eps=true";
			}
		}
		String html = "";

		try {
			// Outside Denmark the world links replace both sets above, so the uncertainty setting
			// has no effect there. "&amp;" is used because the URL goes into an HTML src
			// attribute, where it decodes to "&".
			if(!CountryCode.equals("DK")) {
				if(sharedpreferences.getString("DMIOldGrafLink", "DMI").equals("DMI")) {
					DMIGrafLink_1 = "https://servlet.dmi.dk/byvejr/servlet/world_image?city=" + code + "&amp;mode=dag1_2";
					DMIGrafLink_more = "https://servlet.dmi.dk/byvejr/servlet/world_image?city=" + code + "&amp;mode=dag3_9";
					GeneralImages = "https://servlet.dmi.dk/rejsevejr/servlet/klima?by=" + code + "&amp;mode=wide";
				} else {
					DMIGrafLink_1 = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fworld_image%3Fcity%3D" + code + "%26" + "mode%3Ddag1_2";
					DMIGrafLink_more = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fworld_image%3Fcity%3D" + code + "%26" + "mode%3Ddag3_9";
					GeneralImages = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Frejsevejr%2Fservlet%2Fklima%3Fby%3D" + code + "%26" + "mode%3Dwide";
				}
			}
		} catch(Exception e) {
		}

		// The inline functions let JavaScript called later replace the hourly-table contents
		// without rebuilding the page.
		html = "<html><head><title>appcode</title>";
		html += "<meta name=\"viewport\" \"content=\"target-densitydpi=320\" />";
		html += "<link rel=\"stylesheet\" type=\"text/css\" href=\"styledmi.css\" media=\"all\">";
		html += "</head><body>";
		html += "<script>";
		html += "function load_table_hourly(htmldata){";
		html += "document.getElementById(\"table_hourly\").innerHTML=htmldata;";
		html += "}";
		html += "function init(text){";
		html += "document.getElementById(\"current\").innerHTML = text;";
		html += "}";

		html += "</script>";

		// "VisDMIOldGraf" is a string preference compared with "true"; when it is missing, the
		// images are shown.
		if(sharedpreferences.getString("VisDMIOldGraf", "true").equals("true")) {
			// The first and third images start hidden and show themselves only after loading,
			// while the second is visible and hides itself on an error, so none of them leaves a
			// broken-image icon in the layout.
			html += "<center><img style=\"display: none\" onload=\"this.style.display=''\" width=\"100%\" src=\"" + DMIGrafLink_1 + "\" /></center><br/>";
			html += "<center><img onerror=this.style.display=\"none\"; width=\"100%\" src=\"" + DMIGrafLink_more + "\" /></center><br/>";
			html += "<center><img style=\"display: none\" onload=\"this.style.display=''\" width=\"100%\" src=\"" + GeneralImages + "\" /></center><br/>";
		}
		// The hourly area starts with whatever ShowHtml holds at build time.
		html += "<div width=\"100%\" id =\"table_hourly\" style=\"border-top: 1px solid rgb(170, 170, 170);\">" + Default.ShowHtml + "</div>";
		html += "</body>";
		html += "</html>";

		return html;
	}


	/**
	 * Renders parallel forecast lists as HTML. AppCodeHouerTime drives the loop: the hour-level
	 * lists (image, temperature, rain, wind) are read at the same index i, while the day-level
	 * lists (day, UV, min and max) are read at a separate day counter. Any Time entry without ":"
	 * is a day separator that closes the current table and opens the next day's header. Missing
	 * list entries become empty cells instead of errors.
	 */
	public static String CreateTableHourly(ArrayList<String> AppCodeHouerTime,
										   ArrayList<String> AppCodeHouerDay,
										   ArrayList<String> AppCodeHouerImage,
										   ArrayList<String> AppCodeHouerTemp,
										   ArrayList<String> AppCodeHouerWindspeed,
										   ArrayList<String> AppCodeHouerWindFrom,
										   ArrayList<String> AppCodeHouerWindGust,
										   ArrayList<String> AppCodeHouerSun,
										   ArrayList<String> AppCodeHouerRain,
										   ArrayList<String> AppCodeHouerWarning,
										   ArrayList<String> AppCodeHouerUV,
										   ArrayList<String> AppCodeHouerMinTemp,
										   ArrayList<String> AppCodeHouerMaxTemp) {

		boolean DarkMode = MainActivity.DarkMode_On_Off.equals("on");
		String retuenResult = "<div width=\"100%\" id=\"hour_table\">";
		// Index into the day-level lists; it advances once per separator entry, so there is one
		// more day header than there are separators.
		int TimeCount = 0;
		try {
			try {
				// The dark and light branches differ only in text colour (white versus black) and,
				// in the rows, the wind arrow image; keep both in step when changing the markup.
				if(DarkMode)//It is Darkmode so show on black!
				{
					retuenResult = "<div width=\"100%\" id=\"hour_table\">";
					retuenResult += "<h1><p style=\"color:white;\">" + AppCodeHouerDay.get(TimeCount) + "</p></h1>";
					retuenResult += "<h1><p style=\"color:white;\">UV: " + AppCodeHouerUV.get(TimeCount) + ", Min temp: " + AppCodeHouerMinTemp.get(TimeCount) + "°C, Max temp: " + AppCodeHouerMaxTemp.get(TimeCount) + "°C</p></h1><br>";
					retuenResult += "<table style=\"width:100%;\" class=\"table_hourly\">";
					retuenResult += "<thead>";
					retuenResult += "<tr>";
					retuenResult += "<th><p style=\"color:white;\">Tid</p></th>";
					retuenResult += "<th><p style=\"color:white;\">Vejrtype</p></th>";
					retuenResult += "<th><p style=\"color:white;\">Temp.</p></th>";
					retuenResult += "<th><p style=\"color:white;\">Nedbør</p></th>";
					retuenResult += "<th><p style=\"color:white;\">Vind</p></th>";
					retuenResult += "</tr>";
					retuenResult += "</thead>";
				} else {
					retuenResult = "<div width=\"100%\" id=\"hour_table\">"; //Normel dagtime mode to reset as it should be
					retuenResult += "<h1><p style=\"color:black;\">" + AppCodeHouerDay.get(TimeCount) + "</p></h1>";
					retuenResult += "<h1><p style=\"color:black;\">UV: " + AppCodeHouerUV.get(TimeCount) + ", Min temp: " + AppCodeHouerMinTemp.get(TimeCount) + "°C, Max temp: " + AppCodeHouerMaxTemp.get(TimeCount) + "°C</p></h1><br>";
					retuenResult += "<table style=\"width:100%;\" class=\"table_hourly\">";
					retuenResult += "<thead>";
					retuenResult += "<tr>";
					retuenResult += "<th><p style=\"color:black;\">Tid</p></th>";
					retuenResult += "<th><p style=\"color:black;\">Vejrtype</p></th>";
					retuenResult += "<th><p style=\"color:black;\">Temp.</p></th>";
					retuenResult += "<th><p style=\"color:black;\">Nedbør</p></th>";
					retuenResult += "<th><p style=\"color:black;\">Vind</p></th>";
					retuenResult += "</tr>";
					retuenResult += "</thead>";
				}
			} catch(Exception ex) {

			}
			// Example: Time ["10:00", "11:00", "x", "00:00"] gives day 0's header with two rows.
			// On "x", the table is closed, day 1's header is written, and the 00:00 row follows.
			for(int i = 0; i < AppCodeHouerTime.size(); i++) {
				String TimeText = "";
				// Each field has its own try, so a shorter list only blanks that cell; e.g. a
				// missing wind speed prints "Vind  m/s" instead of ending the table.
				try {
					TimeText += AppCodeHouerTime.get(i);
				} catch(Exception ex) {

				}

				String ImageText = "";
				try {
					ImageText += AppCodeHouerImage.get(i);
				} catch(Exception ex) {

				}

				String TempText = "";
				try {
					TempText += AppCodeHouerTemp.get(i);
				} catch(Exception ex) {

				}

				String NedPaar = "";
				try {
					NedPaar += AppCodeHouerRain.get(i);
				} catch(Exception ex) {

				}


				String WindFrom = "";
				try {
					WindFrom += AppCodeHouerWindFrom.get(i);
				} catch(Exception ex) {

				}
				String Windspeed = "";
				try {
					Windspeed += AppCodeHouerWindspeed.get(i);
				} catch(Exception ex) {

				}
				String Windgust = "";
				// A gust containing "-1" leaves the gust line empty, and so does a missing entry,
				// through the catch.
				try {
					if(!AppCodeHouerWindGust.get(i).contains("-1"))
						Windgust = "Vindstød op til " + AppCodeHouerWindGust.get(i) + " m/s";
				} catch(Exception ex) {

				}


				// A time such as "14:00" makes a row; text without ":" is treated as a day
				// separator.
				if(TimeText.contains(":")) {


					if(MainActivity.DarkMode_On_Off.equals("on"))//It is Darkmode so show on black!
					{
						retuenResult += "<tbody><tr>";
						retuenResult += "<td><p style=\"color:white;\">" + TimeText + "</p></td>";
						// Icons are loaded from the app's drawable resources through the
						// android_res URL, so ImageText must match a drawable named ic_ followed
						// by that value.
						retuenResult += "<td><img style=\"width:90px; height:80px;\" src=\"file:///android_res/drawable/ic_" + ImageText + ".png\"><p style=\"color:white;\"></p></td>";
						retuenResult += "<td><p style=\"color:white;\">" + TempText + "°C </p></td>";
						retuenResult += "<td><p style=\"color:white;\">" + NedPaar + " mm </p></td>";
						// WindFrom is used directly as a CSS rotation in degrees for the arrow
						// icon; the light theme uses the gray arrow instead.
						retuenResult += "<td class=\"hourly_left_text\"><p style=\"color:white;\"><img style=\"width:30px; height:30px; transform:rotate(" + WindFrom + "deg); \" src=\"file:///android_res/drawable/ic_wind_arrow.png\">Vind " + Windspeed + " m/s<br>" + Windgust + "</p></td>";
						retuenResult += "</tr><tr></tr></tbody>";
					} else //otherwises we show normel day light
					{
						retuenResult += "<tbody><tr>";
						retuenResult += "<td><p style=\"color:black;\">" + TimeText + "</p></td>";
						retuenResult += "<td><img style=\"width:90px; height:80px;\" src=\"file:///android_res/drawable/ic_" + ImageText + ".png\"><p style=\"color:black;\"></p></td>";
						retuenResult += "<td><p style=\"color:black;\">" + TempText + "°C </p></td>";
						retuenResult += "<td><p style=\"color:black;\">" + NedPaar + " mm </p></td>";
						retuenResult += "<td class=\"hourly_left_text\"><p style=\"color:black;\"><img style=\"width:30px; height:30px; transform:rotate(" + WindFrom + "deg); \" src=\"file:///android_res/drawable/ic_wind_arrow_gray.png\">Vind " + Windspeed + " m/s<br>" + Windgust + "</p></td>";
						retuenResult += "</tr><tr></tr></tbody>";
					}


				} else {
					// At a separator entry, move to the next day before reading its header values.
					TimeCount++;
					// Closes the finished day's table before the next header is written.
					retuenResult += "</table>";
					try {
						if(MainActivity.DarkMode_On_Off.equals("on"))//It is Darkmode so show on black!
						{
							retuenResult += "<h1><p style=\"color:white;\">" + AppCodeHouerDay.get(TimeCount) + "</p></h1>";
							retuenResult += "<h1><p style=\"color:white;\">UV: " + AppCodeHouerUV.get(TimeCount) + ", Min temp: " + AppCodeHouerMinTemp.get(TimeCount) + "°C, Max temp: " + AppCodeHouerMaxTemp.get(TimeCount) + "°C</p></h1><br>";
							retuenResult += "<table style=\"width:100%;\" class=\"table_hourly\">";
							retuenResult += "<thead>";
							retuenResult += "<tr>";
							retuenResult += "<th><p style=\"color:white;\">Tid</p></th>";
							retuenResult += "<th><p style=\"color:white;\">Vejrtype</p></th>";
							retuenResult += "<th><p style=\"color:white;\">Temp.</p></th>";
							retuenResult += "<th><p style=\"color:white;\">Nedbør</p></th>";
							retuenResult += "<th><p style=\"color:white;\">Vind</p></th>";
							retuenResult += "</tr>";
							retuenResult += "</thead>";
						} else //otherwises we show normel day light
						{
							retuenResult += "<h1><p style=\"color:black;\">" + AppCodeHouerDay.get(TimeCount) + "</p></h1>";
							retuenResult += "<h1><p style=\"color:black;\">UV: " + AppCodeHouerUV.get(TimeCount) + ", Min temp: " + AppCodeHouerMinTemp.get(TimeCount) + "°C, Max temp: " + AppCodeHouerMaxTemp.get(TimeCount) + "°C</p></h1><br>";
							retuenResult += "<table style=\"width:100%;\" class=\"table_hourly\">";
							retuenResult += "<thead>";
							retuenResult += "<tr>";
							retuenResult += "<th><p style=\"color:black;\">Tid</p></th>";
							retuenResult += "<th><p style=\"color:black;\">Vejrtype</p></th>";
							retuenResult += "<th><p style=\"color:black;\">Temp.</p></th>";
							retuenResult += "<th><p style=\"color:black;\">Nedbør</p></th>";
							retuenResult += "<th><p style=\"color:black;\">Vind</p></th>";
							retuenResult += "</tr>";
							retuenResult += "</thead>";
						}
					} catch(Exception ex) {
						// Running out of day-level entries returns the HTML built so far, which
						// ends right after the closed table.
						return retuenResult;
					}

				}


			}

		} catch(Exception ex) {
			// Catch-all for anything else thrown in the loop, which also returns the partial HTML.
			return retuenResult;
		}

		return retuenResult;
	}


	/**
	 * Builds the page for a place outside Denmark from CityToShow. It has a two-cell header row
	 * (WeatherHtmlFull on the left in the "current" cell, showBig on the right, both at
	 * MainActivity.TextSize), four image links that hide themselves if they fail, the hourly div
	 * from ShowHtml, and a script with update and scroll helpers.
	 */
	public static String GetHtmlDataWorld(String CityToShow, String showBig, SharedPreferences sharedpreferences, String WeatherHtmlFull) {
		// These links have no proxy or uncertainty variants; the mode parameters dag1_2, dag3_9,
		// wide and obs select the four images.
		String DMIGrafLink_1 = "http://servlet.dmi.dk/byvejr/servlet/world_image?city=" + CityToShow + "&amp;mode=dag1_2";
		String DMIGrafLink_more = "http://servlet.dmi.dk/byvejr/servlet/world_image?city=" + CityToShow + "&amp;mode=dag3_9";
		String GeneralImages = " http://servlet.dmi.dk/rejsevejr/servlet/klima?by=" + CityToShow + "&amp;mode=wide";
		String ObsImages = "http://servlet.dmi.dk/byvejr/servlet/world_image?city=" + CityToShow + "&amp;mode=obs";

		String html = "";


		html = "<html><head><title>vcam</title>";
		html += "<meta name=\"viewport\" \"content=\"target-densitydpi=320\" />";
		html += "<link rel=\"stylesheet\" type=\"text/css\" href=\"styledmi.css\" media=\"all\">";

		html += "</head>";
		html += "<body>";
		html += "<table width=\"100%\">";
		html += "<tr>";
		// The id "current" is what the script's init(text) replaces, so the left cell can be
		// refreshed without reloading the page.
		html += "<td width=\"50%\" style=\"font-size:" + MainActivity.TextSize + ";font-weight: bold;\" id=\"current\">" + WeatherHtmlFull + "</td>";
		html += "<td width=\"50%\" style=\"font-size:" + MainActivity.TextSize + "; font-weight: bold;\" align=\"right\">" + showBig + "</td>";
		html += "</tr>";
		html += "</table>";
		html += "<center><img onerror=this.style.display=\"none\" width=\"100%\" src=\"" + DMIGrafLink_1 + "\" /></center><br/>";
		html += "<center><img onerror=this.style.display=\"none\" width=\"100%\" src=\"" + DMIGrafLink_more + "\" /></center><br/>";
		html += "<center><img onerror=this.style.display=\"none\" width=\"100%\" src=\"" + GeneralImages + "\" /></center><br/>";
		html += "<center><img onerror=this.style.display=\"none\" width=\"100%\" src=\"" + ObsImages + "\" /></center><br/>";
		// Same ShowHtml embedding as GetHtmlDataCity, so both pages start with the same hourly
		// content.
		html += "<div width=\"100%\" id =\"table_hourly\" style=\"border-top: 1px solid rgb(170, 170, 170);\">" + Default.ShowHtml + "</div>";

		html += "</body>";
		html += "<script type=\"text/javascript\">";
		html += "function load_table_hourly(htmldata){";
		html += "document.getElementById(\"table_hourly\").innerHTML = htmldata;";
		html += "}";

		html += "function init(text){";
		html += "document.getElementById(\"current\").innerHTML = text;";
		html += "}";

		// scrollToElement adds up offsetTop along the offsetParent chain to get the element's page
		// y, stores it in scroll, and starts myLoop.
		html += "var scroll = 0;";
		html += "function scrollToElement(id) {";
		html += "var elem = document.getElementById(id);";
		html += "var x = 0;";
		html += "var y = 0;";
		html += "while (elem != null) {";
		html += "x += elem.offsetLeft;";
		html += "y += elem.offsetTop;";
		html += "elem = elem.offsetParent;";
		html += "scroll=y;";
		html += "myLoop();";
		html += "}";
		html += "}";

		html += "var i = 1;";
		// Animates the scroll in 20-pixel steps every 10 ms, starting from i=1. For a target at
		// y=100, the page scrolls to 1, 21, 41, 61 and 81, then stops because i has reached 101.
		// Ten milliseconds after stopping, i is set to 0 for the next scroll.
		html += "function myLoop () {";
		html += "setTimeout(function () {";
		html += "window.scrollTo(0, i);";
		html += "i=i+20;          ";
		html += "if (i <= scroll) { ";
		html += "\tmyLoop(); ";
		html += "\t}else{setTimeout(function () {i=0;},10)}";
		html += "\t}, 10)";
		html += "}";
		html += "</script></html>";
		return html;
	}


	/**
	 * Builds a layered warning map. v_main.png is the relatively positioned base, and each area
	 * name found in CityToShows adds an absolutely positioned image at the same top-left corner,
	 * stacked in the order of these checks. Matching is a case-insensitive substring test on the
	 * whole text, so one input can add several layers: "Bornholms kyst" matches both "bornholm"
	 * and "bornholms kyst".
	 */
	public static String GetVarselImage(String CityToShows) {

		String varselHTML = "";
		// Albertslund is tested first because its overlay is written together with the opening div
		// and base image; every other case starts from the base alone.
		if(CityToShows.toLowerCase().contains("albertslund")) {
			varselHTML = "<div style=\"position:relative; left:0; top:0;\"><center><img width=\"100%\" src=\"v_main.png\" style=\"position:relative; top:0; left:0;\"/></center><center><img width=\"100%\" src=\"v_albertslund.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		} else {
			varselHTML = "<div style=\"position:relative; left:0; top:0;\"><center><img width=\"100%\" src=\"v_main.png\" style=\"position:relative; top:0; left:0;\"/></center>";
		}
		// Image file names spell æ, ø and å as ae, oe and aa, e.g. "allerød" maps to
		// v_alleroed.png. Hyphens are kept, and spaces become underscores.
		if(CityToShows.toLowerCase().contains("allerød")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_alleroed.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("assens")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_assens.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("ballerup")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_ballerup.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("billund")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_billund.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("bornholm")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_bornholm.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("bornholms kyst")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_bornholms_kyst.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("brøndby")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_broendby.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("brønderslev")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_broenderslev.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("centrale vestkyst")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_centrale_vestkyst.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("egedal")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_egedal.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("esbjerg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_esbjerg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("favrskov")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_favrskov.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("faxe")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_faxe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("fredensborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_fredensborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("fredericia")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_fredericia.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("frederikshavn")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_frederikshavn.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("frederikssund")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_frederikssund.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("furesø")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_furesoe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("faaborg-midtfyn")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_faaborg-midtfyn.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("gentofte")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_gentofte.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("gladsaxe")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_gladsaxe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("greve")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_greve.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("gribskov")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_gribskov.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("guldborgsund")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_guldborgsund.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("haderslev")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_haderslev.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("halsnæs")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_halsnaes.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("hedensted")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_hedensted.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("helsingør")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_helsingoer.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("herning")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_herning.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("hillerød")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_hilleroed.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("hjørring")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_hjoerring.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("holbæk")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_holbaek.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("holstebro")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_holstebro.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("horsens")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_horsens.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("høje taastrup")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_hoeje_taastrup.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("hørsholm")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_hoersholm.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("ikast-brande")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_ikast-brande.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("jammerbugt")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_jammerbugt.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("kalundborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_kalundborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("kerteminde")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_kerteminde.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("kolding")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_kolding.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("københavn")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_koebenhavn.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("køge")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_koege.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("langeland")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_langeland.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("lejre")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_lejre.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("lemvig")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_lemvig.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("lolland")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_lolland.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		// "lolland" also matches "lolland-falsters sydkyst", so that coast adds both the Lolland
		// overlay and its own.
		if(CityToShows.toLowerCase().contains("lolland-falsters sydkyst")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_lolland-falsters_sydkyst.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("lyngby-taarbæk")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_lyngby-taarbaek.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("læsø")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_laesoe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("mariagerfjord")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_mariagerfjord.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("middelfart")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_middelfart.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("morsø")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_morsoe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("norddjurs")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_norddjurs.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		// Both spellings share one overlay, and "nordfyns kyst" also matches here before adding
		// its own layer below.
		if(CityToShows.toLowerCase().contains("nordfyn") || CityToShows.toLowerCase().contains("nordfyns")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_nordfyns.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("nordfyns kyst")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_nordfyns_kyst.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("nordlige lillebælt")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_nordlige_lillebaelt.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("nordsjællands kyst")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_nordsjaellands_kyst.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("nyborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_nyborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("næstved")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_naestved.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("odder")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_odder.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("odense")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_odense.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("odsherred")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_odsherred.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("randers")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_randers.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("rebild")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_rebild.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("ringkøbing-skjern")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_ringkoebing-skjern.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("ringsted")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_ringsted.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("roskilde")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_roskilde.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("rudersdal")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_rudersdal.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("samsø")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_samsoe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("sejrø bugt")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_sejroe_bugt.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("silkeborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_silkeborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("skagerraks kyst")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_skagerraks_kyst.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("skanderborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_skanderborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("skive")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_skive.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("slagelse")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_slagelse.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("smålandsfarvandet")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_smaalandsfarvandet.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("sorø")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_soroe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("stevns")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_stevns.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("struer")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_struer.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("svendborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_svendborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("syddjurs")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_syddjurs.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("sydfynske øhav")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_sydfynske_oehav.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("sydlige lillebælt")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_sydlige_lillebaelt.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("sydøstsjællands kyst")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_sydoestsjaellands_kyst.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("sønderborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_soenderborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("thisted")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_thisted.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("tønder")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_toender.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("tårnby")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_taarnby.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("vadehavet")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vadehavet.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("varde")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_varde.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("vejen")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vejen.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("vejle")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vejle.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		// Both spellings map to the same v_vesthimmerlands.png overlay.
		if(CityToShows.toLowerCase().contains("vesthimmerland") || CityToShows.toLowerCase().contains("vesthimmerlands")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vesthimmerlands.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("vestlige kattegat")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vestlige_kattegat.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("vestlige limfjord")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vestlige_limfjord.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("vestlige storebælt")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vestlige_storebaelt.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("viborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_viborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("vordingborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_vordingborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("ærø")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_aeroe.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("øresund")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_oeresund.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("østlige limfjord")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_oestlige_limfjord.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("østlige storebælt")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_oestlige_storebaelt.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("aabenraa")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_aabenraa.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("aalborg")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_aalborg.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		// "aarhus" does not match "århus bugt", which has its own check below.
		if(CityToShows.toLowerCase().contains("aarhus")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_aarhus.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}
		if(CityToShows.toLowerCase().contains("århus bugt")) {
			varselHTML += "<center><img width=\"100%\" src=\"v_aarhus_bugt.png\" style=\"position:absolute; top:0; left:0;\"/></center>";
		}

		// Closes the wrapper div opened by the first block; the result is an HTML fragment, not a
		// full page.
		varselHTML += "</div>";

		return varselHTML;
	}


	/**
	 * Maps Danish postal codes that share a forecast location onto one representative code, e.g.
	 * "1550" and "2200" both become "1000", and "5240" becomes "5000". Codes outside every listed
	 * range, such as "2050", and text that is not a number (newCode stays 0) are returned
	 * unchanged.
	 */
	public static String CheckZipCode(String code) {
		int newCode = 0;
		if(isIntNumber(code))
			newCode = Integer.parseInt(code);
		// Ranges are inclusive at both ends: 1799 maps to "1000", and 1800 maps to "2000".
		if((newCode >= 100 && newCode <= 1799)) {
			code = "1000"; //København
		} else if((newCode >= 1800 && newCode <= 2000)) {
			code = "2000"; //Frederiksberg
		} else if((newCode >= 2100 && newCode <= 2499)) {
			code = "1000"; //København
		} else if((newCode == 4262)) {
			code = "4700"; //Næstved
		} else if((newCode == 4296)) {
			code = "4295"; //Stenlille
		} else if((newCode == 4941)) {
			code = "4930"; //Maribo
		} else if((newCode >= 5000 && newCode <= 5270)) {
			code = "5000"; //Odense
		} else if((newCode >= 6700 && newCode <= 6715)) {
			code = "6700"; //Esbjerg
		} else if((newCode >= 7000 && newCode <= 7029)) {
			code = "7000"; //Fredericia
		} else if((newCode == 7120)) {
			code = "7100"; //Vejle
		} else if((newCode == 7540)) {
			code = "7500"; //Holstebro
		} else if((newCode == 7860)) {
			code = "7870"; //Roslev
		} else if((newCode >= 8000 && newCode <= 8210)) {
			code = "8000"; //Århus
		} else if((newCode == 8229 || newCode == 8245)) {
			code = "8240"; //Risskov
		} else if((newCode == 8310)) {
			code = "8320"; //Mårslet
		} else if((newCode == 8350)) {
			code = "8300"; //Odder
		} else if((newCode == 8380)) {
			code = "8382"; //Hinnerup
		} else if((newCode >= 9000 && newCode <= 9220)) {
			code = "9000"; //Ålborg
		} else if((newCode == 9382)) {
			code = "9700"; //Brønderslev
		} else if((newCode >= 9380 && newCode <= 9383)) {
			code = "9380"; //Vestbjerg
		}


		// Returns the original string whenever no branch matched.
		return code;
	}


	/**
	 * Turns English weather descriptions into Danish by replacing phrases in sequence, so order
	 * matters. A longer phrase must come before any shorter phrase it contains; e.g. "thunderstorm
	 * with light rain" is replaced whole before "thunderstorm" or "light rain" could split it.
	 * Matching is case-sensitive and substring-based, so "light rain" becomes "let regn", but
	 * "Light rain" is returned unchanged.
	 */
	public static String Translate(String original) {
		// New phrases belong above every shorter English phrase they contain; placing "light rain"
		// above "light rain and snow" would turn the latter into "let regn and snow".
		return original
				.replace("thunderstorm with light rain", "tordenvejr med let regn")
				.replace("thunderstorm with heavy rain", "tordenvejr med kraftig regn")
				.replace("thunderstorm with rain", "tordenvejr med regn")
				.replace("light thunderstorm", "let tordenvejr")
				.replace("heavy thunderstorm", "kraftigt tordenvejr")
				.replace("ragged thunderstorm", "tåget tordenvejr")
				.replace("thunderstorm with light drizzle", "tordenvejr med lidt regn")
				.replace("thunderstorm with drizzle", "tordenvejr med regn")
				.replace("thunderstorm with heavy drizzle", "tordenvejr med kraftigt regn")
				.replace("thunderstorm", "tordenvejr")
				.replace("light intensity drizzle rain", "let støvregn")
				.replace("light intensity drizzle", "let regn")
				.replace("heavy intensity drizzle rain", "kraftig støvregn")
				.replace("heavy intensity drizzle", "kraftig støvregn")
				.replace("heavy shower rain and drizzle", "kraftig støvregn og regn")
				.replace("shower rain and drizzle", "regn og støvregn")
				.replace("shower drizzle", "støvregn")
				.replace("drizzle", "støvregn")
				.replace("moderate rain", "moderat regn")
				.replace("heavy intensity rain", "kraftig regn")
				.replace("very heavy rain", "meget kraftig regn")
				.replace("extreme rain", "ekstrem regn")
				.replace("freezing rain", "frysende regn")
				.replace("light intensity shower rain", "regn")
				.replace("heavy intensity shower rain", "kraftigt regn")
				.replace("ragged shower rain", "regn")
				.replace("shower rain", "regn")
				.replace("light snow", "let sne")
				.replace("heavy snow", "kraftigt sne")
				.replace("shower sleet", "kraftigt slud")
				.replace("sleet", "slud")
				.replace("light rain and snow", "let regn og sne")
				.replace("light rain", "let regn")
				.replace("rain and snow", "regn og sne")
				.replace("light shower snow", "let sne")
				.replace("heavy shower snow", "kraftigt sne")
				.replace("shower snow", "sne")
				.replace("mist", "tåge")
				.replace("smoke", "røg")
				.replace("haze", "dis")
				.replace("sand, dust whirls", "sand, støv hvirvler")
				.replace("fog", "tåge")
				.replace("dust", "støv")
				.replace("volcanic ash", "vulkansk aske")
				.replace("squalls", "byger")
				.replace("clear sky", "skyfri himmel")
				.replace("few clouds", "få skyer")
				.replace("scattered clouds", "spredte skyer")
				.replace("broken clouds", "skyer")
				.replace("overcast clouds", "overskyet");
	}

	/**
	 * Returns a self-contained demo page whose button asks navigator.geolocation for the current
	 * position and writes the latitude and longitude into the "demo" paragraph. If geolocation is
	 * unavailable, it prints a notice instead.
	 */
	public static String GetHtmlLocation() {
		return "<html><body><p>Click the button to get your coordinates.</p>" +
				"<button onclick=\"getLocation()\">Try It</button>" +
				"<p id=\"demo\"></p>" +
				"<script>" +
				"var x = document.getElementById(\"demo\");" +
				"function getLocation() {" +
				"  if (navigator.geolocation) {" +
				"    navigator.geolocation.getCurrentPosition(showPosition);" +
				"  } else {" +
				"     x.innerHTML = \"Geolocation is not supported by this browser.\";" +
				"  }" +
				"}" +

				"function showPosition(position) {" +
				"  x.innerHTML = \"Latitude: \" + position.coords.latitude + " +
				"  \"<br>Longitude: \" + position.coords.longitude;" +
				"}" +
				"</script>" +
				"</body></html>";
	}


	/**
	 * Returns a fixed list of Danish places as "Name - code" entries, each ending in ";", in
	 * Danish alphabetical order, so names starting with Aa sort with Å at the end. The first
	 * entry, "Min placering", has no code, so a parser must allow an entry without " - ".
	 * String.split drops the final empty piece after the trailing ";".
	 */
	public static String GetPostnummerListName() {
		return "Min placering;Agedrup - 5320;Agerbæk - 6753;Agerskov - 6534;Albertslund - 2620;Allerød - 3450;Allingåbro - 8961;Allinge - 3770;Almind - 6051;Anholt - 8592;Ans By - 8643;Ansager - 6823;Arden - 9510;Askeby - 4792;Asnæs - 4550;Asperup - 5466;Assens - 5610;Asaa - 9340;Augustenborg - 6440;Aulum - 7490;Auning - 8963;Bagenkop - 5935;Bagsværd - 2880;Balle - 8444;Ballerup - 2750;Bandholm - 4941;Barrit - 7150;Beder - 8330;Bedsted Thy - 7755;Bevtoft - 6541;Billum - 6852;Billund - 7190;Bindslev - 9881;Birkerød - 3460;Bjerringbro - 8850;Bjert - 6091;Bjæverskov - 4632;Blokhus - 9492;Blommenslyst - 5491;Blåvand - 6857;Boeslunde - 4242;Bogense - 5400;Bogø By - 4793;Bolderslev - 6392;Bording - 7441;Borre - 4791;Borup - 4140;Brabrand - 8220;Bramming - 6740;Brande - 7330;Branderup Jylland - 6535;Bredebro - 6261;Bredsten - 7182;Brenderup Fyn - 5464;Broager - 6310;Broby - 5672;Brovst - 9460;Bryrup - 8654;Brædstrup - 8740;Brøndby - 2605;Brøndby Strand - 2660;Brønderslev - 9700;Brønshøj - 2700;Brørup - 6650;Bylderup-Bov - 6372;Bække - 6622;Bækmarksbro - 7660;Bælum - 9574;Børkop - 7080;Bøvlingbjerg - 7650;Charlottenlund - 2920;Christiansfeld - 6070;Dalby - 5380;Dalmose - 4261;Dannemare - 4983;Daugård - 8721;Dianalund - 4293;Dragør - 2791;Dronninglund - 9330;Dronningmølle - 3120;Dybvad - 9352;Dyssegård - 2870;Ebberup - 5631;Ebeltoft - 8400;Egernsund - 6320;Egtved - 6040;Egå - 8250;Ejby - 5592;Ejstrupholm - 7361;Engesvang - 7442;Errindlev - 4895;Erslev - 7950;Esbjerg - 6700;Esbjerg N - 6715;Esbjerg V - 6710;Esbjerg Ø - 6705;Eskebjerg - 4593;Eskilstrup - 4863;Espergærde - 3060;Fakse - 4640;Fakse Ladeplads - 4654;Fanø - 6720;Farsø - 9640;Farum - 3520;Fejø - 4944;Ferritslev Fyn - 5863;Fjenneslev - 4173;Fjerritslev - 9690;Flemming - 8762;Fredensborg - 3480;Fredericia - 7000;Frederiksberg - 2000;Frederiksberg C - 1800;Frederikshavn - 9900;Frederikssund - 3600;Frederiksværk - 3300;Frørup - 5871;Frøstrup - 7741;Fuglebjerg - 4250;Fur - 7884;Føllenslev - 4591;Føvling - 6683;Faaborg - 5600;Fårevejle - 4540;Fårup - 8990;Fårvang - 8882;Gadbjerg - 7321;Gadstrup - 4621;Galten - 8464;Gandrup - 9362;Gedser - 4874;Gedsted - 9631;Gedved - 8751;Gelsted - 5591;Gentofte - 2820;Gesten - 6621;Gilleleje - 3250;Gislev - 5854;Gislinge - 4532;Gistrup - 9260;Give - 7323;Gjerlev Jylland - 8983;Gjern - 8883;Glamsbjerg - 5620;Glejbjerg - 6752;Glesborg - 8585;Glostrup - 2600;Glumsø - 4171;Gram - 6510;Gredstedbro - 6771;Grenaa - 8500;Greve - 2670;Grevinge - 4571;Grindsted - 7200;Græsted - 3230;Gråsten - 6300;Gudbjerg Sydfyn - 5892;Gudhjem - 3760;Gudme - 5884;Guldborg - 4862;Gørding - 6690;Gørlev - 4281;Gørløse - 3330;Haderslev - 6100;Haderup - 7540;Hadsten - 8370;Hadsund - 9560;Hals - 9370;Hammel - 8450;Hampen - 7362;Hanstholm - 7730;Harboøre - 7673;Harlev Jylland - 8462;Harndrup - 5463;Harpelunde - 4912;Hasle - 3790;Haslev - 4690;Hasselager - 8361;Havdrup - 4622;Havndal - 8970;Hedehusene - 2640;Hedensted - 8722;Hejls - 6094;Hejnsvig - 7250;Hellebæk - 3150;Hellerup - 2900;Helsinge - 3200;Helsingør - 3000;Hemmet - 6893;Henne - 6854;Herfølge - 4681;Herlev - 2730;Herlufmagle - 4160;Herning - 7400;Hesselager - 5874;Hillerød - 3400;Hinnerup - 8382;Hirtshals - 9850;Hjallerup - 9320;Hjerm - 7560;Hjortshøj - 8530;Hjørring - 9800;Hobro - 9500;Holbæk - 4300;Holeby - 4960;Holmegaard - 4684;Holstebro - 7500;Holsted - 6670;Holte - 2840;Horbelev - 4871;Hornbæk - 3100;Hornslet - 8543;Hornsyld - 8783;Horsens - 8700;Horslunde - 4913;Hovborg - 6682;Hovedgård - 8732;Humble - 5932;Humlebæk - 3050;Hundested - 3390;Hundslund - 8350;Hurup Thy - 7760;Hvalsø - 4330;Hvide Sande - 6960;Hvidovre - 2650;Højbjerg - 8270;Højby - 4573;Højer - 6280;Højslev - 7840;Høng - 4270;Hørning - 8362;Hørsholm - 2970;Hørve - 4534;Haarby - 5683;Hårlev - 4652;Idestrup - 4872;Ikast - 7430;Ishøj - 2635;Janderup Vestjylland - 6851;Jelling - 7300;Jerslev - 9740;Jerslev Sjælland - 4490;Jerup - 9981;Jordrup - 6064;Juelsminde - 7130;Jyderup - 4450;Jyllinge - 4040;Jystrup Midtsjælland - 4174;Jægerspris - 3630;Kalundborg - 4400;Kalvehave - 4771;Karby - 7960;Karise - 4653;Karlslunde - 2690;Karrebæksminde - 4736;Karup Jylland - 7470;Kastrup - 2770;Kerteminde - 5300;Kettinge - 4892;Kibæk - 6933;Kirke Eskilstrup - 4360;Kirke Hyllinge - 4070;Kirke Såby - 4060;Kjellerup - 8620;Klampenborg - 2930;Klarup - 9270;Klemensker - 3782;Klippinge - 4672;Klovborg - 8765;Knebel - 8420;Kokkedal - 2980;Kolding - 6000;Kolind - 8560;Kongens Lyngby - 2800;Kongerslev - 9293;Korsør - 4220;Kruså - 6340;Kvistgård - 3490;Kværndrup - 5772;København K - 1000;København N - 2200;København NV - 2400;København S - 2300;København SV - 2450;København V - 1500;København Ø - 2100;Køge - 4600;Langebæk - 4772;Langeskov - 5550;Langå - 8870;Lejre - 4320;Lem - 6940;Lemming - 8632;Lemvig - 7620;Lille Skensved - 4623;Lintrup - 6660;Liseleje - 3360;Lundby - 4750;Lunderskov - 6640;Lynge - 3540;Lystrup - 8520;Læsø - 9940;Løgstrup - 8831;Løgstør - 9670;Løgumkloster - 6240;Løkken - 9480;Løsning - 8723;Låsby - 8670;Malling - 8340;Mariager - 9550;Maribo - 4930;Marslev - 5290;Marstal - 5960;Martofte - 5390;Melby - 3370;Mern - 4735;Mesinge - 5370;Middelfart - 5500;Millinge - 5642;Morud - 5462;Munke Bjergby - 4190;Munkebo - 5330;Møldrup - 9632;Mørke - 8544;Mørkøv - 4440;Måløv - 2760;Mårslet - 8320;Nakskov - 4900;Nexø - 3730;Nibe - 9240;Nimtofte - 8581;Nivå - 2990;Nordborg - 6430;Nyborg - 5800;Nykøbing Falster - 4800;Nykøbing Mors - 7900;Nykøbing Sjælland - 4500;Nyrup - 4296;Nysted - 4880;Nærum - 2850;Næstved - 4700;Nørager - 9610;Nørre Alslev - 4840;Nørre Asmindrup - 4572;Nørre Nebel - 6830;Nørre Snede - 8766;Nørre Aaby - 5580;Nørreballe - 4951;Nørresundby - 9400;Odder - 8300;Odense C - 5000;Odense M - 5230;Odense N - 5270;Odense NV - 5210;Odense NØ - 5240;Odense S - 5260;Odense SV - 5250;Odense SØ - 5220;Odense V - 5200;Oksbøl - 6840;Otterup - 5450;Oure - 5883;Outrup - 6855;Padborg - 6330;Pandrup - 9490;Præstø - 4720;Randbøl - 7183;Randers C - 8900;Randers NV - 8920;Randers NØ - 8930;Randers SV - 8940;Randers SØ - 8960;Ranum - 9681;Rask Mølle - 8763;Redsted Mors - 7970;Regstrup - 4420;Ribe - 6760;Ringe - 5750;Ringkøbing - 6950;Ringsted - 4100;Risskov - 8240;Roskilde - 4000;Roslev - 7870;Rude - 4243;Rudkøbing - 5900;Ruds Vedby - 4291;Rungsted Kyst - 2960;Ry - 8680;Rynkeby - 5350;Ryomgård - 8550;Ryslinge - 5856;Rødby - 4970;Rødding - 6630;Rødekro - 6230;Rødkærsbro - 8840;Rødovre - 2610;Rødvig Stevns - 4673;Rømø - 6792;Rønde - 8410;Rønne - 3700;Rønnede - 4683;Rørvig - 4581;Sabro - 8471;Sakskøbing - 4990;Saltum - 9493;Samsø - 8305;Sandved - 4262;Sejerø - 4592;Silkeborg - 8600;Sindal - 9870;Sjællands Odde - 4583;Sjølund - 6093;Skagen - 9990;Skals - 8832;Skamby - 5485;Skanderborg - 8660;Skibby - 4050;Skive - 7800;Skjern - 6900;Skodsborg - 2942;Skovlunde - 2740;Skælskør - 4230;Skærbæk - 6780;Skævinge - 3320;Skødstrup - 8541;Skørping - 9520;Skårup Fyn - 5881;Slagelse - 4200;Slangerup - 3550;Smørum - 2765;Snedsted - 7752;Snekkersten - 3070;Snertinge - 4460;Solbjerg - 8355;Solrød Strand - 2680;Sommersted - 6560;Sorring - 8641;Sorø - 4180;Spentrup - 8981;Spjald - 6971;Sporup - 8472;Spøttrup - 7860;Stakroge - 7270;Stege - 4780;Stenderup - 8781;Stenlille - 4295;Stenløse - 3660;Stenstrup - 5771;Stensved - 4773;Stoholm Jylland - 7850;Stokkemarke - 4952;Store Fuglede - 4480;Store Heddinge - 4660;Store Merløse - 4370;Storvorde - 9280;Stouby - 7140;Strandby - 9970;Struer - 7600;Strøby - 4671;Stubbekøbing - 4850;Støvring - 9530;Suldrup - 9541;Sulsted - 9381;Sunds - 7451;Svaneke - 3740;Svebølle - 4470;Svendborg - 5700;Svenstrup Jylland - 9230;Svinninge - 4520;Sydals - 6470;Sæby - 9300;Søborg - 2860;Søby Ærø - 5985;Søllested - 4920;Sønder Felding - 7280;Sønder Omme - 7260;Sønder Stenderup - 6092;Sønderborg - 6400;Søndersø - 5471;Sørvad - 7550;Tappernøje - 4733;Tarm - 6880;Terndrup - 9575;Them - 8653;Thisted - 7700;Thorsø - 8881;Thyborøn - 7680;Thyholm - 7790;Tikøb - 3080;Tilst - 8381;Tim - 6980;Tinglev - 6360;Tistrup - 6862;Tisvildeleje - 3220;Tjele - 8830;Tjæreborg - 6731;Toftlund - 6520;Tommerup - 5690;Toreby Lolland - 4891;Torrig Lolland - 4943;Tranbjerg Jylland - 8310;Tranekær - 5953;Trige - 8380;Trustrup - 8570;Tune - 4030;Tureby - 4682;Tylstrup - 9382;Tølløse - 4340;Tønder - 6270;Tørring - 7160;Tårs - 9830;Taastrup - 2630;Ugerløse - 4350;Uldum - 7171;Ulfborg - 6990;Ullerslev - 5540;Ulstrup - 8860;Vadum - 9430;Valby - 2500;Vallensbæk - 2625;Vallensbæk Strand - 2665;Vamdrup - 6580;Vandel - 7184;Vanløse - 2720;Varde - 6800;Vedbæk - 2950;Veflinge - 5474;Vejby - 3210;Vejen - 6600;Vejers Strand - 6853;Vejle - 7100;Vejle Øst - 7120;Vejstrup - 5882;Veksø Sjælland - 3670;Vemb - 7570;Vemmelev - 4241;Vesløs - 7742;Vestbjerg - 9380;Vester Skerninge - 5762;Vesterborg - 4953;Vestervig - 7770;Viborg - 8800;Viby Jylland - 8260;Viby Sjælland - 4130;Videbæk - 6920;Vig - 4560;Vildbjerg - 7480;Vils - 7980;Vinderup - 7830;Vipperød - 4390;Virum - 2830;Vissenbjerg - 5492;Viuf - 6052;Vodskov - 9310;Vojens - 6500;Vonge - 7173;Vorbasse - 6623;Vordingborg - 4760;Vrå - 9760;Væggerløse - 4873;Værløse - 3500;Ærøskøbing - 5970;Ølgod - 6870;Ølsted - 3310;Ølstykke - 3650;Ørbæk - 5853;Ørnhøj - 6973;Ørsted - 8950;Ørum Djurs - 8586;Østbirk - 8752;Øster Assels - 7990;Øster Ulslev - 4894;Østermarie - 3751;Østervrå - 9750;Aabenraa - 6200;Aabybro - 9440;Åbyhøj - 8230;Aakirkeby - 3720;Aalborg - 9000;Aalborg SV - 9200;Aalborg SØ - 9210;Aalborg Øst - 9220;Ålbæk - 9982;Aalestrup - 9620;Ålsgårde - 3140;Aarhus C - 8000;Aarhus N - 8200;Aarhus V - 8210;Årre - 6818;Aars - 9600;Årslev - 5792;Aarup - 5560;";
	}

	/**
	 * Returns the same places ordered by code, as "code - Name" entries without a trailing ";".
	 * The first three entries use a code range followed by two spaces instead of " - ", e.g.
	 * "1000-1499  København K", so code that splits on " - " must handle them separately.
	 */
	public static String GetPostnummerListNumber() {
		return "1000-1499  København K;1500-1799  København V;1800-1999  Frederiksberg C;2000 - Frederiksberg;2100 - København Ø;2200 - København N;2300 - København S;2400 - København NV;2450 - København SV;2500 - Valby;2600 - Glostrup;2605 - Brøndby;2610 - Rødovre;2620 - Albertslund;2625 - Vallensbæk;2630 - Taastrup;2635 - Ishøj;2640 - Hedehusene;2650 - Hvidovre;2660 - Brøndby Strand;2665 - Vallensbæk Strand;2670 - Greve;2680 - Solrød Strand;2690 - Karlslunde;2700 - Brønshøj;2720 - Vanløse;2730 - Herlev;2740 - Skovlunde;2750 - Ballerup;2760 - Måløv;2765 - Smørum;2770 - Kastrup;2791 - Dragør;2800 - Kongens Lyngby;2820 - Gentofte;2830 - Virum;2840 - Holte;2850 - Nærum;2860 - Søborg;2870 - Dyssegård;2880 - Bagsværd;2900 - Hellerup;2920 - Charlottenlund;2930 - Klampenborg;2942 - Skodsborg;2950 - Vedbæk;2960 - Rungsted Kyst;2970 - Hørsholm;2980 - Kokkedal;2990 - Nivå;3000 - Helsingør;3050 - Humlebæk;3060 - Espergærde;3070 - Snekkersten;3080 - Tikøb;3100 - Hornbæk;3120 - Dronningmølle;3140 - Ålsgårde;3150 - Hellebæk;3200 - Helsinge;3210 - Vejby;3220 - Tisvildeleje;3230 - Græsted;3250 - Gilleleje;3300 - Frederiksværk;3310 - Ølsted;3320 - Skævinge;3330 - Gørløse;3360 - Liseleje;3370 - Melby;3390 - Hundested;3400 - Hillerød;3450 - Allerød;3460 - Birkerød;3480 - Fredensborg;3490 - Kvistgård;3500 - Værløse;3520 - Farum;3540 - Lynge;3550 - Slangerup;3600 - Frederikssund;3630 - Jægerspris;3650 - Ølstykke;3660 - Stenløse;3670 - Veksø Sjælland;3700 - Rønne;3720 - Aakirkeby;3730 - Nexø;3740 - Svaneke;3751 - Østermarie;3760 - Gudhjem;3770 - Allinge;3782 - Klemensker;3790 - Hasle;4000 - Roskilde;4030 - Tune;4040 - Jyllinge;4050 - Skibby;4060 - Kirke Såby;4070 - Kirke Hyllinge;4100 - Ringsted;4130 - Viby Sjælland;4140 - Borup;4160 - Herlufmagle;4171 - Glumsø;4173 - Fjenneslev;4174 - Jystrup Midtsjælland;4180 - Sorø;4190 - Munke Bjergby;4200 - Slagelse;4220 - Korsør;4230 - Skælskør;4241 - Vemmelev;4242 - Boeslunde;4243 - Rude;4250 - Fuglebjerg;4261 - Dalmose;4262 - Sandved;4270 - Høng;4281 - Gørlev;4291 - Ruds Vedby;4293 - Dianalund;4295 - Stenlille;4296 - Nyrup;4300 - Holbæk;4320 - Lejre;4330 - Hvalsø;4340 - Tølløse;4350 - Ugerløse;4360 - Kirke Eskilstrup;4370 - Store Merløse;4390 - Vipperød;4400 - Kalundborg;4420 - Regstrup;4440 - Mørkøv;4450 - Jyderup;4460 - Snertinge;4470 - Svebølle;4480 - Store Fuglede;4490 - Jerslev Sjælland;4500 - Nykøbing Sjælland;4520 - Svinninge;4532 - Gislinge;4534 - Hørve;4540 - Fårevejle;4550 - Asnæs;4560 - Vig;4571 - Grevinge;4572 - Nørre Asmindrup;4573 - Højby;4581 - Rørvig;4583 - Sjællands Odde;4591 - Føllenslev;4592 - Sejerø;4593 - Eskebjerg;4600 - Køge;4621 - Gadstrup;4622 - Havdrup;4623 - Lille Skensved;4632 - Bjæverskov;4640 - Fakse;4652 - Hårlev;4653 - Karise;4654 - Fakse Ladeplads;4660 - Store Heddinge;4671 - Strøby;4672 - Klippinge;4673 - Rødvig Stevns;4681 - Herfølge;4682 - Tureby;4683 - Rønnede;4684 - Holmegaard;4690 - Haslev;4700 - Næstved;4720 - Præstø;4733 - Tappernøje;4735 - Mern;4736 - Karrebæksminde;4750 - Lundby;4760 - Vordingborg;4771 - Kalvehave;4772 - Langebæk;4773 - Stensved;4780 - Stege;4791 - Borre;4792 - Askeby;4793 - Bogø By;4800 - Nykøbing Falster;4840 - Nørre Alslev;4850 - Stubbekøbing;4862 - Guldborg;4863 - Eskilstrup;4871 - Horbelev;4872 - Idestrup;4873 - Væggerløse;4874 - Gedser;4880 - Nysted;4891 - Toreby Lolland;4892 - Kettinge;4894 - Øster Ulslev;4895 - Errindlev;4900 - Nakskov;4912 - Harpelunde;4913 - Horslunde;4920 - Søllested;4930 - Maribo;4941 - Bandholm;4943 - Torrig Lolland;4944 - Fejø;4951 - Nørreballe;4952 - Stokkemarke;4953 - Vesterborg;4960 - Holeby;4970 - Rødby;4983 - Dannemare;4990 - Sakskøbing;5000 - Odense C;5200 - Odense V;5210 - Odense NV;5220 - Odense SØ;5230 - Odense M;5240 - Odense NØ;5250 - Odense SV;5260 - Odense S;5270 - Odense N;5290 - Marslev;5300 - Kerteminde;5320 - Agedrup;5330 - Munkebo;5350 - Rynkeby;5370 - Mesinge;5380 - Dalby;5390 - Martofte;5400 - Bogense;5450 - Otterup;5462 - Morud;5463 - Harndrup;5464 - Brenderup Fyn;5466 - Asperup;5471 - Søndersø;5474 - Veflinge;5485 - Skamby;5491 - Blommenslyst;5492 - Vissenbjerg;5500 - Middelfart;5540 - Ullerslev;5550 - Langeskov;5560 - Aarup;5580 - Nørre Aaby;5591 - Gelsted;5592 - Ejby;5600 - Faaborg;5610 - Assens;5620 - Glamsbjerg;5631 - Ebberup;5642 - Millinge;5672 - Broby;5683 - Haarby;5690 - Tommerup;5700 - Svendborg;5750 - Ringe;5762 - Vester Skerninge;5771 - Stenstrup;5772 - Kværndrup;5792 - Årslev;5800 - Nyborg;5853 - Ørbæk;5854 - Gislev;5856 - Ryslinge;5863 - Ferritslev Fyn;5871 - Frørup;5874 - Hesselager;5881 - Skårup Fyn;5882 - Vejstrup;5883 - Oure;5884 - Gudme;5892 - Gudbjerg Sydfyn;5900 - Rudkøbing;5932 - Humble;5935 - Bagenkop;5953 - Tranekær;5960 - Marstal;5970 - Ærøskøbing;5985 - Søby Ærø;6000 - Kolding;6040 - Egtved;6051 - Almind;6052 - Viuf;6064 - Jordrup;6070 - Christiansfeld;6091 - Bjert;6092 - Sønder Stenderup;6093 - Sjølund;6094 - Hejls;6100 - Haderslev;6200 - Aabenraa;6230 - Rødekro;6240 - Løgumkloster;6261 - Bredebro;6270 - Tønder;6280 - Højer;6300 - Gråsten;6310 - Broager;6320 - Egernsund;6330 - Padborg;6340 - Kruså;6360 - Tinglev;6372 - Bylderup-Bov;6392 - Bolderslev;6400 - Sønderborg;6430 - Nordborg;6440 - Augustenborg;6470 - Sydals;6500 - Vojens;6510 - Gram;6520 - Toftlund;6534 - Agerskov;6535 - Branderup Jylland;6541 - Bevtoft;6560 - Sommersted;6580 - Vamdrup;6600 - Vejen;6621 - Gesten;6622 - Bække;6623 - Vorbasse;6630 - Rødding;6640 - Lunderskov;6650 - Brørup;6660 - Lintrup;6670 - Holsted;6682 - Hovborg;6683 - Føvling;6690 - Gørding;6700 - Esbjerg;6705 - Esbjerg Ø;6710 - Esbjerg V;6715 - Esbjerg N;6720 - Fanø;6731 - Tjæreborg;6740 - Bramming;6752 - Glejbjerg;6753 - Agerbæk;6760 - Ribe;6771 - Gredstedbro;6780 - Skærbæk;6792 - Rømø;6800 - Varde;6818 - Årre;6823 - Ansager;6830 - Nørre Nebel;6840 - Oksbøl;6851 - Janderup Vestjylland;6852 - Billum;6853 - Vejers Strand;6854 - Henne;6855 - Outrup;6857 - Blåvand;6862 - Tistrup;6870 - Ølgod;6880 - Tarm;6893 - Hemmet;6900 - Skjern;6920 - Videbæk;6933 - Kibæk;6940 - Lem St.;6950 - Ringkøbing;6960 - Hvide Sande;6971 - Spjald;6973 - Ørnhøj;6980 - Tim;6990 - Ulfborg;7000 - Fredericia;7080 - Børkop;7100 - Vejle;7120 - Vejle Øst;7130 - Juelsminde;7140 - Stouby;7150 - Barrit;7160 - Tørring;7171 - Uldum;7173 - Vonge;7182 - Bredsten;7183 - Randbøl;7184 - Vandel;7190 - Billund;7200 - Grindsted;7250 - Hejnsvig;7260 - Sønder Omme;7270 - Stakroge;7280 - Sønder Felding;7300 - Jelling;7321 - Gadbjerg;7323 - Give;7330 - Brande;7361 - Ejstrupholm;7362 - Hampen;7400 - Herning;7430 - Ikast;7441 - Bording;7442 - Engesvang;7451 - Sunds;7470 - Karup Jylland;7480 - Vildbjerg;7490 - Aulum;7500 - Holstebro;7540 - Haderup;7550 - Sørvad;7560 - Hjerm;7570 - Vemb;7600 - Struer;7620 - Lemvig;7650 - Bøvlingbjerg;7660 - Bækmarksbro;7673 - Harboøre;7680 - Thyborøn;7700 - Thisted;7730 - Hanstholm;7741 - Frøstrup;7742 - Vesløs;7752 - Snedsted;7755 - Bedsted Thy;7760 - Hurup Thy;7770 - Vestervig;7790 - Thyholm;7800 - Skive;7830 - Vinderup;7840 - Højslev;7850 - Stoholm Jylland;7860 - Spøttrup;7870 - Roslev;7884 - Fur;7900 - Nykøbing Mors;7950 - Erslev;7960 - Karby;7970 - Redsted Mors;7980 - Vils;7990 - Øster Assels;8000 - Aarhus C;8200 - Aarhus N;8210 - Aarhus V;8220 - Brabrand;8230 - Åbyhøj;8240 - Risskov;8250 - Egå;8260 - Viby Jylland;8270 - Højbjerg;8300 - Odder;8305 - Samsø;8310 - Tranbjerg Jylland;8320 - Mårslet;8330 - Beder;8340 - Malling;8350 - Hundslund;8355 - Solbjerg;8361 - Hasselager;8362 - Hørning;8370 - Hadsten;8380 - Trige;8381 - Tilst;8382 - Hinnerup;8400 - Ebeltoft;8410 - Rønde;8420 - Knebel;8444 - Balle;8450 - Hammel;8462 - Harlev Jylland;8464 - Galten;8471 - Sabro;8472 - Sporup;8500 - Grenaa;8520 - Lystrup;8530 - Hjortshøj;8541 - Skødstrup;8543 - Hornslet;8544 - Mørke;8550 - Ryomgård;8560 - Kolind;8570 - Trustrup;8581 - Nimtofte;8585 - Glesborg;8586 - Ørum Djurs;8592 - Anholt;8600 - Silkeborg;8620 - Kjellerup;8632 - Lemming;8641 - Sorring;8643 - Ans By;8653 - Them;8654 - Bryrup;8660 - Skanderborg;8670 - Låsby;8680 - Ry;8700 - Horsens;8721 - Daugård;8722 - Hedensted;8723 - Løsning;8732 - Hovedgård;8740 - Brædstrup;8751 - Gedved;8752 - Østbirk;8762 - Flemming;8763 - Rask Mølle;8765 - Klovborg;8766 - Nørre Snede;8781 - Stenderup;8783 - Hornsyld;8800 - Viborg;8830 - Tjele;8831 - Løgstrup;8832 - Skals;8840 - Rødkærsbro;8850 - Bjerringbro;8860 - Ulstrup;8870 - Langå;8881 - Thorsø;8882 - Fårvang;8883 - Gjern;8900 - Randers C;8920 - Randers NV;8930 - Randers NØ;8940 - Randers SV;8950 - Ørsted;8960 - Randers SØ;8961 - Allingåbro;8963 - Auning;8970 - Havndal;8981 - Spentrup;8983 - Gjerlev Jylland;8990 - Fårup;9000 - Aalborg;9200 - Aalborg SV;9210 - Aalborg SØ;9220 - Aalborg Øst;9230 - Svenstrup Jylland;9240 - Nibe;9260 - Gistrup;9270 - Klarup;9280 - Storvorde;9293 - Kongerslev;9300 - Sæby;9310 - Vodskov;9320 - Hjallerup;9330 - Dronninglund;9340 - Asaa;9352 - Dybvad;9362 - Gandrup;9370 - Hals;9380 - Vestbjerg;9381 - Sulsted;9382 - Tylstrup;9400 - Nørresundby;9430 - Vadum;9440 - Aabybro;9460 - Brovst;9480 - Løkken;9490 - Pandrup;9492 - Blokhus;9493 - Saltum;9500 - Hobro;9510 - Arden;9520 - Skørping;9530 - Støvring;9541 - Suldrup;9550 - Mariager;9560 - Hadsund;9574 - Bælum;9575 - Terndrup;9600 - Aars;9610 - Nørager;9620 - Aalestrup;9631 - Gedsted;9632 - Møldrup;9640 - Farsø;9670 - Løgstør;9681 - Ranum;9690 - Fjerritslev;9700 - Brønderslev;9740 - Jerslev;9750 - Østervrå;9760 - Vrå;9800 - Hjørring;9830 - Tårs;9850 - Hirtshals;9870 - Sindal;9881 - Bindslev;9900 - Frederikshavn;9940 - Læsø;9970 - Strandby;9981 - Jerup;9982 - Ålbæk;9990 - Skagen";
	}




}
