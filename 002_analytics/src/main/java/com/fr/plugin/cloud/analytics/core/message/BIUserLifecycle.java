/*
 * Holds one user's lifecycle status for a day as a persistent record in table
 * fine_record_bi_user_lifecycle, with a long maxThreeMonMake and text fields for the other status
 * values. Instances come from the full constructor, the setters or the nested Builder. An instance
 * can be turned into a platform JSONObject, or rebuilt from a JSON string, through Jackson.
 * COLUMNS lists the column names in row order for table-style access.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.message.AbstractMessage;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Entity
@Table(name = "fine_record_bi_user_lifecycle")
public class BIUserLifecycle extends AbstractMessage {

    public static final String USERNAME = "username";
    public static final String DAY = "day";
    public static final String MAX_THREE_MON_MAKE = "maxThreeMonMake";
    public static final String THREE_CON_MON_MAKE = "threeConMonMake";
    public static final String PRODUCT_USABILITY = "productUsability";
    public static final String LOSS = "loss";
    public static final String LIFECYCLE = "lifecycle";
    public static final String PRE_LOSS = "preLoss";


    /**
     * Unmodifiable and ordered: "time" comes first, though it is not a field of this class,
     * followed by each column in field declaration order.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList(
            "time",
            USERNAME,
            DAY,
            MAX_THREE_MON_MAKE,
            THREE_CON_MON_MAKE,
            PRODUCT_USABILITY,
            LOSS,
            LIFECYCLE,
            PRE_LOSS

    ));

    @Column(name = USERNAME)
    private String username;
    @Column(name = DAY)
    private String day;
    @Column(name = MAX_THREE_MON_MAKE)
    private long maxThreeMonMake;
    /**
     * Status values such as threeConMonMake, loss, lifecycle and preLoss are free text, and no set
     * of allowed values is checked here.
     */
    @Column(name = THREE_CON_MON_MAKE)
    private String threeConMonMake;
    @Column(name = PRODUCT_USABILITY)
    private String productUsability;
    @Column(name = LOSS)
    private String loss;
    @Column(name = LIFECYCLE)
    private String lifecycle;
    @Column(name = PRE_LOSS)
    private String preLoss;

    /**
     * Needed by the Builder, and by Jackson in parse, which creates the object through this
     * no-argument constructor before filling it.
     */
    public BIUserLifecycle() {
    }

    public BIUserLifecycle(String username, String day, long maxThreeMonMake, String threeConMonMake, String productUsability, String loss, String lifecycle, String preLoss) {
        this.username = username;
        this.day = day;
        this.maxThreeMonMake = maxThreeMonMake;
        this.threeConMonMake = threeConMonMake;
        this.productUsability = productUsability;
        this.loss = loss;
        this.lifecycle = lifecycle;
        this.preLoss = preLoss;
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

    public long getMaxThreeMonMake() {
        return maxThreeMonMake;
    }

    public void setMaxThreeMonMake(long maxThreeMonMake) {
        this.maxThreeMonMake = maxThreeMonMake;
    }

    public String getThreeConMonMake() {
        return threeConMonMake;
    }

    public void setThreeConMonMake(String threeConMonMake) {
        this.threeConMonMake = threeConMonMake;
    }

    public String getProductUsability() {
        return productUsability;
    }

    public void setProductUsability(String productUsability) {
        this.productUsability = productUsability;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public String getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(String lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getPreLoss() {
        return preLoss;
    }

    public void setPreLoss(String preLoss) {
        this.preLoss = preLoss;
    }

    /**
     * The builder wraps one instance created up front; each method sets a single field and returns
     * this for chaining.
     */
    public static final class Builder {
        private final BIUserLifecycle bIUserLifecycle;

        private Builder() {
            this.bIUserLifecycle = new BIUserLifecycle();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder username(String username) {
            bIUserLifecycle.setUsername(username);
            return this;
        }

        public Builder day(String day) {
            bIUserLifecycle.setDay(day);
            return this;
        }

        public Builder maxThreeMonMake(long maxThreeMonMake) {
            bIUserLifecycle.setMaxThreeMonMake(maxThreeMonMake);
            return this;
        }

        public Builder threeConMonMake(String threeConMonMake) {
            bIUserLifecycle.setThreeConMonMake(threeConMonMake);
            return this;
        }

        public Builder productUsability(String productUsability) {
            bIUserLifecycle.setProductUsability(productUsability);
            return this;
        }

        public Builder loss(String loss) {
            bIUserLifecycle.setLoss(loss);
            return this;
        }

        public Builder lifecycle(String lifecycle) {
            bIUserLifecycle.setLifecycle(lifecycle);
            return this;
        }

        public Builder preLoss(String preLoss) {
            bIUserLifecycle.setPreLoss(preLoss);
            return this;
        }

        /**
         * Hands back the wrapped instance, not a copy, so builder calls made after build still
         * change it.
         */
        public BIUserLifecycle build() {
            return bIUserLifecycle;
        }
    }

    /**
     * Writes this object to a JSON string with a fresh ObjectMapper, then parses that string into
     * a platform JSONObject. Jackson takes the properties from public getters, so the keys follow
     * the getter names; adding a getFoo method, for instance, would add a "foo" key.
     */
    public JSONObject toJSONObject() throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        String s = objectMapper.writeValueAsString(this);
        return (JSONObject) JSONFactory.createJSON(JSON.OBJECT, s);
    }

    /**
     * Reverse of toJSONObject: Jackson creates the object with the no-argument constructor and
     * fills it through the setters. With default settings, a JSON key that has no matching
     * property makes readValue throw.
     */
    public static BIUserLifecycle parse(String s) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(s, BIUserLifecycle.class);
    }
}
