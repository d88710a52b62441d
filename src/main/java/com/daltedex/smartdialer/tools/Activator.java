package com.daltedex.smartdialer.tools;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.UUID;

/**
 * The identifier of this installation.
 */
public class Activator {
    private static final String KEY_IDENTIFIER = "activator_unique_identifier";

    /**
     * Made once (a random UUID) and kept in the persistent prefs.
     */
    public static synchronized String getUniqueIdentifier() {
        // Empty means not made yet. synchronized so two first calls in this process cannot save
        // two different ids.
        String id = PrefEssentialUtil.getKeyString(KEY_IDENTIFIER, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // Saved at once, so later calls and restarts return this same id.
            PrefEssentialUtil.setKey(KEY_IDENTIFIER, id);
        }
        return id;
    }
}
