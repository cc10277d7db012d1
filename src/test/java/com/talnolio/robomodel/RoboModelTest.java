/*
 * Exercises RoboManager's storage of RoboModel subclasses under Robolectric with a plain
 * Application: rows are made with create, written with save and read back through all, where and
 * count. The count assertions assume that each test starts from an empty store. UserSettings rows
 * serve the simple cases; Note has fields that hold other models and lists of them, which must
 * come back intact after a load. SettingsList checks a collection type whose items field receives
 * the parsed elements.
 */
package com.talnolio.robomodel;

import android.app.Application;

import com.evtanor.vbc.app.models.DashBoardIgnAlert;
import com.evtanor.vbc.app.models.GroupVehicle;
import com.evtanor.vbc.app.models.UserSettings;
import com.talnolio.robomodel.annotations.Exclude;
import com.talnolio.robomodel.exceptions.JsonException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoboModelTest {

    public static class Note extends RoboModel {
        public ArrayList<DashBoardIgnAlert> alerts;
        public GroupVehicle vehicle;
        public boolean done;
        @Exclude
        public String scratch;
    }

    /**
     * A collection type whose elements go into a field named items, the same name
     * UserSettings.List is read through below.
     */
    public static class SettingsList extends RoboModelCollection<UserSettings> {
        public List<UserSettings> items;
    }

    private RoboManager<UserSettings> settings() {
        return RoboManager.get(RuntimeEnvironment.getApplication(), UserSettings.class);
    }

    /**
     * Sets the fields after create and before save, which writes the row.
     */
    private UserSettings saveSetting(String key, String value) {
        UserSettings setting = settings().create();
        setting.key = key;
        setting.value = value;
        setting.save();
        return setting;
    }

    @Test
    public void saveThenAll() {
        saveSetting("MEASUREMENT", "METRIC");

        List<UserSettings> all = settings().all();
        assertEquals(1, all.size());
        assertEquals("MEASUREMENT", all.get(0).key);
        assertEquals("METRIC", all.get(0).value);
    }

    @Test
    public void saveUpdatesLoadedRow() {
        saveSetting("MEASUREMENT", "METRIC");

        UserSettings loaded = settings().all().get(0);
        loaded.value = "IMPERIAL";
        loaded.save();

        assertEquals(1, settings().count());
        assertEquals("IMPERIAL", settings().all().get(0).value);
    }

    @Test
    public void whereWithArguments() {
        saveSetting("a", "1");
        saveSetting("b", "2");

        // Each "?" in the clause is bound to the matching array entry.
        List<UserSettings> found = settings().where("key = ?", new String[]{"b"});
        assertEquals(1, found.size());
        assertEquals("2", found.get(0).value);
    }

    @Test
    public void deleteAll() {
        saveSetting("a", "1");
        saveSetting("b", "2");

        settings().deleteAll();
        assertEquals(0, settings().count());
    }

    @Test
    public void dropTableThenUseAgain() {
        saveSetting("a", "1");

        // After dropTable the table is made again on next use, so both count and a new save work.
        settings().dropTable();
        assertEquals(0, settings().count());
        saveSetting("b", "2");
        assertEquals(1, settings().count());
    }

    @Test
    public void jsonColumnsRoundTrip() {
        RoboManager<Note> notes = RoboManager.get(RuntimeEnvironment.getApplication(), Note.class);
        // The unknown key is ignored instead of making create fail.
        Note note = notes.create("{\"alerts\":[{\"VIN\":\"V1\",\"fuelloss\":7}],"
                + "\"vehicle\":{\"vehicleId\":\"x\",\"fuelVal\":1.5},\"done\":true,\"unknown\":1}");
        note.scratch = "not stored";
        note.save();

        Note loaded = notes.all().get(0);
        assertEquals("V1", loaded.alerts.get(0).VIN);
        assertEquals(7, loaded.alerts.get(0).fuelloss);
        assertEquals("x", loaded.vehicle.vehicleId);
        assertEquals(1.5, loaded.vehicle.fuelVal, 0);
        assertTrue(loaded.done);
        // The @Exclude field is neither stored nor read back.
        assertNull(loaded.scratch);
    }

    @Test
    public void createCollectionFromBareArray() {
        // A bare JSON array fills the collection's items; save writes each element as a row.
        UserSettings.List list = settings().createCollection(
                "[{\"key\":\"a\",\"value\":\"1\"},{\"key\":\"b\",\"value\":\"2\"}]", UserSettings.List.class);
        assertEquals(2, list.items.size());

        list.save();
        assertEquals(2, settings().count());
    }

    @Test
    public void listFieldItemsAreFilledBoundAndSaved() {
        SettingsList list = settings().createCollection("[{\"key\":\"a\"},{\"key\":\"b\"}]", SettingsList.class);
        list.save();
        assertEquals(2, settings().count());
    }

    @Test
    public void createFromJson() {
        // Null, blank or "null" text gives null; truncated JSON throws JsonException.
        assertNull(settings().create(null));
        assertNull(settings().create("  "));
        assertNull(settings().create("null"));
        assertEquals("a", settings().create("{\"key\":\"a\"}").key);
        assertThrows(JsonException.class, () -> settings().create("{\"key\":"));
    }
}
