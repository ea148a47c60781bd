/*
 * Serializable message value holding tip text and a type tag; the factory methods set the type to
 * INFO or ERROR, though the two-argument constructor and setter accept any string. Equality and
 * hashing both use the tip and type fields.
 */
package com.lorbenex.app.reuse.bean;

import java.io.Serializable;
import java.util.Objects;

public class TipInfo implements Serializable {

    public static final String INFO = "info";
    public static final String ERROR = "error";
    private String tip;
    private String type;


    public TipInfo() {
    }


    public TipInfo(String tip) {
        this.tip = tip;
        // The one-argument form defaults the type to INFO, so info(tip) and new TipInfo(tip) build
        // equal objects.
        this.type = INFO;
    }


    public TipInfo(String tip, String type) {
        this.tip = tip;
        this.type = type;
    }


    public static TipInfo info(String tip) {
        return new TipInfo(tip);
    }

    public static TipInfo error(String tip) {
        return new TipInfo(tip, ERROR);
    }


    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal tips hash alike; null fields
        // are allowed.
        return Objects.hash(tip, type);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TipInfo)) {
            return false;
        }
        TipInfo that = (TipInfo) obj;
        return Objects.equals(this.tip, that.tip) && Objects.equals(this.type, that.type);
    }


    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
