/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.tenant.context;

import com.fr.tenant.Tenant;
import com.fr.tenant.context.isolation.IsolatedResultWork;

/**
 * The tenant the current thread works for, and running work inside another tenant's context.
 */
public final class TenantContext {

    private static final TenantStorage STORAGE = new TenantStorage();
    private static final ThreadLocal<Tenant> CURRENT = new ThreadLocal<Tenant>();

    private TenantContext() {
    }

    public static TenantStorage getStorage() {
        return STORAGE;
    }

    /**
     * The tenant of the current thread; the default tenant outside isolated work.
     */
    public static Tenant getCurrent() {
        Tenant t = CURRENT.get();
        return t != null ? t : STORAGE.getTenant(Tenant.DEFAULT_ID);
    }

    /**
     * Runs the work with the tenant of the id as current tenant, restoring the previous one after.
     */
    public static <T> T doIsolatedResultWork(IsolatedResultWork<T> work, String tenantId) throws Exception {
        Tenant tenant = STORAGE.getTenant(tenantId);
        if (tenant == null) {
            throw new IllegalArgumentException("unknown tenant " + tenantId);
        }
        Tenant previous = CURRENT.get();
        CURRENT.set(tenant);
        try {
            return work.doWork();
        } finally {
            if (previous == null) {
                CURRENT.remove();
            } else {
                CURRENT.set(previous);
            }
        }
    }
}
