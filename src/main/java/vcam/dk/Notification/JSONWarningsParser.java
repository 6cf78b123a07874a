/*
 * Turns one JSON warnings document into a Warnings object by reading, in order, the warningActual
 * and warning5days arrays with their nested municipalityWarnings, then the top-level
 * overviewIssuedString and title, then the warnings array. Every item from every array is appended
 * to the same shared currentCondition lists, so entries follow document order across all three
 * arrays. A missing field becomes the string "null" rather than being skipped, while a missing or
 * broken array is printed and passed over. Only the initial parse of data lets a JSONException
 * escape.
 */
package vcam.dk.Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWarningsParser {

    /**
     * Builds a fresh Warnings on each call, so nothing carries over between calls. Example: a
     * warningActual element whose municipalityWarnings has two entries, followed by one
     * warning5days entry, gives three items in area: indices 0 and 1 from warningActual and index
     * 2 from warning5days.
     */
    public static Warnings getWarnings(String data) throws JSONException {
        Warnings warnings = new Warnings();
        // Malformed or non-object input throws here, before any try block, and this is the only
        // failure the caller sees.
        JSONObject jObj = new JSONObject(data);
        //parse warningActual
        try {
            // If warningActual is missing, getJSONArray throws, the catch below prints it, and
            // parsing goes on with warning5days.
            JSONArray jArrr = jObj.getJSONArray("warningActual");
            for (int i=0; i < jArrr.length(); i++)
            {

                // A failure here, such as an element that is not an object, is caught by the outer
                // catch, which abandons the rest of warningActual.
                JSONObject jWarningActual = jArrr.getJSONObject(i);
                //Parse municipalityWarnings
                try {
                    JSONArray jArrActualmunicipalityWarnings = jWarningActual.getJSONArray("municipalityWarnings");
                    for (int j=0; j < jArrActualmunicipalityWarnings.length(); j++)
                    {
                        JSONObject jObjActualmunicipalityWarnings = jArrActualmunicipalityWarnings.getJSONObject(j);
                        // Each field has its own try, so a missing key affects only that field;
                        // every entry therefore adds exactly one item to each of the seven lists,
                        // keeping them index-aligned within these two loops.
                        try {
                            warnings.currentCondition.set_area(jObjActualmunicipalityWarnings.getString("area"));
                        } catch (JSONException e) {
                            // The fallback is the four-letter string "null", not a Java null, so
                            // callers that test for absence must compare text.
                            warnings.currentCondition.set_area("null");
                        }
                        try
                        {
                            warnings.currentCondition.set_warningText(jObjActualmunicipalityWarnings.getString("warningText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_warningText("null");
                        }
                        try {
                            warnings.currentCondition.set_warningTitle(jObjActualmunicipalityWarnings.getString("warningTitle"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_warningTitle("null");
                        }
                        try {
                            warnings.currentCondition.set_additionalText(jObjActualmunicipalityWarnings.getString("additionalText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_additionalText("null");
                        }
                        try
                        {
                            // overviewIssuedString is a single value, so each entry overwrites the
                            // previous one; after both loops it holds the last entry's "Udsendt "
                            // plus its issuedAtText, or "null" if that last entry lacked the key.
                            warnings.currentCondition.set_overviewIssuedString("Udsendt "+jObjActualmunicipalityWarnings.getString("issuedAtText"));
                        } catch (JSONException e )
                        {
                            warnings.currentCondition.set_overviewIssuedString("null");
                        }


                        try {
                            warnings.currentCondition.set_validFromText(jObjActualmunicipalityWarnings.getString("validFromText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_validFromText("null");
                        }
                        try {
                            warnings.currentCondition.set_validToText(jObjActualmunicipalityWarnings.getString("validToText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_validToText("null");
                        }
                        try
                        {
                            // The key is read exactly as spelled, peiod; an entry without it gets
                            // "null".
                            warnings.currentCondition.set_peiod(jObjActualmunicipalityWarnings.getString("peiod"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_peiod("null");
                        }
                    }
                } catch (JSONException e)
                {
                    // A missing municipalityWarnings array or a bad entry stops only this element;
                    // items already appended stay, and the loop moves on to the next element.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        //parse warning5days
        try {
            // Same steps as warningActual; these items are appended after all warningActual items
            // in the same lists, so their indices continue from where that loop stopped.
            JSONArray jArrr = jObj.getJSONArray("warning5days");
            for (int i=0; i < jArrr.length(); i++)
            {
                JSONObject jWarningActual = jArrr.getJSONObject(i);
                //Parse municipalityWarnings
                try {
                    JSONArray jArrActualmunicipalityWarnings = jWarningActual.getJSONArray("municipalityWarnings");
                    for (int j=0; j < jArrActualmunicipalityWarnings.length(); j++)
                    {
                        JSONObject jObjActualmunicipalityWarnings = jArrActualmunicipalityWarnings.getJSONObject(j);
                        try {
                            warnings.currentCondition.set_area(jObjActualmunicipalityWarnings.getString("area"));
                        } catch (JSONException e) {
                            warnings.currentCondition.set_area("null");
                        }
                        try
                        {
                            warnings.currentCondition.set_warningText(jObjActualmunicipalityWarnings.getString("warningText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_warningText("null");
                        }
                        try {
                            warnings.currentCondition.set_warningTitle(jObjActualmunicipalityWarnings.getString("warningTitle"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_warningTitle("null");
                        }
                        try {
                            warnings.currentCondition.set_additionalText(jObjActualmunicipalityWarnings.getString("additionalText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_additionalText("null");
                        }
                        try
                        {
                            warnings.currentCondition.set_overviewIssuedString("Udsendt "+jObjActualmunicipalityWarnings.getString("issuedAtText"));
                        } catch (JSONException e )
                        {
                            warnings.currentCondition.set_overviewIssuedString("null");
                        }


                        try {
                            warnings.currentCondition.set_validFromText(jObjActualmunicipalityWarnings.getString("validFromText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_validFromText("null");
                        }
                        try {
                            warnings.currentCondition.set_validToText(jObjActualmunicipalityWarnings.getString("validToText"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_validToText("null");
                        }
                        try
                        {
                            warnings.currentCondition.set_peiod(jObjActualmunicipalityWarnings.getString("peiod"));
                        } catch (JSONException e){
                            warnings.currentCondition.set_peiod("null");
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }


            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            // When present, the top-level value replaces whatever the loops left; when absent, the
            // empty catch keeps that value.
            warnings.currentCondition.set_overviewIssuedString(getString("overviewIssuedString", jObj));
        } catch (JSONException e)

        {

        }
        try
        {
            // A missing title leaves the field as Java null, unlike the "null" text used for the
            // list fields.
            warnings.currentCondition.set_title(getString("title", jObj));
        } catch (JSONException e)
        {
        }
        try {
            // Entries here append only to area, warningText, additionalText and peiod, with no
            // Udsendt prefix step; warningTitle, validFromText and validToText get nothing, so
            // after this loop those four lists are longer than the other three by this array's
            // length.
            JSONArray jArrayForecast_warnings = jObj.getJSONArray("warnings");
            for (int i = 0; i < jArrayForecast_warnings.length(); i++) {
                JSONObject jObjForecast_warnings = jArrayForecast_warnings.getJSONObject(i);
                try
                {
                    warnings.currentCondition.set_area(jObjForecast_warnings.getString("area"));
                } catch (JSONException e)
                {
                    warnings.currentCondition.set_area("null");
                }
                try
                {
                    warnings.currentCondition.set_warningText(jObjForecast_warnings.getString("warningText"));
                } catch (JSONException e)
                {
                    warnings.currentCondition.set_warningText("null");
                }
                try
                {
                    warnings.currentCondition.set_additionalText(jObjForecast_warnings.getString("additionalText"));
                } catch (JSONException e)
                {
                    warnings.currentCondition.set_additionalText("null");
                }
                try
                {
                    warnings.currentCondition.set_peiod(jObjForecast_warnings.getString("peiod"));
                } catch (JSONException e)
                {
                    warnings.currentCondition.set_peiod("null");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is never null; when none of the arrays is present, all lists are empty and
        // the two scalar fields stay null unless set above.
        return warnings;
    }
    /**
     * Thin wrappers that, like getString, throw JSONException for a missing key instead of
     * returning a default.
     */
    private static JSONObject getObject(String tagName, JSONObject jObj)  throws JSONException {
        return jObj.getJSONObject(tagName);
    }

    /**
     * Throws JSONException when the key is absent, which the two top-level reads above catch in
     * order to keep their prior values.
     */
    private static String getString(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getString(tagName);
    }

    /**
     * The double is narrowed to float, so values keep only about seven significant digits.
     */
    private static float  getFloat(String tagName, JSONObject jObj) throws JSONException {
        return (float) jObj.getDouble(tagName);
    }

    private static int  getInt(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getInt(tagName);
    }
}
