/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.entity;

import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Id;

import java.io.Serializable;

/**
 * A row of a host table: every entity has a string id, its primary key.
 */
public abstract class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String COLUMN_ID = "id";

    @Id
    @Column(name = COLUMN_ID)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
