// Stand-in for the B3M mod's core: the calendar date of a world time, "d MMMM yyyy", with a day
// every 24000 ticks from 6:00 and 365-day years from year 1.
package melbelor.B3M;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class B3M_Core
{
    private static final B3M_Core instance = new B3M_Core();

    public static B3M_Core getInstance()
    {
        return instance;
    }

    public String getCurrentDate(long worldTime)
    {
        long day = (worldTime + 6000) / 24000;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, 2014);
        calendar.set(Calendar.DAY_OF_YEAR, (int)(day % 365) + 1);
        return new SimpleDateFormat("d MMMM ", Locale.ENGLISH).format(calendar.getTime()) + String.format("%04d", day / 365 + 1);
    }
}
