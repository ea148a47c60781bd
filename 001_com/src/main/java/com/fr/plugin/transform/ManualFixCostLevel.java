/*
 * Three cost levels, LOW, MEDIUM and HIGH; their ordinal and compareTo follow this order.
 */
package com.fr.plugin.transform;

public enum ManualFixCostLevel {
	LOW,
	MEDIUM,
	HIGH
}
