/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.controller;

import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users by product licence kind: keeps which users hold which product key.
 */
public class UserController {

    private final Map<String, Set<String>> userIdsByProductKey = new ConcurrentHashMap<String, Set<String>>();

    /**
     * Gives the user the product key (a user may hold several).
     */
    public void addUserProductType(String userId, String productKey) {
        Set<String> ids = userIdsByProductKey.get(productKey);
        if (ids == null) {
            ids = ConcurrentHashMap.newKeySet();
            Set<String> old = ((ConcurrentHashMap<String, Set<String>>) userIdsByProductKey).putIfAbsent(productKey, ids);
            ids = old == null ? ids : old;
        }
        ids.add(userId);
    }

    public void removeUserProductType(String userId, String productKey) {
        Set<String> ids = userIdsByProductKey.get(productKey);
        if (ids != null) {
            ids.remove(userId);
        }
    }

    /**
     * The users holding the product key, in the row range of the condition; disabled users only
     * when includeDisabled.
     */
    public DataList<User> findByUserProductType(String productKey, boolean includeDisabled, QueryCondition condition) throws Exception {
        List<User> all = new ArrayList<User>();
        Set<String> ids = userIdsByProductKey.get(productKey);
        if (ids != null) {
            for (String id : ids) {
                User user = UserService.getInstance().getUser(id);
                if (user != null && (includeDisabled || user.isEnable())) {
                    all.add(user);
                }
            }
        }
        long skip = condition == null ? 0 : Math.max(0, condition.getSkip());
        long count = condition == null ? -1 : condition.getCount();
        List<User> page = new ArrayList<User>();
        for (int i = (int) Math.min(skip, all.size()); i < all.size() && (count < 0 || page.size() < count); i++) {
            page.add(all.get(i));
        }
        return new DataList<User>(page, all.size());
    }
}
