package com.evtanor.vbc.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talnolio.robomodel.RoboManager;
import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.exceptions.JsonException;
import com.evtanor.vbc.app.models.DashBoardIgnition;
import com.evtanor.vbc.app.models.FleetsAndVehicles;
import com.evtanor.vbc.app.models.FuelLossGraph;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.Login;
import com.evtanor.vbc.app.models.PerformanceModel;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.models.SummaryReport;
import com.evtanor.vbc.app.models.TraceVehicle;
import com.evtanor.vbc.app.models.TrackVehicle;
import com.evtanor.vbc.app.models.TruckNotification;
import com.evtanor.vbc.app.models.UserInfo;
import com.evtanor.vbc.app.models.UserSettings;

import java.util.List;

/**
 * Query, delete and JSON helpers around RoboManager and a shared Jackson ObjectMapper.
 */
public class ModelUtils {


    /**
     * Deletes all models matching the selection parameter.
     *
     * @param roboManager The manager which should execute the query
     * @param selection   The where clause
     */
    public static <T extends RoboModel> void delete(final RoboManager<T> roboManager,
                                                    String selection) {
        List<T> models = roboManager.where(selection);
        // Rows are removed one model at a time, so a failure partway leaves the earlier deletions
        // in place.
        for (T model : models) {
            model.delete();
        }
    }
    /**
     * Deletes all models matching the selection parameter.
     *
     * @param roboManager       The manager which should execute the query
     * @param selection         The where clause
     * @param selectionArgs     The arguments for the where clause replacing the question marks
     */
    public static <T extends RoboModel> void delete(final RoboManager<T> roboManager,
                                                    String selection,
                                                    String[] selectionArgs) {


        List<T> models = roboManager.where(selection, selectionArgs);

        for (T model : models) {
            model.delete();
        }
    }

    /**
     * return the first model queried with the selection parameter, or null if there is none
     * or the query fails.
     *
     * @param roboManager       The manager which should execute the query
     * @param selection         The where clause
     * @param selectionArgs     The arguments for the where clause replacing the question marks
     */
    public static <T extends RoboModel> T get(final RoboManager<T> roboManager,
                                              String selection,
                                              String[] selectionArgs) {


        // Any query failure is logged and turned into null, so callers cannot tell an error from
        // an empty result.
        try {
            List<T> l = roboManager.where(selection, selectionArgs);
            return l.size() > 0 ? l.get(0) : null;
        }catch (Exception e){
            Logger.e("exception in database operation.");
            return null;
        }
    }

    /**
     * Loads all models of the manager in the background and passes them to the callback.
     *
     * @param roboManager The manager which should execute the query
     * @param callback    Receives the loaded models
     */


    public static <T extends RoboModel> void all(final RoboManager<T> roboManager,
                                                 final ModelListCallback<T> callback) {
        // The query parameters are bundled so they can be handed to the background task.
        QueryParam<T> queryParam = new QueryParam<T>();
        queryParam.manager = roboManager;


        new AsyncTask<QueryParam, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(QueryParam... qp) {
                // Runs off the main thread. The result is passed to onPostExecute.
                return qp[0].manager.all();
            }

            @Override
            protected void onPostExecute(List<T> models) {
                // onPostExecute runs on the main thread, so the callback may touch views.
                callback.modelResponse(models);
            }
        }.execute(queryParam);
    }

    /**
     * return a List of models queried with the selection parameter, or null if it is empty
     * or the query fails.
     *
     * @param roboManager       The manager which should execute the query
     * @param selection         The where clause
     * @param selectionArgs     The arguments for the where clause replacing the question marks
     *                          <p/>
     *                          Usage:
     *                          <pre>
     *                          {@code
     *                          ModelUtils.<Album>getAll(Album.getManager(), "name = ? and year = ?", { "name", "year" });
     *                          }
     *                          </pre>
     */
    public static <T extends RoboModel> List<T> getAll(final RoboManager<T> roboManager,
                                                       String selection,
                                                       String[] selectionArgs) {


        // Unlike a plain where(), this returns null rather than an empty list. Callers must check
        // for null before iterating.
        try {
            List<T> l = roboManager.where(selection, selectionArgs);
            return l.size() > 0 ? l : null ;
        }catch (Exception e){
            Logger.e("exception in database operation.");
            return null;
        }
    }

    /**
     * Drops six tables entirely, schema included, unlike emptyDatabase, which only deletes rows.
     * Tables not listed here are left as they are.
     */
    public static void clearDatabase(Context context){
        Logger.i("CLEARING DATABASE");
        RoboManager.get(context, Login.class).dropTable();
        RoboManager.get(context, ScopeLogin.class).dropTable();
        RoboManager.get(context, GroupsAndVehicles.class).dropTable();
        RoboManager.get(context, UserInfo.class).dropTable();
        RoboManager.get(context, SummaryReport.class).dropTable();
        RoboManager.get(context, UserSettings.class).dropTable();
    }

    public static void emptyVehicleData(Context context){
    }

    /**
     * Deletes every row from each listed model's table but keeps the tables, so they can be reused
     * without recreating them.
     */
    public static void emptyDatabase(Context context){
        Logger.i("EMPTYING DATABASE");
        RoboManager.get(context, Login.class).deleteAll();
        RoboManager.get(context, ScopeLogin.class).deleteAll();
        RoboManager.get(context, TrackVehicle.class).deleteAll();
        RoboManager.get(context, TraceVehicle.class).deleteAll();
        RoboManager.get(context, FleetsAndVehicles.class).deleteAll();
        RoboManager.get(context, FuelLossGraph.class).deleteAll();
        RoboManager.get(context, DashBoardIgnition.class).deleteAll();
        RoboManager.get(context, PerformanceModel.class).deleteAll();
        RoboManager.get(context, TruckNotification.class).deleteAll();
        RoboManager.get(context, GroupsAndVehicles.class).deleteAll();
        RoboManager.get(context, UserInfo.class).deleteAll();
        RoboManager.get(context, SummaryReport.class).deleteAll();
        RoboManager.get(context, UserSettings.class).deleteAll();
    }

    static ObjectMapper sMapper;

    /**
     * Returns the shared ObjectMapper, created on first use with annotations enabled
     * and unknown properties ignored.
     *
     * @return the ObjectMapper instance
     */
    public static ObjectMapper getObjectMapper() {
        // Created lazily on first use and shared afterwards by every caller, including create().
        if (sMapper == null) {
            sMapper = new ObjectMapper();
            sMapper.configure(MapperFeature.USE_ANNOTATIONS, true);
            // Extra JSON properties with no matching field are ignored instead of failing the
            // parse.
            sMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return sMapper;
    }

    /**
     * Create an object with data from
     * <code>json</code>
     *
     * @param json      a JSON String
     * @param classType The class of the returned Object
     * @return the parsed object
     */
    public static Object create(final String json, @SuppressWarnings("rawtypes") final Class classType) {

        ObjectMapper mapper = getObjectMapper();

        try {
            //noinspection unchecked
            return mapper.readValue(json, classType);
        } catch (Exception e) {
            // Every parse or mapping error is rethrown as JsonException, with the cause kept.
            throw new JsonException("Error while parsing JSON", e);
        }
    }

    private static class QueryParam<T extends RoboModel> {
        RoboManager<T> manager;
        String selection;
        String args[];
    };

    public interface ModelListCallback<T extends RoboModel> {
        void modelResponse(List<T> models);
    }
}
