/*
 * Ranks how a template's version relates to the running one, from SAME_VERSION through
 * DATA_COMPATIBLE and RISK_COMPATIBLE to INCOMPATIBLE. For each level it says whether the template
 * may open, whether to alert with a warning, and whether to back it up. higherIncompatibleLevel
 * combines levels by declaration order.
 */
package com.fr.plugin.wysiwyg.version;

import com.fr.stable.StringUtils;

/**
 * 版本兼容类型
 **/
public enum CompatibleType {

    SAME_VERSION{
        @Override
        public boolean allowOpenTemplate() {
            return true;
        }

        @Override
        public String getWarningInfo() {
            return StringUtils.EMPTY;
        }

        @Override
        public boolean needAlert() {
            return false;
        }

        @Override
        public boolean needBackup() {
            return false;
        }
    },

    /**
     * Opens silently but needs a backup.
     */
    DATA_COMPATIBLE {
        @Override
        public boolean allowOpenTemplate() {
            return true;
        }

        @Override
        public String getWarningInfo() {
            return StringUtils.EMPTY;
        }

        @Override
        public boolean needAlert() {
            return false;
        }

        @Override
        public boolean needBackup() {
            return true;
        }
    },
    /**
     * Opens with an alert and a backup.
     */
    RISK_COMPATIBLE {
        @Override
        public boolean allowOpenTemplate() {
            return true;
        }

        @Override
        public String getWarningInfo() {
            return "Fine-Plugin_Version_Risk_Compatible_Tip";
        }

        @Override
        public boolean needAlert() {
            return true;
        }

        @Override
        public boolean needBackup() {
            return true;
        }
    },

    /**
     * The only level that refuses to open. It alerts but takes no backup.
     */
    INCOMPATIBLE {
        @Override
        public boolean allowOpenTemplate() {
            return false;
        }

        @Override
        public String getWarningInfo() {
            return "Fine-Plugin_Version_Incompatible_Tip";
        }

        @Override
        public boolean needAlert() {
            return true;
        }

        @Override
        public boolean needBackup() {
            return false;
        }
    };

    public abstract boolean allowOpenTemplate();

    public abstract String getWarningInfo();

    public abstract boolean needAlert();

    public abstract boolean needBackup();

    /**
     * Returns whichever level is declared later, so the order of the constants is the severity
     * scale and must not be rearranged; a null other returns this. Example:
     * DATA_COMPATIBLE.higherIncompatibleLevel(RISK_COMPATIBLE) gives RISK_COMPATIBLE.
     */
    public CompatibleType higherIncompatibleLevel(CompatibleType other) {
        if (other == null) {
            return this;
        }
        if (this.ordinal() > other.ordinal()) {
            return this;
        } else {
            return other;
        }
    }
}
