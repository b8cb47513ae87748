package com.cyvitia.crossword.data;

/**
 * One calendar day's puzzle as stored by the CrosswordDescription*DBHelper classes: day number,
 * icon and JSON URLs, description, start and end of the day (ms), percent done, paid flag and time
 * spent.
 */
public class CrosswordDescription {
    private int id;
    private String iconUrl;
    private String jsonUrl;
    private String descriptoin;
    private long startDate;
    private long endDate;
    private int donePercent;
    private boolean wasPaid;
    private long spentTime;

    public CrosswordDescription(int id, String iconUrl, String jsonUrl, String descriptoin, long startDate, long endDate, int donePercent, boolean wasPaid, long spentTime) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.jsonUrl = jsonUrl;
        this.descriptoin = descriptoin;
        this.startDate = startDate;
        this.endDate = endDate;
        this.donePercent = donePercent;
        this.wasPaid = wasPaid;
        this.spentTime = spentTime;
    }

    public int getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public String getDescriptoin() {
        return descriptoin;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getDonePercent() {
        return donePercent;
    }

    public boolean isWasPaid() {
        return wasPaid;
    }

    public long getSpentTime() {
        return spentTime;
    }
}
