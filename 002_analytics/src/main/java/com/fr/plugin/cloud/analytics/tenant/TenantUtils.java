/*
 * Runs the same isolated work once per stored tenant and collects the results in the tenant set's
 * iteration order. If a tenant's work throws, the error is logged and that tenant is skipped, so
 * the list can be shorter than the tenant count.
 */
package com.fr.plugin.cloud.analytics.tenant;

import com.fr.log.FineLoggerFactory;
import com.fr.tenant.Tenant;
import com.fr.tenant.context.TenantContext;
import com.fr.tenant.context.isolation.IsolatedResultWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TenantUtils {

    public static <T> List<T> workForAllTenants(IsolatedResultWork<T> work) {
        Set<Tenant> tenants = TenantContext.getStorage().getAllTenants();
        List<T> result = new ArrayList<>();
        for (Tenant tenant : tenants) {
            try {
                result.add(TenantContext.doIsolatedResultWork(work, tenant.getId()));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return result;
    }
}
