// Stand-in for the fleet REST server that can't be had here: the summary report part. Works out a
// vehicle's daily figures for any date from its profile in data.json (with a deterministic
// day-to-day variation) and sums them into the report the app parses (stubs/server/API.md, 9).
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only. compute is the entry point: it sums daily figures with sum and day, turns
 * them into parameter lists with vehicleParams and fleetParams, and marks changes with trends.
 */
final class FleetReport {

	private static final double KM_PER_MILE = 1.609344, L_PER_US_GAL = 3.785411784, L_PER_UK_GAL = 4.54609, LB_PER_KG = 2.20462262;

	private FleetReport() {
	}

	/** Sums of one vehicle (or the fleet) over a period: km, litres, driving hours, idle hours, kg CO2; days with data. */
	static final class Totals {
		double km, litres, drive, idle, co2;
		/**
		 * Counts only days that had data, so a period wholly before service start or after today
		 * sums to days 0.
		 */
		int days;

		void add(Totals t) {
			km += t.km; litres += t.litres; drive += t.drive; idle += t.idle; co2 += t.co2; days += t.days;
		}
	}

	/** A value in [-1, 1] fixed by vehicle, day and figure (splitmix64). */
	private static double noise(String vehicleId, long day, int k) {
		// k picks an independent value for each figure: the callers use 1 for distance, 2 for
		// fuel, 3 for speed and 4 for idle share.
		long z = vehicleId.hashCode() * 0x9E3779B97F4A7C15L + day * 1_000_003L + k * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z = z ^ (z >>> 31);
		// The top 53 bits give a double in [0, 1), which is mapped to [-1, 1); for example, a
		// value of 0 from z >>> 11 gives -1.
		return ((z >>> 11) / (double) (1L << 53)) * 2 - 1;
	}

	private static LocalDate since(JsonNode v) {
		// A vehicle without a since date falls back to the fixed default.
		return LocalDate.parse(v.path("profile").path("since").asText("2015-01-01"));
	}

	/** Figures of one day; nothing before the vehicle's service start or after today. */
	static Totals day(JsonNode v, LocalDate d) {
		Totals t = new Totals();
		// Today is taken in UTC, so the cut-off does not depend on the host's time zone.
		if (d.isBefore(since(v)) || d.isAfter(LocalDate.now(ZoneOffset.UTC))) {
			return t;
		}
		JsonNode p = v.path("profile");
		String id = v.path("platformVehicleIdentifier").asText();
		long n = d.toEpochDay();
		// A Saturday drives 45% and a Sunday 10% of a weekday's distance.
		double weekday = d.getDayOfWeek() == DayOfWeek.SATURDAY ? 0.45 : d.getDayOfWeek() == DayOfWeek.SUNDAY ? 0.1 : 1.0;
		// The factor is 1.06 at day of year 15 and about 0.94 half a year later.
		double winter = 1 + 0.06 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.25);
		// The share varies by up to 30% and is capped at 0.6, so the division below never has a
		// denominator under 0.4.
		double idleShare = Math.min(0.6, p.path("idleShare").asDouble() * (1 + 0.3 * noise(id, n, 4)));
		t.km = p.path("kmPerDay").asDouble() * weekday * (1 + 0.25 * noise(id, n, 1));
		t.drive = t.km / (p.path("averageSpeed").asDouble() * (1 + 0.1 * noise(id, n, 3)));
		// Chosen so that idle / (drive + idle) equals the share: 4 driving hours at a share of 0.2
		// give 1 idle hour, and 1 / 5 = 0.2.
		t.idle = t.drive * idleShare / (1 - idleShare);
		// driving consumption plus about 2 litres per idle hour
		t.litres = t.km * p.path("litresPer100km").asDouble() / 100 * winter * (1 + 0.08 * noise(id, n, 2)) + t.idle * 2.0;
		// Any fuel type other than PETROL uses the 2.64 factor.
		t.co2 = t.litres * ("PETROL".equalsIgnoreCase(v.path("masterFuelType").asText()) ? 2.31 : 2.64);
		t.days = 1;
		return t;
	}

	static Totals sum(JsonNode v, LocalDate from, LocalDate to) {
		Totals t = new Totals();
		// Both ends are included; from after to gives empty totals.
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			t.add(day(v, d));
		}
		return t;
	}

	// ---- units, as the settings screen describes them (settings_*_desc): METRIC km, L/100km; METRIC_BR
	// km, km/L; METRIC_PE (AppConstants.METRIC_US) miles, US mpg; IMPERIAL miles, UK mpg; in miles
	// also mph and lb CO2.

	private static boolean miles(String system) {
		return "IMPERIAL".equals(system) || "METRIC_PE".equals(system);
	}

	static String distanceUnit(String system) {
		return miles(system) ? "mi" : "km";
	}

	static double distance(String system, double km) {
		return miles(system) ? km / KM_PER_MILE : km;
	}

	static String fuelUnit(String system) {
		switch (system) {
			case "METRIC_BR": return "km/L";
			case "METRIC_PE": return "US mpg";
			case "IMPERIAL": return "UK mpg";
			default: return "L/100km";
		}
	}

	static Double fuelEconomy(String system, double km, double litres) {
		// Null when there was no driving or no fuel, which also avoids dividing by zero. Worked
		// example, 100 km on 10 L: METRIC gives 10 L/100km and METRIC_BR gives 10 km/L.
		if (km <= 0 || litres <= 0) {
			return null;
		}
		switch (system) {
			case "METRIC_BR": return km / litres;
			case "METRIC_PE": return (km / KM_PER_MILE) / (litres / L_PER_US_GAL);
			case "IMPERIAL": return (km / KM_PER_MILE) / (litres / L_PER_UK_GAL);
			default: return litres / km * 100;
		}
	}

	/** In L/100km less is better; in km/L and mpg more is. */
	static boolean lowerFuelIsBetter(String system) {
		// Only METRIC counts less as better; every other system, including ones fuelUnit treats as
		// the default, ranks higher values first.
		return "METRIC".equals(system);
	}

	// ---- report

	private static Map<String, Object> param(String name, Double value, String unit) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("parameterName", name);
		// Rounds to two decimals, so 3.14159 becomes 3.14; a null value stays null.
		m.put("value", value == null ? null : Math.round(value * 100) / 100.0);
		m.put("unit", unit);
		return m;
	}

	private static Double ratio(double a, double b) {
		// Null when the denominator is zero, for example idle % when there was neither driving nor
		// idle time.
		return b > 0 ? a / b : null;
	}

	/** Parameters of one vehicle; odometer at the end of the period. */
	static List<Map<String, Object>> vehicleParams(JsonNode v, Totals t, LocalDate to, String system) {
		// The odometer is the profile's base km plus all the km driven from service start up to
		// to, summed again day by day on every call.
		double odometer = v.path("profile").path("odometerKm").asDouble() + (to.isBefore(since(v)) ? 0 : sum(v, since(v), to).km);
		// With no data days, TotalDistance and TotalIdleTime are null instead of 0; FuelEconomy
		// and idle % become null through fuelEconomy and ratio.
		boolean none = t.days == 0;
		List<Map<String, Object>> l = new ArrayList<>();
		// The order matters: trends pairs entries by index, and fuelOf reads FuelEconomy at index
		// 0.
		l.add(param("FuelEconomy", fuelEconomy(system, t.km, t.litres), fuelUnit(system)));
		l.add(param("Odometer", distance(system, odometer), distanceUnit(system)));
		l.add(param("TotalIdleTimePercentage", ratio(t.idle * 100, t.drive + t.idle), "%"));
		l.add(param("TotalDistance", none ? null : distance(system, t.km), distanceUnit(system)));
		l.add(param("TotalIdleTime", none ? null : t.idle, "h"));
		return l;
	}

	static List<Map<String, Object>> fleetParams(Totals t, int vehicles, String system) {
		List<Map<String, Object>> l = new ArrayList<>();
		l.add(param("FuelEconomy", fuelEconomy(system, t.km, t.litres), fuelUnit(system)));
		// compute returns early on an empty list, so vehicles is never 0 here.
		l.add(param("AverageIdlePerVehicle", t.idle / vehicles, "h"));
		l.add(param("TotalIdleTimePercentage", ratio(t.idle * 100, t.drive + t.idle), "%"));
		l.add(param("AverageSpeedPerVehicle", ratio(distance(system, t.km), t.drive), miles(system) ? "mph" : "km/h"));
		l.add(param("TotalDistance", distance(system, t.km), distanceUnit(system)));
		l.add(param("AverageDistancePerVehicle", distance(system, t.km) / vehicles, distanceUnit(system)));
		l.add(param("CO2Emission", miles(system) ? t.co2 * LB_PER_KG : t.co2, miles(system) ? "lb" : "kg"));
		l.add(param("NumberOfVehicles", (double) vehicles, ""));
		return l;
	}

	/** Sets each entry's trend (UP, DOWN, NOCHANGE) against the same parameter of the period before. */
	private static void trends(List<Map<String, Object>> now, List<Map<String, Object>> before) {
		for (int i = 0; i < now.size(); i++) {
			// Vehicle count and odometer get no trend entry at all.
			if ("NumberOfVehicles".equals(now.get(i).get("parameterName")) || "Odometer".equals(now.get(i).get("parameterName"))) {
				continue;
			}
			Double a = (Double) now.get(i).get("value"), b = (Double) before.get(i).get("value");
			String trend = "NOCHANGE";
			// A change counts only when it exceeds 0.5% of the previous value: from 10.00, a value
			// of 10.04 is NOCHANGE and 10.06 is UP. A null on either side gives NOCHANGE, and when
			// b is 0 any difference counts.
			if (a != null && b != null && Math.abs(a - b) > 0.005 * Math.abs(b)) {
				trend = a > b ? "UP" : "DOWN";
			}
			now.get(i).put("trend", trend);
		}
	}

	private static Double fuelOf(Map<String, Object> vehicleData) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> params = (List<Map<String, Object>>) vehicleData.get("parameter");
		// Reads index 0, which holds FuelEconomy because of the order vehicleParams uses.
		return (Double) params.get(0).get("value");
	}

	/**
	 * The SummaryReportChild object for the vehicles over [from, to], or null when the period has
	 * no data (it starts after today, or none of the vehicles was in service).
	 */
	static Map<String, Object> compute(List<JsonNode> vehicles, LocalDate from, LocalDate to, String system,
			String reportStart, String reportEnd) {
		// The empty check also protects the divisions by the vehicle count in fleetParams.
		if (vehicles.isEmpty() || from.isAfter(LocalDate.now(ZoneOffset.UTC))) {
			return null;
		}
		long days = ChronoUnit.DAYS.between(from, to) + 1;
		// The comparison period has the same length and ends the day before from: for the 10th to
		// the 16th (7 days), it runs from the 3rd to the 9th.
		LocalDate backFrom = from.minusDays(days), backTo = from.minusDays(1);
		Totals fleet = new Totals(), fleetBack = new Totals();
		List<Map<String, Object>> all = new ArrayList<>();
		for (JsonNode v : vehicles) {
			Totals t = sum(v, from, to), back = sum(v, backFrom, backTo);
			fleet.add(t);
			fleetBack.add(back);
			List<Map<String, Object>> params = vehicleParams(v, t, to, system);
			trends(params, vehicleParams(v, back, backTo, system));
			Map<String, Object> vd = new LinkedHashMap<>();
			vd.put("vehicleId", v.path("platformVehicleIdentifier").asText());
			String name = v.path("vehicleName").asText();
			// A vehicle with an empty name is listed under its VIN.
			vd.put("vehicleName", name.isEmpty() ? v.path("vin").asText() : name);
			vd.put("parameter", params);
			all.add(vd);
		}
		// Null when no vehicle had a single day in service within the period.
		if (fleet.days == 0) {
			return null;
		}
		List<Map<String, Object>> summary = fleetParams(fleet, vehicles.size(), system);
		trends(summary, fleetParams(fleetBack, vehicles.size(), system));

		List<Map<String, Object>> ranked = new ArrayList<>();
		for (Map<String, Object> vd : all) {
			// Vehicles without fuel economy stay in allVehicles but are left out of both rankings.
			if (fuelOf(vd) != null) {
				ranked.add(vd);
			}
		}
		Comparator<Map<String, Object>> best = Comparator.comparing(FleetReport::fuelOf);
		// ranked holds the best first, whichever direction the system counts as better; bottom is
		// the same list reversed, so it holds the worst first.
		ranked.sort(lowerFuelIsBetter(system) ? best : best.reversed());
		List<Map<String, Object>> bottom = new ArrayList<>(ranked);
		java.util.Collections.reverse(bottom);

		Map<String, Object> r = new LinkedHashMap<>();
		r.put("reportStartDate", reportStart);
		r.put("reportEndDate", reportEnd);
		r.put("fleetSummary", Map.of("parameter", summary));
		r.put("allVehicles", Map.of("vehicleData", all));
		// Each ranking holds at most five entries, so with fewer than ten ranked vehicles the same
		// vehicle can appear in both.
		r.put("topVehicles", Map.of("vehicleData", ranked.subList(0, Math.min(5, ranked.size()))));
		r.put("bottomVehicles", Map.of("vehicleData", bottom.subList(0, Math.min(5, bottom.size()))));
		return r;
	}
}
