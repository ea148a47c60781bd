/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.tenant.context;

import com.fr.tenant.Tenant;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The tenants the server knows: the default tenant and those added.
 */
public class TenantStorage {

    private final Set<Tenant> tenants = Collections.synchronizedSet(new LinkedHashSet<Tenant>());

    TenantStorage() {
        tenants.add(new Tenant(Tenant.DEFAULT_ID));
    }

    public void addTenant(Tenant tenant) {
        tenants.add(tenant);
    }

    public void removeTenant(Tenant tenant) {
        if (!Tenant.DEFAULT_ID.equals(tenant.getId())) {
            tenants.remove(tenant);
        }
    }

    public Tenant getTenant(String id) {
        synchronized (tenants) {
            for (Tenant t : tenants) {
                if (t.getId().equals(id)) {
                    return t;
                }
            }
        }
        return null;
    }

    public Set<Tenant> getAllTenants() {
        synchronized (tenants) {
            return Collections.unmodifiableSet(new LinkedHashSet<Tenant>(tenants));
        }
    }
}
