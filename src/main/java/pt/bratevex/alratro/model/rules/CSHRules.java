package pt.bratevex.alratro.model.rules;

/**
 * Rules of the CSH (timetables) module.
 */
public class CSHRules {

	/** A number of minutes as hours and minutes: 90 gives "1h30", 45 gives "0h45". */
	public static String minutesToHoursString(long minutes) {
		return (minutes < 0 ? "-" : "") + Math.abs(minutes / 60) + "h" + String.format("%02d", Math.abs(minutes % 60));
	}
}
