/*
 * Holds one lineage edge as a mutable, serializable bean: the parent (parentType, parentId) leads
 * to the child (type, objectId), with an id, a display name and the optional encoded extend.
 * Fields are set one by one through setters or chained through Builder, whose build hands back the
 * instance it has filled.
 */
package com.lorbenex.consanguinity.fr.report.data;

import java.io.Serializable;

/**
 * One lineage record: the object (objectId, type) depends on its parent (parentId, parentType).
 * The extend holds encoded extra information of the object, or null.
 */
public class Consanguinity implements Serializable {

    /**
     * Fixed, so Java serialization checks streams against this value rather than one computed from
     * the class shape, and a field added later still lets older streams be read.
     */
    private static final long serialVersionUID = -3415628462151846734L;

    private String id;
    private String objectId;
    private String name;
    private String parentId;
    private String type;
    private String parentType;
    private String extend;

    public Consanguinity() {
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String toString() {
        // Leaves out id and extend: with parentType A, parentId 1, type B, objectId 2 and name n
        // it gives Consanguinity{A:1 -> B:2, name=n}, and any unset field prints as null.
        return "Consanguinity{" + parentType + ":" + parentId + " -> " + type + ":" + objectId + ", name=" + name + "}";
    }

    public static class Builder {
        /**
         * Each Builder owns one record from its creation, and every setter call writes straight
         * into it.
         */
        private final Consanguinity consanguinity = new Consanguinity();

        public Builder id(String id) {
            consanguinity.setId(id);
            return this;
        }

        public Builder objectId(String objectId) {
            consanguinity.setObjectId(objectId);
            return this;
        }

        public Builder name(String name) {
            consanguinity.setName(name);
            return this;
        }

        public Builder parentId(String parentId) {
            consanguinity.setParentId(parentId);
            return this;
        }

        public Builder type(String type) {
            consanguinity.setType(type);
            return this;
        }

        public Builder parentType(String parentType) {
            consanguinity.setParentType(parentType);
            return this;
        }

        public Builder extend(String extend) {
            consanguinity.setExtend(extend);
            return this;
        }

        public Consanguinity build() {
            // Hands out the same instance on every call, so builder calls made after build still
            // change the returned record, and two builds from one builder give one shared object.
            return consanguinity;
        }
    }
}
