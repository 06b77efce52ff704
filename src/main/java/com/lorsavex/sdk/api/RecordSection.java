package com.lorsavex.sdk.api;

import com.google.gson.Gson;

import java.util.List;

/**
 * A camera's cloud record list, parsed from the reply of GET API/cameras/{cid}/videos:
 * {"videos":[{"from":1700000000,"to":1700000600}, ...]}, times in seconds.
 * toGson() gives it back to the native player (QueryRecordSource, StartDownloadRecord).
 */
public class RecordSection {
    /**
     * Gson leaves this null when the reply has no videos key.
     */
    public List<Video> videos;

    public static class Video {
        public long from;
        public long to;
    }

    /**
     * Gson writes the public fields, so the field names are the JSON keys the player reads.
     */
    public String toGson() {
        return new Gson().toJson(this);
    }
}
