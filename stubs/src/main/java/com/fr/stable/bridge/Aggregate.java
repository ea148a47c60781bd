/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A registered resource bundle: its files and the transmitter that makes its content. */
public class Aggregate {

    private final List<String> files = new ArrayList<String>();
    private final Transmitter transmitter;

    public Aggregate(String[] files, Transmitter transmitter) {
        if (files != null) {
            this.files.addAll(Arrays.asList(files));
        }
        this.transmitter = transmitter;
    }

    public String[] getFiles() {
        return files.toArray(new String[0]);
    }

    public Transmitter getTransmitter() {
        return transmitter;
    }
}
