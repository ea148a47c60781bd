/*
 * Holds one user's daily operation figures as a persistent record in table
 * fine_record_bi_daily_operation: per-day and total make and view counts, a monthly make total and
 * the last make day. A record can be filled through the all-arguments constructor, through the
 * setters or through the nested Builder, which wraps a single instance and forwards each call to
 * the matching setter. COLUMNS gives the ordered column names for callers that handle the table as
 * rows.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Entity
@Table(name = "fine_record_bi_daily_operation")
public class BIDailyOperation extends AbstractMessage {

    public static final String USERNAME = "username";
    public static final String DAY = "day";
    public static final String DAY_MAKE = "dayMake";
    public static final String DAY_MAKE_T = "dayMakeT";
    public static final String DAY_MAKE_C = "dayMakeC";
    public static final String DAY_VIEW = "dayView";
    public static final String TOTAL_MAKE = "totalMake";
    public static final String TOTAL_MAKE_T = "totalMakeT";
    public static final String TOTAL_MAKE_C = "totalMakeC";
    public static final String TOTAL_VIEW = "totalView";
    public static final String TOTAL_MAKE_MONTH = "totalMakeMonth";
    public static final String LAST_MAKE_DAY = "lastMakeDay";

    /**
     * Read-only ordered list that starts with "time", which no field in this class declares,
     * followed by every column of this class in field declaration order; because of Arrays.asList
     * plus unmodifiableList, add, remove and set throw UnsupportedOperationException.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList(
            "time",
            USERNAME,
            DAY,
            DAY_MAKE,
            DAY_MAKE_T,
            DAY_MAKE_C,
            DAY_VIEW,
            TOTAL_MAKE,
            TOTAL_MAKE_T,
            TOTAL_MAKE_C,
            TOTAL_VIEW,
            TOTAL_MAKE_MONTH,
            LAST_MAKE_DAY

    ));

    /**
     * A record built without some values keeps null in those text fields and 0 in those long
     * counts.
     */
    @Column(name = USERNAME)
    private String username;
    @Column(name = DAY)
    private String day;
    @Column(name = DAY_MAKE)
    private long dayMake;
    @Column(name = DAY_MAKE_T)
    private long dayMakeT;
    @Column(name = DAY_MAKE_C)
    private long dayMakeC;
    @Column(name = DAY_VIEW)
    private long dayView;
    @Column(name = TOTAL_MAKE)
    private long totalMake;
    @Column(name = TOTAL_MAKE_T)
    private long totalMakeT;
    @Column(name = TOTAL_MAKE_C)
    private long totalMakeC;
    @Column(name = TOTAL_VIEW)
    private long totalView;
    @Column(name = TOTAL_MAKE_MONTH)
    private long totalMakeMonth;
    /**
     * Stored as text, like day, so its format is whatever the caller writes; nothing here parses
     * or checks it.
     */
    @Column(name = LAST_MAKE_DAY)
    private String lastMakeDay;

    /**
     * No-argument constructor, also used by the Builder to create its empty instance.
     */
    public BIDailyOperation() {
    }

    /**
     * Parameters follow the field order, and most are long, so swapping two adjacent counts still
     * compiles; the Builder's named calls avoid that mix-up.
     */
    public BIDailyOperation(String username, String day, long dayMake, long dayMakeT, long dayMakeC, long dayView, long totalMake, long totalMakeT,
                            long totalMakeC, long totalView, long totalMakeMonth, String lastMakeDay) {
        this.username = username;
        this.day = day;
        this.dayMake = dayMake;
        this.dayMakeT = dayMakeT;
        this.dayMakeC = dayMakeC;
        this.dayView = dayView;
        this.totalMake = totalMake;
        this.totalMakeT = totalMakeT;
        this.totalMakeC = totalMakeC;
        this.totalView = totalView;
        this.totalMakeMonth = totalMakeMonth;
        this.lastMakeDay = lastMakeDay;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public long getDayMake() {
        return dayMake;
    }

    public void setDayMake(long dayMake) {
        this.dayMake = dayMake;
    }

    public long getDayMakeT() {
        return dayMakeT;
    }

    public void setDayMakeT(long dayMakeT) {
        this.dayMakeT = dayMakeT;
    }

    public long getDayMakeC() {
        return dayMakeC;
    }

    public void setDayMakeC(long dayMakeC) {
        this.dayMakeC = dayMakeC;
    }

    public long getDayView() {
        return dayView;
    }

    public void setDayView(long dayView) {
        this.dayView = dayView;
    }

    public long getTotalMake() {
        return totalMake;
    }

    public void setTotalMake(long totalMake) {
        this.totalMake = totalMake;
    }

    public long getTotalMakeT() {
        return totalMakeT;
    }

    public void setTotalMakeT(long totalMakeT) {
        this.totalMakeT = totalMakeT;
    }

    public long getTotalMakeC() {
        return totalMakeC;
    }

    public void setTotalMakeC(long totalMakeC) {
        this.totalMakeC = totalMakeC;
    }

    public long getTotalView() {
        return totalView;
    }

    public void setTotalView(long totalView) {
        this.totalView = totalView;
    }

    public long getTotalMakeMonth() {
        return totalMakeMonth;
    }

    public void setTotalMakeMonth(long totalMakeMonth) {
        this.totalMakeMonth = totalMakeMonth;
    }

    public String getLastMakeDay() {
        return lastMakeDay;
    }

    public void setLastMakeDay(String lastMakeDay) {
        this.lastMakeDay = lastMakeDay;
    }

    /**
     * Fluent builder around one BIDailyOperation created up front; each method sets one field and
     * returns this, so calls chain in any order and a later call for the same field overwrites the
     * earlier one.
     */
    public static final class Builder {
        private final BIDailyOperation bIDailyOperation;

        /**
         * Private, so a builder can only be obtained through newBuilder.
         */
        private Builder() {
            this.bIDailyOperation = new BIDailyOperation();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Example: newBuilder().username("a").dayMake(3).build() yields a record with username "a"
         * and dayMake 3, with the other counts 0 and the other text fields null.
         */
        public Builder username(String username) {
            bIDailyOperation.setUsername(username);
            return this;
        }

        public Builder day(String day) {
            bIDailyOperation.setDay(day);
            return this;
        }

        public Builder dayMake(long dayMake) {
            bIDailyOperation.setDayMake(dayMake);
            return this;
        }

        public Builder dayMakeT(long dayMakeT) {
            bIDailyOperation.setDayMakeT(dayMakeT);
            return this;
        }

        public Builder dayMakeC(long dayMakeC) {
            bIDailyOperation.setDayMakeC(dayMakeC);
            return this;
        }

        public Builder dayView(long dayView) {
            bIDailyOperation.setDayView(dayView);
            return this;
        }

        public Builder totalMake(long totalMake) {
            bIDailyOperation.setTotalMake(totalMake);
            return this;
        }

        public Builder totalMakeT(long totalMakeT) {
            bIDailyOperation.setTotalMakeT(totalMakeT);
            return this;
        }

        public Builder totalMakeC(long totalMakeC) {
            bIDailyOperation.setTotalMakeC(totalMakeC);
            return this;
        }

        public Builder totalView(long totalView) {
            bIDailyOperation.setTotalView(totalView);
            return this;
        }

        public Builder totalMakeMonth(long totalMakeMonth) {
            bIDailyOperation.setTotalMakeMonth(totalMakeMonth);
            return this;
        }

        public Builder lastMakeDay(String lastMakeDay) {
            bIDailyOperation.setLastMakeDay(lastMakeDay);
            return this;
        }


        /**
         * Returns the wrapped instance itself, not a copy: a builder method called after build
         * still changes the record already returned, and calling build twice gives the same
         * object.
         */
        public BIDailyOperation build() {
            return bIDailyOperation;
        }
    }
}
