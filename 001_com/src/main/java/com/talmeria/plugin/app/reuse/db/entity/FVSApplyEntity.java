/*
 * Maps one row of fine_fvs_apply_record, which links an application id to a fork id; the row id
 * comes from BaseEntity. The COLUMN_* constants name the columns, and the controller reuses them
 * in query restrictions.
 */
package com.talmeria.plugin.app.reuse.db.entity;

import com.fr.decision.base.util.UUIDUtil;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

/**
 * 中间表，appId、forkId
 */
@Entity
@Table(name = "fine_fvs_apply_record")
public class FVSApplyEntity extends BaseEntity {

    @Column(name = COLUMN_APP_ID)
    private String applicationId;
    @Column(name = COLUMN_FORK_ID)
    private String forkId;

    /**
     * A no-argument constructor is needed by the persistence layer to create instances when it
     * loads rows.
     */
    public FVSApplyEntity() {
        super();
    }

    /**
     * Generates a new id on each call, so two entities with the same app and fork ids get distinct
     * ids.
     */
    public FVSApplyEntity(String applicationId, String forkId) {
        this(UUIDUtil.generate(), applicationId, forkId);
    }

    public FVSApplyEntity(String id, String applicationId, String forkId) {
        this.setId(id);
        this.applicationId = applicationId;
        this.forkId = forkId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getForkId() {
        return forkId;
    }

    public void setForkId(String forkId) {
        this.forkId = forkId;
    }

    public static final String COLUMN_APP_ID = "applicationId";
    public static final String COLUMN_FORK_ID = "forkId";

}
