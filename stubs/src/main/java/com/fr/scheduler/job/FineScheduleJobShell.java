/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.scheduler.job;

import com.fr.third.v2.org.quartz.Job;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.Trigger;

/**
 * What the host scheduler needs to add or remove a job: name and group (its key), class,
 * trigger, data and whether an existing job of the same key is replaced.
 */
public class FineScheduleJobShell {

    private final String name;
    private final String group;
    private final String jobDescription;
    private final Class<? extends Job> clazz;
    private final Trigger trigger;
    private final JobDataMap jobDataMap;
    private final boolean cleanExist;

    private FineScheduleJobShell(Builder b) {
        this.name = b.name;
        this.group = b.group;
        this.jobDescription = b.jobDescription;
        this.clazz = b.clazz;
        this.trigger = b.trigger;
        this.jobDataMap = b.jobDataMap;
        this.cleanExist = b.cleanExist;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public Class<? extends Job> getClazz() {
        return clazz;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public JobDataMap getJobDataMap() {
        return jobDataMap;
    }

    public boolean isCleanExist() {
        return cleanExist;
    }

    public static class Builder {
        private String name;
        private String group;
        private String jobDescription = "";
        private Class<? extends Job> clazz;
        private Trigger trigger;
        private JobDataMap jobDataMap = new JobDataMap();
        private boolean cleanExist;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder jobDescription(String jobDescription) {
            this.jobDescription = jobDescription;
            return this;
        }

        public Builder clazz(Class<? extends Job> clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder trigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder jobDataMap(JobDataMap jobDataMap) {
            this.jobDataMap = jobDataMap;
            return this;
        }

        public Builder cleanExist(boolean cleanExist) {
            this.cleanExist = cleanExist;
            return this;
        }

        public FineScheduleJobShell build() {
            return new FineScheduleJobShell(this);
        }
    }
}
