/*
 * Converts the current date, or tomorrow's, into Gregorian and tabular Hijri fields by way of a
 * Julian day number. kuwaiticalendar reads the device clock and computes the Julian day. It
 * rebuilds the Gregorian date from that number, then derives the Hijri date, and packs eight
 * numbers into one array. writeIslamicDate reads that array and uses the weekday and Hijri month
 * entries as indexes into the two name tables.
 */
package com.belmevio.fmbconnect.model;

import java.util.Calendar;

public class DateHijri {

    static String[] days = {"Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};
    static String[] months = {"Moharram", "Safar", "Rabi ul-Awwal", "Rabi ul-Akhar", "Jamad il Awwal", "Jamad il Akhar", "Rajab", "Shaban", "Ramazan", "Shawaal", "Zilqad", "Zilhaj"};

    /**
     * Result layout: [0] day of month, [1] Gregorian month 0-11, [2] year, [3] Julian day minus
     * one, [4] weekday 0-6 indexing days, [5] Hijri day, [6] Hijri month 0-11 indexing months, [7]
     * Hijri year. Passing false moves the clock forward by 86,400,000 ms, one day.
     */
    static double[] kuwaiticalendar(boolean today) {
        Calendar cal = Calendar.getInstance();

        int add = 0;
        if (!today) {
            add = 1;
        }

        if (!today) {
            cal.setTimeInMillis(cal.getTimeInMillis() + add * (24 * 60 * 60 * 1000));
        }

        double d = cal.get(Calendar.DAY_OF_MONTH);

        double m = cal.get(Calendar.MONTH);  //0 - 11
        m += 1; //1 - 12

        double y = cal.get(Calendar.YEAR);
        // January and February are counted as months 13 and 14 of the previous year, so February
        // 2024 becomes m = 14, y = 2023.
        if (m < 3) {
            y = y - 1;
            m = m + 12;
        }

        //Calculate Julian date from Gregorian
        // Test whether to change to Julian Date
        double kun = Math.floor(y / 100);
        // Century correction: for y = 2023, floor(y / 100) = 20, so kun = 2 - 20 + 5 = -13.
        kun = 2 - kun + Math.floor(kun / 4);
        double correction = 0;

        if (y < 1583) {
            kun = 0;
        }

        if (y == 1582) {
            if (m > 10) {
                kun = -10;
            }
            if (m == 10) {
                kun = 0;
                if (d > 4) {
                    kun = -10;
                }
            }
        }

        double jd = Math.floor((y + 4716) * 365.25) + Math.floor((m + 1) * 30.6001) + d + kun - 1524;

        if (jd > 2299160) {
            double alpha = Math.floor((jd - 1867216.25) / 36524.25);
            correction = alpha + 1 - Math.floor(alpha / 4);
        }

        double b = jd + correction + 1524;

        double j = Math.floor((b - 122.1) / 365.25);

        d = b - Math.floor(365.25 * j);

        double n = Math.floor(d / 30.6001);

        d = d - Math.floor(30.6001 * n);

        m = n - 1;
        if (n > 13) {
            j = j + 1;
            m = n - 13;
        }

        y = j - 4716;

        // kay runs 1-7, and resultJd[4] subtracts one so it indexes days.
        double kay = gmod(jd + 1, 7) + 1;


        // Convert the Julian day to a Hijri date using 30-year cycles of 10631 days
        double ijd = jd - 1948084;
        // Each 30-year Hijri cycle is 10631 days; for example ijd = 10700 gives one cycle with 69
        // days left, in = 0, so ihy = 30.
        double cycles = Math.floor(ijd / 10631);
        ijd = ijd - (10631 * cycles);
        double in = Math.floor((ijd - 0.1335) / 354.3666666666667);
        double ihy = (cycles * 30) + in;
        ijd = ijd - Math.floor((in * 354.3666666666667) + 0.1335);
        double im = Math.floor((ijd + 28.5001) / 29.5);
        // The month formula can give 13 on the year's final day, so it is clamped to keep
        // months[im - 1] in range.
        if (im == 13) {
            im = 12;
        }
        double id = ijd - Math.floor(29.5001 * im - 29);
        double resultJd[] = new double[8];
        resultJd[0] = d;
        resultJd[1] = m - 1;
        resultJd[2] = y;
        resultJd[3] = jd - 1;
        resultJd[4] = kay - 1;
        resultJd[5] = id;
        resultJd[6] = im - 1;
        resultJd[7] = ihy;

        return resultJd;

    }

    /**
     * Returns today's Hijri month as a 0-11 index into months.
     */
    public static int writeIslamicDate() {

        double[] returnValues = kuwaiticalendar(true);
        String dayName = days[(int) returnValues[4]];
        String monthName = months[(int) returnValues[6]];
        String date = dayName + ", " + returnValues[5] + " " + monthName + " " + returnValues[7] + " AH";
        return (int) returnValues[6];
    }

    /**
     * Java's % keeps the dividend's sign, so adding m and reducing again maps gmod(-3, 7) to 4.
     */
    static double gmod(double n, double m) {
        return ((n % m) + m) % m;
    }
}
