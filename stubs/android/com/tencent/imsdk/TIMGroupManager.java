/*
 * Stand-in for the IM SDK's TIMGroupManager: keeps which groups (rooms) this client has joined.
 */
package com.tencent.imsdk;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> joined = new HashSet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        // Any non-empty id joins at once. The IM SDK asks its server, which rejects a group that
        // does not exist.
        boolean ok = groupId != null && !groupId.isEmpty();
        synchronized (this) {
            if (ok) {
                joined.add(groupId);
            }
        }
        TIMManager.answer(cb, ok ? 0 : 6017, "groupId must not be empty");
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        boolean wasMember;
        synchronized (this) {
            wasMember = joined.remove(groupId);
        }
        TIMManager.answer(cb, wasMember ? 0 : 10007, "not a member of group " + groupId);
    }

    synchronized boolean isMember(String groupId) {
        return joined.contains(groupId);
    }
}
