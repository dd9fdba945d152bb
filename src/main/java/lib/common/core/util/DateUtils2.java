package lib.common.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date parsing.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    public static Date parseDate(String text, SimpleDateFormat format) throws ParseException {
        return format.parse(text);
    }
}
