/*
 * Stand-in for the IM SDK's TIMGroupManager: joining and quitting groups (a doll machine's room is
 * one group). It keeps which groups this client is in; TIMManager.receiveMessage (the IM server's
 * part) delivers only messages of those groups. Callbacks answer on the main looper.
 */
package com.tencent.imsdk;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> joined = new HashSet<>();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the group (reason is what a join request would show to the group's admins); answers
     * success, also when already a member, or onError for an empty group id.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        if (groupId == null || groupId.isEmpty()) {
            TIMManager.answerError(cb, TIMManager.ERR_INVALID_PARAMETERS, "groupId must not be empty");
            return;
        }
        synchronized (this) {
            joined.add(groupId);
        }
        TIMManager.answerSuccess(cb);
    }

    /** Leaves the group; answers onError when this client is not in it. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        boolean wasMember;
        synchronized (this) {
            wasMember = groupId != null && joined.remove(groupId);
        }
        if (wasMember) {
            TIMManager.answerSuccess(cb);
        } else {
            TIMManager.answerError(cb, TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of group " + groupId);
        }
    }

    synchronized boolean isMember(String groupId) {
        return groupId != null && joined.contains(groupId);
    }
}
