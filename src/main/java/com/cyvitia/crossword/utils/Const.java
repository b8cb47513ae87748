package com.cyvitia.crossword.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * App-wide constants: intent-extra keys, the puzzle calendar's time base, text scaling, award and
 * tutorial enums, and placeholders for the billing, hash and ad keys.
 *
 * Times are in UTC milliseconds. Day n of the daily calendar starts at START_TIME + n days (pro and
 * premium from START_TIME_PRO); callers add DIFF_TIME_4 to test whether a day has begun, add
 * DIFF_TIME_2 to get a day's start, and add DIFF_TIME_3 before reading its date. Because the day
 * key "_daily_" + start must equal a UTC day floor minus DIFF_TIME_3 (Utils.isTodayPuzzleFirst),
 * DIFF_TIME_2 is -DIFF_TIME_3; all three are 0, so days run from UTC midnight to UTC midnight and
 * the countdowns (time left to UTC midnight or to the next 4-hour slot, minus DIFF_TIME) are never
 * negative.
 */
public class Const {

    // Intent extras
    public static final String PUZZLE_ID = "PUZZLE_ID";
    public static final String PUZZLE_TIME = "PUZZLE_TIME";
    public static final String URL_FOR_PUZZLE_NAME = "URL_FOR_PUZZLE_NAME";
    public static final String FROM_NOTIFICATION_INTENT = "FROM_NOTIFICATION_INTENT";
    public static final String FROM_TUTORIAL_INTENT = "FROM_TUTORIAL_INTENT";
    public static final String OPEN_OFFER = "OPEN_OFFER";

    /** First daily puzzle: Friday 2024-11-01 00:00 UTC (updateDaysResult counts weekdays from a Friday). */
    public static final long START_TIME = 1730419200000L;
    /** First pro and premium puzzle: Wednesday 2024-11-06 00:00 UTC. */
    public static final long START_TIME_PRO = 1730851200000L;
    /** Subtracted from the time left in a day, week or 4-hour tournament slot. */
    public static final long DIFF_TIME = 0L;
    /** Added to a day's index time to get its start. */
    public static final long DIFF_TIME_2 = 0L;
    /** Added before taking the year, month and day of a day's start. */
    public static final long DIFF_TIME_3 = 0L;
    /** A day counts as begun once its index time plus this is before now. */
    public static final long DIFF_TIME_4 = 0L;

    /** Reference density (mdpi): sizes are scaled by DEFAULT_DPI / densityDpi. */
    public static final int DEFAULT_DPI = 160;
    /** Award ids run from 0 to below this. */
    public static final int AWARDS_MAX_ID = 100;

    public static final boolean IS_DDNA = false;
    public static final String INRSA = "YOUR_BILLING_PUBLIC_KEY";
    public static final String mdKey = "YOUR_HASH_KEY";
    public static final String SUPERSONIC_KEY = "YOUR_SUPERSONIC_KEY";

    /** Indexed by Utils.getDayOfWeekByMillis: 0 is Sunday. */
    public static final ArrayList<String> WEEK_NAME_ARRAY_LIST = new ArrayList<>(Arrays.asList(
            "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"));
    /** Indexed by Utils.getMonthByMillis: 0 is January. */
    public static final ArrayList<String> MONTH_NAME_ARRAY_LIST = new ArrayList<>(Arrays.asList(
            "January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"));
    /** Awards in declaration order: index i is server award id i + 1, so index 2 is the sign-in award (id 3). */
    public static final ArrayList<AwardsEnum> AWARDS_ENUM_ARRAY_LIST = new ArrayList<>(Arrays.asList(AwardsEnum.values()));

    /** Trial state from the server's prolongation count; NONE until the first one is stored. */
    public static final int TRIAL_CHARGE_NONE = -1;
    public static final int TRIAL_CHARGE_0 = 0;
    public static final int TRIAL_CHARGE_1 = 1;
    public static final int TRIAL_CHARGE_2 = 2;
    public static final int TRIAL_CHARGE_3 = 3;

    /** Tutorial (STEP1_NEW..STEP11_NEW, then FINISH, or OFF) and training (STEP_TRAIN_*) steps. */
    public enum helpSteps {
        STEP1_NEW, STEP1_NEW2, STEP1_NEW3, STEP11_NEW, FINISH, OFF,
        STEP_TRAIN_0, STEP_TRAIN_1, STEP_TRAIN_2, STEP_TRAIN_3, STEP_TRAIN_5, STEP_TRAIN_7
    }

    /** What a calendar cell does when tapped: page left, page right, or open its puzzle. */
    public enum gridMoveDirection {
        LEFT, RIGHT, ENTER
    }
}
