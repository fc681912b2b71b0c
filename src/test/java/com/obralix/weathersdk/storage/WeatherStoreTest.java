/*
 * Checks WeatherStore, taken from the WeatherSdk singleton, against the raw tables read over a
 * separate read-only connection to "weather-db". Each EventBus EventMessage is recorded as
 * "TYPE@addressId". That connection is opened before the repository is fetched, so the file must
 * already exist. counts() lists the rows of seven weather tables in a fixed order, and weather()
 * builds snapshots sized to make those counts predictable.
 */
package com.obralix.weathersdk.storage;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.events.EventMessage;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.models.weather.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.database.DatabaseUtils.queryNumEntries;
import static android.database.DatabaseUtils.stringForQuery;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WeatherStoreTest {
    private final List<String> ev = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherStore repo;
    private SQLiteDatabase db;

    @Subscribe
    public void on(EventMessage e) {
        ev.add(e.type + "@" + e.addressId);
    }

    @Before
    public void setUp() {
        db = SQLiteDatabase.openDatabase(app.getDatabasePath("weather-db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        repo = WeatherSdk.getInstance().getLocalRepository();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        db.close();
    }

    @Test
    public void storesAddressWeatherAndPlacesThroughSdk() {
        repo.updateCurrentAddress("Paris", "FR", 48.8, 2.3, true);
        long id = repo.getCurrentAddress().getId();
        assertEquals("Paris", repo.loadAddress(id).getAddressName());
        WeatherEntity w = weather(2, 3, true);
        repo.saveWeather(id, w);
        assertEquals(w.getId(), repo.loadAddress(id).getWeatherEntity().getId());
        // weather(2, 3, true) gives one entity, currently, hourly and daily row, plus two hour
        // rows, three day rows and one alert.
        assertEquals("1 1 1 2 1 3 1", counts());
        repo.saveHourlyByTime(id, weather(1, 0, false));
        // The hourly-by-time snapshot adds its own entity, currently and hourly rows and one hour
        // row, but no daily row.
        assertEquals("2 2 2 3 1 3 1", counts());
        repo.deleteWeather(repo.loadAddress(id).getWeatherEntity());
        // Deleting the main snapshot removes all its rows, including days and alert, and leaves
        // the hourly-by-time snapshot. No event is expected for the delete.
        assertEquals("1 1 1 1 0 0 0", counts());
        assertEquals("[ADDRESS_LIST_CHANGED@" + id + ", WEATHER_DATA_CHANGED@" + id
                + ", WEATHER_HOURLY_BY_TIME_DATA_CHANGED@" + id + "]", ev.toString());

        repo.saveGeoPlace(new GeoPlace("48.80", "2.30", "Paris", "Paris, FR"));
        assertEquals("Paris, FR", repo.findGeoPlace("48.80", "2.30").getFull_address_name());
        // Lookup matches the coordinate strings exactly, so "48.8" misses the place saved as
        // "48.80".
        assertNull(repo.findGeoPlace("48.8", "2.30"));

        WeatherSdk.getInstance().release(app);
        assertNull(WeatherSdk.getInstance().getLocalRepository());
        // After release the SDK hands out no repository, and the old one returns null for an
        // address it held.
        assertNull(repo.loadAddress(id));
    }

    @Test
    public void updateCurrentAddressRenamesOnlyByItsRules() {
        // After each call the single ADDRESS row is read as name|country|lat|lon. Only the first,
        // third and fourth calls change it, matching the one list event and two current-location
        // events checked below.
        update("A", "FR", 0, 5, false, "A|FR|0.0|5.0");
        update("B", "", 1, 1, false, "A|FR|0.0|5.0");
        update("B", "", 0, 0, true, "B|FR|0.0|0.0");
        update("C", "DE", 1, 1, false, "C|DE|1.0|1.0");
        update("D", "IT", 2, 2, false, "C|DE|1.0|1.0");
        update("C", "IT", 2, 2, true, "C|DE|1.0|1.0");
        update("", "IT", 2, 2, true, "C|DE|1.0|1.0");
        assertEquals(1, queryNumEntries(db, "ADDRESS"));
        long id = repo.getCurrentAddress().getId();
        assertEquals("[ADDRESS_LIST_CHANGED@" + id + ", CURRENT_LOCATION_DATA_CHANGED@" + id
                + ", CURRENT_LOCATION_DATA_CHANGED@" + id + "]", ev.toString());
    }

    @Test
    public void saveWeatherReplacesOnlyTheEarlierSnapshot() {
        repo.updateCurrentAddress("A", "FR", 1, 1, true);
        long id = repo.getCurrentAddress().getId();
        repo.saveWeather(id, weather(2, 2, true));
        repo.saveHourlyByTime(id, weather(3, 0, false));
        WeatherEntity w = weather(1, 1, false);
        repo.saveWeather(id, w);
        // The second saveWeather replaced the 2-hour, 2-day, alerted snapshot. The 3
        // hourly-by-time hours plus 1 new hour give 4 hour rows, with 1 day row and no alert.
        assertEquals("2 2 2 4 1 1 0", counts());
        assertEquals(w.getId(), repo.loadAddress(id).getWeatherEntity().getId());
        ev.clear();
        // An id with no address saved in this test changes no table and posts no event.
        repo.saveWeather(id + 1, weather(1, 1, true));
        assertEquals("2 2 2 4 1 1 0", counts());
        assertTrue(ev.isEmpty());
    }

    private void update(String name, String country, double lat, double lon, boolean fromLs, String row) {
        repo.updateCurrentAddress(name, country, lat, lon, fromLs);
        assertEquals(row, stringForQuery(db, "SELECT ADDRESS_NAME||'|'||COUNTRY||'|'||LATITUDE||'|'||LONGITUDE FROM ADDRESS", null));
    }

    private String counts() {
        StringBuilder sb = new StringBuilder();
        for (String t : "WEATHER_ENTITY CURRENTLY HOURLY DATA_HOUR DAILY DATA_DAY ALERT".split(" ")) {
            sb.append(sb.length() > 0 ? " " : "").append(queryNumEntries(db, t));
        }
        return sb.toString();
    }

    /**
     * Builds a snapshot with an empty currently, the given numbers of hour and day entries, and
     * one alert when asked; otherwise alerts is left as constructed.
     */
    private static WeatherEntity weather(int hours, int days, boolean alert) {
        WeatherEntity w = new WeatherEntity();
        w.currently = new Currently();
        w.hourly = new Hourly();
        w.daily = new Daily();
        for (int i = 0; i < hours; i++) w.hourly.data.add(new DataHour());
        for (int i = 0; i < days; i++) w.daily.data.add(new DataDay());
        if (alert) {
            w.alerts = new ArrayList<>();
            w.alerts.add(new Alert());
        }
        return w;
    }
}
