/*
 * Adds tenants t2 and broken, then runs workForAllTenants with work that returns the current
 * tenant id and throws in broken. It expects results from default and t2 only, in that order, with
 * default current again afterwards. The finally block removes both added tenants.
 */
package com.fr.plugin.cloud.analytics.tenant;

import com.fr.tenant.Tenant;
import com.fr.tenant.context.TenantContext;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TenantUtilsTest {

    @Test
    public void workRunsOnceInEveryTenantAndFailuresAreSkipped() {
        TenantContext.getStorage().addTenant(new Tenant("t2"));
        TenantContext.getStorage().addTenant(new Tenant("broken"));
        try {
            List<String> seen = TenantUtils.workForAllTenants(() -> {
                String id = TenantContext.getCurrent().getId();
                if (id.endsWith("broken")) {
                    throw new IllegalStateException("tenant store unavailable");
                }
                return id;
            });
            assertEquals(Arrays.asList("default", "t2"), seen);
            assertEquals("default", TenantContext.getCurrent().getId());
        } finally {
            TenantContext.getStorage().removeTenant(new Tenant("t2"));
            TenantContext.getStorage().removeTenant(new Tenant("broken"));
        }
    }
}
