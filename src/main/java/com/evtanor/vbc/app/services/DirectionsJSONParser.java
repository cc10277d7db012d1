/*
 * Turns a directions response JSON object into drawable routes. For each entry of "routes" it
 * walks every leg and step, decodes each step's encoded polyline with decodePoly, and appends the
 * points as "lat"/"lng" string maps to one flat list per route. Any exception stops the walk, and
 * the method returns the routes finished so far; a route that fails partway is not added.
 */
package com.evtanor.vbc.app.services;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser
{
  public List<List<HashMap<String, String>>> parse(JSONObject jObject)
  {
    List<List<HashMap<String, String>>> routes = new ArrayList<>();
    try
    {
      JSONArray jRoutes = jObject.getJSONArray("routes");
      System.out.println("ROUTES " + jRoutes);

      for (int i = 0; i < jRoutes.length(); i++)
      {
        JSONArray jLegs = ((JSONObject)jRoutes.get(i)).getJSONArray("legs");
        List<HashMap<String, String>> path = new ArrayList<>();
        
        for (int j = 0; j < jLegs.length(); j++)
        {
          JSONArray jSteps = ((JSONObject)jLegs.get(j)).getJSONArray("steps");
          
          for (int k = 0; k < jSteps.length(); k++)
          {
            // Each step needs a "polyline" object with a string "points". Anything else throws and
            // ends parsing.
            String polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
            List<LatLng> list = decodePoly(polyline);
            
            for (int l = 0; l < list.size(); l++)
            {
              HashMap<String, String> hm = new HashMap<>();
              hm.put("lat", Double.toString(list.get(l).latitude));
              hm.put("lng", Double.toString(list.get(l).longitude));
              path.add(hm);
            }
          }
        }
        // A route is added only after all its legs and steps have decoded.
        routes.add(path);
      } } catch (JSONException e) { e.printStackTrace(); }
    catch (Exception ignored) {}

    return routes;
  }
  

  // Decodes an encoded polyline string into its list of points
  private List<LatLng> decodePoly(String encoded)
  {
    List<LatLng> poly = new ArrayList<>();
    int index = 0; int len = encoded.length();
    int lat = 0; int lng = 0;
    // Each loop decodes one latitude delta and then one longitude delta. A truncated string throws
    // out of charAt, which the generic catch in parse absorbs.
    while (index < len) {
      int b;
      int shift = 0; int result = 0;
      
      do
      {
        // Subtracting '?' from each character gives a 6-bit group. The low 5 bits are data, placed
        // lowest chunk first, and the 0x20 bit means another group follows.
        b = encoded.charAt(index++) - '?';
        result |= (b & 0x1F) << shift;
        shift += 5;
      } while (b >= 32);
      
      // The lowest bit carries the sign. Example: result 5 gives ~(5>>1) = -3, and result 4 gives
      // 4>>1 = 2.
      int dlat = (result & 0x1) != 0 ? ~(result >> 1) : result >> 1;
      // Values are deltas from the previous point, so they add up to absolute coordinates.
      lat += dlat;
      
      shift = 0;
      result = 0;
      
      do
      {
        b = encoded.charAt(index++) - '?';
        result |= (b & 0x1F) << shift;
        shift += 5;
      } while (b >= 32);
      
      int dlng = (result & 0x1) != 0 ? ~(result >> 1) : result >> 1;
      lng += dlng;
      
      // Coordinates are integers scaled by 100000. Example: 3850000 becomes 38.5 degrees.
      poly.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
    }
    return poly;
  }
}
