/*
 * Records the structure version string of a reuse package, defaulting to CURRENT. Equality and
 * hashing use only the string, and toString returns it bare, so any two instances holding "2.0"
 * compare equal and print as "2.0".
 */
package com.lorbenex.app.reuse.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

/**
 * 复用包版本信息，随每一层的信息一起写出
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReuseVersion implements Serializable {
    private static final long serialVersionUID = 3390412237764406201L;

    /**
     * 当前复用包结构版本，与 ReuseInfo 中的结构版本一致
     */
    public static final String CURRENT = "2.0";

    private String version = CURRENT;

    public ReuseVersion() {
    }

    /**
     * A null argument is stored as is, after which toString returns null.
     */
    public ReuseVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and lets subclasses compare equal to this class when the strings
        // match.
        if (!(o instanceof ReuseVersion)) {
            return false;
        }
        return Objects.equals(version, ((ReuseVersion) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(version);
    }

    @Override
    public String toString() {
        return version;
    }
}
