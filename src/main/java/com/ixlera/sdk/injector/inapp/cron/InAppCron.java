/*
 * Keeps one deadline in shared preferences as an ISO-8601 string under the key inapp_cron.
 * prepareTimeLimit writes the current time plus the configured update interval. isTimeLimitPassed
 * reads the deadline back through getTimeLimit and compares it with now.
 */
package com.ixlera.sdk.injector.inapp.cron;

import com.ixlera.sdk.SdkLogger;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.persistence.prefs.PrefsStorage;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class InAppCron extends PrefsStorage {

    public DateTime getTimeLimit() {
        DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
        String date = sharedPreferences.getString("inapp_cron", null);

        if (date != null) {
            // Joda throws IllegalArgumentException if the stored text does not match the ISO
            // format that prepareTimeLimit prints.
            DateTime timeLimit = formatter.parseDateTime(date);
            return timeLimit;
        }

        return null;
    }

    public Boolean isTimeLimitPassed() {
        DateTime dateTime = getTimeLimit();

        // A missing deadline counts as passed; otherwise the check passes when the deadline is now
        // or earlier.
        if (dateTime == null) {
            return true;
        }

        SdkLogger.log("Cron time limit isPassed: " + !dateTime.isAfterNow());
        return !dateTime.isAfterNow();
    }

    public void prepareTimeLimit() {
        DateTime date = new DateTime();
        // The interval is added as seconds, so a value of 3600 puts the deadline one hour after
        // the current time.
        date = date.plusSeconds(Ixlera.settings.inAppMessaging.getMaxDefinitionUpdateIntervalLimit());
        saveTimeLimit(ISODateTimeFormat.dateTime().print(date));
    }

    public void saveTimeLimit(String date) {
        sharedPreferences.edit().putString("inapp_cron", date).apply();
    }
}
