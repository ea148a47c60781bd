/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.service;

import com.fr.report.data.RemoteDesignAuthority;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote design authorities the platform granted, per user.
 */
public class RemoteDesignAuthorityDataService {

    private static final RemoteDesignAuthorityDataService INSTANCE = new RemoteDesignAuthorityDataService();

    private final List<RemoteDesignAuthority> authorities = new CopyOnWriteArrayList<>();

    public static RemoteDesignAuthorityDataService getInstance() {
        return INSTANCE;
    }

    public void addAuthority(RemoteDesignAuthority authority) {
        authorities.add(authority);
    }

    public void clear() {
        authorities.clear();
    }

    public List<RemoteDesignAuthority> getAuthorities(String userId) {
        List<RemoteDesignAuthority> result = new ArrayList<>();
        for (RemoteDesignAuthority authority : authorities) {
            if (authority.getUserId() != null && authority.getUserId().equals(userId)) {
                result.add(authority);
            }
        }
        return result;
    }
}
